/*
 * Holds a message-list reply: code, msg, a now string, a total count and a list of MessageData,
 * all public fields set by callers. Each MessageData carries one message's text, ids, times and
 * related albums, users and videos, plus two int view hints. A related_videoinfo holds one video's
 * details, almost all as strings.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class QYMessage {
    public ArrayList<MessageData> messageDatas;
    public String code;
    public String msg;
    public String now;
    public int total;
    

  //--------------------------------------------actual QYMessage --------------------------------
    public static class MessageData {
        /**
         * MORE_MESSAGE and REMIND_ITEM_TYPE are both 0, and OTHERS and CAREMINE_ITEM_TYPE are both
         * 1, so comparing the int alone cannot tell either pair apart.
         */
        public static final int MORE_MESSAGE = 0;
        public static final int REMIND_ITEM_TYPE = 0;
        public static final int CAREMINE_ITEM_TYPE = 1;
        public static final int OTHER_ITEM_TYPE = -1;
        public static final int OTHERS = 1;   
        public String id;
        public String content;
        public String expire_time;
        public String uname;
        public String status;
        public String source;
        public String identifier;
        public ArrayList<String> related_albums;
        /**
         * This UserInfo is the one in this package, not the native player's UserInfo used in
         * PlayerObjectForBigCore.
         */
        public ArrayList<UserInfo> related_users;
        public ArrayList<related_videoinfo> related_videoinfos;
        public String send_time;
        public String update_time;
        public String callback_url;
        public String uid;
        public String sub_type;
        public String title;
        public String icon;
        public int show;
        public int type;
        public int message_count;
        public String lastSendTime;
        /**
         * Defaults to OTHERS (1), and itemType defaults to OTHER_ITEM_TYPE (-1), unless a caller
         * sets them.
         */
        public int ViewType = OTHERS;
        public int itemType = OTHER_ITEM_TYPE;
        public ext_data mExt_data;
        
        public static class related_videoinfo
        {
            public String videoPic;
            public String sourceName;
            public String albumName;
            /**
             * The only int in this class; every other video field is a String.
             */
            public int duration;
            public String albumId;
            public String order;
            public String allSets;
            public String tvYear;
            public String videoUrl;
            public String uptime;
            public String videoPicH;
            public String cid;
            public String reminds;
            public String tvId;
            public String videoName;
            public String tvFocus;

        }

        /** The message's extra data; no line of the tree reads its fields. */
        public static class ext_data
        {
        }
        
    }
 
}
