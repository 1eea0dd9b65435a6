package com.pelsavo.novel.utils.other;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.renlemex.common.http.ServerSetting;
import com.renlemex.common.utils.AppReadFiled;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** Last server lists kept as JSON in the app's preferences, shown before the network answers. */
public class MyCacheUtils {

    public static ArrayList<BookItemBean> getGuessData() {
        return read("zhuicailist", new TypeToken<ArrayList<BookItemBean>>() {}.getType());
    }

    public static void saveGuessData(ArrayList<BookItemBean> list) {
        save("zhuicailist", list);
    }

    public static ArrayList<BookItemBean> getHomeClassListData(String key) {
        return read("homeclasslist" + key, new TypeToken<ArrayList<BookItemBean>>() {}.getType());
    }

    public static void saveHomeClassListData(ArrayList<BookItemBean> list, String key) {
        save("homeclasslist" + key, list);
    }

    public static ArrayList<HomeClassTypeBean> getHomeClassData(String key) {
        return read("homeclasstype" + key, new TypeToken<ArrayList<HomeClassTypeBean>>() {}.getType());
    }

    public static void saveHomeClassData(ArrayList<HomeClassTypeBean> list, String key) {
        save("homeclasstype" + key, list);
    }

    private static <T> ArrayList<T> read(String key, Type type) {
        String json = AppReadFiled.getInstance().getString(ServerSetting.getContext(), key);
        try {
            ArrayList<T> list = new Gson().fromJson(json, type);
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private static void save(String key, Object list) {
        AppReadFiled.getInstance().saveString(ServerSetting.getContext(), key, new Gson().toJson(list));
    }
}
