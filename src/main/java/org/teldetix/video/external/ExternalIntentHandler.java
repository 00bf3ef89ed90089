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
    private boolean dataValid = true;
    private int rotation = 0;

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
                Object[] arrayOfObject = new Object[4];
                arrayOfObject[0] = Integer.valueOf(27);
                arrayOfObject[1] = str7;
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
                    if ((!TextUtils.isEmpty(str3)) || (!TextUtils.isEmpty(str2)) || (!TextUtils.isEmpty(str12)) || (!TextUtils.isEmpty(str4)))
                    {
                        i = 2;
                        PlayerConfig.getInstance().setPaused(false);
                    }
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
                    long l1 = StringUtils.toLong(str10, 0L);
                    localPlayExtraObject.setPlayTime(l1 <= 0L ? StringUtils.toLong(str23, 0L) : l1);
                }
                if (2 == i)
                {
                    int m = StringUtils.toInt(str8, 0);
                    if (m == 0)
                        m = StringUtils.toInt(str22, 0);
                    PlayerConfig.getInstance().setIndex(m);
                    int n = StringUtils.toInt(str9, -1);
                    PlayerConfig.getInstance().setStartPosition(n);
                    PlayerConfig.getInstance().setHeight(StringUtils.toInt(str17, 0));
                    PlayerConfig.getInstance().setSizeCode(StringUtils.toInt(str18, 0));
                    PlayerConfig.getInstance().setWidth(StringUtils.toInt(str16, 0));
                    PlayerConfig.getInstance().setTitle(str19);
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

    private void redirectToHomePage(Activity paramActivity)
    {
        int i = 1;
        AppLog.logError("qiyippsplay", "外部调起", "检查到外部数据播不合法，关闭播放器，跳转到首页");
        String str1 = PlaybackManager.getInstance().query(4148);
        String str2 = PlaybackManager.getInstance().query(4151);
        Intent localIntent = new Intent(str1);
        localIntent.putExtra("KEY_INTENT_LOCAL_DATA", true);
        try
        {
            localIntent.setComponent(new ComponentName("com.velreren.video", str2));
        }
        catch (NullPointerException localNullPointerException)
        {
            i = 0;
        }
        PlayerUtils.launchIntent(paramActivity, i, localIntent);
    }

    private void sendThirdEntranceBroadcast(Activity paramActivity, Uri paramUri)
    {
        Intent localIntent = new Intent("android.intent.action.qiyivideo.startplayerfromThirdEntrance");
        localIntent.putExtra("identifier", paramUri.toString());
        localIntent.putExtra("mp4activity_start_key_type", 1);
        paramActivity.sendBroadcast(localIntent);
    }

    private void readContentUriInfo(Activity paramActivity, VideoInfo paramVideoInfo, Uri paramUri)
    {
        if (paramUri != null)
        {
            Cursor localCursor = paramActivity.getContentResolver().query(paramUri, null, null, null, null);
            if (localCursor != null)
            {
                try
                {
                    int i = localCursor.getColumnIndex("_data");
                    localCursor.moveToFirst();
                    String str3 = localCursor.getString(i);
                    if (str3 != null)
                        paramVideoInfo.setPath(str3);
                    localCursor.moveToFirst();
                    int j = localCursor.getColumnIndex("_display_name");
                    localCursor.moveToFirst();
                    String str4 = localCursor.getString(j);
                    if (str4 != null)
                        paramVideoInfo.setName(str4);
                }
                catch (Exception localException)
                {
                    return;
                }
                finally
                {
                    if (localCursor != null)
                        localCursor.close();
                }
            }
        }
    }

    private void parsePpsplayUri(VideoInfo paramVideoInfo, Uri paramUri)
    {
        paramUri.getQueryParameter("source");
        String str1 = paramUri.getQueryParameter("detail_name");
        paramUri.getQueryParameter("isexit");
        String str2 = paramUri.getQueryParameter("his_time");
        paramUri.getQueryParameter("key");
        String str3 = paramUri.getQueryParameter("play_url");
        if (str3 != null)
            str3 = str3.replace(" ", "+");
        Log.d("pps", "playUrl = " + str3);
        paramVideoInfo.setName(str1);
        if (str3 != null)
            paramVideoInfo.setPath(str3);
        try
        {
            paramVideoInfo.setIndex(Integer.parseInt(str2));
            return;
        }
        catch (NumberFormatException localNumberFormatException)
        {
            localNumberFormatException.printStackTrace();
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    private PlayExtraObject resolveExtraObject(Activity paramActivity, Intent paramIntent)
    {
        PlayExtraObject localPlayExtraObject;
        if (paramIntent == null)
        {
            localPlayExtraObject = null;
        }
        else
        {
            if ("1".equals(PlaybackManager.getInstance().query(4142)))
            {
                PlayerConfig.getInstance().setPlayMode(PlaySource.baidu);
                PlayerConfig.getInstance().setSpeed(0);
            }
            if ("1".equals(PlaybackManager.getInstance().query(4232)))
                PlayerConfig.getInstance().setPlayMode(PlaySource.baiduinappsearch);
            if (0 == 0)
            {
                localPlayExtraObject = (PlayExtraObject) IntentUtils.getSerializableExtra(paramIntent, "EXTRA_NAME_FORSTATISTICS");
                if ((localPlayExtraObject != null) && (localPlayExtraObject.getA() != null))
                    PlayerConfig.getInstance().setBitrate(localPlayExtraObject.getA().plt_episode);
                if ((localPlayExtraObject != null) && (localPlayExtraObject.getForStatistics() != null) && (localPlayExtraObject.getForStatistics().length > 0)
                        && (localPlayExtraObject.getForStatistics()[0] != null) && (localPlayExtraObject.getForStatistics()[0] instanceof Integer)
                        && (12 == ((Integer) localPlayExtraObject.getForStatistics()[0]).intValue()))
                {
                    PlayerConfig.getInstance().setClientStatus(DownloadEntryPoint.CLIENT_IN_DOWNLOAD_UI);
                    PlayerConfig.getInstance().setDownloadRequest(1);
                }
            }
            else
            {
                localPlayExtraObject = null;
            }
            if (localPlayExtraObject == null)
            {
                String str1 = IntentUtils.getStringExtra(paramIntent, "qzshare");
                if (!StringUtils.isEmpty(str1))
                {
                    PlayerConfig.getInstance().setPlayMode(PlaySource.share);
                    PlayerConfig.getInstance().setSpeed(0);
                    String[] arrayOfString1 = str1.split("/");
                    if ((arrayOfString1 != null) && (arrayOfString1.length > 0))
                    {
                        // File name is expected as albumId_tvId_title.ext
                        String[] arrayOfString2 = arrayOfString1[arrayOfString1.length - 1].split("_");
                        if (!StringUtils.isEmptyArray(arrayOfString2, 3))
                        {
                            localPlayExtraObject = new PlayExtraObject();
                            DownloadObject localDownloadObject = new DownloadObject(arrayOfString2[0], arrayOfString2[1], "");
                            int k = arrayOfString2[2].indexOf(".");
                            localDownloadObject.text = k >= 0 ? arrayOfString2[2].substring(0, k) : arrayOfString2[2];
                            localDownloadObject.downloadFileDir = str1;
                            localDownloadObject.fileName = "";
                            localDownloadObject.downloadRequestUrl = str1;
                            localDownloadObject.status = DownloadStatus.FINISHED;
                            Object[] arrayOfObject1 = new Object[4];
                            arrayOfObject1[0] = Integer.valueOf(46);
                            localPlayExtraObject.setD(localDownloadObject);
                            localPlayExtraObject.setForStatistics(arrayOfObject1);
                            PlayerDataCache.getInstance().putItem("DOWNLOAD", localDownloadObject.getAlbumId() + "~" + localDownloadObject.getTVId(), localDownloadObject);
                        }
                    }
                }
            }
            // Build album and video info from the download object when only that is present
            if ((localPlayExtraObject != null) && (localPlayExtraObject.ifNullAObject()) && (!localPlayExtraObject.ifNullDObject()))
            {
                localPlayExtraObject.setA(new _A());
                localPlayExtraObject.getA()._id = localPlayExtraObject.getD().getAlbumId();
                localPlayExtraObject.getA()._cid = localPlayExtraObject.getD().cid;
                localPlayExtraObject.getA().clm = localPlayExtraObject.getD().clm;
                localPlayExtraObject.setT(new _T());
                localPlayExtraObject.getT()._id = localPlayExtraObject.getD().getTVId();
                localPlayExtraObject.getT()._n = localPlayExtraObject.getD().text;
                localPlayExtraObject.getT()._od = localPlayExtraObject.getD().episode;
                localPlayExtraObject.getT().albumid = localPlayExtraObject.getD().getAlbumId();
                localPlayExtraObject.getT()._dn = StringUtils.toStr(localPlayExtraObject.getD().videoDuration, "1");
            }
            if (localPlayExtraObject != null)
            {
                if ((localPlayExtraObject.ifNullAObject()) && (localPlayExtraObject.ifNullDObject()))
                    localPlayExtraObject = null;
            }
            else
            {
                localPlayExtraObject = parseQiyiSchemeIntent(paramIntent);
                if (localPlayExtraObject == null)
                {
                    localPlayExtraObject = parseWeixinOrSearchIntent(paramActivity, paramIntent);
                    if (localPlayExtraObject == null)
                    {
                        localPlayExtraObject = parseCoolpadIntent(paramActivity, paramIntent);
                        if (localPlayExtraObject != null)
                        {
                            PlayerConfig.getInstance().setPlayMode(PlaySource.coolpad);
                            PlayerConfig.getInstance().setSpeed(0);
                        }
                        else
                        {
                            if (paramIntent.hasExtra("EXTRA_NAME_CODE_RATE"))
                            {
                                PlaybackSession.getInstance().setConfigValue(IntentUtils.getIntExtra(paramIntent, "EXTRA_NAME_CODE_RATE", 0));
                                PlayerConfig.getInstance().setPlayMode(PlaySource.mini);
                            }
                            String str2 = IntentUtils.getStringExtra(paramIntent, "downloadPlayVideo");
                            if (!StringUtils.isEmpty(str2))
                            {
                                PlayerConfig.getInstance().setPlayMode(PlaySource.otherDownload);
                                PlayerConfig.getInstance().setPaused(true);
                                PlayerConfig.getInstance().setSpeed(1);
                                localPlayExtraObject = new PlayExtraObject();
                                localPlayExtraObject.setPlayAddr(str2);
                                localPlayExtraObject.setVideoName(IntentUtils.getStringExtra(paramIntent, "outerPlayVideoName"));
                                Serializable localSerializable = IntentUtils.getSerializableExtra(paramIntent, "downloadPlayF4vVideo");
                                if ((localSerializable != null) && (localSerializable instanceof F4vSectionContent))
                                    localPlayExtraObject.setF4vSectionContent((F4vSectionContent) localSerializable);
                                localPlayExtraObject.setDownAndPlay(IntentUtils.getBooleanExtra(paramIntent, "isDownAndPlay", false));
                                Object[] arrayOfObject2 = new Object[4];
                                arrayOfObject2[0] = Integer.valueOf(12);
                                arrayOfObject2[1] = Integer.valueOf(4);
                                arrayOfObject2[2] = Integer.valueOf(0);
                                localPlayExtraObject.setForStatistics(arrayOfObject2);
                            }
                            else
                            {
                                localPlayExtraObject = parseLocalUriIntent(paramActivity, paramIntent);
                            }
                        }
                    }
                }
            }
        }
        return localPlayExtraObject;
    }

    private void sendWeixinBroadcast(Activity paramActivity, Uri paramUri)
    {
        Intent localIntent = new Intent("android.intent.action.qiyivideo.startplayerfromhtmlweixin");
        localIntent.putExtra("identifier", paramUri.toString());
        localIntent.putExtra("mp4activity_start_key_type", 1);
        paramActivity.sendBroadcast(localIntent);
    }

    private PlayExtraObject parseLocalUriIntent(Activity paramActivity, Intent paramIntent)
    {
        Uri localUri = paramIntent.getData();
        PlayExtraObject localPlayExtraObject;
        if (localUri == null)
        {
            localPlayExtraObject = null;
        }
        else
        {
            String str1 = localUri.toString();
            String str2 = localUri.getLastPathSegment();
            String str3 = localUri.getScheme();
            String str4 = Uri.decode(str1);
            String str5 = VideoFileUtils.needsConversion(str4) ? Uri.decode(localUri.getPath()) : str4;
            VideoInfo localVideoInfo = new VideoInfo();
            localVideoInfo.setName(str2);
            localVideoInfo.setPath(str5);
            if ("content".equalsIgnoreCase(str3))
                readContentUriInfo(paramActivity, localVideoInfo, localUri);
            else if ("ppsplay".equalsIgnoreCase(str3))
                parsePpsplayUri(localVideoInfo, localUri);
            localPlayExtraObject = new PlayExtraObject();
            Object[] arrayOfObject = new Object[4];
            arrayOfObject[0] = Integer.valueOf(12);
            arrayOfObject[1] = Integer.valueOf(2);
            localPlayExtraObject.setForStatistics(arrayOfObject);
            localPlayExtraObject.setPlayAddr(localVideoInfo.getPath());
            localPlayExtraObject.setVideoName(localVideoInfo.getName());
            PlayerConfig.getInstance().setPaused(true);
            PlayerConfig.getInstance().setSpeed(1);
            PlayerConfig.getInstance().setCompleted(true);
            if ("ppsplay".equalsIgnoreCase(str3))
            {
                PlayerConfig.getInstance().setPlayMode(PlaySource.thridPartnerVideo);
            }
            else if ((!"content".equalsIgnoreCase(str3)) && (!"file".equalsIgnoreCase(str3))
                    && (!localVideoInfo.getPath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())))
            {
                PlayerConfig.getInstance().setPlayMode(PlaySource.thridOtherVideo);
            }
            else
            {
                PlayerConfig.getInstance().setPlayMode(PlaySource.localVideoFile);
            }
        }
        return localPlayExtraObject;
    }

    private void sendWeixinRetryBroadcast(Activity paramActivity, Uri paramUri)
    {
        Intent localIntent = new Intent("android.intent.action.qiyivideo.startplayerfromhtmlweixin");
        localIntent.putExtra("identifier", paramUri.toString());
        localIntent.putExtra("mp4activity_start_key_type", 3);
        paramActivity.sendBroadcast(localIntent);
    }

    private boolean isSwitchOn()
    {
        return PlaybackManager.getInstance().check(4143);
    }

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

    public PlayExtraObject resolveLaunchData(Activity paramActivity, Intent paramIntent)
    {
        PlayExtraObject localPlayExtraObject = resolveExtraObject(paramActivity, paramIntent);
        if (!this.dataValid)
            redirectToHomePage(paramActivity);
        return localPlayExtraObject;
    }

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
