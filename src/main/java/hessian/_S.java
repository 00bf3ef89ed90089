/*
 * Serializable record of ad and role display strings, most in a plain and an _s variant, plus a
 * nested _A object. cursor2_S builds one from the current row of a database cursor. It first has
 * _A.cursor2_A read the same row, then walks the cursor's column names and copies each recognised
 * column into the field of the same name. Unknown columns are ignored, and fields with no column
 * keep their Java defaults. toString dumps the fields only when debug logging is on.
 */
package hessian;

import android.database.Cursor;

import java.io.Serializable;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.basecore.utils.StringUtils;

public class _S implements Serializable {

    /**
     * Java serialization id; instances serialized under one value fail to deserialize once it
     * changes.
     */
    private static final long serialVersionUID = 7090823059594298335L;

    public String ad;
    public String f_p;
    public String f_t;
    public String f_d;
    public String role_p;
    public String role_desc;
    public String role_title;
    public String role_icourl;
    public String source;
    public String role_tvid;

    public String f_p_s;
    public String f_t_s;
    public String f_d_s;
    public String role_p_s;
    public String role_desc_s;
    public String role_title_s;
    public String role_icourl_s;
    public String source_s;
    public String role_tvid_s;

    /**
     * is_vip, publishtime, adClickThroughType and adQipuId have no branch in cursor2_S, so objects
     * built from a cursor leave them null or 0 until set elsewhere.
     */
    public String is_vip;

    /**
     * f_pos and no_click are the only int columns cursor2_S reads; every other recognised column
     * is read as a string.
     */
    public int f_pos;
    public String zone_id;
    public String ad_str;
    public int no_click;

    public String publishtime;

    /**
     * Filled by cursor2_S from the same row through _A.cursor2_A; stays null when cursor2_S gets a
     * null cursor.
     */
    public _A _a;
    public int adClickThroughType;
    public String adQipuId;

    /**
     * Never returns null: a null cursor yields an _S with every field at its default. The cursor
     * must already be on a row, because getString and getInt read the current row and Android
     * throws CursorIndexOutOfBoundsException before the first or after the last row.
     */
    public static _S cursor2_S(Cursor cursor) {
        _S item = new _S();
        if (cursor != null) {
            // Runs before the column-name check, so it still runs on the current row when the
            // cursor reports no columns.
            item._a = _A.cursor2_A(cursor);
            // Iterating the reported names means a query that selects only some columns fills only
            // those fields. No lookup ever targets an absent column, for which getColumnIndex
            // would give -1.
            String[] columnNames = cursor.getColumnNames();
            // A null or empty name array skips the loop, leaving only _a set.
            if (!StringUtils.isEmptyArray(columnNames)) {
                for (String column : columnNames) {
                    if ("ad".equals(column)) {
                        // The index comes from the name just read, so it always exists for this
                        // cursor. Each string column goes through StringUtils.toStr with "" as the
                        // fallback.
                        item.ad = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("f_p".equals(column)) {
                        item.f_p = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("f_t".equals(column)) {
                        item.f_t = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("f_d".equals(column)) {
                        item.f_d = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("role_p".equals(column)) {
                        item.role_p = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("role_desc".equals(column)) {
                        item.role_desc = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("role_title".equals(column)) {
                        item.role_title = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("role_icourl".equals(column)) {
                        item.role_icourl = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("source".equals(column)) {
                        item.source = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("role_tvid".equals(column)) {
                        item.role_tvid = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("f_p_s".equals(column)) {
                        // Names are matched exactly, so a row with both f_p and f_p_s fills both
                        // fields separately and neither overwrites the other.
                        item.f_p_s = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("f_t_s".equals(column)) {
                        item.f_t_s = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("f_d_s".equals(column)) {
                        item.f_d_s = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("role_p_s".equals(column)) {
                        item.role_p_s = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("role_desc_s".equals(column)) {
                        item.role_desc_s = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("role_title_s".equals(column)) {
                        item.role_title_s = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("role_icourl_s".equals(column)) {
                        item.role_icourl_s = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("source_s".equals(column)) {
                        item.source_s = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("role_tvid_s".equals(column)) {
                        item.role_tvid_s = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("f_pos".equals(column)) {
                        // Read straight from getInt; no_click is the other int column and is also
                        // passed through StringUtils.toInt with 0 as the fallback.
                        item.f_pos = cursor.getInt(cursor.getColumnIndex(column));
                    } else if ("zone_id".equals(column)) {
                        item.zone_id = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("ad_str".equals(column)) {
                        item.ad_str = StringUtils.toStr(cursor.getString(
                                cursor.getColumnIndex(column)), "");
                    } else if ("no_click".equals(column)) {
                        item.no_click = StringUtils.toInt(
                                cursor.getInt(cursor.getColumnIndex(column)), 0);
                    }
                }
            }
        }
        // Returned whether or not any column matched, so the result alone does not tell an
        // unmatched row from a null cursor.
        return item;
    }

    @Override
    public String toString() {
        // Debug-only dump in which _a is appended through its own toString and null fields print
        // as null; returns "" when AppLog.isDebug() is false.
        return AppLog.isDebug() ? new StringBuffer().append("_S <").append("_a=").append(_a)
                .append(", ").append("ad:").append(ad).append(", ").append("f_p:").append(f_p)
                .append(", ").append("f_t:").append(f_t).append(", ").append("f_d:").append(f_d)
                .append(", ").append("role_p:").append(role_p).append(", ").append("role_desc:")
                .append(role_desc).append(", ").append("role_title:").append(role_title)
                .append(", ").append("role_icourl:").append(role_icourl).append(", ")
                .append("source:").append(source).append(", ").append("role_tvid:")
                .append(role_tvid).append(", ").append("f_p_s:").append(f_p_s)
                .append(", ").append("f_t_s:").append(f_t_s).append(", ")
                .append("f_d_s:").append(f_d_s).append(", ").append("role_p_s:")
                .append(role_p_s).append(", ").append("role_desc_s:").append(role_desc_s)
                .append(", ").append("role_title_s:").append(role_title_s).append(", ")
                .append("role_icourl_s:").append(role_icourl_s).append(", ")
                .append("source_s:").append(source_s).append(", ").append("role_tvid_s:")
                .append(role_tvid_s).append(", ").append("f_pos:").append(f_pos)
                .append(", ").append("zone_id:").append(zone_id).append(", ")
                .append("ad_str:").append(ad_str).append(", ").append("adClickThroughType:").append(adClickThroughType)
                .append(", ").append("adQipuId:").append(adQipuId).append(", ")
                .append("publishtime:").append(publishtime).append(">")
                .toString() : "";
    }
}
