/*
 * Decides for each video definition whether to play with the hardware player, based on an integer
 * user setting whose bits each mark one definition as supported and whose negative values mark
 * special states. HardwarePlayerUtil is one shared instance holding that setting and a global
 * switch. refreshUserSetting loads the setting from HardwareSettingStore, and when it is expired
 * it fetches a new one over the network and saves it. changeUserSetting flips one definition's bit
 * and saves it, and shouldUseHardwarePlayer reads the bits. Queries made before anything is loaded
 * see SETTING_NEED_INIT and answer false.
 */
package com.valsaro.base.entity;

import android.content.Context;

import com.sohu.player.CPUInfo;
import com.sohu.player.SohuMediaPlayer;
import com.valsaro.base.adplayer.Definition;
import com.valsaro.base.api.ApiRequest;
import com.valsaro.base.api.OpenApiClient;
import com.valsaro.base.config.DeviceConstants;
import com.valsaro.base.task.RequestTask;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.HardwareSettingStore;
import com.valsaro.base.utils.NetResultHandler;

import java.io.Serializable;

public class HardwarePlayer {

    // hardware setting, using for client
    public static final int BLACK_LIST = -1;
    /**
     * Both markers are negative, so isSupportHardware, which requires a positive setting, rejects
     * them. SETTING_UNKNOWN (0) instead sends shouldUseHardwarePlayer to the global setting.
     */
    public static final int SETTING_NEED_INIT = -2;
    public static final int SETTING_UNKNOWN = 0;

    /**
     * 86,400,000 ms. HardwarePlayerUserSetting.isExpired compares the time elapsed since its time
     * field against this.
     */
    public static final long EXPIRED_TIME = 1000 * 60 * 60 * 24;// one day
    private static final String TAG = "HardwarePlayer";

    /**
     * True only for a positive setting that shares a bit with the definition's flag. For example,
     * flag 4 with setting 6 gives 4 & 6 = 4, so true; flag 1 with 6 gives 0; and BLACK_LIST (-1)
     * fails the first test.
     */
    static boolean isSupportHardware(Definition def, int result) {
        return result > 0 && (def.getBitFlag() & result) > 0;
    }
    /**
     *
     * @param def
     * @param support
     * @param userSetting
     * @return new support result
     */
    static int setHardwareSurrport(Definition def, boolean support, int userSetting) {
        // Sets or clears only the definition's bit and leaves all others alone. For example,
        // setting 6 with flag 2 gives 6 | 2 = 6 when supported and 6 & ~2 = 4 when not.
        if (support) {
            return userSetting |= def.getBitFlag();
        } else {
            return userSetting &= (~def.getBitFlag());
        }
    }

    /**
     * Both settings start null, which the two getters report as SETTING_NEED_INIT.
     */
    public static class HardwarePlayerUtil {
        private static HardwarePlayerUtil mInstance;
        private HardwarePlayerSwitch globalSetting;
        private HardwarePlayerUserSetting userSetting;

        private HardwarePlayerUtil() {

        }

        /**
         * Creates the single instance on first use. The method is synchronized so concurrent first
         * calls cannot build two.
         */
        public static synchronized HardwarePlayerUtil getInstance() {
            if (mInstance == null) {
                mInstance = new HardwarePlayerUtil();
            }
            return mInstance;
        }

        /**
         * change hardware setting for one definition
         * @param context
         * @param def Definition
         * @param support
         */
        public void changeUserSetting(Context context, Definition def, boolean support) {
            // Clamping to 0 drops the negative markers before the bit math. A black-listed or
            // unloaded setting therefore becomes just this definition's bit when enabled (e.g. -1
            // with flag 4 becomes 4) and 0 when disabled.
            int old = Math.max(0, getUserSettingValue());
            int newSetting = setHardwareSurrport(def, support, old);
            LogManager.d(TAG, "changeUserSetting:old-" + old + ", new-" + newSetting + ",hardware:"
                    + support);
            // ignoreChange is false here, unlike the network refresh path, and is passed on to
            // HardwareSettingStore.
            setAndSaveUserSetting(context, newSetting, false);
        }

        int getGlobalSettingValue() {
            return globalSetting == null ? SETTING_NEED_INIT : globalSetting.getSetting();
        }

        public int getUserSettingValue() {
            return userSetting == null ? SETTING_NEED_INIT : userSetting.getSetting();
        }

        /**
         * Overwrites both value and time from the store. With a null context it does nothing, and
         * userSetting may stay null.
         */
        void loadUserSetting(Context context) {
            if (context != null) {
                if (userSetting == null) {
                    userSetting = new HardwarePlayerUserSetting();
                }
                userSetting.value = HardwareSettingStore.getHardwareSetting(context);
                userSetting.time = HardwareSettingStore.getHardwareSettingTime(context);
            }
        }

