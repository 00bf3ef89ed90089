/*
 * Two download kinds, which selectBigPlayMode maps to local-server or big-core player types.
 */
package org.teldetix.video.playback3;

public enum DownloadCoreMode {
    DOWNLOAD_F4V,
    DOWNLOAD_LOCAL
}
