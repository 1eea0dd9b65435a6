/*
 * Content view for a bottom dialog. setClickChannel stores the channel and labels it, and the 确定
 * button sends that channel to the server. On success it saves the channel under a per-user key,
 * calls HomeChannelCall with it and dismisses the dialog passed to setButtomDialogView. On failure
 * it only shows the error as a toast and the dialog stays open.
 */
package com.pelsavo.novel.customview.home.v2;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.customview.dialog.ButtomDialogView;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.utils.AppReadFiled;

import java.util.HashMap;

/**
 * The bottom dialog's content that sets the reading channel (1 = 男频, 2 = 女频): the channel tapped
 * on the home row is chosen, "确定" sends it to the server and on success tells the caller and closes.
 */
public class HomeChannelViewV2 extends LinearLayout {
    public interface HomeChannelCall {
        void call(int type);
    }

    public HomeChannelCall homeChannelCall;
    public ButtomDialogView dialogView;
    /**
     * Defaults to 1, so pressing 确定 before setClickChannel submits channel 1 while the label is
     * still empty.
     */
    public int channel = 1;
    public TextView channelTv;

    public HomeChannelViewV2(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        channelTv = new TextView(context);
        addView(channelTv);
        TextView okTv = new TextView(context);
        okTv.setText("确定");
        okTv.setOnClickListener(v -> submit());
        addView(okTv);
    }

    public void setHomeChannelCall(HomeChannelCall homeChannelCall) {
        this.homeChannelCall = homeChannelCall;
    }

    public void setButtomDialogView(ButtomDialogView dialogView) {
        this.dialogView = dialogView;
    }

    public void setClickChannel(int channel) {
        this.channel = channel;
        // Any value other than 1 is labelled "女频".
        channelTv.setText(channel == 1 ? "男频" : "女频");
    }

    private void submit() {
        HashMap<String, Object> params = new HashMap<>();
        // The channel is sent as a string; channel 2 gives attribution "2".
        params.put("attribution", channel + "");
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.SET_CHANNEL_URL, new TypeToken<ComBaseBean>() {
        }, new HttpCallLinster<ComBaseBean>() {
            @Override
            public void success(ComBaseBean bean) {
                // The key is the user id followed by a fixed suffix, so each user on the device
                // keeps a separate saved channel.
                AppReadFiled.getInstance().saveInt(getContext(), UserInfoHelper.getInstance().getUid(getContext()) + "yukepianhao", channel);
                if (homeChannelCall != null) {
                    homeChannelCall.call(channel);
                }
                // Both the callback and the dialog are optional; without a dialog, nothing closes.
                if (dialogView != null) {
                    dialogView.dismiss();
                }
            }

            @Override
            public void errorMsg(String msg) {
                MyApplication.getInstance().showToast(msg);
            }

            @Override
            public void complete() {
            }
        });
    }
}
