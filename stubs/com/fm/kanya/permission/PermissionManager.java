// Replacement for the runtime-permission library the code names com.fm.kanya.permission (not served
// by any registry): asks Android for permissions through a headless fragment and answers through a
// PermissionCallback: onGranted with the granted ones, then onDenied with the refused ones, if any.
package com.fm.kanya.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionManager {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            answer(activity, permissions, missing, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.missing = missing;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
    }

    static void answer(Activity activity, List<String> asked, List<String> denied, PermissionCallback callback) {
        List<String> granted = new ArrayList<>(asked);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String p : denied) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.shouldShowRequestPermissionRationale(p)) {
                    never = true;
                }
            }
            callback.onDenied(denied, never);
        }
    }

    /** Headless fragment that makes the system request and receives its result. */
    public static class RequestFragment extends Fragment {
        List<String> permissions;
        List<String> missing;
        PermissionCallback callback;

        @Override
        public void onAttach(android.content.Context context) {
            super.onAttach(context);
            if (missing != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(missing.toArray(new String[0]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            // An interrupted request answers with empty arrays: then every missing one counts as refused.
            List<String> denied = new ArrayList<>(missing == null ? new ArrayList<>() : missing);
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) denied.remove(names[i]);
            }
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null && activity != null && permissions != null) answer(activity, permissions, denied, callback);
        }
    }
}
