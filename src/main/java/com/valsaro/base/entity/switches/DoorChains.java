package com.valsaro.base.entity.switches;

import java.io.Serializable;

public class DoorChains implements Serializable {
    private static final long serialVersionUID = 1L;
    public static long doorChain = 21600;

    public static long getDoorChain() {
        return doorChain;
    }

    // Ignores the given value; doorChain keeps its current value.
    public static void setDoorChain(long doorChain) {
    }
}
