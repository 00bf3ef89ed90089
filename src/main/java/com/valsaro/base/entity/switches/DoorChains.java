package com.valsaro.base.entity.switches;

public class DoorChains {
    public static long doorChain = 21600;

    public static long getDoorChain() {
        return doorChain;
    }

    // Ignores the given value; doorChain keeps its current value.
    public static void setDoorChain(long doorChain) {
    }
}
