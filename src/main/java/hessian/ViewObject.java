/*
 * Carries the decoded content of one page or response as public, serializable fields: paging and
 * sort or filter settings, album and card lists, recommendation data and several loosely typed
 * maps. Callers read and write the fields directly; the class holds no logic besides toString,
 * which dumps a chosen subset of fields only when VideoControl.isDebug() is true. Most object
 * fields start as null, so readers must check before use, while a few ints start at -1 and a few
 * strings at empty text.
 */
package hessian;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.debug.VideoControl;
import org.velreren.android.corejar.model.Card;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.SubUserInfo;
import org.velreren.basecore.utils.StringUtils;

public class ViewObject implements Serializable {
    /**
     * Fixed serial version, so instances written out earlier still deserialize after compatible
     * field changes that would alter a computed one.
     */
    private static final long serialVersionUID = -1123840255066182884L;
    public boolean fromNet = false; // 数据是否来自网络
    public int code = 0;
    public String name;
    /**集锦的名称 */
    public String jincaiTitle = "独播";
	public String bkt;
    
    public int defaultindex;
    /**集锦的id*/
    public int data; 
    
    public String sort_type;
    public String sort_value;
    public String first_letters;
    public String ages;
    public String regions;
    public String typess;
    public String allSorts;
    public int sort_on = 0;
    public int filter_on = 0;


    public String page_id;
    public String page_title;
    public String page_name;
    public String page_desc;
    
    public long now;
    public String lastfeed_id;
    public String lastfeed_timestamp;
    public String event_id;
    public String page_banner;
    public String before; 
    public String up_tm;
    
    
    /**
     * Starts as null rather than an empty map, so lookups need a null check first.
     */
    public Map<String, Object> albumArray = null;
    //正片相关信息
    public CURRENT_ALBUM current_album = null;
    //正片相关信息 new block 返回正片
    public _B current_album_B = null;
    /**
     * Starts at -1, unlike most int fields here, which start at 0.
     */
    public int current_album_cid = -1;
    //换一换数据
    public Map<Integer, _A> changeAlbum ;
    //相关推荐字段
    public boolean isLand;
    /**
     * rec_albums, category and prg_list start as null rather than empty lists, so iterating them
     * needs a null check.
     */
    public List<_A> rec_albums = null;
    public List<_C> category = null;
    public List<Map<String, Object>> prg_list = null;
    public String qc_txt;
    public String qc_real;
    public String qc_word;
    // 推荐卡片用的字段
    public Map<String, Object> eArray = null;
    public Map<String, Object> vArray;
    public Map<Object, List<Object>> nav;
    /**三级tabs-分组展示时的数据***/
	public List<_B> tabsList ;
	public Map<String,Object> mArray;//空卡
	public List<Map<String,Object>> albumIdList;
    
    /**
     * Null until a caller assigns a card list.
     */
    public List<Card> albumCardList = null;
    public Map<Integer,List<String>> preset_keys;
    
    public List<_EVENT> tabs;
    public int tabindex;
    public List<String>dl_res_current;
    
    public int recommend = -1;//服务器标识是否支持推荐列表
    public String isPlayerRecommend = null;
    public int show_login;
    public String history_url;
    /**
     * Both flags start false and nothing in this class changes them; callers set them directly.
     */
    public boolean hasToped = false;
    public boolean hasDowned = false;
    /*记录操作日志*/
    public String log = "";
   	public PlayExtraObject mCurrentObj;
   	
    public boolean isFromBaiduVoice = false;
    
    /**
     * Starts at -1 instead of the int default 0.
     */
    public int page_type = -1;
    
    /**
     * Raw ArrayList, so element types are not checked at compile time and readers must cast each
     * element.
     */
    public ArrayList weightList = null;
    public int fromtype;
    public int fromsubtype;
    public String from_cid;
    public String mUserIcon = "";
    public long exp_ts;
    
    public String fans_url;
    public String pingback;
    public String prev_card;
    public String prev_page;
    public String recommend_attach;
	public int status;
	public int ugc_feed_type;
	public int ugc_feed_code;
	public Map<String, Object> commentInfoArray ;
	public Map<String, Object> muaArray;
	public Map<String, Object> mubArray;
	public Map<String, Object> mutArray;
	public Map<String, Object> mufArray;
	public Map<String, Object> dynamicInfoArray;
	public int videoStatus; //视频的状态
	public SubUserInfo mSubUserInfo;
	public Map<String, String> site_icons = null;
        
    public Map<String, Object> adArray;
    public Map<String, Object> activiteUserInfoArray;

    @Override
    public String toString() {
        // Outside debug mode this returns an empty string, so logging a ViewObject shows nothing
        // there. In debug mode it appends 21 of the fields, each as label and value followed by ",
        // \n", and closes with "\n>"; for example code 0 and data 5 make the text begin
        // "ViewObject <code:0, " then a line break and "data:5, ". Null values print as "null"
        // through StringBuffer.append, except up_tm, which goes through StringUtils.toStr with an
        // empty-string fallback.
        return VideoControl.isDebug() ? new StringBuffer().append("ViewObject <").append("code:")
                .append(code)
                .append(", \n")
                .append("data:")
                .append(data)
                .append(", \n")
                .append("sort_type:")
                .append(sort_type)
                .append(", \n")
                .append("sort_value:")
                .append(sort_value)
                .append(", \n")
                .append("first_letters:")
                .append(first_letters)
                .append(", \n")
                .append("ages:")
                .append(ages)
                .append(", \n")
                .append("regions:")
                .append(regions)
                .append(", \n")
                .append("typess:")
                .append(typess)
                .append(", \n")
                .append("sort_on:")
                .append(sort_on)
                .append(", \n")
                .append("filter_on:")
                .append(filter_on)
                .append(", \n")
                .append("albumIdList:")
                .append(albumIdList)
                .append(", \n")
                .append("albumArray:")
                .append(albumArray)
                .append(", \n")
                .append("eArray:")
                .append(eArray)
                .append(", \n")
                .append("changeAlbum:")
                .append(changeAlbum)
                .append(", \n")
                .append("category:")
                .append(category)
                .append(", \n")
                .append("before:")
                .append(before)
                .append(", \n")
                .append("up_tm:")
                .append(StringUtils.toStr(up_tm, ""))
                .append(", \n")
                .append ("nav:")
                .append(nav)
                .append(", \n")
                .append ("preset_keys:")
                .append(preset_keys)
                .append(", \n")
                .append ("show_login:")
                .append(show_login)
                .append(", \n")
                .append ("history_url:")
                .append(history_url)
                .append(", \n")
                .append("\n>").toString() : "";
    }
}
