package com.pelsavo.novel.customview.home;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.pelsavo.novel.customview.KanyaRankingView;

/** The older home screens' ranking block: the five rankings of KanyaRankingView, reloaded on refresh. */
public class HomeRankingView extends KanyaRankingView {
    public int channel;

    public HomeRankingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The server's rankings are the same for every channel; the channel is kept for the block. */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void refreshData() {
        setData();
    }
}
