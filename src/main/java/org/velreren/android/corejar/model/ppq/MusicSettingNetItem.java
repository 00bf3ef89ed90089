package org.velreren.android.corejar.model.ppq;

/**
 * A music setting item of the music list (MusicList). Its holder only keeps it; no line of the tree reads its fields.
 */
public class MusicSettingNetItem {
}
