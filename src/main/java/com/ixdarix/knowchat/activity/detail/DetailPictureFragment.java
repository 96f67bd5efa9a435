/*
 * Page fragment that shows one picture. The factory puts url, position and mode in the argument
 * bundle, so they survive fragment recreation. The view is a plain ImageView filled by Universal
 * Image Loader. In mode 0 a tap opens PicDetailActivity at the same position.
 */
package com.ixdarix.knowchat.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 一张详情图片；轮播里点击进入全屏看图（从这一张开始）
 */
public class DetailPictureFragment extends Fragment {

    static DetailPictureFragment newInstance(String url, int position, int mode) {
        DetailPictureFragment fragment = new DetailPictureFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("position", position);
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(requireContext());
        image.setId(R.id.detail_picture_iv);
        // Mode 1 fits the whole picture inside the view; any other mode crops the picture to fill
        // the view.
        image.setScaleType(getArguments().getInt("mode") == 1 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        // The url is also kept as the view's tag.
        image.setTag(getArguments().getString("url"));
        ImageLoader.getInstance().displayImage(getArguments().getString("url"), image);
        if (getArguments().getInt("mode") == 0) {
            // Only the position goes into the intent; no picture list is passed.
            image.setOnClickListener(v -> startActivity(new Intent(requireContext(), PicDetailActivity.class)
                    .putExtra("position", getArguments().getInt("position"))));
        }
        return image;
    }
}
