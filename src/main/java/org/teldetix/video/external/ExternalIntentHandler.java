/*
 * Turns the Intent that launched the player into a PlayExtraObject describing what to play, and
 * writes player-wide options such as play mode, speed, pause state and index into the PlayerConfig
 * singleton along the way. resolveLaunchData calls resolveExtraObject, which tries sources in a
 * fixed order: a serialized PlayExtraObject extra, a "qzshare" file path, the qymobile data URI,
 * the weixin/search data URI, a "url" extra, a "downloadPlayVideo" extra, and finally the data URI
 * read as a local, content or ppsplay file. The first source that yields an object ends the
 * search, though attempts before it may already have changed PlayerConfig. The dataValid and
 * rotation fields persist across calls until resetState restores them. A failed token check clears
 * dataValid, which makes resolveLaunchData open the home page.
 */
package org.teldetix.video.external;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import hessian._A;
import hessian._T;

import java.io.Serializable;

import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.playback.DownloadEntryPoint;
import org.teldetix.video.playback.PlaySource;
import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlayerConfig;
import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.player.PlaybackManager;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.utils.IntentUtils;
import org.velreren.basecore.utils.StringUtils;

import tv.pps.jnimodule.localserver.F4vSectionContent;
import tv.pps.module.player.video.model.VideoInfo;
import tv.pps.module.player.video.util.VideoFileUtils;

public class ExternalIntentHandler
{
    private static final String[] DATA_COLUMNS = new String[] { "_data", "_display_name" };
    /**
     * Written by the token check for qymobile sub types 107 and 108 and restored by resetState; no
     * other path touches it, so a false result carries over to later calls on the same handler
     * until one of those two runs.
     */
    private boolean dataValid = true;
    /**
     * Set from the qymobile "rotation" parameter with 1 as the toInt default, forced to 2 for an
     * offline local file, and put back to 0 by resetState.
     */
    private int rotation = 0;

