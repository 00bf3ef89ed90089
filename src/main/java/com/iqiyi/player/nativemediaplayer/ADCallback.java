/*
 * Maps the integer codes 0 through 9 to ad callback kinds and back. getValue returns the code
 * fixed at construction, and getObjectByValue reverses it with a switch over the same codes.
 */
package com.iqiyi.player.nativemediaplayer;

public enum ADCallback {
    AdCallbackShow(0),
    AdCallbackNext(1),
    AdCallbackCornerAdIndex(2),
    AdCallbackCornerAdItem(3),
    ADCallbackMobilePauseAdItem(4),
    ADCallbackAppRenderAdItem(5),
    ADCallbackMraidAdItem(6),
    AdCallbackOverlayAdIndex(7),
    AdCallbackOverlayAdItem(8),
    AdCallbackAD_QuickMark(9);

    private final int value;
    private ADCallback(int input)
    {
        this.value = input;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * An unknown code such as 10 or -1 yields AdCallbackShow rather than null. Callers therefore
     * cannot tell an unrecognised code from a real 0.
     */
    public static ADCallback getObjectByValue(int value)
    {
        switch (value)
        {
            case 0:
                return AdCallbackShow;
            case 1:
                return AdCallbackNext;
            case 2:
                return AdCallbackCornerAdIndex;
            case 3:
                return AdCallbackCornerAdItem;
            case 4:
                return ADCallbackMobilePauseAdItem;
            case 5:
                return ADCallbackAppRenderAdItem;
            case 6:
                return ADCallbackMraidAdItem;
            case 7:
                return AdCallbackOverlayAdIndex;
            case 8:
                return AdCallbackOverlayAdItem;
            case 9:
                return AdCallbackAD_QuickMark;
            default:
                return AdCallbackShow;
        }
    }
}
