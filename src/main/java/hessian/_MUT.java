/*
 * Serializable record with public, directly assigned fields: String fields default to "" and the
 * two long timestamps to 0, so nothing starts as null. toString is the only logic, and it gives a
 * labelled dump only while AppLog reports debug mode.
 */
package hessian;

import java.io.Serializable;

import org.velreren.android.corejar.log.AppLog;

public class _MUT implements Serializable {

    /**
     * Java serialization id; instances serialized under one value cannot be read back once it
     * changes.
     */
    private static final long serialVersionUID = 6597396455376703110L;
    public long createTime = 0;
    public String createUser = "";
    public String id = "";
    public String isTotalRank = "";
    public String name = "";
    public String orderNum = "";
    public String publishingTopId = "";
    public String publishingTopNo = "";
    public String shortTitle = "";
    public long updateTime = 0;
    public String updateUser = "";
    public String mbd_url = "";

    @Override
    public String toString() {
        // Returns "" unless AppLog.isDebug() is true, and the StringBuffer exists only in that
        // branch. The fields are appended as label:value pairs in a fixed order, separated by
        // commas, and the result closes with '>'.
        return AppLog.isDebug() ? new StringBuffer().append("_MUT <").append("createTime:")
                .append(createTime).append(",").append("createUser:")
                .append(createUser).append(",").append("id:")
                .append(id).append(",").append("isTotalRank:")
                .append(isTotalRank).append(",").append("name:")
                .append(name).append(",").append("orderNum:")
                .append(orderNum).append(",").append("publishingTopId:")
                .append(publishingTopId).append(",").append("updateTime:")
                .append(updateTime).append(",").append("publishingTopNo:")
                .append(publishingTopNo).append(",").append("shortTitle:")
                .append(shortTitle).append(",").append("updateTime:")
                .append(updateTime).append(",").append("mbd_url:")
                .append(mbd_url).append(",").append("updateUser:")
                .append(updateUser).append(">").toString() : "";
    }

}
