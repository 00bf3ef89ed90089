/*
 * Reads and writes whole text files by path and creates parent directories before a write.
 * readFileToStringBuilder returns a file's lines rejoined with \r\n, or null when the path is not
 * a regular file. writeStringToFile overwrites a file with a string and returns whether the write
 * and flush completed. isExternalStorageMounted lets callers skip both when external storage is
 * unavailable.
 */
package com.nearme.mcs.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils2 {
    private FileUtils2() {
    }

    private static final String LOG_TAG = FileUtils2.class.getSimpleName();

    /**
     * Strips the last path segment and creates the remaining directory chain. A path with no
     * separator, or one whose only separator is the first character such as "/a.json", leaves an
     * empty parent and returns false without touching the disk.
     */
    private static boolean ensureParentDirectory(String filePath) {
        if (!ServerHosts.isEmpty(filePath)) {
            int index = filePath.lastIndexOf(File.separator);
            if (index == -1) {
                filePath = "";
            } else {
                filePath = filePath.substring(0, index);
            }
        }
        if (ServerHosts.isEmpty(filePath)) {
            return false;
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                return file.mkdirs();
            } else {
                return true;
            }
        }
    }

    /**
     * Rejoins lines with \r\n and drops the final line ending, so a file holding "a\nb\n" yields
     * "a\r\nb". An IOException mid-read is logged and the lines read so far are still returned,
     * while a missing path or a directory gives null.
     */
    public static StringBuilder readFileToStringBuilder(String filePath, String encoding) {
        StringBuilder sb = null;
        File file = new File(filePath);
        StringBuilder builder = new StringBuilder("");
        if (file.isFile()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
                String line;
                boolean firstLine = true;
                while ((line = reader.readLine()) != null) {
                    if (!firstLine) {
                        builder.append("\r\n");
                    }
                    firstLine = false;
                    builder.append(line);
                }
            } catch (IOException e){
                McsLog.noopLog();
                McsUtils.logException(15, e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        McsLog.noopLog();
                        McsUtils.logException(16, e);
                    }
                }
            }
            sb = builder;
        }
        return sb;
    }

    /**
     * True only for a path that exists and is a regular file; an empty path returns false without
     * touching the disk.
     */
    private static boolean isExistingFile(String filePath) {
        if (!ServerHosts.isEmpty(filePath)) {
            File file = new File(filePath);
            return file.exists() && file.isFile();
        } else {
            return false;
        }
    }

    private static boolean isExistingDirectory(String filePath) {
        if (!ServerHosts.isEmpty(filePath)) {
            File file = new File(filePath);
            return file.exists() && file.isDirectory();
        } else {
            return false;
        }
    }

    /**
     * Returns "dir/sub" for "dir/sub/f.json". It returns the empty string for "f.json" or
     * "/f.json", and an empty input comes back unchanged.
     */
    private static String getParentPath(String filePath) {
        if (!ServerHosts.isEmpty(filePath)) {
            int index = filePath.lastIndexOf(File.separator);
            if (index == -1) {
                filePath = "";
            } else {
                filePath = filePath.substring(0, index);
            }
        }
        return filePath;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Empty content returns false without creating anything. Otherwise the file is truncated and
     * rewritten, because append is false. The mkdirs result is not checked; a missing directory
     * surfaces as an IOException from createNewFile or the writer, which is logged and gives
     * false.
     */
    public static boolean writeStringToFile(String filePath, String content) {
        if (!ServerHosts.isEmpty(content)) {
            FileWriter writer = null;
            try {
                String parentPath = getParentPath(filePath);
                if (!ServerHosts.isEmpty(parentPath)) {
                    File file = new File(parentPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                writer = new FileWriter(filePath, false);
                writer.write(content);
                writer.flush();
                return true;
            } catch (IOException e) {
                McsLog.noopLog();
                McsUtils.logException(18, e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        McsLog.noopLog();
                        McsUtils.logException(19, e);
                    }
                }
            }
        }
        return false;
    }
}
