package com.fm.kanya.common;

/**
 * Holder of the value ResourceTable lists. Its content is not in the first commit, so it holds none.
 */
public class ConstantsHolder {
    public static Object value;
}
