/*
 * Fills a parameter template in which each value slot is written as the parameter name followed by
 * "_PLACEHOLDER_". Matched slots are replaced by the UTF-8 URL-encoded value plus a space marker.
 * Unmatched slots are cut out back to the nearest marker, and then every space is deleted. When no
 * parameter matches, the result is an empty string.
 */
package com.iqiyi.social.util;

import com.iqiyi.social.SocialApiException;
import com.iqiyi.social.impl.SocialApiImplInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public final class SocialUtil {
    private SocialUtil() {
    }

    /**
     * Example: template "a=a_PLACEHOLDER_&b=b_PLACEHOLDER_" with only a="x y" becomes "a=x+y
     * &b=b_PLACEHOLDER_". The leftover slot is then deleted from just after the space through its
     * end, giving "a=x+y " and finally "a=x+y".
     */
    public static String fillParamToUrl(final List<SocialApiImplInterface.Param> paraList, String paramFormat)
            throws SocialApiException {
        final StringBuilder paramStrBuilder = new StringBuilder(paramFormat);
        final String placeHolder = "_PLACEHOLDER_";
        
        // place holder 替换完以后，多余的空格，避免url中参数之间有多空格
        char tmpHolder = ' ';
        
        int replacedParamCount = 0;
        for (SocialApiImplInterface.Param para : paraList) {
            final String paraHolder = new StringBuilder(String.valueOf(para.getParamName())).append(placeHolder).toString();
            // Only the first occurrence is filled, and a slot at index 0 is skipped because pos
            // must be greater than zero.
            int pos = paramStrBuilder.indexOf(paraHolder);
            if (pos > 0) {
                String encodePara;
                try {
                    encodePara = URLEncoder.encode(para.getParamValue(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    throw new SocialApiException("unsupported encod utf-8", e);
                }

                paramStrBuilder
                .replace(pos, pos + paraHolder.length(),
                        new StringBuilder(String.valueOf(encodePara)).append(tmpHolder).toString());
                ++replacedParamCount;
            }
        }
        
        if (replacedParamCount!=0) {
            // 把剩余的palceholder都去除掉
            while (true) {
                int placeHolderPos = paramStrBuilder.indexOf(placeHolder);
                if (placeHolderPos > 0 && placeHolderPos>=0) {
                    int startDeletePos = placeHolderPos;
                    // If no marker is found, the scan stops at index 1, and everything from there
                    // up to the placeholder is deleted.
                    while (startDeletePos>1) {
                        if (paramStrBuilder.charAt(startDeletePos) == tmpHolder) {
                            ++startDeletePos;
                            break;
                        } else {
                            --startDeletePos;
                        }
                    }
                    
                    int endDeletePos = placeHolderPos + placeHolder.length();
                    // When exactly one parameter was filled, one extra character after the slot is
                    // also removed, but only if at least two characters follow it.
                    if (replacedParamCount==1 && endDeletePos + 1 < paramStrBuilder.length()) {
                        ++endDeletePos;
                    }
                    
                    paramStrBuilder.replace(startDeletePos, endDeletePos, "");
                } else {
                    break;
                }
            }
     
            // 把碎空格去除
            while (true) {
                // Deletes every space, including any written in the template itself.
                int palacHolderPos = paramStrBuilder.indexOf(String.valueOf(tmpHolder));                
                if (palacHolderPos > 0) {
                    paramStrBuilder.delete(palacHolderPos, palacHolderPos + 1);
                } else {
                    break;
                }
            }
     
            return paramStrBuilder.toString();
        }

        // Also returned for an empty parameter list.
        return "";
    }
}
