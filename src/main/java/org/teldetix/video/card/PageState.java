/*
 * Singleton holding paging and count values for the page, exposed through getters only. The counts
 * and page size start at 0, the page index at 1, and the title and sort order at empty strings.
 */
package org.teldetix.video.card;

public class PageState extends CardPanel{
    private static PageState instance = null;

    private PageState() {

    }

    public static synchronized PageState getInstance() {
        if (PageState.instance == null) {
            PageState.instance = new PageState();
        }
        return PageState.instance;
    }

    private int albumCount = 0;
    private int episodeCount = 0;
    private String sortOrder = "";
    /**
     * Page numbering starts at 1, not 0.
     */
    private int pageIndex = 1;
    private int pageSize = 0;
    private String pageTitle = "";
    private int pageTotal = 0;


    public void clearState() {

    }

    public int getAlbumCount() {
        return albumCount;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public int getPageTotal() {
        return pageTotal;
    }
}
