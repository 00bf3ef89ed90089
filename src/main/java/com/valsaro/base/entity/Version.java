/*
 * Serializable holder for version update data, split into two groups. The public m-prefixed fields
 * are read and written directly. The private latestver, updatetip, updateurl and upgrade fields
 * are reached through getters and setters. Nothing in this class copies values from one group to
 * the other, so filling one group leaves the other at its defaults.
 */
package com.valsaro.base.entity;

import java.io.Serializable;

public class Version implements Serializable {

    /**
     * A fixed id keeps objects written by earlier builds readable, as long as the field layout
     * stays compatible and this number is not changed.
     */
    private static final long serialVersionUID = 1903501331378329477L;

    public static final int NO_UPDATE       = 0; // 不升级
    public static final int UPDATE_OPTIONAL = 1; // 可选升级
    public static final int UPDATE_FORCE    = 2; // 强制升级

    public static final int CLOSE_3G        = 0; // 3g不允许升级
    public static final int OPEN_3G         = 1; // 3g允许升级

    public String mUpdateTip   = null;
    public String mVersionNum  = null;
    public String mDownloadUrl = null;
    public String mUID         = null;

    public int mNativeIp       = 1;
    /**
     * Expected to hold NO_UPDATE, UPDATE_OPTIONAL or UPDATE_FORCE. Nothing here enforces that
     * range.
     */
    public int mUpdateFlag     = 0;                              // 是否需要升级 0为不需要，1为建议升级，2为强制升级
    public int mOnFlag         = 1;                              // 是否处理版本更新

    /**
     * The only m-prefixed field that also has a getter and setter. It can be reached both ways.
     */
    public int mDownloadType = 0;                             // 下载网络模式

    private String  latestver;               // 最新版本号
    private String updatetip;                // 更新提示语
    private String updateurl;                // 更新URL
    /**
     * Boxed and null until setUpgrade runs. Unboxing getUpgrade() into an int on an unset object
     * throws NullPointerException.
     */
    private Integer upgrade;                  // 更新标记
    
    public String getLatestver() {
        return latestver;
    }

    public String getUpdatetip() {
        return updatetip;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public Integer getUpgrade() {
        return upgrade;
    }
    
    public int getmDownloadType() {
        return mDownloadType;
    }

    public void setLatestver(String latestver) {
        this.latestver = latestver;
    }

    public void setUpdatetip(String updatetip) {
        this.updatetip = updatetip;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public void setUpgrade(Integer upgrade) {
        this.upgrade = upgrade;
    }
    public void setmDownloadType(int mDownloadType) {
        this.mDownloadType = mDownloadType;
    }
}
