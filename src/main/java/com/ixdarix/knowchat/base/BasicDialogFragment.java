/*
 * Template for dialog fragments. onCreateView inflates the layout from setLayoutId, onViewCreated
 * runs initView, initListener and initData in that order, and onStart calls initDialog once a
 * dialog exists. Each hook defaults to doing nothing, so subclasses override only what they need.
 */
package com.ixdarix.knowchat.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 对话框碎片基类：按 setLayoutId 加载布局，依次调用 initView、initListener、initData；
 * 对话框显示前调用 initDialog
 */
public abstract class BasicDialogFragment extends DialogFragment {

    protected abstract int setLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up first, then listeners, then data, so data loading can rely on both.
        initView(view);
        initListener();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog window is set up. getDialog is null when the fragment is shown
        // embedded rather than as a dialog, and then initDialog is skipped.
        if (getDialog() != null) {
            initDialog();
        }
    }

    protected void initDialog() {
    }

    protected void initView(View view) {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
