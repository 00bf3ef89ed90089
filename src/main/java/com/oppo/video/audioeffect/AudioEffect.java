/*
 * Lazily created singleton that attaches a Dolby (VideoDolby) or Dirac (OppoDirac) audio effect to
 * a media player's audio session and applies saved user preferences to it. Each init method first
 * releases both effects through closeAllEffect, then creates the requested one only if the device
 * reports the matching system feature. The session id and the two effect fields are state shared
 * by all methods. Headset route changes arrive through handleHeadSetPlugged, and the state setters
 * act only on an effect that an init call has created.
 */
package com.oppo.video.audioeffect;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import com.oppo.media.MediaPlayer;
import com.oppo.video.utils.MyLog;

public class AudioEffect {

	private static final String TAG = "AudioEffect";

    /**
     * Created on the first call to getInstance, without any synchronization.
     */
    private static AudioEffect mAudioEffect = null;

    /**
     * Session id the current effect is bound to; 0 means none has been taken from a player yet.
     */
    private int mAudioSessionId = 0;
    
    private VideoDolby mVideoDolby;  
    private OppoDirac mVideoDirac; 
	
    public static final String OPTION_DOLBY = "oppo.dolby.support";
    public static final String OPTION_DIRAC = "oppo.dirac.support";    
    public static final String OPTION_DIRAC_SPEAKER = "oppo.dirac.speaker.support"; 

    private AudioEffect(){
    }
    
    public static AudioEffect getInstance(){
    	if(mAudioEffect == null){
    		mAudioEffect = new AudioEffect();
    	}
    	return mAudioEffect;
    }
    /**
     * Without the Dolby feature, this still releases any existing effect and leaves none active.
     */
    public void initDolby(Context context, MediaPlayer mp) {
    	closeAllEffect();
		if (context.getPackageManager().hasSystemFeature(AudioEffect.OPTION_DOLBY)) {
			if(null != mVideoDolby){
				if (mAudioSessionId == 0) {
					mAudioSessionId = mp.getAudioSessionId();
				}
				// Pushes the remembered session id back onto the player so the existing effect
				// keeps acting on its audio.
				mp.setAudioSessionId(mAudioSessionId);
			}else{
				mAudioSessionId = mp.getAudioSessionId();
				mVideoDolby = new VideoDolby(mAudioSessionId);
			}
			initDolbySettings(context);
		}
	}   
    
    /**
     * Same flow as initDolby; the new Dirac effect is enabled at once, and initDiracSettings may
     * then turn it off depending on the headset.
     */
    public void initDirac(Context context, MediaPlayer mp) {
    	closeAllEffect();
		if (context.getPackageManager().hasSystemFeature(AudioEffect.OPTION_DIRAC)) {
			if(null != mVideoDirac){
				if (mAudioSessionId == 0) {
					mAudioSessionId = mp.getAudioSessionId();
				}
				mp.setAudioSessionId(mAudioSessionId);
			}else{
				mAudioSessionId = mp.getAudioSessionId();
				mVideoDirac = new OppoDirac(0, mAudioSessionId);
				mVideoDirac.setEnabled(true);
			}
			initDiracSettings(context);
		}
	}
    
