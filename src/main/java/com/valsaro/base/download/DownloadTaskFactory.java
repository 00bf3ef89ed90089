/*
 * Builds a DownloadTask2 from a remote M3U8 playlist. It fetches and parses the playlist and turns
 * each segment entry into a DownloadSegment saved as a dot-prefixed file in the save directory. It
 * then writes a local playlist for those segments and returns the task with the summed duration.
 * Any bad argument, or a playlist that is empty or cannot be parsed, gives null.
 */
package com.valsaro.base.download;

import com.valsaro.base.utils.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTaskFactory {
    public static DownloadTask2 createDownloadTask(String saveDir, long taskId, String url, int qualityType, String tempUrl) {
        // Needs a positive task id, a non-zero quality and a non-empty directory, URL and tempUrl;
        // otherwise the method returns null.
        if (taskId > 0
                && !StringUtils2.isEmpty(saveDir)
                && !StringUtils2.isEmpty(url)
                && qualityType != 0
                && !StringUtils2.isEmpty(tempUrl)) {

            String segmentDir = saveDir;
            // 确保进行spliting fileSegment的文件夹目录的路径是以File.separator结束的
            if (!segmentDir.endsWith(File.separator)) {
                segmentDir += File.separator;
            }
            List<String> m3u8SourceList = M3u8Tools.fetchLines(url);
            DownloadProgressInfo progressInfo = M3u8Tools.parseM3u8(m3u8SourceList);
            if (progressInfo == null) {
                return null;
            }
            List<SegmentProgress> segments = progressInfo.getSegments();
            if (segments == null || segments.size() <= 0) {
                return null;
            }

            List<DownloadSegment> downloadSegmentList = new ArrayList<DownloadSegment>();
            float sumDuration = 0;
            for (int i = 0; i < segments.size(); i++) {
                SegmentProgress segmentInfo = segments.get(i);
                if (segmentInfo == null) {
                    continue;
                }
                // The serial is the one-based index in the parsed list, so skipped null entries
                // leave gaps. For example, task 42 at index 2 gets file ".42_3".
                int serial = i + 1;
                String segmentFileName = "." + String.valueOf(taskId) + "_" + serial;
                // The parsed entry's label holds the segment URL, and its progress value holds the
                // segment duration.
                String segmentUrl = segmentInfo.getLabel();
                float duration = segmentInfo.getProgress();
                DownloadSegment downloadSegment = new DownloadSegment(
                        taskId, serial, segmentFileName, segmentDir,
                        duration, segmentUrl, -1, false);
                downloadSegmentList.add(downloadSegment);
                sumDuration += duration;

            }
            // The local playlist is written from the raw playlist lines and the new segment list
            // before the task is returned.
            M3u8Tools.writeLocalPlaylist(segmentDir, tempUrl, m3u8SourceList, downloadSegmentList);
            return new DownloadTask2(qualityType, taskId, downloadSegmentList, -1, sumDuration);
        } else {
            return null;
        }
    }
}
