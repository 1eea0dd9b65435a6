/*
 * Lets the user pick one of two preference groups (sex 1 or 2) and, when the tag feature is on,
 * channel tags within that group, then sends both to the server. initView wires the views, reads
 * the tags already stored on the user into selectedTags and, if the feature is enabled, fetches
 * the tag lists. The response fills maleTags or femaleTags and pre-marks entries found in
 * selectedTags. Clicks on the two group images set sex and show that group's list. The confirm
 * button then calls submitPreference, which sends buildSelectedTags() and sex, stores the result
 * locally, posts events and closes the screen; on a first visit (needSetup 2) a group click
 * submits at once.
 */
package com.pelsavo.novel.ui.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.kanya.reader.ReadStyleHelper;
import org.greenrobot.eventbus.EventBus;
import com.fm.kanya.event.ChannelEvent;
import com.fm.kanya.event.MainEvent;
import com.fm.kanya.adapter.TagAdapter;
import com.fm.kanya.message.EventMessage;
import com.google.gson.reflect.TypeToken;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.common.utils.AppReadFiled;
import com.renlemex.common.widget.CommonTitleView;
import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.home.HomeChannelBean;
import com.pelsavo.novel.bean.home.HomeChannelTagBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.utils.ReadSettingManager;
import com.pelsavo.novel.utils.StateHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class PreferenceActivity extends BaseAppActivity implements View.OnClickListener {
    @BindView(R.id.preference_top_view)
    public CommonTitleView commonTitleView;
    @BindView(R.id.preference_over_tv)
    public TextView tvOver;
    @BindView(R.id.pianhao_parent_layout)
    public RelativeLayout parentLayout;
    @BindView(R.id.pianhao_main_line)
    public View childline;
    @BindView(R.id.pianhao_parent_layout2)
    public RelativeLayout parentLayout2;
    @BindView(R.id.pianhao_main_line2)
    public View childline2;
    @BindView(R.id.perence_line_lay)
    public RelativeLayout lineLay;
    @BindView(R.id.preference_line_view)
    public View lineView;

    /**
     * Found with findViewById in initView rather than bound, so these stay null until initView has
     * run.
     */
    public TextView commitTv;
    public ImageView manIv;
    public ImageView womanIv;
    public ImageView manCheckIv;
    public ImageView womanCheckIv;
    public RecyclerView manRecycler;
    public RecyclerView womanRecycler;
    /**
     * Each adapter is built over maleTags or femaleTags; addMaleTags and addFemaleTags fill those
     * lists in place and then refresh the adapter with notifyDataSetChanged.
     */
    public TagAdapter maleAdapter;
    public TagAdapter femaleAdapter;
    /**
     * Stays 0 until a group is chosen or restored; buildSelectedTags treats any value other than
     * 1, 0 included, as the second list.
     */
    public int sex = 0;//1:男；2：女
    public ArrayList<HomeChannelBean> maleTags = new ArrayList<>();
    public ArrayList<HomeChannelBean> femaleTags = new ArrayList<>();
    /**
     * Stays 1 on later visits, where a group click only selects and the confirm button does the
     * submitting.
     */
    public int needSetup = 1;//2：首次进入，点击性别直接提交

    /**
     * Filled from the user's stored comma string in loadSelectedTags and read only to pre-mark
     * entries when the tag lists arrive.
     */
    public ArrayList<String> selectedTags = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_preference_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        commonTitleView.setTitle("偏好设置");
        commitTv = findViewById(R.id.home_channel_commit_tv);
        manIv = findViewById(R.id.home_channel_man_iv);
        womanIv = findViewById(R.id.home_channel_commit_wonman_iv);
        manCheckIv = findViewById(R.id.home_channel_man_gou_iv);
        womanCheckIv = findViewById(R.id.home_channel_mwonman_gou_iv);
        manRecycler = findViewById(R.id.home_channel_select_lv);
        womanRecycler = findViewById(R.id.home_channel_select_lv2);
        commitTv.setOnClickListener(this);

        // A value below 1 under the per-user key uid + "pianhao" marks a first visit; it is set to
        // 2 at once, so the next visit takes the normal path even if this one ends without
        // submitting.
        if (AppReadFiled.getInstance().getInt(PreferenceActivity.this, UserInfoHelper.getInstance().getUid(PreferenceActivity.this)
                + "pianhao") < 1) {
            AppReadFiled.getInstance().saveInt(PreferenceActivity.this, UserInfoHelper.getInstance().getUid(PreferenceActivity.this)
                    + "pianhao", 2);//设置过一次
            tvOver.setVisibility(View.VISIBLE);//首次设置 需要显示 完成按钮

            // On a first visit the title bar and its divider are hidden, leaving the finish button
            // as the way out.
            commonTitleView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            needSetup = 2;
        }
        // Four spans in horizontal orientation lay the tags out in four rows that scroll sideways,
        // which is why the indicators below track horizontal scroll.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        manRecycler.setLayoutManager(gridLayoutManager);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 4);
        gridLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        womanRecycler.setLayoutManager(gridLayoutManager2);
        maleAdapter = new TagAdapter(PreferenceActivity.this, maleTags, 1);
        femaleAdapter = new TagAdapter(PreferenceActivity.this, femaleTags, 2);
        manRecycler.setAdapter(maleAdapter);
        womanRecycler.setAdapter(femaleAdapter);
        manIv.setOnClickListener(this);
        womanIv.setOnClickListener(this);
        // Both lists, the indicator row and the confirm button start hidden; a group click reveals
        // them.
        manRecycler.setVisibility(View.GONE);
        womanRecycler.setVisibility(View.GONE);
        lineLay.setVisibility(View.GONE);
        commitTv.setVisibility(View.GONE);//确认按钮
        // Written on every visit, not only the first.
        AppReadFiled.getInstance().saveInt(this, "first_preference_key", 1);

        // Must run before loadChannelTags, because addMaleTags and addFemaleTags compare the
        // fetched tags against selectedTags.
        loadSelectedTags();
        // With the tag feature off no list is fetched, the lists stay empty and the confirm button
        // submits an empty tag string.
        if (StateHelper.isOpenPreferenceTag(this)) {
            showLoading();
            loadChannelTags();
        }

        tvOver.setOnClickListener(this);

        // Moves childline across parentLayout in proportion to how far manRecycler has scrolled.
        manRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int computeHorizontalScrollRange = getManRecycler(PreferenceActivity.this).computeHorizontalScrollRange();
                if (computeHorizontalScrollRange > maxScrollRange) {
                    maxScrollRange = computeHorizontalScrollRange;
                }

                int computeHorizontalScrollOffset = getManRecycler(PreferenceActivity.this).computeHorizontalScrollOffset();
                int computeHorizontalScrollExtent = getManRecycler(PreferenceActivity.this).computeHorizontalScrollExtent();
                // Fraction of the list scrolled, measured against this list's range minus the visible
                // extent. For example, range 2000, extent 800 and offset 600 give 0.5, so with a
                // 300px track and a 60px bar the bar moves 120px.
                float jindu = computeHorizontalScrollRange > computeHorizontalScrollExtent ? (float) (computeHorizontalScrollOffset * 1.0 / (computeHorizontalScrollRange - computeHorizontalScrollExtent)) : 0f;

                float maxmoveX = (float) (parentLayout.getWidth() - childline.getWidth());
                childline.setTranslationX(maxmoveX * jindu);
            }
        });

        // Mirror of the listener above for womanRecycler, driving childline2 inside parentLayout2.
        womanRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int computeHorizontalScrollRange = getWomanRecycler(PreferenceActivity.this).computeHorizontalScrollRange();
                if (computeHorizontalScrollRange > maxScrollRange) {
                    maxScrollRange = computeHorizontalScrollRange;
                }

                int computeHorizontalScrollOffset = getWomanRecycler(PreferenceActivity.this).computeHorizontalScrollOffset();
                int computeHorizontalScrollExtent = getWomanRecycler(PreferenceActivity.this).computeHorizontalScrollExtent();
                // Same ratio as the male list, computed with this list's own scroll range.
                float jindu = computeHorizontalScrollRange > computeHorizontalScrollExtent ? (float) (computeHorizontalScrollOffset * 1.0 / (computeHorizontalScrollRange - computeHorizontalScrollExtent)) : 0f;

                float maxmoveX = (float) (parentLayout2.getWidth() - childline2.getWidth());
                childline2.setTranslationX(maxmoveX * jindu);

            }
        });
        //该位置默认选中处理
        if (QqjInitInfoHelper.getInstance().getPreference(PreferenceActivity.this) == 1) {
            // Replaying the click reuses onClick to show the stored group's list. sex is still 0
            // at that point, so onClick makes commitTv visible and the line after this block hides
            // it again, leaving the confirm button for when the user switches group. On a first
            // visit no click is replayed, since it would submit at once.
            if (needSetup == 1) {
                manIv.callOnClick();
            }
            commitTv.setVisibility(View.GONE);
            // Set here as well so that a first visit, which replays no click, still carries the
            // stored group into buildSelectedTags.
            sex = 1;
        } else if (QqjInitInfoHelper.getInstance().getPreference(PreferenceActivity.this) == 2) {
            if (needSetup == 1) {
                womanIv.callOnClick();
            }
            commitTv.setVisibility(View.GONE);
            sex = 2;
        }


    }

    /**
     * Splits the stored string on commas, so "a,b" adds "a" and "b". It appends without clearing,
     * and null user info or an empty string leaves the list unchanged.
     */
    private void loadSelectedTags() {
        UserInfoBean userInfoBean = UserInfoHelper.getInstance().getInfoBean(this);
        if (userInfoBean != null) {
            String channelTags = userInfoBean.getTags();
            if (!TextUtils.isEmpty(channelTags)) {
                String[] tags = channelTags.split(",");
                if (tags != null) {
                    for (int m = 0; m < tags.length; m++) {
                        selectedTags.add(tags[m]);
                    }
                }
            }
        }
    }

    /**
     * 提交偏好
     */
    private void submitPreference() {
        // Paired with dismissLoadDialog in complete().
        showLoadDialog("提交中...");
        HashMap<String, String> params = new HashMap();
        // tag is the comma-joined selection from the current group's list and may be empty;
        // attribution is sex as a decimal string.
        params.put("tag", buildSelectedTags());
        params.put("attribution", sex + "");
        HttpCall.create().get(
                params,
                HttpContents.BASE_URL,
                HttpContents.SET_CHANNEL_URL,
                new TypeToken<ComBaseBean>() {
                },
                new HttpCallLinster<ComBaseBean>() {

                    @Override
                    public void complete() {
                        dismissLoadDialog();
                    }

                    @Override
                    public void success(ComBaseBean obj) {
                        MyApplication.getInstance().showToast("设置成功");
                        // Only a logged-in user's stored info gets the new attribution.
                        if (UserInfoHelper.getInstance().isLogin(PreferenceActivity.this)) {
                            UserInfoBean userInfoBean = UserInfoHelper.getInstance().getInfoBean(PreferenceActivity.this);
                            userInfoBean.setAttribution(getSex(PreferenceActivity.this));
                            UserInfoHelper.getInstance().saveInfoObj(PreferenceActivity.this, userInfoBean);
                        }
                        EventBus.getDefault().post(new MainEvent(10));

                        ReadSettingManager mSettingData = ReadSettingManager.getInstance();
                        // Any sex other than 1 takes the else branch, giving page style 6 and
                        // channel type 2. The page style changes only when ReadStyleHelper allows
                        // it.
                        if (getSex(PreferenceActivity.this) == 1) {
                            if (ReadStyleHelper.canAutoSetPageStyle(PreferenceActivity.this)) {
                                mSettingData.setPageStyle(0);
                            }
                            EventBus.getDefault().post(new ChannelEvent("homechanneltype1", new Object()));
                        } else {
                            if (ReadStyleHelper.canAutoSetPageStyle(PreferenceActivity.this)) {
                                mSettingData.setPageStyle(6);
                            }
                            EventBus.getDefault().post(new ChannelEvent("homechanneltype2", new Object()));
                        }

                        // Group and tags are saved under keys prefixed with the uid, so each user
                        // keeps a separate copy.
                        AppReadFiled.getInstance().saveInt(PreferenceActivity.this, UserInfoHelper.getInstance().getUid(PreferenceActivity.this) + "yukepianhao", getSex(PreferenceActivity.this));
                        AppReadFiled.getInstance().saveString(PreferenceActivity.this, UserInfoHelper.getInstance().getUid(PreferenceActivity.this) + "yukepianhaotags", getSelectedTags(PreferenceActivity.this));
                        PreferenceActivity.this.finish();
                        EventBus.getDefault().post(new EventMessage("select_sex_type"));
                    }

                    @Override
                    public void errorMsg(String errorMsg) {
                        MyApplication.getInstance().showToast(errorMsg);
                    }
                });
    }

    /**
     * 加载频道标签
     */
    private void loadChannelTags() {
        HttpCall.create().get(
                new HashMap<>(),
                HttpContents.BASE_URL,
                HttpContents.HOME_CHANNEL_LIST_URL,
                new TypeToken<ComBaseBean<HomeChannelTagBean>>() {
                },
                new HttpCallLinster<ComBaseBean<HomeChannelTagBean>>() {

                    @Override
                    public void complete() {
                        hideLoading();
                    }

                    @Override
                    public void success(ComBaseBean<HomeChannelTagBean> obj) {
                        // A null data or tag object leaves both lists empty and shows no message.
                        HomeChannelTagBean homeChannelBean = obj.getData();
                        if (homeChannelBean != null) {
                            HomeChannelTagBean.ChannelTagBean tagBean = homeChannelBean.getTag();
                            if (tagBean != null) {
                                addMaleTags(tagBean.getAttr_1());
                                addFemaleTags(tagBean.getAttr_2());
                            }
                        }
                    }

                    @Override
                    public void errorMsg(String errorMsg) {
                        MyApplication.getInstance().showToast(errorMsg);
                    }
                });
    }

    /**
     * Joins the val of each selected entry in the current group's list with commas, in list order.
     * With entries A (selected), B and C (selected) the result is "A,C"; with none selected it is
     * empty. sex 1 reads maleTags and any other value reads femaleTags.
     */
    private String buildSelectedTags() {
        String selectTags = "";
        if (sex == 1) {
            for (int i = 0; i < maleTags.size(); i++) {
                if (maleTags.get(i).isIselectTag()) {
                    if (TextUtils.isEmpty(selectTags)) {
                        selectTags = maleTags.get(i).getVal();
                    } else {
                        selectTags = selectTags + "," + maleTags.get(i).getVal();
                    }
                }
            }
        } else {
            for (int i = 0; i < femaleTags.size(); i++) {
                if (femaleTags.get(i).isIselectTag()) {
                    if (TextUtils.isEmpty(selectTags)) {
                        selectTags = femaleTags.get(i).getVal();
                    } else {
                        selectTags = selectTags + "," + femaleTags.get(i).getVal();
                    }
                }
            }
        }

        return selectTags;
    }

    private void addMaleTags(ArrayList<String> tags) {
        // Fills only once: while the list has entries a later response is ignored, so no
        // duplicates are added.
        if (maleTags.size() > 0) {
            return;
        }

        for (int i = 0; i < tags.size(); i++) {
            HomeChannelBean homeChannelBean = new HomeChannelBean();
            homeChannelBean.setVal(tags.get(i));
            // Saved tags are pre-marked only when the stored preference is 1, so they are never
            // marked in the other group's list.
            if (QqjInitInfoHelper.getInstance().getPreference(this) == 1) {
                for (int m = 0; m < selectedTags.size(); m++) {
                    if (tags.get(i).equals(selectedTags.get(m))) {
                        homeChannelBean.setIselectTag(true);
                    }
                }
            }
            maleTags.add(homeChannelBean);
        }
        maleAdapter.notifyDataSetChanged();
    }


    /**
     * Same as addMaleTags but for femaleTags, pre-marking only when the stored preference is 2.
     */
    private void addFemaleTags(ArrayList<String> tags) {
        if (femaleTags.size() > 0) {
            return;
        }

        for (int i = 0; i < tags.size(); i++) {
            HomeChannelBean homeChannelBean = new HomeChannelBean();
            homeChannelBean.setVal(tags.get(i));
            if (QqjInitInfoHelper.getInstance().getPreference(this) == 2) {
                for (int m = 0; m < selectedTags.size(); m++) {
                    if (tags.get(i).equals(selectedTags.get(m))) {
                        homeChannelBean.setIselectTag(true);
                    }
                }
            }
            femaleTags.add(homeChannelBean);
        }
        femaleAdapter.notifyDataSetChanged();
    }

    @Override
    public Class getActivityClass() {
        return PreferenceActivity.class;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_channel_commit_tv) {//完成按钮
            // An empty selection is refused only while the tag feature is on; with it off the
            // submit goes ahead with no tags.
            if (TextUtils.isEmpty(buildSelectedTags()) && StateHelper.isOpenPreferenceTag(PreferenceActivity.this)) {
                MyApplication.getInstance().showToast("请选择频道标签");
            } else {
                submitPreference();
            }

        } else if (v.getId() == R.id.home_channel_man_iv) {
            //点击男生偏好
            if (needSetup == 2) {
                // On a first visit the click itself submits, skipping both the confirm button and
                // the empty-tag check.
                sex = 1;
                submitPreference();
            } else {
                // The confirm button appears only when the group changes; clicking the group
                // already chosen leaves its visibility as it is.
                if (sex != 1) {
                    commitTv.setVisibility(View.VISIBLE);
                }
                sex = 1;
                manCheckIv.setImageResource(R.mipmap.icon_home_preference_male_select);
                womanCheckIv.setImageResource(R.mipmap.iconi_home_preference_notselected);
                // With the tag feature on, the chosen group's list and indicator are shown and the
                // other group's are hidden.
                if (StateHelper.isOpenPreferenceTag(PreferenceActivity.this)) {
                    lineLay.setVisibility(View.VISIBLE);
                    manRecycler.setVisibility(View.VISIBLE);
                    womanRecycler.setVisibility(View.GONE);
                    parentLayout.setVisibility(View.VISIBLE);
                    parentLayout2.setVisibility(View.GONE);

                    childline.setVisibility(View.VISIBLE);
                    childline2.setVisibility(View.GONE);
                }

            }
        } else if (v.getId() == R.id.home_channel_commit_wonman_iv) {//点击女生偏好
            if (needSetup == 2) {
                sex = 2;
                submitPreference();
            } else {

                if (sex != 2) {
                    commitTv.setVisibility(View.VISIBLE);
                }
                sex = 2;
                womanCheckIv.setImageResource(R.mipmap.icon_home_preference_female_select);
                manCheckIv.setImageResource(R.mipmap.iconi_home_preference_notselected);
                if (StateHelper.isOpenPreferenceTag(PreferenceActivity.this)) {
                    lineLay.setVisibility(View.VISIBLE);
                    womanRecycler.setVisibility(View.VISIBLE);
                    manRecycler.setVisibility(View.GONE);
                    parentLayout2.setVisibility(View.VISIBLE);
                    parentLayout.setVisibility(View.GONE);

                    childline2.setVisibility(View.VISIBLE);
                    childline.setVisibility(View.GONE);
                }
            }
        } else if (R.id.preference_over_tv == v.getId()) {
            // Leaves without submitting; the first-visit flag was already saved in initView.
            this.finish();
        }
    }

    /**
     * Static pass-throughs to instance fields and methods. The scroll and network listeners above
     * read state through getManRecycler, getWomanRecycler, getSex and getSelectedTags.
     */
    public static RecyclerView getManRecycler(PreferenceActivity preferenceActivity) {
        return preferenceActivity.manRecycler;
    }

    public static RecyclerView getWomanRecycler(PreferenceActivity preferenceActivity) {
        return preferenceActivity.womanRecycler;
    }

    public static int getSex(PreferenceActivity preferenceActivity) {
        return preferenceActivity.sex;
    }

    public static String getSelectedTags(PreferenceActivity preferenceActivity) {
        return preferenceActivity.buildSelectedTags();
    }

    /**
     * Delegates to addMaleTags, so its fill-once rule still holds.
     */
    public static void addMaleTagsTo(PreferenceActivity preferenceActivity, ArrayList<String> tags) {
        preferenceActivity.addMaleTags(tags);
    }

    public static void addFemaleTagsTo(PreferenceActivity preferenceActivity, ArrayList<String> tags) {
        preferenceActivity.addFemaleTags(tags);
    }

    /**
     * Widest horizontal scroll range seen so far across both tag lists. It only ever grows.
     */
    public int maxScrollRange = 0;
}
