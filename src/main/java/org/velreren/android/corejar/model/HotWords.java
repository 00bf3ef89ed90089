/*
 * Search hot-word result with a name and an album id, each also public.
 */
package org.velreren.android.corejar.model;

/**
 * 搜索热词的结果data对象
 */

public class HotWords { 

	public String hotName ;
	
	/**
	 * Stays "-1" until setAlbumId or a direct write changes it.
	 */
	public String albumId = "-1" ;
	

	public void setHotName(String hotName){
		this.hotName = hotName;
	}
	
	public String getHotName(){
		return this.hotName;
	}
	
	public void setAlbumId(String albumId){
		this.albumId = albumId ;
	}
	
	public String getAlbumId(){
		return this.albumId;
	}

}
