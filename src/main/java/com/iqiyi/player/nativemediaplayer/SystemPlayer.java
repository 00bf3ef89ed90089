/*
 * Wraps one Android MediaPlayer and forwards its events to native code, using the handler value
 * set by OnSetHandler to identify the native side. The expected order is OnSetHandler,
 * OnSetDataSource and optionally OnSetWindow, then OnStart, which configures the player and
 * prepares it asynchronously. Playback begins only when OnResume calls start, normally after
 * onPrepared has been forwarded. The system_player_stopped flag is shared by the controls and
 * every callback. OnStop, OnRelease and onError set it, and only a successful OnStart clears it.
 * OnStop and OnRelease free the MediaPlayer, and OnStart builds a new one when needed.
 */
package com.iqiyi.player.nativemediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

public class SystemPlayer implements MediaPlayer.OnBufferingUpdateListener,
MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
	/**
	 * Null after OnStop or OnRelease; OnStart then creates a fresh instance and registers the same
	 * listeners on it.
	 */
	private MediaPlayer   system_player = null;
	/**
	 * Set only in onPrepared, and only when the callback is forwarded; OnInitialize, OnStop and
	 * OnRelease clear it, and OnCurrentPosition depends on it.
	 */
	private boolean system_player_prepared = false;
	/**
	 * While true, every callback is dropped and pause, resume and seek do nothing.
	 */
	private boolean system_player_stopped = false;
	/**
	 * Stored as percents and scaled by 0.01 to the 0.0–1.0 range that setVolume takes, so 100
	 * gives 1.0f and 50 gives 0.5f. OnSetMute and OnStart reapply them.
	 */
	private int volume_left_ = 100;
    private int volume_right_ = 100;
    /**
     * Compared in onInfo only to choose a log line; every info code is still forwarded.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public SystemPlayer()
	{
 
        Log.d(TAG, "SystemPlayer Constructer "+this);
		// Registering this object for every listener routes all player events through the handlers
		// below, and reset leaves the player idle until OnStart supplies a source.
		system_player = new MediaPlayer();
        system_player.setOnPreparedListener(this);
        system_player.setOnBufferingUpdateListener(this);
        system_player.setOnCompletionListener(this);
       system_player.setOnErrorListener(this);
       system_player.setOnInfoListener(this);
        system_player.setOnSeekCompleteListener(this);
        system_player.setOnVideoSizeChangedListener(this);
        system_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        system_player.reset();
	}
	
	/**
	 * Opaque value passed back to every native callback; while it is 0, no callback reaches native
	 * code.
	 */
	private long handler = 0; 
	private String TAG = "SystemPlayer JAVA";
	private String uri ;
	private native void 	native_NativeOnBufferingUpdate(long handler,int percent);
	private native void		native_NativeOnCompletion(long handler);
	private native void		native_NativeOnError(long handler, int what, int extra);
	private native void		native_NativeOnInfo(long handler, int what, int extra);
	private native void		native_NativeOnPrepared(long handler);
	private native void		native_NativeOnSeekComplete(long handler);
	private native void		native_NativeOnVideoSizeChanged(long handler,int w,int h);
	
	/**
	 * Returns -1 when there is no player, or it is unprepared or stopped, and 0 if
	 * getCurrentPosition throws; otherwise it returns the player's position in milliseconds.
	 */
	public  int OnCurrentPosition()
	{
		int time = -1;
		if(system_player != null && system_player_prepared && !system_player_stopped)
         {
        	 time = 0;
        	 try{
        		 time = system_player.getCurrentPosition();
        	 }
        	 catch(Exception e)
        	 {
        		 
        	 }
 		}
		return time;
	}
	/**
	 * Clears the prepared flag, surface and source, so the next OnStart needs a new
	 * OnSetDataSource; the handler and player are left as they are.
	 */
	public  void OnInitialize()
	{
		system_player_prepared = false;
        system_media_player_surface_holder_ = null;
		uri = null;
	}
	
	public  void OnPause()
	{
		try{
			if(system_player!=null&&system_player.isPlaying()&&!system_player_stopped)
			{
				system_player.pause();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Unlike OnStop, this skips stop() and also zeroes the handler, so no event reaches native
	 * code again until OnSetHandler is called.
	 */
	public  void OnRelease()
	{
		if(system_player != null)
		{

			if(system_player != null){
				try{
				// Set before release so that any callback arriving meanwhile is dropped.
				system_player_stopped = true;
				 system_player.release();
		         system_media_player_surface_holder_ = null;
		         system_player = null;
				}catch(Exception e){}
			}
		} 

		system_player_prepared = false;
		handler = 0;
		Log.d(TAG, "this player has been released :" + this + "  " + system_player_stopped);
	}
	
	/**
	 * Only returns the player to idle; the flags are untouched, so prepared may stay true.
	 */
	public  void OnReset()
	{
		if(system_player != null)
		{
         	system_player.reset(); 
		}
	}
	
	public  void OnResume()
	{
 	     try {
             	if(system_player!=null&&!system_player_stopped){
             		Log.d(TAG, "OnResume ...............");
            	system_player.start();
             	}
         } catch (Exception e) {
             e.printStackTrace();
         } 
	}
	
	public  void OnSeekTo(int time)
	{
	       try {
             	if(system_player!=null&&!system_player_stopped){
            	Log.d(TAG, "OnSeekTo ( " + time + ")");
               system_player.seekTo(time);
             	}
         } catch (Exception e) {
             e.printStackTrace();
         } 
	}
 
 
	
	/**
	 * Only stores the source; it is applied by the next OnStart.
	 */
	public  void OnSetDataSource(String dataSource)
	{
		Log.d(TAG, "OnSetDataSource : " + dataSource+" " + this );
		this.uri = dataSource;
	}
	
	public  void OnSetHandler(long handler1)
	{
		Log.d(TAG, "OnSetHandler " + handler1+" " + this );
 
		this.handler = handler1;
	}
	
	/**
	 * Unmuting restores the stored percent volumes, whatever values were set before muting.
	 */
	public  void OnSetMute(boolean mute)
	{
 		if(system_player != null)
 		{
 	        if(mute)
 	           system_player.setVolume(0, 0);
 	        else
 	           system_player.setVolume((float)volume_left_*0.01f, (float)volume_right_*0.01f);
 		}
 
	}
	
	/**
	 * Takes right before left, but setVolume takes left first; OnSetVolume(80, 40) calls
	 * setVolume(0.4f, 0.8f).
	 */
	public  void OnSetVolume(int right, int left)
	{
 		this.volume_right_ = right;
		this.volume_left_ = left;
 		if(system_player != null)
 		{
		    system_player.setVolume((float)left*0.01f, (float)right*0.01f);
	     	}
	}
	
	
	   /**
	    * Kept so that OnStart can attach it to a reset or newly created player.
	    */
	   private SurfaceHolder system_media_player_surface_holder_;
	/**
	 * A null window pauses playback without detaching the display; the holder is stored even when
	 * there is no player, and a non-null window that is not a SurfaceHolder throws
	 * ClassCastException.
	 */
	public  void OnSetWindow(Object window)
	{
 
 		if(system_player != null)
 		{	 
	        if(window != null)
	        {
	            Log.d(TAG, "OnSetWindow : " + window);
	            system_player.setDisplay((SurfaceHolder) window);
	        } else {
	        	OnPause();
	        } 
 		}
		system_media_player_surface_holder_ = (SurfaceHolder) window;

	}
	
	public  void OnStart()
	{
  
         // Recreates the player that OnStop or OnRelease freed; the audio stream type is set in
         // the setup below.
         if(system_player == null)
         {
        	  Log.d(TAG, "OnStart new systemplayer  " );
     		system_player = new MediaPlayer();
            system_player.setOnPreparedListener(this);
            system_player.setOnBufferingUpdateListener(this);
            system_player.setOnCompletionListener(this);
            system_player.setOnErrorListener(this);
           
            system_player.setOnInfoListener(this);
            system_player.setOnSeekCompleteListener(this);
            system_player.setOnVideoSizeChangedListener(this);
          
         }

	     if(system_player!=null&&uri!=null){
         try {
        
        	 Log.d(TAG, "OnStart : " + uri +"  "+ this );
        	 // setDataSource is accepted only in the idle state, so the player is reset first,
        	 // even if it is new.
        	 system_player.reset();
             system_player.setLooping(false);
             system_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
             system_player.setDataSource(uri);
             if(system_media_player_surface_holder_ != null)
                system_player.setDisplay(system_media_player_surface_holder_);
             else
            	 Log.d(TAG, "OnSetWindow22 : "+system_media_player_surface_holder_);
             system_player.setVolume((float)volume_left_*0.01f, (float)volume_right_*0.01f);
             system_player.prepareAsync();
             // Cleared only after every setup call has succeeded, so the callbacks from this
             // preparation pass the gate.
             system_player_stopped = false;
         } catch (Exception e) {
             e.printStackTrace();
             // Any setup failure reaches native code as MEDIA_ERROR_UNKNOWN with extra 0, and only
             // when a handler is set.
             if (handler!=0)
            	 native_NativeOnError(handler, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
         } 
	     }
	}
	
	public  void  OnStop() 
	{
		 if(system_player != null)
		 { 
			if(system_player != null){
				  Log.d(TAG, "OnStop ...............");
			   try{
				   system_player_stopped = true;
				  // Caught on its own so that release still runs when stop is illegal in the
				  // current state.
				  try{ system_player.stop(); }catch(IllegalStateException e){ Log.d(TAG, String.valueOf(e.getMessage())); }
	           	 system_player.release();
		         system_media_player_surface_holder_ = null;
		         system_player = null; 
			   }catch(Exception e){
				   Log.d(TAG, String.valueOf(e.getMessage()));
			   }
			}
		 }
		 system_player_prepared = false;
	}
	

     /**
      * Like every callback below, this forwards only when the handler is nonzero and the player is
      * not stopped; the earlier checks just log.
      */
     public void onBufferingUpdate(MediaPlayer arg0, int percent) {
    	 if(arg0==null){
    		 Log.d(TAG, "onBufferingUpdate MediaPlayer is null" );
    	 }
    	 if(system_player_stopped){
    		 Log.d(TAG, "onBufferingUpdate stopped" );
    	 }
    	 if (handler!=0&& ! system_player_stopped) {
        	Log.d(TAG, "onBufferingUpdate ... " + this + " : " + percent + "% handler: " + handler);
         	native_NativeOnBufferingUpdate(handler, percent);
         }
     }
     public void onCompletion(MediaPlayer arg0) {
    	 if(system_player_stopped){
    		 Log.d(TAG, "onCompletion stopped" );
    	 }
    	 if (handler!=0&& !system_player_stopped) {
        	 Log.d(TAG, "onCompletion ... " + this);
         	native_NativeOnCompletion(handler); 
         }
     } 

     public boolean onError(MediaPlayer arg0, int what, int extra) {
       	 Log.d(TAG, "onError ... " + this +"system_player: " +system_player+" arg0 :"+arg0+ " system_player_stopped "+system_player_stopped+"handler "+handler);
       	if(system_player_stopped){
    		 Log.d(TAG, "onError stopped" );
    	 }
    	if (handler!=0&& !system_player_stopped) {
    		 Log.d(TAG, "onError ... " + this);
    		 // Marked stopped before native code is told, so later events from the failed player
    		 // are dropped. Returning true tells MediaPlayer the error was handled, so
    		 // onCompletion is not called.
    		 system_player_stopped = true;
         	native_NativeOnError(handler,what,extra); 
         }
       	
           return true;
     }
     public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
    	 if(system_player_stopped){
    		 Log.d(TAG, "onInfo stopped" );
    	 }
       	if (handler!=0&& !system_player_stopped) {
       		Log.d(TAG, "onInfo ... "+this + " arg1 " + arg1+" arg2 " + arg2);
       		switch (arg1) {
			case MEDIA_INFO_BUFFERING_START:
				Log.d(TAG, "MEDIA_INFO_BUFFERING_START ......");
				break;

			case MEDIA_INFO_BUFFERING_END:
				Log.d(TAG, "MEDIA_INFO_BUFFERING_END ......");
				break;

			default:
				break;
			}
        	native_NativeOnInfo(handler, arg1, arg2); 
         }
           return true;
     }
     public void onPrepared(MediaPlayer arg0) {

    	 if(system_player_stopped){
    		 Log.d(TAG, "onPrepared stopped" );
    	 }
    	 if (handler!=0&& !system_player_stopped) {
        // Without a handler, this stays false and OnCurrentPosition keeps returning -1.
        system_player_prepared = true;
        Log.d(TAG, "onPrepared ... "+this);
        	native_NativeOnPrepared(handler); 
         }
     } 
     public void onSeekComplete(MediaPlayer arg0) {
    	 
    	 if(system_player_stopped){
    		 Log.d(TAG, "onSeekComplete stopped" );
    	 }
    	 if (handler!=0&& !system_player_stopped) {
        	native_NativeOnSeekComplete(handler); 
         }
     } 
  
     public void onVideoSizeChanged(MediaPlayer arg0, int w, int h) {
 
    	 if(system_player_stopped){
    		 Log.d(TAG, "onVideoSizeChanged stopped" );
    	 }
    	 if (handler!=0&& !system_player_stopped) {
        	 Log.d(TAG, "onVideoSizeChanged ... "+this);
          	native_NativeOnVideoSizeChanged(handler,w,h); 
         }
     }

 

}
