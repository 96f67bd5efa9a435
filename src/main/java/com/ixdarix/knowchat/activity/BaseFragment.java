/*
 * Base fragment that gets a Glide manager once attached and looks up typed views in its own root
 * or in a given root.
 */
package com.ixdarix.knowchat.activity;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 碎片基类：持有与本碎片生命周期绑定的图片加载器，并可按 id 查找根视图中的控件
 */
public class BaseFragment extends Fragment {

    protected RequestManager mGlideManager;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Created in onAttach, so the manager is null before the first attach.
        mGlideManager = Glide.with(this);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Returns null while the fragment has no view.
        return getView() == null ? null : (T) getView().findViewById(id);
    }

    /** 在给定的根视图中查找控件 */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }
}
