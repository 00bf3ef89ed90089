/*
 * Splits an album's episodes into page keys such as "1-10" and caches the episode list loaded for
 * each key. Keys come either from a total count and page size or from a caller-supplied tab list.
 * Their order drives getNextDataSet and getPreviousDataSet, so lists must be stored with put under
 * those same strings for the neighbours to be found.
 */
package com.oppo.video.onlineplayer.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EpisodeDataPool {
    private LinkedHashMap<String, List<EpisodeInfo>> mBundle = new LinkedHashMap<String, List<EpisodeInfo>>();
    private List<String> mKeySet;

    public EpisodeDataPool(int totalEpisodeCount, int itemCountPerPage) {
        mKeySet = new ArrayList<String>();
        if (totalEpisodeCount <= itemCountPerPage) {
            String key = "1-" + totalEpisodeCount;
            mKeySet.add(key);

        } else {
            // Example with 25 episodes and 10 per page: mod = 5 and pageCount = 2, giving "1-10",
            // "11-20" and then "21-25"; with 21 episodes the lone remainder becomes "21" instead
            // of a range.
            int mod = totalEpisodeCount % itemCountPerPage;
            int pageCount = (totalEpisodeCount - mod) / itemCountPerPage;
            for (int i = 0; i < pageCount; i++) {
                String key = (i*itemCountPerPage + 1) + "-" + (i+1)*itemCountPerPage;
                mKeySet.add(key);
            }
            if (mod == 1) {
                String key = String.valueOf(totalEpisodeCount);
                mKeySet.add(key);

            } else if (mod > 1) {
                String key = (pageCount*itemCountPerPage + 1) + "-" + totalEpisodeCount;
                mKeySet.add(key);
            }
        }
    }

    public EpisodeDataPool(List<String> tabList) {
        // The given list is kept as is, not copied, so later changes to it change the key order.
        mKeySet = tabList;
    }

    public void put(String key, List<EpisodeInfo> dataset) {
        mBundle.put(key, dataset);
    }

    public List<EpisodeInfo> get(String key) {
        return mBundle.get(key);
    }

    public boolean containsKey(String key) {
        return mBundle.containsKey(key);
    }

    public int getKeySize() {
        return mKeySet.size();
    }

    public String getKey(int index) {
        // An empty key set yields null; otherwise the index must be in range, or get throws.
        return !mKeySet.isEmpty() ? mKeySet.get(index) : null;
    }

    public List<EpisodeInfo> getNextDataSet(String currentKey) {
        int index = mKeySet.indexOf(currentKey);
        // Returns null for the last key, for an unknown key, or when nothing has been stored yet
        // under the neighbouring key.
        if (index >= 0 && index < mKeySet.size()-1) {
            return mBundle.get(mKeySet.get(index + 1));
        }
        return null;
    }

    public List<EpisodeInfo> getPreviousDataSet(String currentKey) {
        int index = mKeySet.indexOf(currentKey);
        if (index > 0) {
            return mBundle.get(mKeySet.get(index - 1));
        }
        return null;
    }

    public boolean isDataSetLastItem(String key, EpisodeInfo episodeInfo) {
        // Expects a non-empty list stored under key, and compares with EpisodeInfo.equals, which
        // matches by source type and tvId.
        List<EpisodeInfo> data = mBundle.get(key);
        if (data.get(data.size() - 1).equals(episodeInfo)) {
            return true;
        }
        return false;
    }
}
