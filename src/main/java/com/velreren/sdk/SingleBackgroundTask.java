/*
 * Singleton implementing ISingleBackgroundTask with two in-memory lists of DownloadObject: a
 * running list that counts as full at 200 entries, and a finished list the host can replace. The
 * mutators and getRunningList synchronize on the instance. notifyUnlocking wakes threads waiting
 * on the private lock, on the running list or on the current finished list, and refreshUI does
 * only that wake-up. Matching an entry relies on DownloadObject.equals through indexOf and remove.
 */
package com.velreren.sdk;

import java.util.ArrayList;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.video.controllerlayer.offlinedownload.ISingleBackgroundTask;

/**
 * The SDK's download lists for the legacy download controller: the unfinished (running) and the
 * finished downloads. notifyUnlocking wakes whoever waits on the
 * lists for a download to start.
 */
public class SingleBackgroundTask implements ISingleBackgroundTask {
	private static final int MAX_NUMBER = 200;
	private static SingleBackgroundTask sInstance;

	private final ArrayList<DownloadObject> mRunningList = new ArrayList<DownloadObject>();
	private ArrayList<DownloadObject> mFinishList = new ArrayList<DownloadObject>();
	private final Object mLock = new Object();

	public static synchronized SingleBackgroundTask getInstance() {
		if (sInstance == null) {
			sInstance = new SingleBackgroundTask();
		}
		return sInstance;
	}

	@Override
	public boolean checkDownloadListExceedMax() {
		// Reports full at 200 or more entries; addOrUpdateDownloadObject itself does not check the
		// limit.
		return mRunningList.size() >= MAX_NUMBER;
	}

	@Override
	public int getMaxNumber() {
		return MAX_NUMBER;
	}

	@Override
	public void notifyUnlocking() {
		// Each notifyAll runs inside a synchronized block on the same object; without holding that
		// monitor, notifyAll throws IllegalMonitorStateException.
		synchronized (mLock) {
			mLock.notifyAll();
		}
		synchronized (mRunningList) {
			mRunningList.notifyAll();
		}
		// The finished list is read under the instance lock because setFinishDownloadList can swap
		// it, and it is then notified under its own monitor.
		ArrayList<DownloadObject> finishList;
		synchronized (this) {
			finishList = mFinishList;
		}
		synchronized (finishList) {
			finishList.notifyAll();
		}
	}

	@Override
	public synchronized ArrayList<DownloadObject> getRunningList() {
		// Returns the live list rather than a copy, so changes made through the mutators show up
		// in it.
		return mRunningList;
	}

	@Override
	public void refreshUI() {
		notifyUnlocking();
	}

	@Override
	public void noRefreshUnDownloadUi(boolean flag) {
		// the SDK always refreshes its list screens
	}

	public synchronized void addRunningDownloadList(ArrayList<DownloadObject> list) {
		if (list != null) {
			for (DownloadObject object : list) {
				addOrUpdateDownloadObject(object);
			}
		}
	}

	public synchronized void setFinishDownloadList(ArrayList<DownloadObject> list) {
		// The given list is kept by reference, and null becomes an empty list, so the finished
		// list is never null.
		mFinishList = list != null ? list : new ArrayList<DownloadObject>();
	}

	@Override
	public synchronized void updateFinishedList(DownloadObject object) {
		int index = mFinishList.indexOf(object);
		if (index >= 0) {
			mFinishList.set(index, object);
		} else {
			// New finished downloads go to the front, so the list runs newest first; an equal
			// object already in the list is replaced in place instead.
			mFinishList.add(0, object);
		}
	}

	public synchronized void removeFinishDownloadObject(DownloadObject object) {
		mFinishList.remove(object);
	}

	@Override
	public synchronized void removeDownloadObjectFromDownloadList(DownloadObject object) {
		mRunningList.remove(object);
	}

	/** Adds the download to the running list, or replaces the entry it has there; returns its index. */
	@Override
	public synchronized int addOrUpdateDownloadObject(final DownloadObject object) {
		// Adding A and then B returns indexes 0 and 1; adding an object equal to A again replaces
		// A and returns 0.
		int index = mRunningList.indexOf(object);
		if (index >= 0) {
			mRunningList.set(index, object);
			return index;
		}
		mRunningList.add(object);
		return mRunningList.size() - 1;
	}
}
