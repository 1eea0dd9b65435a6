/*
 * A titled grid of shortcut icons, three per row, filled by addCommonlyUsed or addOther and
 * opening a screen or web page when an icon is tapped. The list is created once and handed to
 * MineAdapter in init. Every later method changes that list in place and then calls
 * notifyDataSetChanged. A tap is routed by comparing the item's display label, not its position.
 * goneRed and visibleRed set an item's red flag, which MineAdapter reads.
 */
package com.pelsavo.novel.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.adapter2.MineAdapter;
import com.fm.kanya.listener.OnItemClickListener;
import com.renlemex.common.RouteHelper;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.KanyaMineItem;
import com.pelsavo.novel.ui.shelf.activity.BookHistoryActivity;
import com.pelsavo.novel.ui.user.activity.PreferenceActivity;

import java.util.ArrayList;

public class KanyaMineItemView extends LinearLayout {

    public Context context;
    public RecyclerView rv;
    public TextView tvTitle;
    public MineAdapter adapter;
    /**
     * Created once and passed to the adapter; methods below refill this same object instead of
     * replacing it.
     */
    public ArrayList<KanyaMineItem> list = new ArrayList<>();


    public KanyaMineItemView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public KanyaMineItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public KanyaMineItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // so the findViewById calls below search them.
        LayoutInflater.from(this.context).inflate(R.layout.kanya_mine_item_view, this);
        tvTitle = findViewById(R.id.tv_title_kanya_mine_item);
        rv = findViewById(R.id.rv_kanya_mine_item);
        // Three columns: the three common items fill one row, and the two other items leave the
        // third cell empty.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        rv.setLayoutManager(manager);
        adapter = new MineAdapter(context, list);
        rv.setAdapter(adapter);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped item is found by position, then routed by exact label text; a label
                // matching no branch does nothing.
                KanyaMineItem mineItem = list.get(position);
                if (mineItem.name.equals("消息")) {
                    RouteHelper.jumpWeb(context, RouteHelper.WebPageType.MESSAGE);
                } else if (mineItem.name.equals("阅读历史")) {
                    Intent intent = new Intent(KanyaMineItemView.this.context, BookHistoryActivity.class);
                    KanyaMineItemView.this.context.startActivity(intent);
                } else if (mineItem.name.equals("偏好设置")) {
                    Intent intent = new Intent(KanyaMineItemView.this.context, PreferenceActivity.class);
                    KanyaMineItemView.this.context.startActivity(intent);

                } else if (mineItem.name.equals("客服")) {
                    RouteHelper.jumpWebCustomerService(context);
                } else if (mineItem.name.equals("设置")) {
                    // Navigates by route path instead of an Intent, unlike the two activity
                    // branches.
                    RouteHelper.jumpPage("/mine/set");
                }
            }
        });

    }

    public void addCommonlyUsed() {
        tvTitle.setText("常用功能");
        // Clearing first keeps repeated calls from stacking duplicate items.
        list.clear();
        String[] stringSrgs = {"消息", "阅读历史", "偏好设置"};
        int[] intArgs = {R.mipmap.ic_kanya_mine_message, R.mipmap.ic_kanya_mine_history, R.mipmap.ic_kanya_mine_perpen};
        // The loop bound 3 must match the length of both parallel arrays, since label i pairs with
        // icon i.
        for (int i = 0; i < 3; i++) {
            KanyaMineItem data = new KanyaMineItem();
            data.name = stringSrgs[i];
            data.resId = intArgs[i];
            list.add(data);
        }
        adapter.notifyDataSetChanged();
    }

    public void addOther() {
        tvTitle.setText("其他功能");
        // Replaces whatever was shown, including the common items, because both methods share one
        // list.
        list.clear();
        String[] stringSrgs = {"客服", "设置"};
        int[] intArgs = {R.mipmap.ic_kanya_mine_kefu, R.mipmap.ic_kanya_mine_set};
        // Bound 2 matches the two labels and two icons here.
        for (int i = 0; i < 2; i++) {
            KanyaMineItem data = new KanyaMineItem();
            data.name = stringSrgs[i];
            data.resId = intArgs[i];
            list.add(data);
        }
        adapter.notifyDataSetChanged();
    }

    public void goneRed(int position){
        // An out-of-range position changes nothing, but the adapter is still refreshed; with two
        // items, position 2 fails the 2 > 2 check.
        if (list.size()>position){
            list.get(position).red = 0;
        }
        adapter.notifyDataSetChanged();
    }

    public void visibleRed(int position){
        if (list.size()>position){
            // 1 marks the item red, 0 in goneRed clears it.
            list.get(position).red = 1;
        }
        adapter.notifyDataSetChanged();
    }

}
