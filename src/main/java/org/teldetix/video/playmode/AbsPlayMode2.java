/*
 * Runs one play request in three stages: execute2 prepares on the caller's thread, a new thread
 * does the work, and afterWork finishes when PlayModeHandler gets a message. The listener hears
 * onPrepare first, and then onFailure if checkReady refuses. Otherwise it hears onFinish after
 * processWork, and later onResult after postProcess. Each execute2 call replaces request and
 * result, so overlapping calls on one instance would share and overwrite them.
 */
package org.teldetix.video.playmode;

import android.content.Context;

import org.velreren.android.corejar.log.AppLog;

import tv.pps.jnimodule.localserver.EmsVodInterface;
import tv.pps.module.player.video.model.VideoInfo;

public abstract class AbsPlayMode2 extends PlayModeTask
{
    private final int bufferLimit = 256;

    protected Context context;

    protected PlayModeListener listener;

    PlayModeHandler handler;

    protected VideoInfo request;

    protected PlayResult result;

    public AbsPlayMode2(Context context, PlayModeListener listener)
    {
        AppLog.debug("playModeTask", "AbsPlayMode()");

        this.context = context;
        this.listener = listener;

        // A Handler built with no arguments binds to the Looper of the constructing thread, so
        // afterWork runs on that thread.
        this.handler = new PlayModeHandler(this);
    }

    protected abstract boolean checkReady(VideoInfo request,
            PlayResult result);

    private boolean prepare()
    {
        AppLog.debug("playModeTask", "before()");
        if (listener != null)
        {
            listener.onPrepare(request);
        }

        return checkReady(request, result);
    }

    final void runWork()
    {
        AppLog.debug("playModeTask", "doing()");
        EmsVodInterface.removeAllEvent();
        processWork(this.request, this.result);
        if (listener != null)
        {
            listener.onFinish(request);
        }
    }

    protected abstract void processWork(VideoInfo request,
            PlayResult result);

    final void afterWork()
    {
        postProcess(this.request, this.result);
        // Reads the task id only after postProcess, so any change postProcess makes to the result
        // is what gets recorded.
        setResultCode(result.getTaskId());

        if (this.listener != null)
        {
            this.listener.onResult(this.request, this.result);
        }

        AppLog.debug("playModeTask", "after() mResult = " + this.result);
    }

    protected abstract void postProcess(VideoInfo request,
            PlayResult result);

    private void startWorkThread()
    {
        AppLog.debug("playModeTask", "workInThread()");
        new Thread(new PrepareRunnable(this)).start();
    }

    @Override
    public final void execute2(VideoInfo request)
    {
        AppLog.debug("playModeTask", "execute()");
        // Each call starts a fresh PlayResult, and the previous request's result is dropped.
        this.result = new PlayResult();
        this.request = request;

        boolean isPrepare_ok = prepare();
        AppLog.debug("playModeTask", "isPrepare ok -> " + isPrepare_ok);

        if (!isPrepare_ok)
        {
            if (this.listener != null)
            {
                this.listener.onFailure(this.request, this.result);
            }
        }
        else {
            // Reached only when checkReady returned true; each call starts a new thread with its
            // own PrepareRunnable.
            startWorkThread();
        }
    }

}
