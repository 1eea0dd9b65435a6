package com.renlemex.welfare.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fm.kanya.message.EventMessage;
import com.fm.kanya.reward.IncentiveVideoManager;
import com.fm.kanya.webview.WebViewCallback;
import com.fm.kanya.wxsupport.WxBindHelper;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.renlemex.base.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

/**
 * The H5 pages' WebView (Android's own). The page calls window.android.* (the bridge below), whose
 * calls reach the screen's WebViewCallback on the main thread; the app answers through
 * notifyH5(type, json), which calls the page's notifyH5.
 */
public class QqjWelfareWebView extends WebView {
    public static final int FILE_CHOOSER_REQUEST = 1001;
    private WebViewCallback callback;
    private ValueCallback<Uri[]> fileCallback;

    public QqjWelfareWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (callback != null) callback.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callback != null) callback.onReceivedTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                if (!(getContext() instanceof Activity)) return false;
                fileCallback = filePathCallback;
                ((Activity) getContext()).startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            }
        });
        addJavascriptInterface(new Bridge(), "android");
    }

    /** The page's calls, run on the main thread. */
    public class Bridge {
        @JavascriptInterface
        public void close() {
            post(() -> callback.onClose());
        }

        @JavascriptInterface
        public void setTitleVisibility(int visibility) {
            post(() -> callback.setTitleVisibility(visibility));
        }

        @JavascriptInterface
        public void setStatusBarStyle(int type) {
            post(() -> callback.setStatusBarStyle(type));
        }

        @JavascriptInterface
        public void share(int type, String title, String desc, String link) {
            post(() -> callback.onShareEvent(type, title, desc, link));
        }

        @JavascriptInterface
        public void loadTxt(String name, String url) {
            post(() -> callback.onLoadTxt(name, url));
        }

        @JavascriptInterface
        public void bindWx() {
            post(() -> WxBindHelper.getInstance().sendAuthRequest(getContext()));
        }

        /** The sign-in state for the welfare red dot: 1 not signed in today (dot shown), 0 signed. */
        @JavascriptInterface
        public void setSignType(int type) {
            post(() -> EventBus.getDefault().post(new EventMessage("welfare_sign_type", String.valueOf(type))));
        }

        /** Switches main to a tab (0 home, 1 shelf, 2 classify, 3 mine). */
        @JavascriptInterface
        public void changeTab(int tab) {
            post(() -> EventBus.getDefault().post(new EventMessage("welfare_change_tab", String.valueOf(tab))));
        }

        /** The read tasks changed: the shelf reloads them. */
        @JavascriptInterface
        public void refreshShelf() {
            post(() -> EventBus.getDefault().post(new EventMessage("welfare_refresh_shelf")));
        }

        /** A task's reward video (ad position, reward type, task id); the coins earned are shown. */
        @JavascriptInterface
        public void showRewardVideo(String position, int type, String taskId) {
            post(() -> new IncentiveVideoManager().start((Activity) getContext(), position, type, taskId,
                    new IncentiveVideoManager.RewardListener() {
                        @Override
                        public void onReward(int coin, int cd) {
                            ToastUtils.getInstance().show(getContext(), "获得" + coin + "金币");
                            reload();
                        }

                        @Override
                        public void onError(int code, String message) {
                            ToastUtils.getInstance().show(getContext(), message);
                        }
                    }));
        }

        /** Opens a book's details (the search page's results). */
        @JavascriptInterface
        public void openBook(String bookId) {
            post(() -> IntentUtils.gotoBook(getContext(), bookId, new BookConfig.Builder().setBookId(bookId).build()));
        }
    }

    public void setWebViewCallBack(WebViewCallback callback) {
        this.callback = callback;
    }

    public void loadMyUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    /** Tells the page of an app event: 1 login (common params), 5 package states, 6 download progress. */
    public void notifyH5(int type, String json) {
        evaluateJavascript("javascript:window.notifyH5 && notifyH5(" + type + "," + JSONObject.quote(json) + ")", null);
    }

    /** 1 when the package is installed, else 0. */
    public int checkPackageStatus(String pkg) {
        try {
            getContext().getPackageManager().getPackageInfo(pkg, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Hands a picked file back to the page's file input. */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }

    public void release() {
        removeJavascriptInterface("android");
        stopLoading();
        destroy();
    }
}
