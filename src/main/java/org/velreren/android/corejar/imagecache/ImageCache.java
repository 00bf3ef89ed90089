package org.velreren.android.corejar.imagecache;

/**
 * Image cache interface
 */
public interface ImageCache<T> {
    /** Get image cache */
    T getCache(String key);

    /** Put image into cache */
    void put(String key, T image, Object ... expires);
    
    /** Put image into cache lossless.*/
    void putLossless(String key, T image, Object ... expires);
}
