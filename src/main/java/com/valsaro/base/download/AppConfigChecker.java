/*
 * Requests server control config for an appkey only if it is not yet initialised, then returns
 * whether that appkey may download.
 */
package com.valsaro.base.download;

import com.valsaro.base.config.ServerControlUtil;
import com.valsaro.base.utils.AppContext;

public class AppConfigChecker {

    /**
     * 更新Appkey配置信息
     *
     * @return 是否可以下载
     */
    static boolean ensureConfigured(String appkey) {
        if (!ServerControlUtil.hasInit(appkey)) {
            ServerControlUtil.requestServerControl(AppContext.getContext(), appkey);
        }
        boolean canDown = ServerControlUtil.canDownload(appkey);
        return canDown;
    }
}
