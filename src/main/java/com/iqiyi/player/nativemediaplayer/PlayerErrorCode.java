/*
 * Lists playback error codes grouped by numeric range and converts them both ways between enum and
 * int. Each constant stores its code, and getValue returns it. getObjectByValue searches a switch
 * with one case for each of the 25 constants, so every constant comes back from its own code. An
 * int that matches no constant does not produce null.
 */
package com.iqiyi.player.nativemediaplayer;

//error code for movie
public enum PlayerErrorCode
{
	Error_Code_Vd_Time_Out(101),
	Error_Code_Vd_Acc_Failed(102),
	Error_Code_Vd_Data_Error(103),
	Error_Code_Vd_Unauthorize(104),
	Error_Code_Vd_Data_Logic_Erorr(105),
	
	//authorize error
	Error_Code_Authorize_Timeout(501),
	Error_Code_Authorize_Exception(502),
	Error_Code_Authorize_Data_Error(503),
	Error_Code_Authorize_Unauthorize(504),
	
	Error_Code_Unauthorize_Movie(1000),//movie is unauthorize
	
	//schedule error
	Error_Code_Schedule_Timeout(3201),//schedule timeout
	Error_Code_Schedule_Error(3202),//schedule error 
	Error_Code_Schedule_Data_Error(3203),//schedule return data error 
	
	//network and stream error
	Error_Code_Network_Timeout(4011),
	Error_Code_Network_Error(4012),
	Error_Code_Video_Data_Error(4016),
	Error_Code_Qsv_Init_Error(4017),
	Error_code_live_error(4018),
	Error_code_live_connect_error(4019),
	Error_code_live_read_error(4020),
	Error_code_live5_error(4021),
	Error_code_p2p_error(8100),
	Error_code_fatal_error(655360),//puma meet critical error
	Error_code_local_render_error(655361),
	
	//error code of data provider
	Error_Code_Dataprovider_Parse_Data_Failed(5001),
	Error_Code_Dataprovider_Get_Key_Failed(5002),
	Error_Code_Dataprovider_Get_Dv_Error(5004),
	
	//p2p error code
	Error_Code_P2p_Badly_Work(9999);

	/**
	 * The code sent to or received from the native side; fixed per constant.
	 */
	private final int value;
    private PlayerErrorCode(int value) 
    {
            this.value = value;
    }
    
    /**
     * Case order does not follow declaration order, and it does not need to; for example 4019
     * gives Error_code_live_connect_error.
     */
    public static PlayerErrorCode getObjectByValue(int value)
    {
    	PlayerErrorCode obj = null;
    	switch(value)
    	{
    	case 101:
    		obj = Error_Code_Vd_Time_Out;
    		break;
    	case 102:
    		obj = Error_Code_Vd_Acc_Failed;
    		break;
    	case 103:
    		obj = Error_Code_Vd_Data_Error;
    		break;
    	case 104:
    		obj = Error_Code_Vd_Unauthorize;
    		break;
    	case 105:
    		obj = Error_Code_Vd_Data_Logic_Erorr;
    		break;
    	case 501:
    		obj = Error_Code_Authorize_Timeout;
    		break;	
    	case 502:
    		obj = Error_Code_Authorize_Exception;
    		break;
    	case 503:
    		obj = Error_Code_Authorize_Data_Error;
    		break;
    	case 504:
    		obj = Error_Code_Authorize_Unauthorize;
    		break;
    	case 3201:
    		obj = Error_Code_Schedule_Timeout;
    		break;
    	case 3202:
    		obj = Error_Code_Schedule_Error;
    		break;	
    	case 3203:
    		obj = Error_Code_Schedule_Data_Error;
    		break;
    	case 4011:
    		obj = Error_Code_Network_Timeout;
    		break;
    	case 4012:
    		obj = Error_Code_Network_Error;
    		break;
    	case 4016:
    		obj = Error_Code_Video_Data_Error;
    		break;	
    	case 5001:
    		obj = Error_Code_Dataprovider_Parse_Data_Failed;
    		break;
    	case 4017:
    		obj = Error_Code_Qsv_Init_Error;
    		break;
    	case 4018:
    		obj = Error_code_live_error;
    		break;
    	case 4019:
    		obj = Error_code_live_connect_error;
    		break;
    	case 4020:
    		obj = Error_code_live_read_error;
    		break;
    	case 4021:
    		obj = Error_code_live5_error;
    		break;    
    	case 8100:
    		obj = Error_code_p2p_error;
    		break;   
    	case 655360:
    		obj = Error_code_fatal_error;
    		break;  
    	case 9999:
    		obj = Error_Code_P2p_Badly_Work;
    		break;
    	case 655361:
    		obj = Error_code_local_render_error;
    		break;  
    	case 1000:
    		obj = Error_Code_Unauthorize_Movie;
    		break;
    	case 5002:
    		obj = Error_Code_Dataprovider_Get_Key_Failed;
    		break;
    	case 5004:
    		obj = Error_Code_Dataprovider_Get_Dv_Error;
    		break;
    	// Any other int, 0 and negatives included, becomes Error_Code_Vd_Time_Out; for example
    	// 4013 returns the same constant as 101, so callers cannot tell the two apart.
    	default:
    		obj = Error_Code_Vd_Time_Out;
    		break;
    	}
    	return obj;
    }
    
    
    public int getValue()
    {
        return value;
    }	
}
