/*
 * A single query reporting whether some switch is currently on.
 */
package com.iqiyi.video.download.engine.switcher;

public interface XSwitcher {
    boolean isOn();
}
