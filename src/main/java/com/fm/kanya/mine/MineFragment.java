/*
 * Drives the profile tab. After a short delay it fills the header from the locally stored user
 * info, then asks the presenter for sign-in, VIP, notice and coupon data, whose results come back
 * through the show… view callbacks. Login state from UserInfoHelper decides nearly every branch,
 * and guarded entries send logged-out users to the login route instead. EventBus events from other
 * screens trigger coupon grants and ad and notice reloads, and this class posts red-dot and
 * coupon-dialog events back out. Registration happens in initView and is undone in onDestroyView,
 * so the two must stay paired.
 */
package com.fm.kanya.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.fm.kanya.R;
import com.fm.kanya.util.ActivityUtils;
import com.fm.kanya.util.AdStatManager;
import com.fm.kanya.util.DeviceUtils;
import com.fm.kanya.adcallback.BannerAdListener;
import com.fm.kanya.callback.UserInfoCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.util.DelayedTask;
import com.fm.kanya.verify2.NetworkUtils2;
import com.fm.kanya.statusbar.StatusBarUtils;
import com.fm.kanya.contract.MineContract;
import com.fm.kanya.dialog.CouponDialog;
import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.message.EventMessage;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.image.ImageManager;
import com.renlemex.base.util.BaseUiUtils;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.bean.QqjMineDataBean;
import com.renlemex.common.bean.UserInfoBean;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renlemex.common.utils.AppReadFiled;
import com.renlemex.mine.api.QqjCheckCouponApi;
import com.renlemex.mine.api.QqjGiveCouponApi;
import com.renlemex.mine.api.QqjNoticeInfoApi;
import com.renlemex.mine.api.QqjSignInfoApi;
import com.renlemex.mine.api.QqjVipInfoApi;
import com.renlemex.mine.precenter.UserPrecenter;
import com.renlemex.mine.ui.activity.QqjMineInfoActivity;
import com.renlemex.mine.widget.QqjMinePriceView;
import com.pelsavo.novel.customview.KanyaMineItemView;

import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(UserPrecenter.class)
public class MineFragment extends MvpFragment<MineContract.View2, UserPrecenter> implements MineContract.View2, View.OnClickListener {
    public ImageView avatarView;
    public TextView typeView;
    public TextView nameView;
    public LinearLayout topLayout;
    public KanyaMineItemView commonItemView, otherItemView;
    public FrameLayout adContainer, infoLayout;
    public CouponDialog couponDialog;
    /**
     * True while a banner request is in flight; loadBannerAd refuses to start another until a
     * load, close or error callback clears it.
     */
    public boolean adShowing = false;
    /**
     * showGiveCouponResult forwards a grant result only while this is true; it starts true and the
     * give-coupon event sets it again.
     */
    public boolean giveCouponPending = true;
    /**
     * Lets onResume skip its refresh until the first resume or setupPage has passed, so the
     * delayed setup and the first resume do not both load the same data.
     */
    public boolean firstResume = true;

    public QqjMineDataBean bean;

    public DelayedTask delayedTask = new DelayedTask();

    @Override
    public int getLayoutId() {
        return R.layout.kanya_mine_fragment_layout;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView; greenrobot EventBus throws if the same
        // subscriber is registered twice, so a recreated view would fail without this unregister.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public Class getFragmentClass() {
        return MineFragment.class;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        initViews();
        // Pushes the header below the status bar: the bar height in pixels plus 8 dp converted to
        // pixels as top padding.
        topLayout.setPadding(0, BaseUiUtils.getBarHeight((Activity) mContext) + BaseUiUtils.dpToPx(mContext, 8), 0, 0);
        // setupPage runs through DelayedTask with an 800 ms delay instead of at once; by then the
        // fragment may be detached, which is why setupPage first checks getActivity().
        delayedTask.setDelay(800L).setTask(() -> setupPage()).start();
    }

