/*
 * Records feedback log lines by turning each call into an FbLogData entry and handing it to the
 * shared FbLogUpdater singleton. Each entry carries a timestamp, a level and the caller's simple
 * class name. Every logging method finds its caller by walking a freshly created stack trace
 * rather than taking a tag argument. The overloads that take a path first point the updater at
 * that path, then log. Only the verbose, info and error levels have logging methods here.
 */
package com.nearme.feedback.log;

public class FbLog {

    /**
     * Level codes use the same numbering as android.util.Log priorities; only VERBOSE, INFO and
     * ERROR are passed by the methods below.
     */
    public static final int VERBOSE = 0x2;
    public static final int DEBUG = 0x3;
    public static final int INFO = 0x4;
    public static final int WARN = 0x5;
    public static final int ERROR = 0x6;
    public static final int ASSERT = 0x7;
    public static final int CONTENTLENGTH = 1000;

    /**
     * Forwards straight to the updater singleton, so the path is set on the one shared updater
     * rather than on a single log entry.
     */
    public static void setPath(String path) {
        FbLogUpdater.getInstance().setPath(path);
    }

    public static void v(String path, String content) {
        setPath(path);
        String ctx = "";
        // A new Throwable captures the current stack; frame 0 is this method and frame 1 is
        // whoever called it.
        Throwable tr = new Throwable();
        StackTraceElement[] tmpStacks = tr.getStackTrace();
        // An empty or one-frame stack leaves the tag as the empty string.
        if (tmpStacks != null && tmpStacks.length > 1) {
            StackTraceElement st = tmpStacks[1];
            ctx = st.getClassName();
            if (ctx != null) {
                // Strips the package: for com.example.Foo the last dot is at index 11, so
                // substring(12) gives Foo. A name with no dot, or one ending in a dot, is kept
                // whole, and a null name is passed on as null.
                int idx = ctx.lastIndexOf('.');
                if (idx > -1 && idx + 1 < ctx.length()) {
                    ctx = ctx.substring(idx + 1);
                }
            }
        }
        // The timestamp is taken here, at the moment of the call.
        FbLogData data = new FbLogData(System.currentTimeMillis(), VERBOSE, ctx, content);
        FbLogUpdater.getInstance().add(data);
    }

    /**
     * Same caller lookup as the verbose overload, recorded at INFO.
     */
    public static void i(String path, String content) {
        setPath(path);
        String ctx = "";
        Throwable tr = new Throwable();
        StackTraceElement[] tmpStacks = tr.getStackTrace();
        if (tmpStacks != null && tmpStacks.length > 1) {
            StackTraceElement st = tmpStacks[1];
            ctx = st.getClassName();
            if (ctx != null) {
                int idx = ctx.lastIndexOf('.');
                if (idx > -1 && idx + 1 < ctx.length()) {
                    ctx = ctx.substring(idx + 1);
                }
            }
        }
        FbLogData data = new FbLogData(System.currentTimeMillis(), INFO, ctx, content);
        FbLogUpdater.getInstance().add(data);
    }

    /**
     * Same caller lookup, recorded at ERROR.
     */
    public static void e(String path, String content) {
        setPath(path);
        String ctx = "";
        Throwable tr = new Throwable();
        StackTraceElement[] tmpStacks = tr.getStackTrace();
        if (tmpStacks != null && tmpStacks.length > 1) {
            StackTraceElement st = tmpStacks[1];
            ctx = st.getClassName();
            if (ctx != null) {
                int idx = ctx.lastIndexOf('.');
                if (idx > -1 && idx + 1 < ctx.length()) {
                    ctx = ctx.substring(idx + 1);
                }
            }
        }
        FbLogData data = new FbLogData(System.currentTimeMillis(), ERROR, ctx, content);
        FbLogUpdater.getInstance().add(data);
    }

    /**
     * The pathless overloads skip setPath, so the updater's current path is left unchanged.
     */
    public static void v(String content) {
        String ctx = "";
        Throwable tr = new Throwable();
        StackTraceElement[] tmpStacks = tr.getStackTrace();
        if (tmpStacks != null && tmpStacks.length > 1) {
            StackTraceElement st = tmpStacks[1];
            ctx = st.getClassName();
            if (ctx != null) {
                int idx = ctx.lastIndexOf('.');
                if (idx > -1 && idx + 1 < ctx.length()) {
                    ctx = ctx.substring(idx + 1);
                }
            }
        }
        FbLogData data = new FbLogData(System.currentTimeMillis(), VERBOSE, ctx, content);
        FbLogUpdater.getInstance().add(data);
    }

    public static void i(String content) {
        String ctx = "";
        Throwable tr = new Throwable();
        StackTraceElement[] tmpStacks = tr.getStackTrace();
        if (tmpStacks != null && tmpStacks.length > 1) {
            StackTraceElement st = tmpStacks[1];
            ctx = st.getClassName();
            if (ctx != null) {
                int idx = ctx.lastIndexOf('.');
                if (idx > -1 && idx + 1 < ctx.length()) {
                    ctx = ctx.substring(idx + 1);
                }
            }
        }
        FbLogData data = new FbLogData(System.currentTimeMillis(), INFO, ctx, content);
        FbLogUpdater.getInstance().add(data);
    }

    public static void e(String content) {
        String ctx = "";
        Throwable tr = new Throwable();
        StackTraceElement[] tmpStacks = tr.getStackTrace();
        if (tmpStacks != null && tmpStacks.length > 1) {
            StackTraceElement st = tmpStacks[1];
            ctx = st.getClassName();
            if (ctx != null) {
                int idx = ctx.lastIndexOf('.');
                if (idx > -1 && idx + 1 < ctx.length()) {
                    ctx = ctx.substring(idx + 1);
                }
            }
        }
        FbLogData data = new FbLogData(System.currentTimeMillis(), ERROR, ctx, content);
        FbLogUpdater.getInstance().add(data);
    }
}
