// Stand-in for the MRAID rich-media ad SDK (outside code that can't be had): the callbacks an MRAID
// ad view hands to its host (org.teldetix.video.ad.ui.MyMraidView).
package com.iqiyi.video.mraid;

import java.util.Map;

public interface MraidViewListener {

    void close();

    void createCalendarEvent(Map<String, String> params);

    void expand(String url, int width, int height, boolean useCustomClose, boolean isModal);

    void getCurrentPosition();

    void getDefaultPosition();

    void getMaxSize();

    void getScreenSize();

    void onFailure(SeekForwarder view);

    void onReady(SeekForwarder view);

    void open(String url);

    void send(String message);

    void showUserDownloadImageAlert(String url);

    void showVideo(String url);

    void useCustomClose(boolean useCustomClose);
}