    private void setupPage() {
        if (getActivity() == null) return;
        StatusBarUtils.setStatusBarMode(getActivity(), false);
        refreshUserInfo();
        firstResume = false; // the pager resumes this page first when its tab is chosen: a later resume refreshes
        infoLayout.setOnClickListener(this);
        findView(R.id.qqj_mine_view_vip).setOnClickListener(this);
        // Check for new coupons at most once a day
        if (NetworkUtils2.canCheckCoupon(getContext())) {
            // The last check time is stored per user, under the uid followed by "postchectcoun",
            // so each account gets its own daily allowance; -1 is treated as no record yet.
            long time = AppReadFiled.getInstance().getLong(getContext(), getUid() + "postchectcoun");
            // 24*60*60*1000 is 86,400,000 ms: a check stored at time T blocks further requests
            // until T + 86,400,000.
            if (time == -1 || (System.currentTimeMillis() - time) >= (24 * 60 * 60 * 1000)) {
                getPresenter().loadCouponInfo();
                // The time is saved as soon as the request is sent, not when it succeeds, so a
                // failed request still uses up that day's check.
                AppReadFiled.getInstance().saveLong(getContext(), getUid() + "postchectcoun", System.currentTimeMillis());
            }
        }
    }

    private String getUid() {
        return UserInfoHelper.getInstance().getUid(getApplicationContext());
    }

    private void initViews() {
        avatarView = (ImageView) findView(R.id.iv_mine);
        typeView = (TextView) findView(R.id.tv_type_mine);
        nameView = (TextView) findView(R.id.qqj_mine_tv_name);
        topLayout = (LinearLayout) findView(R.id.top_v_mine);

        commonItemView = (KanyaMineItemView) findView(R.id.view_mine_item_kanya1);
        otherItemView = (KanyaMineItemView) findView(R.id.view_mine_item_kanya2);
        // Devices flagged by DeviceUtils.isSpecialDevice get a solid header background color
        // instead of the layout's default.
        if (DeviceUtils.isSpecialDevice(getContext())) {
            topLayout.setBackgroundColor(getResources().getColor(R.color.c0301f));
        }
        commonItemView.addCommonlyUsed();
        otherItemView.addOther();
        adContainer = (FrameLayout) findView(R.id.qqj_mine_ad_lay);
        infoLayout = (FrameLayout) findView(R.id.qqj_mine_lay_info);
    }

    /**
     * Each entry is guarded by checkLoginOrJump, so a logged-out tap opens the login route and the
     * target page is never started.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qqj_mine_view_price) {
            if (checkLoginOrJump()) {
                RouteHelper.jumpWeb(getContext(), RouteHelper.WebPageType.MY_INCOME);
            }
        } else if (v.getId() == R.id.qqj_mine_view_vip) {
            //会员中心
            if (checkLoginOrJump()) {
                RouteHelper.jumpWeb(getContext(), RouteHelper.WebPageType.MEMBERS);
            }
        } else if (v.getId() == R.id.qqj_mine_tv_login || v.getId() == R.id.qqj_mine_lay_info) {
            if (checkLoginOrJump()) {
                Intent intent = new Intent(getActivity(), QqjMineInfoActivity.class);
                startActivity(intent);
            }
        }
    }

    private boolean isLoggedIn() {
        return UserInfoHelper.getInstance().isLogin(getApplicationContext());
    }

    /**
     * Reads the login state once; when false it also routes to "/qqjlogin/login", so callers only
     * need to act on true.
     */
    private boolean checkLoginOrJump() {
        boolean isLogin = isLoggedIn();
        if (!isLogin) {
            RouteHelper.jumpPage("/qqjlogin/login");
        }
        return isLogin;
    }

