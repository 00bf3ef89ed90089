/*
 * Holds an id string, a selection flag and a type code, and gives value equality and hashing over
 * exactly those three fields so instances can be matched in collections or used as hash keys.
 */
package com.oppo.video.setting;

import com.oppo.video.utils.MyLog;

public class IdHelper {
    private static final String TAG = "IdHelper";
    public String rcId = "0";
    public boolean selected = false;
    public int type = 0;

    public IdHelper() {
    }

    @Override
    public boolean equals(Object obj) {
        MyLog.i(TAG, "equals...");
        boolean isEqual = false;
        if (obj instanceof IdHelper) {
            IdHelper helper = (IdHelper) obj;
            isEqual = false;
            if (this.selected == helper.selected) {
                isEqual = false;
                // rcId is compared null-safely, so two instances with null ids can still be equal.
                if (this.rcId == null ? helper.rcId == null : this.rcId.equals(helper.rcId)) {
                    int thisType = this.type;
                    int otherType = helper.type;
                    isEqual = false;
                    if (thisType == otherType) {
                        isEqual = true;
                    }
                }
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Mixes the fields with base 31 so equal instances hash alike; e.g. rcId null, selected
        // true, type 2 gives 0, then 31*0+1=1, then 31*1+2=33.
        int result = this.rcId == null ? 0 : this.rcId.hashCode();
        result = 31 * result + (this.selected ? 1 : 0);
        result = 31 * result + this.type;
        return result;
    }
}
