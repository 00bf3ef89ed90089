/*
 * Moves stored statistics from the local database to the server, with one method per data type,
 * and each method is called on the upload thread. Each method returns without doing anything when
 * there is no network connection. Otherwise it reads the pending rows, sends them, and clears rows
 * from the database only after the server call reports success, so failed data stays for a later
 * try. updateServerConfig instead sends device info and records the time of the last successful
 * config update.
 */
package com.oppo.statistics.upload;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.data.AppLogBean;
import com.oppo.statistics.data.AppStartBean;
import com.oppo.statistics.data.DownloadActionBean;
import com.oppo.statistics.data.ExceptionBean;
import com.oppo.statistics.data.NativeInfoBean;
import com.oppo.statistics.data.PageVisitBean;
import com.oppo.statistics.data.SpecialAppStartBean;
import com.oppo.statistics.data.UserActionBean;
import com.oppo.statistics.net.HttpRequestHelper;
import com.oppo.statistics.provider.JsonProvider;
import com.oppo.statistics.storage.DBHandler;
import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.util.LogUtil;
import com.oppo.statistics.util.NetInfoUtil;
import com.oppo.statistics.util.TimeInfoUtil;

import java.util.LinkedList;
import java.util.List;

public class UploadModel {

    public void uploadException(Context context) {
        if (NetInfoUtil.isConnectNet(context)) {
            LinkedList<ExceptionBean> beanList = DBHandler.readException(context);
            if (null != beanList && !beanList.isEmpty()) {
                // The count is taken before the upload so that the clear step removes only the
                // rows that were actually sent; rows added later stay in the database.
                int infoCount = beanList.size();
                String info = JsonProvider.packException(context, beanList);

                // If packing gives an empty string, nothing is sent and the rows stay in the
                // database.
                if (!TextUtils.isEmpty(info)) {
                    boolean uploadResult = HttpRequestHelper.uploadException(context, info);
                    if (uploadResult) {
                        DBHandler.clearUploadedInfoOfException(context, infoCount);
                    }
                }
            }
        }
    }

    public void uploadAppLog(Context context) {
        if (NetInfoUtil.isConnectNet(context)) {
            LinkedList<AppLogBean> beanList = DBHandler.readAppLog(context);
            if (null != beanList && !beanList.isEmpty()) {
                int infoCount = beanList.size();
                String info = JsonProvider.packAppLog(context, beanList);
                // Same read, pack, send and clear order as uploadException.
                if (!TextUtils.isEmpty(info)) {
                    boolean uploadResult = HttpRequestHelper.uploadAppLog(context, info);
                    if (uploadResult) {
                        DBHandler.clearUploadedInfoOfAppLog(context, infoCount);
                    }
                }
            }
        }
    }

    public void uploadPageVisit(Context context) {
        if (NetInfoUtil.isConnectNet(context)) {
            LinkedList<PageVisitBean> beanList = DBHandler.readPageVisit(context);
            if (null != beanList && !beanList.isEmpty()) {
                int infoCount = beanList.size();
                String info = JsonProvider.packPageVisit(context, beanList);
                // Same read, pack, send and clear order as uploadException.
                if (!TextUtils.isEmpty(info)) {
                    boolean uploadResult = HttpRequestHelper.uploadPageVisit(context, info);
                    if (uploadResult) {
                        DBHandler.clearUploadedInfoOfPageVisit(context, infoCount);
                    }
                }
            }
        }
    }

    public void uploadAppStart(Context context) throws Exception {
        LogUtil.i("DCS", "====uploadAppStart====");
        if (NetInfoUtil.isConnectNet(context)) {
            List<AppStartBean> appStartBeanList = DBHandler.readAppStart(context);
            if (null != appStartBeanList && !appStartBeanList.isEmpty()) {
                int infoCount = appStartBeanList.size();

                LogUtil.i("DCS", "====uploadAppStart====infocount:" + infoCount);
                // Unlike the packed types, the list is handed to the HTTP helper directly, and
                // exceptions propagate to UploadThread, which logs them.
                boolean uploadResult = HttpRequestHelper.uploadAppStart(context, appStartBeanList);
                LogUtil.i("DCS", "====uploadAppStart====uploadResult:" + uploadResult);
                if (uploadResult) {
                    DBHandler.clearUploadedInfoOfAppStart(context, infoCount);
                }
            }
        }
    }

    public void uploadUserAction(Context context) throws Exception {
        if (NetInfoUtil.isConnectNet(context)) {
            List<UserActionBean> actionList = DBHandler.readUserAction(context);
            if (null != actionList && !actionList.isEmpty()) {
                int infoCount = actionList.size();
                // Rows are cleared by the count read before the upload, only when the whole batch
                // succeeds.
                boolean uploadResult = HttpRequestHelper.uploadUserAction(context, actionList);
                if (uploadResult) {
                    DBHandler.clearUploadedInfoOfUserAction(context, infoCount);
                }
            }
        }
    }

    public void uploadDownloadAction(Context context) throws Exception {
        if (NetInfoUtil.isConnectNet(context)) {
            List<DownloadActionBean> actionList = DBHandler.readDownloadAction(context);
            if (null != actionList && !actionList.isEmpty()) {
                int infoCount = actionList.size();
                // Exceptions propagate to the caller; the rows are cleared only after a reported
                // success.
                boolean uploadResult = HttpRequestHelper.uploadDownloadAction(context, actionList);
                if (uploadResult) {
                    DBHandler.clearUploadedInfoOfDownloadAction(context, infoCount);
                }
            }
        }
    }

    public void updateServerConfig(Context context) throws InterruptedException {
        if (NetInfoUtil.isConnectNet(context)) {
            NativeInfoBean bean = NativeInfoBean.getNativeInfo(context);
            boolean result = HttpRequestHelper.updateServerConfig(context, bean);
            if (result) {
                // The time is saved only on success, so a failed update leaves the previous update
                // time in place.
                long currTime = TimeInfoUtil.getCurrentTime();
                PreferenceHandler.setUpdateConfigTime(context, currTime);
            }
        }
    }

    /**
     * 逐条上传 SpecialAppStart 记录，遇到上传失败即停止
     */
    public void uploadSpecialAppStart(Context context) {
        if (NetInfoUtil.isConnectNet(context)) {
            List<SpecialAppStartBean> beanList = DBHandler.readSpecialAppStart(context);
            if (null != beanList && !beanList.isEmpty()) {
                // Each success clears one record at once, so a later failure still keeps the
                // records that were already sent out of the next attempt.
                for (SpecialAppStartBean bean : beanList) {
                    boolean uploadResult = HttpRequestHelper.uploadSpecialAppStart(context, bean);
                    if (uploadResult) {
                        DBHandler.clearUploadedInfoOfSpecialAppStart(context);
                    } else {
                        // Returning here leaves the failed record and all records after it in the
                        // database for the next upload task.
                        return;
                    }
                }
            }
        }
    }
}
