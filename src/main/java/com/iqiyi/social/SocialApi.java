/*
 * Shared base of the comment, feed, like, star and log APIs.
 */
package com.iqiyi.social;

public interface SocialApi {

    /**
     * 设置AccessToken
     * @deprecated
     */
    @Deprecated
    void setAccessToken(String accessToken);
}
