package com.pelsavo.novel.customview.vp;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** The lists' item animator: no cross-fade when a row is only changed in place. */
public class MyDefaultItemAnimator extends DefaultItemAnimator {
    public MyDefaultItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
