/*
 * Keeps one lazily created instance, obtained through a synchronized getInstance, holding an
 * enabled flag plus the action type and stat fields that toQueryString joins into a query string.
 */
package org.teldetix.video.playstat;

public class PlayActionTracker {
	
	private boolean enabled = false;
	private String actionType;
	private String albumId;
	private String extraParams;
	private int rank = 0;
	
	private static PlayActionTracker instance;


	private PlayActionTracker() {};

	public synchronized static PlayActionTracker getInstance() {
		if(instance == null) {
			instance = new PlayActionTracker();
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
		// Example: after setActionType(true) alone, the output is
		// "usract=ctplay&aid=null&null&rank=0", because unset strings append as "null".
		sb.append("usract=").append(actionType).append("&")
		.append("aid=").append(albumId).append("&")
		.append(extraParams).append("&")
		.append("rank=").append(rank);
		return sb.toString();
	}

}
