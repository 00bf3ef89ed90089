/*
 * Keeps server-sent feature switches per partner in static memory and answers yes/no questions
 * about ads, playback and downloads from them. requestServerControl fetches new settings at most
 * once per 24 hours for an unchanged partner. ServerControlCallback hands the response to
 * saveServerControlInfo, which fills that partner's ServerControlConfig. Most queries read the
 * config keyed by ClientIdentity.deviceId, while canDownload and hasInit take a partner. getConfig
 * creates an empty config on first lookup, so queries work before any response arrives.
 */
package com.valsaro.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.base.api.OpenApiClient;
import com.valsaro.base.entity.HardwarePlayer.HardwarePlayerSwitch;
import com.valsaro.base.entity.HardwarePlayer.HardwarePlayerUtil;
import com.valsaro.base.entity.ServerControlConfig;
import com.valsaro.base.entity.openapi.OpenAPIWrap;
import com.valsaro.base.entity.switches.AdvertisesSwitch;
import com.valsaro.base.entity.switches.AdvertisesSwitch$Advertise3GsSwitch;
import com.valsaro.base.entity.switches.AdvertisesSwitch$OadAdvertisesSwitch;
import com.valsaro.base.entity.switches.AdvertisesSwitch$PadAdvertisesSwitch;
import com.valsaro.base.entity.switches.DownLoadSwitch;
import com.valsaro.base.entity.switches.ServerControlSwitchEntity;
import com.valsaro.base.entity.switches.VideoPlayModesSwitch;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.task.RequestTask;
import com.valsaro.base.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ServerControlUtil {

	/**
	 * 配置数据过期时间（24小时）
	 */
    private static long expireTime = 24 * 60 * 60 * 1000;
    /**
     * 上一次获取配置时间的存储 key
     */
    static String lastAccessTimeKey = "SC_LASTACCESS_TIME";

    // 上一次发的server controller 请求的 partner信息
    private static String           partner = "";

    /**
     * <partner, config>
     */
    private static Map<String, ServerControlConfig> configs = new HashMap<String, ServerControlConfig>();
    /**
     * Set to true by saveServerControlInfo and not reset here. Because it is not persisted, the
     * first requestServerControl in each process always fetches, even if the stored time is
     * recent.
     */
    private static boolean initialized = false;
    /**
     * 已从服务器加载配置的 partner
     */
    private static Set<String> loadedPartners = new HashSet<String>();

    /**
     * 获取默认的配置信息
     * @return
     */
    public static ServerControlConfig getDefaultConfig()
    {
        // Holds server values only if saveServerControlInfo ran with this same key as its partner.
        return getConfig(ClientIdentity.deviceId);
    }

    /**
     * 根据 partner 信息，获取 servercontrol
     * @param partner
     * @return
     */
    public static ServerControlConfig getConfig(String partner)
    {
        // A missing partner gets a new config stored at once, so later lookups and saves share
        // that object. The map can therefore hold partners never loaded from the server, which is
        // why hasInit also checks loadedPartners.
        ServerControlConfig config = configs.get(partner);
        if (config == null)
        {
            LogManager.d(serverControlTag, "getServerControlConfig :: config is null, init default config, key : " + partner);
            config = new ServerControlConfig();
            configs.put(partner, config);
        }
        return config;
    }

    /**
     * 根据广告类型判断该类广告是否开启
     * @param adType 2：openliveAds，1：openlocalAds，3：openfrontAds
     * @return
     */
    public static boolean isAdvertOpen(int adType)
    {
        ServerControlConfig config = getDefaultConfig();
        boolean isOpen;
        // Each flag counts only when exactly 1; an adType other than 1, 2 or 3 gives false.
        if (adType == 2) {
            isOpen = config.getOpenliveAds() == 1;
        } else if (adType == 1) {
            isOpen = config.getOpenlocalAds() == 1;
        } else if (adType == 3) {
            isOpen = config.getOpenfrontAds() == 1;
        } else {
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * 是否需要请求前贴片广告 OAD，移动网络下还需要 3g 广告开关
     * @param mobileData
     * @return
     */
    public static boolean needRequestOAD(boolean mobileData)
    {
        ServerControlConfig config = getDefaultConfig();
        // Front ads always need openfrontAds == 1, and on mobile data advertise3g must also be 1.
        // Example: mobileData true, advertise3g 0, openfrontAds 1 gives false; mobileData false
        // with the same config gives true.
        boolean requestOAD = (!mobileData || config.getAdvertise3g() == 1) && config.getOpenfrontAds() == 1;

        LogManager.d(serverControlTag,
                "needRequestOAD, requestOAD : " + requestOAD + " , mobileData : " + mobileData + " , " +
                "3g : " + config.getAdvertise3g() + " , " +
                "oad : " + config.getOpenfrontAds());

        return requestOAD;
    }

    /**
     * 可以下载APK
     * @return
     */
    public static boolean canDownloadApk()
    {
        ServerControlConfig config = getDefaultConfig();
        // Like the checks below, this reads the default config on each call and treats only 1 as
        // enabled.
        boolean canDownloadAPK = config.getDownloadAPK() == 1;

        LogManager.d(serverControlTag,
                "canDownloadAPK :: " +
                "getDownloadAPK : " + config.getDownloadAPK() + " , " +
                "canPlayPartnerAdvert : " + canDownloadAPK);

        return canDownloadAPK;
    }

    /**
     * partner 设置的续播
     * 
     * @return
     */
    public static boolean canSettingContinuePlayForPartner()
    {
        boolean canSettingContinuePlayForPartner = getDefaultConfig().getPartnerContinuedPlay() == 1;
        LogManager.d(serverControlTag, "canSettingContinuePlayForPartner : " + canSettingContinuePlayForPartner);
        return canSettingContinuePlayForPartner;
    }

    /**
     * 可以续播
     * 
     * @return
     */
    public static boolean canContinuePlay()
    {
        boolean canContinuePlay = getDefaultConfig().getContinuedPlay() == 1;
        LogManager.d(serverControlTag, "canContinuePlay : " + canContinuePlay);
        return canContinuePlay;
    }

    /**
     * 可以播放视频的合作伙伴广告
     * @return
     */
    public static boolean canPlayPartnerAdvert()
    {
        ServerControlConfig config = getDefaultConfig();
        boolean canPlayPartnerAdvert = config.getPartnerAds() == 1;

        LogManager.d(serverControlTag,
                "canPlayPartnerAdvert :: " +
                "partnerAds : " + config.getPartnerAds() + " , " +
                "canPlayPartnerAdvert : " + canPlayPartnerAdvert);

        return canPlayPartnerAdvert;
    }

    /**
     * 可以播放服务器的贴片广告 OAD
     * 
     * @return
     */
    public static boolean canPlayServerOad()
    {
        ServerControlConfig config = getDefaultConfig();
        boolean canPlayServerfrontAdvert = config.getServerOAD() == 1;

        LogManager.d(serverControlTag, "config.getServerfrontAds: " + config.getServerOAD() + " , "
                + "canPlayServerfrontAdvert : " + canPlayServerfrontAdvert);

        return canPlayServerfrontAdvert;
    }

    /**
     * 可以播放服务器的暂停广告PAD
     * 
     * @return
     */
    public static boolean canPlayServerPad()
    {
        ServerControlConfig config = getDefaultConfig();
        boolean canPlayServerfrontAdvert = config.getServerPAD() == 1;

        LogManager.d(serverControlTag, "config.getServerpauseAds: " + config.getServerPAD() + " , "
                + "canPlayServerfrontAdvert : " + canPlayServerfrontAdvert);

        return canPlayServerfrontAdvert;

    }

    /**
     * 可以播放 sohu视频广告
     * @return
     */
    public static boolean canPlaySohuAdvert()
    {
        ServerControlConfig config = getDefaultConfig();
        boolean canPlaySohuAdvert = config.getSohuAds() == 1;

        LogManager.d(serverControlTag,
                "canPlaySohuAdvert " + canPlaySohuAdvert + " , " +
                "sohuAds : " + config.getSohuAds());

        return canPlaySohuAdvert;
    }

    /**
     * 可以播放广告
     * @return
     */
    public static boolean canDisplayAdvert()
    {
        ServerControlConfig config = getDefaultConfig();
        boolean canDisplayAdvert = config.getAdvert() == 1;

        LogManager.d(serverControlTag, "canDisplayAdvert " + canDisplayAdvert + " , advert : " + config.getAdvert());

        return canDisplayAdvert;
    }

    /**
     * 可以显示停止广告
     * @return
     */
    public static boolean canDisplayStopAdvert()
    {
        ServerControlConfig config = getDefaultConfig();
        boolean canDisplayStopAd = config.getOpenstopAds() == 1;

        LogManager.d(serverControlTag, "canDisplayStopAdvert " + canDisplayStopAd + " , StopAd : "
                + config.getOpenstopAds());

        return canDisplayStopAd;
    }

    /**
     * 是否允许下载搜狐视频
     * 
     * @return
     */
    public static boolean canDownloadSohuApp()
    {
        boolean canDownloadSohuApp = getDefaultConfig().getSohuappdownload() == 1;
        LogManager.d(serverControlTag, "canDownloadSohuApp : " + canDownloadSohuApp);
        return canDownloadSohuApp;
    }

    /**
     * 前贴片广告的时间限制
     * 
     * @return
     */
    public static int getFrontAdsTimeLimit()
    {
        return getDefaultConfig().getFrontAdsTimeLimit();
    }


    private static final String serverControlTag = "ServerControlUtil";

    /**
     * is video support download
     * 
     * @param partner
     * @return
     */
    public static boolean canDownload(String partner)
    {
        // Unlike the default-config checks, this reads the given partner's config, creating an
        // empty one if none exists.
        ServerControlConfig currentConfig = getConfig(partner);

        boolean canDownload = currentConfig.getVideodownload() == 1;

        LogManager.d(serverControlTag, "canDownload : " + canDownload);

        return canDownload;
    }

    /**
     * 获取广告请求超时时间<br>
     * 
     * @return
     */
    public static int getAdvertRequestTimeOut()
    {
        int timeout = 0;
        // Holds the config's starting value until a response supplies a positive timeout, which is
        // stored in milliseconds.
        timeout = getDefaultConfig().getAdvertiesTimeOut();
        LogManager.d(serverControlTag, "getAdvertRequestTimeOut timeout : " + timeout);
        return timeout;
    }

    public static void requestServerControl(Context context, String partner)
    {
        boolean needRequest = true;

        // -1 means no fetch time was ever stored; it fails the >= 0 test below and forces a
        // request.
        long lastAccessTime = PreferenceUtils.getLong(context, lastAccessTimeKey, -1l);
        // Null is compared as the empty string, so null and "" count as one partner, and case is
        // ignored.
        String partnerTemp = partner != null ? partner : "";
        // Skips only when all conditions hold. Example: same partner, last fetch 10 hours ago
        // (36,000,000 ms, within 86,400,000) means no request. A fetch 25 hours ago, a different
        // partner, or no save yet in this process sends one.
        if (initialized && ServerControlUtil.partner.compareToIgnoreCase(partnerTemp) == 0 && lastAccessTime >= 0
                && (System.currentTimeMillis() - lastAccessTime) <= expireTime) {
            // 合作商没有更改
            // 本地记录了获取时间
            // 距离上次获取没有超过最大过期值（24小时）
            needRequest = false;
            LogManager.w(serverControlTag, "getServerControlInfo not expired");
        }

        if (needRequest) {

            // This is updated before the response arrives. If an earlier fetch set initialized and
            // a time under 24 hours old, a repeat call for this partner is skipped even while this
            // request is pending.
            ServerControlUtil.partner = partnerTemp;
            LogManager.d(serverControlTag, "getServerControlInfo expired or sub parter has changed , partner : " + partnerTemp);

            // The callback gets partner exactly as passed, null included. A response for null is
            // therefore saved under the null key, which HashMap allows, rather than under "".
            RequestTask task = new RequestTask(new ServerControlCallback(partner, context), OpenApiClient.getControlSwitch());
            task.execute();
        }
    }

    /**
     * save service control info
     * 
     * @param data
     */
    static void saveServerControlInfo(Object data, String partner) {
        // Null data, as sent by the error path, leaves every stored value unchanged.
        if (data == null)
        {
            LogManager.w(serverControlTag, "initServerControlInfo, data is null, returned");
            return;
        }

        // data must be an OpenAPIWrap.ServerControlSwitch; any other type throws
        // ClassCastException here.
        OpenAPIWrap.ServerControlSwitch serverControlEntity = (OpenAPIWrap.ServerControlSwitch) data;
        ServerControlSwitchEntity serverControlSwitchEntity = serverControlEntity.getData();

        if (serverControlSwitchEntity == null) {
            LogManager.w(serverControlTag, "initServerControlInfo, serverControlSwitchEntity is is null, returned");
            return;
        }

        LogManager.d(serverControlTag, "ready to save server control info, partner : " + partner);
        // The partner is marked loaded once the payload has a data entity, before any field is
        // copied; hasInit relies on loadedPartners.
        initialized = true;
        loadedPartners.add(partner);

        // Each field below changes only when its section is present, so a missing section keeps
        // whatever the config held before.
        ServerControlConfig currentConfig = getConfig(partner);

        /** 广告请求 */
        AdvertisesSwitch advertisesSwitch = serverControlSwitchEntity.getAdvertises();
        if (advertisesSwitch != null) {

            if (advertisesSwitch.getAdvertiesTimeOut() > 0) {
                // The server sends seconds, so 5 becomes 5000 ms; 0 or less keeps the previous
                // timeout.
                currentConfig.setAdvertiesTimeOut(advertisesSwitch.getAdvertiesTimeOut() * 1000);
            }
            currentConfig.setPartnerAds(advertisesSwitch.getPartnerAds());
            currentConfig.setSohuAds(advertisesSwitch.getSohuAds());

            // judge if should advertisement
            if (advertisesSwitch.getAdvert() == 1) {
                // The server's ad switch is 1 here, but ads are turned off for device models named
                // in this comma-separated list.
                String phones = advertisesSwitch.getNoADSPhonetype();

                if (!TextUtils.isEmpty(phones)) {
                    String[] split = phones.split(",");

                    // Spaces are stripped and commas become underscores, so the model can't
                    // contain the separator. For example, "AB 12" becomes "AB12", which the entry
                    // "AB1" matches because contains() tests substrings.
                    String model = DeviceConstants.getInstance().getModel().replaceAll(" ", "")
                            .replaceAll(",", "_");
                    // check if the phone model is in the "should not advertisement" phones
                    for (int i = 0; i < split.length; i++) {
                        // The first matching entry turns ads off and ends the loop. An empty
                        // entry, as in "a,,b", matches every model.
                        if (model.contains(split[i])) {
                            currentConfig.setAdvert(0);
                            break;
                        }
                        // Ads are turned on only after the last entry fails to match. A list made
                        // only of commas splits into an empty array, so the loop never runs and
                        // the earlier advert value stays.
                        if (i == split.length - 1) {
                            currentConfig.setAdvert(1);
                        }
                    }
                } else {
                    currentConfig.setAdvert(1);
                }
            } else {
                // Any server value other than 1 turns ads off, whatever the model list says.
                currentConfig.setAdvert(0);
            }

            currentConfig.setOpenliveAds(advertisesSwitch.getOpenliveAds());
            // 保存开启本地广告
            currentConfig.setOpenlocalAds(advertisesSwitch.getOpenlocalAds());
            // 保存开启停止广告
            currentConfig.setOpenstopAds(advertisesSwitch.getOpenstopAds());
            // 保存开启服务器贴片广告
            currentConfig.setServerOAD(advertisesSwitch.getServerOAD());
            // 保存开启服务器暂停广告
            currentConfig.setServerPAD(advertisesSwitch.getServerPAD());
            // 保存服务器广告同时显示至多个数目
            currentConfig.setServerOADsCountLimit(advertisesSwitch.getServerOADsCountLimit());
            // 是否可以下载APK
            currentConfig.setDownloadAPK(advertisesSwitch.getDownloadAPK());

        }

        /** 前贴片 */
        AdvertisesSwitch$OadAdvertisesSwitch oadAdvertisesSwitch = serverControlSwitchEntity.getFrontAdvertises();
        if (oadAdvertisesSwitch != null) {
            // Only this section sets openfrontAds, which isAdvertOpen(3) and needRequestOAD read.
            currentConfig.setOpenfrontAds(oadAdvertisesSwitch.getOpenfrontAds());
            currentConfig.setFrontAdsTimeLimit(oadAdvertisesSwitch.getFrontAdsTimeLimit());
        }

        /** 暂停广告 */
        AdvertisesSwitch$PadAdvertisesSwitch padAdvertisesSwitch = serverControlSwitchEntity.getStopAdvertises();
        if (padAdvertisesSwitch != null) {
            // This runs after the general ad section, so a stop-ads section overrides the
            // openstopAds value set there.
            currentConfig.setOpenstopAds(padAdvertisesSwitch.getOpenstopAds());
        }

        /** 3g 下是否可以播放广告 */
        AdvertisesSwitch$Advertise3GsSwitch advertise3GsSwitch = serverControlSwitchEntity.getAdvertise3gs();
        if (advertise3GsSwitch != null) {
            // Read by needRequestOAD when the caller is on mobile data.
            currentConfig.setAdvertise3g(advertise3GsSwitch.getAdvertise3g());
        }

        /** 保存硬解相关 */
        HardwarePlayerSwitch hardwarePlayerSwitch = serverControlSwitchEntity.getHardwarePlayer();
        // Unlike the other sections, this is passed on even when null, and it goes to
        // HardwarePlayerUtil's singleton instead of the partner's config.
        HardwarePlayerUtil.getInstance().setGlobalSetting(hardwarePlayerSwitch);

        /** 保存续播相关 */
        VideoPlayModesSwitch videoPlayModesSwitch = serverControlSwitchEntity.getVideoPlayModes();
        if (videoPlayModesSwitch != null) {
            // Read back through the default config by canContinuePlay and
            // canSettingContinuePlayForPartner.
            currentConfig.setContinuedPlay(videoPlayModesSwitch.getContinuedPlay());
            currentConfig.setPartnerContinuedPlay(videoPlayModesSwitch.getPartnerContinuedPlay());
        }

        /** 保存下载相关 */
        DownLoadSwitch downLoadSwitch = serverControlSwitchEntity.getDownload();
        if (downLoadSwitch != null) {
            // canDownload reads videodownload per partner; sohuappdownload is read through the
            // default config.
            currentConfig.setVideodownload(downLoadSwitch.getVideodownload());
            currentConfig.setSohuappdownload(downLoadSwitch.getSohuappdownload());
        }

    }

    public static boolean hasInit(String partner)
    {
        boolean hasInfo = false;
        ServerControlConfig config = configs.get(partner);
        // True only if a config exists and a response was saved for this partner; an entry created
        // by getConfig alone is not enough.
        hasInfo = config != null && loadedPartners.contains(partner);

        LogManager.d(serverControlTag, "hasInit : " + hasInfo);

        return hasInfo;

    }
}
