package org.velreren.android.corejar.b;

import android.content.Context;

import org.velreren.android.corejar.c.PrefsStore;

/**
 * Reads and writes only through PrefsStore, so the stored strings "1" and "3" are the only values
 * these checks recognise.
 */
public class AllowPolicy {

    // true when the stored allow setting is "1"
    public static boolean isAllowed(Context context){
        return "1".equals(PrefsStore.getSettingAllow(context,""));
    }

    // "3" disables the reminder, "1" always reminds; otherwise it reminds once and marks it as done
    public static boolean ensureAllowed(Context context){
        boolean remind = false;
        // An unset remind setting reads as "", which takes the remind-once path.
        String remindSetting = PrefsStore.getSettingRemind(context, "");
        if(!"3".equals(remindSetting)){
            if("1".equals(remindSetting)){
                remind = true;
            } else {
                String value = PrefsStore.getAlreadyRemind(context, "");
                if(!"1".equals(value)){
                    remind = true;
                    // This is persisted, so later calls return false unless the remind setting
                    // becomes "1".
                    PrefsStore.setAlreadyRemind(context, "1");
                }
            }
        }

        return remind;
    }
}
