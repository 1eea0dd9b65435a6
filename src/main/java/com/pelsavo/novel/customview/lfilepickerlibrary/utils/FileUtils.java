package com.pelsavo.novel.customview.lfilepickerlibrary.utils;

import com.pelsavo.novel.bean.importbook.LocalFileItemBean;
import com.pelsavo.novel.customview.lfilepickerlibrary.filter.LFileFilter;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtils {
    /**
     * The folder's sub-folders (hidden ones left out) and the files the filter lets through that are
     * at most maxSize bytes, sorted by sort: 1 newest first, 2 by name, else largest first.
     */
    public static List<LocalFileItemBean> getFileList(int sort, String path, LFileFilter filter, int maxSize) {
        List<LocalFileItemBean> list = new ArrayList<>();
        File[] files = new File(path).listFiles(filter);
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(".") || (file.isFile() && file.length() > maxSize)) continue;
                LocalFileItemBean item = new LocalFileItemBean();
                item.path = file.getAbsolutePath();
                item.name = file.getName();
                item.type = file.isDirectory() ? 2 : 1;
                item.size = file.length();
                item.time = file.lastModified();
                item.isaddShelf = item.type == 1 && BookShelfSaveUtils.isLocalShelf(item.path);
                list.add(item);
            }
        }
        Collections.sort(list, sort == 1 ? new FileTimeComparator() : sort == 2 ? new FileNameComparator() : new FileSizeComparator());
        return list;
    }
}
