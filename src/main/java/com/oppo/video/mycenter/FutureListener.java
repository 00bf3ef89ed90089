/*
 * Callback that receives a finished Future<T> through onFutureDone.
 */
package com.oppo.video.mycenter;

public interface FutureListener<T> {
    
    public void onFutureDone(Future<T> future);
}
