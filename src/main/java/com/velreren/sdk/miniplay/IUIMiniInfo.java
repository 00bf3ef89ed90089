package com.velreren.sdk.miniplay;

/**
 * UI interface state definition ----- used for performing UI -----
 *
 */
public interface IUIMiniInfo {
	// UI status definition -------- Middle float window
	int TYPE_MIDDLE_VIEW_FLOAT = 3;
	// UI status definition -------- Video float window
	int TYPE_VIDEOVIEW_FLOAT = 2;
	// UI status definition -------- logo float window
	int TYPE_LOGO_FLOAT = 1;
	// UI status definition -------- Waiting to open float window -------- applicable restart link network
	int TYPE_NETEXCEPTION_VIEW_FLOAT = 4;
	//Set the UI status definition of the close button Close Mini float window
	int TYPE_FLOATCLOSESETTING_VIEW_FLOAT = 5;
	// UI status definition -------- directflow Display pop-up window
	int TYPE_DIRECTFLOW_VIEW_FLOAT = 6;
	int NO_OPERATE = -1;
	
	//Flagship launcher && Mini player UI status definition
    //TV show button whether to display is
    int TV_BUTTON_VISIBILITY = 17;	
	//Camera, single video, whether the playback progress changes into this status, to prevent invalid click event
    int PROGRESS_CHANGED = 18;  
    //Switching horizontal and vertical screens happens when the network play state truncation buffering
    int SCREEN_CHANGE_PLAY = 22; 
	//Displays in full screen state, Toast is displayed according to this state
	int NORMAL_PLAY = 23; 
}
