package com.fm.kanya.verify4;

import android.view.View;

import com.fm.kanya.listener.AuthPageListener;
import com.fm.kanya.listener.CustomViewOptions;
import com.fm.kanya.verify2.VerifyTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the running login shared with the auth page: its timer, its listener and the custom
 * views to show.
 */
public class AuthSession {

    private static final AuthSession instance = new AuthSession();
    private volatile VerifyTimer loginTimer;
    private volatile AuthPageListener authPageListener;
    private volatile CustomViewOptions.CustomViewWrapper customViewWrapper;

    public static AuthSession getInstance() {
        return instance;
    }

    public VerifyTimer getLoginTimer() {
        return loginTimer;
    }

    public void setLoginTimer(VerifyTimer loginTimer) {
        this.loginTimer = loginTimer;
    }

    public AuthPageListener getAuthPageListener() {
        return authPageListener;
    }

    public void setAuthPageListener(AuthPageListener authPageListener) {
        this.authPageListener = authPageListener;
    }

    public void setCustomViewWrapper(CustomViewOptions.CustomViewWrapper wrapper) {
        this.customViewWrapper = wrapper;
    }

    public List<View> getViews() {
        CustomViewOptions.CustomViewWrapper wrapper = customViewWrapper;
        return wrapper == null ? new ArrayList<View>() : wrapper.views;
    }
}
