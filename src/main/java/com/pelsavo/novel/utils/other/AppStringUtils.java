package com.pelsavo.novel.utils.other;

import java.util.ArrayList;

/** Text shown for lists of strings. */
public class AppStringUtils {
    /** The tags joined with " · "; empty for none. */
    public static String getTagString(ArrayList<String> tags) {
        return tags == null ? "" : String.join(" · ", tags);
    }
}
