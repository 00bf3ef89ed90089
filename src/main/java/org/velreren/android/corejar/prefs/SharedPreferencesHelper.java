package org.velreren.android.corejar.prefs;

import org.velreren.android.corejar.c.PrefsStore;

/** The default preferences under the name some callers use: they are {@link PrefsStore}. */
public class SharedPreferencesHelper extends PrefsStore {
}
