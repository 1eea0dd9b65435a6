/*
 * True for null or a zero-length string; whitespace counts as content.
 */
package com.pelsavo.novel.customview.lfilepickerlibrary.utils;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
