package org.teldetix.video.controller;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.velreren.player.R;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.velreren.android.corejar.imagecache.BitmapUtils;

/**
 * Supplies the thumbnail for a video share. The first message it handles sends the video message
 * through WeChatShareHelper, using the Bitmap carried in the message or, failing that, the default
 * icon.
 */
class VideoThumbHandler extends Handler {
    final WXMediaMessage message;
    final Object[] args;
    final WeChatShareHelper owner;
    private boolean done = false;

    VideoThumbHandler(WeChatShareHelper owner, WXMediaMessage message, Object[] args) {
        this.owner = owner;
        this.message = message;
        this.args = args;
    }

    @Override
    public void handleMessage(Message msg) {
        // 只处理第一次回调（图片加载完成或超时）
        if (!done) {
            @SuppressWarnings("deprecation")
            Bitmap def = BitmapUtils.toBitmap(owner.activity.getResources().getDrawable(R.drawable.qiyi_icon));
            // The timeout message posted by shareVideo carries no object, so it falls back to the
            // default icon. A loaded Bitmap in msg.obj is used only if it arrives first.
            Bitmap thumb = (msg != null && msg.obj instanceof Bitmap) ? (Bitmap) msg.obj : def;
            owner.sendVideoMessage(message, thumb, args);
            done = true;
        }
    }
}