    /**
     * Handles data URIs whose identifier is "qymobile"; returns null for a missing URI, any other
     * identifier, or a qymobile URI carrying neither offline_local_url nor any of aid, cid, h5_url
     * or tvid. PlayerConfig changes even when the result is null, because channel, play URL, album
     * id and speed are set before the case is known.
     */
    private PlayExtraObject parseQiyiSchemeIntent(Intent paramIntent)
    {
        AppLog.log("qiyippsplay", "外部调起");
        Uri localUri = paramIntent.getData();
        PlayExtraObject localPlayExtraObject;
        if (localUri == null)
        {
            localPlayExtraObject = null;
        }
        else
        {
            AppLog.log("qiyippsplay", "外部调起 data = " + localUri.toString());
            String str1 = localUri.getQueryParameter("identifier");
            String str2 = localUri.getQueryParameter("cid");
            String str3 = localUri.getQueryParameter("aid");
            String str4 = localUri.getQueryParameter("tvid");
            String str5 = localUri.getQueryParameter("vid");
            String str6 = localUri.getQueryParameter("to");
            localUri.getQueryParameter("from_type");
            String str7 = localUri.getQueryParameter("from_sub_type");
            localUri.getQueryParameter("other");
            String str8 = localUri.getQueryParameter("offline");
            String str9 = localUri.getQueryParameter("stream");
            String str10 = localUri.getQueryParameter("progress");
            String str11 = localUri.getQueryParameter("rotation");
            String str12 = localUri.getQueryParameter("h5_url");
            String str13 = localUri.getQueryParameter("offline_local_url");
            String str14 = localUri.getQueryParameter("offline_text");
            String str15 = localUri.getQueryParameter("order");
            String str16 = localUri.getQueryParameter("xx");
            String str17 = localUri.getQueryParameter("ad_len");
            String str18 = localUri.getQueryParameter("ad_play");
            String str19 = localUri.getQueryParameter("cupid_token");
            String str20 = localUri.getQueryParameter("auth_cookie");
            String str21 = localUri.getQueryParameter("feedback_broadCast");
            String str22 = localUri.getQueryParameter("down");
            String str23 = localUri.getQueryParameter("offset");
            // 1: offline local file, 2: online album/video
            int i = 0;
            if ("qymobile".equals(str1))
            {
                // Slot 0 is 27 and slot 1 holds from_sub_type as the raw string, not parsed.
                Object[] arrayOfObject = new Object[4];
                arrayOfObject[0] = Integer.valueOf(27);
                arrayOfObject[1] = str7;
                // The "to" parameter maps to speed as 1 to 1, 2 to 3, and anything else, including
                // the toInt default 0, to 0.
                int j = StringUtils.toInt(str6, 0);
                this.rotation = StringUtils.toInt(str11, 1);
                PlayerConfig.getInstance().setChannelId(StringUtils.toInt(str7, 0));
                PlayerConfig.getInstance().setPlayUrl(str21);
                PlayerConfig.getInstance().setAlbumId(str3);
                if (j == 1)
                    PlayerConfig.getInstance().setSpeed(1);
                else if (j == 2)
                    PlayerConfig.getInstance().setSpeed(3);
                else
                    PlayerConfig.getInstance().setSpeed(0);
                localPlayExtraObject = new PlayExtraObject();
                // A non-empty offline_local_url takes precedence over the online ids: playback
                // starts paused and rotation is forced to 2 whatever the rotation parameter said.
                if (!TextUtils.isEmpty(str13))
                {
                    localPlayExtraObject.setPlayAddr(str13);
                    localPlayExtraObject.setVideoName(str14);
                    this.rotation = 2;
                    PlayerConfig.getInstance().setPaused(true);
                    i = 1;
                }
                else
                {
                    _A localA = new _A();
                    localA._id = str3;
                    localA._cid = StringUtils.toInt(str2, 0);
                    localA.outer_h5_url = str12;
                    localPlayExtraObject.setA(localA);
                    // Any one of aid, cid, h5_url or tvid makes this an online launch with paused
                    // false; otherwise i stays 0 and the _A built above is discarded at the end.
                    if ((!TextUtils.isEmpty(str3)) || (!TextUtils.isEmpty(str2)) || (!TextUtils.isEmpty(str12)) || (!TextUtils.isEmpty(str4)))
                    {
                        i = 2;
                        PlayerConfig.getInstance().setPaused(false);
                    }
                    // A _T is attached only when tvid is given, with order parsed into _od using 0
                    // as the default.
                    if (!TextUtils.isEmpty(str4))
                    {
                        _T localT = new _T();
                        localT._id = str4;
                        localT.vid = str5;
                        localT._od = StringUtils.toInt(str15, 0);
                        localPlayExtraObject.setT(localT);
                    }
                }
                if ((1 == i) || (2 == i))
                {
                    PlayerConfig.getInstance().setPlayMode(PlaySource.html5);
                    PlayerConfig.getInstance().setCompleted(true);
                    PlayerConfig.getInstance().setVid(str20);
                    localPlayExtraObject.setForStatistics(arrayOfObject);
                    // progress is preferred; offset is used when progress parses to zero or less,
                    // e.g. progress=0 and offset=120 give a play time of 120.
                    long l1 = StringUtils.toLong(str10, 0L);
                    localPlayExtraObject.setPlayTime(l1 <= 0L ? StringUtils.toLong(str23, 0L) : l1);
                }
                if (2 == i)
                {
                    // The offline parameter becomes the index, falling back to down when offline
                    // parses to 0, e.g. no offline and down=3 give index 3.
                    int m = StringUtils.toInt(str8, 0);
                    if (m == 0)
                        m = StringUtils.toInt(str22, 0);
                    PlayerConfig.getInstance().setIndex(m);
                    // stream is parsed with -1 as the default, so the default start position
                    // differs from an explicit 0.
                    int n = StringUtils.toInt(str9, -1);
                    PlayerConfig.getInstance().setStartPosition(n);
                    // Key-to-setter pairs here are ad_len to height, ad_play to sizeCode, xx to
                    // width and cupid_token to title; above, auth_cookie went to setVid and
                    // feedback_broadCast to setPlayUrl.
                    PlayerConfig.getInstance().setHeight(StringUtils.toInt(str17, 0));
                    PlayerConfig.getInstance().setSizeCode(StringUtils.toInt(str18, 0));
                    PlayerConfig.getInstance().setWidth(StringUtils.toInt(str16, 0));
                    PlayerConfig.getInstance().setTitle(str19);
                    // from_sub_type is parsed again with -1 as the default so the default cannot
                    // match 107 or 108.
                    int i1 = StringUtils.toInt(str7, -1);
                    // These sub types must carry a valid signed token
                    if ((i1 == 108) || (i1 == 107))
                        this.dataValid = PlaybackUtils.verifyTokenSignature(localUri.toString());
                }
            }
            else
            {
                localPlayExtraObject = null;
                i = 0;
            }
            if ((i != 1) && (i != 2))
                localPlayExtraObject = null;
        }
        return localPlayExtraObject;
    }

