/*
 * Lets the user edit the nickname and save it to the server. The button handler validates the
 * text, then goes through updateNickname to saveNickname, which sends only nick_name in a profile
 * update. On success the screen closes and a "mine_update_info" event is posted so the profile
 * screen reloads. On failure the error is shown and the user stays to retry.
 */
package com.renlemex.mine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.message.EventMessage;
import org.greenrobot.eventbus.EventBus;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.api.BaseApi;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.widget.CommonTitleView;
import com.renlemex.mine.R;
import com.renlemex.mine.api.QqjUpdateUserInfoApi;

public class QqjMineNicknameActivity extends BaseAppActivity {
    public EditText nickEdit;

    @Override
    public void initView(Bundle savedInstanceState) {
       setupViews();
    }

    @Override
    public Class getActivityClass() {
        return QqjMineNicknameActivity.class;
    }

    @Override
    public int getLayoutId(){
        return R.layout.qqj_mine_activity_nickname_layout;
    }

    private void setupViews(){
        CommonTitleView titleView = findViewById(R.id.view_title_qqj_mine_nickname);
        titleView.setTitle("昵称");
        nickEdit = findViewById(R.id.ed_qqj_mine_nickname);
        TextView nickBtn = findViewById(R.id.btn_qqj_mine_nickname);
        nickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = nickEdit.getText().toString();
                // Empty input and input shorter than 3 characters get separate messages; "ab"
                // fails and "abc" passes. Text is not trimmed, so three spaces also pass, and
                // length counts UTF-16 units, so three Chinese characters are accepted.
                if(TextUtils.isEmpty(nickname)){
                    ToastUtils.getInstance().show(QqjMineNicknameActivity.this,"请输入昵称");
                }else if(nickname.length()<3){
                    ToastUtils.getInstance().show(QqjMineNicknameActivity.this,"昵称长度不能少于3");
                }else{
                    updateNickname(QqjMineNicknameActivity.this, nickname);
                }
            }
        });
    }

    /**
     * Static entry that only forwards to saveNickname on the given activity.
     */
    public static void updateNickname(QqjMineNicknameActivity activity, String s) {
        activity.saveNickname(s);
    }

    private void saveNickname(String nick) {
        showLoadDialog("正在保存");
        BaseApi<QqjUpdateUserInfoApi.Params, QqjUpdateUserInfoApi.Results> api = new QqjUpdateUserInfoApi();
        QqjUpdateUserInfoApi.Params params = new QqjUpdateUserInfoApi.Params();
        // Only nick_name is set, leaving the other profile fields out of this request.
        params.nick_name = nick;
        api.request(this, params, new ResultCallback<QqjUpdateUserInfoApi.Results>() {
            @Override
            public void onSuccess(QqjUpdateUserInfoApi.Results results) {
                dismissLoadDialog();
                ToastUtils.getInstance().show(QqjMineNicknameActivity.this, "保存成功");
                finish();
                // Posted only after the save succeeds, so QqjMineInfoActivity rebuilds its rows
                // from fresh data.
                EventBus.getDefault().post(new EventMessage("mine_update_info"));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils.getInstance().show(QqjMineNicknameActivity.this, errMsg);
                // The dialog closes but the screen stays open, keeping the typed nickname for
                // another try.
                dismissLoadDialog();
            }
        });
    }
}
