/*
 * Each getter reads a string from AppReadFiled under a fixed or key-suffixed name and turns it
 * back into beans with Gson. Each saver writes the Gson text under the same name. The list getters
 * share read, which returns an empty list when Gson gives null or throws. In those cases
 * getClassTag returns null instead.
 */
package com.pelsavo.novel.utils.other;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.classify.ClassifyBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.renlemex.common.utils.AppReadFiled;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** Data kept between starts (as Gson text in the app's preferences) so screens show it before the network answers. */
public class MyCacheUtils {
    /**
     * Preference key for the category bean.
     */
    private static final String CLASS_TAG = "classtag";

    /** The last category data, or null when none was saved. */
    public static ClassifyBean getClassTag() {
        String json = AppReadFiled.getInstance().getString(MyApplication.getInstance(), CLASS_TAG);
        try {
            // A parse error is caught and turned into null.
            return new Gson().fromJson(json, ClassifyBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveClassTag(ClassifyBean bean) {
        // A null bean is ignored, so the previously saved value stays.
        if (bean != null) {
            AppReadFiled.getInstance().saveString(MyApplication.getInstance(), CLASS_TAG, new Gson().toJson(bean));
        }
    }

    public static ArrayList<BookItemBean> getGuessData() {
        return read("zhuicailist", new TypeToken<ArrayList<BookItemBean>>() {}.getType());
    }

    public static void saveGuessData(ArrayList<BookItemBean> list) {
        save("zhuicailist", list);
    }

    public static ArrayList<BookItemBean> getHomeClassListData(String key) {
        // The key suffix keeps one list per key: with key "2" the name is homeclasslist2.
        return read("homeclasslist" + key, new TypeToken<ArrayList<BookItemBean>>() {}.getType());
    }

    public static void saveHomeClassListData(ArrayList<BookItemBean> list, String key) {
        save("homeclasslist" + key, list);
    }

    public static ArrayList<HomeClassTypeBean> getHomeClassData(String key) {
        // Uses a different prefix from the book lists, so the same suffix can hold both without
        // collision.
        return read("homeclasstype" + key, new TypeToken<ArrayList<HomeClassTypeBean>>() {}.getType());
    }

    public static void saveHomeClassData(ArrayList<HomeClassTypeBean> list, String key) {
        save("homeclasstype" + key, list);
    }

    /** The list saved under key, or an empty list. */
    private static <T> ArrayList<T> read(String key, Type type) {
        String json = AppReadFiled.getInstance().getString(MyApplication.getInstance(), key);
        try {
            // The Type from TypeToken carries the element class, which the generic T alone cannot
            // give Gson.
            ArrayList<T> list = new Gson().fromJson(json, type);
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get a usable empty list instead of null.
        return new ArrayList<>();
    }

    private static void save(String key, Object list) {
        // Overwrites any earlier value under the same key.
        AppReadFiled.getInstance().saveString(MyApplication.getInstance(), key, new Gson().toJson(list));
    }
}
