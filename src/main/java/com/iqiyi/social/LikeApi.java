package com.iqiyi.social;

public interface LikeApi extends SocialApi {
    /**
     * 插入喜欢
     * 
     * @param source
     *        源类型与ID
     * @param liker
     *        key由客户端自定义
     * @param result
     *        结果
     * @param userIP
     *        用户IP
     * @param extendInfo
     *        扩展信息
     * @param bizType
     *        类型
     * @param bizId
     *        业务ID
     * 
     * @throws SocialApiException
     */
    void add(String source, String liker, String result, String userIP, String extendInfo,
             String bizType, String bizId) throws SocialApiException;
}
