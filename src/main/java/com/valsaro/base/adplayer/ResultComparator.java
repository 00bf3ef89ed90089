/*
 * Orders sessions by definition, then by index ascending, then by stream type descending because
 * the arguments are swapped; for equal definitions, index 0 comes before index 1.
 */
package com.valsaro.base.adplayer;

import com.valsaro.base.playback.session.PlayerSession;

import java.util.Comparator;

class ResultComparator implements Comparator {
    final MediaResultList resultList;

    ResultComparator(MediaResultList resultList) {
        this.resultList = resultList;
    }
    public int compareResults(PlayerSession r1, PlayerSession r2) {
        int rtn = r1.info.definition.compareTo(r2.info.definition);
        if (rtn == 0) {
            rtn = r1.index - r2.index;
            if (rtn == 0) {
                rtn = r2.info.streamType.compareTo(r1.info.streamType);
            }
        }
        return rtn;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareResults((PlayerSession)o1, (PlayerSession)o2);
    }
}