    /**
     * Logs the rejection and starts the home-screen intent. Action and class name come from
     * PlaybackManager queries 4148 and 4151 while the package is fixed; ComponentName throws
     * NullPointerException for a null class name, in which case the intent is launched without a
     * component and launchIntent receives 0 instead of 1.
     */
    private void redirectToHomePage(Activity activity)
    {
        int i = 1;
        AppLog.logError("qiyippsplay", "外部调起", "检查到外部数据播不合法，关闭播放器，跳转到首页");
        String action = PlaybackManager.getInstance().query(4148);
        String className = PlaybackManager.getInstance().query(4151);
        Intent intent = new Intent(action);
        intent.putExtra("KEY_INTENT_LOCAL_DATA", true);
        try
        {
            intent.setComponent(new ComponentName("com.velreren.video", className));
        }
        catch (NullPointerException e)
        {
            i = 0;
        }
        PlayerUtils.launchIntent(activity, i, intent);
    }

    /**
     * Broadcasts the full URI under "identifier" with start key type 1; only parseCoolpadIntent
     * calls it.
     */
    private void sendThirdEntranceBroadcast(Activity activity, Uri uri)
    {
        Intent intent = new Intent("android.intent.action.qiyivideo.startplayerfromThirdEntrance");
        intent.putExtra("identifier", uri.toString());
        intent.putExtra("mp4activity_start_key_type", 1);
        activity.sendBroadcast(intent);
    }

    /**
     * Overwrites the default path and name with the _data and _display_name columns of the first
     * row of the content URI's query, each only when non-null. Any exception while reading is
     * swallowed, so values set before it stay, and the finally block closes the cursor on every
     * path, including that early return.
     */
    private void readContentUriInfo(Activity activity, VideoInfo videoInfo, Uri uri)
    {
        if (uri != null)
        {
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null)
            {
                try
                {
                    int dataIndex = cursor.getColumnIndex("_data");
                    cursor.moveToFirst();
                    String path = cursor.getString(dataIndex);
                    if (path != null)
                        videoInfo.setPath(path);
                    cursor.moveToFirst();
                    int nameIndex = cursor.getColumnIndex("_display_name");
                    cursor.moveToFirst();
                    String name = cursor.getString(nameIndex);
                    if (name != null)
                        videoInfo.setName(name);
                }
                catch (Exception e)
                {
                    return;
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
            }
        }
    }

