/*
 * Runs the screen where a user types the verification code sent to a phone number and logs in with
 * it. initView reads the number from the launching intent, binds the views and at once asks the
 * presenter for a code. The presenter then reports back through sendCodeSuccess, complete,
 * showError and loginSuccess. A successful code request starts a CountdownThread, which ticks once
 * a second through CountdownHandler on the main thread; the two share the volatile countingDown
 * and secondsLeft fields until the resend button is enabled again. Login sends the code and phone,
 * stores the returned uid and token, posts close and success events, and may open an invite page.
 */
package com.renlemex.login.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fm.kanya.contract.LoginCodeContract;
import com.fm.kanya.contact.ContactDialog;
import com.fm.kanya.privacy.PrivacyDialog;
import com.fm.kanya.net.ApiEndpoints;
import com.fm.kanya.net.ChannelUtil;
import com.fm.kanya.net.ErrorReporter;
import com.fm.kanya.message.EventMessage;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.util.ApkUtils;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.http.BaseRequestParams;
import com.renlemex.common.utils.AppReadFiled;
import com.renlemex.login.R;
import com.renlemex.login.api.QqjLoginApi;
import com.renlemex.login.api.QqjLoginPhoneCodeApi;
import com.renlemex.login.presenter.QqjLoginCodePresenter;
import com.renlemex.login.widget.QqjLoginCodeEditText;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@CreatePresenter(value = QqjLoginCodePresenter.class)
public class QqjCodeLoginAppActivity extends BaseAppActivity<LoginCodeContract.View, QqjLoginCodePresenter> implements View.OnClickListener, LoginCodeContract.View {

     // 已处理过邀请判断时保存的标记值
     public static final int STATE_MARKED = 2;

     /**
      * Taken from the "phone" intent extra and used for the code request, as the login's oauth_id
      * and in the masked label.
      */
     public String phone;

     public QqjLoginCodeEditText codeInput;

     public TextView privacyView;
     public TextView contactServiceView;
     public TextView agreementView;
     public TextView errorMsgView;
     public TextView getCodeButton;
     public TextView phoneNumView;
     public CheckBox agreeCheckBox;

     public LinearLayout submitLayout;

     public ImageView loadingImage;
     public TextView submitTextView;

     /**
      * Set only by the code input's onComplete callback and sent as the login credential; it stays
      * null until the input reports a finished code.
      */
     public String verifyCode;

     /**
      * Created in setupListeners and read by CountdownThread on every tick; onDestroy clears it.
      */
     public CountdownHandler countdownHandler;
     /**
      * Volatile because the main thread and CountdownThread both read and write these two fields.
      */
     public volatile boolean countingDown = true;
     public volatile int secondsLeft = 60;

    /**
     * Created in setupListeners on the main thread, so handleMessage runs there and may update
     * views. It holds the activity only through a WeakReference, so a queued tick does not keep
     * the activity reachable.
     */
    public static class CountdownHandler extends Handler {
        public final WeakReference<QqjCodeLoginAppActivity> activityRef;

