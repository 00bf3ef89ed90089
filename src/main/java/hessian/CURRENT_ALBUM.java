/*
 * Holds one main video record as public serializable fields and fills them from a JSON object in
 * initWithJson, which reads each key with a fallback of 0 or the empty string and returns whether
 * an object was given.
 */
package hessian;

import java.io.Serializable;

import org.json.JSONObject;
import org.velreren.android.corejar.utils.JSonUtilCard;

/**
 * 正片数据结构 video_info
 */
public class CURRENT_ALBUM implements Serializable{
    private static final long serialVersionUID = 750411989429492064L;
    public int _blk = 0;
    public int _cid = 0;
    public String _id = "";
    /**
     * Starts at 1, but initWithJson passes 0 as the fallback for _tvs, so a parsed object can hold
     * 0 here.
     */
    public int _tvs = 1;
    public String tv_id = "";
    public int _dl = 0;
    public String clm = "";
    public String _t = "";
    public int ctype = 0;
    public CURRENT_ALBUM(){
        
    }

    /**
     * 功能：解析正片数据结构
     */
    public boolean initWithJson(JSONObject responseObject){
        // A null object leaves every field at its initial value and yields false.
        if(responseObject != null){
            this._id = JSonUtilCard.readString(responseObject, "_id", "");
            this._blk = JSonUtilCard.readInt(responseObject, "_blk", 0);
            this._cid = JSonUtilCard.readInt(responseObject, "_cid", 0);
            this._tvs = JSonUtilCard.readInt(responseObject, "_tvs", 0);
            this.tv_id = JSonUtilCard.readString(responseObject, "tv_id", "");
            this._dl = JSonUtilCard.readInt(responseObject, "_dl", 0);
            this.clm = JSonUtilCard.readString(responseObject, "clm", "");
            this.ctype = JSonUtilCard.readInt(responseObject, "ctype", 0);
            this._t = JSonUtilCard.readString(responseObject, "_t", "");
            return true;
        }
        return false;
    }
}
