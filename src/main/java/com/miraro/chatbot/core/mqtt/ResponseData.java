/*
 * A read-only wrapper over one org.json object whose getters use opt* lookups. A missing key gives
 * null for strings, longs, objects and arrays, but 0 for getInt. Nested objects and array elements
 * come back wrapped in turn.
 */
package com.miraro.chatbot.core.mqtt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One JSON object of a server reply; a missing key reads as null.
 */
public class ResponseData {
    private final JSONObject json;

    public ResponseData(JSONObject json) {
        this.json = json;
    }

    /**
     * Keeps null as null, so getJsonObject and array elements can report absence.
     */
    private static ResponseData of(JSONObject json) {
        return json == null ? null : new ResponseData(json);
    }

    public boolean containsKey(String key) {
        return json.has(key);
    }

    public String getUtfString(String key) {
        // isNull is true both for a missing key and for JSON null, so neither reads as the text
        // "null"; a number reads as its text.
        return json.isNull(key) ? null : json.optString(key);
    }

    public int getInt(String key) {
        // A missing or non-numeric value gives 0, the same as a stored 0.
        return json.optInt(key);
    }

    public Long getLong(String key) {
        return json.isNull(key) ? null : json.optLong(key);
    }

    public ResponseData getJsonObject(String key) {
        return of(json.optJSONObject(key));
    }

    /**
     * An element that is not an object reads as null.
     */
    public List<ResponseData> getJsonArray(String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<ResponseData> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // For example, [{..}, null, {..}] gives a three-element list with null in the middle,
            // so indices stay aligned with the JSON array.
            list.add(of(array.optJSONObject(i)));
        }
        return list;
    }
}
