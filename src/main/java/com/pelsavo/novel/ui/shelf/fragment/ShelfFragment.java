package com.pelsavo.novel.ui.shelf.fragment;

import android.widget.TextView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.ui.shelf.KanyaItemShelfFragment;

/**
 * The shelf screen that ShelfFragment_ViewBinding binds: the shelf of KanyaItemShelfFragment (the same
 * refresh layout, header and list ids) with the "more" text under it.
 */
public class ShelfFragment extends KanyaItemShelfFragment {
    public TextView tvMore;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shelf_layout;
    }

}
