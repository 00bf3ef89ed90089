/* Stand-in for the outside ad SDK (com.sohu.tv.news.ads.sdk), which cannot be had: it serves no ads. */
package com.sohu.tv.news.ads.sdk.iterface;

public interface PopWindowCallback {
    void onOpenResult(boolean opened);
}
