/*
 * Holds a user's IP restriction flag, 3G switch and area code, with named constants for the area
 * and 3G values.
 */
package com.valsaro.base.entity;

public class UserLimit {

    public static final int INLAND    = 0;                   // 国内
    public static final int OVERSEAS  = 1;                   // 海外

    public static final int G3_CLOSE  = 0;                   // 3G关闭
    public static final int G3_OPEN   = 1;                   // 3G打开

    /**
     * The fields are primitive ints, but the accessors take and return Integer. setIplimit and
     * setThirdg therefore unbox their argument, and passing null throws NullPointerException.
     */
    private int iplimit = 0;                                 // 是否IP限制
    private int thirdg  = G3_OPEN;                           // 3G开关
    /**
     * Boxed, so setAreacode(null) is accepted and getAreacode then returns null.
     */
    private Integer areacode = 0;                            // 地区代码

    public Integer getAreacode() {
        return areacode;
    }

    public Integer getIplimit() {
        return iplimit;
    }

    public Integer getThirdg() {
        return thirdg;
    }

    /**
     * Only exactly 1 counts as limited. The default 0 and any other value give false.
     */
    public boolean isIPLimit() {
        return iplimit == 1;
    }

    public void setAreacode(Integer areacode) {
        this.areacode = areacode;
    }

    public void setIplimit(Integer iplimit) {
        this.iplimit = iplimit;
    }

    public void setThirdg(Integer thirdg) {
        this.thirdg = thirdg;
    }

}
