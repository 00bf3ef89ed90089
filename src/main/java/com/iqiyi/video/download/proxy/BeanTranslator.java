/*
 * Two static methods copy in opposite directions between the same pair of types. The forward copy
 * writes every field, placing the extra video fields in the bean's params under fixed keys. The
 * reverse copy reads those same keys and assigns a param only when it has the expected type, so a
 * missing or mistyped value leaves the object's field as it was. The keys on both sides must stay
 * identical for a round trip to keep its data.
 */
package com.iqiyi.video.download.proxy;

import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.model.DownloadObject;

import java.io.Serializable;

/**
 * Copies between the app's download record (DownloadObject) and the download center's task
 * (DownloadBean). Video downloads are download source 1; fields the bean has no place for travel
 * in its params.
 */
public class BeanTranslator {

    /**
     * No null checks, so both arguments must be non-null.
     */
    public static void videoBean2downloadBean(DownloadObject object, DownloadBean bean) {
        bean.setId(object.getId());
        // The display text is used as the name; the file name is used only when text is null.
        bean.setName(object.text != null ? object.text : object.fileName);
        bean.setSaveDir(object.downloadFileDir);
        bean.setSaveFile(object.fileName);
        bean.setUrl(object.downloadRequestUrl);
        bean.setTotalSize(object.fileSize);
        bean.setCompleteSize(object.getCompleteSize());
        bean.setStatus(object.getStatus());
        // Download ways of 1 or lower are stored as 1 and higher ones pass through, for example 0
        // gives 1 and 3 gives 3.
        bean.setDownloadWay(object.downloadWay <= 1 ? 1 : object.downloadWay);
        bean.setDownloadSource(1);
        bean.setErrorCode(object.errorCode);
        bean.setParams("album_id", object.albumId);
        bean.setParams("tv_id", object.tvId);
        bean.setParams("vid", object.vid);
        bean.setParams("fid", object.fDownloadRequestUrl);
        // Primitive fields are stored boxed, and the reverse copy tests for those same box types
        // with instanceof.
        bean.setParams("res_type", Integer.valueOf(object.res_type));
        bean.setParams("episode", Integer.valueOf(object.episode));
        bean.setParams("vip", Integer.valueOf(object._pc));
        bean.setParams("imgurl", object.imgUrl);
        bean.setParams("duration", Long.valueOf(object.videoDuration));
        bean.setParams("f4v_json_url", object.f4vJsonUrl);
        bean.setParams("f4v_section", object.f4vSections);
        bean.setParams("download_play", Boolean.valueOf(object.isDownloadPlay));
        bean.setParams("download_time", Long.valueOf(object.downloadTime));
        bean.setParams("segidx", object.segidx);
        bean.setParams("svrip", object.svrip);
    }

    public static void downloadBean2videoBean(DownloadBean bean, DownloadObject object) {
        // Returns without changes when either side is null.
        if (bean == null || object == null) {
            return;
        }
        if (object.getId() == null) {
            // Only an object with no id gets its key, built from the album_id and tv_id params,
            // which must be Strings or null for the casts to succeed.
            object.setDownloadKey((String) bean.getParams("album_id"), (String) bean.getParams("tv_id"));
        }
        object.text = bean.getName();
        object.downloadFileDir = bean.getSaveDir();
        object.fileName = bean.getSaveFile();
        object.downloadRequestUrl = bean.getUrl();
        object.fileSize = bean.getTotalSize();
        object.setCompleteSize(bean.getCompleteSize());
        object.setStatus(bean.getStatus());
        object.downloadWay = bean.getDownloadWay();
        object.errorCode = bean.getErrorCode();
        // Speed is copied only in this direction; the forward copy does not write it.
        object.speed = bean.getSpeed();
        Object value = bean.getParams("vid");
        if (value instanceof String) object.vid = (String) value;
        value = bean.getParams("fid");
        // Unlike the other params, a missing or non-String fid resets the field to the empty
        // string instead of keeping its old value.
        object.fDownloadRequestUrl = value instanceof String ? (String) value : "";
        value = bean.getParams("res_type");
        if (value instanceof Integer) object.res_type = (Integer) value;
        value = bean.getParams("episode");
        if (value instanceof Integer) object.episode = (Integer) value;
        value = bean.getParams("vip");
        if (value instanceof Integer) object._pc = (Integer) value;
        value = bean.getParams("imgurl");
        if (value instanceof String) object.imgUrl = (String) value;
        value = bean.getParams("duration");
        // Duration accepts any Number, so an Integer value also converts, while download_time
        // below is taken only when it is exactly a Long.
        if (value instanceof Number) object.videoDuration = ((Number) value).longValue();
        value = bean.getParams("f4v_json_url");
        if (value instanceof String) object.f4vJsonUrl = (String) value;
        value = bean.getParams("f4v_section");
        if (value instanceof Serializable) object.f4vSections = (Serializable) value;
        value = bean.getParams("download_play");
        if (value instanceof Boolean) object.isDownloadPlay = (Boolean) value;
        value = bean.getParams("download_time");
        if (value instanceof Long) object.downloadTime = (Long) value;
        value = bean.getParams("segidx");
        if (value instanceof String) object.segidx = (String) value;
        value = bean.getParams("svrip");
        if (value instanceof String) object.svrip = (String) value;
    }
}
