package org.velreren.android.corejar.model.ppq;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 要上传视频模型
 */
public class UploadItem implements Serializable, Cloneable {
    private static final long serialVersionUID = 2843510668345057669L;
    private String title;
    private String videoPath;
    private String transVideoPath;
    private String token;
    private String picPath;
    private String phoneNum;//手机号
    private String phoneNickName;
    private String sns; // sns帐号组合（分享）
    private String fileId; // 视频文件ID
    private String userId; // 用户ID号
    private String categoryId;
    private String topicId;
    private String file_type;
    private boolean finishedVideoFileId = false;
    private boolean finishedMetaData = false;
    private boolean finishedBlockModel = false;
    private boolean finishedUploadPicture = false;
    private boolean finishedNotifyCompleted = false;
    private boolean saveSourceVideo = true;
    private long videoDuration;
    private long musicIndex;
    private long startPos;
    private long videoFileLength;
    private String uriId;
    private long taskTime;
    private long taskFinishedTime = 0;
    private String openStatus = "1";            //公开状态
    private String suspendTime;                // 暂停时间
    private int status;
    private int width;                         //视频宽度
    private int height;                        //  视频高度
    private String effectName;                 // 特效名称
    private int shootMode = 1;                 // 拍摄模式
    private String videoResolution;
    private double totalPercent;
    private int sharedChannelId;
    private boolean autoPause = false;          // 是否自动暂停
    private boolean needClick = false;          // 是否第三方分享需要点击(基于sns)
    private boolean post_type = false;          // 发表类型
    protected boolean deleteStatus = false;     // 是否删除status状态,缺省情况下值是false
    private boolean userCutting;               //是否用户剪切状态：true，用户进行剪切操作；false，视频未能进行剪切；
    private String from;                         // 视频来源
    private String latitude;                    //位置维度
    private String longitude;                   //位置经度
    private String qcUploadUrl;                 //视频上传的qc地址
    private boolean limiteStatus = false;      //是否限流状态
    private String lbs;

