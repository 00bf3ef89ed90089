package com.valsaro.base.entity.switches;

import java.io.Serializable;

/**
 * 全局播售控制
 */
public class GlobalSoCtrl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 全局播控开关
     */
    private int all;

    private String ds;

    private String ugc;

    /**
     * @return all
     */
    public int getAll() {
        return all;
    }

    /**
     * @return ds
     */
    public String getDs() {
        return ds;
    }

    /**
     * @return ugc
     */
    public String getUgc() {
        return ugc;
    }

    /**
     * @param all 要设置的 all
     */
    public void setAll(int all) {
        this.all = all;
    }

    /**
     * @param ds 要设置的 ds
     */
    public void setDs(String ds) {
        this.ds = ds;
    }

    /**
     * @param ugc 要设置的 ugc
     */
    public void setUgc(String ugc) {
        this.ugc = ugc;
    }
}
