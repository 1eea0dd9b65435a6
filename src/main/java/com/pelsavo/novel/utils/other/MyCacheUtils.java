package com.pelsavo.novel.utils.other;

import com.google.gson.Gson;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.classify.ClassifyBean;
import com.renlemex.common.utils.AppReadFiled;

/** Data kept between starts (as Gson text in the app's preferences) so screens show it before the network answers. */
public class MyCacheUtils {
    private static final String CLASS_TAG = "classtag";

    /** The last category data, or null when none was saved. */
    public static ClassifyBean getClassTag() {
        String json = AppReadFiled.getInstance().getString(MyApplication.getInstance(), CLASS_TAG);
        try {
            return new Gson().fromJson(json, ClassifyBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveClassTag(ClassifyBean bean) {
        if (bean != null) {
            AppReadFiled.getInstance().saveString(MyApplication.getInstance(), CLASS_TAG, new Gson().toJson(bean));
        }
    }
}
