/*
 * Turns an object into a JSON string by reading the fields declared directly on its runtime class,
 * skipping serialVersionUID. A field whose declared type is exactly ArrayList becomes a JSON
 * array: ListItem elements are expanded into objects of their own declared fields, and other
 * elements are stored as they are. Any exception raised while reading fields or building JSON is
 * logged under TAG, and serialize then returns null.
 */
package com.fm.kanya.json;

import com.fm.kanya.log.Logger;
import com.fm.kanya.model.ListItem;
import com.fm.kanya.config.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonSerializer {

    public static final String TAG = "com.fm.kanya.a7.a";

    public static final boolean DEBUG = Config.DEBUG;

    public static String serialize(Object object) {
        String json = null;

        try {
            // Only fields declared on the runtime class itself are read, so inherited fields are
            // left out. A null object throws here and reaches the catch, so the result is null.
            Field[] fields = Class.forName(object.getClass().getName()).getDeclaredFields();
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                String name = fields[i].getName();
                if (!"serialVersionUID".equals(name)) {
                    Object value = fields[i].get(object);
                    // The check is on the declared field type. A field declared as List or another
                    // collection takes the plain put path, even when it holds an ArrayList.
                    if (fields[i].getType().equals(ArrayList.class)) {
                        JSONArray jsonArray = new JSONArray();
                        ArrayList list = (ArrayList) value;
                        // A null list still produces an empty JSON array under the field name.
                        if (list != null) {
                            for (int j = 0; j < list.size(); j++) {
                                Object v = list.get(j);
                                // A null element throws here, and the catch then makes the whole
                                // result null.
                                Class cls = v.getClass();
                                if (cls.equals(ListItem.class)) {
                                    Field[] f = cls.getDeclaredFields();
                                    JSONObject item = new JSONObject();
                                    for (int k = 0; k < f.length; k++) {
                                        f[k].setAccessible(true);
                                        item.put(f[k].getName(), f[k].get(v));
                                    }
                                    jsonArray.put(item);
                                } else {
                                    jsonArray.put(v);
                                }
                            }
                        }

                        jsonObject.put(name, jsonArray);

                    } else {
                        jsonObject.put(name, value);
                    }
                }
            }
            json = jsonObject.toString();
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage(), DEBUG);
        }
        return json;
    }
}
