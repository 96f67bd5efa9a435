/*
 * Supplies one guide dialog in the guide sequence. It inflates the female guide layout, looks up
 * three images and gives each one its own click listener built with this fragment. The
 * non-cancelable transparent dialog and the next-guide callback on dismissal come from
 * ProvideGuideDialogFragment.
 */
package com.ixdarix.knowchat.group.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdarix.knowchat.R;

public class ProvideFemaleDialogFragment extends ProvideGuideDialogFragment {

    public static final String TAG = "ProvideFemaleDialogFragment";

    private ImageView mIvFemaleSvipGuide;
    private ImageView mIvFemaleGuideHint;
    private ImageView mIvFemaleGuideCenter;

    /**
     * Arguments are an empty Bundle, and the fragment reads nothing from them.
     */
    public static ProvideFemaleDialogFragment newInstance(){
        Bundle args = new Bundle();
        ProvideFemaleDialogFragment fragment = new ProvideFemaleDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_provide_female_dialog;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mIvFemaleSvipGuide = (ImageView) v.findViewById(R.id.iv_female_svip_guide);
        mIvFemaleGuideHint = (ImageView) v.findViewById(R.id.iv_female_guide_hint);
        mIvFemaleGuideCenter = (ImageView) v.findViewById(R.id.iv_female_guide_center);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIvFemaleSvipGuide.setOnClickListener(new SvipGuideClickListener(this));
        mIvFemaleGuideHint.setOnClickListener(new GuideHintClickListener(this));
        mIvFemaleGuideCenter.setOnClickListener(new GuideCenterClickListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
