/*
 * Settings screen built from preferences. It picks a preference XML by the CMCC flag, the dolby
 * system feature and whether an external SD card is mounted. Outside CMCC it listens for
 * preference changes: the storage switch moves the offline download directory, and the night-mode
 * switch launches a theme change. Registering as a ThemeManager listener lets a completed theme
 * switch recreate the screen. Static helpers read sizes through StatFs and cache the latest total
 * and free byte counts in shared static fields, which getStoragePrecent turns into a percentage.
 */
package com.oppo.video.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.nearme.feedback.FeedbackHelper;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.video.R;
import com.oppo.video.download.utils.DownloadUtils;
import com.oppo.video.theme.ThemeChangeActivity;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.update.UpdateActivity;
import com.oppo.video.utils.AppInfoUtils;
import com.oppo.video.utils.Environment;
import com.oppo.video.utils.FileUtils;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.OppoCheckSwitchPreference;

import java.io.File;

import org.velreren.android.corejar.QYVideoLib;

public class VideoSettingActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener, ThemeManager.ThemeChangeListener {
	private static String TAG = "VideoSettingActivity";

	private PreferenceScreen mPreferenceScreen = null;
	/**
	 * Byte counts cached by the storage helpers; the SD and phone helpers write the same two
	 * fields, so they hold whichever volume was queried last. Both start at 1, so
	 * getStoragePrecent returns 100 before any query.
	 */
	static long total = 1;
	static long free = 1;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button finishes the screen, and the item still goes to the superclass, whose
		// result is returned.
		switch (item.getItemId()) {
		case android.R.id.home:
			MyLog.d(TAG, "android.R.id.home is running!!");
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate and removed in onDestroy, so theme changes reach this
		// screen for its whole lifetime.
		ThemeManager.addListener(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_setting_page);
		String versionState;

		// The CMCC branch only loads its XML: no change listener, version summary or night-mode
		// sync, and mPreferenceScreen stays null.
		if (VideoUtils.CMCC) {
			addPreferencesFromResource(R.xml.video_preferences_settings_cmcc);

		} else {
			FeedbackHelper.enableNotify(this);
			// Dolby support takes precedence over the SD-mounted layout.
			if (this.getPackageManager().hasSystemFeature("oppo.dolby.support")) {
				addPreferencesFromResource(R.xml.video_preferences_dolby);
			} else if (Environment.isExternalSDMounted(this)) {
				addPreferencesFromResource(R.xml.video_preferences_settings_mounted);
			} else {
				addPreferencesFromResource(R.xml.video_preferences_settings);
			}

			mPreferenceScreen = getPreferenceScreen();
			// Matched by the unregister in onDestroy, which runs under the same CMCC condition.
			mPreferenceScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
			// A missing storage key defaults to true, meaning the SD card.
			if (Environment.isExternalSDMounted(this)) {
				// The formatted text is not shown; the calls refresh the cached total/free sizes
				if (mPreferenceScreen.getSharedPreferences().getBoolean("pref_video_storage_mode_bool_key", true)) {
					String storageText = String.format(getResources().getString(R.string.sdcard_storage), getSDAllStorage(this), getSDFreeStorage(this));
				} else {
					String storageText = String.format(getResources().getString(R.string.phone_storage), getPhoneAllStorage(this), getPhoneFreeStorage(this));
				}
			}

			versionState = AppInfoUtils.getVersionName(this);
			MyLog.d(TAG, "version=" + versionState);
			// Shows the app version as the summary; the night-mode switch is then set from
			// ThemeManager's current theme rather than the stored value.
			findPreference("pref_version_state_key").setSummary(versionState);

			((OppoCheckSwitchPreference) findPreference("pref_night_mode_key")).setChecked(ThemeManager.getInstance().getIsBlackTheme());

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserActionStatistics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UserActionStatistics.onPause(this);
	}

	@Override
	protected void onDestroy() {
		ThemeManager.delListener(this);
		super.onDestroy();
		// Same condition as the registration in onCreate, since mPreferenceScreen is only assigned
		// outside CMCC.
		if (!VideoUtils.CMCC) {
			mPreferenceScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);

		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		MyLog.d(TAG, "onPreferenceClick, preference=" + preference.getKey());
		// Returns false so the click is not consumed and default handling continues.
		return false;
	}

	@Deprecated
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		MyLog.i(TAG, "onPreferenceTreeClick----->" + preference.getKey());
		if (preference.getKey().equals("pref_version_state_key")) {
			MyLog.d(TAG, "start Version Check.");
			// Both the Wi-Fi and the mobile check must fail before the no-network toast is shown.
			if (!NetworkUtils.isWiFiValid() && !NetworkUtils.isMobileValid()) {
				VideoUtils.showToast(this, R.string.message_no_3g_wifi);
			} else {
				// The upgrade manager gets the app name and icons before UpdateActivity starts
				// with operation "check".
				UpgradeManager mUpgradeManager = UpgradeManager.getInstance(getApplicationContext());
				mUpgradeManager.setAppName(R.string.app_name);
				mUpgradeManager.setIconResId(R.drawable.ic_launcher_video, R.drawable.ic_video_notif);
				Intent mIntent = new Intent(getApplicationContext(), UpdateActivity.class);
				mIntent.putExtra("operation", "check");
				startActivity(mIntent);
			}
		} else if (preference.getKey().equals("pref_feedback_state_key")) {
			MyLog.d(TAG, "Start Feed Back.");
			if (!NetworkUtils.isWiFiValid() && !NetworkUtils.isMobileValid()) {
				VideoUtils.showToast(this, R.string.message_no_3g_wifi);
			} else {
				FeedbackHelper.enableNotify(this);
				FeedbackHelper.openFeedback(this);
			}
		}
		// Returns false for every key, so default preference handling still runs.
		return false;
	}

