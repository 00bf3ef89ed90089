package com.iqiyi.social;

public interface LogApi extends SocialApi {

    /**
     * 日志上报接口
     * 
     * @param log 日志内容
     * @throws SocialApiException
     * 
     */
    void report(String log) throws SocialApiException;
    
}
