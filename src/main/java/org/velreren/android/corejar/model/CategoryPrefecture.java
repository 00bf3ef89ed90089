/*
 * Plain holder for a named group of CategoryExt entries, with its row count kept as text.
 */
package org.velreren.android.corejar.model;

import java.util.List;

public class CategoryPrefecture {
    public String id;
    public String name;
    public List<CategoryExt> catList;
    public String numOfRow;
}
