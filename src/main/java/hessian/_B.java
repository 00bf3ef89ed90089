/*
 * Holds one display block parsed from a JSON object, with its corner marks (_MARK), text lines
 * (_TEXT), a click action (_EVENT), a flat string map of extra attributes and an optional list of
 * child blocks. A caller creates an instance with its field defaults and then calls initWithJson.
 * That method fills the scalar fields, builds the nested objects through their own initWithJson
 * methods, and returns valid(), which reports whether any displayable content arrived. Child
 * blocks under "chnsets" are parsed key by key instead of by recursion, so they carry a narrower
 * set of fields. canBeDownload reads the extra-attribute map that parsing fills.
 */
package hessian;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.basecore.utils.StringUtils;

public class _B implements Serializable {
    private static final long serialVersionUID = -2934850981520659512L;
    /**
     * The defaults "" and -1 mark a block that was never parsed. initWithJson writes 0 for missing
     * numeric keys instead, so -1 only survives when json is null, on fields parsing never sets,
     * and on child blocks built from chnsets.
     */
    public String _id = "";

    public int _tvct = -1;

    public int order = -1;

    public String txt = "";

    public int stype = -1;
    public int ctype = -1;

    public String siteId = "";

    public String img = "";

    /**
     * Filled from the "marks" object and keyed by its own JSON keys. initWithJson adds to this map
     * rather than replacing it, so parsing twice into one instance keeps the earlier entries.
     * Child blocks get a fresh map instead.
     */
    public Map<String, _MARK> marks = new HashMap<String, _MARK>();

    /**
     * initWithJson appends to this list, so a second call adds to the lines from the first. Child
     * blocks get a new list.
     */
    public List<_TEXT> meta = new ArrayList<_TEXT>();

    /**
     * Stays null unless the JSON has a "click_event" object.
     */
    public _EVENT click_event;

    /**
     * Not assigned by any parsing in this class.
     */
    public DownloadObject.DisplayType local_displayType;

    /**
     * null when the JSON has no "chnsets" key. It is an empty list when the key exists but the
     * array or its first item fails to parse.
     */
    public List<_B> chnsets = null;

    public int index = -1;

    /**
     * Defaults to 0 both here and when the key is missing during parsing.
     */
    public int label = 0;

    /**
     * A block counts as valid if any content field is set: a positive order, stype or ctype, a
     * non-empty txt or img, at least one mark or meta line, or a click event that passes
     * _EVENT.valid. _id, siteId, _tvct, label, other and chnsets are ignored, so a block with only
     * children returns false. Example: after parsing {"order":0,"txt":""} every checked field is 0
     * or empty, and the result is false.
     */
    public boolean valid() {
        return order > 0 ||
                !StringUtils.isEmpty(txt) ||
                stype > 0 ||
                ctype > 0 ||
                !StringUtils.isEmpty(img) ||
                (null != marks && marks.size() > 0) ||
                (null != meta && meta.size() > 0) ||
                (null != click_event && click_event.valid());
    }

    /**
     * A parent block gets every listed key, with "" for keys absent from its "other" object. A
     * child block gets only the keys that are present.
     */
    public Map<String, String> other = new HashMap<String, String>();


    /**
     * True whenever any entry exists. A parsed "other" object therefore makes it true even if
     * every stored value is "".
     */
    public boolean hasOtherInfo() {
        return other != null && other.size() > 0;
    }

    /**
     * Requires the "_dl" entry to equal exactly "1". The values "true" or " 1", or a missing key,
     * all give false.
     */
    public boolean canBeDownload() {
        return hasOtherInfo() && "1".equals(other.get("_dl"));
    }

