/*
 * Full-screen pager over the shared DynamicCache.imageItems list, opened at the "image_index"
 * extra. The adapter reads the list on every call rather than copying it, so removals made by
 * deleteCurrent appear once notifyDataSetChanged runs. showIndex writes "current/total" on start,
 * on page change and after a delete. Deleting the last image closes the screen.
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
import com.ixdarix.knowchat.activity.discover.friendcircle.DynamicCache;

/**
 * 发布页已选图片的大图浏览：从 image_index 开始，可删除当前这张，删完关闭
 */
public class ReleaseDynamicPicBrowseActivity extends BaseActivity {

    private ViewPager pager;
    private TextView indexText;
    private PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_dynamic_pic_browse_activity);
        indexText = findView(R.id.tvReleaseDynamicPicBrowseIndex);
        pager = findView(R.id.vpReleaseDynamicPicBrowse);
        // Count and page content come straight from the shared list, so they always match its
        // current size.
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return DynamicCache.imageItems.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged; otherwise pages after a removed image would keep showing
                // the old picture.
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ReleaseDynamicPicBrowseActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mGlideManager.load(DynamicCache.imageItems.get(position).getPath()).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // Set after setAdapter so the pager has pages to move to.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        findViewById(R.id.ivReleaseDynamicPicBrowseBack).setOnClickListener(v -> finish());
        findViewById(R.id.ivReleaseDynamicPicBrowseDelete).setOnClickListener(v -> deleteCurrent());
        // Called directly because opening at page 0 fires no page change, so the listener would
        // not set the label.
        showIndex();
    }

    /**
     * Removes the image on the current page, e.g. with 3 images, deleting index 2 leaves 2 and the
     * pager moves to index 1, showing "2/2"; with none left the screen finishes.
     */
    private void deleteCurrent() {
        int current = pager.getCurrentItem();
        // Guards against the current page lying beyond the list.
        if (current < DynamicCache.imageItems.size()) {
            DynamicCache.imageItems.remove(current);
        }
        // Finishing here skips refreshing a pager that would have no pages.
        if (DynamicCache.imageItems.isEmpty()) {
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
        showIndex();
    }

    private void showIndex() {
        // Page index is 0-based, so the first of 3 shows "1/3".
        indexText.setText((pager.getCurrentItem() + 1) + "/" + DynamicCache.imageItems.size());
    }
}
