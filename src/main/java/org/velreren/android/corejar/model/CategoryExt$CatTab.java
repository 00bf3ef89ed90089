package org.velreren.android.corejar.model;

/**
 * Plain holder for one category tab, with public fields and no logic.
 */
public class CategoryExt$CatTab {
    public String name;
    public String page_st;
    public int is_default;
    public int interfaceType;
}
