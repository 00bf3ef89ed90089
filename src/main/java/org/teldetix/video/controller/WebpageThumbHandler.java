package org.teldetix.video.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.velreren.player.R;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.velreren.android.corejar.imagecache.BitmapUtils;

/**
 * Uses the same first-message-wins scheme as VideoThumbHandler, but for webpage shares. It keeps
 * the Context given to shareWebpage, loads the default icon from it, and forwards it to
 * sendWebpageMessage.
 */
class WebpageThumbHandler extends Handler {
    final Context context;
    final WXMediaMessage message;
    final Object[] args;
    final WeChatShareHelper owner;
    private boolean done = false;

    WebpageThumbHandler(WeChatShareHelper owner, Context context, WXMediaMessage message, Object[] args) {
        this.owner = owner;
        this.context = context;
        this.message = message;
        this.args = args;
    }

    @Override
    public void handleMessage(Message msg) {
        // 只处理第一次回调（图片加载完成或超时）
        if (!done) {
            @SuppressWarnings("deprecation")
            Bitmap def = BitmapUtils.toBitmap(context.getResources().getDrawable(R.drawable.qiyi_icon));
            // When msg.obj is not a Bitmap, as with the empty 1500 ms timeout message from
            // shareWebpage, the default icon is sent instead.
            Bitmap thumb = (msg != null && msg.obj instanceof Bitmap) ? (Bitmap) msg.obj : def;
            owner.sendWebpageMessage(message, thumb, context, args);
            done = true;
        }
    }
}
