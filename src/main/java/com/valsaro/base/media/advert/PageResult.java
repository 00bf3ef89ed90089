/*
 * An ArrayList of loaded items that also carries paging numbers, with hasMore comparing the items
 * covered so far against the total.
 */
package com.valsaro.base.media.advert;

import java.util.ArrayList;

/** One or more loaded pages of a list. */
public class PageResult<T> extends ArrayList<T> {
    private int page;
    private int pageSize;
    private int total;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean hasMore() {
        // Example: page 2, pageSize 20, total 45 gives 40 < 45, so true.
        return page * pageSize < total;
    }

    public T removeAt(int index) {
        // An out-of-range index returns null instead of throwing.
        return index >= 0 && index < size() ? remove(index) : null;
    }
}