	/**
	 * Reacts to the storage and night-mode keys; other keys are only logged.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			MyLog.d(TAG, "onSharedPreferenceChanged, key=" + key);

			if ("pref_video_storage_mode_bool_key".equals(key)) {
				// true selects the SD card and false the phone storage. DownloadUtils and
				// QYVideoLib.isLocalOfflineDownloadDir are set to the same value. The formatted
				// text is only logged, but building it refreshes the cached total and free.
				boolean selected = mPreferenceScreen.getSharedPreferences().getBoolean("pref_video_storage_mode_bool_key", true);
				if (selected) {
					DownloadUtils.setOfflineDownloadDir(VideoSettingActivity.this, true);
					QYVideoLib.isLocalOfflineDownloadDir = true;

					String storageText = String.format(getResources().getString(R.string.sdcard_storage), getSDAllStorage(VideoSettingActivity.this), getSDFreeStorage(VideoSettingActivity.this));
					MyLog.d(TAG, "onSharedPreferenceChanged, 1, string=" + storageText);
				} else {
					DownloadUtils.setOfflineDownloadDir(VideoSettingActivity.this, false);
					QYVideoLib.isLocalOfflineDownloadDir = false;

					String storageText = String.format(getResources().getString(R.string.phone_storage), getPhoneAllStorage(VideoSettingActivity.this), getPhoneFreeStorage(VideoSettingActivity.this));
					MyLog.d(TAG, "onSharedPreferenceChanged, 0, string=" + storageText);
				}
			} else if ("pref_night_mode_key".equals(key)) {
				doChangeThemeAction();
			}
		}
	};

	/**
	 * Total size is block size times block count, for example 4096 × 2,000,000 = 8,192,000,000
	 * bytes. It is stored in total and returned as a display string.
	 */
	public static String getSDAllStorage(Context context) {
		File pathFile = Environment.getExternalSdDirectory(context);
		MyLog.d(TAG, "getSDAllStorage, path=" + pathFile);
		StatFs statfs = new StatFs(pathFile.getPath());
		long nTotalBlocks;
		long nBlocSize;
		String totalSizeString = "";

		nBlocSize = statfs.getBlockSizeLong();
		nTotalBlocks = statfs.getBlockCountLong();
		total = nBlocSize * nTotalBlocks;
		totalSizeString = FileUtils.byteCountToDisplaySize(nBlocSize * nTotalBlocks);

		MyLog.d(TAG, "getSDAllStorage, totalSizeString=" + totalSizeString);

		return totalSizeString;
	}

