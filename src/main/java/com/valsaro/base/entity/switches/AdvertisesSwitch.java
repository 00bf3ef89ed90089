/*
 * Serializable bean of ad settings: ten int fields and one String, each read and written only
 * through its own getter and setter, with no validation and no derived values. Every int starts at
 * 0, openstopAds explicitly and the rest by Java default. The three AdvertisesSwitch$ classes take
 * an instance of this class in their constructors, and ServerControlSwitchEntity holds one beside
 * them as its advertises field.
 */
package com.valsaro.base.entity.switches;

import java.io.Serializable;

public class AdvertisesSwitch implements Serializable { 

    private static final long serialVersionUID = 2358545650099869367L;

    private int sohuAds;
    
    private int partnerAds;
    
    private int openlocalAds;
    
    private int downloadAPK;
    
    private int openliveAds;
    
    /**
     * This is the only reference field; it is null until setNoADSPhonetype is called, so callers
     * of its getter must allow for null.
     */
    private String noADSPhonetype;
    
    /**
     * Plain int with no unit conversion in this class.
     */
    private int advertiesTimeOut;
    
    private int openstopAds = 0;
    
    private int advert;
    
    private int serverOAD;
    
    private int serverPAD;
    
    /**
     * Stored as given; nothing here compares it with serverOAD or enforces a bound, so any int,
     * negative included, is kept.
     */
    private int serverOADsCountLimit;
    
    public int getAdvert() {
        return advert;
    }

    public int getAdvertiesTimeOut() {
        return advertiesTimeOut;
    }

    public int getDownloadAPK() {
        return downloadAPK;
    }

    public String getNoADSPhonetype() {
        return noADSPhonetype;
    }

    public int getOpenliveAds() {
        return openliveAds;
    }

    public int getOpenlocalAds() {
        return openlocalAds;
    }

    public int getOpenstopAds() {
        return openstopAds;
    }

    public int getPartnerAds() {
        return partnerAds;
    }

    public int getServerOAD() {
        return serverOAD;
    }

    public int getServerOADsCountLimit() {
        return serverOADsCountLimit;
    }

    public int getServerPAD() {
        return serverPAD;
    }

    public int getSohuAds() {
        return sohuAds;
    }

    public void setAdvert(int advert) {
        this.advert = advert;
    }

    public void setAdvertiesTimeOut(int advertiesTimeOut) {
        this.advertiesTimeOut = advertiesTimeOut;
    }

    public void setDownloadAPK(int downloadAPK) {
        this.downloadAPK = downloadAPK;
    }

    public void setNoADSPhonetype(String noADSPhonetype) {
        this.noADSPhonetype = noADSPhonetype;
    }

    public void setOpenliveAds(int openliveAds) {
        this.openliveAds = openliveAds;
    }

    public void setOpenlocalAds(int openlocalAds) {
        this.openlocalAds = openlocalAds;
    }

    public void setOpenstopAds(int openstopAds) {
        this.openstopAds = openstopAds;
    }

    public void setPartnerAds(int partnerAds) {
        this.partnerAds = partnerAds;
    }

    public void setServerOAD(int serverOAD) {
        this.serverOAD = serverOAD;
    }

    public void setServerOADsCountLimit(int serverOADsCountLimit) {
        this.serverOADsCountLimit = serverOADsCountLimit;
    }

    public void setServerPAD(int serverPAD) {
        this.serverPAD = serverPAD;
    }

    public void setSohuAds(int sohuAds) {
        this.sohuAds = sohuAds;
    }
}
