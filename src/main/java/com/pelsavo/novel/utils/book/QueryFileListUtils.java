package com.pelsavo.novel.utils.book;

import android.app.Activity;
import android.os.Environment;

import com.fm.kanya.scanevent.ScanFileNameEvent;
import com.pelsavo.novel.bean.importbook.LocalFileItemBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The import scan: walks the device storage for .txt files (posting each folder's name as a
 * ScanFileNameEvent for the scan view) and sorts what it found: sortNewestFirst newest first, sortLargestFirst
 * largest first, filledData A–Z by the pinyin of the names.
 */
public class QueryFileListUtils {

    public static ArrayList<LocalFileItemBean> getFileList(Activity activity, int sortType) {
        ArrayList<LocalFileItemBean> list = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), list);
        return list;
    }

    private static void scan(File dir, List<LocalFileItemBean> list) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        EventBus.getDefault().post(new ScanFileNameEvent(dir.getName()));
        for (File file : files) {
            if (file.isDirectory()) {
                // hidden folders (app data, caches) are left out
                if (!file.getName().startsWith(".")) scan(file, list);
            } else if (file.getName().toLowerCase().endsWith(".txt") && file.length() > 0) {
                LocalFileItemBean item = new LocalFileItemBean();
                item.path = file.getAbsolutePath();
                item.name = file.getName();
                item.size = file.length();
                item.time = file.lastModified();
                item.isaddShelf = BookShelfSaveUtils.isLocalShelf(item.path);
                list.add(item);
            }
        }
    }

    public static void sortNewestFirst(List<LocalFileItemBean> list) {
        Collections.sort(list, (a, b) -> Long.compare(b.time, a.time));
    }

    public static void sortLargestFirst(List<LocalFileItemBean> list) {
        Collections.sort(list, (a, b) -> Long.compare(b.size, a.size));
    }

    public static void filledData(CharacterParser parser, PinyinComparator comparator, List<LocalFileItemBean> list) {
        for (LocalFileItemBean item : list) {
            String pinyin = parser.toPinyin(item.name).toUpperCase();
            String first = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
            item.sortLetters = first.matches("[A-Z]") ? pinyin : "#";
        }
        Collections.sort(list, comparator);
    }
}
