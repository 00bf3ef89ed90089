/*
 * Maps play modes to the integer codes 0 to 2 and back.
 */
package org.velreren.android.corejar.model;

public enum PlayMode {
	ModeCDN( 0 ), ModeIQIYI( 1 ), ModePPS( 2 );
	
	private final int value;
	private PlayMode(int value) {    
        this.value=value;    
    }
	
	public int getValue() {    
        return value;    
    } 
    
	/**
	 * Unknown codes fall back to ModeCDN: getObjectByValue(5) returns ModeCDN, the same as 0.
	 */
	public static PlayMode getObjectByValue(int code) {
		switch ( code ){
		case 0:
			return ModeCDN;
		case 1:
			return ModeIQIYI;
		case 2: 
			return ModePPS;
		default:
			return ModeCDN;
		}
	}
}
