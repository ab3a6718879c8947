/*
 * Converts attachment lists to and from a JSON array of objects that hold only a url, the form
 * used by the question and answer attachment strings.
 */
package com.obvara.kechengbiao.yimilan.common;

import android.text.TextUtils;
import android.util.Log;

import com.obvara.kechengbiao.yimilan.entity.Attachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * des:附件与字符串互转, 格式为 [{"url": ...}, ...]
 */
public class StringUtils {

    public static ArrayList<Attachment> string2attachments(String str) {
        ArrayList<Attachment> list = new ArrayList<>();
        // Null, empty or whitespace-only input yields an empty list, never null.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                Attachment attachment = new Attachment();
                // optString gives an empty string when url is absent, while an element that is not
                // an object throws and ends the loop.
                attachment.setUrl(array.getJSONObject(i).optString("url"));
                list.add(attachment);
            }
        } catch (JSONException e) {
            // The items parsed before the error are kept, e.g. [{"url":"a"}, 5] returns a one-item
            // list.
            Log.e("StringUtils", "bad attachments: " + str, e);
        }
        return list;
    }

    public static String attachments2string(List<Attachment> list) {
        JSONArray array = new JSONArray();
        try {
            for (Attachment attachment : list) {
                array.put(new JSONObject().put("url", attachment.getUrl()));
            }
        } catch (JSONException e) {
            // Turned into an unchecked exception so callers need no try block.
            throw new IllegalArgumentException(e);
        }
        return array.toString();
    }
}
