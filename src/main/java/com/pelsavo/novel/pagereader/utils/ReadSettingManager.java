/*
 * Reads and writes the reader's page style index and text size through the shared preferences
 * singleton; nothing is cached here, so each getter reads the stored value.
 */
package com.pelsavo.novel.pagereader.utils;

/** Reader settings kept in SharedPreUtils: page style (theme) and text size. */
public class ReadSettingManager {
    public static final String SHARED_READ_BG = "shared_read_bg";
    public static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size";
    private static volatile ReadSettingManager sInstance;

    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) sInstance = new ReadSettingManager();
            }
        }
        return sInstance;
    }

    public void setPageStyle(int index) {
        SharedPreUtils.getInstance().putInt(SHARED_READ_BG, index);
    }

    public int getPageStyleIndex() {
        // Index 0 when unset; PageStyle.getInstance also maps out-of-range indexes to 0.
        return SharedPreUtils.getInstance().getInt(SHARED_READ_BG, 0);
    }

    public int getTextSize() {
        // When no size is stored, the default is 18 dp in this display's pixels, e.g. 54 px at
        // density 3.0.
        return SharedPreUtils.getInstance().getInt(SHARED_READ_TEXT_SIZE, ScreenUtils.dpToPx(18));
    }
}
