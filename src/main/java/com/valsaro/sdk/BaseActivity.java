/*
 * Base class for the activities here. It removes the title bar, logs each lifecycle callback, and
 * reports changes between foreground and background. onResume marks the activity as foreground and
 * onPause marks it as background, and each change goes to the shared AppContext when that instance
 * exists. Subclasses also get two helpers: one cancels an AsyncTask that has not finished, and one
 * shows an error message as a toast.
 */
package com.valsaro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.AppContext;

public abstract class BaseActivity extends Activity {

    private static final String TAG = "BaseAcitivty";
    /**
     * Always names BaseActivity rather than the running subclass, because it reads the class
     * literal instead of getClass().
     */
    private static final String ACTIVITYNAME = " " + BaseActivity.class.getSimpleName();
    private boolean mIsForeground;

    private boolean isForeground() {
        return mIsForeground;
    }

    /**
     * The local flag is updated first and AppContext is told second. The null check means no
     * notice is sent while that singleton does not exist.
     */
    private void onStateChanged(boolean foreground) {
        setForeground(foreground);
        if (AppContext.getInstance() != null)
            AppContext.getInstance().onActivityStateChanged(this, foreground);
    }

    private void setForeground(boolean foreground) {
        LogManager.d(TAG, "setForeground:" + foreground + ACTIVITYNAME);
        mIsForeground = foreground;
    }

    protected void cancelTask(AsyncTask<?, ?, ?> task) {
        // A null task, or one already FINISHED, is skipped. Otherwise cancel(true) also asks to
        // interrupt the worker thread if it is running.
        if (null != task && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    /**
     *
     * show net work error!
     */
    protected void handleCommonError(int error, String errorStr) {
        // Shows "net error" when errorStr is null or empty. The toast is built on the application
        // context rather than on this activity.
        Toast.makeText(getApplicationContext(), (TextUtils.isEmpty(errorStr) ? "net error" : errorStr), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogManager.d(TAG, "onCreate" + ACTIVITYNAME);
        // This must run before any setContentView call. Subclasses that set their content after
        // super.onCreate, as EventActivity does, therefore get a window with no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        LogManager.d(TAG, "onDestroy" + ACTIVITYNAME);
        // Times super.onDestroy. The end log prints the elapsed milliseconds, not a timestamp.
        long nStart = System.currentTimeMillis();
        LogManager.d(TAG, "onDestory start:" + nStart);
        super.onDestroy();
        LogManager.d(TAG, "onDestory end:" + (System.currentTimeMillis() - nStart));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogManager.d(TAG, "onKeyDown" + ACTIVITYNAME);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogManager.d(TAG, "onNewIntent" + ACTIVITYNAME);
    }

    @Override
    protected void onPause() {
        LogManager.d(TAG, "onPause" + ACTIVITYNAME);
        super.onPause();

        onStateChanged(false);
    }

    @Override
    protected void onRestart() {
        LogManager.d(TAG, "onRestart" + ACTIVITYNAME);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        LogManager.d(TAG, "onResume" + ACTIVITYNAME);
        super.onResume();

        // Paired with the call in onPause, so the flag reads true only between onResume and
        // onPause.
        onStateChanged(true);

    }

    @Override
    protected void onStart() {
        LogManager.d(TAG, "onStart" + ACTIVITYNAME);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogManager.d(TAG, "onStop" + ACTIVITYNAME);
        super.onStop();
    }

}
