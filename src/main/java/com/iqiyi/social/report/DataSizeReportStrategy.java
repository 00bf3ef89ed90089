/*
 * Strategy that accepts every report and triggers a flush once the characters added since the last
 * flush exceed the threshold.
 */
package com.iqiyi.social.report;

public class DataSizeReportStrategy extends ReportStrategy {
    private int mAccumulatedDataSize = 0;
    private int mDataSizeThreshold = 0;

    public DataSizeReportStrategy(int threshold) {
        mDataSizeThreshold = threshold;
    }

    public boolean checkIfCanAddReport(String title0, String title1, String title2, String content) {
        return true;
    }

    public void onReportAdded(String title0, String title1, String title2, String content) {
        mAccumulatedDataSize += title0.length();
        mAccumulatedDataSize += title1.length();
        mAccumulatedDataSize += title2.length();
        mAccumulatedDataSize += content.length();
        // The test is strictly greater. With threshold 100, entries of 60 and then 40 reach 100
        // and do not flush; one more character makes 101 and flushes. The count resets after
        // notifyDoReport returns.
        if (mAccumulatedDataSize > mDataSizeThreshold) {
            notifyDoReport();
            mAccumulatedDataSize = 0;
        }
    }
}
