/*
 * Loads the data source's current item, applies it with the given autoPlay flag and reports it
 * ready. With no current item it reports PLAYINFO failure 4006 with an empty message. Afterwards
 * busy is cleared and onTaskFinished runs, with its exceptions also reported as PLAYINFO errors.
 */
package com.valsaro.base.media.advert;

import com.valsaro.base.log.LogManager;

class PlayCurrentTask implements Runnable {
    
    final PlayerDataSource dataSource;
    final boolean autoPlay;
    
    PlayCurrentTask(PlayerDataSource dataSource, boolean autoPlay) {
        super();
        this.dataSource = dataSource;
        this.autoPlay = autoPlay;
    }

    @Override
    public void run() {
        try {
            PlayItem item = dataSource.getCurrentItem();
            if (item == null) {
                LogManager.w("PlayerDataSource", "current PlayItem: null");
                dataSource.notifyFailed(LoadType.PLAYINFO, 4006, "");
            } else {

                item.load(dataSource.itemListener);
                dataSource.applyItem(item, autoPlay);
                dataSource.notifyItemReady();
            }
        } catch (Exception e) {
            dataSource.notifyError(LoadType.PLAYINFO, e);
        }
        
        dataSource.busy.set(false);
        try {
            dataSource.onTaskFinished();
        } catch(Exception e) {
            dataSource.notifyError(LoadType.PLAYINFO, e);
        }
    }
}