    private boolean isGameSwitchOn() {
        return QqjInitInfoHelper.getInstance().getGameSw(mContext) == 1 ||
                QqjInitInfoHelper.getInstance().getGameSw(mContext) == 3;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQqjBaseEvent(EventMessage event) {
        if (event == null) return;
        if ("mine_give_coupon_post".equals(event.type)) {
            if (isLoggedIn()) {
                // Re-arms the flag so the grant result that comes back through
                // showGiveCouponResult is forwarded.
                giveCouponPending = true;
                getPresenter().giveCoupon();
            }
        } else if ("mine_refresh_ad".equals(event.type)) {
            // loadBannerAd ignores this while an earlier request is still pending.
            loadBannerAd();
            getPresenter().loadNoticeInfo();
        } else if ("mine_have_scroll_home".equals(event.type)) {
            getPresenter().loadCouponInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume; later resumes, such as returning from the login or info
        // page, reread the stored user and then refetch it from the server.
        if (!firstResume) {
            refreshUserInfo();
            if (isLoggedIn()) { // gold and cash change elsewhere (welfare tasks): the server's amounts
                QqjApiHelper.getInstance().getUserInfo(getContext(), new UserInfoCallback() {
                    @Override
                    public void onSuccess() {
                        // The callback can arrive after the fragment is detached, so getContext()
                        // is checked before touching views; on error the values drawn from local
                        // data stay.
                        if (getContext() != null) ((QqjMinePriceView) findView(R.id.qqj_mine_view_price))
                                .bindUserInfo(UserInfoHelper.getInstance().getInfoBean(getContext()));
                    }

                    @Override
                    public void onError(String errMsg) {
                    }
                });
            }
        }
        firstResume = false;
    }

    /**
     * Draws the header from the cached UserInfoBean; with no cached bean, or a null avatarView, it
     * returns before the presenter loads at the end.
     */
    private void refreshUserInfo() {
        UserInfoBean userInfo = UserInfoHelper.getInstance().getInfoBean(getContext());
        if (userInfo == null) return;
        // The cached type is applied first; showVipInfo may overwrite it later with the server's
        // VIP state.
        setUserType(userInfo.getType());
        if (isLoggedIn()) {
            String avatar = userInfo.getAvatar();
            String name = userInfo.getNick_name();
            if (avatarView == null) {
                return;
            }
            if (!TextUtils.isEmpty(avatar)) {
                ImageManager.loadCircleImage(mContext, avatar, avatarView, 0, 0);
            } else {
                // With no avatar URL, sex picks the placeholder: 0 the default image, 1 the male
                // one, any other value the female one.
                if (userInfo.getSex() == 0) {
                    avatarView.setImageResource(R.mipmap.qqj_mine_headportrait_default);
                } else if (userInfo.getSex() == 1) {
                    avatarView.setImageResource(R.mipmap.qqj_mine_headportrait_male);
                } else {
                    avatarView.setImageResource(R.mipmap.qqj_mine_headportrait_female);
                }
            }
            nameView.setText(name);
            ((QqjMinePriceView) findView(R.id.qqj_mine_view_price)).bindUserInfo(userInfo);
            // A coupon dialog from an earlier check is closed when the logged-in header is
            // redrawn; a failing dismiss is only printed.
            try {
                if (couponDialog != null)
                    couponDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (NetworkUtils2.canGiveCoupon(getContext())) {
                getPresenter().giveCoupon();
                // Clears the stored "giveCoupontag" value after asking the presenter to grant a
                // coupon.
                AppReadFiled.getInstance().saveString(getContext(), "giveCoupontag", "");
            }
        } else {
            // Logged out: a circle-cropped default avatar and a reset price view replace any
            // earlier account's data.
            Glide.with(getActivity()).load(R.mipmap.qqj_mine_headportrait_default).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);
            nameView.setText("");
            ((QqjMinePriceView) findView(R.id.qqj_mine_view_price)).resetValues();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getNick_name())) {
                nameView.setText(userInfo.getNick_name());
            }
        }
        // Sign-in status is requested only for logged-in users; VIP and notice info are requested
        // either way.
        if (getPresenter() != null) {
            if (UserInfoHelper.getInstance().isLogin(getContext()))
                getPresenter().loadSignInfo();
            getPresenter().loadVipInfo();
            getPresenter().loadNoticeInfo();
        }
    }

