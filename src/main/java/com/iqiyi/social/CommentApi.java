package com.iqiyi.social;

import com.iqiyi.social.data.Comment;

import java.util.List;

public interface CommentApi extends SocialApi {

    /**
     * 查看评论列表
     * 
     * @param source
     *        源类型与ID
     * @param page
     *        分页索引
     * @param pageSize
     *        每页获取的信息结果数
     * @return
     *         查询结果
     * @throws SocialApiException
     */
    CommentPackage get(String source, int page, int pageSize) throws SocialApiException;

    /**
     * 添加评论
     * 
     * @param source
     *        评论对象ID
     * @param mediaSource
     *        评论发送平台
     * @param mediaUserId
     *        评论用户登录平台ID
     * @param mediaNickName
     *        用户昵称
     * @param content
     *        评论内容
     * @param userIP
     *        用户IP地址
     * @param extendInfo
     *        扩展信息
     * @param bizData
     *        业务数据
     * @throws SocialApiException
     */
    void add(String source, String mediaSource, String mediaUserId, String mediaNickName,
            String content, String userIP, String extendInfo, String bizData) throws SocialApiException;

    public class CommentPackage {
        private int totalCommentCount;
        private List<Comment> commentList;

        public int getTotalCommentCount() {
            return totalCommentCount;
        }

        public void setTotalCommentCount(int totalCommentCount) {
            this.totalCommentCount = totalCommentCount;
        }

        public List<Comment> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<Comment> commentList) {
            this.commentList = commentList;
        }
    }
}
