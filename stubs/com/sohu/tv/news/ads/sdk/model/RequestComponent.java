/* Stand-in for the outside ad SDK (com.sohu.tv.news.ads.sdk), which cannot be had: it serves no ads. */
package com.sohu.tv.news.ads.sdk.model;

import android.view.ViewGroup;

import com.sohu.tv.news.ads.sdk.iterface.IVideoAdPlayer;

public class RequestComponent {
    public final ViewGroup container;
    public final IVideoAdPlayer player;

    public RequestComponent(ViewGroup container, IVideoAdPlayer player) {
        this.container = container;
        this.player = player;
    }
}