    /**
     * Parses in a fixed order: scalar fields, marks, meta, click_event, other, then chnsets. A
     * null json leaves all defaults, and valid() on them returns false. Only the chnsets section
     * sits inside the try block, and its JSONException is swallowed, so everything parsed before
     * that point is kept.
     */
    public boolean initWithJson(JSONObject json) {
        JSONObject jobj;
        if (json != null) {
            _id = JSonUtilCard.readString(json, "_id", "");
            order = JSonUtilCard.readInt(json, "order", 0);
            txt = JSonUtilCard.readString(json, "txt", "");
            stype = JSonUtilCard.readInt(json, "stype", 0);
            ctype = JSonUtilCard.readInt(json, "ctype", 0);
            img = JSonUtilCard.readString(json, "img", "");
            // _tvct is read here as an int and again as a string inside other. The two copies are
            // independent.
            _tvct = JSonUtilCard.readInt(json, "_tvct", 0);
            label = JSonUtilCard.readInt(json, "label", 0);
            siteId = JSonUtilCard.readString(json, "siteId", "");

            // Entries whose value is not a JSON object are skipped, so marks may hold fewer keys
            // than the JSON.
            JSONObject marksJson = json.optJSONObject("marks");
            if (marksJson != null) {
                Iterator<String> keys = marksJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    jobj = marksJson.optJSONObject(key);
                    if (jobj != null) {
                        _MARK mark = new _MARK();
                        mark.initWithJson(jobj);
                        marks.put(key, mark);
                    }
                }
            }

            // Items that are not objects are skipped, so meta may end up shorter than the JSON
            // array.
            JSONArray metaJson = json.optJSONArray("meta");
            if (null != metaJson) {
                for (int m = 0; m < metaJson.length(); m++) {
                    jobj = metaJson.optJSONObject(m);
                    if (null != jobj) {
                        // This local shadows the txt field inside the loop. The field value read
                        // above is unchanged.
                        _TEXT txt = new _TEXT();
                        txt.initWithJson(jobj);
                        meta.add(txt);
                    }
                }
            }

            // The event is attached even when its own initWithJson reports it invalid. Only this
            // block's valid() then decides whether it counts.
            jobj = json.optJSONObject("click_event");
            if (jobj != null) {
                click_event = new _EVENT();
                click_event.initWithJson(jobj);
            }


            // optString returns "" for absent keys, so all 16 keys are stored whenever an "other"
            // object exists.
            jobj = json.optJSONObject("other");
            if (null != jobj) {
                other.put("_tvct", jobj.optString("_tvct"));
                other.put("_od", jobj.optString("_od"));
                other.put("_t", jobj.optString("_t"));
                other.put("_img", jobj.optString("_img"));
                other.put("album_id", jobj.optString("album_id"));
                other.put("tv_id", jobj.optString("tv_id"));
                other.put("_cid", jobj.optString("_cid"));
                other.put("_tvs", jobj.optString("_tvs"));
                other.put("p_s", jobj.optString("p_s"));
                other.put("_dl", jobj.optString("_dl"));
                other.put("doc_id", jobj.optString("doc_id"));
                other.put("subtitle", jobj.optString("subtitle"));
                other.put("year", jobj.optString("year"));
                other.put("v2_img", jobj.optString("v2_img"));
                other.put("_blk", jobj.optString("_blk"));
                other.put("clm", jobj.optString("clm"));
            }

            // This section uses the throwing getters. A wrong type in any chnsets item stops the
            // loop, drops the half-built item and leaves the earlier items in chnsets.
            try {
                if (json.has("chnsets")) {
                    chnsets = new ArrayList<_B>();
                    JSONArray chnsetsJson = json.getJSONArray("chnsets");
                    for (int i = 0; i < chnsetsJson.length(); i++) {
                        // Children are filled field by field, not through initWithJson. Their _id,
                        // stype, ctype, img, siteId, _tvct, label and any nested chnsets are
                        // therefore never read.
                        _B cardBlockGirl = new _B();
                        JSONObject block = chnsetsJson.getJSONObject(i);
                        if (block.has("txt")) {
                            cardBlockGirl.txt = block.getString("txt");
                        }

                        if (block.has("order")) {
                            cardBlockGirl.order = block.getInt("order");
                        }

                        if (block.has("marks")) {
                            Map<String, _MARK> blockMarks = new HashMap<String, _MARK>();
                            // marks of a channel entry are nested one level deeper
                            JSONObject marksObj = block.getJSONObject("marks").optJSONObject("marks");
                            // If the inner "marks" object is missing, the child still receives an
                            // empty map.
                            if (null != marksObj) {
                                Iterator<String> markskeys = marksObj.keys();
                                while (markskeys.hasNext()) {
                                    String key = markskeys.next();
                                    JSONObject markobj = marksObj.optJSONObject(key);
                                    if (markobj != null) {
                                        _MARK mark = new _MARK();
                                        mark.initWithJson(markobj);
                                        blockMarks.put(key, mark);
                                    }
                                }
                            }
                            cardBlockGirl.marks = blockMarks;
                        }

                        // Each meta item is copied straight into _TEXT fields. Unlike the parent
                        // path, an item that is not an object throws instead of being skipped.
                        if (block.has("meta")) {
                            List<_TEXT> metaList = new ArrayList<_TEXT>();
                            JSONArray metaArray = block.getJSONArray("meta");

                            for (int j = 0; j < metaArray.length(); j++) {
                                _TEXT txt = new _TEXT();
                                JSONObject obj = metaArray.getJSONObject(j);

                                if (obj.has("_id")) {
                                    txt._id = obj.getString("_id");
                                }

                                if (obj.has("stype")) {
                                    txt.stype = obj.getInt("stype");
                                }

                                if (obj.has("txt")) {
                                    txt.text = obj.getString("txt");
                                }

                                if (obj.has("extra")) {
                                    txt.extra = obj.getString("extra");
                                }

                                if (obj.has("extra_type")) {
                                    txt.extra_type = obj.getInt("extra_type");
                                }

                                if (obj.has("max_line")) {
                                    txt.max_line = obj.getInt("max_line");
                                }

                                metaList.add(txt);
                            }
                            cardBlockGirl.meta = metaList;
                        }

                        // Children keep only the keys that are present. They also take site_id and
                        // play_status, which the parent path does not read. subtitle, year,
                        // v2_img, _blk and clm are not read for children.
                        if (block.has("other")) {
                            Map<String, String> dl = new HashMap<String, String>();
                            JSONObject obj = block.getJSONObject("other");
                            if (obj.has("_tvct")) {
                                dl.put("_tvct", obj.getString("_tvct"));
                            }

                            if (obj.has("_od")) {
                                dl.put("_od", obj.getString("_od"));
                            }

                            if (obj.has("_t")) {
                                dl.put("_t", obj.getString("_t"));
                            }

                            if (obj.has("_img")) {
                                dl.put("_img", obj.getString("_img"));
                            }

                            if (obj.has("album_id")) {
                                dl.put("album_id", obj.getString("album_id"));
                            }

                            if (obj.has("tv_id")) {
                                dl.put("tv_id", obj.getString("tv_id"));
                            }

                            if (obj.has("_cid")) {
                                dl.put("_cid", obj.getString("_cid"));
                            }

                            if (obj.has("_tvs")) {
                                dl.put("_tvs", obj.getString("_tvs"));
                            }

                            if (obj.has("p_s")) {
                                dl.put("p_s", obj.getString("p_s"));
                            }

                            if (obj.has("_dl")) {
                                dl.put("_dl", obj.getString("_dl"));
                            }

                            if (obj.has("doc_id")) {
                                dl.put("doc_id", obj.getString("doc_id"));
                            }

                            if (obj.has("site_id")) {
                                dl.put("site_id", obj.getString("site_id"));
                            }

                            if (obj.has("play_status")) {
                                dl.put("play_status", obj.getString("play_status"));
                            }

                            cardBlockGirl.other = dl;
                        }

                        // Built without _EVENT.initWithJson. type stays -1 when absent, txt is not
                        // read, and data fields are copied whatever the type, so the type-based
                        // choice of data keys does not apply here.
                        if (block.has("click_event")) {
                            JSONObject click_obj = block.getJSONObject("click_event");
                            _EVENT event = new _EVENT();

                            if (click_obj.has("type")) {
                                event.type = click_obj.getInt("type");
                            }

                            if (click_obj.has("data")) {
                                JSONObject dataObj = click_obj.getJSONObject("data");

                                if (dataObj.has("album_id")) {
                                    event.data.album_id = dataObj.getString("album_id");
                                }

                                if (dataObj.has("id")) {
                                    event.data.id = dataObj.getString("id");
                                }

                                if (dataObj.has("open_type")) {
                                    event.data.open_type = dataObj.getInt("open_type");
                                }

                                if (dataObj.has("tv_id")) {
                                    event.data.tv_id = dataObj.getString("tv_id");
                                }

                                if (dataObj.has("url")) {
                                    event.data.url = dataObj.getString("url");
                                }

                                if (dataObj.has("log")) {
                                    event.data.log = dataObj.getString("log");
                                }

                                if (dataObj.has("skip_note")) {
                                    event.data.skip_note = dataObj.getString("skip_note");
                                }
                            }

                            cardBlockGirl.click_event = event;
                        }

                        // Reached only after every section of the item parsed without an
                        // exception.
                        chnsets.add(cardBlockGirl);
                    }
                }
            } catch (JSONException e) {
            }

        }
        return valid();
    }


    /**
     * Prints only _id.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("_id = ").append(_id)
                .toString();
    }

    /**
     * Pairs an int-based type check with a factory that takes the same int and a JSON object.
     */
    public interface ProducerForB {
        _B produceB(int focusViewtype, JSONObject jsonB);

        boolean handleThisType(int focusViewtype);
    }
}
