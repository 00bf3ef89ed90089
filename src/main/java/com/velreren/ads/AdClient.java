/*
 * Records ad-playback, click and mixer events for one video session and reports them. parseMixer
 * turns an ad response into an AdMixer. Slots and items in that mixer are addressed by one int
 * slot key, slotIndex * 1000 + itemIndex, which getAdInfos hands out and the player callbacks take
 * back. onAdStart, the quartile callbacks, onAdStop and onClick each fire tracking URLs on
 * background tasks and store events in in-memory collections guarded by this object's lock.
 * sendPingback serializes the session fields, the mixer events, the slot inventory, the ad events
 * and the tracking records into one JSON document, posts it, and then clears the stored events.
 * onLoad also clears the stored events before it starts a new batch.
 */
package com.velreren.ads;

import android.content.Context;
import android.util.Log;

import cn.com.galvizo.mobile.tracking.api.Countly;

import com.velreren.ads.source.AdClickType;
import com.velreren.ads.source.AdSource;
import com.velreren.ads.tracking.AdItem;
import com.velreren.ads.tracking.AdMixer;
import com.velreren.ads.tracking.AdPingback;
import com.velreren.ads.tracking.AdSlot;
import com.velreren.ads.tracking.MixerEvent;
import com.velreren.ads.tracking.SlotTiming;
import com.velreren.ads.tracking.TrackingRecord;
import com.velreren.ads.tracking.TrackingUrls;
import com.velreren.ads.tracking.util.MmaConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class AdClient {

    /**
     * Parsed ad response. It is set only by a successful parseMixer; a failed parse keeps the
     * earlier value. While it is null, the query methods return empty results and most callbacks
     * send nothing.
     */
    private AdMixer mixer;
    private String userId;
    private String playerId;
    private String albumId;
    private String appVersion;
    private String udid;
    /**
     * Copied from the mixer on each successful parse. It goes into the pingback only when
     * non-null.
     */
    private String videoEventId;
    private String tvId;
    private String vId;
    private String channelId;
    /**
     * Random identifier drawn once per instance and sent in every pingback, so all batches from
     * this client share it.
     */
    private String uuid;
    /**
     * Whole seconds since the epoch at the last parseMixer call. It is passed to getCupidUrls and
     * getAdxUrls when impression and click URLs are built.
     */
    private long baseTime;

    //广告相关信息
    MmaConfig adExtras;
    /**
     * Events that may appear only once per batch. The key is the slot key followed by the action
     * name, so slot key 2001 with "adstart" gives "2001adstart". hasAdEvent uses the same key as
     * its once-only check.
     */
    private HashMap<String, AdPingback> adEventMap;
    /**
     * Last click time per action name, then per slot key. onClick uses it to drop repeat clicks
     * that come within 500 ms.
     */
    private HashMap<String, HashMap<Integer,Long>> clickTimes;
    /**
     * Events that may repeat within a batch, such as clicks and errors. They are appended without
     * any duplicate check.
     */
    private ArrayList<AdPingback> adPingbacks;

    private ArrayList<MixerEvent> mixerEvents;
    private ArrayList<TrackingRecord> trackingEvents;

    /**
     * Static, so every instance shares these two fields; initSdk sets them.
     */
    static boolean sdkEnabled = true;
    static Context appContext;

    /**
     * uaaUserId is stored as userId and cupidUserId as udid. A fresh random uuid is drawn, and all
     * event collections start empty.
     */
    public AdClient(String uaaUserId, String playerId, String albumId, String appVersion, String cupidUserId) {
        Log.d("video_ads_client", "uaaUserId: " + uaaUserId + ", playerId: " + playerId + ", albumId: " + albumId +
                ", appVersion: " + appVersion + ", cupidUserId: " + cupidUserId);
        this.adExtras = new MmaConfig();
        this.mixer = null;
        this.userId = null;
        this.playerId = null;
        this.albumId = null;
        this.appVersion = null;
        this.udid = null;
        this.videoEventId = null;
        this.tvId = null;
        this.vId = null;
        this.channelId = null;
        this.userId = uaaUserId;
        this.playerId = playerId;
        this.albumId = albumId;
        this.appVersion = appVersion;
        this.udid = cupidUserId;
        this.uuid = UUID.randomUUID().toString();

        this.adEventMap = new HashMap<String, AdPingback>();
        this.clickTimes = new HashMap<String, HashMap<Integer, Long>>();
        this.adPingbacks = new ArrayList<AdPingback>();
        this.mixerEvents = new ArrayList<MixerEvent>();
        this.trackingEvents = new ArrayList<TrackingRecord>();
    }

    /**
     * Packs two indexes into one int. For example, slot 2 and item 3 give 2003, and callers unpack
     * it with / 1000 and % 1000. An item index of 1000 or more would carry over into the slot
     * part.
     */
    private int toSlotKey(int slotIndex, int itemIndex) {
        return slotIndex * 1000 + itemIndex;
    }

    /**
     * Resolves the slot key to its ad item and fires each URL the item lists for the action, each
     * on its own TrackingEventTask marked with the third-party source. A null mixer or a key past
     * the end of the slots or items sends nothing.
     */
    private void sendEventUrls(int slotKey, String act) {
        int slotIndex = slotKey / 1000;
        int itemIndex = slotKey % 1000;
        AdItem adItem;

        List<AdSlot> adSlots;
        // The conditions short-circuit, so getAds is called only after the mixer, the slot list
        // and the slot index have passed their checks.
        if (this.mixer != null && (adSlots = this.mixer.getSlots()) != null && slotIndex < adSlots.size() &&
                adSlots.get(slotIndex).getAds() != null && itemIndex < adSlots.get(slotIndex).getAds().size()) {
            adItem = adSlots.get(slotIndex).getAds().get(itemIndex);
            // event urls
            List<String> urls = adItem.getEventUrls(act);
            if (urls != null) {
                for (String url : urls) {
                    new TrackingEventTask(this).execute(
                            url,
                            String.valueOf(adItem.getTime()),
                            "event", AdSource.THIRD.getCode());
                    Log.d("video_ads_client", "HttpGetAsyncClient execute,event url = " + url);
                }
            }

        }
    }

    /**
     * Appends without checking for duplicates, so each call shows up as its own entry in the next
     * pingback.
     */
    private synchronized void addPingback(int slotKey, String act, String code) {
        AdPingback event = new AdPingback(slotKey, act, code, null);
        this.adPingbacks.add(event);
    }

    /**
     * Same as initSdk with the measurement SDK turned on.
     */
    public static void init2(final Context context){
        initSdk(context, true);
    }

    /**
     * An exception from the SDK init is logged and swallowed. sdkEnabled keeps the requested value
     * even when init failed.
     */
    public static void initSdk(Context context, boolean useMma) {
        appContext = context;
        sdkEnabled = useMma;
        try {
            if (sdkEnabled) {
                Countly.sharedInstance().init(context);
            }
        } catch (Exception e) {
            Log.e("video_ads_client", "mma init error", e);
        }
    }

    /**
     * 记录点击时间
     */
    private synchronized void recordClickTime(String act, int slotKey, long now){
        // The inner map for an action is created on first use. The put back into clickTimes is
        // what stores a newly created map.
        HashMap<Integer, Long> clickTimeMap  = this.clickTimes.get(act);
        if(clickTimeMap == null)
            clickTimeMap = new HashMap<Integer, Long>();

        clickTimeMap.put(slotKey, now);
        this.clickTimes.put(act,clickTimeMap);
    }

    /**
     * 添加广告pingback
     */
    private synchronized void putAdEvent(String act, int slotKey, String code, String errorCode, String data) {
        // Uses the same slot-key-plus-action key as hasAdEvent. A second event for the same slot
        // and action replaces the first instead of being added.
        AdPingback event = new AdPingback(slotKey, code, errorCode, data);
        this.adEventMap.put(slotKey + act, event);
    }

    /**
     * 添加mixer相关的pingback
     */
    private synchronized void addMixerEvent(String act, String code){
        MixerEvent event = new MixerEvent(act, code);
        this.mixerEvents.add(event);
    }

    /**
     * Package-private, and it shares this object's lock with the other methods that change the
     * event collections.
     */
    synchronized void addTrackingEvent(String act, String code, AdSource source, String type){
        TrackingRecord record = new TrackingRecord(act, code, source, type);
        this.trackingEvents.add(record);
    }

    /**
     * Fires each non-empty URL on its own TrackingEventTask, passing the ad time, the event name
     * and the source code as strings. Empty entries are skipped, and a null list sends nothing.
     */
    private void sendUrls(List<String> urls, long time, String event, AdSource source){
        if(urls != null){
            for(int i = 0; i < urls.size(); i++){
                if(urls.get(i).length() == 0){
                    continue;
                }
                new TrackingEventTask(this).execute(
                        urls.get(i),
                        String.valueOf(time),
                        String.valueOf(event),
                        source.getCode());
                Log.d("video_ads_client", "HttpGetAsyncClient execute,url = " + urls.get(i));
            }
        }
    }

    /**
     * Writes one ad event as a JSON object after resolving its slot key to a slot and an item. An
     * event whose slot or item index is out of range is skipped and writes nothing.
     */
    private void writeAdPingback(List<AdSlot> adSlots, JSONStringer jsonWriter, AdPingback event) throws JSONException {
        int slotIndex = event.getSlotKey() / 1000;
        int itemIndex = event.getSlotKey() % 1000;
        if (slotIndex < adSlots.size()) {
            AdSlot slot = adSlots.get(slotIndex);
            AdItem adItem = null;
            List<AdItem> items = slot.getAds();
            if (items != null && itemIndex < items.size()) {
                adItem = items.get(itemIndex);
                jsonWriter.object();
                jsonWriter.key("slotType").value(slot.getType());
                jsonWriter.key("slotStartTime").value(slot.getStartTime());
                jsonWriter.key("adOrder").value(adItem.getAdOrder());
                jsonWriter.key("act").value(event.getAct());
                jsonWriter.key("code").value(event.getCode());
                jsonWriter.key("orderItemId").value(adItem.getOrderItemId());
                jsonWriter.key("impressionId").value(adItem.getImpressionId());
                String data = event.getData();
                if (data == null || "".equals(data)) {
                    // Without event data, the default reads
                    // position/count;itemDuration/slotDuration. For example, item index 1 of 3
                    // items, an item duration of 15 and a slot duration of 45 give "2/3;15/45".
                    data = String.format(
                            Locale.getDefault(),
                            "%d/%d;%d/%d",
                            itemIndex + 1,
                            items.size(),
                            adItem.getDuration(),
                            slot.getDuration());
                    jsonWriter.key("data").value(data);
                } else {
                    jsonWriter.key("data").value(event.getData());
                }
                // The slot type followed by a fixed count of 1. For example, type 0 gives "0:n1;".
                String adStrategy = String.format(Locale.getDefault(), "%d:n%d;", slot.getType(), 1);
                jsonWriter.key("adStrategy").value(adStrategy);
                jsonWriter.endObject();
            }
        }
    }

    private boolean isWithinDebounce(Long now, Long lastClickTime) {
        // When no earlier click is stored, lastClickTime is 0. The difference is then the whole
        // current epoch time, so the first click always passes.
        return now - lastClickTime < 500;
    }

    private synchronized boolean hasAdEvent(String act, int slotKey) {
        return this.adEventMap.get(slotKey + act) != null;
    }

    private synchronized long getClickTime(String act, int slotKey){
        HashMap<Integer, Long> timeMap = this.clickTimes.get(act);
        if(timeMap!=null){
            Long time = timeMap.get(slotKey);
            if(time != null){
                return time.longValue();
            }
        }
        // Zero means no click has been recorded for this action and slot key.
        return 0l;
    }

    private int toSlotId(int slotIndex) {
        // Slot ids are the same as slot indexes.
        return slotIndex;
    }

    /**
     * Builds a snapshot of the current batch without clearing anything. Null session fields are
     * left out. The inventory, ad events and tracking sections are written only when a mixer is
     * loaded. Ad events from the list come before those from the map, and the map entries follow
     * HashMap iteration order.
     */
    private synchronized String buildPingbackJson() throws JSONException {
        JSONStringer jsonWriter = new JSONStringer();
        jsonWriter.object();
        if (this.uuid != null) {
            jsonWriter.key("uuid").value(this.uuid);
        }
        jsonWriter.key("sendTime").value(getSendTime());
        if (this.userId != null) {
            jsonWriter.key("userId").value(this.userId);
        }
        if (this.playerId != null) {
            jsonWriter.key("playerId").value(this.playerId);
        }
        if (this.albumId != null) {
            jsonWriter.key("albumId").value(this.albumId);
        }
        if (this.appVersion != null) {
            jsonWriter.key("appVersion").value(this.appVersion);
        }
        if (this.udid != null) {
            jsonWriter.key("udid").value(this.udid);
        }
        jsonWriter.key("sdkVersion").value("2.9");
        if(this.tvId != null){
            jsonWriter.key("tvId").value(this.tvId);
        }
        if(this.vId != null){
            jsonWriter.key("vId").value(this.vId);
        }
        if(this.channelId != null){
            jsonWriter.key("channelId").value(this.channelId);
        }
        if(this.videoEventId != null){
            jsonWriter.key("videoEventId").value(this.videoEventId);
        }

        jsonWriter.key("mixer").array();
        for(MixerEvent mixerEvent : mixerEvents){
            jsonWriter.object();
            jsonWriter.key("act").value(mixerEvent.getAct());
            jsonWriter.key("code").value(mixerEvent.getCode());
            jsonWriter.endObject();
        }
        jsonWriter.endArray();

        if (this.mixer != null) {
            jsonWriter.key("adInventory");
            jsonWriter.array();
            List<AdSlot> adSlots = this.mixer.getSlots();
            if (adSlots != null) {
                for (int i = 0; i < adSlots.size(); i++) {
                    jsonWriter.object();
                    AdSlot slot = adSlots.get(i);
                    jsonWriter.key("slotType").value(slot.getType());
                    jsonWriter.key("slotStartTime").value(slot.getStartTime());
                    jsonWriter.key("duration").value(slot.getDuration());
                    jsonWriter.key("ads").array();
                    List<AdItem> items = slot.getAds();
                    if (items != null) {
                        for (int j = 0; j < items.size(); j++) {
                            jsonWriter.object();
                            AdItem adItem = items.get(j);
                            jsonWriter.key("adOrder").value(adItem.getAdOrder());
                            jsonWriter.key("orderItemId").value(adItem.getOrderItemId());
                            jsonWriter.key("duration").value(adItem.getDuration());
                            // An item counts as clickable only when its click URL is non-null and
                            // non-empty. A missing tracking object counts as not trackable for
                            // both third-party and Cupid flags.
                            boolean clickable = adItem.getClickUrl() != null && adItem.getClickUrl().length() > 0;
                            jsonWriter.key("clickable").value(clickable);
                            TrackingUrls urls = adItem.getClickTracking();
                            jsonWriter.key("clickThirdPartyTrackable").value(urls != null && urls.hasThirdPartyUrls());
                            jsonWriter.key("clickCupidTrackable").value(urls != null && urls.hasCupidUrls());
                            urls = adItem.getImpressionTracking();
                            jsonWriter.key("impressionThirdPartyTrackable").value(urls != null && urls.hasThirdPartyUrls());
                            jsonWriter.key("impressionCupidTrackable").value(urls != null && urls.hasCupidUrls());
                            jsonWriter.endObject();
                        }
                    }
                    jsonWriter.endArray();
                    jsonWriter.endObject();
                }
            }

            jsonWriter.endArray();

            jsonWriter.key("ad").array();

            for(AdPingback event : adPingbacks){
               writeAdPingback(adSlots, jsonWriter, event);
            }

            Set<Entry<String, AdPingback>> set = adEventMap.entrySet();
            for(Entry<String, AdPingback> entry : set){
                writeAdPingback(adSlots, jsonWriter, entry.getValue());
            }

            jsonWriter.endArray();

            jsonWriter.key("tracking").array();
            for(TrackingRecord record : this.trackingEvents){
                jsonWriter.object();
                // The record's getUrl value is written as act, getErrorCode as code and getEvent
                // as type. isCupid is the source code parsed as an integer, so every source code
                // written here must be numeric.
                jsonWriter.key("act").value(record.getUrl());
                jsonWriter.key("code").value(record.getErrorCode());
                jsonWriter.key("type").value(record.getEvent());
                jsonWriter.key("isCupid").value(Integer.parseInt(record.getSource().getCode()));
                jsonWriter.endObject();
            }
            jsonWriter.endArray();
        }
        jsonWriter.endObject();
        return jsonWriter.toString();
    }

    private String getSendTime() {
        // Local time in the default time zone, to the second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    private void clearEvents() {
        // Takes the same lock as the methods that add events. clickTimes is not cleared here, so
        // the click debounce carries across batches.
        synchronized (this) {
            if (adEventMap != null) {
                adEventMap.clear();
            }
            if(adPingbacks != null){
                adPingbacks.clear();
            }

            if(mixerEvents != null){
                mixerEvents.clear();
            }
            if(trackingEvents != null){
                trackingEvents.clear();
            }
        }
    }

    /**
     * Returns the slot key of item 0 in the first slot that has type 0, a matching ad zone and at
     * least one ad; a match at slot index 3 gives 3000. It returns -1 for a null or empty zone,
     * when no mixer is loaded, or when no slot matches.
     */
    public int findSlotIndex(String adZone) {
        if (adZone != null && !"".equals(adZone) && mixer != null) {
            List slots = mixer.getSlots();
            if (slots != null) {
                for (int i = 0; i < slots.size(); i++) {
                    AdSlot slot = (AdSlot)slots.get(i);
                    if (slot != null
                            && slot.getType() == 0
                            && adZone.equals(slot.getAdZoneId())
                            && slot.getAds() != null
                            && slot.getAds().size() != 0) {
                        return toSlotKey(toSlotId(i), 0);
                    }
                }
            }
        }

        return -1;
    }

    public void onAdError(int adId) {
        // Recorded on every call, even when no mixer is loaded and even if the key points at
        // nothing.
        addPingback(adId, "aderror", "");
        Log.d("video_ads_client", "addAdEvent aderror");
    }

    public void onAdStart(int adId) {
        int slotIndex = adId / 1000;
        int itemIndex = adId % 1000;
        AdItem adItem;
        List<AdSlot> allSlots;
        // Runs once per slot key per batch and only when a mixer is loaded. The adstart event is
        // stored before the slot lookup, so a key with no matching item is still marked as
        // started.
        if (this.mixer != null && !hasAdEvent("adstart", adId)){
            putAdEvent("adstart", adId,"adstart", "", null);
            if ((allSlots = this.mixer.getSlots()) != null && slotIndex < allSlots.size() &&
                    allSlots.get(slotIndex).getAds() != null && itemIndex < allSlots.get(slotIndex).getAds()
                    .size()){
                adItem = allSlots.get(slotIndex).getAds().get(itemIndex);
                //impression
                TrackingUrls trackingUrls = adItem.getImpressionTracking();
                if(trackingUrls != null){
                    //send thirdParty impression event
                    sendUrls(trackingUrls.getThirdPartyUrls(), adItem.getTime(), "impression", AdSource.THIRD);
                    addTrackingEvent("load", "impression", AdSource.THIRD, "");
                    Log.d("video_ads_client", "addTrackingEvent isCupid=false, load,impression");

                    //send cupid impression event
                    sendUrls(trackingUrls.getCupidUrls(baseTime), adItem.getTime(), "impression", AdSource.CUPID);
                    addTrackingEvent("load", "impression", AdSource.CUPID, "");
                    Log.d("video_ads_client", "addTrackingEvent isCupid=true, load,impression");

                    //send cupid adx event
                    sendUrls(trackingUrls.getAdxUrls(baseTime), adItem.getTime(), "impression", AdSource.ADX);
                    addTrackingEvent("load", "impression", AdSource.ADX, "");
                    Log.d("video_ads_client", "addTrackingEvent adx=true, load,impression");
                }
                //event
                sendEventUrls(adId, "start");
            }
        }
    }

    public void onFirstQuartile(int adId) {
        // Like the midpoint, third-quartile and stop callbacks, this fires once per slot key per
        // batch. Unlike onAdStart, it stores the event even with no mixer loaded, and
        // sendEventUrls then sends nothing.
        if (!hasAdEvent("ad1q", adId)){
            putAdEvent("ad1q", adId,"ad1q", "", null);
            sendEventUrls(adId, "firstQuartile");
            Log.d("video_ads_client", "addAdEvent ad1q");
        }
    }

    public void onMidpoint(int adId) {
        if (!hasAdEvent("admid", adId)){
            putAdEvent("admid", adId,"admid", "", null);
            sendEventUrls(adId, "midpoint");
            Log.d("video_ads_client", "addAdEvent admid");
        }
    }

    public void onThirdQuartile(int adId) {
        if (!hasAdEvent("ad3q", adId)){
            putAdEvent("ad3q", adId, "ad3q", "", null);
            sendEventUrls(adId, "thirdQuartile");
            Log.d("video_ads_client", "addAdEvent ad3q");
        }
    }

    public void onAdStop(int adId) {
        // The "complete" event URLs are fired for the stop action.
        if (!hasAdEvent("adstop", adId)){
            putAdEvent("adstop",adId,"adstop","",null);
            sendEventUrls(adId, "complete");
            Log.d("video_ads_client", "addAdEvent adstop");
        }
    }

    public void onLoad(){
        // Pending events are discarded before the load is recorded, so anything not yet sent by
        // sendPingback is lost.
        clearEvents();
        addMixerEvent("load", "");
        Log.d("video_ads_client", "addMixerEvent load");
    }

    public void onClick(int adId) {
        int slotIndex = adId / 1000;
        int itemIndex = adId % 1000;
        AdItem adItem;
        List<AdSlot> allSlots;
        if (this.mixer != null) {
            long now = System.currentTimeMillis();
            // The new time is stored before the debounce test, so a steady run of clicks each
            // under 500 ms apart stays suppressed. For example, clicks at 0, 400 and 800 ms count
            // only the first.
            long lastClickTime = getClickTime("click",adId);
            recordClickTime("click",adId,now);
            if(!isWithinDebounce(now,lastClickTime)){
                // Only clicks that pass the debounce add a pingback and fire click tracking, in
                // the same third-party, Cupid, ADX order as impressions.
                addPingback(adId, "click", "");
                if ((allSlots = this.mixer.getSlots()) != null && slotIndex < allSlots.size() &&
                        allSlots.get(slotIndex).getAds() != null && itemIndex < allSlots.get(slotIndex).getAds()
                        .size()){
                    adItem = (allSlots.get(slotIndex)).getAds().get(itemIndex);
                    //click
                    TrackingUrls trackingUrls = adItem.getClickTracking();
                    if(trackingUrls != null){
                        //send thirdParty click event
                        sendUrls(trackingUrls.getThirdPartyUrls(), adItem.getTime(), "click", AdSource.THIRD);
                        addTrackingEvent("load", "click", AdSource.THIRD, "");
                        Log.d("video_ads_client", "addTrackingEvent isCupid=false, load, click");

                        //send cupid click event
                        sendUrls(trackingUrls.getCupidUrls(baseTime), adItem.getTime(), "click", AdSource.CUPID);
                        addTrackingEvent("load", "click", AdSource.CUPID, "");
                        Log.d("video_ads_client", "addTrackingEvent isCupid=true, load, click");

                        //send cupid adx event
                        sendUrls(trackingUrls.getAdxUrls(baseTime), adItem.getTime(), "click", AdSource.ADX);
                        addTrackingEvent("load", "click", AdSource.ADX, "");
                        Log.d("video_ads_client", "addTrackingEvent adx=true, load, click");
                    }
                }
            }
        }
    }

    /**
     * Builds one AdInfo per item in the slot. Each item's start offset is the sum of the durations
     * before it, so durations 15, 30 and 10 give offsets 0, 15 and 45. A missing mixer, an unknown
     * slot or a slot with no ads gives an empty list.
     */
    public List<AdInfo> getAdInfos(int slotIndex) {
        List<AdInfo> adInfos;
        if (this.mixer == null) {
            adInfos = new ArrayList<>();
        } else {
            List<AdSlot> allSlots = this.mixer.getSlots();
            if (allSlots != null && slotIndex < allSlots.size()) {
                List<AdItem> adItems = allSlots.get(slotIndex).getAds();
                if (adItems == null) {
                    adInfos = new ArrayList<>();
                } else {
                    adInfos = new ArrayList<>();
                    int startOffset = 0;

                    for(int i = 0; i < adItems.size(); i++) {
                        AdItem adItem = adItems.get(i);
                        // The first argument is the combined slot key, not the bare slot index, so
                        // it can be passed straight back to onAdStart, onClick and the other
                        // callbacks.
                        adInfos.add(new AdInfo(
                                toSlotKey(slotIndex, i),
                                startOffset,
                                adItem.getDuration(),
                                adItem.getClickUrl(),
                                AdClickType.fromCode(adItem.getClickTypeCode()),
                                adItem.getSourceId(),
                                adItem.getThirdPartyUrl(),
                                adItem.getClickParams(),
                                adItem.getImpressionUrl(),
                                adItem.getImpressionParams()));
                        startOffset += adItem.getDuration();
                    }
                }
            } else {
                adInfos = new ArrayList<>();
            }
        }

        return adInfos;
    }

    public Map<String, Object> getMixerExtras() {
        // Gives a new empty map when no mixer is loaded or the mixer has no extras.
        return this.mixer == null || this.mixer.getExtras() == null ? new HashMap<>() : this.mixer.getExtras();
    }

    public void parseMixer(String json, String tvId, String vId, String channelId) {
        Log.d("video_ads_client", "tvId: " + tvId + ", vId: " + vId + ", channelId: " + channelId);
        Boolean isParseError = false;
        try {
            // If parsing throws, mixer keeps its earlier value and only a parseerror mixer event
            // is recorded.
            this.mixer = new AdMixer(json);
        } catch (Exception ex) {
            isParseError = true;
            addMixerEvent("parseerror", "");
            Log.d("video_ads_client", "addMixerEvent parseerror", ex);
        }

        if(!isParseError) {
            // A successful parse records mixer_no_ads when there are no slots and success
            // otherwise.
            if (this.mixer.getSlots() == null || this.mixer.getSlots().size() == 0) {
                addMixerEvent("mixer_no_ads", "");
                Log.d("video_ads_client", "addMixerEvent mixer_no_ads");
            } else {
                addMixerEvent("success", "");
                Log.d("video_ads_client", "addMixerEvent success");
            }
            Map<String, Object> mixerExtras = this.mixer.getExtras();
            if (mixerExtras != null && mixerExtras.size() > 0) {
                // adExtras is replaced only when the extras map is non-empty; otherwise the
                // earlier config stays.
                this.adExtras = new MmaConfig(mixerExtras);
            }
            this.videoEventId = this.mixer.getVideoEventId();
        }
        // These fields and baseTime are updated even after a parse error, so they may not belong
        // to the mixer in use.
        this.tvId = tvId;
        this.vId = vId;
        this.channelId = channelId;
        this.baseTime = new Date().getTime() / 1000;
    }

    public void onHttpError(){
        addMixerEvent("httperror", "");
        Log.d("video_ads_client", "addMixerEvent httperror");
    }

    public void sendPingback() {
        try {
            String pingbackContent = this.buildPingbackJson();
            // The JSON is URL-encoded as UTF-8 before PingbackTask gets it.
            new PingbackTask(this).execute(URLEncoder.encode(pingbackContent, "UTF-8"));
            Log.d("video_ads_client", "HttpPostAsyncClient execute");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // Events are cleared in the finally block, so a batch that failed to build or encode
            // is dropped without being sent.
            clearEvents();
        }
    }

    /**
     * Returns every slot whose type equals slotType, in mixer order, with its index as the id. It
     * is empty when no mixer or slot list is loaded.
     */
    public List<AdSlotInfo> getSlotsByType(int slotType) {
        List<AdSlotInfo> slotInfos;
        if(this.mixer == null){
            slotInfos = new ArrayList<>();
        } else{
            List<AdSlot> allSlots = this.mixer.getSlots();
            if (allSlots == null) {
                slotInfos = new ArrayList<>();
            } else {
                slotInfos = new ArrayList<>();
                for(int i = 0; i < allSlots.size(); i++) {
                    AdSlot slot = allSlots.get(i);
                    if (slotType == slot.getType()) {
                        slotInfos.add(new AdSlotInfo(
                                toSlotId(i),
                                slot.getType(),
                                slot.getStartTime(),
                                slot.getDuration(),
                                slot.getAdZoneId(),
                                slot.getSlotExtras()));
                    }
                }
            }
        }

        return slotInfos;
    }

    /**
     * Same as getSlotsByType, but it keeps every slot.
     */
    public List<AdSlotInfo> getSlotInfos() {
        List<AdSlotInfo> adSlotInfos;
        if (this.mixer == null) {
            adSlotInfos = new ArrayList<>();
        } else {
            List<AdSlot> allSlots = this.mixer.getSlots();
            if (allSlots == null) {
                adSlotInfos = new ArrayList<>();
            } else {
                adSlotInfos = new ArrayList<>();
                for(int i = 0; i < allSlots.size(); i++) {
                    AdSlot slot = allSlots.get(i);
                    adSlotInfos.add(new AdSlotInfo(
                            toSlotId(i),
                            slot.getType(),
                            slot.getStartTime(),
                            slot.getDuration(),
                            slot.getAdZoneId(),
                            slot.getSlotExtras()));
                }
            }
        }
        return adSlotInfos;
    }

    /**
     * One MixerTagInfo per slot timing, in mixer order, holding its start time and type. It is
     * empty without a mixer or timings.
     */
    public List<MixerTagInfo> getExtraItems() {
        List<MixerTagInfo> mixerTagInfos;
        if (this.mixer == null) {
            mixerTagInfos = new ArrayList<>();
        } else {
            List<SlotTiming> extraItems = this.mixer.getSlotTimings();
            if (extraItems == null) {
                mixerTagInfos = new ArrayList<>();
            } else {
                mixerTagInfos = new ArrayList<>();
                for(int i = 0; i < extraItems.size(); i++) {
                    SlotTiming extraItem = extraItems.get(i);
                    mixerTagInfos.add(new MixerTagInfo(extraItem.getStartTime(), extraItem.getType()));
                }
            }
        }

        return mixerTagInfos;
    }

    /**
     * Combines a pingback snapshot, the raw mixer bundle and tvId into one JSON object for
     * logging, and clears nothing. A build error is logged and leaves the pingback as an empty
     * string. A null tvId leaves that key out.
     */
    public String getPingbackLog(){
        String pingback = "";
        try {
            pingback = buildPingbackJson();
        } catch (JSONException jsonEx) {
            Log.e("video_ads_client", "getPingback error", jsonEx);
        }
        String mixerStr = "";
        if(mixer != null) {
            mixerStr = mixer.getJsonBundle();
        }

        JSONObject jsonLog = new JSONObject();
        try {
            jsonLog.put("pingback", pingback);
            jsonLog.put("json_bundle", mixerStr);
            jsonLog.put("tv_id", this.tvId);
        } catch (JSONException jsonEx) {
            Log.e("video_ads_client", "getLog error", jsonEx);
        }
        return jsonLog.toString();
    }

    /**
     * Never returns null: a missing mixer or missing text gives an empty string.
     */
    public String getMixerText(){
        String mixerBundle = "";
        if(this.mixer == null){
            mixerBundle = "";
        } else{
            mixerBundle = this.mixer.getText();
            if(mixerBundle == null){
                mixerBundle = "";
            }
        }
        return mixerBundle;
    }

    public String getVersion() {
        // The pingback reports its sdkVersion separately, as the fixed value "2.9".
        return "2.9.001";
    }
}
