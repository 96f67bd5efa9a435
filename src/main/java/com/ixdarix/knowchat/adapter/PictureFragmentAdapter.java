/*
 * Pages full-screen pictures, one fragment per picture, with the picture's path passed in the
 * fragment arguments. The click listener is kept only in a plain field of each fragment. So the
 * adapter sets it both when it creates a fragment and whenever the pager hands back an existing
 * one. When clickable is false, every fragment gets no listener.
 */
package com.ixdarix.knowchat.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Picture;

import java.util.ArrayList;

/**
 * 大图浏览：每页一张图片；可点时点图片交给宿主（OnImageClickListener）
 */
public class PictureFragmentAdapter extends FragmentStatePagerAdapter {

    /** 点了大图 */
    public interface OnImageClickListener {
        void onClickImage();
    }

    private final ArrayList<Picture> pictures;
    private final boolean clickable;
    private final OnImageClickListener listener;

    public PictureFragmentAdapter(FragmentManager fm, ArrayList<Picture> pictures, boolean clickable, OnImageClickListener listener) {
        super(fm);
        this.pictures = pictures;
        this.clickable = clickable;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Only the path is stored in the arguments, so it survives when fragment state is
        // restored; the listener does not.
        args.putString("path", pictures.get(position).getPath());
        PictureFragment fragment = new PictureFragment();
        fragment.listener = clickable ? listener : null;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment it restored from saved state instead of one from
        // getItem, and such a fragment has lost its listener.
        PictureFragment fragment = (PictureFragment) super.instantiateItem(container, position);
        fragment.listener = clickable ? listener : null;
        // If the view already exists, onCreateView ran without the listener, so the click is
        // attached here. Otherwise onCreateView attaches it later.
        if (fragment.listener != null && fragment.getView() != null) {
            fragment.getView().setOnClickListener(fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    /** 一页大图；可点时点击交给 listener */
    public static class PictureFragment extends Fragment implements View.OnClickListener {

        OnImageClickListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(inflater.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Falls back to the default drawable when the path cannot be loaded.
            Glide.with(this).load(requireArguments().getString("path")).error(R.drawable.common_def_300).into(image);
            if (listener != null) {
                image.setOnClickListener(this);
            }
            return image;
        }

        @Override
        public void onClick(View v) {
            // Reached only when listener was non-null at the time the click was attached.
            listener.onClickImage();
        }
    }
}
