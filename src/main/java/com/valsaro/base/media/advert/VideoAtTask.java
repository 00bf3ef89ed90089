/*
 * Switches playback to the item at a given index on a given page of the data source. The chosen
 * item gets a channel tag that depends on isAutoPlay, becomes currentItem and is loaded. It is
 * then given the index, applied with autoplay on and reported ready, and finally removed from that
 * page's list. A missing page or item is only logged. Afterwards busy is cleared and
 * onTaskFinished runs.
 */
package com.valsaro.base.media.advert;

import com.valsaro.base.log.LogManager;

class VideoAtTask implements Runnable {
    
    final PlayerDataSource dataSource;
    final int page;
    final int index;
    final boolean isAutoPlay;
    
    VideoAtTask(PlayerDataSource dataSource, int page, int index, boolean isAutoPlay) {
        super();
        this.dataSource = dataSource;
        this.page = page;
        this.index = index;
        this.isAutoPlay = isAutoPlay;
    }

    @Override
    public void run() {
        try {
            
            PageResult<PlayItem> result = dataSource.getPage(page);

            if (result == null) {
                LogManager.w("PlayerDataSource", "list == null");
            }
            
            PlayItem current = result == null ? null : result.get(index);

            if (current != null) {
                
                current.setChanneled(isAutoPlay ? "1300010001" : "1300020001");
                dataSource.currentItem = current;
                current.load(dataSource.itemListener);
                
                // Set after load and before applyItem, so applyItem sees the requested index.
                current.index = index;
                dataSource.applyItem(current, true);
                dataSource.notifyItemReady();
                
                // Removal comes after notifyItemReady, so listeners notified there still find the
                // item on the page.
                result.removeAt(index);
                
            } else {
                LogManager.w("PlayerDataSource", "getVideoAt item == null");
            }
            
        } catch (Exception e) {
            dataSource.notifyError(LoadType.VIDEOAT, e);
        }
        
        dataSource.busy.set(false);
        try {
            dataSource.onTaskFinished();
        } catch(Exception e) {
            dataSource.notifyError(LoadType.PLAYINFO, e);
        }
    }
}
