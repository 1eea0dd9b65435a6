package com.pelsavo.novel.customview.vp;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** The default item animator without the cross-fade on item changes (no flicker on refresh). */
public class MyDefaultItemAnimator extends DefaultItemAnimator {
    public MyDefaultItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
