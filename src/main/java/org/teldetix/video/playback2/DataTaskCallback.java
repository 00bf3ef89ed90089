/*
 * Handles the result of the init-app data task that comes before a decoder upgrade. A network
 * exception or an empty result array both end in the manager's upgrade-failed dialog. Otherwise
 * the first result is parsed into the task with the global context, and only after that is
 * upgradeDecoderPlugin called on the manager.
 */
package org.teldetix.video.playback2;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceInitAppTask;
import org.velreren.basecore.utils.StringUtils;

class DataTaskCallback extends IDataTask.AbsOnAnyTimeCallBack {
    final PlaybackDialogManager manager;
    final IfaceInitAppTask task;

    DataTaskCallback(PlaybackDialogManager manager, IfaceInitAppTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void onNetWorkException(Object... params) {
        this.manager.showUpgradeFailedDialog();
    }

    @Override
    public void onPostExecuteCallBack(Object... params) {
        if (StringUtils.isEmptyArray(params)) {
            this.manager.showUpgradeFailedDialog();
            return;
        }
        this.task.paras(QYVideoLib.s_globalContext, params[0]);
        this.manager.upgradeDecoderPlugin();
    }
}
