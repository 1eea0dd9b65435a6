/*
 * Hosts the welfare H5 page in a QqjWelfareWebView and connects it to the app. onCreateView
 * inflates the web view and installs a WebViewCallback that closes the host activity, reports
 * shares, and turns txt-load requests into a storage permission check followed by a load_txt
 * EventBus post. It then loads the page URL and registers for events. While registered, login or
 * refresh events push the common params to the page, and bind_wx events fetch a WeChat token.
 * onDestroyView unregisters first and then releases the web view.
 */
package com.renlemex.welfare.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fm.kanya.message.EventMessage;
import com.fm.kanya.net.ApiEndpoints;
import com.fm.kanya.permission.PermissionCallback;
import com.fm.kanya.permission.PermissionManager;
import com.fm.kanya.permission.Permissions;
import com.fm.kanya.share.ShareManager;
import com.fm.kanya.webview.WebViewCallback;
import com.fm.kanya.wxsupport.AdConfigHelper;
import com.fm.kanya.wxsupport.WxBindHelper;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.http.BaseRequestParams;
import com.renlemex.welfare.R;
import com.renlemex.welfare.widget.QqjWelfareWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;

/** The welfare H5 page (h5_base_url + welfare path + the user's params) with the web screen's bridge. */
@Route(path = "/qqjwelfare/welfare")
public class QqjWelfareFragment extends Fragment {
    public QqjWelfareWebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must itself be a QqjWelfareWebView, or this cast throws.
        webView = (QqjWelfareWebView) inflater.inflate(R.layout.qqj_welfare_fragment_layout, container, false);
        webView.setWebViewCallBack(new WebViewCallback() {
            @Override
            public void onClose() {
                // Closing the page finishes the whole host activity, not just this fragment.
                requireActivity().finish();
            }

            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void setTitleVisibility(int visibility) {
            }

            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public void onShareEvent(int type, String title, String desc, String link) {
                // Only the type and title are reported; desc and link are not used here.
                ShareManager.getInstance().reportShare(requireActivity(), type, title);
            }

            @Override
            public void setStatusBarStyle(int type) {
            }

            @Override
            public void onLoadTxt(String name, String url) {
                // The file is not loaded here. On grant, the name and url go out as a load_txt
                // event for whichever subscriber handles it; a denial only shows a toast.
                PermissionManager.with(requireActivity()).permission(Permissions.Group.STORAGE).request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", url);
                        map.put("name", name);
                        EventBus.getDefault().post(new EventMessage("load_txt", map));
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.getInstance().show(requireContext(), "获取权限失败");
                    }
                });
            }
        });
        // The address is the H5 base URL, then the welfare path, then "?" and the request-params
        // string built from RouteHelper's web map.
        webView.loadMyUrl(QqjInitInfoHelper.getInstance().getH5BaseUrl(requireContext()) + ApiEndpoints.welfarePagePath
                + "?" + BaseRequestParams.getEntityStr(requireContext(), RouteHelper.getWebMap(requireActivity())));
        // Registration comes after webView is assigned, so onEvent never sees a null web view
        // while registered.
        EventBus.getDefault().register(this);
        return webView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        if ("login_success".equals(msg.type) || "welfare_refresh".equals(msg.type)) {
            // A welfare_refresh is sent as the same type 1 message as a login, carrying the common
            // params JSON.
            webView.notifyH5(1, AdConfigHelper.buildCommonParamsJson(requireContext()));
        } else if ("bind_wx".equals(msg.type)) {
            WxBindHelper.getInstance().fetchWxToken(requireContext(), msg.value);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before release keeps onEvent from calling into a destroyed web view.
        EventBus.getDefault().unregister(this);
        webView.release();
    }
}
