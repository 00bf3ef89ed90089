package hessian;

import android.database.Cursor;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Album of the remote service (wire type "_A"): its ids, titles, images, counts and flags, the
 * map of its episodes ({@code tv}) and the current episode. The field names are the wire names and
 * the album table's column names.
 */
public class _A implements Serializable {

    private static final long serialVersionUID = 2818357745146547312L;

    public String _id;
    public int _cid = -1;
    public int _vt;
    public int up;
    public int down;
    public int _ip;
    public int _tvs;
    public int _pc;
    public int _dl;
    public int t_pc;
    public int is_h;
    public int is_n;
    public int p_s;
    public String tvfcs;
    public String _t;
    public String _img;
    public String _sc;
    public String tag;
    public String _dn;
    public String _da;
    public String _ma;
    public String _as;
    public String _ct;
    public String year;
    public String desc;
    public String clm;
    public String cn_year;
    public String qiyi_year;
    public String fst_time;
    public String ad;
    public String f_p;
    public String f_t;
    public String f_d;
    public String a_pro;
    public String tv_pro;
    public String tv_ss;
    public String tv_pha;
    public String v2_img;
    public String k_word;
    public String role_p;
    public String role_desc;
    public String role_title;
    public String role_icourl;
    public String source;
    public String role_tvid;
    public String upcl;
    public String vv;
    public String h1_img;
    public String f_p_s;
    public String f_t_s;
    public String f_d_s;
    public String role_p_s;
    public String role_desc_s;
    public String role_title_s;
    public String role_icourl_s;
    public String source_s;
    public String role_tvid_s;
    public int f_pos;
    public String etc;
    public String zone_id;
    public String ad_str;
    public int no_click;
    public String ctype;
    public String z_img;
    public int open_type;
    public String album_id;
    public int is_zb;

    /** Album id as some answers give it. */
    public String albumid;
    public String tv_id;
    /** Episodes keyed by their order ("0", "1", ...) plus "other" and "block_now". */
    public Map<String, Object> tv;
    /** The episode to play. */
    public _T mT;
    public int m_av;
    public int p_av;
    public int wt_count;
    public int isfirstshow;
    public int play_status;
    public int auth;
    public int auth_error;
    public int psp_error;
    public String psp_msg;
    public int prv;
    public int live_center;
    public int plt_episode;
    public String outer_h5_url;
    public int is_pps;
    /** The album's id in the social (star, comment) service. */
    public String qt_id;
    /** Player core parameters handed on to the big core (auth, VRS segment, dynamic key, ad, network). */
    public String vip_auth;
    public String vrs_segment;
    public String core_key;
    public String ad_info;
    public String network_stat;
    /** Preview length in minutes, and its kind (1: time-limited preview). */
    public int previewTime;
    public int previewType;
    /** TS stream types: for the software decoder and for hardware decoding. */
    public String ts;
    public String tsh;
    /** P2P switches and arguments. */
    public int open_p2p;
    public int pps_p2p;
    public String p2pargs;
    public String p2p_pa;
    /** Ad (cupid) tab and user-type flags. */
    public int cupid_app_on;
    public int cupid_app_tab;
    public int cupid_ut;
    /** Picture shown while the album loads. */
    public String load_img;
    public String upderid;
    /** 1: the album is blocked. */
    public int _blk;

    public _A() {
    }

    /**
     * An album from the cursor's current row: every column whose name is a String or int field
     * of this class sets it; the cursor does not move. A null cursor gives an empty album.
     */
    public static _A cursor2_A(Cursor cursor) {
        _A album = new _A();
        if (cursor == null) {
            return album;
        }
        for (String column : cursor.getColumnNames()) {
            try {
                Field field = _A.class.getField(column);
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                int index = cursor.getColumnIndex(column);
                if (field.getType() == String.class) {
                    field.set(album, cursor.getString(index));
                } else if (field.getType() == int.class) {
                    field.setInt(album, cursor.getInt(index));
                }
            } catch (NoSuchFieldException e) {
                // a column the album doesn't hold
            } catch (IllegalAccessException e) {
                // public fields only
            }
        }
        return album;
    }

    @Override
    public String toString() {
        return "_A <_id:" + _id + ",_cid:" + _cid + ",_t:" + _t + ",_tvs:" + _tvs + ",p_s:" + p_s + ">";
    }
}
