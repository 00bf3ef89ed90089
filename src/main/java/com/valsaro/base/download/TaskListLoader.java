/*
 * When run, loads the task list for one appkey and posts message 3 to the helper with the appkey
 * and a copy of the list starting at startIndex.
 */
package com.valsaro.base.download;

import java.util.List;

class TaskListLoader implements Runnable  {
    final DownloadHelper helper;
    final String appkey;
    final int startIndex;
    TaskListLoader(DownloadHelper dh, String theAppkey, int theStart){
        helper = dh;
        appkey = theAppkey;
        startIndex = theStart;
    }
    @Override
    public void run() {
        List list = helper.initTaskInfoList(appkey);
        helper.sendMessage(3, new Object[] { appkey, helper.copyList(list, startIndex) }, 0);
    }

}
