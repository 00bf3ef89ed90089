/*
 * Holds one section file's path, byte counts and per-block finished flags, and hands CRC checks of
 * the file and of completeness to a SectionCrcVerifier. Marking a block and checking completeness
 * are synchronized on the section.
 */
package com.iqiyi.video.download.task;

import java.io.File;
import java.io.IOException;

class DownloadSection
{
	public String filePath;
	public long downloadedSize;
	public long totalSize;
	public volatile int[] finishedFlags;
	private SectionCrcVerifier verifier = new SectionCrcVerifier();
		
	public DownloadSection(String filePath) {
		this.filePath = filePath;
	}
	
	public boolean verifyFile() {
		boolean b = false;
		if (this.verifier != null) {
			try {
				File f = new File(filePath);
				b = verifier.verifyFile(f, this);
			} catch (IOException e) {
				// An IOException counts as a failed verification, so false is returned.
				e.printStackTrace();
			}
		}
		return b;
	}
	
	public synchronized boolean markFinished(int blockCrcPos) {
		if (finishedFlags != null) {
			// The flag is set before the verifier updates, so isComplete sees this block; an
			// out-of-range position throws.
			finishedFlags[blockCrcPos] = 1;
			if (verifier != null) {
				verifier.update(this);
				return verifier.isComplete(this);
			}
		}
		return false;
	}
	
	public synchronized boolean checkComplete() {
		boolean b = false;
		if (verifier != null) {
			verifier.update(this);
			b = verifier.isComplete(this);
		}
		return b;
	}
}
