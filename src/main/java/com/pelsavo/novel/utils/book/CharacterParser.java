package com.pelsavo.novel.utils.book;

import android.icu.text.Transliterator;

/** Turns Chinese text into pinyin (ICU's Han-Latin), for sorting names A–Z. */
public class CharacterParser {
    private static CharacterParser instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** The text in pinyin, lower case, without tone marks. */
    public String toPinyin(String text) {
        return text == null ? "" : transliterator.transliterate(text);
    }
}
