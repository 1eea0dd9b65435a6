/*
 * Stacks five ranking blocks from its layout and starts loading all of them while it is being
 * built. setData gives each block a type from 0 to 4, so each block shows a different ranking.
 * Each block decides its own visibility from its response.
 */
package com.pelsavo.novel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pelsavo.novel.R;

public class KanyaRankingView extends LinearLayout {
    public Context context;

    public KanyaRankingItemView itemView0;
    public KanyaRankingItemView itemView1;
    public KanyaRankingItemView itemView2;
    public KanyaRankingItemView itemView3;
    public KanyaRankingItemView itemView4;

    public KanyaRankingView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public KanyaRankingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public KanyaRankingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.kanya_ranking_layout, this);
        // Layout ids count from 1 while types count from 0, so ranking_view1 gets type 0.
        itemView0 = findViewById(R.id.ranking_view1);
        itemView1 = findViewById(R.id.ranking_view2);
        itemView2 = findViewById(R.id.ranking_view3);
        itemView3 = findViewById(R.id.ranking_view4);
        itemView4 = findViewById(R.id.ranking_view5);

        // Called from init, so all five network requests start as soon as the view is built;
        // calling setData again repeats all five.
        setData();

    }

    public void setData() {
        itemView0.initData(0);
        itemView1.initData(1);
        itemView2.initData(2);
        itemView3.initData(3);
        itemView4.initData(4);
    }


}
