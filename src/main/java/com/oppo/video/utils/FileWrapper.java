/*
 * Extends java.io.File so that directory listings and path-derived files come back as FileWrapper
 * objects rather than plain File objects. Each listing method calls list() once. If that call
 * gives null (for example, when the path is not a readable directory), the method returns null.
 * Otherwise it builds each child with the (this, name) constructor, so children keep this
 * directory as their parent. Filtered variants test entries in list() order, and a null filter
 * accepts every entry; the root-storage flag is set and read by callers and is not carried into
 * any derived instance.
 */
package com.oppo.video.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;

public class FileWrapper extends File {

    private static final long serialVersionUID = -3377396271241533853L;
    /**
     * Defaults to false and changes only through setRootStorageFlag. Children, parents and
     * absolute or canonical copies all start with false again.
     */
    private boolean mRootStoragePath = false;
    @SuppressWarnings("unused")
    private int type;

    public FileWrapper(File dir, String filename) {
        super(dir, filename);
    }

    public FileWrapper(String path) {
        super(path);
    }

    public FileWrapper(String dirPath, String filename) {
        super(dirPath, filename);
    }

    public FileWrapper(URI uri) {
        super(uri);
    }

    /**
     * Builds from the absolute path, so a relative File becomes an absolute FileWrapper. A
     * FileWrapper passed in loses its root-storage flag.
     */
    public FileWrapper(File file) {
        this(file.getAbsolutePath());
    }

    /**
     * Overrides File.listFiles with a covariant FileWrapper[] return. An empty directory gives a
     * zero-length array, while a null from list() is passed through as null.
     */
    public FileWrapper[] listFiles() {
        String[] tmpNames = list();
        FileWrapper[] results;
        if (tmpNames == null) {
            results = null;
        } else {
            results = new FileWrapper[tmpNames.length];
            for (int i = 0, size = tmpNames.length; i < size; i++) {
                results[i] = new FileWrapper(this, tmpNames[i]);
            }
        }
        return results;
    }

    public ArrayList<FileWrapper> listArrayFiles() {
        String[] tmpNames = list();
        ArrayList<FileWrapper> results;
        if (tmpNames == null) {
            results = null;
        } else {
            // Sized to the name count because every name is added.
            results = new ArrayList<FileWrapper>(tmpNames.length);
            for (int i = 0, size = tmpNames.length; i < size; i++) {
                results.add(new FileWrapper(this, tmpNames[i]));
            }
        }
        return results;
    }

    /**
     * When hidden is true, names starting with a dot are skipped, so for {".nomedia", "a.mp4"}
     * only a.mp4 is returned. When false, this matches listArrayFiles(). A null listing is logged
     * before null is returned.
     */
    public ArrayList<FileWrapper> listArrayFiles(boolean hidden) {
        String[] tmpNames = list();
        ArrayList<FileWrapper> results;
        if (tmpNames == null) {
            MyLog.v("FileWrapper", "file system can not fetch data");
            results = null;
        } else {
            results = new ArrayList<FileWrapper>(tmpNames.length);
            for (int i = 0, size = tmpNames.length; i < size; i++) {
                if (hidden && tmpNames[i].startsWith(".")) {
                    continue;
                }
                results.add(new FileWrapper(this, tmpNames[i]));
            }
        }
        return results;
    }

    public ArrayList<FileWrapper> listArrayFiles(FileFilter filter) {
        String[] tmpNames = list();
        ArrayList<FileWrapper> results;
        if (tmpNames == null) {
            results = null;
        } else {
            // No capacity hint, since the filter may drop entries.
            results = new ArrayList<FileWrapper>();
            for (int i = 0, length = tmpNames.length; i < length; i++) {
                // A FileFilter needs the full File, so a wrapper is built for every name before
                // the test, including names that get rejected.
                FileWrapper file = new FileWrapper(this, tmpNames[i]);
                if (filter == null || filter.accept(file)) {
                    results.add(file);
                }
            }
        }
        return results;
    }

    public FileWrapper[] listFiles(FileFilter filter) {
        String[] tmpNames = list();
        FileWrapper[] results;
        if (tmpNames == null) {
            results = null;
        } else {
            ArrayList<FileWrapper> tmpResults = new ArrayList<FileWrapper>();
            for (int i = 0, length = tmpNames.length; i < length; i++) {
                FileWrapper file = new FileWrapper(this, tmpNames[i]);
                if (filter == null || filter.accept(file)) {
                    tmpResults.add(file);
                }
            }
            // Collected in a list first because the accepted count is known only after filtering.
            // toArray with an exactly sized array fills and returns that array.
            results = tmpResults.toArray(new FileWrapper[tmpResults.size()]);
        }
        return results;
    }

    public ArrayList<FileWrapper> listArrayFiles(FilenameFilter filter) {
        String[] tmpNames = list();
        ArrayList<FileWrapper> results;
        if (tmpNames == null) {
            results = null;
        } else {
            results = new ArrayList<FileWrapper>();
            for (int i = 0, length = tmpNames.length; i < length; i++) {
                // A FilenameFilter sees this directory and the bare name, so a wrapper is created
                // only for accepted names.
                if (filter == null || filter.accept(this, tmpNames[i])) {
                    results.add(new FileWrapper(this, tmpNames[i]));
                }
            }
        }
        return results;
    }

    public FileWrapper[] listFiles(FilenameFilter filter) {
        String[] tmpNames = list();
        FileWrapper[] results;
        if (tmpNames == null) {
            results = null;
        } else {
            ArrayList<FileWrapper> tmpResults = new ArrayList<FileWrapper>();
            for (int i = 0, length = tmpNames.length; i < length; i++) {
                if (filter == null || filter.accept(this, tmpNames[i])) {
                    tmpResults.add(new FileWrapper(this, tmpNames[i]));
                }
            }
            results = (FileWrapper[]) tmpResults.toArray(new FileWrapper[tmpResults
                    .size()]);
        }
        return results;
    }

    /**
     * Returns null for a path with no parent component, such as a bare "a.mp4". Otherwise it wraps
     * the parent path string.
     */
    public FileWrapper getParentFile() {
        String path = getParent();
        return path == null ? null : new FileWrapper(path);
    }

    public FileWrapper getAbsoluteFile() {
        return new FileWrapper(getAbsolutePath());
    }

    /**
     * Resolves the path through the file system, so it can throw IOException, then wraps the
     * result.
     */
    public FileWrapper getCanonicalFile() throws IOException {
        return new FileWrapper(getCanonicalPath());
    }

    public void setRootStorageFlag(boolean flag) {
        mRootStoragePath = flag;
    }

    public boolean getRootStorageFlag() {
        return mRootStoragePath;
    }
}
