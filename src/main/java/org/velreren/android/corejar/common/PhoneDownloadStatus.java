/*
 * Outcomes of adding a phone download, from service still starting up to missing or full storage.
 */
package org.velreren.android.corejar.common;

public enum PhoneDownloadStatus{
    PHONE_DOWNLOAD_UNDER_INIT_SERVICE,  //后台正在初始化服务
    PHONE_DOWNLOAD_NO_STORAGE,          //无可用存储空间
    PHONE_DOWNLOAD_ADDTASK_SUCESS,      //添加任务成功
    PHONE_DOWNLOAD_SCARD_SPACE_NO,      //存储卡空间不足
    PHONE_DOWNLOAD_ERROR_NOSDCARD
}
