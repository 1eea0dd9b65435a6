package com.pelsavo.novel.utils.book;

import com.pelsavo.novel.bean.importbook.LocalFileItemBean;

import java.util.Comparator;

/** Orders files by the pinyin of their names, A–Z; names that start with no letter ("#") come last. */
public class PinyinComparator implements Comparator<LocalFileItemBean> {
    @Override
    public int compare(LocalFileItemBean a, LocalFileItemBean b) {
        boolean aOther = "#".equals(a.sortLetters), bOther = "#".equals(b.sortLetters);
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        return a.sortLetters.compareTo(b.sortLetters);
    }
}