    public UploadItem cloneData() {
        UploadItem item = null;
        try {
            item = (UploadItem) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return item;
    }

    public void copy(UploadItem item) {
        if (this.taskTime == item.taskTime) {
            this.uriId = item.uriId;
            this.finishedVideoFileId = item.finishedVideoFileId;
            this.finishedMetaData = item.finishedMetaData;
            this.finishedBlockModel = item.finishedBlockModel;
            this.finishedUploadPicture = item.finishedUploadPicture;
            this.finishedNotifyCompleted = item.finishedNotifyCompleted;
            this.status = item.status;
            this.totalPercent = item.totalPercent;
            this.taskFinishedTime = item.taskFinishedTime;
            this.suspendTime = item.suspendTime;
            this.fileId = item.fileId;
        }
    }

    public static UploadItem buildUploadItem(String title, String videoPath, String transVideoPath, String videoResolution,
            String picPath, String sns, long videoDuration, String categoryId, String topicId, String openStatus,
            boolean post_type) {
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(transVideoPath) || TextUtils.isEmpty(videoResolution)) {
            throw new RuntimeException("uploadItem info unComplete");
        }

        UploadItem item = new UploadItem();
        item.setTitle(title);
        item.setVideoPath(videoPath);
        item.setTransVideoPath(transVideoPath);
        item.setVideoFileLength(new File(transVideoPath).length());
        item.setVideoResolution(videoResolution);

        if (TextUtils.isEmpty(picPath)) {
            item.setFinishedUploadPicture(true);
        } else {
            item.setPicPath(picPath);
        }
        if (sns != null && (sns.contains("9") || sns.contains("100") || sns.contains("2"))) {
            item.setNeedClick(true);
        } else {
            item.setNeedClick(false);
        }
        item.setSns(sns);
        item.setVideoDuration(videoDuration);
        item.setCategoryId(categoryId);
        item.setTopicId(topicId);
        item.setOpenStatus(openStatus);
        item.setTaskTime(System.currentTimeMillis());
        item.setPostType(post_type);
        return item;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UploadItem other = (UploadItem) obj;
        if (taskTime != other.taskTime)
            return false;
        return true;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getEffectName() {
        return effectName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFrom() {
        return from;
    }

    public int getHeight() {
        return height;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLbs() {
        return lbs;
    }

    public String getLongitude() {
        return longitude;
    }

    public long getMusicIndex() {
        return musicIndex;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public String getPhoneNickName() {
        return phoneNickName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getQcUploadUrl() {
        return qcUploadUrl;
    }

    public int getSharedChannelId() {
        return sharedChannelId;
    }

    public int getShootMode() {
        return shootMode;
    }

    public String getSns() {
        return sns;
    }

    public long getStartPos() {
        return startPos;
    }

    public int getStatus() {
        return status;
    }

    public String getSuspendTime() {
        return suspendTime;
    }

    public long getTaskFinishedTime() {
        return taskFinishedTime;
    }

    public long getTaskTime() {
        return taskTime;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getTopicId() {
        return topicId;
    }

    public double getTotalPercent() {
        return totalPercent;
    }

    public String getTransVideoPath() {
        return transVideoPath;
    }

    public String getUriId() {
        return uriId;
    }

    public String getUserId() {
        return userId;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (taskTime ^ (taskTime >>> 32));
        return result;
    }

    public boolean isAutoPause() {
        return autoPause;
    }

    public boolean isDeleteStatus() {
        return deleteStatus;
    }

    public boolean isFinishedBlockModel() {
        return finishedBlockModel;
    }

    public boolean isFinishedMetaData() {
        return finishedMetaData;
    }

    public boolean isFinishedNotifyCompleted() {
        return finishedNotifyCompleted;
    }

    public boolean isFinishedUploadPicture() {
        return finishedUploadPicture;
    }

    public boolean isFinishedVideoFileId() {
        return finishedVideoFileId;
    }

    public boolean isLimiteStatus() {
        return limiteStatus;
    }

    public boolean isNeedClick() {
        return needClick;
    }

    public boolean isPostType() {
        return post_type;
    }

    public boolean isSaveSourceVideo() {
        return saveSourceVideo;
    }

    public boolean isUserCutting() {
        return userCutting;
    }

    public void setAutoPause(boolean autoPause) {
        this.autoPause = autoPause;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDeleteStatus(boolean deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setFinishedBlockModel(boolean finishedBlockModel) {
        this.finishedBlockModel = finishedBlockModel;
    }

    public void setFinishedMetaData(boolean finishedMetaData) {
        this.finishedMetaData = finishedMetaData;
    }

    public void setFinishedNotifyCompleted(boolean finishedNotifyCompleted) {
        this.finishedNotifyCompleted = finishedNotifyCompleted;
    }

    public void setFinishedUploadPicture(boolean finishedUploadPicture) {
        this.finishedUploadPicture = finishedUploadPicture;
    }

    public void setFinishedVideoFileId(boolean finishedVideoFileId) {
        this.finishedVideoFileId = finishedVideoFileId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLbs(String lbs) {
        this.lbs = lbs;
    }

    public void setLimiteStatus(boolean limiteStatus) {
        this.limiteStatus = limiteStatus;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMusicIndex(long musicIndex) {
        this.musicIndex = musicIndex;
    }

    public void setNeedClick(boolean needClick) {
        this.needClick = needClick;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public void setPhoneNickName(String phoneNickName) {
        this.phoneNickName = phoneNickName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setPostType(boolean post_type) {
        this.post_type = post_type;
    }

    public void setQcUploadUrl(String qcUploadUrl) {
        this.qcUploadUrl = qcUploadUrl;
    }

    public void setSaveSourceVideo(boolean saveSourceVideo) {
        this.saveSourceVideo = saveSourceVideo;
    }

    public void setSharedChannelId(int sharedChannelId) {
        this.sharedChannelId = sharedChannelId;
    }

    public void setShootMode(int shootMode) {
        this.shootMode = shootMode;
    }

    public void setSns(String sns) {
        this.sns = sns;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuspendTime(String suspendTime) {
        this.suspendTime = suspendTime;
    }

    public void setTaskFinishedTime(long taskFinishedTime) {
        this.taskFinishedTime = taskFinishedTime;
    }

    public void setTaskTime(long taskTime) {
        this.taskTime = taskTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTotalPercent(double totalPercent) {
        this.totalPercent = totalPercent;
    }

    public void setTransVideoPath(String transVideoPath) {
        this.transVideoPath = transVideoPath;
    }

    public void setUriId(String uriId) {
        this.uriId = uriId;
    }

    public void setUserCutting(boolean userCutting) {
        this.userCutting = userCutting;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoFileLength(long videoFileLength) {
        this.videoFileLength = videoFileLength;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "[uriId = " + uriId + "taskTime = " + taskTime + " openStatus = " + openStatus + "suspendTime = "
                + suspendTime + " , shootMode = " + shootMode + " , totalPercent = " + totalPercent + " ( "
                + finishedVideoFileId + " , " + finishedMetaData + " , " + finishedBlockModel + " , "
                + finishedNotifyCompleted + " )  , UploadStatus = " + status + " , fileId = " + fileId
                + " , startPos = " + startPos + " , sns = " + sns + " , title = " + title + "]";
    }

}
