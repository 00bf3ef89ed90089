/*
 * Process-wide singleton that buffers report entries and sends them through LogApi. addReport
 * first asks the factory whether the strategy has changed; if so it flushes the buffer and swaps
 * in a new strategy. The current strategy then accepts or drops the entry, and it calls back
 * onDoReport when it wants a flush. Both public methods synchronize on the engine, so a flush the
 * strategy triggers from inside addReport re-enters the same lock.
 */
package com.iqiyi.social.report;

import com.iqiyi.social.LogApi;
import com.iqiyi.social.SocialApiException;
import com.iqiyi.social.SocialApiFactory;

public class ReportEngine implements ReportEngineInterface, ReportClient {
    private static ReportEngine sReportEngine = new ReportEngine();

    private StringBuffer mReportBuffer = new StringBuffer();
    private ReportStrategyFactory mReportStrategyFactory = new ReportStrategyFactoryImpl();
    /**
     * Stays null until the factory first reports a change, and until then every entry is dropped.
     */
    private ReportStrategy mCurrentReportStrategy;
    private LogApi mLogApi;

    private ReportEngine() {
    }

    public static ReportEngine getInstance() {
        return sReportEngine;
    }

    public synchronized void addReport(String title0, String title1, String title2, String content) {
        if (mReportStrategyFactory.isReprotStrategyChanged()) {
            // Entries accepted under the old strategy are sent before it is replaced.
            if (mReportBuffer.length() > 0) {
                onDoReport();
            }
            updateStrategy();
        }
        if (mCurrentReportStrategy != null) {
            // Each entry is written as title0, title1, title2 and content separated by single
            // spaces; for example a, b, c and x give "a b c x^".
            if (mCurrentReportStrategy.checkIfCanAddReport(title0, title1, title2, content)) {
                // Entries are separated by "^"
                mReportBuffer.append(title0 + " ");
                mReportBuffer.append(title1 + " ");
                mReportBuffer.append(title2 + " ");
                mReportBuffer.append(content);
                mReportBuffer.append("^");
                // Called after the append, so a flush it triggers also sends this entry.
                mCurrentReportStrategy.onReportAdded(title0, title1, title2, content);
            }
        }
    }

    public synchronized void onDoReport() {
        try {
            try {
                if (mLogApi == null) {
                    mLogApi = SocialApiFactory.getInstance().createLogApi();
                }
                // LogApi is created on the first flush and reused afterwards. A failure to create
                // it or to report is only printed.
                mLogApi.report(mReportBuffer.toString());
            } catch (SocialApiException e) {
                e.printStackTrace();
            }
        } finally {
            // Clearing in finally drops the entries even when sending fails.
            mReportBuffer.setLength(0);
        }
    }

    /**
     * The old strategy is detached first, so any callback it still makes no longer reaches this
     * engine.
     */
    private void updateStrategy() {
        if (mCurrentReportStrategy != null) {
            mCurrentReportStrategy.removeReportClient();
            mCurrentReportStrategy = null;
        }
        mCurrentReportStrategy = mReportStrategyFactory.createReportStrategy();
        mCurrentReportStrategy.setReportClient(this);
    }
}