    private void loadBannerAd() {
        // "21" is the banner's position key, used for both the open check and the ad config; when
        // ads are off for it the flag is cleared so a later call is not blocked.
        if (!com.fm.kanya.util.AdConfigLoader.isAdOpen(mContext, "21")) {
            adShowing = false;
            return;
        }
        if (adShowing) return;
        adShowing = true;
        // The banner spans the screen width at a 6:1 ratio, e.g. 1080 px wide gives 180 px high.
        int adWidth = (int) BaseUiUtils.getInstance(getContext()).displayMetricsWidth;
        int adHeight = adWidth / 6;
        QqjAdConf qqjAdConf = new QqjAdConf.Builder()
                .setPosition("21")
                .setAdSize(adWidth, adHeight)
                .setColor(getResources().getColor(R.color.c2b3138),
                        getResources().getColor(R.color.c989fa6),
                        getResources().getColor(R.color.ffffff))
                .setDataMap(com.fm.kanya.util.AdConfigLoader.getAdParams("", ""))
                .build();
        com.renlemex.ad.QqjAdSdk.showBannerAd(qqjAdConf, getActivity(), new BannerAdListener() {
            @Override
            public void onAdLoaded(View view) {
                // Every outcome (loaded, closed, error) clears the flag so the next refresh event
                // can request again.
                adShowing = false;
                if (view != null && adContainer != null) {
                    adContainer.removeAllViews();
                    // A View can have only one parent, so the ad view is detached from any earlier
                    // container before it is added here.
                    ActivityUtils.detachFromParent(view);
                    adContainer.addView(view);
                }
            }

            @Override
            public void onClose() {
                adShowing = false;
                // Removal is posted so the view change happens on the UI thread whatever thread
                // the SDK calls onClose on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onRequest() {
            }

            @Override
            public void onShow() {
                // Each shown banner is counted in AdStatManager.
                AdStatManager.getInstance().onAdShown();
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onError(int i, String s) {
                adShowing = false;
            }
        });
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
    }

    @Override
    public void showVipInfo(QqjVipInfoApi.Data data) {
        if (data != null) {
            // Maps the server flag to the local type: vip 1 gives 2, anything else gives 1.
            setUserType(data.vip == 1 ? 2 : 1);
        }
    }

    /**
     * When logged in, the type is written into the cached UserInfoBean and saved, so later reads
     * of the cache see it; 2 stays 2 and any other value becomes 1.
     */
    private void setUserType(int type) {
        if (isLoggedIn()) {
            UserInfoBean userInfo = UserInfoHelper.getInstance().getInfoBean(getContext());
            if (userInfo == null) return;
            if (type == 2) {
                typeView.setText("");
                userInfo.setType(2);
            } else {
                typeView.setText("");
                userInfo.setType(1);
            }
            UserInfoHelper.getInstance().saveInfoObj(getContext(), userInfo);
        } else {
            typeView.setText("");
        }
    }

    @Override
    public void showSignInfo(QqjSignInfoApi.Data data) {
        // Status 1 posts "false" for the welfare red dot; any other status posts "true".
        if (data.status == 1) {
            EventBus.getDefault().post(new EventMessage("mine_is_show_welfare_red", "false"));
        } else {
            EventBus.getDefault().post(new EventMessage("mine_is_show_welfare_red", "true"));
        }
    }

    @Override
    public void showCouponInfo(QqjCheckCouponApi.Data data) {
        // Skipped once the activity is destroyed, since no dialog can be shown on it.
        if (ActivityUtils.isDestroyed(getActivity())) return;
        if (data.hasNewCoupon == 1) {
            // Kept in the field so refreshUserInfo can dismiss it.
            couponDialog = new CouponDialog(getActivity(), R.style.base_dialog);
            couponDialog.setData(data);
            couponDialog.show();
        }
    }

    @Override
    public void showGiveCouponResult(QqjGiveCouponApi.Data data) {
        if (!giveCouponPending || data == null) return;
        if (ActivityUtils.isDestroyed(getActivity())) return;
        // The result is serialized to JSON with Gson and sent as a "mine_give_coupon_dialog"
        // event; the dialog is shown by whichever subscriber handles that type.
        String json = new com.google.gson.GsonBuilder().create().toJson(data);
        EventBus.getDefault().post(new EventMessage("mine_give_coupon_dialog", json));
    }

    @Override
    public void showNoticeInfo(QqjNoticeInfoApi.Data data) {
        if (commonItemView != null) {
            // A positive count shows the red dot at index 0 of the common items and tells other
            // screens to show the tab dot; zero or less hides both.
            if (data.cnt > 0) {
                commonItemView.visibleRed(0);
                EventBus.getDefault().post(new EventMessage("mine_is_show_mine_red", "true"));
            } else {
                commonItemView.goneRed(0);
                EventBus.getDefault().post(new EventMessage("mine_is_show_mine_red", "false"));
            }
        }
    }
}
