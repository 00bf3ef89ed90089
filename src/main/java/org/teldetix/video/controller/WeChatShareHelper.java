/*
 * Shares content to WeChat from the player. checkAndShare runs its gate checks, showing a dialog
 * for each failure, then calls shareByType, which builds a webpage or video message from a
 * positional Object[] array. When a thumbnail URL misses the image cache, a WebpageThumbHandler or
 * VideoThumbHandler receives either the loaded image or a 1.5-second timeout and calls back into
 * the matching send method. Both send methods pick the scene from the array's first element and
 * shrink the thumbnail. They then hand the request to PlaybackManager as a Bundle and report a QoS
 * event with the shared ShareBean.
 */
package org.teldetix.video.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velreren.player.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.ApiUrls;
import org.velreren.android.corejar.common.CommonConfig;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.deliver.share.ShareDeliver;
import org.velreren.android.corejar.imagecache.BitmapUtils;
import org.velreren.android.corejar.player.PlaybackManager;
import org.velreren.android.corejar.utils.UITools;
import org.velreren.basecore.utils.StringUtils;

public class WeChatShareHelper {

	/**
	 * Created lazily by getShareBean and reused for every QoS report this helper sends.
	 */
	private ShareBean shareBean;
    /**
     * Package-visible because VideoThumbHandler reads it. It is also the context used for video
     * shares and for QoS reports.
     */
    Activity activity;

    public WeChatShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a transaction id from the prefix followed by the current time in milliseconds, or
     * from the time alone when str is null.
     */
    private String appendTimestamp(String str) {
        if (str == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return str + System.currentTimeMillis();
        }
    }

