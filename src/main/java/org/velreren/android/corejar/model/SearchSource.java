/*
 * Describes where a search comes from through type, app_type and backTo. Each subclass constructor
 * runs the base constructor first, which sets 0, 1 and 1, then overwrites what it needs.
 * getWhereForType builds a query condition from a type code.
 */
package org.velreren.android.corejar.model;

public class SearchSource {
    private static final int SEARCH_SOURCE_TYPE_CATEGORY_BASE = 501;
    public static final int SEARCH_SOURCE_TYPE_DEFAULT = 0;
    public static final int SEARCH_SOURCE_TYPE_GAME = 1;
    
    public int type;
    public int app_type;
    public int backTo;
    public static final int SEARCH_SOURCE_TYPE_APP = 4;

    public SearchSource() {
        this.type = 0;
        this.app_type = 1;
        this.backTo = 1;
    }

    /**
     * Ignores value and always returns false.
     */
    public static boolean getDBType(int value) {
        return false;
    }

    /**
     * With Key "t", type 0 gives "t!='1' and t!='4'", which leaves out the game and app codes;
     * type 4 gives "t='4'". Key is put into the text as it is.
     */
    public static String getWhereForType(String Key, int type) {
        if (type == SEARCH_SOURCE_TYPE_DEFAULT) {
            return new StringBuilder(String.valueOf(Key)).append("!='1' and ").append(Key).append("!='4'").toString();
        }
        return new StringBuilder(String.valueOf(Key)).append("='").append(type).append("'").toString();
    }
    
    public static class SearchSourceCategory  extends SearchSource{
	public int categoryId;
	/**
	 * Only ids 1, 2, 4 and 6 change type, to 501 plus the id; for example 4 gives 505. Other ids
	 * keep type 0.
	 */
	public SearchSourceCategory(int categoryId){
	    this.categoryId=categoryId;
	    if (categoryId == SearchSource.SEARCH_SOURCE_TYPE_GAME || categoryId ==2 || categoryId ==6 || categoryId ==4) {
		this.type=SEARCH_SOURCE_TYPE_CATEGORY_BASE + categoryId;
	    }
	}
    }
    
    public static class SearchSourceAppStore extends SearchSource{
	/**
	 * Keeps backTo at 1 from the base constructor.
	 */
	public SearchSourceAppStore(){
	    this.type = SEARCH_SOURCE_TYPE_GAME;
            this.app_type = 2;
	}
    }
    
    public static class SearchSourceApp extends SearchSource{
	public SearchSourceApp(){
	    this.type = SEARCH_SOURCE_TYPE_APP;
	    this.app_type =  SEARCH_SOURCE_TYPE_APP;
	}
    }
}
