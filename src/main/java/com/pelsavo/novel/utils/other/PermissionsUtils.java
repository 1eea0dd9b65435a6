package com.pelsavo.novel.utils.other;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.fm.kanya.permission.PermissionCallback;
import com.fm.kanya.permission.PermissionManager;
import com.fm.kanya.permission.Permissions;

import java.util.List;

/**
 * Runtime permission requests of the app screens. The callback gets true only when every asked
 * permission is granted.
 */
public class PermissionsUtils {

    public interface PressionCallBack {
        void call(boolean isPass);
    }

    /**
     * Storage write, asked before scanning for books to import.
     */
    public static void requestStorage(Activity activity, PressionCallBack callBack) {
        request(activity, callBack, Permissions.Group.STORAGE);
    }

    /**
     * 请求 对应版本权限: the phone state, plus storage below Android 10 (from 10 on the app's own
     * files need no storage permission).
     */
    public static void splashPermission(Activity activity, PressionCallBack callBack) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            request(activity, callBack, Manifest.permission.READ_PHONE_STATE,
                    Permissions.Group.STORAGE[0], Permissions.Group.STORAGE[1]);
        } else {
            request(activity, callBack, Manifest.permission.READ_PHONE_STATE);
        }
    }

    private static void request(Activity activity, final PressionCallBack callBack, String... permissions) {
        PermissionManager.with(activity).permission(permissions).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant is followed by onDenied, which answers.
                if (all) {
                    callBack.call(true);
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                callBack.call(false);
            }
        });
    }
}
