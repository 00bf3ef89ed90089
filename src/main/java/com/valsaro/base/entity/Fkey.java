/*
 * Holds five string values named antileechkey, endtime, passport, sign and state, each with a
 * getter and setter that store and return it unchanged. No parsing happens here: endtime stays
 * text, and every field is null until set.
 */
package com.valsaro.base.entity;

public class Fkey {
    private String antileechkey,
            endtime,
            passport,
            sign,
            state;

    public String getAntileechkey() {
        return antileechkey;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getPassport() {
        return passport;
    }

    public String getSign() {
        return sign;
    }

    public String getState() {
        return state;
    }

    public void setAntileechkey(String antileechkey) {
        this.antileechkey = antileechkey;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setState(String state) {
        this.state = state;
    }
}
