/*
 * Converts between JSON text and plain Java trees using org.json. Going out, wrap turns Maps into
 * JSONObjects, Collections into JSONArrays and null into JSONObject.NULL, recursively. Coming in,
 * toMap and unwrap turn objects into HashMaps, arrays into ArrayLists and NULL into null, and turn
 * Longs that fit into Integers.
 */
package com.fm.kanya.handler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON text to and from HashMap/ArrayList trees; whole numbers come back as Integer where they fit.
 */
public class JsonParser {

    public String toJson(HashMap map) {
        return mapToJson(map);
    }

    public String mapToJson(HashMap map) {
        // A null map gives an empty object, whereas objectToJson gives null for null.
        return map == null ? "{}" : String.valueOf(wrap(map));
    }

    public String objectToJson(Object value) {
        return value == null ? null : String.valueOf(wrap(value));
    }

    public HashMap<String, Object> fromJson(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            // Any parse failure, e.g. text whose top level is an array, yields an empty map
            // instead of an exception.
            return new HashMap<>();
        }
    }

    private static Object wrap(Object value) {
        if (value instanceof Map) {
            JSONObject obj = new JSONObject();
            for (Object e : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                try {
                    // Keys become strings; an entry whose put throws (e.g. a NaN double) is
                    // dropped and the others are kept.
                    obj.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
                } catch (Exception ignored) {
                }
            }
            return obj;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection) value) {
                array.put(wrap(item));
            }
            return array;
        }
        // Strings, numbers, booleans and any other values are handed to org.json unchanged.
        return value == null ? JSONObject.NULL : value;
    }

    private static HashMap<String, Object> toMap(JSONObject obj) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, unwrap(obj.opt(key)));
        }
        return map;
    }

    private static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(unwrap(array.opt(i)));
            }
            return list;
        }
        // A Long narrows only when it survives the int round trip: Long 42 becomes Integer 42,
        // while Long 3000000000 stays a Long.
        if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
            return ((Long) value).intValue();
        }
        return value == JSONObject.NULL ? null : value;
    }
}
