/*
 * Serializable record of text, id and timestamp values held in public, directly assigned fields,
 * with toString as its only logic. Every String field starts as "" and the two long timestamps as
 * 0, so a fresh instance holds no nulls until a caller assigns one. pos is the one numeric field
 * that starts at -1 instead of 0. toString builds a labelled dump of the fields only while AppLog
 * reports debug mode.
 */
package hessian;

import java.io.Serializable;

import org.velreren.android.corejar.log.AppLog;

public class _MUF implements Serializable {
    /**
     * Fixed serialization id: if it changes, data serialized under the old id fails to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 6597396455376703110L;

    public long createTime = 0;
    public String createUser = "";
    public String id = "";
    public String nickName = "";
    public String onTopCount = "";
    public String passportId = "";
    public String photo = "";
    public String qipuId = "";
    public String rankNo = "";
    public String score = "";
    public String status = "";
    public String topFansId = "";
    public long updateTime = 0;
    public String updateUser = "";
    public String _id = "";
    public String his_url = "";
    public int pos = -1;
    public String singer = "";
    public String videoTitle = "";

    @Override
    public String toString() {
        // When AppLog.isDebug() is false, no StringBuffer is built and "" is returned, so logging
        // the object costs almost nothing with debug off; the long timestamps print as raw
        // numbers.
        return AppLog.isDebug() ? new StringBuffer().append("_MUF <").append("createTime:")
                .append(createTime).append(",").append("createUser:")
                .append(createUser).append(",").append("id:")
                .append(id).append(",").append("nickName")
                .append(nickName).append(",").append("onTopCount:")
                .append(onTopCount).append(",").append("passportId:")
                .append(passportId).append(",").append("photo:")
                .append(photo).append(",").append("qipuId:")
                .append(qipuId).append(",").append("rankNo:")
                .append(rankNo).append(",").append("score:")
                .append(score).append(",").append("status:")
                .append(status).append(",").append("topFansId:")
                .append(topFansId).append(",").append("updateTime:")
                .append(updateTime).append(",").append("updateUser:")
                .append(updateUser).append(",").append("id:")
                .append(id).append(",").append("_id:")
                .append(_id).append(",").append("his_url:")
                .append(his_url).append(",").append(">").toString() : "";
    }
}
