/*
 * Puts folders (type 2) before any other type, then orders by modification time descending, so the
 * most recently changed file comes first.
 */
package com.pelsavo.novel.customview.lfilepickerlibrary.utils;

import com.pelsavo.novel.bean.importbook.LocalFileItemBean;

import java.util.Comparator;

/** Folders first, then files newest first. */
public class FileTimeComparator implements Comparator<LocalFileItemBean> {
    @Override
    public int compare(LocalFileItemBean a, LocalFileItemBean b) {
        if (a.type != b.type) {
            return a.type == 2 ? -1 : 1;
        }
        return Long.compare(b.time, a.time);
    }
}
