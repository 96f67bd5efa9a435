/*
 * Blank placeholder fragment that inflates R.layout.fragment_empty.
 */
package com.ixdarix.knowchat.group.common;

import android.os.Bundle;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.BasicFragment;

/**
 * 无结果时显示的空白页
 */
public class EmptyFragment extends BasicFragment {

    public static EmptyFragment newInstance() {
        EmptyFragment fragment = new EmptyFragment();
        // An empty Bundle is set so that getArguments is non-null for this fragment.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_empty;
    }
}