        public void refreshUserSetting(final Context context) {
            // Without a context or player support, nothing is loaded or requested and the setting
            // stays as it was.
            if (context == null || !SohuMediaPlayer.isSupportSohuPlayer()) {
                return;
            }

            // A negative time marks an in-memory setting that is reloaded from the store before
            // its age is judged.
            if (userSetting == null || userSetting.time < 0) {
                loadUserSetting(context);
            } else {
                LogManager.d(TAG, "userSetting != null");
            }

            // A setting younger than EXPIRED_TIME ends the call. An expired one, including one
            // whose time is 0 or less, goes on to the network request.
            if (userSetting != null && !userSetting.isExpired())
                return;
            
            ApiRequest request = OpenApiClient.getHardwarePlayerSetting(
                    SohuMediaPlayer.getSohuPlayerVersionCode(), DeviceConstants.getInstance()
                            .getModelKey(), CPUInfo.getInstance().getInfomation());

            RequestTask<HardwarePlayerUserSetting> task = new RequestTask<HardwarePlayerUserSetting>(
                    new NetResultHandler() {

                        @Override
                        protected void handleErrorMessage(int requestId, int error, String message) {
                            // On failure only a warning is logged. The setting and its time stay
                            // unchanged, so the next call tries again while the setting is still
                            // expired.
                            LogManager.w(TAG, "handleErrorMessage refreshusersetting:" + error);
                        }

                        @Override
                        protected void handleNetResult(int requestId, boolean flag, Object object) {
                            if (object != null) {
                                HardwarePlayerUserSetting result = (HardwarePlayerUserSetting) object;
                                if (result != null) {
                                    // Saves the server value with ignoreChange true.
                                    // setUserSetting replaces only value, so time keeps its
                                    // earlier reading.
                                    setAndSaveUserSetting(context, result.value, true);
                                    LogManager.d(TAG, "refreshusersetting:" + result.value);
                                }

                            }
                        }
                    }, request);
            task.execute();

        }

        /**
         * Writes the current value, not time, through HardwareSettingStore. With no context or no
         * setting in memory it only logs.
         */
        void saveUserSetting(Context context, boolean ignoreChange) {
            if (context != null && userSetting != null) {
                HardwareSettingStore.saveHardwareSetting(context, userSetting.getSetting(),
                        ignoreChange);
            } else {
                LogManager.d(TAG, "userSetting == null?");
            }

        }

        /**
         * Stores the setting in memory and persists it.
         * @param context
         * @param setting
         * @param ignoreChange
         */
        void setAndSaveUserSetting(Context context, int setting, boolean ignoreChange) {
            // The value must be in memory before saveUserSetting reads it back through getSetting.
            setUserSetting(setting);
            saveUserSetting(context, ignoreChange);
        }

        public void setGlobalSetting(HardwarePlayerSwitch globalSetting) {
            this.globalSetting = globalSetting;
        }

        /**
         * Creating a fresh setting here stamps time with the current time, so a setting first made
         * by this path counts as current for a day.
         */
        void setUserSetting(int setting) {
            if (userSetting == null) {
                userSetting = new HardwarePlayerUserSetting();
            }
            userSetting.value = setting;
        }

        public boolean shouldUseHardwarePlayer(Definition def) {
            boolean hardwareFlag = false;
            LogManager.d(TAG, "shouldUseHardwarePlayer Hardware Player:" + def);
            if (SohuMediaPlayer.isSupportSohuPlayer()) {
                int userSettingValue = getUserSettingValue();
                LogManager.d(TAG, "shouldUseHardwarePlayer Hardware Player: userSettingValue "
                        + userSettingValue);
                // -2 and -1 give false, 0 defers to the global setting, and any other value is
                // tested as a bit mask. For example, 6 enables definitions whose flag is 2 or 4.
                switch (userSettingValue) {
                    case SETTING_NEED_INIT:
                    case BLACK_LIST:
                        LogManager.w(TAG,
                                "shouldUseHardwarePlayer Hardware Player:"
                                        + " BLACK_LIST | SETTING_NEED_INIT ");
                        break;
                    case SETTING_UNKNOWN:
                        LogManager.w(TAG,
                                "shouldUseHardwarePlayer Hardware Player: SETTING_UNKNOWN ");
                        // A plain HardwarePlayerSwitch reports 0 and a missing one reports -2;
                        // isSupportHardware returns false for both.
                        hardwareFlag = isSupportHardware(def, getGlobalSettingValue());
                        break;
                    default:
                        hardwareFlag = isSupportHardware(def, userSettingValue);
                        break;
                }
            } else {
                LogManager.w(TAG, "Hardware Player: not support");
            }
            return hardwareFlag;
        }
    }

    public static class HardwarePlayerUserSetting {
        int value = SETTING_UNKNOWN;
        /**
         * Starts at construction time, so a new object does not expire until a day later.
         */
        long time = System.currentTimeMillis();

        public int getSetting() {
            return value;
        }

        public boolean isExpired() {
            LogManager.d(TAG, "time?" + time);
            // A time of 0 or less always counts as expired. Otherwise, a time set 25 hours ago is
            // past the 24-hour limit, while one set 23 hours ago is not.
            return time > 0 ? System.currentTimeMillis() - time > EXPIRED_TIME : true;
        }

        public boolean isUnInited() {
            // True only for the -2 marker. 0 and -1 do not count as uninitialized.
            return value == SETTING_NEED_INIT;
        }
    }

    /**
     * getSetting returns SETTING_UNKNOWN from a final field. serialVersionUID 1 keeps its
     * Serializable form fixed.
     */
    public static class HardwarePlayerSwitch implements Serializable {
        private static final long serialVersionUID = 1L;
        private final int defaultSetting = HardwarePlayer.SETTING_UNKNOWN;

        public int getSetting() {
            return defaultSetting;
        }
    }

}
