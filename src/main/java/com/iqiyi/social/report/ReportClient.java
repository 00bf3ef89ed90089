/*
 * Callback a strategy invokes when buffered reports should be sent.
 */
package com.iqiyi.social.report;

public interface ReportClient {
    public void onDoReport();
}
