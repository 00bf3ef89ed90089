package com.oppo.video.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

/**
 * An activity that keeps its action bar in mActionBar, set up in onCreate, for the subclasses to
 * fill in.
 */
public class ActionBarActivity extends Activity {
    protected ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = getActionBar();
    }
}
