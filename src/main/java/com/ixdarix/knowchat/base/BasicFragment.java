/*
 * Template for fragments that splits creation into ordered hooks and can tie a local broadcast
 * receiver to the view's lifetime. onCreate passes the host activity's Intent and the arguments
 * Bundle to hooks before any view exists. onViewCreated then runs the view hooks. If
 * isNeedBroadcast is true, it also gathers actions through initAction and registerAction into one
 * filter and registers a receiver that forwards to onReceiverAction. onDestroyView unregisters it,
 * so broadcasts arrive only while the view exists.
 */
package com.ixdarix.knowchat.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 碎片基类：按 setLayoutId 加载布局，依次调用 initIntent/initBundle/initComponent、
 * initView/initListener/initData/initAction；需要广播时注册 registerAction 登记的动作
 */
public abstract class BasicFragment extends Fragment {

    /**
     * Actions gathered by registerAction. The filter is replaced on each onViewCreated that needs
     * broadcasts, so actions from an earlier view do not carry over.
     */
    private IntentFilter mActionFilter;

    /**
     * Non-null only while a receiver is registered; onDestroyView checks it to decide whether to
     * unregister.
     */
    private BroadcastReceiver mActionReceiver;

    protected abstract int setLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, before the intent and the arguments are read.
        onCreateStart();
        // The intent hook is skipped when the fragment has no activity or the activity has no
        // intent.
        if (getActivity() != null && getActivity().getIntent() != null) {
            initIntent(getActivity().getIntent());
        }
        // A missing arguments Bundle is replaced by an empty one, so initBundle never receives
        // null.
        initBundle(getArguments() != null ? getArguments() : new Bundle());
        initComponent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        initData();
        if (isNeedBroadcast()) {
            mActionFilter = new IntentFilter();
            // Actions must be registered here, before the filter is passed to
            // LocalBroadcastManager below.
            initAction();
            mActionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiverAction(context, intent);
                }
            };
            // requireContext succeeds here because the fragment is attached while its view is
            // being created.
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mActionReceiver, mActionFilter);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with registering in onViewCreated. The null check skips
        // fragments that never registered.
        if (mActionReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mActionReceiver);
            // Cleared so that a later view recreation starts without the old receiver.
            mActionReceiver = null;
        }
        super.onDestroyView();
    }

    protected void onCreateStart() {
    }

    protected void initIntent(Intent intent) {
    }

    protected void initBundle(Bundle bundle) {
    }

    protected void initComponent() {
    }

    protected void initView(View view) {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /** 需要接收广播时返回 true，并在 initAction 中调用 registerAction */
    protected boolean isNeedBroadcast() {
        return false;
    }

    protected void initAction() {
    }

    /**
     * Creates the filter lazily, so a call outside initAction does not throw. Such a filter is
     * still replaced at the next onViewCreated that needs broadcasts.
     */
    protected final void registerAction(String action) {
        if (mActionFilter == null) {
            mActionFilter = new IntentFilter();
        }
        mActionFilter.addAction(action);
    }

    public void onReceiverAction(Context context, Intent intent) {
    }

    public void toast(String text) {
        // The toast is dropped when the fragment is detached.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void finish() {
        // Closes the whole host activity, not just this fragment. Does nothing when detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** 加载动画资源 */
    public android.view.animation.Animation loadAnimation(int animId) {
        // requireContext throws if the fragment is not attached.
        return android.view.animation.AnimationUtils.loadAnimation(requireContext(), animId);
    }
}
