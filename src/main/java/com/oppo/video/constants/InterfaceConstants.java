/*
 * Holds key strings for common, TV category and search parameters, all compile-time constants.
 */
package com.oppo.video.constants;

/**
 * Interface constants
 */
public class InterfaceConstants {

    /**
     * SORT is the single letter s, unlike the full-word keys below.
     */
    public static final String SORT = "s";
    public static final String ID = "id";
    final public static String KEYWORD = "keyword";
    final public static String NETWORK = "network";
    final public static String VERSION = "version";
    final public static String OS = "os";
    final public static String PLATFORM = "platform";
    final public static String OPENUDID = "openudid";
    final public static String MAC_MD5 = "mac_md5";
    final public static String KEY = "key";
    //TV
    final public static String CATEGORY_ID = "category_id";
    /**
     * Category paging uses the short keys pn and ps, while search paging uses page_number and
     * page_size, so the two key sets are not interchangeable.
     */
    final public static String CATEGORY_PAGE_NUMBER = "pn";
    final public static String CATEOGRY_PAGE_SIZE = "ps";
    //search
    final public static String PAGE_NUMBER = "page_number";
    final public static String PAGE_SIZE = "page_size";
    final public static String UA = "ua";
    final public static String SEARCH_SITE_ID = "site_id";
    final public static String SEARCH_SITE_ALL = "all";
}
