/*
 * Serializable record of one segment of a segmented download: its owning task id, position, source
 * URL, local directory and file name, size, duration and finished flag.
 */
package com.valsaro.base.download;

import java.io.Serializable;

/** 单个下载分片信息 */
public class DownloadSegment implements Serializable {

    /**
     * One-based position of the segment in its playlist; DownloadTaskFactory assigns it as list
     * index plus one.
     */
    private int serial;

    /**
     * Id of the task that owns the segment; the constructor takes it as taskId, and SegmentDao
     * groups rows by it.
     */
    private long qualityVid;

    private String url;

    /**用于将ts分片保存到本地的具体路径*/
    private String filePath;

    /**用于将ts分片保存到本地的文件名*/
    private String fileName;

    /** 下载分片的size*/
    private long fileSize;

    /**
     * Length of the segment as read from the playlist; DownloadTask2 adds it up over finished
     * segments.
     */
    private float duration;

    /** ts分片是否已经下载完毕*/
    private boolean isFinished = false;

    /**
     * The file name comes before the directory, and the file lives at filePath joined with
     * fileName. DownloadTaskFactory passes -1 for fileSize and false for isFinished.
     */
    public DownloadSegment(long taskId, int serial, String fileName, String dir, float duration, String url,
                           long fileSize, boolean isFinished) {
        this.qualityVid = taskId;
        this.serial = serial;
        this.fileName = fileName;
        this.filePath = dir;
        this.fileSize = fileSize;
        this.duration = duration;
        this.url = url;
        this.isFinished = isFinished;
    }

    /**
     * @return the qualityVid
     */
    public long getQualityVid() {
        return qualityVid;
    }

    /**
     * @return the serial
     */
    public int getSerial() {
        return serial;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return the fileSize
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * @return the duration
     */
    public float getDuration() {
        return duration;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public boolean getFinished() {
        return isFinished;
    }

}
