package com.iqiyi.video.download.config;

import java.util.List;

/**
 * Writes downloads to their config files and finds them again in folders.
 */
public interface ConfigMgr<T> {
    boolean writeToConfig(T t);

    boolean writeToConfig(List<T> list);

    /** Downloads described by the config files under the folder. */
    List<T> readFromConfig(String dir);

    /** Downloads described by the config files under the folders. */
    List<T> readFromConfig(List<String> dirs);
}
