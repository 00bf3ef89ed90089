/*
 * Serializable text record filled from a JSON object by initWithJson. It reads id, type and text,
 * turns the "extra" entry into a list of _Extra objects, then reports through valid() whether any
 * content arrived. valid() can also be called on its own for an already filled object.
 */
package hessian;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.basecore.utils.StringUtils;

public class _TEXT implements Serializable {

    private static final long serialVersionUID = 5838117690150371542L;

    public String _id = "";

    public int stype = -1;

    public String text = "";

    /**
     * Non-null from construction; initWithJson clears it before refilling, so repeated calls do
     * not pile up entries.
     */
    public List<_Extra> extralist = new ArrayList<_Extra>();

    public int extra_type = -1;

    public int max_line = -1;

    public String extra = "";

    /**
     * A null argument leaves every field untouched and returns valid() for the current state.
     * Missing stype and extra_type read as 0 here, not the -1 field defaults. max_line and extra
     * are never set by this method.
     */
    public boolean initWithJson(JSONObject jsobject) {
        if (null != jsobject) {
            _id = JSonUtilCard.readString(jsobject, "_id", "");
            stype = JSonUtilCard.readInt(jsobject, "stype", 0);
            text = JSonUtilCard.readString(jsobject, "text", "");
            extralist.clear();
            // "extra" may come either as an array or as a single object
            JSONArray t_array = jsobject.optJSONArray("extra");
            if (null != t_array) {
                for (int i = 0; i < t_array.length(); i++) {
                    // Elements that are not JSON objects give null here and are skipped.
                    JSONObject t_json = t_array.optJSONObject(i);
                    if (null != t_json) {
                        _Extra t_extra = new _Extra();
                        t_extra.initWithJson(t_json);
                        extralist.add(t_extra);
                    }
                }
            }
            // optJSONArray and optJSONObject each return null for the other type, so at most one
            // of the two blocks adds entries: an array of three objects adds three, and a single
            // object adds one.
            JSONObject exObj = jsobject.optJSONObject("extra");
            if (null != exObj) {
                _Extra t_extra = new _Extra();
                t_extra.initWithJson(exObj);
                extralist.add(t_extra);
            }
            extra_type = JSonUtilCard.readInt(jsobject, "extra_type", 0);
        }
        return valid();
    }

    public boolean valid() {
        // && binds tighter than ||, so the list test is one term. Example: {"stype":0,"text":""}
        // gives stype 0, empty text, an empty list and extra_type 0, so false; adding "text":"a"
        // makes it true.
        return stype > 0 || !StringUtils.isEmpty(text)
                || extralist != null && !StringUtils.isEmptyArray(extralist) || extra_type > 0;
    }

}
