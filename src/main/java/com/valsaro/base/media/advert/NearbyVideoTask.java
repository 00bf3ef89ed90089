/*
 * Moves playback to the adjacent item: findNearbyItem with only the listener when isNext is set,
 * otherwise findNearbyItem(false, ...). On success it records history from the old item to the new
 * one, makes the new item currentItem, loads it, applies it with autoplay on and reports it ready.
 * When no item is found it reports failure code 4007 for next or 4012 for previous. Afterwards
 * busy is cleared and onTaskFinished runs.
 */
package com.valsaro.base.media.advert;

import com.valsaro.base.log.LogManager;

class NearbyVideoTask implements Runnable {
    
    final PlayerDataSource dataSource;
    final boolean isNext;
    final boolean isAutoPlay;
    
    NearbyVideoTask(PlayerDataSource dataSource, boolean isNext, boolean isAutoPlay) {
        super();
        this.dataSource = dataSource;
        this.isNext = isNext;
        this.isAutoPlay = isAutoPlay;
    }

    @Override
    public void run() {

        try {

            PlayItem item;
            
            if (isNext) {
                item = dataSource.findNearbyItem(dataSource.itemListener);
            } else {
                item = dataSource.findNearbyItem(false, dataSource.itemListener);
            }

            if (item == null) {
                LogManager.e("PlayerDataSource", "getNearBy item = null");
                dataSource.notifyFailed(LoadType.NEXTPREVIOUS,
                        isNext ? 4007 : 4012);
                
            } else {
                LogManager.d("PlayerDataSource", "getNearBy item != null");
                // The channel tag depends on whether the move was automatic (isAutoPlay) or not.
                item.setChanneled(isAutoPlay ? "1300010001" : "1300020001");
                // History is recorded before currentItem is replaced, so it receives the previous
                // item.
                dataSource.recordHistory(dataSource.currentItem, item);
                dataSource.currentItem = item;
                item.load(dataSource.itemListener);
                dataSource.applyItem(item, true);
                dataSource.notifyItemReady();
            }
        } catch (Exception e) {
            dataSource.notifyError(LoadType.NEXTPREVIOUS, e);
        }
        
        // Cleared before onTaskFinished runs; exceptions from onTaskFinished are reported as
        // PLAYINFO errors.
        dataSource.busy.set(false);
        try {
            dataSource.onTaskFinished();
        } catch(Exception e) {
            dataSource.notifyError(LoadType.PLAYINFO, e);
        }
    }
}
