/*
 * Bridges the IQiyiMediaPlayer interface to a native player library through JNI. The static
 * methods load the native libraries, either from paths in a JSON map or from the app's library
 * path, and then set state that the whole process shares. The libraries must be loaded, as
 * InitializeIQiyiPlayer does, before any native method here runs, the constructor included. Each
 * instance holds one native handle and passes it to every per-instance call, converting enums to
 * and from ints and dropping calls that get null arguments. Initialize records the codec type that
 * SetWindow later uses to choose a render path, and a static handle tracks one offline download
 * server for all instances.
 */
package com.iqiyi.player.nativemediaplayer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.iqiyi.player.nativemediaplayer.loader.IDownloadCreator;
import com.iqiyi.player.nativemediaplayer.loader.impl.DownloadCreator;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class NativeMediaPlayer implements IQiyiMediaPlayer
{  
    /**
     * Handle returned by native_CreateNativeMediaPlayer and passed as the first argument to every
     * per-instance native call; only the constructor assigns it.
     */
    private long native_media_player = 0; 
    /**
     * Last holder given to SetWindow, returned as-is by GetWindow; null until SetWindow runs.
     */
    private SurfaceHolder surface;
    /**
     * Copied from the settings in Initialize, so Initialize must run before SetWindow for the
     * render path to match; while null, SetWindow takes its final branch.
     */
    private CodecType codec_type;
    /**
     * Ad countdown read right after native_Start; stays 0 until Start runs.
     */
    private int ads_total_duration = 0;
    //constructor of java mediaplayer create native mediaplayer
	public NativeMediaPlayer()
	{
		//CreateNativeMediaPlayer create an indicate of video, return long for 64Bit OS
		native_media_player =  native_CreateNativeMediaPlayer();
	}
    
	//Interface of check whether the player is supported
	public static boolean IsSupported()
	{
		// Answers true with no native call.
		return true;
	}
	
	//Interface of init player
	public static void InitializeIQiyiPlayer(PlayerInitParam param)
	{   //when the force_load marker exists on external storage and a debugger is attached, load the libraries from its puma folder
	    // Failures here are only printed, so initialization still goes on with whatever
	    // module_path_json the caller passed.
	    File file = null;
	    boolean exists = false;
	    try {
	        file = new File(android.os.Environment.getExternalStorageDirectory() + "/puma/force_load");
	        // Both conditions are needed: the marker file alone does not switch paths unless a
	        // debugger is attached.
	        exists = file.exists() && android.os.Debug.isDebuggerConnected();
	        if(exists)
	        {
	        	Log.v("CLog","forceload from sdcard detected");
	        	// The folder path ends with a slash, so each value below is that folder plus the
	        	// bare file name.
	        	String str = android.os.Environment.getExternalStorageDirectory() + "/puma/";
	        	try {
					// Replaces any map the caller supplied, so every library is then taken from
					// the external folder.
					param.module_path_json =
		        			new JSONStringer()
		        			.object()
		        			.key("libffmpeg-armv6-vfp.so").value(str+"libffmpeg-armv6-vfp.so")
		        			.key("libffmpeg-armv7-neon.so").value(str+"libffmpeg-armv7-neon.so")
		        			.key("libiqiyi_media_player.so").value(str+"libiqiyi_media_player.so")
		        			.key("libmediacodec.so").value(str+"libmediacodec.so")
		        			.key("libsf_23.so").value(str+"libsf_23.so")
		        			.key("libsf_40.so").value(str+"libsf_40.so")
		        			.key("libsf_43.so").value(str+"libsf_43.so")
		        			.key("libHCDNClientNet.so").value(str+"libHCDNClientNet.so")
		        			.key("liblivenet5.so").value(str+"liblivenet5.so")
		        			.key("libvodnet.so").value(str+"libvodnet.so")
		        			.endObject()
		        			.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
		Log.v("CLog","loading puma list: " + param.module_path_json);
	    // A null or empty map falls back to System.loadLibrary, which searches the app's own
	    // library path for libmediacodec.so and libiqiyi_media_player.so.
	    if(param.module_path_json != null && !param.module_path_json.isEmpty())
	    {
	    	try {
				// The map must hold both keys read below: if either is missing or the text is not
				// JSON, getString or the parser throws, nothing is loaded here, and the native
				// init below still runs.
				JSONObject jsonobj = new JSONObject(param.module_path_json);
				String mediacodecpath = jsonobj.getString("libmediacodec.so");
				String pumapath = jsonobj.getString("libiqiyi_media_player.so");
				// In both branches the mediacodec library is loaded before the player library.
				System.load(mediacodecpath);
				System.load(pumapath);				
			} catch (JSONException e) {
				System.out.println("Jsons parse error !");
				e.printStackTrace();
			}
	    }
	    else
	    {
			//load puma library
			System.loadLibrary("mediacodec");
			System.loadLibrary("iqiyi_media_player");	    	
	    }
		// Runs only after the loading step, since its native code comes from the libraries just
		// loaded.
		native_InitializeIQiyiPlayer(param);
	}
	
	//Interface of unint player
	public static void UnInitializeIQiyiPlayer()
	{
		native_UnInitializeIQiyiPlayer();
	}
	
	//Interface of set player state
	public static void SetPumaState(String jsonString)
	{
		native_SetPumaState(jsonString);
	}
	
	//Interface of set domain from outside
	public static void SetDomain(String name) 
	{
		native_SetDomain(name);
	}
	
	//Interface of set logger level
	public static void SetLoggerLevel(int level)
	{
		native_SetLoggerLevel(level);
	}
	
	//Interface of initialize the p2p library
	public static boolean InitilizeP2PModule(P2PEnvironment param)
	{
		return native_InitilizeP2PModule(param);
	} 
	
	//Interface of uninitialize the p2p library
	public static void UninitilizeP2PModule()
	{
		native_UninitilizeP2PModule();
	}
	
	//Interface of get puma library version
	public static String GetVersion()
	{
		return native_GetVersion();
	}
	
	//Interface of get ad sdk library info
	public static String GetADSDKInfo()
	{
		return native_GetADSDKInfo();
	}
	
	//Interface of to set state of ad sdk
	public static int SetADSDKState(String config)
	{
		// -1 is returned for a null or empty config, which never reaches the native side.
		int ver = -1;
		if(config != null && !config.isEmpty())
		{
			ver = native_SetADSDKState(config);
		}
		return ver;
	}
	
	//Interface of to clear rendering buffer
	@Override
	public void ClearSurface()
	{
		native_ClearSurface(native_media_player);
	}
	
	//Interface of initialize the player instance
	@Override
	public boolean Initialize(Environment env, Settings setting,
			UserInfo user_info, IPlayerHandler handler, Context context) 
	{
		codec_type = setting.codec_type;
		// The && short-circuits: if native_Initialize fails, native_SetContext is never called and
		// the result is false.
		return (native_Initialize(native_media_player,env,setting,user_info,handler) && native_SetContext(native_media_player, context));
	}

	@Override
	public void Retry() 
	{
		// The int that native_Retry returns is dropped.
		native_Retry(native_media_player);
	}

	@Override
	public void PrepareMovie(MovieInitParams init_params)
	{
		// A null parameter object is ignored, so nothing is prepared.
		if(init_params != null)
		{	
			native_PrepareMovie(native_media_player,init_params);
		}
	}
	
	//next movie init params
	@Override
	public void SetNextMovie(MovieInitParams init_params)
	{
		if(init_params != null)
		{
			native_SetNextMovie(native_media_player,init_params);
		}		
	}
	
	@Override
	public void PrepareMovie(String movie_info)
	{
		if(movie_info != null)
		{
			// The string overload goes to a separate native entry point from the object overload
			// above.
			native_PrepareMovie2(native_media_player, movie_info);
		}
	}
	
	//not supported by this player
	@Override
	public void SetNextMovie(String init_params) 
	{
	}

	@Override
	public void Start() 
	{
		native_Start(native_media_player);
		//record the total ad duration at start
		ads_total_duration = native_GetAdCountDown(native_media_player);
	}

	@Override
	public void Stop()
	{
		native_Stop(native_media_player);
	}
    
	@Override
	public void Pause(boolean pause_audio) 
	{
		native_Pause(native_media_player, pause_audio);
	}
	
	@Override
	public void Resume() 
	{
		native_Resume(native_media_player);
	}

	@Override
	public void Logout() 
	{
		native_Logout(native_media_player);
	}

	@Override
	public void Login(UserInfo user_info) 
	{
		if(user_info != null)
		{
			native_Login(native_media_player,user_info);
		}
	}
	@Override
	public int GetEndStateReason() 
	{
		return native_GetEndStateReason(native_media_player);
	}

	@Override
	public void Release() 
	{
		// Only the native side is told to release; the Java handle keeps its value.
		native_Release(native_media_player);
	}

	//Interface of set video scale
	@Override
	public void SetVideoScale(VideoScale scale)
	{
		if(scale != null)
		{	
			native_SetVideoScale(native_media_player,scale.getValue());
		}		
	}
	
	//Interface of get video scale
	@Override
	public VideoScale GetVideoScale()
	{
		int reason = native_GetVideoScale(native_media_player);
		// The native int is converted back to a VideoScale through the enum's lookup.
		return VideoScale.getObjectByValue(reason);
	}
	
	//Interface of get video info
	@Override
	public VideoInfo GetVideoInfo()
	{
		VideoInfo video_info = native_GetVideoInfo(native_media_player);
		return video_info;
	}
	
	@Override
	public String GetMovieJSON()
	{
		return native_GetMovieJSON(native_media_player);
	}
	
	@Override
	public String GetVIJSON()
	{
		return native_GetVIJSON(native_media_player);
	}
	
	@Override
	public String GetLog()
	{
		// The log comes from a native call that does not take the player handle.
		return native_GetLog();
	}

	@Override
	public int GetCurrentTime() 
	{
		return native_GetCurrentTime(native_media_player);
	}

	@Override
	public int GetDuration() 
	{
		return native_GetDuration(native_media_player);
	}

	@Override
	public int SeekTo(int target) 
	{
		return native_SeekTo(native_media_player,target);
	}

	@Override
	public int GetState() 
	{
		return native_GetState(native_media_player);
	}

	//Interface of to set play params by json
	public void SetPlayParams(String param)
	{
		native_SetPlayParams(native_media_player,param);
	}
	
	//Interface of get current bitstream
	@Override
	public BitStream GetCurrentBitStream()
	{
		int stream = native_GetCurrentBitStream(native_media_player);
		return BitStream.getObjectByValue(stream);
	}

	@Override
	public BitStream[] GetBitStreams(AudioTrackLanguage lang) 
	{
		// A null language returns null instead of an empty array.
		if(lang == null)
		{
			return null;
		}
		
		int[] strream_int_list = native_GetBitStreams(native_media_player,lang.getValue());
		
		// A null array from the native side is also passed on as null.
		if(strream_int_list == null)
		{
			return null;
		}
		
		// The result keeps the native order and length; for example native [2, 4] becomes two
		// entries, BitStream.getObjectByValue(2) then BitStream.getObjectByValue(4).
		BitStream[] stream_list = new BitStream[strream_int_list.length];
		
		for(int i = 0 ; i < strream_int_list.length ; i++)
		{
			stream_list[i] = BitStream.getObjectByValue(strream_int_list[i]);
		}
		
		return stream_list;
	}

	@Override
	public void SwitchBitStream(BitStream bitstream) 
	{
		if(bitstream == null)
		{
			return;
		}
		
		native_SwitchBitStream(native_media_player,bitstream.getValue());
	}

	@Override
	public AudioTrackLanguage[] GetAudioTracks() 
	{
		int[] lang_value_list = native_GetAudioTracks(native_media_player);
		
		// Each native language value becomes one enum entry, in the same order.
		AudioTrackLanguage[] languages = new AudioTrackLanguage[lang_value_list.length];
		
		for(int i = 0 ; i < lang_value_list.length ; i++)
		{
			languages[i] = AudioTrackLanguage.getObjectByValue(lang_value_list[i]);
		}
		
		return languages;
	}

	@Override
	public AudioTrackLanguage GetCurrentAudioTrack() 
	{
		int lang_value = native_GetCurrentAudioTrack(native_media_player);
		return AudioTrackLanguage.getObjectByValue(lang_value);
	}

	@Override
	public void SwitchAudioStream(AudioTrackLanguage lang) 
	{
		if(lang == null)
		{
			return;
		}
		
		native_SwitchAudioStream(native_media_player,lang.getValue());
	}

	@Override
	public void Zoom(int times) 
	{
	    native_Zoom(native_media_player,times);
	}

	@Override
	public void SetVolume(int left, int right) 
	{
		native_SetVolume(native_media_player, left, right);
	}

	@Override
	public void SetMute(boolean mute) 
	{
		native_SetMute(native_media_player,mute);
	}

	@Override
	public void SetSkipTitles(boolean skip) 
	{
	    native_SetSkipTitles(native_media_player,skip);
	}

	@Override
	public void SetSkipTrailer(boolean skip) 
	{
		native_SetSkipTrailer(native_media_player,skip);
	}

	@Override
	public PumaError GetErrorCode()
	{
		return native_GetErrorCode(native_media_player);
	}

	@Override
	public String AdCommand(ADCommand command, String command_params)
	{
		// The command goes to the native side as its int value, with the parameter string
		// unchanged.
		return native_AdCommand(native_media_player, command.getValue(), command_params);
	}

	@Override
	public int GetAdCountDown()
	{
		return native_GetAdCountDown(native_media_player);
	}

	@Override
	public int GetBufferLength()
	{
		return native_GetBufferLength(native_media_player);
	}

	@Override
	public LogoInfo GetLogoInfo()
	{
		return native_GetLogoInfo(native_media_player);
	}

	@Override
	public SubtitleLanguage[] GetSubtitleLanguages()
	{
		int[] lang_value_list = native_GetSubtitleLanguages(native_media_player);
		
		// Same one-to-one mapping as GetAudioTracks, with the array sized from the native list.
		SubtitleLanguage[] languages = new SubtitleLanguage[lang_value_list.length];
		
		for(int i = 0 ; i < languages.length ; i++)
		{
			languages[i] = SubtitleLanguage.getObjectByValue(lang_value_list[i]);
		}
		
		return languages;
	}

	@Override
	public SurfaceHolder GetWindow()
	{
		return surface;
	}

	@Override
	public void LoadSubtitle(String path)
	{
		if(path != null)
		{
			native_LoadSubtitle(native_media_player, path);
		}
	}

	@Override
	public void SetActivity(Activity activity)
	{
	}

	@Override
	public void SetBrightness(int brightness)
	{
		native_SetBrightness(native_media_player, brightness);
	}

	@Override
	public void SetContrast(int contrast)
	{
		native_SetContrast(native_media_player, contrast);
	}

	public void SetCurrentPlayerInfo(PlayerInfo player_info)
	{
		native_SetCurrentPlayerInfo(native_media_player, player_info);
	}

	@Override
	public void SetSubtitleParams(SubtitleLanguage language, long size, int color, int edge_color)
	{
		if(language != null)
		{
			native_SetSubtitleParams(native_media_player, language.getValue(), size, color, edge_color);
		}
	}

	@Override
	public void SetVideoRect(int left, int top, int right, int bottom)
	{
		native_SetVideoRect(native_media_player, left, top, right, bottom);
	}

	//Interface of set render target, depending on the codec type
	@Override
	public void SetWindow(SurfaceHolder holder)
	{
		Surface window = null;
		// The holder is stored before branching, so GetWindow returns the new holder whichever
		// path is taken.
		surface = holder;
		Log.v("native_media_player", "codec_type:" + codec_type);
		// MediaCodec decoding renders through MediaCodecPlayer's static surface, so the native
		// player gets a null window here.
		if(codec_type == CodecType.ACC_By_MediaCodec)
		{
			if(holder != null)
			{
				MediaCodecPlayer.setSurface(holder.getSurface());
			}
			else
			{
				MediaCodecPlayer.setSurface(null);
			}
			native_SetWindow(native_media_player, null);
		}
		else if(codec_type == CodecType.SystemPlayer)
		{
			Log.v("native_media_player", " native_SetSurface(native_media_player, surface) ");
			// The system-player path hands the whole holder to the native side, not its Surface.
			native_SetSurface(native_media_player, surface);
		}
		else
		{
			Log.v("native_media_player",
					"native_SetWindow(native_media_player,((surface==null) ? null : surface.getSurface())) ");
			// The local variable window is still null here, so a null holder clears the native
			// window.
			native_SetWindow(native_media_player, surface != null ? surface.getSurface() : window);
		}
	}

	@Override
	public void SleepPlayer()
	{
		native_SleepPlayer(native_media_player);
	}

	@Override
	public void StartAdaptiveBitStream(BitStream from, BitStream to)
	{
		if(from != null && to != null)
		{
			native_StartAdaptiveBitStream(native_media_player, from.getValue(), to.getValue());
		}
	}

	@Override
	public boolean StartEarphone()
	{
		return native_StartEarphone(native_media_player);
	}

	@Override
	public boolean StopEarphone()
	{
		return native_StopEarphone(native_media_player);
	}

	@Override
	public void WakeupPlayer()
	{
		native_WakeupPlayer(native_media_player);
	}
	
	
	private native long native_CreateNativeMediaPlayer();
	
	//Attribute related interface
	private native static boolean native_IsSupported();
	private native static void native_InitializeIQiyiPlayer(PlayerInitParam param);
	private native static void native_UnInitializeIQiyiPlayer();
	private native static void native_SetPumaState(String info);
	/**
	 * SetDomain drops this boolean.
	 */
	private native static boolean native_SetDomain(String new_name);
	private native static void native_UninitilizeP2PModule();
	private native static String native_GetVersion();
	private native static boolean native_SetLoggerLevel(int level);
	private native static String native_GetADSDKInfo();
	private native static int native_SetADSDKState(String state);
	private native static boolean native_InitilizeP2PModule(P2PEnvironment param);
	
	//Player related interface
	private native boolean native_Initialize(long ptr, Environment env, Settings setting,
			UserInfo user_info, IPlayerHandler handler);
	private native int native_Retry(long ptr); 
	private native void native_PrepareMovie(long ptr, MovieInitParams init_params);
	private native void native_SetNextMovie(long ptr, MovieInitParams init_params);
	private native void native_PrepareMovie2(long ptr,String movie_info); 
	private native void native_Start(long ptr);
	private native void native_Stop(long ptr);
	private native void native_Pause(long ptr,boolean pause_a);
	private native void native_Resume(long ptr);
	private native void native_Logout(long ptr);
	private native void native_Login(long ptr, UserInfo user_info);
	private native int  native_GetEndStateReason(long ptr);
	private native int  native_Release(long ptr);
	private native PumaError native_GetErrorCode(long ptr);
	private native VideoInfo native_GetVideoInfo(long ptr);
	private native String native_GetMovieJSON(long ptr);
	private native String native_GetVIJSON(long ptr);
	private native String native_GetLog();
	private native int  native_GetCurrentTime(long ptr);
	private native int native_GetDuration(long ptr);
	private native int  native_SeekTo(long ptr, int target);
	private native int  native_GetState(long ptr);
	private native void native_SetWindow(long ptr, Surface surface);
	private native void native_SetSurface(long ptr, SurfaceHolder surface);
	private native boolean native_SetContext(long ptr,Context ctx);
	private native void native_ClearSurface(long ptr); 
	private native void native_SetPlayParams(long ptr, String move_params);
	private native int native_GetCurrentBitStream(long ptr);
	private native int[] native_GetBitStreams(long ptr, int lang_value );
	private native void native_SwitchBitStream(long ptr, int stream);
	private native int[] native_GetAudioTracks(long ptr);
	private native int native_GetCurrentAudioTrack(long ptr);
	private native void native_SwitchAudioStream(long ptr, int lang_value);
	private native void native_SetVolume(long ptr, int left, int right);
	private native void native_SetMute(long ptr, boolean mute);
	private native void native_SetSkipTitles(long ptr, boolean skip);
	private native void native_SetSkipTrailer(long ptr, boolean skip);
	private native void native_Zoom(long ptr,int times);
	private native void native_SleepPlayer(long ptr);
	private native void native_WakeupPlayer(long ptr);
	private native void native_LoadSubtitle(long ptr,String path);
	private native int  native_GetBufferLength(long ptr);
	private native boolean native_StartEarphone(long ptr);
	private native boolean native_StopEarphone(long ptr);
	
	//user & vip
	private native void   native_SetCurrentPlayerInfo(long ptr,PlayerInfo player_info);
	private native void native_SetBrightness(long ptr,int brightness);
	private native void native_SetContrast(long ptr,int contrast);
	private native  void native_StartAdaptiveBitStream( long prt,int from, int to);
	private native  void native_SetVideoRect(long ptr,int left, int top, int right, int botton);
	private native  void native_SetVideoScale(long ptr,int scale);
	private native  void native_SetSubtitleParams(long ptr,int language,long size, int color, int edge_color);
	private native  int  native_GetVideoScale(long ptr);
	/**
	 * The brackets after the parameter list are legal Java: this declares a method that returns
	 * int[].
	 */
	private native  int  native_GetSubtitleLanguages(long ptr)[];
	
	//ad related interface
	private native  int native_GetAdCountDown(long ptr);
	private native  LogoInfo native_GetLogoInfo(long ptr);
	private native  String native_AdCommand(long ptr, int command_type,String command_params);
	
	//download server related interface
	private native static long native_StartQSVLoaderServer(int cache_type, String path, int port);
	private native static long native_CreateQSVLoaderServer();
	private native static boolean native_StopQSVLoaderServer(long ptr);
	private native static boolean native_DestroyDownloadCreator(long ptr);
	
	//Interface of start the offline download server
	public static long StartQSVLoaderServer(int cache_type,String path,int port)
	{
		// A server is created only while the handle is 0, so repeated starts reuse one native
		// server.
		if(offline_download_server == 0)
		{
			offline_download_server = native_CreateQSVLoaderServer();
		}
		
		// The start call does not receive the handle; its own long result is what the caller gets.
		long ads_return =native_StartQSVLoaderServer(cache_type,path,port);
		return ads_return;
	}
	
	//Interface of stop the offline download server
	public static boolean StopQSVLoaderServer()
	{
		// false is returned with no native call when no server handle is held.
		boolean return_value = false;
		
		if(offline_download_server != 0)
		{
			return_value = native_StopQSVLoaderServer(offline_download_server);
			// Resetting to 0 makes the next StartQSVLoaderServer create a new server.
			offline_download_server = 0;
		}
		
		return return_value;
	}
	
	//Interface of create download creator
	public static IDownloadCreator createDownloadCreator(P2PEnvironment param,boolean is_hcdn)
	{
		// The returned creator is a DownloadCreator, which DestroyDownloadCreator below relies on.
		DownloadCreator real_downloadcreater = new DownloadCreator(param,is_hcdn);
		return real_downloadcreater;
	}
	
	//Interface of destroy download creator
	public static void DestroyDownloadCreator(IDownloadCreator creator)
	{
		if(creator != null)
		{
			// The cast means only DownloadCreator instances can be destroyed; any other
			// IDownloadCreator throws ClassCastException, and null is skipped.
			native_DestroyDownloadCreator(((DownloadCreator)creator).GetNativeDownloadCreator());
		}
	}
	
	/**
	 * Shared by every instance; 0 means no server has been created or the last one was stopped.
	 */
	private static long offline_download_server = 0;
	
}
