package com.oppo.video.mycenter;

/**
 * The result of a job submitted to the app's thread pool; get() waits until the job has run.
 */
public interface Future<T> {

    public T get();
}
