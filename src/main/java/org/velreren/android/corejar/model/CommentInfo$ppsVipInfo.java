package org.velreren.android.corejar.model;

/**
 * Holds only vip_type, as a String, for the user info of a comment.
 */
public class CommentInfo$ppsVipInfo {
    public String vip_type;
}
