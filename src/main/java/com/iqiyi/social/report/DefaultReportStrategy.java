/*
 * Strategy that rejects every report, so it never buffers anything and never triggers a flush.
 */
package com.iqiyi.social.report;

public class DefaultReportStrategy extends ReportStrategy {
    public boolean checkIfCanAddReport(String title0, String title1, String title2, String content) {
        return false;
    }

    public void onReportAdded(String title0, String title1, String title2, String content) {
    }
}
