package org.velreren.android.corejar.model;

/**
 * Author details for a comment or reply. subAccount is the only boolean field.
 */
public class CommentInfo$userInfo {
    public String uid;
    public String suid;
    public String icon;
    public String uname;
    public String profileUrl;
    public boolean subAccount;
    public String gender;
    public CommentInfo$ppsVipInfo mPPSVipInfo;
}
