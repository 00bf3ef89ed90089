/*
 * Full-screen activity that runs the day/night switch animation. It picks its window style from
 * the current setting, reads the target mode from the "blackTheme" extra and starts the matching
 * controller animation. Through changeTheme, the controller later stores the target mode.
 */
package com.oppo.video.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oppo.video.R;

public class ThemeChangeActivity extends Activity {
    
    private boolean mChangeToBlackTheme = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // If the black theme is currently on, the light style is applied, and the reverse
        // otherwise. setTheme must come before super.onCreate to take effect.
        if (ThemeManager.getInstance().getIsBlackTheme()){
            setTheme(R.style.activity_theme);
        }else{
            setTheme(R.style.black_activity_theme);
        }
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_change);
        NightmodeAnimationController controller = new NightmodeAnimationController(this);
        Intent mIntent = getIntent();
        if (mIntent != null){
            // A missing extra reads as false, so the day animation runs.
            mChangeToBlackTheme = mIntent.getBooleanExtra("blackTheme", false);
            if (mChangeToBlackTheme == true){
                controller.handleNightmodeAnimation();
            }else{
                controller.handleDayModeAnimation();
            }
        }
        
    }
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade pair replaces the default exit transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    public void changeTheme(){
        ThemeManager.getInstance().changeTheme(mChangeToBlackTheme);
    };
    

}
