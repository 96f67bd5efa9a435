/*
 * Shows the photo strings from the intent in a ViewPager, one ImageView per page, and keeps a
 * position label in step through a page-change listener. EXTRA_INDEX picks the first page shown,
 * and tapping any image closes the activity.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 动态图片浏览：左右滑动查看，显示“第几张/共几张”，点图片关闭
 */
public class DynamicPhotoBrowseActivity extends BaseActivity {

    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_INDEX = "index";

    private ArrayList<String> photos;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_photo_browse_activity);
        photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        // Without the extra, the pager is simply empty.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        indexText = findView(R.id.tvDynamicPhotoBrowseIndex);
        ViewPager pager = findView(R.id.vpDynamicPhotoBrowse);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a view matches
                // only itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(DynamicPhotoBrowseActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                // Loaded through the base activity's image loader.
                mGlideManager.load(photos.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the same ImageView that instantiateItem added.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Defaults to the first photo.
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        pager.setCurrentItem(index);
        // onPageSelected does not fire when the requested page is already current, as with index
        // 0, so the label is set directly here.
        showIndex(index);
    }

    private void showIndex(int position) {
        // The label is one-based, so position 2 of 5 photos reads 3/5.
        indexText.setText((position + 1) + "/" + photos.size());
    }
}
