/*
 * Holds a download's current and total counts, which the loader forwards to its listener as total,
 * then current.
 */
package com.valsaro.base.download3;

public class DownloadProgress {
    public long current;
    public long total;

    public void setCurrent(final long current) {
        this.current = current;
    }

    public void setTotal(final long total) {
        this.total = total;
    }
}
