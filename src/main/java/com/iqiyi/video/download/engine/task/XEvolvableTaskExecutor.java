package com.iqiyi.video.download.engine.task;

/**
 * An executor that hands its work to another executor it evolves into; the status of the evolved
 * executor is applied to it through TaskListenerWrapper.
 */
public interface XEvolvableTaskExecutor {
    void applyStartStatus(int status);

    void applyPauseStatus(int status);

    void applyDoingStatus(int status);

    void applyCompleteStatus(int status);

    void applyErrorStatus(int status);

    void applyPrepareStatus(int status);

    void applyAbortStatus(int status);
}