    /**
     * Reads a ppsplay URI's detail_name, play_url and his_time into videoInfo; the name is
     * replaced unconditionally, even by null, while the path keeps its default when play_url is
     * absent.
     */
    private void parsePpsplayUri(VideoInfo videoInfo, Uri uri)
    {
        uri.getQueryParameter("source");
        String detailName = uri.getQueryParameter("detail_name");
        uri.getQueryParameter("isexit");
        String hisTime = uri.getQueryParameter("his_time");
        uri.getQueryParameter("key");
        String playUrl = uri.getQueryParameter("play_url");
        // getQueryParameter decodes '+' as a space, so this puts plus signs back, e.g. a value
        // read as "a b" becomes "a+b"; a space that was really sent as %20 turns into '+' as well.
        if (playUrl != null)
            playUrl = playUrl.replace(" ", "+");
        Log.d("pps", "playUrl = " + playUrl);
        videoInfo.setName(detailName);
        if (playUrl != null)
            videoInfo.setPath(playUrl);
        try
        {
            // his_time becomes the index; a missing or non-numeric value throws
            // NumberFormatException, which is logged and leaves the index unchanged.
            videoInfo.setIndex(Integer.parseInt(hisTime));
            return;
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null intent. The serialized extra and the qzshare share path form a first
     * stage; only when that stage yields no object at all does the chain of URI and extra parsers
     * below run.
     */
    private PlayExtraObject resolveExtraObject(Activity activity, Intent intent)
    {
        PlayExtraObject extraObject;
        if (intent == null)
        {
            extraObject = null;
        }
        else
        {
            // Query 4142 equal to "1" selects baidu mode with speed 0 and query 4232 equal to "1"
            // selects baiduinappsearch; when both hold the second wins, and any later branch may
            // set the mode again.
            if ("1".equals(PlaybackManager.getInstance().query(4142)))
            {
                PlayerConfig.getInstance().setPlayMode(PlaySource.baidu);
                PlayerConfig.getInstance().setSpeed(0);
            }
            if ("1".equals(PlaybackManager.getInstance().query(4232)))
                PlayerConfig.getInstance().setPlayMode(PlaySource.baiduinappsearch);
            if (0 == 0)
            {
                // Expects a PlayExtraObject under this key, or nothing.
                extraObject = (PlayExtraObject) IntentUtils.getSerializableExtra(intent, "EXTRA_NAME_FORSTATISTICS");
                if ((extraObject != null) && (extraObject.getA() != null))
                    PlayerConfig.getInstance().setBitrate(extraObject.getA().plt_episode);
                // A statistics array whose slot 0 is the Integer 12, the value this class writes
                // for download-play and local-URI launches, marks the client as in the download UI
                // and sets download request 1.
                if ((extraObject != null) && (extraObject.getForStatistics() != null) && (extraObject.getForStatistics().length > 0)
                        && (extraObject.getForStatistics()[0] != null) && (extraObject.getForStatistics()[0] instanceof Integer)
                        && (12 == ((Integer) extraObject.getForStatistics()[0]).intValue()))
                {
                    PlayerConfig.getInstance().setClientStatus(DownloadEntryPoint.CLIENT_IN_DOWNLOAD_UI);
                    PlayerConfig.getInstance().setDownloadRequest(1);
                }
            }
            else
            {
                extraObject = null;
            }
            if (extraObject == null)
            {
                // Consulted only when no serialized object arrived; share mode and speed 0 are set
                // before the file name is checked, so they remain even when the name does not
                // parse.
                String qzshare = IntentUtils.getStringExtra(intent, "qzshare");
                if (!StringUtils.isEmpty(qzshare))
                {
                    PlayerConfig.getInstance().setPlayMode(PlaySource.share);
                    PlayerConfig.getInstance().setSpeed(0);
                    String[] pathParts = qzshare.split("/");
                    if ((pathParts != null) && (pathParts.length > 0))
                    {
                        // File name is expected as albumId_tvId_title.ext
                        String[] nameParts = pathParts[pathParts.length - 1].split("_");
                        if (!StringUtils.isEmptyArray(nameParts, 3))
                        {
                            extraObject = new PlayExtraObject();
                            DownloadObject downloadObject = new DownloadObject(nameParts[0], nameParts[1], "");
                            // Element 2 is cut at its first dot, so ".../123_456_Title.mp4" gives
                            // the ids 123 and 456 and the text "Title"; a title containing
                            // underscores keeps only its first piece, e.g. "123_456_My_Show.mp4"
                            // gives "My".
                            int dotIndex = nameParts[2].indexOf(".");
                            downloadObject.text = dotIndex >= 0 ? nameParts[2].substring(0, dotIndex) : nameParts[2];
                            // Both the download directory and the request URL point at the shared
                            // path, with an empty file name and FINISHED status.
                            downloadObject.downloadFileDir = qzshare;
                            downloadObject.fileName = "";
                            downloadObject.downloadRequestUrl = qzshare;
                            downloadObject.status = DownloadStatus.FINISHED;
                            Object[] statistics = new Object[4];
                            statistics[0] = Integer.valueOf(46);
                            extraObject.setD(downloadObject);
                            extraObject.setForStatistics(statistics);
                            // Cached under "DOWNLOAD" with the album id, '~' and the TV id joined
                            // as the key.
                            PlayerDataCache.getInstance().putItem("DOWNLOAD", downloadObject.getAlbumId() + "~" + downloadObject.getTVId(), downloadObject);
                        }
                    }
                }
            }
            // Build album and video info from the download object when only that is present
            if ((extraObject != null) && (extraObject.ifNullAObject()) && (!extraObject.ifNullDObject()))
            {
                extraObject.setA(new _A());
                extraObject.getA()._id = extraObject.getD().getAlbumId();
                extraObject.getA()._cid = extraObject.getD().cid;
                extraObject.getA().clm = extraObject.getD().clm;
                extraObject.setT(new _T());
                extraObject.getT()._id = extraObject.getD().getTVId();
                extraObject.getT()._n = extraObject.getD().text;
                extraObject.getT()._od = extraObject.getD().episode;
                extraObject.getT().albumid = extraObject.getD().getAlbumId();
                // Video duration becomes the _dn string, with "1" passed as the toStr default.
                extraObject.getT()._dn = StringUtils.toStr(extraObject.getD().videoDuration, "1");
            }
            if (extraObject != null)
            {
                // An object with neither album nor download data is dropped here, and because this
                // is the first-stage branch the parser chain is not tried, so such a launch
                // returns null.
                if ((extraObject.ifNullAObject()) && (extraObject.ifNullDObject()))
                    extraObject = null;
            }
            else
            {
                // A qymobile URI rejected by parseQiyiSchemeIntent, e.g. one with no ids, still
                // reaches parseWeixinOrSearchIntent, which accepts qymobile too.
                extraObject = parseQiyiSchemeIntent(intent);
                if (extraObject == null)
                {
                    extraObject = parseWeixinOrSearchIntent(activity, intent);
                    if (extraObject == null)
                    {
                        // parseCoolpadIntent only builds an object when the intent has no data
                        // URI, so it yields nothing after the URI parsers declined one.
                        extraObject = parseCoolpadIntent(activity, intent);
                        if (extraObject != null)
                        {
                            PlayerConfig.getInstance().setPlayMode(PlaySource.coolpad);
                            PlayerConfig.getInstance().setSpeed(0);
                        }
                        else
                        {
                            // The code-rate extra changes session config and mode but produces no
                            // object, so evaluation continues to the checks below.
                            if (intent.hasExtra("EXTRA_NAME_CODE_RATE"))
                            {
                                PlaybackSession.getInstance().setConfigValue(IntentUtils.getIntExtra(intent, "EXTRA_NAME_CODE_RATE", 0));
                                PlayerConfig.getInstance().setPlayMode(PlaySource.mini);
                            }
                            String downloadPlayVideo = IntentUtils.getStringExtra(intent, "downloadPlayVideo");
                            if (!StringUtils.isEmpty(downloadPlayVideo))
                            {
                                PlayerConfig.getInstance().setPlayMode(PlaySource.otherDownload);
                                PlayerConfig.getInstance().setPaused(true);
                                PlayerConfig.getInstance().setSpeed(1);
                                extraObject = new PlayExtraObject();
                                extraObject.setPlayAddr(downloadPlayVideo);
                                extraObject.setVideoName(IntentUtils.getStringExtra(intent, "outerPlayVideoName"));
                                Serializable f4vSection = IntentUtils.getSerializableExtra(intent, "downloadPlayF4vVideo");
                                if ((f4vSection != null) && (f4vSection instanceof F4vSectionContent))
                                    extraObject.setF4vSectionContent((F4vSectionContent) f4vSection);
                                extraObject.setDownAndPlay(IntentUtils.getBooleanExtra(intent, "isDownAndPlay", false));
                                Object[] statistics = new Object[4];
                                // The 12 in slot 0 is the value the serialized-extra check near
                                // the top looks for; slot 3 stays null.
                                statistics[0] = Integer.valueOf(12);
                                statistics[1] = Integer.valueOf(4);
                                statistics[2] = Integer.valueOf(0);
                                extraObject.setForStatistics(statistics);
                            }
                            else
                            {
                                // Last resort: the data URI itself is treated as a playable file.
                                extraObject = parseLocalUriIntent(activity, intent);
                            }
                        }
                    }
                }
            }
        }
        return extraObject;
    }

    private void sendWeixinBroadcast(Activity activity, Uri uri)
    {
        Intent intent = new Intent("android.intent.action.qiyivideo.startplayerfromhtmlweixin");
        intent.putExtra("identifier", uri.toString());
        intent.putExtra("mp4activity_start_key_type", 1);
        activity.sendBroadcast(intent);
    }

    /**
     * Returns null only when the intent has no data URI; any other URI yields an object, paused at
     * speed 1 and marked completed, whose address and name come from videoInfo after the
     * scheme-specific readers have run.
     */
    private PlayExtraObject parseLocalUriIntent(Activity activity, Intent intent)
    {
        Uri uri = intent.getData();
        PlayExtraObject extraObject;
        if (uri == null)
        {
            extraObject = null;
        }
        else
        {
            String uriText = uri.toString();
            String lastSegment = uri.getLastPathSegment();
            String scheme = uri.getScheme();
            String decodedUri = Uri.decode(uriText);
            String path = VideoFileUtils.needsConversion(decodedUri) ? Uri.decode(uri.getPath()) : decodedUri;
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setName(lastSegment);
            videoInfo.setPath(path);
            if ("content".equalsIgnoreCase(scheme))
                readContentUriInfo(activity, videoInfo, uri);
            else if ("ppsplay".equalsIgnoreCase(scheme))
                parsePpsplayUri(videoInfo, uri);
            extraObject = new PlayExtraObject();
            Object[] statistics = new Object[4];
            statistics[0] = Integer.valueOf(12);
            statistics[1] = Integer.valueOf(2);
            extraObject.setForStatistics(statistics);
            extraObject.setPlayAddr(videoInfo.getPath());
            extraObject.setVideoName(videoInfo.getName());
            PlayerConfig.getInstance().setPaused(true);
            PlayerConfig.getInstance().setSpeed(1);
            PlayerConfig.getInstance().setCompleted(true);
            if ("ppsplay".equalsIgnoreCase(scheme))
            {
                PlayerConfig.getInstance().setPlayMode(PlaySource.thridPartnerVideo);
            }
            else if ((!"content".equalsIgnoreCase(scheme)) && (!"file".equalsIgnoreCase(scheme))
                    && (!videoInfo.getPath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())))
            {
                PlayerConfig.getInstance().setPlayMode(PlaySource.thridOtherVideo);
            }
            else
            {
                PlayerConfig.getInstance().setPlayMode(PlaySource.localVideoFile);
            }
        }
        return extraObject;
    }

    private void sendWeixinRetryBroadcast(Activity activity, Uri uri)
    {
        Intent intent = new Intent("android.intent.action.qiyivideo.startplayerfromhtmlweixin");
        intent.putExtra("identifier", uri.toString());
        intent.putExtra("mp4activity_start_key_type", 3);
        activity.sendBroadcast(intent);
    }

    /**
     * Reads flag 4143 from PlaybackManager; parseWeixinOrSearchIntent uses it to decide whether
     * content with vip_pc above 0 plays here.
     */
    private boolean isSwitchOn()
    {
        return PlaybackManager.getInstance().check(4143);
    }

    /**
     * Handles launches with no data URI but a "url" extra whose rebuilt identifier parameter is
     * "coolpad"; anything else gives null. On success the rebuilt URI is broadcast and
     * resolveExtraObject sets coolpad mode with speed 0.
     */
    private PlayExtraObject parseCoolpadIntent(Activity paramActivity, Intent paramIntent)
    {
        PlayExtraObject localPlayExtraObject = null;
        String str1 = IntentUtils.getStringExtra(paramIntent, "url");
        if (paramIntent.getData() == null)
        {
            if (str1 != null)
            {
                // The extra holds path and parameters joined by '-'
                String[] arrayOfString = str1.split("-");
                if ((arrayOfString == null) || (arrayOfString.length == 0))
                    return localPlayExtraObject;
                StringBuffer localStringBuffer = new StringBuffer(arrayOfString[0] + "?");
                for (int i = 1; i < arrayOfString.length; i++)
                {
                    if (i > 1)
                        localStringBuffer = localStringBuffer.append("&" + arrayOfString[i]);
                    else
                        localStringBuffer = localStringBuffer.append(arrayOfString[i]);
                }
                Uri localUri = Uri.parse(localStringBuffer.toString());
                if (localUri == null)
                    return localPlayExtraObject;
                if ("coolpad".equals(localUri.getQueryParameter("identifier")))
                {
                    _A localA = new _A();
                    localA._id = localUri.getQueryParameter("aid");
                    localA._cid = StringUtils.toInt(localUri.getQueryParameter("cid"), 0);
                    localA._pc = StringUtils.toInt(localUri.getQueryParameter("vip_pc"), 0);
                    localA.t_pc = StringUtils.toInt(localUri.getQueryParameter("vip_tpc"), 0);
                    _T localT = new _T();
                    localT._id = localUri.getQueryParameter("tvid");
                    localT._od = StringUtils.toInt(localUri.getQueryParameter("order"), 0);
                    localT.vid = localUri.getQueryParameter("vid");
                    long l = StringUtils.toLong(localUri.getQueryParameter("offset"), 0L);
                    // Slot 0 is 27 and slot 1 is 8; offset, with 0 as the default, becomes the
                    // play time.
                    Object[] arrayOfObject = new Object[4];
                    arrayOfObject[0] = Integer.valueOf(27);
                    arrayOfObject[1] = Integer.valueOf(8);
                    localPlayExtraObject = new PlayExtraObject();
                    localPlayExtraObject.setA(localA);
                    localPlayExtraObject.setT(localT);
                    localPlayExtraObject.setForStatistics(arrayOfObject);
                    localPlayExtraObject.setPlayTime(l);
                    if (localPlayExtraObject != null)
                        sendThirdEntranceBroadcast(paramActivity, localUri);
                }
                else
                {
                    localPlayExtraObject = null;
                }
            }
            else
            {
                localPlayExtraObject = null;
            }
        }
        return localPlayExtraObject;
    }

    /**
     * Accepts data URIs whose identifier is weixinv1, tencentv1, qymobile or inappsearch, setting
     * mode and speed per identifier before building the object; other URIs give null.
     */
    private PlayExtraObject parseWeixinOrSearchIntent(Activity paramActivity, Intent paramIntent)
    {
        PlayExtraObject localPlayExtraObject1 = null;
        Uri localUri = paramIntent.getData();
        if (localUri != null)
        {
            AppLog.print("inappsearch", "" + localUri);
            String str = localUri.getQueryParameter("identifier");
            if ((!TextUtils.isEmpty(str)) && ((str.equals("weixinv1")) || (str.equals("tencentv1")) || (str.equals("qymobile")) || (str.equals("inappsearch"))))
            {
                _A localA = new _A();
                localA._id = localUri.getQueryParameter("aid");
                localA._cid = StringUtils.toInt(localUri.getQueryParameter("cid"), 0);
                localA._pc = StringUtils.toInt(localUri.getQueryParameter("vip_pc"), 0);
                localA.t_pc = StringUtils.toInt(localUri.getQueryParameter("vip_tpc"), 0);
                _T localT = new _T();
                localT._id = localUri.getQueryParameter("tvid");
                localT._od = StringUtils.toInt(localUri.getQueryParameter("order"), 0);
                localT.vid = localUri.getQueryParameter("vid");
                long l = StringUtils.toLong(localUri.getQueryParameter("offset"), 0L);
                Object[] arrayOfObject = new Object[4];
                arrayOfObject[0] = Integer.valueOf(27);
                // Per identifier: tencentv1 puts 6 in slot 1 with soso at speed 0; inappsearch
                // puts 9 with speed from "to" (default 1); qymobile copies from_sub_type and uses
                // "to" directly as speed, so to=2 gives 2 here but 3 in parseQiyiSchemeIntent;
                // weixinv1 leaves slot 1 null with weixin at speed 0.
                if (localUri.getQueryParameter("identifier").equals("tencentv1"))
                {
                    arrayOfObject[1] = Integer.valueOf(6);
                    PlayerConfig.getInstance().setPlayMode(PlaySource.soso);
                    PlayerConfig.getInstance().setSpeed(0);
                }
                else if (localUri.getQueryParameter("identifier").equals("inappsearch"))
                {
                    arrayOfObject[0] = Integer.valueOf(27);
                    arrayOfObject[1] = Integer.valueOf(9);
                    PlayerConfig.getInstance().setPlayMode(PlaySource.baiduinappsearch);
                    PlayerConfig.getInstance().setSpeed(StringUtils.toInt(localUri.getQueryParameter("to"), 1));
                }
                else if (localUri.getQueryParameter("identifier").equals("qymobile"))
                {
                    arrayOfObject[1] = Integer.valueOf(StringUtils.toInt(localUri.getQueryParameter("from_sub_type"), 0));
                    PlayerConfig.getInstance().setPlayMode(PlaySource.html5);
                    PlayerConfig.getInstance().setSpeed(StringUtils.toInt(localUri.getQueryParameter("to"), 0));
                }
                else
                {
                    PlayerConfig.getInstance().setPlayMode(PlaySource.weixin);
                    PlayerConfig.getInstance().setSpeed(0);
                }
                // down becomes the index for every accepted identifier, before the paid check
                // below.
                int i = StringUtils.toInt(localUri.getQueryParameter("down"), 0);
                PlayerConfig.getInstance().setIndex(i);
                PlayExtraObject localPlayExtraObject2 = new PlayExtraObject();
                localPlayExtraObject2.setA(localA);
                localPlayExtraObject2.setT(localT);
                localPlayExtraObject2.setForStatistics(arrayOfObject);
                localPlayExtraObject2.setPlayTime(l);
                // Paid content without the switch on is handed back to the web entrance
                if ((localA._pc > 0) && (!isSwitchOn()))
                {
                    // Returning null here sends resolveExtraObject down its chain; with a data URI
                    // present parseCoolpadIntent declines, so unless a downloadPlayVideo extra is
                    // set the same URI ends in parseLocalUriIntent.
                    sendWeixinRetryBroadcast(paramActivity, localUri);
                }
                else
                {
                    if (localPlayExtraObject2 != null)
                        sendWeixinBroadcast(paramActivity, localUri);
                    localPlayExtraObject1 = localPlayExtraObject2;
                }
            }
        }
        return localPlayExtraObject1;
    }

    /**
     * Resolves the object, then opens the home page when dataValid is false, including a false
     * left by an earlier call without resetState; the object is returned either way.
     */
    public PlayExtraObject resolveLaunchData(Activity paramActivity, Intent paramIntent)
    {
        PlayExtraObject localPlayExtraObject = resolveExtraObject(paramActivity, paramIntent);
        if (!this.dataValid)
            redirectToHomePage(paramActivity);
        return localPlayExtraObject;
    }

    /**
     * Call before handling a new intent so that a failed token check and the rotation from the
     * previous launch do not carry over.
     */
    public void resetState()
    {
        this.dataValid = true;
        this.rotation = 0;
    }

    public boolean isDataValid()
    {
        return this.dataValid;
    }
}
