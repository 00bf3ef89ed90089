/*
 * Name and id pair for a search tag; the fields are public, so the accessors are optional and do
 * no checks.
 */
package org.velreren.android.corejar.model;

public class SearchTag {
	public String tagname;
	public String tagid;
	public void setTagName(String tagname){
		this.tagname = tagname;
	}
	public String getTagName(){
		return tagname;
	}
	public void setTagId(String tagid){
		this.tagid = tagid;
	}
	public String getTagId(){
		return tagid;
	}
}
