/*
 * Holds per-vendor on/off switches in two maps, plus an Alimama id. The no-arg constructor leaves
 * every switch on. The map constructor starts from the same defaults and turns each switch off
 * unless its key holds "1".
 */
package com.velreren.ads.tracking.util;

import java.util.Map;

public class MmaConfig {


    public MmaConfig() {
        initSwitches();
    }

    public MmaConfig(Map<String, Object> conf) {
        initSwitches();
        // Concatenating with "" turns a missing key into "null" and an Integer 1 into "1", so only
        // a value that prints as "1" keeps the switch on.
        if (!"1".equals("" + conf.get("enableMmaGalviZo"))) {
            mmaSwitches.put(Vendor.GALVIZO, false);
        }
        if (!"1".equals("" + conf.get("enableMmaTordevel"))) {
            mmaSwitches.put(Vendor.TORDEVEL, false);
        }
        if (!"1".equals("" + conf.get("enableMmaNielsen"))) {
            mmaSwitches.put(Vendor.NIELSEN, false);
        }
        if (!"1".equals("" + conf.get("enableMmaCtr"))) {
            mmaSwitches.put(Vendor.CTR, false);
        }
        if (!"1".equals("" + conf.get("enableAlimama"))) {
            alimamaSwitches.put(Vendor.ALIMAMA, false);
        }
        // A missing "alimamaId" key gives the text "null", not an empty string.
        alimamaId = "" + conf.get("alimamaId");
    }

    private void initSwitches() {
        mmaSwitches = new DefaultMmaSwitches(this);
        alimamaSwitches = new DefaultAlimamaSwitch(this);
    }

    public Map<Vendor, Boolean> mmaSwitches;
    public Map<Vendor, Boolean> alimamaSwitches;
    public String alimamaId = "";

}
