/*
 * Models a video category whose filter choices form a tree of Leaf nodes. The sort orders are
 * SortData leaves under one synthetic parent. A choice is stored in each parent's selectedLeaf.
 * Preset keys (leaf ids) are applied by searching the tree and marking every ancestor on the way
 * up. The chosen path then becomes a filter string of the form id,leaf~leaf in mCategoryId and a
 * joined hint for display. setNewSubListData runs the full sequence: replace subList, apply the
 * preset keys, rebuild allSortLeafs, then refresh the sort id and the filter ids.
 */
package org.velreren.android.corejar.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.android.corejar.logging.AppLog;
import org.velreren.basecore.utils.StringUtils;

public class CategoryExt extends Category {
    private static final String TAG = "CategoryExt";
    public static final String FAKE_SORT_HINT_ID = "-99";
    /**
     * catId mirrors the id given to Category; updateCategoryId compares against it to skip an id
     * it already holds.
     */
    public String catId;
    public String catName;
    /**
     * Each CategoryExt has its own sort entries, so the isDefault and parentSub written in
     * initSortData and initSortDataParent belong to this category alone.
     */
    protected CategoryExt.SortData HOT;
    protected CategoryExt.SortData FAVORABLE;
    protected CategoryExt.SortData NEW;
    protected CategoryExt.SortData MOVIE_HOT;
    /**
     * Comma-separated sort ids offered for this category; initSortData uses it only when it splits
     * into more than one entry.
     */
    public String allSorts;
    /**
     * The first sort id ever passed to setSort, never reset; isNotFiltered compares the current
     * sort with it.
     */
    private String mDefaultSort;
    /**
     * Sort id to preselect, "0" (the HOT id) unless replaced; initSortData sets isDefault "1" on
     * the matching SortData.
     */
    public String defaultSort;
    /**
     * Sort options in display order; the first entry's parentSub is the shared sort parent that
     * initSortDataParent and updateSortIds read.
     */
    public List<CategoryExt.SortData> sorts;
    /**
     * Top-level filter groups; each group's selectedLeaf names the choice made within it.
     */
    public List<CategoryExt.Leaf> subList;
    public String catIcon;
    public int catShowType;
    public boolean hasToplist;
    public String h5_url;
    public List<CategoryExt.CatTab> catTabs;
    public int defaultType;
    public String selectedWordsHint;
    /**
     * Cached result of initAndGetSubsFromCategory: index 0 is the sort parent, the rest are the
     * subList groups; null or empty makes it rebuild.
     */
    private List<CategoryExt.Leaf> allSortLeafs;
    public List<String> preset_keys;
    /**
     * Leaf ids to select; setSelectLeafByPresetKeys consumes them and sets this back to null.
     */
    public PresetKeys presetKeys;
    /**
     * Last list accepted by setNewSubListData; while it holds data, later lists are taken only
     * when presetKeys is set.
     */
    public List<CategoryExt.Leaf> newSubList;

    /**
     * _id is parsed from catId by StringUtils.getInt with 0 as the fallback argument.
     */
    public CategoryExt(String catId, String catName) {
        super(catId, catName);
        this.defaultSort = "0";
        this.catId = catId;
        this.catName = catName;
        this._id = StringUtils.getInt(catId, 0);
    }

    /**
     * Depth-first search that starts at the children of each subList group, so a group's own id is
     * never matched. Returns the first hit in list order, or null. subList must be non-null.
     */
    private CategoryExt.Leaf findLeafById(String leafId) {
        for(CategoryExt.Leaf subLeaf : this.subList) {
            if(subLeaf == null || subLeaf.leafList == null) {
                continue;
            }

            for(CategoryExt.Leaf child : subLeaf.leafList) {
                CategoryExt.Leaf leaf = this.findLeafById(child, leafId);
                if(leaf != null) {
                    return leaf;
                }
            }
        }

        return null;
    }

