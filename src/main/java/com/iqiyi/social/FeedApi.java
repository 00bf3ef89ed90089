package com.iqiyi.social;

import com.iqiyi.social.data.Feed;

import java.util.ArrayList;

public interface FeedApi extends SocialApi {

    public enum FeedSortBy {
        ADD_TIME("add_time"), // 发布时间
        HOT("hot"); // 热度

        private String name;

        private FeedSortBy(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public enum FeedType {
        SHORT_REVIEW("1"), // 短评
        FILM_REVIEW("2"), // 影评
        CREATE_VOTE("3"), // 投票
        PARTICIPATE_VOTE("4"), // 投票
        SHARE_PICTURE("13"); // 晒穿搭

        private String name;

        private FeedType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * 获取动态列表。
     * @param sourceList
     *        源类型与ID
     * @param page
     *        页码
     * @param pageSize
     *        分页大小
     * @param sortBy
     *        排序类型 add_time 表示按动态发布时间；hot 表示按动态热度
     * @param feedType
     *        动态类型
     * @return
     *         查询结果
     * @throws SocialApiException
     */
    FeedPackage get(String sourceList, int page, int pageSize, FeedSortBy sortBy, FeedType feedType)
            throws SocialApiException;

    /**
     * 添加动态。
     * @param source1
     *        源类型与ID
     * @param source2
     *        源类型
     * @param bizType
     *        动态类型
     * @param bizId
     *        业务唯一ID
     * @param userId
     *        发布动态的用户标识
     * @param mediaUserId
     *        媒体的用户标识
     * @param userIP
     *        用户的网络地址
     * @param extendInfo
     *        发布动态的额外信息
     * @param bizData
     *        业务数据
     * @throws SocialApiException
     */
    void add(String source1, String source2, String bizType, String bizId, String userId,
            String mediaUserId, String userIP, String extendInfo, String bizData)
            throws SocialApiException;

    public class FeedPackage {
        public ArrayList<Feed> mThisPageFeeds = new ArrayList<Feed>();
        public int mTotalFeedCount;

        public int getTotalFeedCount() {
            return mTotalFeedCount;
        }

        public ArrayList<Feed> getThisPageFeeds() {
            return mThisPageFeeds;
        }
    }

    public class SourcePackage {
        public String mSource;
        public String mUrl;

        public void setSource(String src) {
            mSource = src;
        }

        public String getSource() {
            return mSource;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
