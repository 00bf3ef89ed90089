/*
 * Singleton card panel that adds nothing to CardPanel; every caller shares the one instance that
 * getInstance creates.
 */
package org.teldetix.video.card;

public class SubscribeCardPanel extends CardPanel {
    private static SubscribeCardPanel instance = null;

    private SubscribeCardPanel() {

    }

    public static synchronized SubscribeCardPanel getInstance() {
        if (SubscribeCardPanel.instance == null) {
            SubscribeCardPanel.instance = new SubscribeCardPanel();
        }
        return SubscribeCardPanel.instance;
    }
}
