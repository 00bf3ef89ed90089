package org.velreren.android.corejar.model.ppq;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 泡泡栏用户信息
 */
public class PPQUserInfo implements Serializable {

    private static final long serialVersionUID = 3539359588262210946L;
    public static final String SNS_TYPE_QIYI = "0";
    public static final String SNS_TYPE_QQ = "4";
    public static final String SNS_TYPE_WEIBO = "2";
    public static final String GENDER_MALE = "1";
    public static final String GENDER_FEMALE = "0";
    private boolean isFirstLogin = false;
    private boolean isFriend = false;
    private String uid;
    private String nick;
    private String icon;
    private String personalCover;
    private String signature;//签名
    private boolean isNeedVerify;
    private String relation;//与该用户的关系
    private String noteName;//别称
    private String bindPhone;//账号绑定手机
    private String gender;//1：男；0女
    private long birthday;//生日，long类型
    private UserSettings userSettings;//个人用户隐私设置
    private String accountName;//账户名称
    private String followNum;//关注人数
    private String fansNum;//粉丝人数
    private String videoNum;//视频数量
    private String snsType = SNS_TYPE_QIYI;

    public boolean showAsMale() {
        return getGender() == null || getGender().equalsIgnoreCase(GENDER_MALE);
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public boolean isNeedVerify() {
        return isNeedVerify;
    }

    public void setFriend(String flag) {
        this.isFriend = flag.equalsIgnoreCase("1");
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPersonalCover() {
        return personalCover;
    }

    public void setPersonalCover(String personalCover) {
        this.personalCover = personalCover;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PPQUserInfo other = (PPQUserInfo) obj;
        if (uid == null) {
            if (other.uid != null)
                return false;
        } else if (!uid.equals(other.uid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }

    public String getRelation() {
        return relation;
    }

    public boolean isFollowed() {
        return !TextUtils.isEmpty(this.relation) && (this.relation.equals("1") || this.relation.equals("3"));
    }

    public void setFollowed() {
        if (!TextUtils.isEmpty(this.relation)) {
            if (this.relation.equals("0")) {
                this.relation = "1";
            } else if (this.relation.equals("2")) {
                this.relation = "3";
            }
        }
    }

    public boolean isFriend() {
        return this.isFriend;
    }

    public void setUnFollowed() {
        if (!TextUtils.isEmpty(this.relation)) {
            if (this.relation.equals("1")) {
                this.relation = "0";
            } else if (this.relation.equals("3")) {
                this.relation = "2";
            }
        }
    }

    @Override
    public String toString() {
        return "UserInfo [uid=" + uid + ", nick=" + nick + ", icon=" + icon + ", personalCover=" + personalCover
                + ", signature=" + signature + ", relation=" + relation + "]";
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public void setNeedVerify(boolean isNeedVerify) {
        this.isNeedVerify = isNeedVerify;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public String getSnsType() {
        return snsType;
    }

    public void setSnsType(String snsType) {
        this.snsType = snsType;
    }

}
