/*
 * Keeps one shared set of audio-effect objects, mVideoDolby and mVideoDirac, bound to a single
 * audio session and configured from default SharedPreferences and headset state. Callers get the
 * instance through inst(), then call initDolby or initDirac with a MediaPlayer to create the
 * effects or to move a later player onto the saved session. initDolbySettings, initDiracSettings
 * and handleHeadSetPlugged then apply user settings and headset changes. The effect-specific work
 * is skipped on devices that lack the matching system feature, OPTION_DOLBY or OPTION_DIRAC. Both
 * effects share mAudioSessionId: creating either effect replaces it with the player's own id,
 * while an existing effect pulls the player onto it.
 */
package com.oppo.video.mycenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import com.oppo.media.MediaPlayer;
import com.oppo.media.audiofx.OppoDirac;
import com.oppo.video.utils.MyLog;

public class AudioEffect {
    public static final String OPTION_DOLBY = "oppo.dolby.support";
    public static final String OPTION_DIRAC = "oppo.dirac.support";
 
    /**
     * Session the effects are attached to; 0 means no id has been taken from a player yet, which
     * both init methods test before reusing it.
     */
    private int mAudioSessionId = 0;
    private VideoDolby mVideoDolby;
    private OppoDirac mVideoDirac;

    /**
     * Created lazily by inst() on first use; the private constructor leaves inst() as the only way
     * to obtain an instance.
     */
    private static AudioEffect sAudioEffect = null;
    private static final String TAG = "AudioEffect";

    private AudioEffect() {
    }

    public static AudioEffect inst() {
        if (sAudioEffect == null) {
            sAudioEffect = new AudioEffect();
        }

        return sAudioEffect;
    }
    
    /**
     * On the first call this creates mVideoDolby on mp's own session and records that id. On later
     * calls, while the effect exists, it forces mp onto the recorded session, taking mp's id first
     * if none is recorded, so the existing effect acts on the new player's audio.
     */
    public void initDolby(Context context,MediaPlayer mp){
        if (true == context.getPackageManager().hasSystemFeature(OPTION_DOLBY)) {
            if (null != mVideoDolby) {
                if (0 == mAudioSessionId) {
                    mAudioSessionId = mp.getAudioSessionId();
                }
                mp.setAudioSessionId(mAudioSessionId);
            }else{
                mAudioSessionId = mp.getAudioSessionId();
                mVideoDolby = new VideoDolby(mAudioSessionId);
            }

        }
    }
    
    public void initDirac(Context context,MediaPlayer mp){
        if (true == context.getPackageManager().hasSystemFeature(OPTION_DIRAC)) {           
            if(null != mVideoDirac){
                if (0 == mAudioSessionId) {
                    mAudioSessionId = mp.getAudioSessionId();
                }
                mp.setAudioSessionId(mAudioSessionId);
            }else{
                mAudioSessionId = mp.getAudioSessionId();               
                mVideoDirac = new OppoDirac(0, mAudioSessionId);
                // The effect is switched on and straight back off, so it ends up disabled until
                // setDirac enables it from headset and preference state.
                mVideoDirac.setEnabled(true);
                mVideoDirac.setEnabled(false);
            }
        }
    }

    
    /**
     * Applies stored preferences to mVideoDolby: first the on/off state through setDolbyState,
     * then equalizer, headset routing, natural bass and frequency enhance. Preferences are read
     * even when mVideoDolby is still null, in which case only the logging runs.
     */
    public void initDolbySettings(Context context) {
        
        if (false == context.getPackageManager().hasSystemFeature(OPTION_DOLBY)) {
            return;
        }
        
        setDolbyState(context);
        
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        boolean naturalbass_state = sharedPreferences.getBoolean(
                "pref_NaturalBase_state_key", true);
        boolean frequence_enhance_state = sharedPreferences.getBoolean(
                "pref_FrequencyEnhance_state_key", true);
        String naturalbass = sharedPreferences.getString("pref_natural_base_key", "0");
        String equalizer = sharedPreferences.getString("pref_equalizer_key", "1");
        String frequence_enhance = sharedPreferences.getString("pref_frequency_enhance_key", "0");        

        // Integer.parseInt throws NumberFormatException if a stored string is not a whole number;
        // the defaults "0", "1" and "0" give 0, 1 and 0.
        int freq = Integer.parseInt(frequence_enhance);                 
        int nb = Integer.parseInt(naturalbass);
        int eq = Integer.parseInt(equalizer);       
        
        AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        MyLog.v(TAG , "isBluetoothA2dpOn()" + audio.isBluetoothA2dpOn());
        MyLog.v(TAG , " isWiredHeadsetOn " + audio.isWiredHeadsetOn());        
        // The non-short-circuit OR runs both queries; headset is true when either a Bluetooth A2DP
        // route or a wired headset is active.
        boolean headset = audio.isBluetoothA2dpOn() | audio.isWiredHeadsetOn();
        
        if (null != mVideoDolby) {
        	mVideoDolby.setEqualizer(eq);
            MyLog.e(TAG, "handleHeadSetPlugged" + headset);
            mVideoDolby.handleHeadSetPlugged(headset ? 1 : 0);
            MyLog.e(TAG, "mVideoDolby.setEqualizer" + eq);
            // Natural bass and frequency enhance are pushed only while their switch preference is
            // on (default true); when it is off, the effect keeps whatever value it already had.
            if (true == naturalbass_state) {
                MyLog.e(TAG, "VideoSettings.isSetNaturalBase is" + naturalbass_state);
                mVideoDolby.setNaturalBass(nb);
            }
            mVideoDolby.setSPKEQ(true);
            if (true == frequence_enhance_state) {
                MyLog.e(TAG, "VideoSettings.isSetFrequencyEnhance" + (headset?0:freq));
                // With any headset the enhancement is set to 0, otherwise to the stored level; for
                // example, a stored "2" gives 2 on the speaker and 0 with headphones.
                mVideoDolby.setFrequencyEnhance(headset?0:freq);
            } 
        }
    }
    
