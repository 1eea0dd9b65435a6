/*
 * Holds a fixed table of four colour themes, each parsed once from hex strings when the class
 * loads, and hands them out by index; callers share the same immutable instances, each with six
 * colours.
 */
package com.pelsavo.novel.pagereader.view;

import android.graphics.Color;

/** The reader's colour themes, chosen by index (ReadSettingManager.getPageStyleIndex). */
public class PageStyle {
    /**
     * Order matters: the stored page style index selects by position, so inserting or reordering
     * entries changes what saved settings show; entry 0 is the fallback.
     */
    private static final PageStyle[] STYLES = {
            new PageStyle("#F5F1E8", "#2B3138", "#8A8F96", "#EAE4D6", "#DDD6C6", "#5A6069"),
            new PageStyle("#F6EBCB", "#3A3226", "#8C8068", "#EDE0BB", "#DCCEA6", "#5E5444"),
            new PageStyle("#DCEBD6", "#25352A", "#6F8673", "#CFE2C7", "#BBD2B2", "#445848"),
            new PageStyle("#1C1D20", "#9A9CA0", "#6A6C70", "#26272B", "#34363A", "#8A8C90"),
    };
    private final int bgColor, fontColor, otherColor, prossBarColor, lineColor, bookdeatialfontcolor;

    /**
     * Color.parseColor throws IllegalArgumentException on a bad string, which would fail class
     * initialisation for the whole table.
     */
    private PageStyle(String bg, String font, String other, String bar, String line, String detail) {
        bgColor = Color.parseColor(bg);
        fontColor = Color.parseColor(font);
        otherColor = Color.parseColor(other);
        prossBarColor = Color.parseColor(bar);
        lineColor = Color.parseColor(line);
        bookdeatialfontcolor = Color.parseColor(detail);
    }

    public static PageStyle getInstance(int index) {
        // An index outside the table, such as -1 or 4, yields the first style instead of throwing.
        return STYLES[index >= 0 && index < STYLES.length ? index : 0];
    }

    public static int count() {
        return STYLES.length;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getOtherColor() {
        return otherColor;
    }

    public int getProssBarColor() {
        return prossBarColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getBookdeatialfontcolor() {
        return bookdeatialfontcolor;
    }
}
