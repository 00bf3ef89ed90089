/*
 * Serializable record of one video entry: order, length, ids, titles, URLs and time strings, plus
 * several lists of _R entries. cursor2_T builds one from the current row of a database cursor by
 * matching column names to fields. It turns the blob in the _R column back into the res list.
 * toString gives a debug-only dump.
 */
package hessian;

import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.StringUtils;

public class _T implements Serializable {
    
    /**
     * Java serialization id; the List<_R> fields are not transient, so _R must stay Serializable
     * for a _T to serialize.
     */
    private static final long serialVersionUID = 3701883946861478673L;
    
    /**
     * 视频排序
     */
    public int _od = -1;
    
    /**
     * 视频id
     */
    public String _id;
    
    /**
     * 视频长度
     */
    public int len = -1;
    
    /**
     * _v
     */
    public String _v;
    
    /**
     * vid
     */
    public String vid;
    
    /**
     * 标题
     */
    public String _n;
    
    /**
     * 副标题（预告片用）
     */
    public String subtitle;
    
    /**
     * 播放地址
     */
    public String url;
    
    /**
     * 简短描述
     */
    public String desc;
    
    /**
     *  图片地址
     */
    public String _img;
    
    /**
     * 地域
     */
    public String area = "";
    
    /**
     * 年份
     */
    public String year = "";
    
    /**
     * 定格分辨率
     */
    public int _res = -1;
    
    /**
     * 分类ID
     */
    public int _cid = -1;
    
    /**
     * r对象
     */
     public List<_R> res;
     
    /**
     * 直播频道名称
     */
    public String _dn;
    
    /**
     * 直播开始时间
     */
    public String s_t;

    /**
     * 直播结束时间
     */
    public String e_t;
    
    /**
     * 字幕文件地址
     */
    public List<_R> ts_res;
    
    /**
     * 能否下载标志
     */
    public boolean canDownload = false;

    /**
     * PPS播放列表键值
     */
    public String pps_url;

    /**
     * PPS流信息
     */
    public List<_R> pps_res;

    /**
     * f4v播放列表url
     */
    public String f4v_url;

    /**
     * ad字符串
     */
    public String ad_str = "";
    
    /**
     * 杜比视频信息
     */
    public List<_R> dubi_res;
    
    /**
     * 评论开关
     */
    public int comment_on = 0;
    
    /**
     * 弹幕开关
     */
    public int bullet_hell = 0;

    /**
     * 提交投票
     */
    public String vote_id;

    /**
     * 用户收费标识
     */
    public String play_status;

    /**
     * 预告片开始时间
     */
    public long start_time;

    /**
     * 预告片结束时间
     */
    public long end_time;

    /**
     * 预告片开始时间
     */
    public String start_time_str;

    /**
     * 预告片开始时间
     */
    public String start_time_day;

    /**
     * web整体链接
     */
    public String web_url = "";

    /**
     * 带有专辑id的详情下载下来的链接
     */
    public String albumid;

    /**
     * 视频类型
     */
    public String resType;

    /**
     * Leaves every field at its declared default: _od, len, _res and _cid are -1, area, year,
     * ad_str and web_url are "", and the lists and remaining strings are null.
     */
    public _T() {
    }
    
    @Override
    public String toString() {
        // Returns "" unless AppLog.isDebug() is true; res and ts_res print through List.toString,
        // which calls each _R's own toString.
        return AppLog.isDebug() ? new StringBuffer().append("_T <").append("_id:")
                .append(_id).append(", ").append("albumid:").append(albumid).append(",")
                .append("_od:").append(_od).append(", ").append("bullet_hell:")
                .append(bullet_hell).append(", ").append("len:").append(len).append(", ")
                .append("_n:").append(_n).append(", ").append("desc:").append(desc)
                .append(", ").append("_dn:").append(_dn).append(", ")
                .append("s_t:").append(s_t).append(", ").append("e_t:").append(e_t)
                .append(", ").append("vid:").append(vid).append(", ").append("url:")
                .append(url).append(", ").append("_img:").append(_img)
                .append(", ").append("_res:").append(_res).append(", ")
                .append("res:").append(res).append(", ").append("ts_res:")
                .append(ts_res).append(", ").append("subtitle:").append(subtitle)
                .append(", ").append("vote_id:").append(vote_id).append(">")
                .toString() : "";
    }

    /**
     * 将数据库的查询结果转换成模型对象
     * 
     * @param cursor 数据库查询结果
     * @return _T
     */
    public static _T cursor2_T(Cursor cursor) {
        // Always returned non-null; a null cursor yields the default-valued object.
        _T item = new _T();
        if (cursor != null) {
            String[] column = cursor.getColumnNames();
            // With no column names the defaults are returned at once, before any read of the row;
            // the cursor must otherwise be on a valid row.
            if (StringUtils.isEmptyArray(column)) {
                return item;
            }
            // Only the names tested below are handled; fields such as _cid, _img, area, year and
            // albumid have no branch and keep their defaults.
            for (String s : column) {
                if ("_id".equals(s)) {
                    // The only string read without StringUtils.toStr, so it takes whatever
                    // getString returns, which is null for a NULL column in SQLite.
                    item._id = cursor.getString(cursor.getColumnIndex(s));
                } else if ("_od".equals(s)) {
                    // A present column replaces the -1 default with the stored integer, passed
                    // through StringUtils.toInt with 0 as the fallback; the same holds for len and
                    // _res.
                    item._od = StringUtils.toInt(cursor.getInt(cursor.getColumnIndex(s)), 0);
                } else if ("len".equals(s)) {
                    item.len = StringUtils.toInt(cursor.getInt(cursor.getColumnIndex(s)), 0);
                } else if ("_res".equals(s)) {
                    item._res = StringUtils.toInt(cursor.getInt(cursor.getColumnIndex(s)), 0);
                } else if ("_n".equals(s)) {
                    item._n = StringUtils.toStr(cursor.getString(cursor.getColumnIndex(s)), "");
                } else if ("desc".equals(s)) {
                    item.desc = StringUtils.toStr(cursor.getString(cursor.getColumnIndex(s)), "");
                } else if ("_dn".equals(s)) {
                    item._dn = StringUtils.toStr(cursor.getString(cursor.getColumnIndex(s)), "");
                } else if ("s_t".equals(s)) {
                    item.s_t = StringUtils.toStr(cursor.getString(cursor.getColumnIndex(s)), "");
                } else if ("e_t".equals(s)) {
                    item.e_t = StringUtils.toStr(cursor.getString(cursor.getColumnIndex(s)), "");
                } else if ("vid".equals(s)) {
                    item.vid = StringUtils.toStr(cursor.getString(cursor.getColumnIndex(s)), "");
                } else if ("url".equals(s)) {
                    item.url = StringUtils.toStr(cursor.getString(cursor.getColumnIndex(s)), "");
                } else if ("vote_id".equals(s)) {
                    item.vote_id = StringUtils.toStr(cursor.getString(cursor.getColumnIndex(s)),
                            "");
                } else if ("_R".equals(s)) {
                    // The _R column holds a byte blob that Utility.byteArray2Object turns back
                    // into an object; a NULL blob leaves res null.
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex(s));
                    // Because of generic erasure the cast checks only that the object is a List;
                    // the element types are not checked here.
                    item.res = (List<_R>) (bytes == null ?
                            null : Utility.byteArray2Object(bytes));
                }
            }
        }
        // Every recognised column has been copied; fields whose columns were absent keep their
        // constructor defaults.
        return item;
    }
}
