/*
 * Serves the single ConstantsHolder value by index; get throws for any offset other than 0.
 */
package com.fm.kanya.common;

public class ResourceTable {

    public static final Object[] VALUES = {
            ConstantsHolder.value
    };
    public static final byte[] EMPTY_BYTES = {
    };

    public static Object get(int offset) {
        return VALUES[offset];
    }
}
