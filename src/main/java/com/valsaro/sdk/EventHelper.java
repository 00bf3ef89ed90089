/*
 * Turns an action string into navigation. process stores the string, then treats it as a command
 * if it contains action.cmd; otherwise it opens the string as a web page in EventActivity. For a
 * command, the query after the first '?' is split into a name/value map, and the action value
 * picks the route. Codes containing a dot go through dispatchDottedAction, and plain integers go
 * through dispatchCommand, which can open a web page, an external viewer or the player.
 * parseActionToMap reads the rawAction field, so process must run before it gives a result.
 */
package com.valsaro.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.Persistable;
import com.valsaro.base.utils.StringUtils2;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class EventHelper {
    public static final String ACTION = "action";
    public static final String ACTION_GOOD_VOICE_OPEN = "1.19";
    public static final String ACTION_GOOD_VOICE_NEXT = "2.2";
    public static final String ACTION_GOOD_VOICE_WANT = "2.3";
    public static final String ACTION_HEADER = "action.cmd";

    /**
     * 进入视频详情页
     */
    public static final String ACTION_OPEN_DETAIL = "1.1";
    /**
     * 通过点击频道进入
     */
    public static final String ACTION_OPEN_CATEGORY = "1.2";
    /**
     * 通过点击直播按钮进入
     */
    public static final String ACTION_OPEN_LIVE = "1.3";
    /**
     * 通过搜索结果进入
     */
    public static final String ACTION_OPEN_SEARCH_RESULT = "1.4";
    /**
     * 来源于视频详情
     */
    public static final String FROM_VIDEO_DETAIL = "video_detail";

    /**
     * Used to start each activity here. The intents set FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when this context is not an Activity.
     */
    private final Context context;
    private String rawAction;
    private String fromSource;
    private Persistable callback = null;

    public EventHelper(Context context) {
        super();
        this.context = context;
    }

    public EventHelper(Context context, Persistable button) {
        this(context);
        callback = button;
    }

    public EventHelper(Context context, String source, Persistable button) {
        this(context);
        this.fromSource = source;
        callback = button;
    }

    private void dispatchAction() {
        final Map<String, String> map = parseActionToMap();
        // A null map, meaning there was no query, ends here without a log. A map with no action
        // key, or an empty one, is logged as an error just below.
        if (null != map) {
            final String action = map.get(ACTION);
            if (TextUtils.isEmpty(action)) {
                LogManager.e("EventHelper", "invalid action!");
                return;
            }

            // Any dot routes to the string-coded actions; for example, action=1.1 opens the detail
            // page. Otherwise the value is read as an integer command.
            if (action.contains(".")) {
                dispatchDottedAction(map, action);
            } else {
                dispatchCommand(map);
            }
        }
    }

    private void handlePlayEvent(String url, String sid) {
    }

    private void launchPlayer(String url, String vid, String sid, String cateCode) {
        // Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
        // out-of-range text, so a missing or bad sid or vid becomes -1. For example, sid=12 with
        // no vid gives (12, -1).
        int parsedSid = parseIntOrDefault(sid, -1);
        int parsedVid = parseIntOrDefault(vid, -1);
        PlayerActivity.launchActivity(context, parsedSid, parsedVid);
    }

    private static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void handleExtendedAction(final String action, final String vid, final String cid,
            final String catecode, final String vip_type, final String device_type, final String urls) {
    }

    private void dispatchCommand(Map<String, String> param) {
        if (param == null || param.isEmpty()) {
            return;
        }

        // Only positive codes are dispatched, and each case maps one code. For example, 2 opens
        // the URL in EventActivity, 3 opens it in an external viewer, and 6 starts the player.
        final int command = StringUtils2.parseIntOrZero(param.get(ACTION));
        if (command > 0) {
            // perform action

            String url = param.get("url");
            if (!TextUtils.isEmpty(url)) {
                // Only the url parameter is percent-decoded; vid, sid and cateCode are used as
                // they arrive.
                url = URLDecoder.decode(url);
            }

            String vid = param.get("vid");
            String sid = param.get("sid");
            String cateCode = param.get("cateCode");
            switch (command) {
                case 1:
                    openDetail(sid);
                    break;
                case 2:
                    openWebView(url);
                    break;
                case 3:
                    openExternalUri(url);
                    break;
                case 8:
                    handleSubscribe(sid);
                    break;
                case 5:
                    handleNoArgAction();
                    break;
                case 6:
                    launchPlayer(url, vid, sid, cateCode);
                    break;
                case 7:
                    openCategory(url);
                    break;
                case 9:
                    handlePlayEvent(url, sid);
                default:
                    break;
            }
        }
    }

    private void dispatchDottedAction(Map<String, String> param, String action) {

        final String vid = param.get("vid");
        final String cid = param.get("cid");
        String ex1 = param.get("ex1");
        final String sid = param.get("sid");
        final String catecode = param.get("catecode");
        // ex1 and ex2 are decoded once, before the branching, for every route. They fill the fifth
        // and sixth parameters of handleExtendedAction.
        if (!TextUtils.isEmpty(ex1)) {
            ex1 = URLDecoder.decode(ex1);
        }
        String ex2 = param.get("ex2");
        if (!TextUtils.isEmpty(ex2)) {
            ex2 = URLDecoder.decode(ex2);
        }
        if (ACTION_OPEN_DETAIL.equals(action)) {
            openDetail(sid);
        } else if (ACTION_OPEN_CATEGORY.equals(action) || ACTION_OPEN_LIVE.equals(action)
                || ACTION_OPEN_SEARCH_RESULT.equals(action)) {

        } else if (ACTION_GOOD_VOICE_OPEN.equals(action)) {
            // Only action 1.19 reads and decodes urls. Action 2.2 passes null in its place, and
            // 2.3 also passes null for cid and ex2.
            String urls = param.get("urls");
            if (!TextUtils.isEmpty(urls)) {
                urls = URLDecoder.decode(urls);
            }

            handleExtendedAction(action, vid, cid, catecode, ex1, ex2, urls);
        } else if (ACTION_GOOD_VOICE_NEXT.equals(action)) {
            handleExtendedAction(action, vid, cid, catecode, ex1, ex2, null);
        } else if (ACTION_GOOD_VOICE_WANT.equals(action)) {
            handleExtendedAction(action, vid, null, catecode, ex1, null, null);
        }
    }

    private boolean isActionCommand(String url) {
        // A plain substring test, so the marker can appear anywhere in the string, even inside the
        // query.
        return url.contains(ACTION_HEADER);
    }

    private void handleNoArgAction() {
    }

    private void handleSubscribe(final String subscribed) {
        }

    private void openExternalUri(final String url) {
        // The system chooses a handler by the URI's scheme. NEW_TASK allows starting it from a
        // context that is not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openWebView(String url) {
        LogManager.d("EventHelper", "openWebView, url:" + url);

        Intent i = new Intent(context, EventActivity.class);
        // The URL is passed as given. EventActivity reads it back from the same PARAM_URL extra
        // and loads it.
        i.putExtra(EventActivity.PARAM_URL, url);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    private void openDetail(String sid) {
    }

    private void openCategory(String cateCode) {
    }

    /**
     * Returns null when rawAction is empty, has no '?', or ends with one; otherwise it returns a
     * map, which may be empty. Each &-separated piece must split on '=' into exactly two parts, so
     * 'x', 'a=' and 'a=b=c' are dropped, and a repeated name keeps its last value. Values are not
     * decoded here. Example: 'p?action=1.1&sid=5&x' gives {action=1.1, sid=5}.
     */
    public Map<String, String> parseActionToMap() {
        final String url = rawAction;
        HashMap<String, String> map = null;
        if (!TextUtils.isEmpty(url)) {
            // Only the first '?' counts. Everything after it, including any later '?', is treated
            // as the query.
            final int i = url.indexOf("?");
            if (i >= 0 && (i + 1) < url.length()) {
                final String queryString = url.substring(i + 1);
                LogManager.d("EventHelper", "");
                final String[] sectionArray = queryString.split("&");
                map = new HashMap<String, String>();
                for (int j = 0; j < sectionArray.length; j++) {
                    if (!TextUtils.isEmpty(sectionArray[j])) {
                        String[] nameValuePair = sectionArray[j].split("=");
                        if (nameValuePair.length == 2) {
                            map.put(nameValuePair[0], nameValuePair[1]);
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Null or empty input is ignored and leaves the previous rawAction in place. Example:
     * 'action.cmd?action=2&url=a%2Fb' contains the marker and parses to {action=2, url=a%2Fb}. Its
     * action has no dot, so it goes to dispatchCommand, which opens EventActivity with 'a/b'.
     */
    public void process(String rawaction) {
        if (!TextUtils.isEmpty(rawaction)) {
            rawAction = rawaction;
            if (isActionCommand(rawAction)) {
                dispatchAction();
            } else {
                openWebView(rawAction);
            }
        }
    }
}
