/*
 * Shows a web page in a WebView and picks the title bar, the status bar look and sometimes the URL
 * itself from the "type" and "url" intent extras. initView registers with EventBus, finds the
 * views, styles the page and then loads it. A WebViewCallback lets the page close the activity,
 * restyle the bars, report shares and ask for text downloads. EventBus traffic runs both ways:
 * login, refresh and NotifyEvent messages are pushed into the page through notifyH5, and ad SDK
 * download progress becomes progress (type 6) and install-status (type 5) notifications. Packages
 * whose download finished are kept so their status is sent again on every resume.
 */
package com.renlemex.welfare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.message.EventMessage;
import com.fm.kanya.net.ApiEndpoints;
import com.fm.kanya.notify.NotifyEvent;
import com.fm.kanya.permission.PermissionCallback;
import com.fm.kanya.permission.PermissionManager;
import com.fm.kanya.permission.Permissions;
import com.fm.kanya.share.ShareManager;
import com.fm.kanya.statusbar.StatusBarUtils;
import com.fm.kanya.util.DeviceUtils;
import com.fm.kanya.util.LogUtils;
import com.fm.kanya.webview.WebViewCallback;
import com.fm.kanya.wxsupport.AdConfigHelper;
import com.fm.kanya.wxsupport.WxBindHelper;
import com.renlemex.ad.bean.TheData;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.utils.EventApiUtils;
import com.renlemex.common.widget.CommonTitleView;
import com.renlemex.welfare.R;
import com.renlemex.welfare.widget.QqjWelfareWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/qqjwelfare/web")
public class QqjWelfareWebViewAppActivity extends BaseAppActivity {

    public CommonTitleView titleView;
    public QqjWelfareWebView webView;
    public View titleDivider;
    public ProgressBar progressBar;
    /**
     * setupPageByType reassigns this field and pageType straight from the intent extras, so any
     * value they held before that call is not what the page uses.
     */
    @Autowired(name = "url")
    public String targetUrl;
    @Autowired(name = "type")
    public int pageType = -1;
    /**
     * Names of packages whose download reached 100. Entries are never removed, and a package
     * reported complete twice appears twice.
     */
    public ArrayList<String> downloadedPackages = new ArrayList<>();

