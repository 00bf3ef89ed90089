/*
 * Splits one delimited string into a category id, a category name and a keyword list, and the
 * string constructor also keeps the raw text in presetKeysStr. initPresetKeys may run again on the
 * same object. It always clears presetKeys, but it overwrites categoryId and categoryName only
 * with non-empty results, so earlier values survive input that lacks them.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.utils.StringUtils;

/**
 * presetKeys：推荐词
 */
public class PresetKeys {
    public List<String> presetKeys = new ArrayList<String>();
    public String categoryId = "";
    public String categoryName = "";

    /**
     * Set only by the one-argument constructor; calling initPresetKeys directly leaves it
     * unchanged.
     */
    public String presetKeysStr;

    public PresetKeys() {

    }

    public PresetKeys(String pingback) {
        presetKeysStr = pingback;
        initPresetKeys(pingback);
    }

    // 数据结构为[CategoryId,keyword_0~keyword_1|keyword_2:CategoryName]
    public void initPresetKeys(String pingback) {
        if (presetKeys == null) {
            presetKeys = new ArrayList<String>();
        }
        presetKeys.clear();
        String catId = null;
        String recomments = null;
        String catName = null;
        String contentWithDelim = pingback;
        if (!StringUtils.isEmpty(contentWithDelim)) {
            int idx = contentWithDelim.indexOf(",");
            // Comma past the first character: the text before it is the id, and the colon split
            // runs on the rest. Example: 12,foo|bar~baz:Movies gives id 12, keywords foo, bar and
            // baz, and the name Movies.
            if (idx > 0) {
                // 逗号前为CategoryId
                catId = contentWithDelim.substring(0, idx);
                if (idx + 1 != contentWithDelim.length()) {
                    // CategoryId之后不是末尾
                    contentWithDelim = contentWithDelim.substring(idx + 1);
                    int cIdx = contentWithDelim.indexOf(":");
                    // A colon as the last character matches none of these branches, so 12,a~b:
                    // yields no keywords and no name.
                    if ((cIdx > 0) && (cIdx + 1 != contentWithDelim.length())) {
                        // 找到分隔标记
                        recomments = contentWithDelim.substring(0, cIdx);
                        catName = contentWithDelim.substring(cIdx + 1);
                    } else if (cIdx == 0) {
                        catName = contentWithDelim.substring(cIdx + 1);
                    } else if (cIdx < 0) {
                        // 没有分隔符，全部为推荐词
                        recomments = contentWithDelim;
                    }
                }
            } else if (idx == 0) {
                // CategoryId为空
                if (idx + 1 != contentWithDelim.length()) {
                    // Leading comma, so there is no id; unlike the branch above, text without a
                    // colon becomes the name, not keywords.
                    catName = contentWithDelim.substring(idx + 1);
                    int cIdx = catName.indexOf(":");
                    if ((cIdx > 0) && (cIdx + 1 != catName.length())) {
                        // 找到分隔标记
                        recomments = catName.substring(0, cIdx);
                        catName = catName.substring(cIdx + 1);
                    } else if (cIdx == 0) {
                        // 推荐词为空
                        catName = catName.substring(cIdx + 1);
                    } else if (cIdx < 0) {
                        // 没有分隔符，全部为CategoryName
                    } else {
                        // 分隔符在末尾
                        catName = null;
                    }
                }
            }
            else {
                // 没有逗号，数据结构为[CategoryId:CategoryName]
                int cIdx = contentWithDelim.indexOf(":");
                // No comma: split on the first colon into id and name; a trailing colon, as in
                // 12:, sets neither.
                if ((cIdx > 0) && (cIdx + 1 != contentWithDelim.length())) {
                    catId = contentWithDelim.substring(0, cIdx);
                    catName = contentWithDelim.substring(cIdx + 1);
                } else if (cIdx == 0) {
                    // catId为空
                    catName = contentWithDelim.substring(cIdx + 1);
                } else if (cIdx < 0) {
                    // 没有分隔符，全部为catId
                    catId = contentWithDelim;
                }
            }
        }

        // 赋予presetKeys值
        if (!StringUtils.isEmpty(recomments)) {
            // Both | and ~ separate keywords; String.split drops trailing empty pieces but keeps
            // leading and inner ones, so a~~b adds an empty keyword.
            recomments = recomments.replaceAll("\\|", "~");
            String[] keys = recomments.split("~");
            for (String key : keys) {
                presetKeys.add(key);
            }
        }
        // 赋予categoryId值
        if (!StringUtils.isEmpty(catId)) {
            categoryId = catId;
        }
        // 赋予categoryName值
        if (!StringUtils.isEmpty(catName)) {
            categoryName = catName;
        }
    }
}
