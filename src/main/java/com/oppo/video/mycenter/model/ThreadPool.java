/*
 * submit wraps a Job in a Worker, which is both the Runnable given to a fixed pool and the Future
 * returned to the caller. When the job ends, normally or by throwing, the worker stores the result
 * under its own lock and wakes any waiters. The listener is then called outside that lock on the
 * pool thread. JobContext has no methods; each worker passes itself as the context.
 */
package com.oppo.video.mycenter.model;

import com.oppo.video.mycenter.Future;
import com.oppo.video.mycenter.FutureListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's pool for background jobs (thumbnails, database loads); the listener is told on the
 * pool's thread when a job is done.
 */
public class ThreadPool {

    /**
     * At most four jobs run at once; further submissions wait in the executor's queue.
     */
    private static final int POOL_SIZE = 4;

    public interface JobContext {
    }

    public interface Job<T> {
        public T run(JobContext jc);
    }

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(POOL_SIZE);

    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
        Worker<T> w = new Worker<T>(job, listener);
        mExecutor.execute(w);
        return w;
    }

    private static class Worker<T> implements Runnable, Future<T>, JobContext {
        private final Job<T> mJob;
        private final FutureListener<T> mListener;
        private boolean mIsDone;
        private T mResult;

        Worker(Job<T> job, FutureListener<T> listener) {
            mJob = job;
            mListener = listener;
        }

        public void run() {
            T result = null;
            try {
                // The finally block marks the job done even if run throws, so get() returns null
                // instead of blocking forever. The exception still leaves run(), so the listener
                // is not called in that case.
                result = mJob.run(this);
            } finally {
                synchronized (this) {
                    mResult = result;
                    mIsDone = true;
                    notifyAll();
                }
            }
            // Called after the result is published, so a listener that calls get() returns at
            // once.
            if (mListener != null) {
                mListener.onFutureDone(this);
            }
        }

        public synchronized T get() {
            boolean interrupted = false;
            // The loop re-checks after each wakeup. An interrupt does not end the wait: it is
            // remembered and restored once the job is done.
            while (!mIsDone) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return mResult;
        }
    }
}
