/*
 * Collects search suggestions from a JSON object. Each element of its "suggest" array is read as
 * an object, and its "aname" string is added to values in array order.
 */
package com.oppo.video.search.model;

import com.oppo.video.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssociateWord
{
    private static final String TAG = AssociateWord.class.getSimpleName();
    
    /**
     * Starts empty, is filled by parse, and is read directly by AssociateAdapter.
     */
    public ArrayList<String> values = new ArrayList<String>();
    
    public void parse(JSONObject jObject)
    {
        if (jObject != null) {
            JSONArray keyArray = jObject.optJSONArray("suggest");
            MyLog.d(TAG, "parse, keyArray="+keyArray);
            
            // The "suggest" array may be absent, giving no words. Repeated parse calls append to
            // the words already held.
            for (int i = 0; keyArray != null && i < keyArray.length(); ++i) {
                JSONObject keyObject = keyArray.optJSONObject(i);
                // A missing "aname" still adds an entry, taking the optString default.
                String key = keyObject.optString("aname");
                MyLog.d(TAG, "key="+key);
                
                values.add(key);
            }
        }
    }
}
