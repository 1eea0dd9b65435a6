/*
 * Builds the top category screen, a tab strip over a ViewPager2 of ClassifyChannelFragment pages.
 * initView sets up the empty pager and hands setupViews to delayedLoad with a delay of 1500.
 * setupViews wires the search controls, binds tabs from the cached ClassifyBean if one exists, and
 * then requests fresh data for channel "0". bindTabs does its work only while fragments is empty,
 * so whichever comes first, the cache or the response, decides the tabs. showClassify still saves
 * every response to the cache.
 */
package com.pelsavo.novel.ui.classify.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.customview.KanyaSlidTabLayout;
import com.pelsavo.novel.precenter.classify.ClassifyPrecenter;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.other.MyCacheUtils;
import com.pelsavo.novel.utils.time.SubstepDelayedLoad;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

@CreatePresenter(ClassifyPrecenter.class)
public class ClassifyFragment extends MvpFragment<ClassifyContract.ClassifyView, ClassifyPrecenter> implements ClassifyContract.ClassifyView, View.OnClickListener {
    //分类页签
    @BindView(R.id.tl_5)
    public KanyaSlidTabLayout mTabLayout_1;
    @BindView(R.id.classify_vp)
    public ViewPager2 vp;

    public ClassifyPagerAdapter pagerAdapter;
    /**
     * Pages of the pager. bindTabs fills this list once, and a non-empty list blocks any later
     * bind.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public SubstepDelayedLoad delayedLoad = new SubstepDelayedLoad();
    /*加载布局*/
    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_layout;
    }
    /*加载数据*/
    @Override
    public void initView() {
        initStatusView();
        setErrorView((new NetWorkErrorView(this.getContext())));
        showLoading();
        // Created over the still-empty fragments list; bindTabs later fills that list and calls
        // notifyDataSetChanged.
        pagerAdapter = new ClassifyPagerAdapter(this, fragments);
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the tab strip's selection in step with swipes.
                mTabLayout_1.selected(position);
            }
        });
        vp.setAdapter(pagerAdapter);
        delayedLoad.delayed(1500).run(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                setupViews();

            }
        }).start();
    }

    private void setupViews() {
        LinearLayout select_layout = (LinearLayout) rootView.findViewById(R.id.classify_select_layout);
        EditText search_et = (EditText) rootView.findViewById(R.id.classify_search_et);
        ImageView search_iv = (ImageView) rootView.findViewById(R.id.classify_search_iv);
        select_layout.setOnClickListener(this);
        search_et.setOnClickListener(this);
        search_iv.setOnClickListener(this);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only sends the request again; showClassify then binds the tabs if none
                // exist yet.
                getPresenter().loadClassify("0");
            }
        });
        //缓存判断
        ClassifyBean cache = MyCacheUtils.getClassTag();
        // A cached bean binds the tabs at once, and the network result that follows is then only
        // saved, not bound.
        if (cache != null) {
            bindTabs(cache);
        }
        showLoading();
        getPresenter().loadClassify("0");
    }

    private void bindTabs(final ClassifyBean classTags) {
        if (fragments.size() > 0) {
            return;
        }
        // When the bound views are null, they are looked up again from rootView; without rootView,
        // or if the tab view is still missing, nothing is bound.
        if (mTabLayout_1 == null) {
            if (rootView != null) {
                mTabLayout_1 = (KanyaSlidTabLayout) rootView.findViewById(R.id.tl_5);
                vp = (ViewPager2) rootView.findViewById(R.id.classify_vp);
            } else return;
        }
        if (mTabLayout_1 == null) {
            return;
        }
        hideLoading();
        if (classTags != null && classTags.getTab().size() > 0 && fragments.size() == 0) {
            // Every tab gets a title, but only the first three get a page; for example, 5 tabs
            // give 5 titles and 3 fragments.
            for (int i = 0; i < classTags.getTab().size(); i++) {
                titles.add(classTags.getTab().get(i).getVal());
                //只有前三个页签创建页面
                if (i >= 0 && i <= 2) {
                    fragments.add(ClassifyChannelFragment.newInstance(i, classTags.getType()));
                }
            }
            mTabLayout_1.setViewPager(vp);
            pagerAdapter.notifyDataSetChanged();
            mTabLayout_1.setTitles(titles);
            // The limit equals the page count, so every created page stays alive while the user
            // swipes.
            vp.setOffscreenPageLimit(fragments.size());
            //默认展示的页签
            int position = QqjInitInfoHelper.getInstance().getPreference(getContext());
            vp.setCurrentItem(position);
            EventBus.getDefault().post(new ChannelEvent("classify_default", classTags));
            hideErrorView();
        }
    }
    /*显示错误*/
    @Override
    public void showError(String msg) {
        super.showError(msg);
        hideLoading();
        NetWorkErrorView v = new NetWorkErrorView(getContext());
        setErrorView(v);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadClassify("0");
            }
        });
    }

    @Override
    public Class getFragmentClass() {
        return ClassifyFragment.class;
    }

    @Override
    public void showItemTags(ArrayList<ClassifyItemTagBean> datas) {

    }
    /*类型数据*/
    @Override
    public void showRank(ArrayList<HomeClassTypeBean> datas) {

    }

    @Override
    public void onClick(View v) {
        // The select layout, search box and search icon all share this handler, so each one calls
        // jumpWeb with 1 and logs event 18.
        IntentUtils.jumpWeb(getContext(), 1);
        AppEventHttpUtils.event(18, "");
    }

    /*默认标签数据缓存*/
    @Override
    public void showClassify(ClassifyBean cachedata) {
        hideLoading();
        hideErrorView();
        bindTabs(cachedata);
        MyCacheUtils.saveClassTag(cachedata);
    }

    @Override
    public void complete() {
        super.complete();
        hideLoading();
    }
}
