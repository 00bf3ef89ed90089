package com.oppo.video.mcs;

/**
 * The Class MCSConstants.
 */
public abstract class MCSConstants {
    /**
     * The user operation type.
     */
    public static final String EXTRA_USER_OP_TYPE = "userOpType";
    
    /**
     * Message Entity.
     */
    public static final String EXTRA_MESSAE_ENTITY = "messageEntity";
    
    /**
     * Message Content.
     */
    public static final String EXTRA_MESSAGE_CONTENT = "messageContent";
    
    /**
     * When user delete the notification.
     */
    public static final int OP_TYPE_USER_DELETE_MSG = 0;
    
    /**
     * When user click the notification.
     */
    public static final int OP_TYPE_USER_READ_MSG = 1;
    
    /**
     * When action is play online video.
     */
    public static final String RULE_PLAY_ONLINE_VIDEO = "video_rule_play_online_video"; 
}