	/**
	 * Applies settings in order: enable state, headset route, natural bass, frequency enhance,
	 * equalizer, then speaker EQ. Levels are parsed with Integer.parseInt, so a non-numeric stored
	 * string throws NumberFormatException.
	 */
	private void initDolbySettings(Context context) {
        
        if(null != mVideoDolby ) {
            setDolbyState(context);        
        	SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(context);
            boolean naturalbassValue = sharedPre.getBoolean("pref_NaturalBase_state_key", true);
            boolean mFrequencyEnhanceValue = sharedPre.getBoolean("pref_FrequencyEnhance_state_key", true);
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			MyLog.v(TAG,"isBluetoothA2dpOn=" + mAudioManager.isBluetoothA2dpOn());
			MyLog.v(TAG,"isWiredHeadsetOn=" + mAudioManager.isWiredHeadsetOn());
			// Either Bluetooth A2DP or a wired headset counts as plugged; the effect gets 1 for
			// plugged and 0 otherwise.
			boolean handleHeadSetPlugged = mAudioManager.isBluetoothA2dpOn() | mAudioManager.isWiredHeadsetOn();
			MyLog.e(TAG,"handleHeadSetPlugged=" + handleHeadSetPlugged);            
            mVideoDolby.handleHeadSetPlugged(handleHeadSetPlugged?1:0);
			// Natural bass and frequency enhance are applied only when their on/off flags (default
			// true) are set; their levels default to "0".
			if (naturalbassValue) {
				String mNaturalBasestr = sharedPre.getString("pref_natural_base_key", "0");
				int mNaturalBaseCur = Integer.parseInt(mNaturalBasestr);
	            MyLog.d(TAG, "naturalBassValue=" + mNaturalBaseCur);    			
				mVideoDolby.setNaturalBass(mNaturalBaseCur);	
			}
			if (mFrequencyEnhanceValue) {				
				String mFrequencyEnhancestr = sharedPre.getString("pref_frequency_enhance_key", "0");
				int mFrequencyEnhance = Integer.parseInt(mFrequencyEnhancestr);
	            MyLog.d(TAG, "frequencyEnhanceValue=" + mFrequencyEnhance);    						
				/**
				 * With a headset plugged, frequency enhance is set to 0.
				 */
				mVideoDolby.setFrequencyEnhance(handleHeadSetPlugged?0:mFrequencyEnhance);
			}
            // With no stored value the equalizer preset defaults to "1", giving setEqualizer(1).
            String equalizerstr = sharedPre.getString("pref_equalizer_key", "1");
            int equalizerCur = Integer.parseInt(equalizerstr);
            MyLog.e(TAG, "equalizerValue=" + equalizerCur);               
            mVideoDolby.setEqualizer(equalizerCur);
            // set internal speaker equalizer on
            mVideoDolby.setSPKEQ(true);
        }
	}
	
	
	/**
	 * Dirac stays on only with a wired headset plugged and the stored Dirac flag true (default
	 * false); Bluetooth output does not count here, unlike the Dolby path.
	 */
	private void initDiracSettings(Context context) {        
		if(null != mVideoDirac) {        	
        	SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(context);

			AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			boolean wireHeadSetPlugged = mAudioManager.isWiredHeadsetOn();		
        	
        	if(wireHeadSetPlugged){
        		boolean isEnable = sharedPre.getBoolean("pref_dirac_state_key", false);
        		setDiracState(context, isEnable);
        	} else {
        		setDiracState(context, false);
        	}
        }
	}

    /**
     * Dolby takes precedence: if a Dolby effect exists and is supported, the route is forwarded
     * unchanged. Otherwise, for Dirac, route 0 turns it off and route 1 restores the stored flag;
     * any other route value changes nothing.
     */
    public void handleHeadSetPlugged(Context context, int mHeadSetAudioRoute) {
        if(null != mVideoDolby && context.getPackageManager().hasSystemFeature(AudioEffect.OPTION_DOLBY)){
            mVideoDolby.handleHeadSetPlugged(mHeadSetAudioRoute);
        }else if(null != mVideoDirac && context.getPackageManager().hasSystemFeature(AudioEffect.OPTION_DIRAC)) {       	
        	SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(context);
        	if (mHeadSetAudioRoute == 0) {
        		setDiracState(context, false);
        	}

			if (1 == mHeadSetAudioRoute) {
            	if(sharedPre.getBoolean("pref_dirac_state_key", false)){
            		setDiracState(context, true);
            	}else{
            		setDiracState(context, false);
            	}
            	MyLog.d(TAG, "handleHeadSetPlugged:" + sharedPre.getBoolean("pref_dirac_state_key", false));
			}
        } 
       
    }
       
    /**
     * Reads the stored Dolby on/off flag (default true) and applies it only when the feature
     * exists and an effect has been created.
     */
    public void setDolbyState(Context context){
        if(context.getPackageManager().hasSystemFeature(AudioEffect.OPTION_DOLBY)){
            SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(context);
            boolean setDolby = sharedPre.getBoolean("pref_dolby_state_key", true);
            MyLog.d(TAG, "setDolbyState, dolbyState=" + setDolby + ", dolby=" + mVideoDolby);
            if(null != mVideoDolby){
            	mVideoDolby.setDolbyEnable(setDolby);
            }    		
    	}
    }
    
    /**
     * Does nothing when the device lacks the Dirac feature or no Dirac effect has been created.
     */
    public void setDiracState(Context context, boolean setDirac){
    	if (context.getPackageManager().hasSystemFeature(AudioEffect.OPTION_DIRAC)) {  		
    		if(null != mVideoDirac){
    			mVideoDirac.setEnabled(setDirac);    			
    		}
    	}
    }
    
    /**
     * Releases any remaining effect if this object is garbage collected.
     */
    @Override
    protected void finalize() throws Throwable {
    	closeAllEffect();
        super.finalize();
    }  
	
    /**
     * Frees each effect and nulls its field, so the state setters do nothing until the next init;
     * mAudioSessionId is kept.
     */
    private void closeAllEffect(){
    	if(null != mVideoDolby){
    		mVideoDolby.closeDolby();
    		mVideoDolby = null;
    	}
    	if(null != mVideoDirac){
    		mVideoDirac.release();
    		mVideoDirac = null;
    	}
    }
}
