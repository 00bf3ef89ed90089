/*
 * Wraps a native download creator behind IDownloadCreator. The constructor obtains a native
 * handle, and each method passes that handle with its own arguments to a matching native call.
 * Each created task becomes a DownloadTask built around the native task handle that comes back. It
 * stays in a list until DestroryTask removes it.
 */
package com.iqiyi.player.nativemediaplayer.loader.impl;

import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.P2PEnvironment;
import com.iqiyi.player.nativemediaplayer.loader.IDownloadCreator;
import com.iqiyi.player.nativemediaplayer.loader.IDownloadTask;

import java.util.ArrayList;

public class DownloadCreator implements IDownloadCreator{
    /**
     * Native handle owned by this object; it stays 0 when the constructor gets no environment.
     */
    private long native_download_creator = 0;
    /**
     * Holds every task handed out by CreateTask or CreateVipTask; DestroryTask removes entries.
     */
    private ArrayList<IDownloadTask> tasks_;

    public DownloadCreator(P2PEnvironment env, boolean inLocalFile){
        tasks_ = new ArrayList<IDownloadTask>();
        if (null == env)
            native_download_creator = 0;
        else
            native_download_creator = native_CreateDownloadCreator(env, inLocalFile);
    }

    @Override
    public IDownloadTask CreateTask(String dir, String url, String key, String fname, String xml_path, BitStream bitStream) {
        // Any null string argument returns null before native code is reached; the bit stream is
        // sent as its int value.
        if (null == dir || null == url || null == key || null == fname || null == xml_path)
            return null;
        long t = native_CreateTask(native_download_creator, dir, url, key, fname, xml_path, bitStream.getValue());
        IDownloadTask task;
        task = new DownloadTask(t);
        tasks_.add(task);
        return task;
    }

    @Override
    public IDownloadTask CreateVipTask(String dir, String url, String key, String fname, String xml_path, String duid, String pck, BitStream bitStream) {
        // Checks the same arguments as CreateTask plus pck; duid is not among the checked
        // arguments.
        if (null == dir || null == url || null == key || null == fname || null == xml_path || null == pck)
            return null;
        long t = native_CreateVipTask(native_download_creator, dir, url, key, fname, xml_path, duid, pck, bitStream.getValue());
        IDownloadTask task;
        task = new DownloadTask(t);
        tasks_.add(task);
        return task;
    }

    @Override
    public boolean DestroryTask(IDownloadTask task) {
        if (null == task)
            return false;
        // The cast requires a DownloadTask. Its handle is reset after the native destroy whatever
        // the result, and that native result is what the method returns.
        boolean bReturn=native_DestroryTask(native_download_creator, ((DownloadTask)task).GetNativeDownloadTask());
        ((DownloadTask)task).ReSetNativeDownloadTask();
        tasks_.remove(task);
        return bReturn;
    }

    public boolean DeleteQsvFile(String folder){
        return native_DeleteQsvFile(native_download_creator, folder);
    }

    public long GetNativeDownloadCreator(){
        return native_download_creator;
    }

    @Override
    public int GetCreatorType(){
        return native_GetCreatorType(native_download_creator);
    }

    @Override
	public void SetVipStatus(boolean isVip) {
		native_SetVipStatus(native_download_creator, isVip);
	}

    /**
     * Native entry points: this one returns the creator handle, and each of the others takes that
     * handle as its first argument.
     */
    private native long native_CreateDownloadCreator(P2PEnvironment env, boolean inLocalFile);
    private native long native_CreateTask(long native_creator,String dir, String url, String key, String fname, String xml_path, int bitStream);
    private native long native_CreateVipTask(long native_creator,String dir, String url, String key, String fname, String xml_path, String duid, String pck, int bitStream);
    private native boolean native_DestroryTask(long native_creator, long task);
    private native boolean native_DeleteQsvFile(long native_creator, String name);
    private native int native_GetCreatorType(long native_creator);
    private native void  native_SetVipStatus(long native_creator, boolean isVip);
}
