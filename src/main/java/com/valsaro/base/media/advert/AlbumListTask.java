/*
 * Loads the next page of the current item's album list, 20 items per page, and merges it into the
 * data source's accumulated albumList. The page number is one past the last loaded page, or 1 when
 * nothing has been loaded yet. After a merge it starts relatives loading if none are present. It
 * then reports the list with result type 1 and clears albumLoading.
 */
package com.valsaro.base.media.advert;

import com.valsaro.base.log.LogManager;

class AlbumListTask implements Runnable {
    
    final PlayerDataSource dataSource;
    
    AlbumListTask(PlayerDataSource dataSource) {
        super();
        this.dataSource = dataSource;
    }

    @Override
    public void run() {
        
        try {
            // Example: with page 2 already loaded, this requests page 3.
            int page = dataSource.albumList == null ? 1 : dataSource.albumList.getPage() + 1;
            PageResult<PlayItem> result = dataSource.currentItem.loadPage(page, 20, dataSource.itemListener);
            LogManager.d("PlayerDataSource", "requestAlbumList :page=" + page
                    + " vid:" + dataSource.currentItem.getTvId() + " sid:"
                    + dataSource.currentItem.getVid());

            if (result != null) {
                
                if (dataSource.albumList == null) {
                    dataSource.albumList = new PageResult<PlayItem>();
                }
                // Items accumulate across pages, while page, page size and total are overwritten
                // to describe the latest fetch.
                dataSource.albumList.addAll(result);
                dataSource.albumList.setPage(page);
                dataSource.albumList.setPageSize(20);
                dataSource.albumList.setTotal(result.getTotal());
                
                if (!dataSource.hasRelatives()) {
                    dataSource.loadRelatives();
                }
            }
 
            // Also runs when result is null, which reports the previous list, possibly null.
            dataSource.notifyResult(1, dataSource.albumList);
        } catch (Exception e) {
            dataSource.notifyError(LoadType.ALBUMVIDEOLIST, e);
        }

        LogManager.d("PlayerDataSource", "after albumlist :result size="
                + (dataSource.albumList == null ? 0 : dataSource.albumList.size()));
        // Reset outside the try, so a failed load does not leave the flag set.
        dataSource.albumLoading.set(false);
    }
    
}
