/*
 * A horizontal strip of text tabs drawn by TabTextAdapter that can drive a ViewPager2. The layout
 * registers itself as the adapter's tab-select listener. selected then moves the pager, scrolls
 * the strip and marks the chosen tab. setTitles refills the title list handed to the adapter.
 * setColor and setTextSize pass styling straight to the adapter, and setViewPager stores the pager
 * that selected uses.
 */
package com.pelsavo.novel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fm.kanya.adapter2.TabTextAdapter;
import com.pelsavo.novel.R;

import java.util.ArrayList;

public class KanyaSlidTabLayout extends LinearLayout implements TabTextAdapter.OnTabSelectListener {

    public Context context;
    public RecyclerView recyclerView1;
    public TabTextAdapter textAdapter;
    public ArrayList<String> titles = new ArrayList<>();
    /**
     * Null until setViewPager is called; selected then only updates the strip.
     */
    public ViewPager2 viewPager;

    public KanyaSlidTabLayout(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public KanyaSlidTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public KanyaSlidTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.kanya_class_slid_tab_layout, this);

        recyclerView1 = findViewById(R.id.recylerview_slid_tablay1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(layoutManager1);
        textAdapter = new TabTextAdapter(context, titles);
        // Registers this layout so taps in the adapter arrive at selected.
        textAdapter.setListener(this);
        recyclerView1.setAdapter(textAdapter);

    }

    /**
     * 逻辑处理
     *
     * @param position
     */
    @Override
    public void selected(int position) {
        if (viewPager != null) {
            // Switches the pager first, then updates the strip.
            viewPager.setCurrentItem(position);
        }

        // Tabs 0 to 2 scroll the strip back to its start; from tab 3 on, the strip scrolls just
        // enough to show the chosen tab, so tab 5 comes into view and tab 2 returns to the start.
        if (position>=3){
            recyclerView1.scrollToPosition(position);
        }else if (position < 3) {
            recyclerView1.scrollToPosition(0);
        }

        // The highlight is set last, after paging and scrolling.
        textAdapter.setSelectPosition(position);
    }

    /**
     * 设置文字选中和默认颜色
     *
     * @param defaultColor
     * @param selectColor
     */
    public void setColor(int defaultColor, int selectColor) {
        // Colour values go to the adapter as given.
        textAdapter.setColor(defaultColor, selectColor);
    }

    /**
     * 设置文字选中和文字默认大小
     *
     * @param defaultSize
     * @param selectSize
     */
    public void setTextSize(int defaultSize, int selectSize) {
        // Sizes go to the adapter unchanged; their unit is up to TabTextAdapter.
        textAdapter.setTextSize(defaultSize, selectSize);
    }

    /**
     * 设置标题
     *
     * @param list
     */
    public void setTitles(ArrayList<String> list) {
        // The titles are copied into the adapter's list, so later changes to the caller's list do
        // not affect the tabs.
        titles.clear();
        titles.addAll(list);
        textAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定ViewPager
     *
     * @param viewPager
     */
    public void setViewPager(ViewPager2 viewPager) {
        // Stores the reference only; no page-change listener is added here, so only tab taps move
        // the pager.
        this.viewPager = viewPager;
    }
}
