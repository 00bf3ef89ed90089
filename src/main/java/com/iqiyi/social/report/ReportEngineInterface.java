/*
 * Entry point for submitting one report made of three titles and content.
 */
package com.iqiyi.social.report;

public interface ReportEngineInterface {
    public void addReport(String title0, String title1, String title2, String content);
}
