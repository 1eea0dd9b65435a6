/*
 * One ranking block that shows up to five books from one ranking endpoint. initData picks the
 * endpoint and title by type, then getRankingData asks for page 1 with size 5. The response
 * refills the list shared with RankingAdapter and decides visibility. The block starts hidden and
 * is shown only after a response brings at least one book; an error hides it again. The complete
 * callback posts a TabSwitchEvent on the default EventBus.
 */
package com.pelsavo.novel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.adapter2.RankingAdapter;
import com.fm.kanya.event.TabSwitchEvent;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.ArrayList;
import java.util.HashMap;

public class KanyaRankingItemView extends LinearLayout {
    /**
     * Empty until initData sets it; getRankingData sends whatever value it holds.
     */
    public String url = "";
    public View view;
    public Context context;
    public RecyclerView rv;
    public TextView tvTitle;
    public RankingAdapter adapter;
    public ArrayList<BookItemBean> list = new ArrayList<>();

    public KanyaRankingItemView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public KanyaRankingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public KanyaRankingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.kanya_ranking_item_layout, this);
        // Kept so the HTTP callbacks can hide or show this whole block.
        view = this;
        tvTitle = findViewById(R.id.tv_title_rank_item);
        rv = findViewById(R.id.rv_rank_item);
        adapter = new RankingAdapter(context, list, 0);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        rv.setLayoutManager(lm);
        rv.setAdapter(adapter);
        // Hidden from the start so an empty or failed ranking never shows a bare title.
        setVisibility(GONE);
    }

    public void getRankingData(int type) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // type is sent as the tab parameter, so the same number chooses both the endpoint in
        // initData and the server tab.
        hashMap.put("tab", type);
        hashMap.put("page", 1);
        hashMap.put("size", 5);

        // The anonymous TypeToken subclass keeps the full generic type so the response data can be
        // read as a list of BookItemBean.
        HttpCall.create().get(hashMap, HttpContents.BASE_URL, url,
                new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean comBaseBean) {
                        // Cleared before the null checks, so a response with no data leaves an
                        // empty list and the block is hidden below.
                        list.clear();
                        if (adapter != null && comBaseBean != null && comBaseBean.getData() != null) {
                            ArrayList<BookItemBean> commentBeans = (ArrayList<BookItemBean>) comBaseBean.getData();
                            for (int i = 0; i < commentBeans.size(); i++) {
                                // Keeps at most five books even if the server returns more; with
                                // eight results, indexes 0 to 4 are shown.
                                if (i < 5) {
                                    list.add(commentBeans.get(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // 如果没有任何图书，则不显示模块
                        if (list.size() == 0) {
                            if (view != null) {
                                view.setVisibility(GONE);
                            }
                        } else {
                            if (view != null) {
                                view.setVisibility(VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void errorMsg(String errorMsg) {
                        // Any error hides the block; the list keeps whatever it held before.
                        if (view != null) {
                            view.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void complete() {
                        EventBus.getDefault().post(new TabSwitchEvent());
                    }
                });
    }

    public void initData(int type) {
        // Types 0 to 4 each choose one endpoint and title; any other value keeps the previous url
        // and title but still makes a request.
        if (type == 0) {
            url = HttpContents.TUIJIAN_BANG_URL;
            tvTitle.setText("推荐榜");
        } else if (type == 1){
            url = HttpContents.WANBEN_BANG_URL;
            tvTitle.setText("完本榜");
        } else if (type == 2){
            url = HttpContents.RESOU_BANG_URL;
            tvTitle.setText("热搜榜");
        } else if (type == 3){
            url = HttpContents.HEIMA_BANG_URL;
            tvTitle.setText("黑马榜");
        } else if (type == 4){
            url = HttpContents.PAOPAO_BANG_URL;
            tvTitle.setText("热度榜");
        }
        getRankingData(type);
    }
}
