/*
 * Wraps one numeric EditText, capped at CODE_LENGTH characters, inside a FrameLayout and relays
 * its edits to a single OnInputListener. Every raw text change goes through onInputChanged, and
 * onComplete fires from afterTextChanged whenever the text length equals CODE_LENGTH. Each
 * callback checks the listener for null, so it can be set or replaced at any time. Extra watchers
 * can be attached to the same inner field, and it can be read directly.
 */
package com.renlemex.login.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/** Input for the 4-digit SMS code: reports each change and the complete code. */
public class QqjLoginCodeEditText extends FrameLayout {
    public static final int CODE_LENGTH = 4;

    public interface OnInputListener {
        void onComplete(String code);

        void onInputChanged(CharSequence s, int start, int before, int count);
    }

    private final EditText editText;
    private OnInputListener listener;

    public QqjLoginCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops the text from ever exceeding CODE_LENGTH, so the equality check
        // below is the only complete state. Pasting "123456" leaves "1234" and reports that code.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setHint("请输入验证码");
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onInputChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every edit that ends at exactly four characters. For example,
                // deleting the last digit and typing it again reports the code a second time.
                if (listener != null && s.length() == CODE_LENGTH) {
                    listener.onComplete(s.toString());
                }
            }
        });
    }

    public String getEdText() {
        return editText.getText().toString();
    }

    public EditText getEditCodeNum() {
        return editText;
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
}
