/*
 * Player data source that inherits all its behavior from PlayerDataSource and only stores the
 * Android Context it was given.
 */
package com.valsaro.base.player.data;

import android.content.Context;

import com.valsaro.base.media.advert.PlayerDataSource;

public class DefaultDataSource extends PlayerDataSource implements DataSource {
    final Context context;

    public DefaultDataSource(Context context) {
        this.context = context;
    }
}
