/*
 * An abstract factory for the comment, feed, star, like and log API clients. A synchronized method
 * creates one shared instance on first use, picking the test or normal implementation by a static
 * flag.
 */
package com.iqiyi.social;

import com.iqiyi.social.impl.SocialApiFactoryImpl;
import com.iqiyi.social.impl.SocialApiFactoryTestImpl;

abstract public class SocialApiFactory {

    private static SocialApiFactory sSingleTon;

    private static boolean sIsTestMode = false;

    public abstract CommentApi createCommentApi();

    public abstract FeedApi createFeedApi();

    public abstract StarApi createStarApi();
    public abstract LikeApi createLikeApi();

    public abstract LogApi createLogApi();

    public static synchronized SocialApiFactory getInstance() {
        if (sSingleTon != null) {
            return sSingleTon;
        }

        // The test flag is read only when the instance is first created. setTestMode must
        // therefore be called before the first getInstance, and later changes have no effect.
        if (sIsTestMode) {
            sSingleTon = new SocialApiFactoryTestImpl();
        } else {
            sSingleTon = new SocialApiFactoryImpl();
        }

        return sSingleTon;
    }

    /**
     * 加载最新的api定义。
     * @deprecated
     */
    @Deprecated
    abstract public void forceLoadApiDefinition();

    /**
     * 使用测试模式
     * 
     * @param isOn
     * @deprecated
     */
    @Deprecated
    public static void setTestMode(boolean isOn) {
        sIsTestMode = isOn;
    }
}
