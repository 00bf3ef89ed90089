/*
 * Lists the P2P module kinds, each carrying the int value the native side uses.
 */
package com.iqiyi.player.nativemediaplayer;

//Enum of p2p type
public enum P2PType
{
	P2PType_HCDN(0),
	P2PType_IQIYI(1),
	P2PType_PPS(2),
	P2PType_LIVE(3);
	
	private final int value;
    private P2PType(int value) 
    {
            this.value = value;
    }
    public int getValue()
    {
        return value;
    }	
}
