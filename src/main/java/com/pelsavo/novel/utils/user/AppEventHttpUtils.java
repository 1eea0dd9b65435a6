/*
 * Sends usage events to the server. Each public method fixes an event_key and passes its type
 * number and values to send. send resolves a context, builds the parameter map (event_key, type,
 * p1, p2, ...) and fires the request without reading the answer. Two helpers join book ids with
 * commas for events that name several books.
 */
package com.pelsavo.novel.utils.user;

import android.content.Context;

import com.fm.kanya.net.ApiEndpoints;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.renlemex.common.api.EventLogApi;
import com.renlemex.common.http.ServerSetting;
import com.renlemex.common.utils.EventApiUtils;
import com.pelsavo.novel.bean.book.CollBookBean;

import java.util.HashMap;
import java.util.List;

/**
 * The app's own analytics: each call sends one event to the server's event/log (errors to
 * event/err), fire and forget. An event is its event_key (which part of the app), the caller's
 * type number and the caller's values as p1, p2, ...
 */
public class AppEventHttpUtils {

    public static void event(int type, String... values) {
        send(null, "app", type, values);
    }

    public static void eventShelf(int type, String... values) {
        send(null, "shelf", type, values);
    }

    public static void eventHome(int type, String... values) {
        send(null, "home", type, values);
    }

    public static void eventAd(int type, String... values) {
        send(null, "ad", type, values);
    }

    /**
     * from goes first as p1 and the caller's values move up by one: eventBook(3, 2, "a") sends
     * type "3", p1 "2", p2 "a".
     */
    public static void eventBook(int type, int from, String... values) {
        String[] all = new String[values.length + 1];
        all[0] = String.valueOf(from);
        System.arraycopy(values, 0, all, 1, values.length);
        send(null, "book", type, all);
    }

    public static void eventListenBook(int type, String... values) {
        send(null, "listen_book", type, values);
    }

    public static void eventClickBtn(int type) {
        send(null, "click_btn", type);
    }

    public static void importBook(int type) {
        send(null, "import_book", type);
    }

    /**
     * The only event sent with the caller's own context; its type is always 1 and the book id
     * becomes p1.
     */
    public static void openBook(Context context, String bookId) {
        send(context, "open_book", 1, bookId);
    }

    /** The books' ids, comma-joined. */
    public static String getCollBookIds(List<CollBookBean> books) {
        StringBuilder ids = new StringBuilder();
        for (CollBookBean book : books) {
            // No comma goes before the first id, so an empty list gives "" and [a, b] gives "a,b".
            ids.append(ids.length() == 0 ? "" : ",").append(book.get_id());
        }
        return ids.toString();
    }

    public static void eventErr(String msg) {
        // The error is dropped when ServerSetting has no context yet.
        Context context = ServerSetting.getContext();
        if (context != null) {
            EventApiUtils.reportError(context, msg);
        }
    }

    /** The books' ids joined with commas, for one exposure event. */
    public static String getBookItemIds(List<BookItemBean> books) {
        StringBuilder ids = new StringBuilder();
        for (BookItemBean book : books) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(book.getId());
        }
        return ids.toString();
    }

    private static void send(Context context, String key, int type, String... values) {
        // The caller's context is used if given, otherwise ServerSetting's; with neither, the
        // event is dropped without notice.
        if (context == null) {
            context = ServerSetting.getContext();
        }
        if (context == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("event_key", key);
        params.put("type", String.valueOf(type));
        // Values become p1, p2, ... in the order given; with no values only event_key and type are
        // sent.
        for (int i = 0; i < values.length; i++) {
            params.put("p" + (i + 1), values[i]);
        }
        EventLogApi api = new EventLogApi<>();
        api.setUrl(ApiEndpoints.eventLogPath);
        // No callback is passed, so nothing reads the server's answer.
        api.request(context, params, null);
    }
}
