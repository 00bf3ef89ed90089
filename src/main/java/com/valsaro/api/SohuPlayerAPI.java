/*
 * Looks up a video by id and definition through the shared player client and converts the reply
 * into an OpenVideoInfo. Each URL tier that is present becomes a definition flag: 1, 2, 4 or 8.
 * fetchOpenVideoInfo runs the lookup on a new thread and hands the result, or null on any failure,
 * to the listener.
 */
package com.valsaro.api;

import android.text.TextUtils;

import com.valsaro.base.api.ApiRequest;
import com.valsaro.base.api.OpenApiClient;
import com.valsaro.base.entity.VideoInfo;
import com.valsaro.base.entity.openapi.OpenAPIWrap;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.ArrayConverter;
import com.valsaro.sdk.AdvertStateCallback;

import java.util.ArrayList;
import java.util.List;

public class SohuPlayerAPI {
    /**
     * Blocking call that returns null when the wrapper or its data is null, or when any exception
     * is thrown; the exception's stack trace is printed and then dropped.
     */
    static OpenVideoInfo requestVideoInfo(final long vid,
                                   final int definition) {
        try {
            ApiRequest<OpenAPIWrap.VideoInfoWrap> videoInfoApiRequest = OpenApiClient.getVideoInfo(
                    vid, definition);
            OpenAPIWrap.VideoInfoWrap videoInfoWrap = AppContext.getInstance().getPlayerClient().execute(videoInfoApiRequest);
            if(videoInfoWrap==null){
                return null;
            }

            VideoInfo videoInfo = videoInfoWrap.getData();
            if(videoInfo==null){
                return null;
            } else {
                OpenVideoInfo openVideoInfo = new OpenVideoInfo();
                openVideoInfo.setVid(videoInfo.getVid());
                List<Integer> definitions = new ArrayList<Integer>();
                // A tier counts if either its plain URL or its mp4 URL is non-empty. For example,
                // only url_high_mp4 and url_super set gives [2, 4].
                if(!TextUtils.isEmpty(videoInfo.getUrl_nor()) || !TextUtils.isEmpty(videoInfo.getUrl_nor_mp4())){
                    definitions.add(1);
                }
                if(!TextUtils.isEmpty(videoInfo.getUrl_high()) || !TextUtils.isEmpty(videoInfo.getUrl_high_mp4())){
                    definitions.add(2);
                }
                if(!TextUtils.isEmpty(videoInfo.getUrl_super()) || !TextUtils.isEmpty(videoInfo.getUrl_super_mp4())){
                    definitions.add(4);
                }
                if(!TextUtils.isEmpty(videoInfo.getUrl_original()) || !TextUtils.isEmpty(videoInfo.getUrl_original_mp4())){
                    definitions.add(8);
                }

                int size = definitions.size();
                // With no URL at all, supportDefinitions stays null rather than becoming an empty
                // array, so callers must check for null.
                if(size>0) {
                    Integer[] intDefinitions = new Integer[size];
                    definitions.toArray(intDefinitions);
                    openVideoInfo.setSupportDefinitions(ArrayConverter.toIntArray(intDefinitions));
                }
                return openVideoInfo;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void fetchOpenVideoInfo(final long vid,
                                   final int definition,
                                   final OnOpenVideoInfoListener listener) {
        // Starts a new thread on every call, and the listener runs on that background thread, not
        // on the caller's; a null listener means the result is discarded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OpenVideoInfo openVideoInfo = requestVideoInfo(vid, definition);
                if(listener!=null){
                    listener.onResult(openVideoInfo);
                }
            }
        }).start();
    }

    public static void setAdvertStateCallback(AdvertStateCallback callback) {

    }
}
