package org.velreren.android.corejar.model;

/**
 * Counters from msgCount.data.type_2; show_0 is also copied into QYVideoLib.isRCRemindCount.
 */
public class InitApp$MSGCount$MsgTypeData {
    public int show_0;
    public int show_1;
    public int status_0;
    public int status_1;
}