    /**
     * Pre-order search: this leaf first, then each child in list order. leafId must be non-null
     * because equals is called on it.
     */
    private CategoryExt.Leaf findLeafById(CategoryExt.Leaf leaf, String leafId) {
        if(leaf == null) {
            return null;
        } else if(leafId.equals(leaf.id)) {
            return leaf;
        } else if(!StringUtils.isEmptyList(leaf.leafList)) {
            for(int i = 0; i < leaf.leafList.size(); ++i) {
                CategoryExt.Leaf l = this.findLeafById(leaf.leafList.get(i), leafId);
                if(l != null) {
                    return l;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Builds sorts from allSorts in the fixed order HOT, NEW, MOVIE_HOT, FAVORABLE. An entry whose
     * id equals defaultSort gets isDefault "1" and becomes the current sort. NEW is set first, so
     * it stays current when nothing matches. Example: allSorts "5,4" with defaultSort "4" gives
     * sorts [NEW, FAVORABLE] with FAVORABLE current.
     */
    private void initSortData() {
        List<CategoryExt.SortData> sortData = new ArrayList<>();
        if(!StringUtils.isEmpty(this.allSorts) && this.allSorts.split(",").length > 1) {
            // Calling setSort here also fixes mDefaultSort to NEW's id if it was still null.
            this.setSort(NEW.id);
            if(this.allSorts.contains(HOT.id)) {
                sortData.add(HOT);
                if(this.defaultSort.equals(HOT.id)) {
                    HOT.isDefault = "1";
                    this.setSort(HOT.id);
                }
            }

            if(this.allSorts.contains(NEW.id)) {
                sortData.add(NEW);
                if(this.defaultSort.equals(NEW.id)) {
                    NEW.isDefault = "1";
                    this.setSort(NEW.id);
                }
            }

            if(this.allSorts.contains(MOVIE_HOT.id)) {
                sortData.add(MOVIE_HOT);
                if(this.defaultSort.equals(MOVIE_HOT.id)) {
                    MOVIE_HOT.isDefault = "1";
                    this.setSort(MOVIE_HOT.id);
                }
            }

            if(this.allSorts.contains(FAVORABLE.id)) {
                sortData.add(FAVORABLE);
                if(this.defaultSort.equals(FAVORABLE.id)) {
                    FAVORABLE.isDefault = "1";
                    this.setSort(FAVORABLE.id);
                }
            }

            this.sorts = sortData;
            if(sortData.size() > 1) {
                return;
            }

            // A single match gives no real choice, so the list is emptied and the fallback set is
            // used instead.
            sortData.clear();
        }

        // Fall back to the default sort set
        this.setSort(NEW.id);
        sortData.add(HOT);
        sortData.add(NEW);
        sortData.add(FAVORABLE);
        this.sorts = sortData;
    }

    /**
     * Returns the synthetic parent whose children are the sort options. The first call creates it
     * and links every SortData's parentSub to it. It does not stop early, because every link must
     * be made. Later calls reuse that parent and stop at the first id equal to mSort. If no id
     * matches, selectedLeaf is left as it was. sorts must be non-empty.
     */
    private CategoryExt.Leaf initSortDataParent() {
        CategoryExt.Leaf parent;
        if(this.sorts.get(0).parentSub != null) {
            parent = this.sorts.get(0).parentSub;
            Iterator leaf = this.sorts.iterator();

            while(leaf.hasNext()) {
                CategoryExt.SortData sortData = (CategoryExt.SortData)leaf.next();
                if(this.mSort != null && this.mSort.equals(sortData.id)) {
                    parent.selectedLeaf = sortData;
                    break;
                }
            }
        } else {
            parent = new CategoryExt.Leaf();
            Iterator iterator = this.sorts.iterator();

            while(iterator.hasNext()) {
                CategoryExt.SortData sortData = (CategoryExt.SortData)iterator.next();
                sortData.parentSub = parent;
                if(this.mSort != null && this.mSort.equals(sortData.id)) {
                    parent.selectedLeaf = sortData;
                }
            }
        }

        // leafList is replaced on every call, so it follows the current sorts list.
        parent.leafList = new ArrayList<>();
        parent.leafList.addAll(this.sorts);
        return parent;
    }

    /**
     * Does nothing when no leaf has this id.
     */
    private void setSelectedLeaf(String leafId) {
        this.setSelectedLeaf(this.findLeafById(leafId));
    }

    /**
     * Walks upward: each parent's selectedLeaf is set to the child on the path, so one id selects
     * its whole branch. Example: C under B under A, where A has no parentSub, sets B.selectedLeaf
     * to C and A.selectedLeaf to B, then stops.
     */
    private void setSelectedLeaf(CategoryExt.Leaf leaf) {
        if(leaf != null && leaf.parentSub != null) {
            leaf.parentSub.selectedLeaf = leaf;
            if(leaf.parentSub != null) {
                this.setSelectedLeaf(leaf.parentSub);
            }

        }
    }

    /**
     * Joins the names of the selected sort and the selected filter leaves, each followed by the
     * separator string. Sort entries always count. Other leaves are skipped when their id is null
     * or "0" after trimming.
     */
    private void updateSelectedWordsHint() {
        List<CategoryExt.Leaf> leafs = this.getSelectedLeafs();
        if(!StringUtils.isEmptyList(this.allSortLeafs) && this.allSortLeafs.get(0).selectedLeaf != null) {
            // The sort choice goes first; getSelectedLeafs returns a new list, so this insert
            // leaves the tree unchanged.
            leafs.add(0, this.allSortLeafs.get(0).selectedLeaf);
        }

        this.selectedWordsHint = "";
        Iterator iterator = leafs.iterator();

        while(iterator.hasNext()) {
            CategoryExt.Leaf leaf = (CategoryExt.Leaf)iterator.next();
            if(leaf instanceof CategoryExt.SortData || leaf != null && leaf.id != null && !leaf.id.trim().equals("0")) {
                this.selectedWordsHint = this.selectedWordsHint + leaf.name + " \u00b7 ";
            }
        }

        AppLog.log("CategoryExt", "updateSelectedWordsHint: selectedWordsHint="+this.selectedWordsHint);
    }

    /**
     * Returns the text after the first comma of mCategoryId, e.g. "12,3~7" gives "3~7". The result
     * is empty when mCategoryId is null or has no comma after index 0.
     */
    public String getFilterStr() {
        return this.mCategoryId != null && this.mCategoryId.indexOf(",") > 0?this.mCategoryId.substring(this.mCategoryId.indexOf(",") + 1, this.mCategoryId.length()):"";
    }

    /**
     * Joins the preset keys with "~", dropping empty keys and "0". Example: ["3","0","7"] builds
     * "3~7~", and the final strip turns it into "3~7".
     */
    public String getLeafIdStrByPresetKeys() {
        String leafIdStr = "";
        if(this.presetKeys != null && !StringUtils.isEmptyList(this.presetKeys.presetKeys)) {
            Iterator idx = this.presetKeys.presetKeys.iterator();

            while(idx.hasNext()) {
                String pair = (String)idx.next();
                if(!StringUtils.isEmpty(pair) && !pair.equals("0")) {
                    leafIdStr = leafIdStr + pair + "~";
                }
            }

            int lastIndex = leafIdStr.lastIndexOf("~");
            if(lastIndex >= 0 && "~".length() + lastIndex == leafIdStr.length()) {
                leafIdStr = leafIdStr.substring(0, lastIndex);
            }
        }

        AppLog.log("CategoryExt", "getLeafIdStrByPresetKeys:" + leafIdStr);
        return leafIdStr;
    }

    /**
     * Uses the same join over the current selection path. The for-loop's update step appends each
     * id unless it is null or "0".
     */
    public String getLeafIdStrBySelectedLeafs() {
        List list = this.getSelectedLeafs();
        String leafIdStr = "";

        CategoryExt.Leaf l;
        for(Iterator idx = list.iterator(); idx.hasNext(); leafIdStr = l.id != null && !l.id.equals("0")?leafIdStr + l.id + "~":leafIdStr) {
            l = (CategoryExt.Leaf)idx.next();
        }

        int lastIndex = leafIdStr.lastIndexOf("~");
        if(lastIndex >= 0 && "~".length() + lastIndex == leafIdStr.length()) {
            leafIdStr = leafIdStr.substring(0, lastIndex);
        }

        AppLog.log("CategoryExt", "getLeafIdStrByLeafs:" + leafIdStr);
        return leafIdStr;
    }

    /**
     * Collects the selection path of each subList group in group order: the group's choice, then
     * the choices below it.
     */
    public List<CategoryExt.Leaf> getSelectedLeafs() {
        ArrayList<CategoryExt.Leaf> idList = new ArrayList<>();
        if(this.subList != null) {
            Iterator iterator = this.subList.iterator();

            while(iterator.hasNext()) {
                CategoryExt.Leaf leaf = (CategoryExt.Leaf)iterator.next();
                this.getSelectedLeafs(leaf, idList, true);
            }
        }

        return idList;
    }

    /**
     * At the top level getSelectedLeaf is used, which stores the first child when nothing is
     * chosen, and the choice is always added. Deeper levels count only an explicit selectedLeaf,
     * and the walk stops at a choice whose id is "0". Example: group G with no choice, children
     * [a, b], and a.selectedLeaf c adds a, then c.
     */
    public void getSelectedLeafs(CategoryExt.Leaf leaf, List<CategoryExt.Leaf> idList, boolean isAncestor) {
        CategoryExt.Leaf selectedLeaf;
        if(isAncestor) {
            selectedLeaf = leaf.getSelectedLeaf();
        } else {
            selectedLeaf = leaf.getSelectedLeafForHint();
        }

        if(selectedLeaf != null) {
            if(isAncestor) {
                idList.add(selectedLeaf);
                this.getSelectedLeafs(selectedLeaf, idList, false);
            } else if(!isAncestor && !"0".equals(selectedLeaf.id)) {
                idList.add(selectedLeaf);
                this.getSelectedLeafs(selectedLeaf, idList, false);
            }
        }

    }

    /**
     * Builds allSortLeafs on first use or after it was cleared: creates sorts if missing, then
     * puts the sort parent first and the groups after it. When the cached list holds only the sort
     * parent, the groups are appended to it.
     */
    public List<CategoryExt.Leaf> initAndGetSubsFromCategory() {
        if(this.allSortLeafs != null && this.allSortLeafs.size() != 0) {
            if(this.allSortLeafs.size() == 1 && !StringUtils.isEmptyList(this.subList)) {
                this.allSortLeafs.addAll(this.subList);
            }
        } else {
            this.allSortLeafs = new ArrayList<>();
            if(StringUtils.isEmptyList(this.sorts)) {
                // mSort is saved because initSortData calls setSort; a saved sort that is not
                // empty and not "1" is restored afterwards.
                String sortId = this.mSort;
                this.initSortData();
                if(!StringUtils.isEmpty(sortId) && !sortId.equals("1")) {
                    this.setSort(sortId);
                }
            }

            this.allSortLeafs.add(this.initSortDataParent());
            if(!StringUtils.isEmptyList(this.subList)) {
                this.allSortLeafs.addAll(this.subList);
            }
        }

        return this.allSortLeafs;
    }

    /**
     * Builds sorts unless mSort is one of "0", "4", "5" or "6"; an empty mSort, "1" or any other
     * value triggers the build.
     */
    public void initSortId() {
        if(!StringUtils.isEmpty(this.mSort) && !this.mSort.equals("1")) {
            if(!this.mSort.equals("0") && !this.mSort.equals("4") && !this.mSort.equals("5") && !this.mSort.equals("6")) {
                this.initSortData();
            }
        } else {
            this.initSortData();
        }

    }

    /**
     * True when the sort is still the first one set and mCategoryId holds only the id, alone or
     * with a trailing comma, as updateFilterIds writes when no leaf is selected. mCategoryId must
     * be non-null.
     */
    public boolean isNotFiltered() {
        String categoryId = this.mCategoryId.trim();
        return TextUtils.equals(this.mSort, this.mDefaultSort) && (categoryId.equals(String.valueOf(this._id)) || categoryId.equals(this._id + ","));
    }

    /**
     * Ignores null or empty input. An accepted list replaces subList and clears the cached
     * allSortLeafs so that initAndGetSubsFromCategory rebuilds it.
     */
    public void setNewSubListData(List<CategoryExt.Leaf> leafList) {
        AppLog.log("CategoryExt", "setNewSubListData");
        if(leafList != null && leafList.size() > 0) {
            if(this.newSubList == null) {
                this.newSubList = new ArrayList<>();
            }

            if(this.newSubList.size() != 0 && this.presetKeys == null) {
                return;
            }

            this.newSubList.clear();
            this.newSubList.addAll(leafList);
            if(this.subList == null) {
                this.subList = new ArrayList<>();
            }

            this.subList.clear();
            this.subList.addAll(this.newSubList);
            if(this.allSortLeafs != null) {
                this.allSortLeafs.clear();
            }

            // Must run after subList is replaced, because findLeafById searches subList.
            this.setSelectLeafByPresetKeys();
            this.initAndGetSubsFromCategory();
            // Both calls rebuild selectedWordsHint; the first sets the sort, the second writes
            // mCategoryId.
            this.updateCategoryInfo(true);
            this.updateCategoryInfo(false);
        }

    }

    /**
     * Selects the branch of each non-empty, non-"0" key in order, so a later key under the same
     * parent overrides an earlier one. presetKeys is then cleared so the keys apply only once.
     */
    public void setSelectLeafByPresetKeys() {
        AppLog.log("CategoryExt", "setSelectLeafByPresetKeys");
        if(this.presetKeys != null) {
            if(!StringUtils.isEmptyList(this.presetKeys.presetKeys)) {
                Iterator iterator = this.presetKeys.presetKeys.iterator();

                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    if(!StringUtils.isEmpty(key) && !key.equals("0")) {
                        this.setSelectedLeaf(key);
                    }
                }
            }

            this.presetKeys = null;
        }

    }

    /**
     * The first id ever passed is kept as mDefaultSort; later calls leave it unchanged.
     */
    @Override
    public Category setSort(String sort) {
        if(this.mDefaultSort == null) {
            this.mDefaultSort = sort;
        }

        return super.setSort(sort);
    }

    /**
     * Ignores an empty id or the one already held. Otherwise the name is replaced only when given,
     * and _id is reparsed with -1 as the fallback. mCategoryId loses any leaf suffix until
     * updateFilterIds runs.
     */
    public void updateCategoryId(String categoryId, String categoryName) {
        if(!StringUtils.isEmpty(categoryId) && !categoryId.equals(this.catId)) {
            this.catId = categoryId;
            this.mCategoryId = categoryId;
            if(!StringUtils.isEmpty(categoryName)) {
                this.mCategoryName = categoryName;
            }

            this._id = StringUtils.toInt(this.mCategoryId, -1);
        }

    }

    /**
     * isSort true takes the sort from the sort parent's selection; false rebuilds mCategoryId from
     * the selected leaves.
     */
    public void updateCategoryInfo(boolean isSort) {
        AppLog.log("CategoryExt", "updateCategoryInfo:" + isSort);
        this.updateSelectedWordsHint();
        if(isSort) {
            this.updateSortIds();
        } else {
            this.updateFilterIds(false);
        }

    }

    /**
     * Writes mCategoryId as _id, a comma and the joined leaf ids, e.g. _id 12 with leaves 3 and 7
     * gives "12,3~7"; with no leaves it gives "12,".
     */
    public void updateFilterIds(boolean isPresetKeys) {
        this.mCategoryId = String.valueOf(this._id);
        String prefix = this.mCategoryId + ",";
        String leafIdStr;
        if(isPresetKeys) {
            leafIdStr = this.getLeafIdStrByPresetKeys();
        } else {
            leafIdStr = this.getLeafIdStrBySelectedLeafs();
        }

        this.mCategoryId = prefix + leafIdStr;
        AppLog.log("CategoryExt", "updateFilterIds: leafIdStr="+leafIdStr);
    }

    /**
     * Writes mCategoryId from the keys right away, before any leaf is selected by them.
     */
    public void updatePresetKeys(PresetKeys presetKeys) {
        AppLog.log("CategoryExt", "updatePresetKeys");
        this.presetKeys = presetKeys;
        this.updateFilterIds(true);
    }

    /**
     * Makes the sort parent's choice the current sort; does nothing until initSortDataParent has
     * linked the sorts.
     */
    public void updateSortIds() {
        if(!StringUtils.isEmptyList(this.sorts) && this.sorts.get(0).parentSub != null && this.sorts.get(0).parentSub.selectedLeaf != null) {
            this.setSort(this.sorts.get(0).parentSub.selectedLeaf.id);
        }

        AppLog.log("CategoryExt", "updateSortIds sortId:" + this.mSort);
    }

    {
        // Instance initializer: each CategoryExt gets its own four SortData objects before its
        // constructor body runs. HOT and MOVIE_HOT carry the same name string.
        HOT = new CategoryExt.SortData("0", "\u70ed\u64ad\u699c");
        FAVORABLE = new CategoryExt.SortData("4", "\u597d\u8bc4\u699c");
        NEW = new CategoryExt.SortData("5", "\u65b0\u4e0a\u7ebf");
        MOVIE_HOT = new CategoryExt.SortData("6", "\u70ed\u64ad\u699c");
    }

	public static class CatTab {
	    public String name;
	    public String page_st;
	    public int is_default;
	    public int interfaceType;
	}

	/**
	 * Node of the filter tree: leafList holds the children, parentSub the parent, and selectedLeaf
	 * the chosen child.
	 */
	public static class Leaf {
	    public String id;
	    public String name;
	    public String isDefault;
	    public String leafDes;
	    public List<CategoryExt.Leaf> leafList;
	    public CategoryExt.Leaf parentSub;
	    public CategoryExt.Leaf selectedLeaf;

	    public Leaf() {
	    }

	    public Leaf(String id, String name) {
	        this.id = id;
	        this.name = name;
	    }

	    /**
	     * Leaves are equal when the argument's id is non-empty and matches this id; otherwise
	     * identity decides.
	     */
	    @Override
	    public boolean equals(Object o) {
	        if(o instanceof CategoryExt.Leaf) {
	            CategoryExt.Leaf leaf = (CategoryExt.Leaf)o;
	            if(!StringUtils.isEmpty(leaf.id) && leaf.id.equals(this.id)) {
	                return true;
	            }
	        }

	        return super.equals(o);
	    }

	    /**
	     * Stores the first child as the choice when none is set, so reading it has a side effect;
	     * returns null when there are no children.
	     */
	    public CategoryExt.Leaf getSelectedLeaf() {
	        if(this.selectedLeaf == null && !StringUtils.isEmptyList(this.leafList)) {
	            this.selectedLeaf = this.leafList.get(0);
	        }

	        return this.selectedLeaf;
	    }

	    /**
	     * Returns the choice without that default, so a level with no choice yields null.
	     */
	    public CategoryExt.Leaf getSelectedLeafForHint() {
	        return this.selectedLeaf;
	    }
	}

	/** A sort order of the category (hot, new, favourable ...), a leaf of its sort choice. */
	public static class SortData extends CategoryExt.Leaf {
	    public SortData(String id, String name) {
	        super(id, name);
	    }
	}
}