    /**
     * Starts this activity with the two extras that setupPageByType reads. For types 1 and 2 the
     * url passed here is replaced.
     */
    public static void launch(Context context, int type, String url) {
        Intent intent = new Intent(context, QqjWelfareWebViewAppActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qqj_welfare_activity_webview_layout;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. Without it, mainEvent, onQqjBaseEvent and
        // qqjAdSdkCallbackEvent receive nothing.
        EventBus.getDefault().register(this);
        // Share support is set up only on a special device or when this is not the app's first
        // start.
        if (DeviceUtils.isSpecialDevice(this) || !QqjInitInfoHelper.isFirstStartApp(this)) {
            ShareManager.getInstance().init(this);
        }

        // Order matters: setupPageByType uses the views found here and may replace targetUrl,
        // which loadUrl then loads.
        findViews();
        setupPageByType();
        loadUrl(targetUrl);
    }

    private void setupPageByType() {

        // A missing type reads as 0, which falls to the final else branch: no title, no divider
        // and a transparent status bar.
        pageType = getIntent().getIntExtra("type", 0);
        targetUrl = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(targetUrl)) {
            LogUtils.log(targetUrl);
        }

        // Types 1 and 2 ignore the passed url and load the agreement pages instead. Every other
        // type keeps the caller's url.
        if (pageType == 1) {
            titleView.setTitle("用户协议");
            targetUrl = QqjInitInfoHelper.getInstance().getUserAgreementUrl(this);
        } else if (pageType == 2) {
            titleView.setTitle("隐私政策");
            targetUrl = QqjInitInfoHelper.getInstance().getPrivacyAgreementUrl(this);
        } else if (pageType == 3) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitle("联系客服");
        } else if (pageType == 4) {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
            StatusBarUtils.setStatusBarTransparent(this);
        } else if (pageType == 5) {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
            StatusBarUtils.setStatusBarTransparent(this);
        } else if (pageType == 6) {
            // Types 6 and 7 only show the title bar. Its text arrives later through
            // onReceivedTitle.
            titleView.setVisibility(View.VISIBLE);
        } else if (pageType == 7) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
            StatusBarUtils.setStatusBarTransparent(this);
        }

        // These URL rules run after the type rules and override them. For example, type 3 with a
        // URL under the H5 base plus "/h5/" ends with the title hidden.
        if (!TextUtils.isEmpty(targetUrl)) {
            if (targetUrl.contains(QqjInitInfoHelper.getInstance().getH5BaseUrl(this) + "/h5/")) {
                titleView.setVisibility(View.GONE);
                titleDivider.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(targetUrl)) {
            // This check runs last, so the binding page shows its title bar even if the previous
            // check hid it. The divider is not shown again.
            if (targetUrl.contains(ApiEndpoints.bindingMobilePagePath)){
                StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.ffffff));
                StatusBarUtils.setDarkStatusBarIcons(this);
                titleView.setTitle("绑定手机");
                titleView.setVisibility(View.VISIBLE);
            }
        }

        try {
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        titleView = findViewById(R.id.view_title_qqj_welfare);
        webView = findViewById(R.id.webView_qqj_welfare);
        titleDivider = findViewById(R.id.view_line_qqj_welfare);
        progressBar = findViewById(R.id.progressbar_qqj_welfare);
    }

    private void loadUrl(String url) {
        // The progress bar is reset and the callback installed before loadMyUrl, so the first
        // progress and title events are handled.
        initWebView();
        webView.setWebViewCallBack(new WebViewCallback() {
            @Override
            public void onClose() {
                closePage();
            }

            @Override
            public void onProgressChanged(int status) {
                if (progressBar != null) {
                    progressBar.setProgress(status);
                    // Once hidden at 100, the bar only reappears through initWebView, so later
                    // page navigations show no progress.
                    if (status == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void setTitleVisibility(int statusBarVisibility) {
                LogUtils.log("===setTitleVisibility===type==" + statusBarVisibility);
                // A value of 1 shows the title bar over a white status bar with dark icons. Any
                // other value hides it over a transparent bar. The divider is left unchanged
                // either way.
                if (statusBarVisibility == 1) {
                    StatusBarUtils.setStatusBarColor(QqjWelfareWebViewAppActivity.this, getResources().getColor(R.color.ffffff));
                    StatusBarUtils.setDarkStatusBarIcons(QqjWelfareWebViewAppActivity.this);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                    StatusBarUtils.setStatusBarTransparent(QqjWelfareWebViewAppActivity.this);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                if (titleView != null) {
                    // On the phone-binding page the fixed title is kept. On any other page, the
                    // page's own title replaces whatever setupPageByType set.
                    if (TextUtils.isEmpty(targetUrl) || !targetUrl.contains(ApiEndpoints.bindingMobilePagePath)) {
                        titleView.setTitle(title);
                    }
                }
            }

            @Override
            public void onShareEvent(int type, String title, String desc, String link) {
                 // The page's link is passed as reportEvent's from argument.
                 reportEvent(type,title,desc,link);
            }

            @Override
            public void setStatusBarStyle(int type) {
                // A value of 1 gives light status bar icons; any other value gives dark icons.
                if (type == 1) {
                    StatusBarUtils.setLightStatusBarIcons(QqjWelfareWebViewAppActivity.this);
                } else {
                    StatusBarUtils.setDarkStatusBarIcons(QqjWelfareWebViewAppActivity.this);
                }
            }

            @Override
            public void onLoadTxt(final String name, final String url) {
                // The storage permission request is made from the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String[] permissionStr = Permissions.Group.STORAGE;
                        PermissionManager.with(QqjWelfareWebViewAppActivity.this).permission(permissionStr).request(new PermissionCallback() {
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtils.getInstance().show(QqjWelfareWebViewAppActivity.this, "获取权限失败");
                            }

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {

                                // Only a full grant posts a load_txt EventMessage carrying url and
                                // name. A partial grant shows the same failure toast as a denial.
                                if (all) {
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("url", url);
                                    hashMap.put("name", name);
                                    EventBus.getDefault().post(new EventMessage("load_txt", hashMap));
                                } else {
                                    ToastUtils.getInstance().show(QqjWelfareWebViewAppActivity.this, "获取权限失败");
                                }
                            }
                        });
                    }
                });
            }
        });
        webView.loadMyUrl(url);
    }

    private void initWebView() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // A fixed text zoom of 100 keeps page text at its designed size whatever the system font
        // scale.
        webView.getSettings().setTextZoom(100);
    }

    private void closePage() {
        finish();
    }

    @Override
    public Class getActivityClass() {
        return QqjWelfareWebViewAppActivity.class;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(NotifyEvent event) {

        if (event != null) {
            // Every NotifyEvent except type 7 goes to the page with its type and data. This
            // includes the type 5 status events this activity posts itself in onResume and
            // qqjAdSdkCallbackEvent.
            if (event.getType() != 7) {
                webView.notifyH5(event.getType(), event.getData());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the web view after the default handling.
        webView.setActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // When the loaded URL contains the members path, EventBus subscribers are told the members
        // page was left. This is posted before this activity unregisters.
        if (targetUrl != null) {
            if (targetUrl.contains(ApiEndpoints.membersPagePath)) {
                EventBus.getDefault().post(new EventMessage("welfare_out_vip_page"));
            }
        }

        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first. Only when there is no history does the default back
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQqjBaseEvent(EventMessage msg) {
        if (msg == null) {
            return;
        }

        if ("login_success".equals(msg.type) || "login_guest_success".equals(msg.type) || "guest_register_success".equals(msg.type) || "welfare_refresh".equals(msg.type)) {
            // Any of these four messages sends the page type 1 with the common parameter JSON.
            webView.notifyH5(1, AdConfigHelper.buildCommonParamsJson(this));
        }
        if ("bind_wx".equals(msg.type)){ // 绑定微信
            // The message value is handed to WxBindHelper to fetch the token. This check is
            // independent of the login check above.
            WxBindHelper.getInstance().fetchWxToken(this,msg.value);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Each package gets its own one-element array and its own NotifyEvent 5, so two
            // packages post two events, which mainEvent then passes to the page. An exception
            // stops the remaining packages for this resume.
            for (String pkgName : downloadedPackages) {
                JSONArray statusArray = new JSONArray();
                JSONObject pkgStatusJson = new JSONObject();
                int status = webView.checkPackageStatus(pkgName);
                pkgStatusJson.put("package_name", pkgName);
                pkgStatusJson.put("status", status);
                statusArray.put(pkgStatusJson);


                NotifyEvent event = new NotifyEvent(5);
                event.setData(statusArray.toString());
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void qqjAdSdkCallbackEvent(TheData data) {
        try {
            if (data != null) {
                // Empty payloads are ignored, and so are events other than
                // novel_download_progress_refresh.
                if (TextUtils.isEmpty(data.data)) {
                    return;
                }

                if ("novel_download_progress_refresh".equals(data.event)) {
                    // A payload that is not valid JSON fails here, outside the inner catch, and is
                    // only printed by the outer catch.
                    JSONObject object = new JSONObject(data.data);
                    JSONObject eventObjData = new JSONObject();

                    // Only JSON errors while reading the progress payload are logged
                    try {
                        String eventObjPkgName = object.getString("package_name");
                        int progress = object.getInt("progress");

                        eventObjData.put("package_name", eventObjPkgName);
                        eventObjData.put("progress", progress);

                        // Progress below 100, e.g. 42, reaches the page as type 6 with
                        // {package_name, progress: 42}. Exactly 100 records the package and sends
                        // its install status as type 5 instead.
                        if (progress != 100) {
                            webView.notifyH5(6, eventObjData.toString());
                        } else {
                            downloadedPackages.add(eventObjPkgName);
                            try {
                                JSONArray statusArray = new JSONArray();
                                JSONObject pkgStatusJson = new JSONObject();
                                int status = webView.checkPackageStatus(eventObjPkgName);
                                pkgStatusJson.put("package_name", eventObjPkgName);
                                pkgStatusJson.put("status", status);
                                statusArray.put(pkgStatusJson);


                                NotifyEvent event = new NotifyEvent(5);
                                event.setData(statusArray.toString());
                                EventBus.getDefault().post(event);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String aa = e.toString();
                        LogUtils.log("====ss====" + aa);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportEvent(int eventType, String title, String desc, String from) {
        try {
            // If the invite report throws, the share report is skipped.
            EventApiUtils.reportShareInvite(this, desc, eventType, from);
            ShareManager.getInstance().reportShare(this, eventType, title);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
