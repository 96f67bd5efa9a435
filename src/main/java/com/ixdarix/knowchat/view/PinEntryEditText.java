/*
 * EditText capped at a maximum length that notifies a listener when the text reaches exactly that
 * length. The cap comes from android:maxLength in the XML, or is 6 when the attribute is absent or
 * the view is built in code.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import android.widget.EditText;

/**
 * 验证码输入框：输满 maxLength（默认 6）位时通知 OnPinEnteredListener
 */
public class PinEntryEditText extends EditText {

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }

    private int mMaxLength = 6;
    private OnPinEnteredListener mListener;

    public PinEntryEditText(Context context) {
        this(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxLength = attrs == null ? 6 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
        // Replaces any input filters set earlier, including the one TextView creates from
        // android:maxLength, with a single length filter.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the length reaches the cap, so deleting one digit and typing it
                // again reports the code again; shorter text never fires.
                if (mListener != null && s.length() == mMaxLength) {
                    mListener.onPinEntered(s.toString());
                }
            }
        });
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        mListener = listener;
    }
}
