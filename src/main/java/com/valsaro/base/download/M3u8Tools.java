/*
 * Helpers for HLS playlists: fetching a remote playlist over HTTP with Apache HttpClient,
 * rewriting it and saving it under external storage, and parsing playlist lines into a
 * DownloadProgressInfo with one SegmentProgress per segment. resolvePlaylistPath drives the main
 * path. First, downloadPlaylist reads the remote lines and prefixes relative segment entries with
 * the playlist's protocol and authority. Then writeLines stores them in a new local file and its
 * path is returned. writeLocalPlaylist instead replaces each remote segment line with the local
 * path of a downloaded DownloadSegment. Failures are logged and reported as null or false rather
 * than thrown.
 */
package com.valsaro.base.download;

import android.os.Environment;

import com.valsaro.base.config.DeviceConstants;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.StringUtils2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class M3u8Tools {

  private static final String HLS_TAG_HEAD = "#EXTM3U";
  private static final String HLS_TAG_DURATION = "#EXT-X-TARGETDURATION:";
  private static final String HLS_TAG_SEGMENT_DURATION = "#EXTINF:";
  private static final String HLS_TAG_DISCTINUITY = "#EXT-X-DISCONTINUITY";
  
  /**
   * Expects the #EXTM3U line first, since the other branches use the info object and segment list
   * it creates. A tag before the head, or a URL before any #EXTINF, throws inside the try, and the
   * method returns null. A later head line starts a fresh info object. Null or empty input returns
   * null.
   */
  public static DownloadProgressInfo parseM3u8(List<String> linesList) {
    DownloadProgressInfo DownloadProgressInfo = null;
    SegmentProgress SegmentProgress = null;
    List<SegmentProgress> sps = null;
    if(linesList != null && linesList.size() > 0) {
      try {
        for(int i=0; i<linesList.size(); i++) {
          String line = linesList.get(i);
          if(!StringUtils2.isEmpty(line)) {
            if(M3u8Tools.HLS_TAG_HEAD.equals(line)) {
              DownloadProgressInfo = new DownloadProgressInfo();
              sps = new ArrayList<SegmentProgress>();
              DownloadProgressInfo.setSegments(sps);
            } else if(line.startsWith(M3u8Tools.HLS_TAG_DURATION)){
              // The target duration becomes the info's progress, so a value of 10 gives 10.0.
              String dura = line.substring(HLS_TAG_DURATION.length(), line.length());
              DownloadProgressInfo.setProgress(Float.parseFloat(dura));
            } else if(line.startsWith(M3u8Tools.HLS_TAG_SEGMENT_DURATION)) {
              SegmentProgress = new SegmentProgress();
              // Drops the final character, so #EXTINF:9.5, parses as 9.5.
              String s = line.substring(HLS_TAG_SEGMENT_DURATION.length(), line.length() - 1);
              float progress = Float.parseFloat(s);
              SegmentProgress.setProgress(progress);
            } else if(line.startsWith("http://")) {
              SegmentProgress.setLabel(line);
              sps.add(SegmentProgress);
            } else if(line.startsWith(M3u8Tools.HLS_TAG_DISCTINUITY)) {
            }
          } 
        }
      } catch(Exception e) {
        LogManager.printStackTrace(e);
        LogManager.d("M3u8Tools", "parse2M3u8Object exception msg = " + e.getMessage());
        DownloadProgressInfo = null;
      }
    }
    return DownloadProgressInfo;
  }
  
  /**
   * Returns null when any argument is empty, or on a write error (an exception, or checkError
   * after flushing). The fixed extension is appended if missing, missing parent directories are
   * created and an existing file is replaced. Each non-empty line is written followed by a
   * newline.
   */
  private static File writeLines(String path, String fileName, List<String> lines) {
    File tempFile = null;
    if(!StringUtils2.isEmpty(path) && !StringUtils2.isEmpty(fileName) && lines != null && lines.size() > 0) {
      if (!fileName.endsWith(".sohutv")) {
          fileName = fileName + ".sohutv";
      }
      tempFile = new File(path, fileName); 
      PrintWriter pw = null;
      try {
        if (tempFile != null) {
          if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
          }
          if (tempFile.exists()) {
            tempFile.delete();
          }
        }
        tempFile.createNewFile();
        pw = new PrintWriter(new FileWriter(tempFile, false));
        for(String line : lines) {
          if(!StringUtils2.isEmpty(line)) {
            pw.print(line);
            pw.print("\n");
          }
        }
        pw.flush();
        if (pw.checkError()) {
          tempFile = null;
        }
      } catch (Exception ex) {
        LogManager.printStackTrace(ex);
        tempFile = null;
      } finally {
        closeQuietly(pw);
      }
    }
    return tempFile;
  }
  
  /**
   * Returns null without writing when the directory, name or header lines are empty or contents is
   * empty, and null on a write error. Header lines are copied in order, except those
   * StringUtils2.isValid rejects. Each line starting with http is replaced by the local path of
   * the next entry in contents. So contents must hold at least as many entries as there are such
   * lines; otherwise the index lookup throws and null is returned.
   */
  public static File writeLocalPlaylist(String fileDir, String FileName, List<String> headerLines, List<DownloadSegment> contents) {
    File tempFile = null;
    if(!StringUtils2.isEmpty(fileDir) && !StringUtils2.isEmpty(FileName) && headerLines != null && headerLines.size() > 0) {
      if (contents == null || contents.size() == 0) {
        return null;
      }
      if (!FileName.endsWith(".sohutv")) {
          FileName = FileName + ".sohutv";
      }
      tempFile = new File(fileDir, FileName); 
      PrintWriter pw = null;
      try {
        if (tempFile != null) {
          if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
          }
          if (tempFile.exists()) {
            tempFile.delete();
          }
        }
        tempFile.createNewFile();
        pw = new PrintWriter(new FileWriter(tempFile, false));
        int index = 0;
        for(String line : headerLines) {
          if(StringUtils2.isValid(line)) {
            if(line.startsWith("http")) {
              DownloadSegment segment = contents.get(index);
              // A null entry uses up its index and drops the matching header line entirely.
              if (segment == null) {
                index++;
                continue;
              }
              String path = segment.getFilePath();
              String name = segment.getFileName();
              if (path.endsWith(File.separator)) {
                line = path + name;
              } else {
                line = path + File.separator + name;
              }
              index++;
              LogManager.d("M3u8Tools", "content: " + line + " index : " + index);
            }
            pw.print(line);
            pw.print("\n");
          }
        }
        pw.flush();
        if (pw.checkError()) {
          tempFile = null;
        }
      } catch (Exception ex) {
        LogManager.printStackTrace(ex);
        tempFile = null;
      } finally {
        closeQuietly(pw);
      }
    }
    return tempFile;
  }
  
  public static String getUrlSuffix() {
    // Fixed query parameters that fetchLines appends to every playlist request.
    String suffix = "&pt=5&prod=app&pg=0";
    return suffix;
  }

  /**
   * Appends the device uid and the fixed suffix with & separators, so plUrl is expected to carry a
   * query string already. Returns every body line unfiltered, or null when the request or the read
   * fails. The connection manager is shut down before returning.
   */
  public static List<String> fetchLines(String plUrl) {
    List<String> lineList = null;
    HttpClient client = new DefaultHttpClient();
    String m3u8_url = plUrl + "&uid=" + DeviceConstants.getInstance().getUid() +
        M3u8Tools.getUrlSuffix();
    LogManager.d("M3u8Tools", "m3u8_url : " + m3u8_url);
    HttpGet request = new HttpGet(m3u8_url);
    HttpResponse response = null;
    try{
      response = client.execute(request);
    } catch(Exception e) {
      e.printStackTrace();
    }
    if(response != null) {
      BufferedReader br = null;
      try {
        lineList = new ArrayList<String>();
        InputStream plStream = response.getEntity().getContent();
        br = new BufferedReader(new InputStreamReader(plStream));
        String line = null;
        while ((line = br.readLine()) != null) {
          lineList.add(line);
        }
      } catch (Exception e) {
        e.printStackTrace();
        lineList = null;
      } finally {
        closeQuietly(br);
      }
    }
    client.getConnectionManager().shutdown();
    return lineList;
  }

  /**
   * Ignores null and swallows the IOException from close, so cleanup in finally blocks does not
   * raise it.
   */
  private static final void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
      }
    }
  }

  private static boolean downloadPlaylist(String plUrl, List<String> output) {
    String BASE_URL = null;
    HttpClient client = new DefaultHttpClient();
    HttpGet request = new HttpGet(plUrl);
    HttpResponse response = null;
    try {
      response = client.execute(request);
    } catch (Exception e) {
      e.printStackTrace();
      client.getConnectionManager().shutdown();
      return false;
    }
    BASE_URL = getBaseUrl(plUrl);
    if (response != null) {
      BufferedReader br = null;
      try {
        InputStream plStream = response.getEntity().getContent();
        br = new BufferedReader(new InputStreamReader(plStream));
        String line = null;
        boolean isDuration = false;

        boolean isHead = true;
        int headLine = 0;
        while ((line = br.readLine()) != null) {
          if (isHead) {
            // The head tag must appear within the first five lines. Each earlier line bumps
            // headLine, so a sixth line is reached with headLine at 5 and the method returns
            // false; lines before the head are not copied.
            if (headLine >= 5) {
              return false;
            }
            if (line.contains(M3u8Tools.HLS_TAG_HEAD)) {
              isHead = false;
            } else {
              headLine++;
              continue;
            }
          }
          // The line after an #EXTINF is treated as that segment's URI; other lines, including the
          // head, are copied unchanged.
          if (line.startsWith(M3u8Tools.HLS_TAG_SEGMENT_DURATION)) {
            isDuration = true;
          } else if (isDuration) {
            if (line.startsWith("http://")) {
              // segments already have absolute urls: clear the list so the original url is used
              output.clear();
              return true;
            } else {
              // Plain concatenation: the base has no trailing slash, so a relative entry starting
              // with / becomes a full URL on the playlist's host.
              line = BASE_URL + line;
              isDuration = false;
            }
          }
          output.add(line);
        }
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      } finally {
        closeQuietly(br);
        client.getConnectionManager().shutdown();
      }
    } else {
      client.getConnectionManager().shutdown();
      return false;
    }
    return true;
  }

  /**
   * Returns null for a null or empty URL, a failed download or a failed write. When the download
   * yields lines, they are saved under Android/data/m3u8 on external storage in a file named from
   * the current time in milliseconds, and that file's absolute path is returned. When it yields
   * none, as with absolute segment URLs, the original URL is returned.
   */
  public static String resolvePlaylistPath(String playlistUrl) {
    String path = null;
    if (playlistUrl == null || "".equals(playlistUrl)) {
      return path;
    }
    // remote file
    List<String> plLines = new ArrayList<String>();
    if (downloadPlaylist(playlistUrl, plLines)) {
      if (plLines.size() > 0) {
        String fileDir = Environment
            .getExternalStorageDirectory() + "/Android/data/m3u8/";
        String fileName = System.currentTimeMillis() + ".sohutv";
        File plFile = writeLines(fileDir, fileName,
            plLines);
        if (plFile != null) {
          path = plFile.getAbsolutePath();
        }
      } else {
        path = playlistUrl;
      }
    }
    return path;
  }

  /**
   * Protocol plus authority, which keeps any explicit port but drops the path and query; a
   * malformed URL gives null.
   */
  private static String getBaseUrl(String urlstr) {
    String result = null;
    URL url;
    try {
      url = new URL(urlstr);
      result = url.getProtocol() + "://" + url.getAuthority();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    return result;
  }
}
