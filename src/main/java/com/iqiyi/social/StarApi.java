package com.iqiyi.social;

import com.iqiyi.social.data.Star;

import java.util.List;

public interface StarApi extends SocialApi {

    /**
     * 添加星
     * 
     * @param source
     *        源类型与ID
     * @param userId
     *        key由客户端自定义
     * @param star
     *        星级
     * @param userIP
     *        用户IP
     * @param extendInfo
     *        扩展信息
     * @param starType
     *        类型
     * @param starData
     *        数据
     * @return
     * 
     * @throws SocialApiException
     */
    int topStar(String source, String userId, String star, String userIP, String extendInfo,
            String starType, String starData) throws SocialApiException;

    /**
     * 踩
     * 
     * @param source
     *        源类型与ID
     * @param userId
     *        key由客户端自定义
     * @param star
     *        星级
     * @param userIP
     *        用户IP
     * @param extendInfo
     *        扩展信息
     * @param starType
     *        类型
     * @param starData
     *        数据
     * 
     * @return
     * 
     * @throws SocialApiException
     */
    int trampleStar(String source, String userId, String star, String userIP, String extendInfo,
            String starType, String starData) throws SocialApiException;

    /**
     * 得到打星详细信息
     * 
     * @param source
     *        源类型与ID
     * @return
     *         打星列表
     * @throws SocialApiException
     */
    List<Star> getStarList(String source) throws SocialApiException;
}
