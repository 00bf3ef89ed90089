/*
 * Base for rules that decide which reports to buffer and when to flush. Subclasses call
 * notifyDoReport, which reaches the attached client, or does nothing when no client is set.
 */
package com.iqiyi.social.report;

public abstract class ReportStrategy {
    private ReportClient mReportClient;

    public synchronized void setReportClient(ReportClient client) {
        mReportClient = client;
    }

    public synchronized void removeReportClient() {
        mReportClient = null;
    }

    public abstract boolean checkIfCanAddReport(String title0, String title1, String title2, String content);

    public abstract void onReportAdded(String title0, String title1, String title2, String content);

    protected synchronized void notifyDoReport() {
        if (mReportClient != null) {
            mReportClient.onDoReport();
        }
    }
}
