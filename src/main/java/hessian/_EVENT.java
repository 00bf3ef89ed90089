/*
 * Parses a click action from JSON and classifies it. Type 1 needs an album or tv id. Type 2 needs
 * a non-zero open_type plus some id. Type 3 needs a non-zero open_type plus a url. initWithJson
 * copies only the data keys that belong to the parsed type and returns valid(), which is true for
 * exactly those three cases. Data and PageAttrs are plain holders; initJsonToPageAttrs builds the
 * latter separately and is not called by initWithJson.
 */
package hessian;

import java.io.Serializable;

import org.json.JSONObject;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.basecore.utils.StringUtils;

public class _EVENT implements Serializable {
    private static final long serialVersionUID = 8031595595325427543L;

    /**
     * These type codes are compared against the parsed type in initWithJson and in the is* checks.
     */
    private static final int ACTION_VIDEO = 1;
    private static final int ACTION_LIST = 2;
    private static final int ACTION_AD = 3;
    private static final int ACTION_NATIVE = 9;

    public int type = -1;
    public String txt = "";
    /**
     * Starts non-null, so initWithJson and the is* checks read it without null checks.
     */
    public Data data = new Data();
    public String icon = "";

    public static class Data implements Serializable {
        public _EVENT.PageAttrs page_attrs;

        public String id = "";
        public String album_id = "";
        public String tv_id = "";
        public String url = "";
        public String keyword = "";
        public String channel = "";
        public String sort = "";
        public String tags = "";

        public int open_type = -1;
        public String title = "";
        public String skip_note = "";
        public String log = "";



        public String outLog = "";


        public boolean isFromBaiduVoice = false;

        public String load_img = "";
        public String page_type = "";
    }

    public static class PageAttrs implements Serializable {
        public String serviceCode = "";
        public String pid = "";
        public String mbd_pingback = "";

    }


    /**
     * Returns null for a null argument or when any read throws. Otherwise it returns a PageAttrs
     * whose fields stay "" for absent keys.
     */
    public static PageAttrs initJsonToPageAttrs(JSONObject pageAttrs) {
        PageAttrs pageAttrs62 = null;
        try {
            if (pageAttrs != null) {
                PageAttrs attrs = new PageAttrs();

                if (pageAttrs.has("serviceCode"))
                    attrs.serviceCode = JSonUtilCard.readString(pageAttrs, "serviceCode");
                if (pageAttrs.has("pid"))
                    attrs.pid = JSonUtilCard.readString(pageAttrs, "pid");
                if (pageAttrs.has("mbd_pingback"))
                    attrs.mbd_pingback = JSonUtilCard.readString(pageAttrs, "mbd_pingback");
                pageAttrs62 = attrs;
            }
        } catch (Exception e) {
        }

        return pageAttrs62;
    }

    /**
     * type defaults to 0 when absent; 0 matches no case and falls to the default branch, which
     * hands the whole data object to JSonUtilCard.initThisWithJson. Fields are written into the
     * existing data object, so values from an earlier call remain unless overwritten.
     */
    public boolean initWithJson(JSONObject json) {
        if (json != null) {
            type = JSonUtilCard.readInt(json, "type", 0);
            txt = JSonUtilCard.readString(json, "txt", "");

            JSONObject obj = json.optJSONObject("data");
            if (obj != null) {
                // Example: {"type":3,"data":{"open_type":1,"url":"u"}} copies only open_type and
                // url. An album_id in the same data would be ignored.
                switch (type) {
                    case ACTION_VIDEO:
                        data.album_id = JSonUtilCard.readString(obj, "album_id", "");
                        data.tv_id = JSonUtilCard.readString(obj, "tv_id", "");
                        data.load_img = JSonUtilCard.readString(obj, "load_img", "");
                        break;
                    case ACTION_LIST:
                        data.open_type = JSonUtilCard.readInt(obj, "open_type", 0);
                        data.id = JSonUtilCard.readString(obj, "id", "");
                        data.album_id = JSonUtilCard.readString(obj, "album_id", "");
                        data.tv_id = JSonUtilCard.readString(obj, "tv_id", "");
                        data.load_img = JSonUtilCard.readString(obj, "load_img", "");
                        break;
                    case ACTION_AD:
                        data.open_type = JSonUtilCard.readInt(obj, "open_type", 0);
                        data.url = JSonUtilCard.readString(obj, "url", "");
                        break;
                    default:
                        JSonUtilCard.initThisWithJson(data, obj);
                        break;
                }
            }
        }
        return valid();
    }

    public boolean isPlay() {
        return type == ACTION_VIDEO && (!StringUtils.isEmpty(data.album_id) || !StringUtils.isEmpty(data.tv_id));
    }

    /**
     * An open_type of 0, which is also the parsing default, rules the event out even when ids are
     * present.
     */
    public boolean isList() {
        return type == ACTION_LIST && data.open_type != 0
                && (!StringUtils.isEmpty(data.album_id)
                || !StringUtils.isEmpty(data.tv_id)
                || !StringUtils.isEmpty(data.id));
    }

    public boolean isAD() {
        return type == ACTION_AD && data.open_type != 0 && !StringUtils.isEmpty(data.url);
    }


    /**
     * Types other than 1 to 3, including 0 and 9, are never valid, even when the default branch
     * filled data.
     */
    public boolean valid() {
        return isPlay() || isList() || isAD();
    }
}
