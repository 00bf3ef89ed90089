/*
 * Process-wide singleton holding whether the black theme is on, saved in the default
 * SharedPreferences under PREF_BLACKTHEME. initThemeState must run with a Context before
 * preference reads, writes or the device check can work. On a device with the amoled feature, the
 * first init forces the black theme on once. Each listener gets a matching style when it registers
 * and is notified on every real change of the setting.
 */
package com.oppo.video.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.oppo.video.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {
    
    public static final String TAG = ThemeManager.class.getSimpleName();

    private static final String PREF_BLACKTHEME = "black.theme";

    /**
     * One-time flag, so forcing the black theme on a capable device happens only once per set of
     * preference data.
     */
    private static final String PREF_KEY_HAS_UPDATE_THEMEMD_FOR_DEVICER5 = "pref.key.HasUpdateThemeForBlackDevice";

    private static volatile ThemeManager sInstance;

    private Context mContext;

    private boolean sHasUpdateBlackDevice = false;

    private boolean mIsBlackDevice = false;

    /**
     * Cached preference value; false until initThemeState reads it.
     */
    private boolean mIsBlackTheme;

    private ThemeManager() {
        super();
    }

    private final List<ThemeChangeListener> mListenerList = new ArrayList<ThemeChangeListener>();

    /**
     * The device check runs before the read so that a forced write is seen. On a first launch with
     * the feature present, the key is absent, true is written along with the flag, and the read
     * returns true.
     */
    public void initThemeState(Context context) {
        mContext = context;
        if (isBlackDevice()) {
            checkChangeThemeMdForBlackDeviceOnFirstTime(mContext);
        }
        mIsBlackTheme = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(PREF_BLACKTHEME, false);
    }

    /**
     * The system feature is queried once and cached. If mContext is still null, it returns false
     * without caching, so a later call made after init still queries.
     */
    public boolean isBlackDevice() {
        if (!sHasUpdateBlackDevice) {
            synchronized (ThemeManager.class) {
                if (!sHasUpdateBlackDevice && mContext != null) {
                    mIsBlackDevice = mContext.getPackageManager().hasSystemFeature("oppo.amoled.theme");
                    sHasUpdateBlackDevice = true;
                }
            }
        }
        return mIsBlackDevice;
    }

    private boolean checkChangeThemeMdForBlackDeviceOnFirstTime(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean hasUpdateThemeMdForBlackDevice = pref.getBoolean(PREF_KEY_HAS_UPDATE_THEMEMD_FOR_DEVICER5, false);
        boolean isChange = false;
        if (!hasUpdateThemeMdForBlackDevice) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(PREF_BLACKTHEME, true);
            editor.putBoolean(PREF_KEY_HAS_UPDATE_THEMEMD_FOR_DEVICER5, true);
            // commit writes synchronously, and the in-memory values are updated before
            // initThemeState reads the key back.
            editor.commit();
            isChange = true;
        }
        return isChange;
    }

    public boolean getIsBlackTheme() {
        return mIsBlackTheme;
    }

    /**
     * Does nothing when the value is unchanged, so there is no write and no notification. mContext
     * must already be set by initThemeState.
     */
    public void changeTheme(boolean changeToBlackTheme) {
        if (mIsBlackTheme != changeToBlackTheme) {
            mIsBlackTheme = changeToBlackTheme;
            PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                    .putBoolean(PREF_BLACKTHEME, mIsBlackTheme).commit();
            notifyThemeChange();
        }
    }

    /**
     * Listeners are called in registration order on the caller's thread; null entries are skipped.
     */
    public synchronized void notifyThemeChange() {
        if (mListenerList != null && !mListenerList.isEmpty()) {
            for (ThemeChangeListener iter : mListenerList) {
                if (iter != null) {
                    iter.onThemeChange();
                }
            }
        }
    }

    /**
     * Duplicates are detected with equals and ignored. A new listener gets the style for the
     * current theme before it is stored. A null listener is neither styled nor called on notify.
     */
    public void addThemeModeListener(ThemeChangeListener listener) {
        if (mListenerList.contains(listener)) {
            return;
        }
        setThemeModeToListener(listener);
        mListenerList.add(listener);
    }

    public void delThemeModeListener(ThemeChangeListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * Double-checked locking on the volatile field, so only one instance is created even with
     * concurrent first calls.
     */
    public static ThemeManager getInstance() {
        if (sInstance == null) {
            synchronized (ThemeManager.class) {
                if (sInstance == null) {
                    sInstance = new ThemeManager();
                }
            }
        }
        return sInstance;
    }

    public static void addListener(ThemeChangeListener listener) {
        ThemeManager item = getInstance();
        if (item != null) {
            item.addThemeModeListener(listener);
        }
    }

    public static void delListener(ThemeChangeListener listener) {
        ThemeManager item = getInstance();
        if (item != null) {
            item.delThemeModeListener(listener);
        }
    }

    /**
     * Picks one of four styles from two choices: black or light, and dialog or full activity.
     */
    private void setThemeModeToListener(ThemeChangeListener listener) {
        if (listener != null) {
            if (mIsBlackTheme) {
                if (listener.isDialogStyle()) {
                    listener.setTheme(R.style.black_dialog_activity_theme);
                } else {
                    listener.setTheme(R.style.black_activity_theme);
                }
            } else {
                if (listener.isDialogStyle()) {
                    listener.setTheme(R.style.dialog_activity_theme);
                } else {
                    listener.setTheme(R.style.activity_theme);
                }
            }
        }
    }

    /**
     * isDialogStyle picks the style family, setTheme receives a style resource id at registration,
     * and onThemeChange is called after each stored change.
     */
    public interface ThemeChangeListener {
        public boolean isDialogStyle();

        public void setTheme(int id);

        public void onThemeChange();
    }

}
