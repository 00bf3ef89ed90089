/*
 * Callbacks for a parsed ResultInfo, the raw XML to save, and error codes.
 */
package com.oppo.video.parser;

import com.oppo.video.parser.info.ResultInfo;

public interface XmlParserListener {
    public void onSuccess(ResultInfo info);
    public boolean onSaveXml(String xml);
    public void onError(int err);
}
