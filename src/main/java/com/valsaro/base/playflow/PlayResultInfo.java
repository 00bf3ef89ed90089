/*
 * Package-private result of one play: a result string, a detail string and a reported flag, tied
 * to its VideoPlayFlowTracker, which checks it with hasErrorCode when the app returns to the
 * foreground.
 */
package com.valsaro.base.playflow;

import android.text.TextUtils;

class PlayResultInfo {
    String resultString;
    String detail;
    boolean reported;
    final VideoPlayFlowTracker owner;

    PlayResultInfo(VideoPlayFlowTracker owner) {
        this.owner = owner;
    }

    boolean sameResultAs(PlayResultInfo other) {
        return resultString.equals(other.resultString);
    }

    // True when the character after "code=" is 4 or 6.
    boolean hasErrorCode() {
        boolean desc = false;
        if (!TextUtils.isEmpty(resultString)) {
            int idx = resultString.indexOf("code=");
            if (idx != -1) {
                // Reads the single character after code=, so "x|code=41" gives 4 and the method
                // returns true; a null or empty string returns false.
                String reserved = resultString.substring(idx + "code=".length(), idx + "code="
                        .length() + 1);
                desc = reserved.equals("4") || reserved.equals("6");
            }
        }
        return desc;
    }
}
