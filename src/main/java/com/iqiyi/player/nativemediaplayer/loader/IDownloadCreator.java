/*
 * Declares a factory that creates plain and VIP download tasks, destroys them, deletes Qsv files,
 * reports its creator type and switches VIP status on or off.
 */
package com.iqiyi.player.nativemediaplayer.loader;

import com.iqiyi.player.nativemediaplayer.BitStream;

public interface IDownloadCreator {
    public IDownloadTask CreateTask(String dir, String url, String key, String fname, String xml_path, BitStream bitStream);
    public IDownloadTask CreateVipTask(String dir, String url, String key, String fname, String xml_path, String duid, String pck, BitStream bitStream);
    public boolean DestroryTask(IDownloadTask task);
    public boolean DeleteQsvFile(String file);
    public int GetCreatorType();
    public void SetVipStatus(boolean isVip);
}
