package com.iqiyi.video.download.qsv;

/**
 * Stand-in for the reader of .qsv files (the player core's own container, whose layout is not
 * known here). ParseQsv never recognises a file (it answers -1), so an imported .qsv becomes a
 * download named after its file, as QSVRunnable does for any file it cannot read.
 */
public class QsvParser {
	private final String filepath;

	public QsvParser(String filepath) {
		this.filepath = filepath;
	}

	/** 0 when the file was read; -1: not read. */
	public int ParseQsv() {
		return -1;
	}

	public long getAlbumId() {
		return 0;
	}

	public long getTvId() {
		return 0;
	}

	public String getMovieName() {
		return null;
	}

	public String getSourceId() {
		return null;
	}

	public long getPlayLength() {
		return 0;
	}
}