    /**
     * Enables mVideoDirac only when a wired headset is plugged in and pref_dirac_state_key is true
     * (default false). Bluetooth output is not queried here, so it is treated like no headset.
     */
    public void initDiracSettings(Context context) {
        if (false == context.getPackageManager().hasSystemFeature(OPTION_DIRAC)) {
            return;
        }
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        boolean wireheadsetplugged = audio.isWiredHeadsetOn();
        if(wireheadsetplugged)
        {
            boolean bDiracEnable =sharedPreferences.getBoolean("pref_dirac_state_key", false);  
            setDirac(context,bDiracEnable);
        }
        else
        {
            setDirac(context, false);
        }
    }
    
    /**
     * Has no effect until initDirac has created mVideoDirac.
     */
    public void setDirac(Context context,boolean bDiracEnable){ 
        if (false == context.getPackageManager().hasSystemFeature(OPTION_DIRAC)) {
            return;
        }
        if(null != mVideoDirac){
            mVideoDirac.setEnabled(bDiracEnable);
        }
    }
    
    /**
     * For mVideoDirac, plugged is compared with 0 and 1 only, so any other value leaves it
     * unchanged, though the value is still passed to mVideoDolby.
     */
    public void handleHeadSetPlugged(Context context,int plugged){
        if (null != mVideoDolby 
                && true == context.getPackageManager().hasSystemFeature(OPTION_DOLBY)) {
            mVideoDolby.handleHeadSetPlugged(plugged);
        }
           
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        if (null != mVideoDirac   
          && true == context.getPackageManager().hasSystemFeature(OPTION_DIRAC)) {
              if(0 == plugged){
                  setDirac(context,false);
              } 
              if(1 == plugged){
                  if(true == sharedPreferences.getBoolean("pref_dirac_state_key", false)){  
                      setDirac(context,true);
                  }else{
                      setDirac(context,false);
                  }
                  MyLog.d(TAG, "handleHeadSetPlugged:" + sharedPreferences.getBoolean("pref_dirac_state_key", false));
              }
        } 

    }
    
    /**
     * pref_dolby_state_key defaults to true, so the effect is enabled unless the user has turned
     * it off.
     */
    public void setDolbyState(Context context){
        if (false == context.getPackageManager().hasSystemFeature(OPTION_DOLBY)) {
            return;
        }
        
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        boolean dolbyenable = sharedPreferences.getBoolean("pref_dolby_state_key", true);
        MyLog.d(TAG, "setDolbyState " + dolbyenable + "dolby =" + mVideoDolby);
        if(null != mVideoDolby)
        {
            mVideoDolby.setDolbyEnable(dolbyenable);
        }
    }
    
    /**
     * Releases both effects when the garbage collector finalizes the instance, then runs the
     * superclass finalizer.
     */
    protected void finalize() throws Throwable {
        closeAllEffect();
        super.finalize();     
    }
    
    /**
     * Each field is nulled after release, so a second call does nothing. mAudioSessionId is not
     * reset; the next initDolby or initDirac replaces it with the new player's id when it rebuilds
     * an effect.
     */
    public void closeAllEffect() {
        if (null != mVideoDolby) {
            mVideoDolby.closeDolby();
            mVideoDolby = null;
        }
        if (null != mVideoDirac) {
            mVideoDirac.release();
            mVideoDirac = null;
        }
    }
    
}
