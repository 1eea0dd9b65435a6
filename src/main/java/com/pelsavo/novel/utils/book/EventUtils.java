package com.pelsavo.novel.utils.book;

/** Values of the analytics events about books. */
public class EventUtils {
    /** The "from" value of a book-open event: the list's position code. */
    public static String getFromPosition(int fromPosition) {
        return String.valueOf(fromPosition);
    }
}
