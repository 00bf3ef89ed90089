/*
 * Serializable download at one quality: quality type, task id, ordered segments and total
 * duration. It also measures progress from the segment files on disk. Progress counts only the
 * leading run of segments whose files exist, and the first unfinished segment ends the scan.
 */
package com.valsaro.base.download;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class DownloadTask2 implements Serializable {

    /**
     * The default of 1 is always replaced by the constructor argument.
     */
    private int type = 1;
    private long taskId;    //视频的vid
    private List<DownloadSegment> segments;
    private long fileSize;
    private float totalDuration; //当前清晰度下的视频总时长

    /**
     * @param type 清晰度
     * @param taskId 任务vid
     */
    public DownloadTask2(int type, long taskId,
                         List<DownloadSegment> segments, long fileSize, float totalDuration) {
        super();
        this.type = type;
        this.taskId = taskId;
        this.segments = segments;
        this.fileSize = fileSize;
        this.totalDuration = totalDuration;
    }

    public int getType() {
        return type;
    }

    public List<DownloadSegment> getSegments() {
        return segments;
    }

    /**
     * @return the totalDuration
     */
    public float getTotalDuration() {
        return totalDuration;
    }

    /**
     * Walks the segments in order. A finished segment with a file adds its recorded size. The
     * first unfinished segment with a file adds its current file length and stops the walk, and a
     * null entry or missing file also stops it. Example: two finished segments of 100 and 200
     * bytes, then a partial file of 50 bytes, give 350.
     */
    public long getDownloadedBytes() {
        long length = 0;
        List<DownloadSegment> segments = getSegments();
        if (segments == null || segments.size() <= 0) {
            return 0;
        }
        for (DownloadSegment segment : segments) {
            if (segment == null) {
                break;
            }
            File file = new File(segment.getFilePath(), segment.getFileName());
            if (file != null && file.exists()) {
                if (!segment.getFinished()) {
                    length += file.length();//缓存中的片段的byte数加进去
                    break;//最后一个下载的片段 或下载暂停断掉的那个片段
                } else {
                    length += segment.getFileSize();
                }
            } else {
                break;
            }
        }

        return length;
    }
    
    /**
     * Same walk as getDownloadedBytes, but it adds up only the durations of finished segments; the
     * partial segment adds nothing.
     */
    public float getDownloadedDuration() {
        float duration = 0;
        List<DownloadSegment> segments = getSegments();
        if (segments == null || segments.size() <= 0) {
            return 0;
        }
        for (DownloadSegment segment : segments) {
            if (segment == null) {
                break;
            }
            File file = new File(segment.getFilePath(), segment.getFileName());
            if (file != null && file.exists()) {
                if (!segment.getFinished()) {
                    break;//最后一个下载的片段 或下载暂停断掉的那个片段
                } else {
                    duration += segment.getDuration();
                }
            } else {
                break;
            }
        }

        return duration;
    }
    

    /**
     * Invalid when the task id or quality type is zero or negative.
     */
    public boolean isInvalid() {
        return (taskId <= 0 || type <= 0);
    }

}
