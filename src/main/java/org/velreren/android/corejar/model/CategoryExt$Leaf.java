package org.velreren.android.corejar.model;

import java.util.List;

import org.velreren.basecore.utils.StringUtils;

/**
 * Node in the filter tree. parentSub points up, and selectedLeaf is the chosen child.
 */
public class CategoryExt$Leaf {
    public String id;
    public String name;
    public String isDefault;
    public String leafDes;
    public List<CategoryExt$Leaf> leafList;
    public CategoryExt$Leaf parentSub;
    public CategoryExt$Leaf selectedLeaf;

    public CategoryExt$Leaf() {
    }

    public CategoryExt$Leaf(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Equal when the other leaf has a non-empty id matching this one. Otherwise equality falls
     * back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof CategoryExt$Leaf) {
            CategoryExt$Leaf leaf = (CategoryExt$Leaf)o;
            if(!StringUtils.isEmpty(leaf.id) && leaf.id.equals(this.id)) {
                return true;
            }
        }

        return super.equals(o);
    }

    /**
     * When nothing is selected, the first child is picked and stored.
     */
    public CategoryExt$Leaf getSelectedLeaf() {
        if(this.selectedLeaf == null && !StringUtils.isEmptyList(this.leafList)) {
            this.selectedLeaf = this.leafList.get(0);
        }

        return this.selectedLeaf;
    }

    /**
     * Never defaults, and returns null when nothing has been chosen.
     */
    public CategoryExt$Leaf getSelectedLeafForHint() {
        return this.selectedLeaf;
    }
}
