/*
 * Holds a node with an id, a name, two icon URLs, a list _c of the same type and a single _p
 * reference of the same type. toString renders it only in debug mode.
 */
package hessian;

import java.io.Serializable;
import java.util.List;

import org.velreren.android.corejar.debug.VideoControl;

public class _C implements Serializable {
    private static final long serialVersionUID = -1186109706007190146L;
    public String _id;
    public String _n;
    public List<_C> _c;
    public String url_ico2_select;
    public String url_ico2_un_select;
    public _C _p;


    /**
     * Returns "" unless VideoControl.isDebug(). Children print through List.toString, which
     * recurses into them. _p is left out, so a child that links back to its parent cannot make the
     * printing loop.
     */
    @Override
    public String toString() {
        return !VideoControl.isDebug() ? "" : new StringBuffer().append("_C ").append("<").append("_id:").append(_id).append(", ").append("_n:").append(_n)
                .append(", ").append("url_ico2_select:").append(null == url_ico2_select ? "" : url_ico2_select)
                .append(", ").append("url_ico2_un_select:").append(null == url_ico2_un_select ? "" : url_ico2_un_select)
                .append(", ").append("_c:").append(_c).append(">")
                .toString();
    }
}
