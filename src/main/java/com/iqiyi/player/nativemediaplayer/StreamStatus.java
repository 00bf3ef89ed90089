/*
 * Lists stream states as ints 0 to 4 for exchange with the native side; there is no reverse
 * lookup.
 */
package com.iqiyi.player.nativemediaplayer;

//corresponding to puma stream state 
public enum StreamStatus
{
	StreamStatus_Unknown(0),
	StreamStatus_Idle(1),
	StreamStatus_Running(2),
	StreamStatus_Paused(3),
	StreamStatus_Stoped(4);
	
	/**
	 * The number the native side uses for this state.
	 */
	private final int value;
    private StreamStatus(int value) 
    {
            this.value = value;
    }
    public int getValue()
    {
        return value;
    }	
}
