package com.app.fancheng.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns a JSON reply into plain collections: an object becomes a Map, an array a List of Maps (or
 * of values), JSON null becomes null. A body that is not a JSON object gives an empty map.
 */
public class JsonParseModel {

    /**
     * This method never throws and never returns null. A null, empty or non-object body, such as
     * the bare "400" reply, gives an empty map.
     */
    public static Map<String, Object> parseModelToList(String content) {
        try {
            return toMap(new JSONObject(content));
        } catch (JSONException | NullPointerException e) {
            return new HashMap<String, Object>();
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are converted depth first, so the result holds no org.json types.
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // Strings, numbers and booleans pass through as org.json produced them. JSON null becomes
        // Java null, so callers can test with == null.
        return value == JSONObject.NULL ? null : value;
    }
}
