/*
 * Shows modal AlertDialogs on an Activity through static helpers. The two-button call overloads
 * fill in a default title and button labels, then hand off to the eleven-argument call. That
 * method checks the activity, swaps empty strings for the defaults, can inflate a layout with a
 * checkbox, and shows the dialog only while the activity is not finishing. The call_single
 * variants build a dialog whose only button is the negative one, with the message given as a
 * resource id or a string. Every dialog is set non-cancelable, so back presses and outside touches
 * do not dismiss it.
 */
package org.velreren.android.corejar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import org.velreren.basecore.utils.ResourcesTool;
import org.velreren.basecore.utils.StringUtils;

/**
 * Adds no fields or overridden behavior; the constructor passes the activity straight to
 * AlertDialog.Builder.
 */
public class QyBuilder extends AlertDialog.Builder {

    public QyBuilder(Activity context) {
        super(context);
    }

    /**
     * The message-only form uses the default title and labels with no negative listener, so the
     * negative button just closes the dialog.
     */
    public static void call(Activity activity, String message, OnClickListener positiveButtonListener) {
        call(activity, "提示", "确定", "取消", message, positiveButtonListener, null);
    }

    public static void call(Activity activity, String message, OnClickListener positiveButtonListener,
            OnClickListener negativeButtonListener) {
        call(activity, "提示", "确定", "取消", message, positiveButtonListener, negativeButtonListener);
    }

    public static void call(Activity activity, String title, String message, OnClickListener positiveButtonListener) {
        call(activity, title, "确定", "取消", message, positiveButtonListener, null);
    }

    public static void call(Activity activity, String title, String message, OnClickListener positiveButtonListener,
            OnClickListener negativeButtonListener) {
        call(activity, title, "确定", "取消", message, positiveButtonListener, negativeButtonListener);
    }

    /**
     * Passes false for both checkbox flags, so no checkbox view is inflated and the trailing
     * listener and description are ignored.
     */
    public static void call(Activity activity, String title, String positiveButtonText, String negativeButtonText,
                            String message, OnClickListener positiveButtonListener, OnClickListener negativeButtonListener) {
        call(activity, title, positiveButtonText, negativeButtonText, message, positiveButtonListener, negativeButtonListener, false, false, null, null);

    }

