/*
 * Supplies ReportEngine's strategy and signals when it should be rebuilt.
 */
package com.iqiyi.social.report;

public interface ReportStrategyFactory {
    public boolean isReprotStrategyChanged();

    public ReportStrategy createReportStrategy();
}
