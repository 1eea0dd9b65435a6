package com.pelsavo.novel.customview.tab;

/** Tab selection callback of the ranking rows. */
public class MyTabLayout {
    public interface MyTabLayoutSelectLinster {
        void selectre(int type);
    }
}
