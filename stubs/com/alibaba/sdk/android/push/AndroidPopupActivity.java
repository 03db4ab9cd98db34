// Stand-in for Aliyun push's AndroidPopupActivity (com.alibaba.sdk.android.push): the activity a push
// notification opens. onCreate reads the notification from its intent - extras "title", "summary" and
// "extraMap" (a JSON object of strings) - and calls onSysNoticeOpened with them.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_MAP = "extraMap";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String summary = getIntent().getStringExtra(EXTRA_SUMMARY);
        Map<String, String> extraMap = new HashMap<>();
        String json = getIntent().getStringExtra(EXTRA_MAP);
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extraMap.put(key, object.optString(key));
                }
            } catch (JSONException e) {
                Log.w("AndroidPopupActivity", "bad extraMap: " + json);
            }
        }
        onSysNoticeOpened(title, summary, extraMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
