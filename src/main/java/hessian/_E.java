/*
 * Holds one entry's plain fields plus an optional list of TopAlbum records. Both types have a
 * toString that produces output only in debug mode.
 */
package hessian;

import java.io.Serializable;
import java.util.ArrayList;

import org.velreren.android.corejar.debug.VideoControl;

public class _E implements Serializable {

    public int ctype;

    public long entity_id;

    public String _id;

    public int level;

    public String _img;

    public String _t;

    public String desc;

    public String total_num;

    public String update_num;

    public String update_time;

    public int show_as_focus;

    /**
     * Stays null until assigned; toString then prints "null" for it.
     */
    public ArrayList<TopAlbum> top_albums = null;

    /**
     * Returns "" outside debug mode. Every field except show_as_focus appears in the string.
     */
    @Override
    public String toString() {
        return !VideoControl.isDebug() ? "" : new StringBuffer().append("_E ").append("<")
                .append("_id:").append(_id)
                .append(",").append("entity_id:").append(entity_id)
                .append(",").append("ctype:").append(ctype)
                .append(",").append("level:").append(level)
                .append(",").append("_img:").append(_img)
                .append(",").append("_t:").append(_t)
                .append(",").append("desc:").append(desc)
                .append(",").append("total_num:").append(total_num)
                .append(",").append("update_num:").append(update_num)
                .append(",").append("update_time:").append(update_time)
                .append(",").append("top_albums:").append(top_albums)
                .append(">")
                .toString();
    }


    /**
     * A three-string record kept in top_albums. It prints inside the parent's string through
     * ArrayList.toString, and likewise returns "" outside debug mode.
     */
    public static class TopAlbum implements Serializable {
        private static final long serialVersionUID = 1L;
        public String _id;
        public String _t;
        public String _img;

        @Override
        public String toString() {
            return !VideoControl.isDebug() ? "" : new StringBuffer().append("TopAlbum ").append("<")
                    .append("_id:").append(_id)
                    .append(",").append("_t:").append(_t)
                    .append(",").append("_img:").append(_img)
                    .append(">")
                    .toString();
        }

    }
}
