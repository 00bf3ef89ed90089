/*
 * Forwards PlayItem loading callbacks to the owning PlayerDataSource. Start and failure go to its
 * notify methods, and failures are also logged. Progress goes to changeListener only when one is
 * set.
 */
package com.valsaro.base.media.advert;

import com.valsaro.base.log.LogManager;

class DataSourceCallbackAdapter implements PlayItemListener {

    final PlayerDataSource dataSource;

    DataSourceCallbackAdapter(PlayerDataSource dataSource) {
        super();
        this.dataSource = dataSource;
    }

    @Override
    public void onStarted(LoadType type) {
        dataSource.notifyStarted(type);
    }

    @Override
    public void onFailed(LoadType type, int errorCode, String errorMsg) {
        LogManager.e("PlayerDataSource", "onFailed" + " type:[" + type + "]"
                + errorCode + ",msg:" + errorMsg);
        dataSource.notifyFailed(type, errorCode, errorMsg);
    }

    @Override
    public void onProgress(PlayItem item, int percent) {
        // changeListener is read on every call, so progress that arrives before a listener is
        // assigned is dropped.
        if (dataSource.changeListener != null) {
            dataSource.changeListener.onItemChanged(item, percent);
        }
    }
}
