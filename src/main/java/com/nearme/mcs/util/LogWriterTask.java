package com.nearme.mcs.util;

/**
 * Writes one log line to the dump file off the calling thread.
 */
final class LogWriterTask implements Runnable {
    private final String processTag;
    private final String tag;
    private final String text;
    private final Throwable throwable;

    LogWriterTask(String processTag, String tag, String text, Throwable throwable) {
        this.processTag = processTag;
        this.tag = tag;
        this.text = text;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        McsLog.writeLogToFile(processTag, tag, text, throwable);
    }
}
