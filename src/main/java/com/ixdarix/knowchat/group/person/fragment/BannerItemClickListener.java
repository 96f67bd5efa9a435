/*
 * Shows the tapped photo full screen in a dialog. A FIT_CENTER ImageView is loaded by Glide from
 * the clip at that position, and tapping the image dismisses the dialog.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.app.Dialog;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.view.loopview.BannerView;

import java.util.List;

/**
 * 点照片：全屏查看这张照片，点一下关闭
 */
class BannerItemClickListener implements BannerView.OnItemClickListener {

    private final PersonImageFragment fragment;
    private final List<String> clips;

    BannerItemClickListener(PersonImageFragment fragment, List<String> clips) {
        this.fragment = fragment;
        this.clips = clips;
    }

    @Override
    public void onItemClick(int position) {
        // A detached fragment, or a position at or beyond the size of clips, shows nothing.
        if (fragment.getActivity() == null || position >= clips.size()) {
            return;
        }
        final Dialog dialog = new Dialog(fragment.getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(fragment.getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        // Glide.with(fragment) ties the image load to the fragment's lifecycle.
        Glide.with(fragment).load(clips.get(position)).into(imageView);
        dialog.setContentView(imageView);
        dialog.show();
    }
}
