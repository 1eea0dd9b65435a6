package com.pelsavo.novel.bean.importbook;

/** The chapter-title pattern that splits an imported txt book (read/getChapterMatchStr). */
public class PatternBean {
    public String pattern;

    public String getPattern() {
        return pattern;
    }
}
