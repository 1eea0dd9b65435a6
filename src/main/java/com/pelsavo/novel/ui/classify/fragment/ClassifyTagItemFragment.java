/*
 * Shows one channel's category page as a banner, a grid of category covers and tag groups below
 * them, all in one RecyclerView. The covers come first from the fragment arguments. If there are
 * none, an error view is shown and the presenter is asked for them. Tags are always requested. The
 * presenter calls back into showClassify to replace the covers, showItemTags to add a tag group,
 * showError to show a retry view and complete to clear the state views. The covers and tag groups
 * live in lists handed to the adapters and are changed in place before each notify.
 */
package com.pelsavo.novel.ui.classify.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.classify.ClassifyCoverAdapter;
import com.fm.kanya.classify.ClassifyTagAdapter;
import com.fm.kanya.contract.ClassifyContract;
import com.fm.kanya.holder.BaseViewHolder;
import com.fm.kanya.util.DeviceUtils;
import com.fm.kanya.vlayout.VLayoutAdapter;
import com.renlemex.base.factory.CreatePresenter;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.classify.ClassifyBean;
import com.pelsavo.novel.bean.classify.ClassifyItemTagBean;
import com.pelsavo.novel.bean.classify.ClassifyListBean;
import com.pelsavo.novel.bean.classify.ClassifyTypeBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.customview.home.v2.OtherBannerView;
import com.pelsavo.novel.customview.vp.MyDefaultItemAnimator;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.precenter.classify.ClassifyPrecenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@CreatePresenter(ClassifyPrecenter.class)
public class ClassifyTagItemFragment extends MvpFragment<ClassifyContract.ClassifyView, ClassifyPrecenter> implements ClassifyContract.ClassifyView {
    /**
     * Argument keys written by newInstance and read back in initView.
     */
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_LIST = "list";
    @BindView(R.id.recyclerview_classify_tag)
    RecyclerView recyclerView;

    /**
     * Item view types for the banner, cover grid and tag sections, kept distinct for the delegate
     * adapter.
     */
    private int bannerType = 1;
    private int gridType = 2;
    private int tagType = 3;
    /**
     * 1 means the banner has not been given data yet. The first bind moves it to 2 so that rebinds
     * do not reload it.
     */
    private int bannerState = 1;
    private int channel = 0;
    /**
     * Set in initView and then used both for the grid's column count and for padding the covers,
     * so the two always agree.
     */
    private int spanCount = 3;
    private OtherBannerView bannerView;
    private DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;
    private ClassifyCoverAdapter gridAdapter;
    private ClassifyTagAdapter tagAdapter;
    private ArrayList<ClassifyListBean> items = new ArrayList<>();
    private ArrayList<ArrayList<ClassifyItemTagBean>> tagGroups = new ArrayList<>();

    public static ClassifyTagItemFragment newInstance(int channel, ArrayList<ClassifyListBean> list) {
        ClassifyTagItemFragment fragment = new ClassifyTagItemFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CHANNEL, channel);
        args.putSerializable(KEY_LIST, list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_tag_item_layout;
    }

    @Override
    public void initView() {
        channel = getArguments().getInt(KEY_CHANNEL);
        adapters = new LinkedList<>();

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        recycledViewPool.setMaxRecycledViews(2, 100);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setItemAnimator(new MyDefaultItemAnimator());

        // The list may be absent. The cast relies on newInstance having stored an ArrayList of
        // ClassifyListBean.
        Serializable s = getArguments().getSerializable(KEY_LIST);
        if (s != null)
            items.addAll((ArrayList<ClassifyListBean>) s);

        // With no covers, the error view is shown at once while loadClassify runs; its click
        // handler asks for the covers again.
        if (items.size() == 0) {
            showStateView(new NetWorkErrorView(getContext()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    hideStateView();
                    //重新请求数据
                    getPresenter().loadClassify(channel + "");
                }
            });
            getPresenter().loadClassify(channel + "");

        }

        // Pads the list with empty beans up to a multiple of the grid's column count so the last
        // grid row is filled. For example, with 3 columns, 7 covers leave remainder 1, so 2 are
        // added, giving 9; 8 leave remainder 2, so 1 is added. An empty list stays empty.
        spanCount = DeviceUtils.isSmallScreen(getApplicationContext()) ? 2 : 3;
        while (items.size() > 0 && items.size() % spanCount != 0) {
            items.add(new ClassifyListBean());
        }

        //banner
        VLayoutAdapter bannerAdapter = new VLayoutAdapter(getContext(), new LinearLayoutHelper(), R.layout.other_banner, 1, bannerType) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                bannerView = (OtherBannerView) holder.getView(R.id.homebanner_view2);
                if (bannerState == 1) {//默认未加载，避免重复加载
                    bannerState = 2;
                    bannerView.setData(channel, 3);
                }
            }
        };

        //cover grid
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(spanCount);
        gridLayoutHelper.setMargin(ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(16));
        gridLayoutHelper.setVGap(ScreenUtils.dpToPx(24));
        gridLayoutHelper.setHGap(ScreenUtils.dpToPx(10));
        // The grid adapter works on items, so later changes to that list show up after
        // notifyDataSetChanged.
        gridAdapter = new ClassifyCoverAdapter(getContext(), gridLayoutHelper, R.layout.fragment_classify_list_list_item_layout, items, gridType, channel + "");

        //tag
        MarginLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(ScreenUtils.dpToPx(15), 0, ScreenUtils.dpToPx(15), ScreenUtils.dpToPx(16));
        // Each element of tagGroups is one list of tags, shown through tagAdapter.
        tagAdapter = new ClassifyTagAdapter(getContext(), linearLayoutHelper, R.layout.classify_tag_item_layout, tagGroups, tagType, channel + "");

        adapters.add(bannerAdapter);
        adapters.add(gridAdapter);
        adapters.add(tagAdapter);

        delegateAdapter.setAdapters(adapters);

        // Tags are requested whether or not the covers came from the arguments.
        getPresenter().loadItemTags(channel + "");
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // The retry only reloads the covers through loadClassify; tags are not requested again.
        hideLoading();
        showStateView(new NetWorkErrorView(getContext()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                hideStateView();
                getPresenter().loadClassify(channel + "");
            }
        });
    }

    @Override
    public Class getFragmentClass() {
        return ClassifyTagItemFragment.class;
    }

    @Override
    public void showRank(ArrayList<HomeClassTypeBean> list) {

    }

    @Override
    public void showClassify(ClassifyBean bean) {
        // Only the first type's list is used. A null bean or an empty type list leaves the grid
        // empty. The result is then padded with the same spanCount, so with 3 columns, 5 covers
        // become 6.
        hideStateView();
        hideLoading();
        items.clear();
        if (bean != null && bean.getType().size() > 0)
            items.addAll(((ClassifyTypeBean) bean.getType().get(0)).getList());

        while (items.size() > 0 && items.size() % spanCount != 0) {
            items.add(new ClassifyListBean());
        }
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void showItemTags(ArrayList<ClassifyItemTagBean> list) {
        // Each call adds another group instead of replacing the existing ones.
        tagGroups.add(list);
        if (tagAdapter != null)
            tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void complete() {
        super.complete();
        hideLoading();
        // Also hiding the state view removes the error view shown in initView once any request
        // completes.
        hideStateView();
    }
}
