/*
 * Reads a flat set of string and int fields from JSON. The object counts as valid if it fits any
 * of four groups: a name, any of the four vv values, icon data, or a qy_score.
 */
package hessian;

import java.io.Serializable;

import org.json.JSONObject;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.basecore.utils.StringUtils;

public class _Extra implements Serializable {
    private static final long serialVersionUID = -2236991034530558877L;
    public String id = "";
    public String name = "";

    public String vv = "";
    public String vv_f = "";
    public String vv_p = "";
    public String vv_m = "";

    public String img = "";
    public int direct;
    public int n;
    public String type = "";

    public String qy_score = "";
    public String db_score = "";

    /**
     * Missing keys become "" or 0. A null json keeps the defaults, which fail every group, so the
     * result is false.
     */
    public boolean initWithJson(JSONObject json) {
        if (json != null) {
            id = JSonUtilCard.readString(json, "id", "");
            name = JSonUtilCard.readString(json, "name", "");
            vv = JSonUtilCard.readString(json, "vv", "");
            vv_f = JSonUtilCard.readString(json, "vv_f", "");
            vv_p = JSonUtilCard.readString(json, "vv_p", "");
            vv_m = JSonUtilCard.readString(json, "vv_m", "");
            direct = JSonUtilCard.readInt(json, "direct", 0);
            n = JSonUtilCard.readInt(json, "n", 0);
            img = JSonUtilCard.readString(json, "img", "");
            type = JSonUtilCard.readString(json, "type", "");

            qy_score = JSonUtilCard.readString(json, "qy_score", "");
            db_score = JSonUtilCard.readString(json, "db_score", "");
        }

        return valid();
    }

    public boolean isActor() {
        return !StringUtils.isEmpty(name);
    }

    public boolean isVV() {
        return !StringUtils.isEmpty(vv)
                || !StringUtils.isEmpty(vv_f)
                || !StringUtils.isEmpty(vv_p)
                || !StringUtils.isEmpty(vv_m);
    }

    /**
     * direct and n count whenever they are non-zero, so a negative value also qualifies.
     */
    public boolean isIcon() {
        return direct != 0 || n != 0 || !StringUtils.isEmpty(img) || !StringUtils.isEmpty(type);
    }

    /**
     * Only qy_score counts. An object with just db_score is not a grade and, with nothing else
     * set, is not valid.
     */
    public boolean isGrade() {
        return !StringUtils.isEmpty(qy_score);
    }

    public boolean valid() {
        return isActor() || isVV() || isIcon() || isGrade();
    }
}
