package com.oppo.video;

/**
 * The reason for defining the enum instead of using page index directly is to
 * avoid the page index is used by mistake, and also no need to change a lot of
 * where from if the tab is changed.
 */
public enum TabState {
    MYCENTER, HOME, CHANNEL;

    public static TabState fromInt(int value) {
        if (HOME.ordinal() == value) {
            return HOME;
        }
        else if (CHANNEL.ordinal() == value) {
            return CHANNEL;
        }
        else if (MYCENTER.ordinal() == value) {
            return MYCENTER;
        } else {
            throw new IllegalArgumentException("Invalid value: " + value);
        }
    }
}
