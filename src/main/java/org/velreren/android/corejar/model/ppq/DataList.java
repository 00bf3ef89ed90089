/*
 * One page of list results: the items, the cursor for the next request, the total count and a
 * cache timestamp. The item list starts as an empty ArrayList, the cursor as null and the
 * timestamp as 0.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 返回的列表数据.<br>
 */
public class DataList<T> implements Serializable {

	private static final long serialVersionUID = -3693268464628240372L;

	private String nextCursor = null;
	
	private List<T> dataList = new ArrayList<T>();
	
	private int totalCount;
	
	private long cacheTimeStamp = 0;
	
	public long getCacheTimeStamp() {
		return cacheTimeStamp;
	}

	/**
	 * 返回列表.
	 */
	public List<T> getDataList() {
		return dataList;
	}

	/**
	 * 下次请求的游标.
	 */
	public String getNextCursor() {
		return nextCursor;
	}

	/**
	 * 总共数量.
	 */
	public int getTotalCount() {
		return totalCount;
	}
	
    /**
     * Only the exact string "-1" ends paging: a null cursor, as at construction, or any other
     * value gives true.
     */
    public boolean hasMore(){
        return !"-1".equals(nextCursor);
    }

	public void setCacheTimeStamp(long cacheTimeStamp) {
		this.cacheTimeStamp = cacheTimeStamp;
	}
	
	/**
	 * Replaces the initial empty list; passing null makes getDataList return null.
	 */
	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	public void setNextCursor(String nextCursor) {
		this.nextCursor = nextCursor;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
