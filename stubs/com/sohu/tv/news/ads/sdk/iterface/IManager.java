/* Stand-in for the outside ad SDK (com.sohu.tv.news.ads.sdk), which cannot be had: it serves no ads. */
package com.sohu.tv.news.ads.sdk.iterface;

public interface IManager {
    void init(IAdEventListener listener);

    void start();

    void resume();

    void destroy();

    String getAdURL();
}
