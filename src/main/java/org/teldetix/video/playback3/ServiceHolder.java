/*
 * Holds one FreeFlowHelper instance, which is created when this class is first initialized.
 */
package org.teldetix.video.playback3;

class ServiceHolder {
    static FreeFlowHelper shared = new FreeFlowHelper();
}