    /**
     * Argument layout: paras[0] share type, paras[1] title, paras[2] description, paras[3] page
     * URL, paras[4] thumbnail URL. A missing or null entry leaves its message field unset.
     */
    private void shareWebpage(Context context, Object... paras) {

        if (context == null) {
            return;
        }

        WXWebpageObject webPageObject = new WXWebpageObject();

        { // 添加页面地址
            if (!StringUtils.isEmptyArray(paras, 4) && paras[3] != null) {
                webPageObject.webpageUrl = (String) paras[3];
            }
        }

        WXMediaMessage msg = new WXMediaMessage(webPageObject);

        { // 添加标题
            if (!StringUtils.isEmptyArray(paras, 2) && paras[1] != null) {
                msg.title = (String) paras[1];
            }
        }

        { // 添加描述
            if (!StringUtils.isEmptyArray(paras, 3) && paras[2] != null) {
                msg.description = (String) paras[2];
            }
        }

        { // 添加缩略图
            // The default icon is sent at once when isEmptyArray(paras, 5) holds, when the fifth
            // entry is not a String, or when it is empty. Otherwise the image cache is tried
            // first.
            if (StringUtils.isEmptyArray(paras, 5) || !(paras[4] instanceof String) || StringUtils.isEmpty((String) paras[4])) {
                @SuppressWarnings("deprecation")
                Bitmap thumb = BitmapUtils.toBitmap(context.getResources().getDrawable(R.drawable.qiyi_icon));
                sendWebpageMessage(msg, thumb, context, paras);
            } else {
                final String url = (String) paras[4];
                Bitmap thumb = QYVideoLib.mImageCacheManager.getCache(url);
                if (thumb != null) {
                    sendWebpageMessage(msg, thumb, context, paras);
                } else {
                    // 加载图片后创建消息，超时则使用默认图片
                    org.velreren.android.corejar.thread.ImageLoader imageLoader = new org.velreren.android.corejar.thread.ImageLoader(context,null);
                    Handler handler = new WebpageThumbHandler(this, context, msg, paras);
                    // The delayed empty message is the 1.5-second timeout. Whichever of it and the
                    // loaded image reaches the handler first decides the thumbnail, and the
                    // handler ignores the other.
                    handler.sendEmptyMessageDelayed(0, 1500);
                    imageLoader.loadImage(url, handler, true);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
	void sendWebpageMessage(WXMediaMessage msg, Bitmap thumb, Context context, Object... paras) {

        // 锁定发送类型
        int shareType;

        if (!StringUtils.isEmptyArray(paras)) {
        	// Only parity matters. 0 or an even value gives 0 and selects a chat session; 1 or 3
        	// gives 1 and selects the timeline. A negative odd value gives -1, which is not 0 and
        	// so also selects the timeline.
        	shareType = StringUtils.toInt(paras[0], 0) % 2;
        } else {
            shareType = 0;
        }

        {
            // 压缩缩略图，超过 10KB 时按比例缩小
            final byte[] bytes = BitmapUtils.toPngBytes(thumb, 25, false);
            // The size is in whole kilobytes, so anything under 10240 bytes counts as below 10 and
            // is kept unscaled.
            final int size = bytes.length / 1024;
            if (size < 10) {
                msg.thumbData = bytes;
            } else {
                final double d = size / 10.0;
                // Dividing each side by the square root of d cuts the pixel area by d. For
                // example, a 40 KB PNG gives d = 4, so width and height are halved.
                final byte[] d_bytes = BitmapUtils.toPngBytes(BitmapUtils.scaleBitmap(thumb, thumb.getWidth() / Math.sqrt(d), thumb.getHeight() / Math.sqrt(d)), 25, true);
                msg.thumbData = d_bytes;
            }
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("webpage");
        req.message = msg;
        req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        IWXAPI api = WXAPIFactory.createWXAPI(context, CommonConfig.wxAppId, false);
        api.registerApp(CommonConfig.wxAppId);

        // 发送消息
        Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        req.toBundle(bundle);
        // The request leaves as a Bundle through PlaybackManager's dispatch, carrying
        // VideoPlayer's playExtra and handler.
        PlaybackManager.getInstance().dispatch(4228, VideoPlayer.getInstance().playExtra, VideoPlayer.getInstance().handler, new Object[]{bundle});

        // qos deliver
        ShareDeliver.shareQosDeliver(activity, getShareBean());
    }

    // 分享视频到WeChat
    void sendVideoMessage(WXMediaMessage msg, Bitmap thumb, Object... paras) {
        // 锁定发送类型
        int shareType;

        // Scene choice and thumbnail scaling match sendWebpageMessage. Unlike that method, this
        // one fills the title and description itself and uses the activity rather than a passed
        // context.
        if (!StringUtils.isEmptyArray(paras)) {
        	shareType = StringUtils.toInt(paras[0], 0) % 2;
        } else {
            shareType = 0;
        }

        {
            // 压缩缩略图，超过 10KB 时按比例缩小
            final byte[] bytes = BitmapUtils.toPngBytes(thumb, 25, false);
            final int size = bytes.length / 1024;
            if (size < 10) {
                msg.thumbData = bytes;
            } else {
                final double d = size / 10.0;
                final byte[] d_bytes = BitmapUtils.toPngBytes(BitmapUtils.scaleBitmap(thumb, thumb.getWidth() / Math.sqrt(d), thumb.getHeight() / Math.sqrt(d)), 25, true);
                msg.thumbData = d_bytes;
            }
        }
        if (!StringUtils.isEmptyArray(paras, 3) && paras[2] != null && paras[2] instanceof String) {
            String title = (String) paras[2];
            // Titles of 20 or more characters are cut to their first 19, so a 25-character title
            // is sent as 19 characters while a 19-character one passes unchanged. The description
            // below follows the same rule.
            msg.title = title.length() >= 20 ? title.substring(0, 19) : title;
        } else {
            msg.title = "video title";
        }
        if (!StringUtils.isEmptyArray(paras, 4) && paras[3] != null && paras[3] instanceof String) {
            String desc = (String) paras[3];
            msg.description = desc.length() >= 20 ? desc.substring(0, 19) : desc;
        } else {
            msg.description = "video description";
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("video");
        req.message = msg;
        req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, CommonConfig.wxAppId, false);
        api.registerApp(CommonConfig.wxAppId);

        // 发送消息
        final Bundle bundle = new Bundle();
        req.toBundle(bundle);
        PlaybackManager.getInstance().dispatch(4228, VideoPlayer.getInstance().playExtra, VideoPlayer.getInstance().handler, new Object[]{bundle});

        // qos deliver
        ShareDeliver.shareQosDeliver(activity, getShareBean());
    }

    /**
     * Video shares use a different layout from webpages: paras[1] is the thumbnail URL, paras[2]
     * the title, paras[3] the description and paras[4] the video URL. The play-page URL from
     * ApiUrls is used when paras[4] is absent.
     */
    private void shareVideo(final Object... paras) {

        if (activity == null) {
            return;
        }

        WXVideoObject video = new WXVideoObject();

        { // 添加视频地址
            if (!StringUtils.isEmptyArray(paras, 5) && paras[4] != null && paras[4] instanceof String) {
                video.videoUrl = (String) paras[4];
            } else {
                video.videoUrl = ApiUrls.getPlayPageUrl();
            }
        }

        final WXMediaMessage msg = new WXMediaMessage(video);

        { // 添加缩略图
            // A null or empty thumbnail URL sends at once with the default icon, and a cached
            // bitmap also sends at once. Only a cache miss waits, through VideoThumbHandler, for
            // the loader or the 1.5-second timeout.
            if (StringUtils.isEmptyArray(paras, 2) || paras[1] == null) {
                Bitmap thumb = BitmapUtils.toBitmap(activity.getResources().getDrawable(R.drawable.qiyi_icon));
                sendVideoMessage(msg, thumb, paras);
            } else {
                final String url = (String) paras[1];
                if (StringUtils.isEmpty(url)) {
                    Bitmap thumb = BitmapUtils.toBitmap(activity.getResources().getDrawable(R.drawable.qiyi_icon));
                    sendVideoMessage(msg, thumb, paras);
                } else {
                    Bitmap thumb = QYVideoLib.mImageCacheManager.getCache(url);
                    if (thumb == null) {
                        // 加载图片后创建消息，超时则使用默认图片
                        org.velreren.android.corejar.thread.ImageLoader imageLoader = new org.velreren.android.corejar.thread.ImageLoader(activity,null);
                        Handler handler = new VideoThumbHandler(this, msg, paras);
                        handler.sendEmptyMessageDelayed(0, 1500);
                        imageLoader.loadImage(url, handler, true);
                    } else {
                        sendVideoMessage(msg, thumb, paras);
                    }
                }
            }
        }
    }

    // 判断微信是否已经安装
    public String isWeChatInstalled(final Context context) {

        // Returns the string "1" or "0" rather than a boolean, and callers parse it with toInt.
        // Any exception from the SDK is swallowed and reported as "0".
        try {
            final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, CommonConfig.wxAppId, false);
            if (iwxapi.isWXAppInstalled()) {
                return "1";
            }
        } catch (Exception err) {
        }

        return "0";
    }

    public ShareBean getShareBean() {
        if (shareBean == null) {
            shareBean = new ShareBean();
        }
        return shareBean;
    }

    /**
     * The checks run in this order: host package name, WeChat installed, timeline support. The
     * first check that fails shows its dialog (only when activity is non-null) and stops. The
     * share itself always goes out as a webpage, with message.obj as its argument array.
     */
    public void checkAndShare(int shareType, final DialogInterface.OnDismissListener objDismiss, Message message, Context context,Activity activity) {
        // A context whose package matches neither listed name cannot share and gets a failure
        // dialog instead. A null context skips this check.
        if (context != null
                && !context.getPackageName().equals("com.velreren.video")
                && !context.getPackageName().equals("tv.pps.mobile")) {
            if (activity == null) {
                return;
            }

            UITools.showSingleButtonDialogWithResId(activity, R.string.phone_shareWechat, R.string.phone_share_QianKong_failed, R.string.phone_already_known, null, objDismiss);
            return;
        }

        // 判断微信是否安装
        if (1 != StringUtils.toInt(isWeChatInstalled(context), 0)) {
            if (activity == null) {
                return;
            }

            UITools.showDoubleButtonDialogWithResId(activity, R.string.phone_shareWechat, R.string.phone_share_no_wechat, R.string.phone_download, new InstallWeChatClickListener(this, activity), R.string.phone_cancle_download, null, objDismiss);
            return;
        }

        // 判断微信版本是否支持发送朋友圈
        if (1 != StringUtils.toInt(isWeChatTimelineSupported(context), 0)) {
            if (activity == null) {
                return;
            }

            UITools.showDoubleButtonDialogWithResId(activity, R.string.phone_shareWechat, R.string.phone_wechat_old_version, R.string.phone_download, new UpdateWeChatClickListener(this, activity), R.string.phone_cancle_download, null, objDismiss);
            return;
        }

        // Once all checks pass, the dismiss listener is invoked directly with a null dialog before
        // the share starts.
        if (objDismiss != null) {
            objDismiss.onDismiss(null);
        }

        // Type 1 is fixed here, so this path always builds a webpage message; message.obj must
        // hold the Object[] arguments.
        shareByType((Object[]) message.obj, 1, context);
    }

    public void shareByType(final Object[] data, final int type, Context context) {

        if (context == null) {
            return;
        }
        switch (type) {
            case 0:
                shareVideo(data);
            break;
            case 1:
                shareWebpage(context, data);
            break;
        }

    }

    // 判断微信版本是否支持发送朋友圈
    public String isWeChatTimelineSupported(Context context) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, CommonConfig.wxAppId, false);
        final int wxSupportAPI = iwxapi.getWXAppSupportAPI();
        // Returns "1" only when the installed WeChat's support-API level is at least the fixed
        // minimum in this comparison, otherwise "0". Unlike isWeChatInstalled, it catches no
        // exceptions.
        return wxSupportAPI >= (int) 553779201 ? "1" : "0";
    }
}
