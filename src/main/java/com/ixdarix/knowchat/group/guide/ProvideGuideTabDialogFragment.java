/*
 * Shows the tab guide step. It inflates its own layout, finds one hint image and attaches a
 * GuideTabHintClickListener built with this fragment; cancel behaviour and the next-guide callback
 * on dismiss come from ProvideGuideDialogFragment.
 */
package com.ixdarix.knowchat.group.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdarix.knowchat.R;

public class ProvideGuideTabDialogFragment extends ProvideGuideDialogFragment {

    public static final String TAG = "ProvideGuideTabDialogFragment";

    private ImageView mIvGuideHint;

    public static ProvideGuideTabDialogFragment newInstance(){
        Bundle args = new Bundle();
        ProvideGuideTabDialogFragment fragment = new ProvideGuideTabDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_provide_guide_tab_dialog;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Must be found here, before initListener sets the click listener on it.
        mIvGuideHint = (ImageView) v.findViewById(R.id.iv_guide_tab_hint);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIvGuideHint.setOnClickListener(new GuideTabHintClickListener(this));
    }
}
