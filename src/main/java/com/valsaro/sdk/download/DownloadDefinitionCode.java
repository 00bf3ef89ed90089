package com.valsaro.sdk.download;

/**
 * 下载清晰度的定义常量
 */

public class DownloadDefinitionCode {

    /**
     * 未知清晰度
     **/
    public final static int PE_DEFINITION_UNDEFINED = 0;

    /**
     * 流畅
     **/
    public final static int PE_DEFINITION_FLUENCY = 1;

    /**
     * 高清
     **/
    public final static int PE_DEFINITION_HIGH = 2;

    /**
     * 超清
     **/
    public final static int PE_DEFINITION_SUPER = 4;

    /**
     * 原画
     **/
    public final static int PE_DEFINITION_ORIGINAL = 8;
}
