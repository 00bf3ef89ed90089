package org.velreren.android.corejar.model;

public class InitApp$ThirdBrowserInfo {

    /**
     * Integer.MAX_VALUE when bro_max is -1 or missing.
     */
    public int maxShowTimes;

    public String thirdAppDownloadUrl;

    public String thirdAppName;

    public int thirdBrowserPopoutInterval;

    /**
     * 第三方应用的图片
     */
    public String thirdImageUrl;

    public String thirdPackageName;

    final InitApp initApp;

    /**
     * 提示文字位置，1表示在左侧
     */
    public int installTextPosition;

    /**
     * Starts at 1 (left) until parse reads bro_pri.
     */
    public InitApp$ThirdBrowserInfo(InitApp initApp) {
        this.initApp = initApp;
        installTextPosition = 1;
    }

    public boolean isInstallTextLeft() {
        return installTextPosition == 1;
    }
}
