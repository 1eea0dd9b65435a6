/*
 * Shows one channel of the category screen as a type list beside a content frame. initView reads
 * the channel and the types from the arguments and requests both the classify tags and the rank
 * types. showRank rebuilds the list after its first entry, and showClassify fills tagList and
 * opens position 0. Tapping an entry calls showFragment, which creates the child for that position
 * once and caches it, hides the others, and then shows or adds it in lay_content_classify.
 */
package com.pelsavo.novel.ui.classify.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.kanya.util.LogUtils;
import com.fm.kanya.classify.ClassifyTypeAdapter;
import com.fm.kanya.ui.listener.ItemClickListener;
import com.fm.kanya.contract.ClassifyContract;
import com.fm.kanya.base.MvpFragment;
import com.renlemex.base.factory.CreatePresenter;
import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.classify.ClassifyBean;
import com.pelsavo.novel.bean.classify.ClassifyItemTagBean;
import com.pelsavo.novel.bean.classify.ClassifyListBean;
import com.pelsavo.novel.bean.classify.ClassifyTypeBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.precenter.classify.ClassifyPrecenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@CreatePresenter(ClassifyPrecenter.class)
public class ClassifyChannelFragment
  extends MvpFragment<ClassifyContract.ClassifyView, ClassifyPrecenter>
  implements ClassifyContract.ClassifyView {

  @BindView(R.id.classify_type_rv)
  public RecyclerView mClassifyTypeRv;
  @BindView(R.id.lay_content_classify)
  public FrameLayout layout;

  public int channel;

  public ClassifyTypeAdapter adapter;
  public ArrayList<ClassifyTypeBean> typeList = new ArrayList<>();
  public FragmentManager childFragmentManager;
  /**
   * Child fragments keyed by position as a string; each is created once and after that only hidden
   * or shown.
   */
  public HashMap<String, Fragment> fragmentCache = new HashMap<>();
  /**
   * Tags from the first type of the classify response; position 0 can't open until this list holds
   * something.
   */
  public ArrayList<ClassifyListBean> tagList = new ArrayList<>();

  @Override
  public int getLayoutId() {
    return R.layout.fragment_classify_channel_layout;
  }


  @Override
  public void initView() {
    childFragmentManager = getChildFragmentManager();
    Bundle bundle = getArguments();
    channel = bundle.getInt("channel");
    // typeList has entries here only when initView runs again on the same instance, since the
    // argument types are added further down.
    if(typeList.size() > 0){
      ClassifyTypeBean bean = typeList.get(0);
      bean.setChoose(true);
    }
      adapter = new ClassifyTypeAdapter(getActivity(), typeList);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    mClassifyTypeRv.setLayoutManager(linearLayoutManager);
    mClassifyTypeRv.setAdapter(adapter);
    ArrayList<ClassifyTypeBean> types = (ArrayList<ClassifyTypeBean>) bundle.getSerializable("type");
    if(types != null){
      typeList.addAll(types);
    }
    adapter.notifyDataSetChanged();
    adapter.setListener(new ItemClickListener() {
      @Override
      public void onItemClick(View itemView, int position) {
        showFragment(position);
      }
    });
    showLoading();
    // Both requests go out together; showClassify and showRank each handle one of the results.
    getPresenter().loadClassify("" + channel);
    getPresenter().loadRank("" + channel);
  }

  private void showFragment(int position) {
    Fragment fragment = fragmentCache.get("" + position);
    if (fragment == null) {
      // Position 0 is the tag page built from tagList, and with no tags yet it shows a toast and
      // changes nothing. Other positions use the URL of their typeList entry.
      if(position == 0){
        if(tagList.size() == 0){
          MyApplication.getInstance().showToast("暂未获取到分类数据");
          return;
        }
        fragment = ClassifyTagItemFragment.newInstance(channel, tagList);
      }else{
        fragment = ClassifyRankItemFragment.newInstance(position, channel, typeList.get(position).getUrl());
      }
      LogUtils.log("classs==============new");
      fragmentCache.put("" + position, fragment);
    }

    // 隐藏之前显示的fragment
    for (Map.Entry<String, Fragment> entry : fragmentCache.entrySet()) {
      if (!("" + position).equals(entry.getKey())) {
        Fragment item = entry.getValue();
        if (item != null) {
          childFragmentManager.beginTransaction().hide(item).commitAllowingStateLoss();
        }
      }
    }

    // A fragment that is already added is just shown; a new one is added with
    // commitNowAllowingStateLoss, which runs the transaction at once.
    if (fragment.isAdded()) {
      LogUtils.log("classs==============show1");
      childFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
    } else {
      LogUtils.log("classs==============show2");
      childFragmentManager.beginTransaction().add(R.id.lay_content_classify, fragment).commitNowAllowingStateLoss();
    }
  }

  @Override
  public void showError(String msg) {
    super.showError(msg);
    hideLoading();
    NetWorkErrorView v = new NetWorkErrorView(getContext());
    showErrorView(v, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showLoading();
        hideErrorView();
        getPresenter().loadClassify("" + channel);
        getPresenter().loadRank("" + channel);
      }
    });
  }

  @Override
  public Class getFragmentClass() {
    return ClassifyChannelFragment.class;
  }

  public static ClassifyChannelFragment newInstance(int channel, ArrayList<ClassifyTypeBean> types) {
    ClassifyChannelFragment fragment = new ClassifyChannelFragment();
    Bundle args = new Bundle();
    args.putInt("channel", channel);
    args.putSerializable("type", types);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void showItemTags(ArrayList<ClassifyItemTagBean> datas) {

  }

  /*
   * 设置类型数据
   * */
  @Override
  public void showRank(ArrayList<HomeClassTypeBean> datas) {
    // Keeps only the first entry and replaces the rest with rank types. With 3 argument types and
    // 4 rank types the list becomes 1 + 4 = 5, and positions 1 to 4 carry rank URLs. An empty list
    // receives only rank entries.
    if(typeList.size() > 0){
      ClassifyTypeBean bean = typeList.get(0);
      typeList.clear();
      typeList.add(bean);
    }
    if (datas != null) {
      for (HomeClassTypeBean type : datas) {
        ClassifyTypeBean classifyTypeBean = new ClassifyTypeBean();
        classifyTypeBean.setName(type.getTitle());
        classifyTypeBean.setUrl(type.getUrl());
        typeList.add(classifyTypeBean);
      }
      if (adapter != null) {
        adapter.notifyDataSetChanged();
        adapter.resetSelection();
      }
    }
    // Runs even when datas is null.
    hideErrorView();
  }

  @Override
  public void showClassify(ClassifyBean cachedata) {
    tagList.clear();
    // Only the first type's tag list is used. A cached position-0 fragment is reused by
    // showFragment, so a later response fills tagList but doesn't rebuild that page.
    if(cachedata != null && cachedata.getType().size() > 0){
      tagList.addAll(cachedata.getType().get(0).getList());
    }
    showFragment(0);
    hideErrorView();
  }

  @Override
  public void complete() {
    super.complete();
    hideLoading();
  }

}
