/*
 * Holds one corner mark with a number, a text and an image, filled from JSON. It is valid when any
 * of the three is set.
 */
package hessian;

import java.io.Serializable;

import org.json.JSONObject;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.basecore.utils.StringUtils;

public class _MARK implements Serializable {
    private static final long serialVersionUID = 2242864261270323530L;

    /**
     * -1 before parsing; a missing "n" key sets it to 0. The type field is never read from JSON.
     */
    public int n = -1;
    public String t = "";
    public String img = "";
    public int type;

    /**
     * Fixed key strings. _B stores marks under whatever keys its JSON uses, so these match only
     * when the spelling agrees.
     */
    public final static String MARK_KEY_TL = "tl";
    public final static String MARK_KEY_BR = "br";
    public final static String MARK_KEY_BL = "bl";
    public final static String MARK_KEY_TR = "tr";

    public boolean initWithJson(JSONObject json) {
        if (json != null) {
            n = JSonUtilCard.readInt(json, "n", 0);
            t = JSonUtilCard.readString(json, "t", "");
            img = JSonUtilCard.readString(json, "img", "");
        }

        return valid();
    }

    public boolean valid() {
        return n > 0 || !StringUtils.isEmpty(t) || !StringUtils.isEmpty(img);
    }
}
