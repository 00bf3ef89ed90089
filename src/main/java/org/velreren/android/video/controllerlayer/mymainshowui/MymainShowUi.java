/*
 * Lazily created singleton that holds one shared callback; once registered, other code can call
 * showMyMainUi on it to show the main UI.
 */
package org.velreren.android.video.controllerlayer.mymainshowui;

public class MymainShowUi {
	private static MymainShowUi _instance = null;
	public static MymainShowUi getInstance() {
		if(_instance == null){
			_instance = new MymainShowUi();
		}
		return _instance;
	}
	
	private MymainShowUi() {}
	
	

	/**
	 * Static and null until set; each call to setMyMainListenter replaces it.
	 */
	public static MymainListenter mymainListenter = null;
	public void setMyMainListenter(MymainListenter listener) {
		mymainListenter = listener;
	}
	public interface MymainListenter{
		public void showMyMainUi();
	}
	
	
}
