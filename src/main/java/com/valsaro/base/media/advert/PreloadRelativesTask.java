/*
 * Fetches the next page of related items for the current item, 20 per page, into relativeList,
 * then reports a list with result type 2. When relativeList is still empty it falls back to
 * cachedRelatives. In the finally block it clears relativeLoading and, if a caller is waiting,
 * wakes it through relativeLock. notifyRelativesLoaded runs last, with the data source's relative
 * type and code.
 */
package com.valsaro.base.media.advert;

import com.valsaro.base.log.LogManager;

class PreloadRelativesTask implements Runnable {
    
    final PlayerDataSource dataSource;
    
    PreloadRelativesTask(PlayerDataSource dataSource) {
        super();
        this.dataSource = dataSource;
    }
    
    @Override
    public void run() {
        
        try {

            // Skips the fetch once the loaded list reports no more pages; the page is 1 for the
            // first fetch, otherwise the last page plus one.
            if (dataSource.relativeList == null || dataSource.relativeList.hasMore()) {
    
                int page = dataSource.relativeList == null ? 1 : dataSource.relativeList
                        .getPage() + 1;
    
                LogManager.d("PlayerDataSource", " relativeItems page = " + page + " vid:"
                        + dataSource.getCurrentItem().getTvId() + " cid:"
                        + dataSource.getCurrentItem().getCoverUrl());
    
                PageResult<PlayItem> result = dataSource.getCurrentItem()
                        .loadPageDefault(page, 20, dataSource.itemListener);
                if (result != null) {
                    if (dataSource.relativeList == null) {
                        dataSource.relativeList = new PageResult<PlayItem>();
                    }
                    dataSource.relativeList.addAll(result);
                    dataSource.relativeList.setPage(page);
                    dataSource.relativeList.setPageSize(20);
                    dataSource.relativeList.setTotal(result.getTotal());
                }
    
            }
    
            // The cached list, possibly null, is reported only when it is null or has more pages
            // and canLoadRelatives returns true.
            if (dataSource.relativeList == null || dataSource.relativeList.size() == 0) {

                if (dataSource.cachedRelatives == null || dataSource.cachedRelatives.hasMore()) {
                    
                    if (dataSource.canLoadRelatives()) {
                        dataSource.notifyResult(2, dataSource.cachedRelatives);
                    } else {
                        LogManager.w("PlayerDataSource", "requestRelativeList failed");
                    }
                }
            } else {
                dataSource.notifyResult(2, dataSource.relativeList);
            }

        } catch (Exception e) {
            dataSource.notifyError(LoadType.RELATIVEVIDEOLIST, e);
        } finally {
            // Cleared first, so a waiter woken below sees that loading has finished.
            dataSource.relativeLoading.set(false);
            
            if (dataSource.relativeWaiting.get()) {
                // notifyAll needs the monitor of relativeLock held; without it Java throws
                // IllegalMonitorStateException.
                synchronized (dataSource.relativeLock) {
                    LogManager.w("PlayerDataSource", "lockWaitRelative notify all");
                    dataSource.relativeLock.notifyAll();
                }
            }
        }

        LogManager.d("PlayerDataSource", "after preloadRelatives :result size="
                + (dataSource.relativeList != null ? dataSource.relativeList.size() : 0));
        // Runs outside the try, so this task does not catch an exception thrown here.
        dataSource.notifyRelativesLoaded(dataSource.getRelativeType(), dataSource.getRelativeCode());
    
    }
}
