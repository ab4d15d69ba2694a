package com.torsavik.cxwblelight.dialog.VideoDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the recogniser's dictation result: "ws" holds the words in order, each with its
 * candidates in "cw", the best one first under "w".
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // Only each word's first candidate is used, and words are joined with no
                // separator.
                text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // A missing key or bad JSON stops the loop; the words read so far are still returned.
            e.printStackTrace();
        }
        return text.toString();
    }
}
