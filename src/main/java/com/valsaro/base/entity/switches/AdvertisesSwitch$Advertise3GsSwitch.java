/*
 * Serializable holder for the 3G image-ad switch, an int that starts at 0 and is read and set
 * through its accessors.
 */
package com.valsaro.base.entity.switches;

import java.io.Serializable;

public class AdvertisesSwitch$Advertise3GsSwitch implements Serializable {

    private static final long serialVersionUID = -7975472763488761994L;
    
    /**
     * 3G网络下图片广告开关
     */
    private int advertise3g;
    
    /**
     * @return advertise3g
     */
    public int getAdvertise3g() {
        return advertise3g;
    }

    /**
     * @param advertise3g 要设置的 advertise3g
     */
    public void setAdvertise3g(int advertise3g) {
        this.advertise3g = advertise3g;
    }
    
    final AdvertisesSwitch advertises;
    
    /**
     * Keeps the given AdvertisesSwitch in a final field; there is no no-arg constructor.
     */
    public AdvertisesSwitch$Advertise3GsSwitch(AdvertisesSwitch advertises) {
        this.advertises = advertises;
    }    
}
