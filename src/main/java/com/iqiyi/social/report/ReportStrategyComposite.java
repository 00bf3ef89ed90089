/*
 * Strategy that combines several strategies. A report is accepted only if every child accepts it,
 * and both the client and added-report events are passed on to each child.
 */
package com.iqiyi.social.report;

import java.util.ArrayList;

public class ReportStrategyComposite extends ReportStrategy {
    private ArrayList<ReportStrategy> mStrategies = new ArrayList<ReportStrategy>();

    /**
     * Only children already added receive the client, so strategies must be added before this is
     * called.
     */
    public synchronized void setReportClient(ReportClient client) {
        super.setReportClient(client);
        for (int i = 0; i < mStrategies.size(); i++) {
            mStrategies.get(i).setReportClient(client);
        }
    }

    public synchronized void removeReportClient() {
        super.removeReportClient();
        for (int i = 0; i < mStrategies.size(); i++) {
            mStrategies.get(i).removeReportClient();
        }
    }

    public void addStrategy(ReportStrategy strategy) {
        mStrategies.add(strategy);
    }

    public boolean checkIfCanAddReport(String title0, String title1, String title2, String content) {
        // An empty composite rejects everything. Otherwise the check stops at the first child that
        // refuses, and later children are not consulted.
        if (mStrategies.size() != 0) {
            for (int i = 0; i < mStrategies.size(); i++) {
                boolean canAdd = mStrategies.get(i).checkIfCanAddReport(title0, title1, title2, content);
                if (!canAdd) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every child is notified, so a size-based child counts the entry and may flush through the
     * shared client.
     */
    public void onReportAdded(String title0, String title1, String title2, String content) {
        for (int i = 0; i < mStrategies.size(); i++) {
            mStrategies.get(i).onReportAdded(title0, title1, title2, content);
        }
    }
}