	/**
	 * Free size is block size times the blocks available to apps, stored in free before
	 * formatting.
	 */
	public static String getSDFreeStorage(Context context) {
		File pathFile = Environment.getExternalSdDirectory(context);
		MyLog.d(TAG, "getSDFreeStorage, path=" + pathFile);

		StatFs statfs = new StatFs(pathFile.getPath());
		long nAvailaBlock;
		long nBlocSize;
		String availSizeString = "";

		nBlocSize = statfs.getBlockSizeLong();
		nAvailaBlock = statfs.getAvailableBlocksLong();
		free = nBlocSize * nAvailaBlock;
		availSizeString = FileUtils.byteCountToDisplaySize(nBlocSize * nAvailaBlock);

		MyLog.d(TAG, "getSDFreeStorage, availSizeString=" + availSizeString);
		return availSizeString;
	}

	/**
	 * Integer percentage from the last cached values, for example free 2 GiB and total 8 GiB give
	 * 25.
	 */
	public static int getStoragePrecent() {
		return (int) (free * 100 / total);
	}

	/**
	 * Same computation as getSDAllStorage, applied to the internal storage directory.
	 */
	public static String getPhoneAllStorage(Context context) {
		File pathFile = Environment.getInternalSdDirectory(context);
		MyLog.d(TAG, "getPhoneAllStorage, path=" + pathFile);
		StatFs statfs = new StatFs(pathFile.getPath());
		long nTotalBlocks;
		long nBlocSize;
		String totalSizeString = "";

		nBlocSize = statfs.getBlockSizeLong();
		nTotalBlocks = statfs.getBlockCountLong();
		total = nBlocSize * nTotalBlocks;
		totalSizeString = FileUtils.byteCountToDisplaySize(nBlocSize * nTotalBlocks);

		MyLog.d(TAG, "getPhoneAllStorage, totalSizeString=" + totalSizeString);

		return totalSizeString;
	}

	/**
	 * Same computation as getSDFreeStorage, applied to the internal storage directory.
	 */
	public static String getPhoneFreeStorage(Context context) {
		File pathFile = Environment.getInternalSdDirectory(context);
		MyLog.d(TAG, "getPhoneFreeStorage, path=" + pathFile);
		StatFs statfs = new StatFs(pathFile.getPath());
		long nAvailaBlock;
		long nBlocSize;
		String availSizeString = "";

		nBlocSize = statfs.getBlockSizeLong();
		nAvailaBlock = statfs.getAvailableBlocksLong();
		free = nBlocSize * nAvailaBlock;
		availSizeString = FileUtils.byteCountToDisplaySize(nBlocSize * nAvailaBlock);

		MyLog.d(TAG, "getPhoneFreeStorage, availSizeString=" + availSizeString);
		return availSizeString;
	}

	private void doChangeThemeAction() {
		// Relaunches only when the stored choice differs from the active theme, so a matching
		// value does nothing. ThemeChangeActivity gets the choice in the blackTheme extra, and the
		// zero transition suppresses the animation.
		boolean selected = mPreferenceScreen.getSharedPreferences().getBoolean("pref_night_mode_key", true);
		MyLog.d(TAG, "onSharedPreferenceChanged, 1, selected=" + selected);
		if (selected != ThemeManager.getInstance().getIsBlackTheme()) {
			Intent mIntent = new Intent();
			mIntent.putExtra("blackTheme", selected);
			mIntent.setClass(this, ThemeChangeActivity.class);
			startActivity(mIntent);
			overridePendingTransition(0, 0);
		}

	}

	@Override
	public void onThemeChange() {
		// Skipped while finishing. From Honeycomb on the activity recreates itself; earlier
		// versions restart it with its own intent and finish this instance.
		if (!isFinishing()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				super.recreate();
			} else {
				Intent mIntent = getIntent();
				startActivity(mIntent);
				finish();
			}
		}

	}

	@Override
	public boolean isDialogStyle() {
		return false;
	}
}
