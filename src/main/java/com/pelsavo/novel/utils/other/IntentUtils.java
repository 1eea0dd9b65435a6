package com.pelsavo.novel.utils.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.utils.TxtBookUtils;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.pelsavo.novel.utils.adver.interfaces.PushMsgCallBack;
import com.renlemex.common.RouteHelper;

import org.json.JSONObject;

/**
 * The app's navigation: book details, main, welfare, web pages, push/link/ad-click targets and
 * importing an opened .txt file.
 */
public class IntentUtils {

    public static void gotoBook(Context context, String bookId, BookConfig config) {
        // an imported local book has no details on the server: it opens in the reader
        CollBookBean local = BookRepository.getInstance().getCollBook(bookId);
        if (local != null && local.getIsLocal()) {
            ReadActivity.startActivity(context, local, config);
            return;
        }
        ARouter.getInstance().build(RouteHelper.RoutePath.PATH_BOOK_DETAILS)
                .withString("bookid", bookId)
                .withSerializable("configbean", config)
                .navigation(context);
    }

    /** Opens main with what the splash was started with (push extras, an opened file) and closes the splash. */
    public static void goToMainActivity(Activity activity, Intent from) {
        Intent intent = from == null ? new Intent() : new Intent(from);
        intent.setFlags(0);
        intent.setClassName(activity, "com.pelsavo.novel.MainActivity");
        activity.startActivity(intent);
        activity.finish();
    }

    /** A push opens a tab ("open_tag") and/or a book (BookConfig as "json"). */
    public static void dealPushResponse(Activity activity, Intent intent, int pushState, PushMsgCallBack callBack) {
        if (intent == null) return;
        int tag = intent.getIntExtra("open_tag", -1);
        if (tag >= 0 && callBack != null) callBack.callOpenTag(tag);
        String json = intent.getStringExtra(RouteHelper.ParamKey.PARAM_JSON);
        if (!TextUtils.isEmpty(json)) {
            BookConfig config = new Gson().fromJson(json, BookConfig.class);
            if (config != null) gotoBook(activity, config.getBookId(), config);
        }
    }

    /** An outside link: a web address opens in the web page, an opened file is imported. */
    public static void doLinkData(Activity activity, Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getData() == null) return;
        Uri uri = intent.getData();
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            RouteHelper.jumpWebPage(5, uri.toString());
        } else {
            String path = TxtBookUtils.getPath(activity, uri);
            if (path != null) importBook(activity, path);
        }
    }

    public static void importBook(Activity activity, String path) {
        TxtBookUtils.getInstance().importBook(activity, path);
    }

    /**
     * An ad click by its jump_type: 1 a book (jump_url novel://book/ID), 2 a page of the app
     * (jump_url "welfare"), else the installed app (package_name) or the address.
     */
    public static void startAdIntent(Activity activity, String json) {
        try {
            JSONObject data = new JSONObject(json);
            String pkg = data.optString("package_name");
            Intent launch = TextUtils.isEmpty(pkg) ? null : activity.getPackageManager().getLaunchIntentForPackage(pkg);
            String url = data.optString("jump_url");
            if ("1".equals(data.optString("jump_type"))) {
                String bookId = Uri.parse(url).getLastPathSegment();
                gotoBook(activity, bookId, new BookConfig.Builder().setBookId(bookId).build());
            } else if ("2".equals(data.optString("jump_type")) && "welfare".equals(url)) {
                jumpWelfare(activity);
            } else if (launch != null) {
                activity.startActivity(launch);
            } else if (!TextUtils.isEmpty(url)) {
                RouteHelper.jumpWebPage(5, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jumpWelfare(Activity activity) {
        RouteHelper.jumpPage(RouteHelper.RoutePath.PATH_WELFARE_ACTIVITY);
    }

    public static void jumpWeb(Context context, int type) {
        RouteHelper.jumpWeb(context, type);
    }
}
