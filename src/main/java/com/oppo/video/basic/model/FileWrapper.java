/*
 * Extends File so that listing and parent, absolute and canonical lookups return FileWrapper
 * objects instead of plain File, and adds a root-storage flag. Each listing method calls list()
 * and wraps each child name with this as parent, returning null when list() does, as happens for a
 * path that is not a readable directory. The flag starts false in every constructor and is not
 * copied to children or derived files, so callers set it on each object that needs it.
 */
package com.oppo.video.basic.model;

import com.oppo.video.utils.MyLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;

public class FileWrapper extends java.io.File {

	/**
	 * File is Serializable, so the subclass fixes its own serial id.
	 */
	private static final long serialVersionUID = -3377396271241533853L;
	private boolean mRootStoragePath;
	private int type;

	public FileWrapper(File dir, String name) {
		super(dir, name);
		mRootStoragePath = false;
	}

	public FileWrapper(String path) {
		super(path);
		mRootStoragePath = false;
	}

	public FileWrapper(String dirPath, String name) {
		super(dirPath, name);
		mRootStoragePath = false;
	}

	public FileWrapper(URI uri) {
		super(uri);
		mRootStoragePath = false;
	}

	/**
	 * Goes through the absolute path, so a relative File becomes an absolute FileWrapper.
	 */
	public FileWrapper(File file) {
		this(file.getAbsolutePath());
	}
	
	public FileWrapper[] listFiles() {
	    String[] ss = list();
	    FileWrapper[] files;
	    if (ss == null) {
	    	files = null;
	    } else {
	        int n = ss.length;
	        files = new FileWrapper[n];
	        for (int i = 0; i < n; i++) {
	            files[i] = new FileWrapper(this, ss[i]);
	        }
	    }
	    return files;
	}

	public ArrayList<FileWrapper> listArrayFiles() {
	    String[] ss = list();
	    ArrayList<FileWrapper> mFiles = null;
	    if (ss == null) {
	    	mFiles = null;
	    } else {
	        int n = ss.length;
	        mFiles = new ArrayList<FileWrapper>(n);
	        for (int i = 0; i < n; i++) {
	        	mFiles.add(new FileWrapper(this, ss[i]));
	        }
	    }
	    return mFiles;
	}
	
	/**
	 * When true, names starting with a dot, such as .nomedia, are skipped; when false every entry
	 * is kept.
	 */
	public ArrayList<FileWrapper> listArrayFiles(boolean isHideHiddenFiles) {
	    String[] ss = list();
	    ArrayList<FileWrapper> mFiles = null;
	    if (ss == null) {
	    	MyLog.v("FileWrapper", "file system can not fetch data");
	    	mFiles = null;
	    } else {
	        int n = ss.length;
	        mFiles = new ArrayList<FileWrapper>(n);
	        for (int i = 0; i < n; i++) {
	        	if (!isHideHiddenFiles || !ss[i].startsWith("."))
	        		mFiles.add(new FileWrapper(this, ss[i]));
	        }
	    }
	    return mFiles;
	}

	/**
	 * Wraps each child first so the FileFilter sees a FileWrapper; a null filter keeps everything.
	 */
	public ArrayList<FileWrapper> listArrayFiles(FileFilter filter) {
	    String[] ss = list();
	    ArrayList<FileWrapper> mFiles = null;
	    if (ss == null) {
	    	mFiles = null;
	    } else {
	    	mFiles = new ArrayList<FileWrapper>();
	        for (int i = 0; i < ss.length; i++) {
	        	FileWrapper f = new FileWrapper(this, ss[i]);
	            if ((filter == null) || filter.accept(f)) mFiles.add(f);
	        }
	    }
	    return mFiles;
	}
	
	/**
	 * Returns an empty array, not null, when nothing passes the filter; null only when list()
	 * fails.
	 */
	public FileWrapper[] listFiles(FileFilter filter) {
	    String[] ss = list();
	    if (ss == null) return null;
	    ArrayList<FileWrapper> files = new ArrayList<FileWrapper>();
	    for (int i = 0; i < ss.length; i++) {
	    	FileWrapper f = new FileWrapper(this, ss[i]);
	        if ((filter == null) || filter.accept(f)) files.add(f);
	    }
	    return files.toArray(new FileWrapper[files.size()]);
	}
	
	/**
	 * FilenameFilter variants test the raw name against this directory and wrap only the names
	 * that pass.
	 */
	public ArrayList<FileWrapper> listArrayFiles(FilenameFilter filter) {
	    String[] ss = list();
	    ArrayList<FileWrapper> mFiles = null;
	    if (ss == null) {
	    	mFiles = null;
	    } else {
	    	mFiles = new ArrayList<FileWrapper>();
	        for (int i = 0; i < ss.length; i++) {
	            if ((filter == null) || filter.accept(this, ss[i])) mFiles.add(new FileWrapper(this, ss[i]));
	        }
	    }
	    return mFiles;
	}

	public FileWrapper[] listFiles(FilenameFilter filter) {
	    String[] ss = list();
	    if (ss == null) return null;
	    ArrayList<FileWrapper> files = new ArrayList<FileWrapper>();
	    for (int i = 0; i < ss.length; i++) {
	        if ((filter == null) || filter.accept(this, ss[i])) files.add(new FileWrapper(this, ss[i]));
	    }
	    return (FileWrapper[])(files.toArray(new FileWrapper[files.size()]));
	}
	

	/**
	 * Null when the path has no parent component, e.g. a bare name like video.mp4.
	 */
	public FileWrapper getParentFile() {
		String p = this.getParent();
		return (p == null) ? null : new FileWrapper(p);
	}
	
	public FileWrapper getAbsoluteFile() {
	    String absPath = getAbsolutePath();
	    return new FileWrapper(absPath);
	}
	

	/**
	 * Resolves the path through the file system and may throw IOException.
	 */
	public FileWrapper getCanonicalFile() throws IOException {
		return new FileWrapper(getCanonicalPath());
	}
	
	public void setRootStorageFlag(boolean isRootStoragePath) {
		mRootStoragePath = isRootStoragePath;
	}

	public boolean getRootStorageFlag() {
		return mRootStoragePath;
	}
}
