/*
 * Contract for turning an XML string into a ResultInfo.
 */
package com.oppo.video.parser;

import com.oppo.video.parser.info.ResultInfo;

public interface XmlParser {
    ResultInfo parser(String xml);
}
