package org.velreren.android.corejar.model;

import java.util.HashMap;

/**
 * Keyed by type name; parse only ever adds "type_2".
 */
public class InitApp$MSGCount {
    public HashMap<String, InitApp$MSGCount$MsgTypeData> mData = new HashMap<String, InitApp$MSGCount$MsgTypeData>();
}
