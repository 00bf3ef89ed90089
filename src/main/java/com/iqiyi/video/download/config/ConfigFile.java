package com.iqiyi.video.download.config;

import java.io.File;
import java.io.IOException;

/**
 * One kind of config file kept next to a download, which describes it so the download can be
 * found again from the storage alone.
 */
public interface ConfigFile<T> {
    boolean create(T t);

    boolean update(T t);

    boolean delete(T t);

    /** The file for this download, or null when no path can be built. */
    File getFile(T t);

    /** Whether the file is a config file of this kind. */
    boolean isValidate(File file);

    /** Reads the file into t; true on success. */
    boolean parse(File file, T t) throws IOException;
}
