// Stand-in for the push SDK's registration-id provider (the code names it com.fm.kanya.push.PushHelper
// and com.fm.kanya.push.DataLoader; no push SDK is served): the id is made once per install and kept
// in SharedPreferences.
package com.fm.kanya.push;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushHelper {

    private static final String PREFS = "push_registration";
    private static final String KEY_ID = "registration_id";

    private PushHelper() {
    }

    public static void getPushId(PushCallback<String> callback) {
        SharedPreferences prefs = application().getSharedPreferences(PREFS, 0);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        callback.onResult(id);
    }

    /** The callers pass no Context; a push SDK finds the running application itself. */
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
