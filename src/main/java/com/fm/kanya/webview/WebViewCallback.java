package com.fm.kanya.webview;

/** What an in-app web page asks of its screen (through QqjWelfareWebView's JS bridge) and how it loads. */
public interface WebViewCallback {
    void onClose();

    void onProgressChanged(int progress);

    void setTitleVisibility(int visibility);

    void onReceivedTitle(String title);

    void onShareEvent(int type, String title, String desc, String link);

    void setStatusBarStyle(int type);

    void onLoadTxt(String name, String url);
}
