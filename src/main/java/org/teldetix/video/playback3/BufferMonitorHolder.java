/*
 * Holds the single BufferMonitor, which is created when this class is first initialized.
 */
package org.teldetix.video.playback3;

class BufferMonitorHolder {
    public static BufferMonitor monitor = new BufferMonitor();
}
