package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

/**
 * 未读消息数
 */
public class UnReadMessageCount implements Serializable {
    private static final long serialVersionUID = 5291397546908102272L;
    private int totalCount;//未读总数
    private int messageCount;//消息
    private int friendsCount;//新好友
    private int timelineCount;//时间线

    public int getFriendsCount() {
        return friendsCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public int getTimelineCount() {
        return timelineCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setTimelineCount(int timelineCount) {
        this.timelineCount = timelineCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
