/*
 * Collects hot search keys from the "hotkeys" array of a JSON object and appends the string form
 * of each element to values. Null input or a missing array adds nothing, and repeated calls
 * accumulate.
 */
package com.oppo.video.search.model;

import com.oppo.video.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWord
{
    private static final String TAG = HotWord.class.getSimpleName();

    public ArrayList<String> values = new ArrayList<String>();
    
    public void parse(JSONObject jObject)
    {
        if (jObject != null) {
            JSONArray keyArray = jObject.optJSONArray("hotkeys");
            MyLog.d(TAG, "parse, keyArray="+keyArray);
            
            for (int i = 0; keyArray != null && i < keyArray.length(); ++i) {
                String key = keyArray.optString(i);
                values.add(key);
            }
        }
    }
}
