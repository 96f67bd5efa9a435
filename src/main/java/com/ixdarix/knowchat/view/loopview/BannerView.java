/*
 * Banner view built on a ViewPager inside a FrameLayout. setData copies the URLs and installs a
 * new adapter that creates one ImageView per page and loads it through the ImageLoader. It then
 * rebuilds the dot row, if one was supplied, and starts the loop. loopTask runs on this view's
 * handler, advances one page every four seconds and wraps to the first, while the page listener
 * recolors the dots. The loop stops on clear, stopLoop and detachment, and the looping flag keeps
 * startLoop from posting the task twice.
 */
package com.ixdarix.knowchat.view.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一组图片地址，每 4 秒换一张；下方圆点标出当前页，点图片回调其位置
 */
public class BannerView extends FrameLayout {

    /** 加载一张图片到 ImageView */
    public interface ImageLoader {
        void displayImage(Context context, String url, ImageView imageView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Milliseconds before the first advance and between later ones.
     */
    private static final long LOOP_INTERVAL = 4000;

    private final ViewPager viewPager;
    private final List<String> urls = new ArrayList<>();
    private ImageLoader imageLoader;
    private LinearLayout dots;
    private OnItemClickListener onItemClickListener;
    private boolean looping;

    /**
     * The task reposts itself every time, even with one URL, so it keeps running until stopLoop
     * removes it.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                // Example: with 3 URLs, page 2 becomes (2+1)%3 = 0, which wraps back to the first
                // page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.size());
            }
            postDelayed(this, LOOP_INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** 用给出的布局放圆点 */
    public void setReplaceDots(LinearLayout dots) {
        // Call this before setData, because dots are only built there.
        this.dots = dots;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<String> data) {
        urls.clear();
        // The elements are copied in, so later changes to the caller's list don't reach the
        // banner; getData returns this internal list.
        urls.addAll(data);
        // A fresh adapter makes the pager rebuild every page from the new URL list.
        viewPager.setAdapter(new Adapter());
        if (dots != null) {
            dots.removeAllViews();
            // Dots are 6dp squares with 3dp side margins; at density 2.0 that is 12 px squares
            // with 6 px margins.
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            // The size check adds no dots for a single URL, so one image shows no indicator.
            for (int i = 0; i < urls.size() && urls.size() > 1; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, 0, size / 2, 0);
                dots.addView(dot, lp);
            }
            selectDot(0);
        }
        startLoop();
    }

    public void clear() {
        stopLoop();
        urls.clear();
        viewPager.setAdapter(new Adapter());
        if (dots != null) {
            dots.removeAllViews();
        }
    }

    public List<String> getData() {
        return urls;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void startLoop() {
        // Looping needs at least two URLs. The flag prevents double posting, which would advance
        // the pages twice per interval.
        if (!looping && urls.size() > 1) {
            looping = true;
            postDelayed(loopTask, LOOP_INTERVAL);
        }
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(loopTask);
    }

    private void selectDot(int position) {
        if (dots == null) {
            return;
        }
        for (int i = 0; i < dots.getChildCount(); i++) {
            // The current dot is opaque white and the rest are half-transparent white.
            dots.getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without an ImageLoader the pages stay blank.
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), urls.get(position), imageView);
            }
            imageView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