    /**
     * Returns without showing anything when the activity is null, finishing, or has no window,
     * since the dialog needs a live window to attach to.
     */
    public static void call(Activity activity, String title, String positiveButtonText, String negativeButtonText, String message, OnClickListener positiveButtonListener, OnClickListener negativeButtonListener, boolean isCheckBoxShow, boolean isCheckboxCheck, OnCheckedChangeListener listener, String checkDesc) {

        if (activity == null || activity.isFinishing() || null == activity.getWindow()) {
            return;
        }

        // Title and labels that StringUtils.isEmpty reports as empty fall back to the same
        // defaults the shorter overloads pass, so callers can leave any of them blank.
        if (StringUtils.isEmpty(title)) {
            title = "提示";
        }

        if (StringUtils.isEmpty(positiveButtonText)) {
            positiveButtonText = "确定";
        }

        if (StringUtils.isEmpty(negativeButtonText)) {
            negativeButtonText = "取消";
        }

        QyBuilder builder = new QyBuilder(activity);

        builder.setTitle(title);

        // An empty message is left unset, so the dialog shows only the title, the buttons and any
        // checkbox.
        if (!StringUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (isCheckBoxShow) {

            LayoutInflater layoutInflater = activity.getLayoutInflater();

            // The layout is found by name at runtime through ResourcesTool. The checkbox inside it
            // must carry android.R.id.checkbox, or findViewById returns null and the view is
            // attached with an unconfigured checkbox.
            View aView = layoutInflater.inflate(
                    ResourcesTool.getResourceIdForLayout("qiyi_sdk_alertdialog_view"), null);

            CheckBox checkBox = (CheckBox) aView
                    .findViewById(android.R.id.checkbox);

            if (checkBox != null) {
                // The box is cleared before the listener is attached, then set to isCheckboxCheck
                // afterwards. When that value is true, the state changes from false to true and
                // the listener fires once with true. When it is false, nothing changes and the
                // listener is not called.
                checkBox.setChecked(false);
                if (listener != null) {
                    checkBox.setOnCheckedChangeListener(listener);
                }
                if (!StringUtils.isEmpty(checkDesc)) {
                    checkBox.setText(checkDesc);
                }
                checkBox.setChecked(isCheckboxCheck);
            }
            builder.setView(aView);
        }
        builder.setPositiveButton(positiveButtonText, positiveButtonListener);
        builder.setNegativeButton(negativeButtonText, negativeButtonListener);

        builder.setCancelable(false);

        if (activity != null && !activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Uses a fixed title, positive text and message string, and passes null for the checkbox
     * description and both listeners.
     */
    public static void callVERSION_FORCEUPDATE(Activity activity, String negativeButtonText,
            OnClickListener negativeButtonListener) {
        call_single(activity, "强制升级", "立即升级", negativeButtonText, negativeButtonListener, null, null, null);
    }

    /**
     * A title of 0 skips setTitle. The message may be an Integer resource id or a String; any
     * other type fails the String cast with a ClassCastException.
     */
    public static void call_single(Activity activity, int title, int negativeButton,
                                   Object message, OnClickListener negativeButtonListener) {
        QyBuilder builder = new QyBuilder(activity);
        if (title != 0) {
            builder.setTitle(title);
        }

        if (message instanceof Integer) {
            builder.setMessage((Integer) message);
        } else {
            builder.setMessage((String) message);
        }
        builder.setNegativeButton(negativeButton, negativeButtonListener);
        builder.setCancelable(false);
        if (activity != null && !activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * The checkbox layout is inflated whenever checkDescription is non-empty. The listener is
     * attached, and the box checked and labelled, only when a listener is given and the checkbox
     * is found. Without a listener, the box keeps the layout's own state and text.
     */
    public static void call_single(Activity activity, String title, String negativeButton,
                                   Object message, OnClickListener negativeButtonListener, String checkDescription,
                                   OnCheckedChangeListener listener, String checkDesc) {
        QyBuilder builder = new QyBuilder(activity);

        builder.setTitle(title);

        if (message instanceof Integer) {
            builder.setMessage((Integer) message);
        } else {
            builder.setMessage((String) message);
        }

        if (!StringUtils.isEmpty(checkDescription)) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();

            View aView = layoutInflater.inflate(
                    ResourcesTool.getResourceIdForLayout("qiyi_sdk_alertdialog_view"), null);

            CheckBox checkBox = (CheckBox) aView
                    .findViewById(android.R.id.checkbox);
            if (listener != null && checkBox != null) {
                checkBox.setOnCheckedChangeListener(listener);

                if (!StringUtils.isEmpty(checkDesc)) {
                    // This runs after the listener is attached, so a box that starts unchecked in
                    // the layout reports true to the listener right away.
                    checkBox.setChecked(true);
                    checkBox.setText(checkDesc);
                }

            }
            builder.setView(aView);
        }
        builder.setNegativeButton(negativeButton, negativeButtonListener);
        builder.setCancelable(false);
        if (activity != null && !activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Plain string form with no empty-value defaults: the title and message are passed through as
     * given.
     */
    public static void call_single(Activity activity, String title, String negativeButton,
                                   String message, OnClickListener negativeButtonListener) {
        QyBuilder builder = new QyBuilder(activity);

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setNegativeButton(negativeButton, negativeButtonListener);
        builder.setCancelable(false);
        if (activity != null && !activity.isFinishing()) {
            builder.show();
        }
    }

    /** Keeps the dialog's checkbox state for the button listeners that read it. */
    public static class OnCheckedChangeListenerLocal implements OnCheckedChangeListener {
        /**
         * Starts at the constructor value and, once registered on a box, follows each change it
         * reports. With call, pass the same value as isCheckboxCheck, because an initial false
         * fires no callback.
         */
        public boolean isChecked;

        public OnCheckedChangeListenerLocal(boolean isChecked) {
            this.isChecked = isChecked;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
