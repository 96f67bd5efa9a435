/*
 * Base class for the guide dialogs. Each dialog is non-cancelable with a transparent window, and
 * on dismissal it calls the registered OnNextGuideListener so the caller can show the next step.
 */
package com.ixdarix.knowchat.group.guide;

import android.content.DialogInterface;

import com.ixdarix.knowchat.base.BasicDialogFragment;

public abstract class ProvideGuideDialogFragment extends BasicDialogFragment {

    private OnNextGuideListener mOnNextGuideListener;


    public void setOnNextGuideListener(OnNextGuideListener listener){
        this.mOnNextGuideListener = listener;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        // Set on both the fragment and its dialog, so only an explicit dismiss closes it.
        setCancelable(false);
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnNextGuideListener != null){
            mOnNextGuideListener.onNext();
        }
    }
}
