/*
 * Abstract task with an enabled flag that is false until set; subclasses supply execute.
 */
package org.teldetix.video.playback3;

public abstract class EnableableTask {
    private boolean isEnabled = false;

    public abstract void execute();

    public void setEnabled(boolean flag) {
        isEnabled = flag;
    }

    public boolean getEnabled() {
        return isEnabled;
    }
}
