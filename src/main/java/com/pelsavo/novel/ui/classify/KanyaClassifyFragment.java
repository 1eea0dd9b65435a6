/*
 * Builds a tabbed category screen: a tab strip bound to a ViewPager2 whose pages are
 * KanyaClassifyItemFragment instances, one per tab of a ClassifyBean. initView wires the pager and
 * adapter, then after 1500 ms runs refresh, which draws tabs from a cached ClassifyBean if there
 * is one and asks the presenter for fresh data with loadClassify("0"). The presenter answers
 * through showClassify, which builds the tabs and caches the bean, or through showError, which
 * installs a network error view whose click repeats the request. The shared fragments and titles
 * lists are filled only while empty, so a later answer never rebuilds the pages.
 */
package com.pelsavo.novel.ui.classify;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import com.fm.kanya.contract.ClassifyContract;
import com.fm.kanya.event.ChannelEvent;
import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.adapter.ClassifyPagerAdapter;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.QqjInitInfoHelper;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.classify.ClassifyBean;
import com.pelsavo.novel.bean.classify.ClassifyItemTagBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.pelsavo.novel.customview.KanyaSlidTabLayout;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.precenter.classify.ClassifyPrecenter;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.other.MyCacheUtils;
import com.pelsavo.novel.utils.time.SubstepDelayedLoad;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

@CreatePresenter(ClassifyPrecenter.class)
public class KanyaClassifyFragment extends MvpFragment<ClassifyContract.ClassifyView, ClassifyPrecenter>
        implements ClassifyContract.ClassifyView, View.OnClickListener {

    @BindView(R.id.tl_5)
    public KanyaSlidTabLayout mTabLayout_1;
    @BindView(R.id.classify_vp)
    public ViewPager2 vp;
    /**
     * Same list instance handed to ClassifyPagerAdapter in initView, so adding to it and calling
     * notifyDataSetChanged is what makes pages appear.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public ClassifyPagerAdapter adapter;
    public SubstepDelayedLoad delayedLoad = new SubstepDelayedLoad();

    @Override
    public int getLayoutId() {
        return R.layout.kanya_fragment_classify_layout;
    }

    /**
     * Called from the delayed task in initView. Each call sets the listeners again and sends a new
     * request.
     */
    private void initViews() {
        ((ImageView) rootView.findViewById(R.id.classify_search_iv)).setOnClickListener(this);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadClassify("0");
            }
        });
        // The cached bean shows tabs before the network answers. When showClassify later runs,
        // showTabs returns early because fragments is already filled.
        ClassifyBean classifyBean = MyCacheUtils.getClassTag();
        if (classifyBean != null) {
            showTabs(classifyBean);
        }
        showContent();
        getPresenter().loadClassify("0");
    }

    /**
     * Static entry point used by the delayed runnable in initView.
     */
    public static void refresh(KanyaClassifyFragment generayClassifyFragment) {
        generayClassifyFragment.initViews();
    }

    private void showTabs(ClassifyBean classifyBean) {
        // Tabs are built once. For example, if the cache built 3 pages, the network answer stops
        // here and only updates the cache.
        if (fragments.size() > 0) {
            return;
        }
        // If the bound fields are null but the root view exists, they are looked up again by id.
        if (mTabLayout_1 == null && rootView != null) {
            mTabLayout_1 = rootView.findViewById(R.id.tl_5);
            vp = rootView.findViewById(R.id.classify_vp);
        }

        if (mTabLayout_1 == null) {
            return;
        }
        hideLoading();
        if (classifyBean != null && classifyBean.getTab().size() > 0) {
            if (fragments.size() != 0) {
                return;
            }
            for (int i = 0; i < classifyBean.getTab().size(); i++) {
                // Only tabs 0 to 2 become pages. A bean with 5 tabs gives 3 pages with channels
                // "0", "1" and "2", each created with type 2.
                if (i >= 0 && i <= 2) {
                    titles.add(classifyBean.getTab().get(i).getVal());
                    fragments.add(KanyaClassifyItemFragment.newInstance(i + "", classifyBean.getTab().get(i).getVal(), 2));  //此频道所有的tag分类
                }
            }
            mTabLayout_1.setViewPager(vp);
            adapter.notifyDataSetChanged();
            mTabLayout_1.setTitles(titles);
            // The limit equals the page count, at most 3, so every page stays alive and switching
            // tabs does not recreate it. The count is at least 1 here because tab 0 is always
            // added.
            vp.setOffscreenPageLimit(fragments.size());
            //默认显示项目
            int position = QqjInitInfoHelper.getInstance().getPreference(getContext());
            vp.setCurrentItem(position);
            // Subscribers to ChannelEvent receive the bean under the key "classify_default".
            EventBus.getDefault().post(new ChannelEvent("classify_default", classifyBean));
            hideProgress();
        }
    }

    @Override
    public void complete() {
        super.complete();
        hideLoading();
    }

    @Override
    public Class getFragmentClass() {
        return KanyaClassifyFragment.class;
    }

    @Override
    public void onClick(View v) {
        // Only the search icon registers this listener, so a click opens a web page through
        // IntentUtils and logs app event 18.
        v.getId();
        IntentUtils.jumpWeb(getContext(), 1);
        AppEventHttpUtils.event(18, "");
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        hideLoading();
        NetWorkErrorView netWorkErrorView = new NetWorkErrorView(getContext());
        showErrorView(netWorkErrorView);
        // The retry listener is set again because a new error view was just installed.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadClassify("0");
            }
        });
    }

    @Override
    public void initView() {
        showLoading();
        NetWorkErrorView netWorkErrorView = new NetWorkErrorView(getContext());
        showErrorView(netWorkErrorView);
        showContent();
        adapter = new ClassifyPagerAdapter(KanyaClassifyFragment.this, fragments);
        // Keeps the tab highlight in step when the user swipes between pages.
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mTabLayout_1.selected(position);
            }
        });
        vp.setAdapter(adapter);
        // After 1500 ms, the loading state is hidden and the first load runs through refresh.
        delayedLoad.delayed(1500)
                .run(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        KanyaClassifyFragment.refresh(KanyaClassifyFragment.this);
                    }
                })
                .start();
    }

    @Override
    public void showItemTags(ArrayList<ClassifyItemTagBean> tags) {

    }

    @Override
    public void showRank(ArrayList<HomeClassTypeBean> classTypeBean) {

    }

    @Override
    public void showClassify(ClassifyBean classifyBean) {
        hideLoading();
        hideProgress();
        showTabs(classifyBean);
        // Caching after showTabs lets the next initViews draw the tabs at once from MyCacheUtils.
        MyCacheUtils.saveClassTag(classifyBean);
    }
}
