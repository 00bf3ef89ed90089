/*
 * Samples reports by rule. Each rule pairs three regular expressions with a percentage. A report
 * is accepted when a random draw from 0 to 99 falls below the percentage of the first rule whose
 * expressions all match its titles. This strategy never triggers a flush itself.
 */
package com.iqiyi.social.report;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class ProbabilityReportStrategy extends ReportStrategy {
    /**
     * Rules are kept in insertion order, which matters because the first match wins.
     */
    private ArrayList<TitleProbability> mProbabilities = new ArrayList<TitleProbability>();
    private Random mRandom = new Random();

    private class TitleProbability {
        public String mTitle0Expression;
        public String mTitle1Expression;
        public String mTitle2Expression;
        public int mProbability;
    }

    public boolean checkIfCanAddReport(String title0, String title1, String title2, String content) {
        int matchProbablility = getMatchProbability(title0, title1, title2);
        // nextInt(100) gives 0..99, so probability 30 accepts draws 0..29, about 30%. Probability
        // 0 never accepts, and 100 or more always accepts.
        int randomValue = mRandom.nextInt(100);
        if (randomValue < matchProbablility) {
            return true;
        } else {
            return false;
        }
    }

    public void onReportAdded(String title0, String title1, String title2, String content) {
    }

    /**
     * Expressions are applied with String.matches, so each one must match the whole title; ".*"
     * matches any title.
     */
    public void addProbability(String titleExpression0, String titleExpression1, String titleExpression2, int probability) {
        TitleProbability tp = new TitleProbability();
        tp.mTitle0Expression = titleExpression0;
        tp.mTitle1Expression = titleExpression1;
        tp.mTitle2Expression = titleExpression2;
        tp.mProbability = probability;
        mProbabilities.add(tp);
    }

    // First matching rule wins; no match means always report, a bad expression means never.
    private int getMatchProbability(String title0, String title1, String title2) {
        try {
            for (int i = 0; i < mProbabilities.size(); i++) {
                if (title0.matches(mProbabilities.get(i).mTitle0Expression) && title1.matches(mProbabilities.get(i).mTitle1Expression) && title2.matches(mProbabilities
                        .get(i).mTitle2Expression)) {
                    return mProbabilities.get(i).mProbability;
                }
            }
            return 100;
        } catch (Exception e) {
            Log.d("ProbabilityReportStrategy", "regular expression error");
            return 0;
        }
    }
}
