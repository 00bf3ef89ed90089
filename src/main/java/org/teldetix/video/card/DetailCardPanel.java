/*
 * Singleton card panel that adds nothing to CardPanel; every caller shares the one instance that
 * getInstance creates.
 */
package org.teldetix.video.card;

public class DetailCardPanel extends CardPanel{
    private static DetailCardPanel instance = null;

    private DetailCardPanel() {

    }

    public static synchronized DetailCardPanel getInstance() {
        if (DetailCardPanel.instance == null) {
            DetailCardPanel.instance = new DetailCardPanel();
        }
        return DetailCardPanel.instance;
    }
}
