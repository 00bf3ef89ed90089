/*
 * Base activity that stays registered with ThemeManager from onCreate to onDestroy and rebuilds
 * itself when the theme changes. When it is restored from saved state, any subclass except
 * VideoActivity finishes and starts the package's launch activity with CLEAR_TOP instead.
 */
package com.oppo.video.basic.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.oppo.video.VideoActivity;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MyLog;

public class BaseActivity extends Activity implements
		ThemeManager.ThemeChangeListener {

    BaseActivity mThisAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    ThemeManager.addListener(this);
		super.onCreate(savedInstanceState);
        mThisAct = this;
        
        // Low Memory
        if( savedInstanceState != null && !( mThisAct instanceof VideoActivity  ) ){            
            MyLog.e(BaseActivity.class.getSimpleName(), "onCreate low memory goto HomeActivity" );
            finish();
            Intent main = getPackageManager().getLaunchIntentForPackage(
                    this.getPackageName());
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
        }
       
	}

	@Override
	protected void onDestroy() {
		ThemeManager.delListener(this);
		super.onDestroy();
	}

	@Override
	public void onThemeChange() {
		// Skipped while finishing; below Honeycomb, where recreate is not available, the activity
		// restarts itself with its own intent.
		if(!isFinishing()) {
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
		        super.recreate();
		    }else{
		        startActivity(getIntent());
	            finish();
		    }
		}
	}

    /**
     * Subclasses shown as dialogs return true.
     */
    @Override
    public boolean isDialogStyle() {
        return false;
    }

}
