/*
 * Holds a flat record of mostly String fields that default to "", plus two long fields, a boolean
 * and an int. The class has no parsing of its own, so every value is assigned from outside.
 * toString renders the fields only in debug mode and otherwise returns an empty string.
 */
package hessian;

import java.io.Serializable;

import org.velreren.android.corejar.debug.VideoControl;

public class _MUA implements Serializable {

    /**
     * The same number appears in _MUA and _MUB. Each class keeps its own serialized identity
     * through its class name, so the shared value causes no clash.
     */
    private static final long serialVersionUID = 6597396455376703110L;

    public String onTopCount = "";

    public String lastRankNo = "";

    public String singer = "";

    public String vrsTvId = "";

    public String qitanId = "";

    public String rankNo = "";

    public String mobilePlayCount = "";

    public String createUser = "";

    public String padPlayCount = "";

    public String vrsAlbumId = "";

    public String commentCount = "";

    public String shareCount = "";

    public String publishTime = "";

    public String imgUrl = "";

    public String id = "";

    public String outSitePlayCount = "";

    public String name = "";

    public String updateUser = "";

    public String pageUrl = "";

    public String pagePublishStatus = "";

    public String updownsum = "";

    public String qipuId = "";

    public String score = "";

    public String entityId = "";

    public String downCount = "";

    public String voteCount = "";

    /**
     * Stored as a long with 0 as its unset value, unlike the String fields around it.
     */
    public long updateTime = 0;

    public String inSitePlayCount = "";

    public String upCount = "";

    public String topId = "";

    public String songName = "";

    public String lastScore = "";

    public String highestRankNo = "";

    public String recomRankNo = "";

    /**
     * Like updateTime, a long that starts at 0 rather than "".
     */
    public long createTime = 0;

    /**
     * Starts empty and is not included in the debug string.
     */
    public String voteStatus = "";

    /**
     * Starts true, so a fresh instance reports true until something sets it to false.
     */
    public boolean voteAnyOne = true;

    /**
     * Kept separately from imgUrl. toString prints both.
     */
    public String mbd_imgurl = "";

    /**
     * -1 until assigned. It is left out of the debug string.
     */
    public int pos = -1;

    /**
     * Returns "" unless VideoControl.isDebug(). All fields except voteStatus, voteAnyOne and pos
     * are printed, in an order that differs from the declarations.
     */
    @Override
    public String toString() {
        return !VideoControl.isDebug() ? "" : new StringBuffer().append("_MUA ").append("<").append("onTopCount:").append(onTopCount)
                .append(",").append("lastRankNo:").append(lastRankNo).append(",").append("singer:").append(singer)
                .append(",").append("vrsTvId:").append(vrsTvId).append(",").append("qitanId:").append(qitanId)
                .append(",").append("rankNo:").append(rankNo).append(",").append("mobilePlayCount:").append(mobilePlayCount)
                .append(",").append("createUser:").append(createUser).append(",").append("padPlayCount:").append(padPlayCount)
                .append(",").append("vrsAlbumId:").append(vrsAlbumId).append(",").append("commentCount:").append(commentCount)
                .append(",").append("shareCount:").append(shareCount).append(",").append("publishTime:").append(publishTime)
                .append(",").append("imgUrl:").append(imgUrl).append(",").append("id:").append(id)
                .append(",").append("outSitePlayCount:").append(outSitePlayCount).append(",").append("name:").append(name)
                .append(",").append("updateUser:").append(updateUser).append(",").append("pageUrl:").append(pageUrl)
                .append(",").append("pagePublishStatus:").append(pagePublishStatus).append(",").append("updownsum:").append(updownsum)
                .append(",").append("qipuId:").append(qipuId).append(",").append("score:").append(score)
                .append(",").append("entityId:").append(entityId).append(",").append("downCount:").append(downCount)
                .append(",").append("voteCount:").append(voteCount).append(",").append("updateTime:").append(updateTime)
                .append(",").append("inSitePlayCount:").append(inSitePlayCount).append(",").append("upCount:").append(upCount)
                .append(",").append("topId:").append(topId).append(",").append("songName:").append(songName)
                .append(",").append("lastScore:").append(lastScore).append(",").append("highestRankNo:").append(highestRankNo)
                .append(",").append("recomRankNo:").append(recomRankNo).append(",").append("createTime:").append(createTime)
                .append(",").append("mbd_imgurl:").append(mbd_imgurl)
                .append(">")
                .toString();
    }

}
