package org.teldetix.video.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The download button of WeChatShareHelper's dialog: opens the app store page that updates the messaging app, whose version is too old to share.
 */
class UpdateWeChatClickListener implements DialogInterface.OnClickListener {

    final WeChatShareHelper owner;

    final Activity activity;

    UpdateWeChatClickListener(WeChatShareHelper owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mm")));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
