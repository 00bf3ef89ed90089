/*
 * Holds a flat record of String fields and three long fields, all assigned from outside. It has a
 * toString that produces output only in debug mode.
 */
package hessian;

import java.io.Serializable;

import org.velreren.android.corejar.debug.VideoControl;

public class _MUB implements Serializable {


    /**
     * Equal to the value in _MUA. The classes are separate, so this causes no conflict.
     */
    private static final long serialVersionUID = 6597396455376703110L;

    public long createTime = 0;

    public String pageUrl = "";

    /**
     * fromTime is a long while endTime is a String, and each also has a String *Str counterpart.
     * Nothing here keeps these pairs in step.
     */
    public long fromTime = 0;

    public String id = "";

    public String topNoByTime = "";

    public String isUpdateData = "";

    public String endTimeStr = "";

    public long updateTime = 0;

    public String topNo = "";

    public String topTypeId = "";

    public String name = "";

    public String endTime = "";

    public String fromTimeStr = "";


    /**
     * Starts as "", like the other String fields, and appears in the debug string.
     */
    public String mbd_url = "";
    public String imgUrl = "";


    /**
     * Returns "" unless VideoControl.isDebug(). Otherwise every field is printed, in an order that
     * differs from the declarations.
     */
    @Override
    public String toString() {
        return !VideoControl.isDebug() ? "" : new StringBuffer().append("_MUB ").append("<").append("createTime:").append(createTime)
                .append(",").append("pageUrl:").append(pageUrl).append(",").append("fromTime:").append(fromTime)
                .append(",").append("id:").append(id).append(",").append("topNoByTime:").append(topNoByTime)
                .append(",").append("isUpdateData:").append(isUpdateData).append(",").append("endTimeStr:").append(endTimeStr)
                .append(",").append("updateTime:").append(updateTime).append(",").append("topNo:").append(topNo)
                .append(",").append("topTypeId:").append(topTypeId).append(",").append("name:").append(name)
                .append(",").append("endTime:").append(endTime).append(",").append("mbd_url:").append(mbd_url)
                .append(",").append("imgUrl:").append(imgUrl).append(",").append("fromTimeStr:").append(fromTimeStr)
                .append(">")
                .toString();
	
    }
}
