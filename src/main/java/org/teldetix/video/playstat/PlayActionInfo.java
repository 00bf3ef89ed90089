/*
 * Lazily creates one shared holder of play-action statistics and renders its fields as a query
 * string; getInstance is synchronized, so concurrent first calls still yield a single instance.
 */
package org.teldetix.video.playstat;

public class PlayActionInfo {
	
	private boolean enabled = false;
	private String actionType;
	private String albumId;
	private String extraParams;
	private int rank = 0;
	
	private static PlayActionInfo instance;

	private PlayActionInfo() {};
	
	public synchronized static PlayActionInfo getInstance() {
		if(instance == null) {
			instance = new PlayActionInfo();
		}
		return instance;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setActionType(boolean isShark) {
		if(isShark) {
			actionType = "ctplay";
		} else {
			actionType = "userclick";
		}
	}
	
	public boolean getEnabled() {
		return enabled;
	}
	
	public String toQueryString() {
		StringBuffer sb = new StringBuffer();
		// Unset string fields are appended as the text "null"; with only setActionType(false)
		// called, the result is "usract=userclick&aid=null&null&rank=0".
		sb.append("usract=").append(actionType).append("&")
			.append("aid=").append(albumId).append("&")
			.append(extraParams).append("&")
			.append("rank=").append(rank);
		return sb.toString();
	}
	
}
