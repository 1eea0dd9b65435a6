package com.pelsavo.novel.pagereader.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the scroll reader: type 0 text, 1 in-read ad, 2 last page, 3 recommendation,
 * 4 chapter-end task. position is the page's number inside its chapter, listSize the chapter's
 * page count.
 */
public class TxtPage {
    public int type;
    public int position;
    public int chapterPosition;
    public int tag;
    public int listSize;
    public boolean isHeadAd;
    public float viewHeight;
    public String title;
    public List<String> lines = new ArrayList<>();
    public View view;
}