        public CountdownHandler(QqjCodeLoginAppActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            QqjCodeLoginAppActivity activity = activityRef.get(); // 取出Activity引用
            // Reaching zero (or below, when the thread counted on before this message was read)
            // clears countingDown, which ends the CountdownThread loop and brings the button back
            // to its clickable state.
            if (activity.secondsLeft <= 0) {
                activity.countingDown = false;
                // 倒计时结束，恢复获取验证码按钮
                activity.getCodeButton.setBackgroundResource(R.drawable.qqj_gradients_yellow_btn_shape_22);
                activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.ffffff));
                activity.getCodeButton.setClickable(true);
                activity.getCodeButton.setText("重新获取");
            } else {
                // For example, with secondsLeft at 45 the button reads "45s后重新获取".
                activity.getCodeButton.setText(activity.secondsLeft + "s后重新获取");
            }

        }
    }

     /**
      * An inner class, so it reads and writes the activity's countingDown, secondsLeft and
      * countdownHandler directly.
      */
     public class CountdownThread extends Thread {
          public CountdownThread() {
          }

          @Override
          public void run() {
               super.run();
               // Each pass posts a tick, then decrements, then sleeps a second. Starting at 60,
               // the labels go 60, 59, … down to 1. The loop ends once the handler sees 0 and
               // clears countingDown, or onDestroy clears it.
               while (countingDown) {
                    try {
                         // The handler does not check the message's what value; any message counts
                         // as one tick.
                         countdownHandler.sendEmptyMessage(1);
                         secondsLeft--;
                         Thread.sleep(1000);
                    } catch (InterruptedException e) {
                         // An interrupt is only logged, and the loop goes on while countingDown
                         // stays true.
                         e.printStackTrace();
                    }
               }
          }
     }

     /**
      * Only starts the activity; initView closes it at once if the "phone" extra is null or empty.
      */
     public static void launch(Context context, String phone) {
          Intent intent = new Intent(context, QqjCodeLoginAppActivity.class);
          intent.putExtra("phone", phone);
          context.startActivity(intent);
     }

     public void hideKeyboard() {
          InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
          // peekDecorView returns null before the window's decor view exists, and then there is no
          // token to hide the keyboard against.
          View view = this.getWindow().peekDecorView();
          if (view != null) {
               imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
          }
     }

     public void showLoading() {
          // 先清除动画再显示
          loadingImage.clearAnimation();
          loadingImage.setImageResource(R.drawable.qqj_login_ic_load);
          loadingImage.setVisibility(View.VISIBLE);
          Animation anim = AnimationUtils.loadAnimation(this, R.anim.qqj_sdk_rotate_anim);
          LinearInterpolator interpolator = new LinearInterpolator();  // 设置匀速旋转
          anim.setInterpolator(interpolator);
          loadingImage.startAnimation(anim);
     }

     public void hideLoading() {
          loadingImage.clearAnimation();
          loadingImage.setVisibility(View.GONE);
     }

     /**
      * 请求完成
      */
     @Override
     public void complete() {
          // Runs when a presenter request finishes and closes the dialog opened by
          // requestVerifyCode. If the code field is empty, submit is dimmed and disabled.
          // Otherwise setLoginLoading(true) takes the button out of "登录中…" and makes it clickable
          // again, so a failed login can be retried.
          super.complete();
          dismissLoadDialog();
          if (codeInput != null) {
               if (TextUtils.isEmpty(codeInput.getEdText())) {
                    updateSubmitButton(false);
               } else {
                    setLoginLoading(true);
               }
          }
     }

     /**
      * 启动倒计时
      */
     @Override
     public void sendCodeSuccess() {

          getCodeButton.setBackgroundResource(R.drawable.qqj_gradients_yellow_btn_shape_22);
          getCodeButton.setTextColor(getResources().getColor(R.color.ffffff));
          // The button stays unclickable during the countdown; CountdownHandler makes it clickable
          // again at 0.
          getCodeButton.setClickable(false);

          // Must be true before the thread starts, because the previous countdown ended by setting
          // it false.
          countingDown = true;
          focusAndShowKeyboard(codeInput.getEditCodeNum());

          // Reset so that every resend counts down from 60 again.
          secondsLeft = 60;
          CountdownThread thread = new CountdownThread();
          thread.start();

     }

     @Override
     public Class getActivityClass() {
          return QqjCodeLoginAppActivity.class;
     }

     @Override
     public void onClick(View v) {
          if (v.getId() == R.id.qqj_login_iv_code_back) {// 返回
               this.finish();
          } else if (v.getId() == R.id.qqj_login_tv_contact_service) {
               // 点击联系客服
               ContactDialog contactDialog = new ContactDialog(this);
               contactDialog.show();
               // Copies the customer-service account from the cached init info, which is why the
               // dialog's message says it was copied.
               copyToClipboard(QqjInitInfoHelper.getInstance().getInitInfoBean(this).getKfqq());
               contactDialog.setMessage("QQ号已复制成功");
               contactDialog.setCallback(new ContactDialog.Callback() {
                    @Override
                    public void callback() {
                         // installApk's boolean is treated as whether the package is present. If
                         // true the app is opened; otherwise a toast asks the user to install it.
                         boolean isQQInstalled = ApkUtils.installApk(QqjCodeLoginAppActivity.this,"com.tencent.mobileqq");
                         if (isQQInstalled) {
                              ApkUtils.startApp(QqjCodeLoginAppActivity.this,"com.tencent.mobileqq");
                         } else {
                              ToastUtils.getInstance().show(QqjCodeLoginAppActivity.this,"请安装QQ客户端");
                         }
                    }
               });
          } else if (v.getId() == R.id.qqj_login_tv_get_code) {
               // 点击获取验证码
               requestVerifyCode(phone);
          } else if (v.getId() == R.id.qqj_login_tv_yh_xy) {
               // Opens a web page through RouteHelper with type 1 and no URL; the privacy link
               // below uses type 2.
               RouteHelper.jumpWebPage(1, "");
          } else if (v.getId() == R.id.qqj_login_tv_ys_zc) {
               RouteHelper.jumpWebPage(2, "");
          } else if (v.getId() == R.id.qqj_login_lay_phone_post) {
               // The checkbox starts checked in bindViews, so the dialog appears only if the user
               // unchecked it. Agreeing logs in exactly like the direct path below; cancelling
               // leaves the button as it was.
               if (!agreeCheckBox.isChecked()) {
                    PrivacyDialog privacyDialog = new PrivacyDialog(this, R.style.base_dialog);
                    privacyDialog.show();
                    privacyDialog.setCallback(new PrivacyDialog.Callback() {
                         @Override
                         public void onCancel() {

                         }

                         @Override
                         public void onAgree() {
                              setLoginLoading(false);
                              requestLogin(1, verifyCode, phone, "");
                         }
                    });
                    return;
               }
               // Switching to the loading state first makes the button unclickable, so another tap
               // cannot start a second login while one is pending.
               setLoginLoading(false);
               requestLogin(1, verifyCode, phone, "");
          }
     }

     @Override
     public void onDestroy() {
          super.onDestroy();
          // 先移除所有的callbacks和messages,再置空,避免潜在的内存泄漏
          if (countdownHandler != null) {
               // A null token removes every pending message, so no tick reaches the views after
               // destroy.
               countdownHandler.removeCallbacksAndMessages(null);
               countdownHandler = null; // 防止潜在的内存泄漏
          }
          // The thread sees this at its next loop check, about a second later at most.
          countingDown = false; // 结束倒数线程循环
     }

     @Override
     public void showError(String message) {
          super.showError(message);
          // The message stays visible until the next requestVerifyCode hides it.
          errorMsgView.setText(message);
          errorMsgView.setVisibility(View.VISIBLE);
     }

     @Override
     public int getLayoutId() {
          return R.layout.qqj_login_activity_phone_code_layout;
     }

     /**
      * Fires the first code request as soon as the screen opens, then dims submit, prepares the
      * countdown handler and wires the code input.
      */
     private void setupListeners() {
          loadingImage.setVisibility(View.GONE);
          errorMsgView.setVisibility(View.GONE);
          requestVerifyCode(phone);
          updateSubmitButton(false);
          setupTouchFeedback();
          // Masks the number by keeping the first 2 characters and everything from index 8. For an
          // 11-character number, the first 2 and last 3 characters surround "****". The number
          // must have at least 8 characters for substring(8).
          phoneNumView.setText("已发送至 " + phone.substring(0, 2) + "****" + phone.substring(8));
     
          countdownHandler = new CountdownHandler(this);
          codeInput.setOnInputListener(new QqjLoginCodeEditText.OnInputListener() {
               
               @Override
               public void onComplete(String code) {
                    verifyCode = code;
               }
               
               @Override
               public void onInputChanged(CharSequence s, int start, int before, int count) {
               }
          });
          codeInput.addTextWatcher(new TextWatcher() {
               @Override
               public void beforeTextChanged(CharSequence s, int start, int count, int after) {
               
               }
               
               @Override
               public void onTextChanged(CharSequence s, int start, int before, int count) {
               
               }
               
               @Override
               public void afterTextChanged(Editable s) {
                    String verifyCode = s.toString();
                    // Submit is enabled only when the text length equals CODE_LENGTH; one
                    // character short, or empty, keeps it dimmed and unclickable.
                    boolean isCodeProvided = !TextUtils.isEmpty(verifyCode) && verifyCode.length() == QqjLoginCodeEditText.CODE_LENGTH;
                    if (isCodeProvided) {
                         updateSubmitButton(true);
                    } else {
                         updateSubmitButton(false);
                    }
               }
          });
     }

     /**
      * Alpha 255 is fully opaque and 80 is about 31%. mutate() gives this view its own drawable
      * state, so the alpha change does not reach other views that share the same resource. Both
      * states show "提交"; only the opacity and clickability differ.
      */
     public void updateSubmitButton(boolean state) {
          if (state) {
               Drawable drawable = submitLayout.getBackground().mutate();
               drawable.setAlpha(255);
               submitLayout.setBackgroundDrawable(drawable);
               submitTextView.setText("提交");
          } else {
               Drawable drawable = submitLayout.getBackground().mutate();
               drawable.setAlpha(80);
               submitLayout.setBackgroundDrawable(drawable);
               submitTextView.setText("提交");
          }
          submitLayout.setClickable(state);
     }

     /**
      * true means idle: opaque, spinner hidden, label "提交", clickable. false means a login is in
      * progress: dimmed, spinner running, label "登录中…", unclickable.
      */
     public void setLoginLoading(boolean state) {
          if (state) {
               Drawable drawable = submitLayout.getBackground().mutate();
               drawable.setAlpha(255);
               submitLayout.setBackgroundDrawable(drawable);
               hideLoading();
               submitTextView.setText("提交");
          } else {
               Drawable drawable = submitLayout.getBackground().mutate();
               drawable.setAlpha(80);
               submitLayout.setBackgroundDrawable(drawable);
               showLoading();
               submitTextView.setText("登录中…");
          }
          submitLayout.setClickable(state);
     }

     /**
      * Returns true at most once while the stored flag persists. The flag is saved before the
      * channel is read, so every later call returns false, even when this call then throws. The
      * channel is split on dots and must have "10" as its fourth segment. For example, "a.b.c.10"
      * gives true. A channel with fewer than four segments throws, which is caught and gives
      * false.
      */
     private boolean isInviteEligible() {
          try {
               int yQTag = AppReadFiled.getInstance().getInt(this, "yaoQTag");
               // 已经判断过则不再处理
               if(yQTag == STATE_MARKED) {
                    return false;
               }
               // 保存标记，只判断一次
               AppReadFiled.getInstance().saveInt(this, "yaoQTag", STATE_MARKED);
               String channel = ChannelUtil.getChannel(this);
               if (channel.split("\\.")[3].equals("10")) {
                    return true;
               }
               return false;
          } catch (Exception e) {
               e.printStackTrace();
          }
          return false;
     }

     public void focusAndShowKeyboard(final EditText editText) {
          // 要触发软键盘必须要设置可获得焦点
          editText.setFocusable(true);
          editText.setFocusableInTouchMode(true);
          // Focus is requested at once. The keyboard call runs 200 ms later on the Timer's own
          // background thread, and each call creates a new Timer.
          editText.requestFocus();
          // 延时200ms后弹出键盘
          Timer timer = new Timer();
          timer.schedule(new TimerTask() {
               @Override
               public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                    // 保持光标于末尾
                    editText.setSelection(editText.getText().length());
               }
          }, 200);
     }

    private void setupTouchFeedback() {
        submitLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dims the button on press and restores it on release. Returning false leaves the
                // event unconsumed, so the click listener still gets onClick.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Drawable drawable = submitLayout.getBackground().mutate();
                        drawable.setAlpha(80);
                        submitLayout.setBackgroundDrawable(drawable);
                        break;
                    case MotionEvent.ACTION_UP:
                        drawable = submitLayout.getBackground().mutate();
                        drawable.setAlpha(255);
                        submitLayout.setBackgroundDrawable(drawable);
                        break;
                }
                return false;
            }
        });
    }

    private void requestVerifyCode(String phone) {
        // The dialog is closed in complete() once the presenter's request finishes.
        showLoadDialog("正在获取验证码...");
        QqjLoginPhoneCodeApi.Params params = new QqjLoginPhoneCodeApi.Params();
        params.phone = phone;

        getPresenter().getPhoneCode(params);

        // Hides any earlier error so a failed attempt's message does not stay up during a new
        // request.
        errorMsgView.setVisibility(View.GONE);
    }

    private void bindViews() {
        phoneNumView = (TextView) findViewById(R.id.qqj_login_tv_phone_num);
        errorMsgView = (TextView) findViewById(R.id.qqj_login_tv_error_msg);
        contactServiceView = (TextView) findViewById(R.id.qqj_login_tv_contact_service);
        agreeCheckBox = (CheckBox) findViewById(R.id.qqj_login_checkbox);
        // Starts checked, so the login goes straight ahead unless the user unticks the box.
        agreeCheckBox.setChecked(true);
        codeInput = (QqjLoginCodeEditText) findViewById(R.id.qqj_login_et_input_code);
        getCodeButton = (TextView) findViewById(R.id.qqj_login_tv_get_code);
        submitLayout = (LinearLayout) findViewById(R.id.qqj_login_lay_phone_post);
        submitTextView = (TextView) findViewById(R.id.qqj_login_tv_post);
        agreementView = (TextView) findViewById(R.id.qqj_login_tv_yh_xy);
        privacyView = (TextView) findViewById(R.id.qqj_login_tv_ys_zc);
        loadingImage = (ImageView) findViewById(R.id.qqj_login_iv_load);

        findViewById(R.id.qqj_login_iv_code_back).setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        contactServiceView.setOnClickListener(this);
    }

     private void copyToClipboard(String text) {
          ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          // The clip has no label; only the plain text is used.
          ClipData clip = ClipData.newPlainText(null, text);
          clipboardManager.setPrimaryClip(clip);
     }

     @Override
     public void initView(Bundle bundle) {
          phone = getIntent().getStringExtra("phone");
     
          // A missing or empty number closes the screen before any view is bound or any request is
          // sent. The trailing semicolon is an empty statement with no effect.
          if(TextUtils.isEmpty(phone)) {
               this.finish();
               return;
          };

          bindViews();
          setupListeners();
     }

     @Override
     public void loginSuccess(QqjLoginApi.Data response) {
          // 保存用户相关数据
          UserInfoHelper.getInstance().saveOldUid(this, UserInfoHelper.getInstance().getUid(this));
          UserInfoHelper.getInstance().saveUid(this, response.uid);
          // 保存token
          UserInfoHelper.getInstance().saveToken(this, response.token);
          // 保存用户相关数据
          UserInfoHelper.getInstance().saveInfoObj(this, response);

          ToastUtils.getInstance().show(this, "登录成功");

          ErrorReporter.checkUid(this, response.uid);

          // 关闭登录相关页面
          org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("login_page_close"));

          org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("login_success"));
          this.finish();
          ErrorReporter.checkUid(this, response.uid);

          // On the first eligible run this opens the invite page. Its URL is the H5 base URL plus
          // the invite path, with openType=2 added through BaseRequestParams.getEntityStr as the
          // query string.
          if (isInviteEligible()) {
               HashMap params = new HashMap<>();
               params.put("openType", "2");
               RouteHelper.jumpWebPage(3, QqjInitInfoHelper.getInstance().getH5BaseUrl(this)
                   + ApiEndpoints.inviteCodePagePath + "?" + BaseRequestParams.getEntityStr(this, params));
          }
     }

     /**
      * The type argument is not read, and params.type is always "phone". credential holds the
      * code, oauth_id holds the phone number, and uid and dev come from the stored user info.
      */
     private void requestLogin(int type, String credential, String oauthId, String unionid) {
          QqjLoginApi.Params params = new QqjLoginApi.Params();
          params.type = "phone";
          params.oauth_id = oauthId;
          params.unionid = unionid;
          params.credential = credential;
          params.uid = UserInfoHelper.getInstance().getUid(this);
          params.dev = UserInfoHelper.getInstance().getDev(this);
          getPresenter().login(params);
     }
}
