/*
 * Lists the player and source kinds with their int codes and maps ints back to constants.
 */
package com.iqiyi.player.nativemediaplayer;

//2:pps;3:m3u8;4:mp4;5:直播;6:本地;7:其他pfvs
//8:自定义uri--cloudvideo 9:自定义uri--cloudqsv

public enum PlayerType
{
	AT_Unknown(0),
	AT_IQIYI(1),
	AT_PPS(2),
	AT_M3U8(3),
	AT_MP4(4),
	AT_LIVE(5),
	AT_LOCAL(6),
	AT_PFVS(7),
	AT_CLOUDVIDEO(8),
    AT_CLOUDQSV(9),
    AT_HLS(10);
	
	private final int value;
    private PlayerType(int value) 
    {
            this.value = value;
    }
    
    /**
     * Values 1 through 10 map to their own constants. Zero and every value outside that range fall
     * to AT_Unknown, so the lookup never returns null.
     */
    public static PlayerType getObjectByValue(int value)
    {
    	PlayerType obj = null;
    	switch(value)
    	{
    	case 1:
    		obj = AT_IQIYI;
    		break;
    	case 2:
    		obj = AT_PPS;
    		break;
    	case 3:
    		obj = AT_M3U8;
    		break;
    	case 4:
    		obj = AT_MP4;
    		break;
    	case 5:
    		obj = AT_LIVE;
    		break;
    	case 6:
    		obj = AT_LOCAL;
    		break;
    	case 7:
    		obj = AT_PFVS;
    		break;
    	case 8:
    		obj = AT_CLOUDVIDEO;
    		break;	
    	case 9:
    		obj = AT_CLOUDQSV;
    		break;
    	case 10:
    		obj = AT_HLS;
    		break;   		    		    		    		    		    		    		    		
    	default:
    		obj = AT_Unknown;
    		break;
    	}
    	
    	return obj;
    }
    
    public int getValue()
    {
        return value;
    }	
}
