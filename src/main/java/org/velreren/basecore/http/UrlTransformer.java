package org.velreren.basecore.http;

import android.content.Context;

/**
 * 可用于拦截 url
 */
public abstract class UrlTransformer {

    /**
     * 该方法可以用于修改 Url
     * @return 转换后的url
     */
    public String transformUrl(Context context,String url) {
        return url;
    }
}
