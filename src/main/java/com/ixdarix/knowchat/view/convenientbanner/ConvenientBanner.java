/*
 * A banner built from a horizontal RecyclerView with a PagerSnapHelper, so each swipe settles on
 * one page, plus a row of dots overlaid at the bottom. The current index is updated from two
 * places: the auto-turn task through showPage, and the scroll listener when a swipe comes to rest.
 * Both paths end in updateIndicator, which notifies the page-change listener and rebuilds the
 * dots. The page adapter reads creator when it creates views, so setPages supplies it together
 * with the data.
 */
package com.ixdarix.knowchat.view.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：横向一页一张，可循环、可按间隔自动翻页，底部圆点指示当前页
 */
public class ConvenientBanner<T> extends FrameLayout {

    private final RecyclerView pager;
    private final LinearLayout indicator;
    /**
     * The banner's own copy of the data; setPages clears and refills it, so later changes to the
     * caller's list do not show.
     */
    private final List<T> pages = new ArrayList<>();
    private CBViewHolderCreator creator;
    /**
     * Two drawable ids: index 0 for unselected dots and index 1 for the selected one.
     */
    private int[] indicatorIds;
    /**
     * Only affects auto-turning, where the first page follows the last. Swiping never wraps,
     * because the adapter has exactly one item per page.
     */
    private boolean canLoop = true;
    private boolean turning;
    private long interval;
    private int current;
    private OnPageChangeListener pageChangeListener;
    private OnItemClickListener itemClickListener;

    /** 当前页改变 */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    /** 点击某一页 */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself after each step only while turning is set and there are
            // at least two pages; with 0 or 1 page it stops.
            if (turning && getPageCount() > 1) {
                int next = current + 1;
                if (next >= getPageCount()) {
                    // Without looping, next equals current on the last page, so each later tick
                    // shows that page again and notifies the listener again.
                    next = canLoop ? 0 : current;
                }
                showPage(next);
                postDelayed(this, interval);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        pager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes a fling or drag stop on a page boundary.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only a fully visible page counts; while two pages share the screen the
                    // result is -1 and current keeps its old value.
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (position >= 0) {
                        current = position;
                        updateIndicator();
                    }
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(indicator, params);
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        this.creator = creator;
        pages.clear();
        pages.addAll(data);
        current = 0;
        // A fresh adapter each time makes the pager show the new data from the start.
        pager.setAdapter(new PageAdapter());
        updateIndicator();
        return this;
    }

    /** 指示点的两张图：未选中、选中 */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        updateIndicator();
        return this;
    }

    public ConvenientBanner<T> setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public ConvenientBanner<T> startTurning(long interval) {
        // Stopping first clears any pending task, so a new interval replaces the old one instead
        // of running alongside it.
        stopTurning();
        this.interval = interval;
        turning = true;
        postDelayed(turnTask, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turning;
    }

    public int getCurrentItem() {
        return current;
    }

    private int getPageCount() {
        return pages.size();
    }

    private void showPage(int position) {
        current = position;
        // The scroll is animated; when it stops, the idle scroll listener also sets current,
        // normally to the same page.
        pager.smoothScrollToPosition(position);
        updateIndicator();
    }

    private void updateIndicator() {
        // The listener fires on every update, including setPages, setPageIndicator and any idle
        // scroll state, even when the page has not changed.
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(current);
        }
        // The dots are rebuilt from scratch on each update, one ImageView per page.
        indicator.removeAllViews();
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
            // The padding is in raw pixels, not dp.
            dot.setPadding(4, 4, 4, 4);
            indicator.addView(dot);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            // Forces each page to fill the pager, whatever layout params the inflated layout had.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Holder holder = creator.createHolder(view);
            view.setOnClickListener(v -> {
                // The position is read at click time rather than captured at creation, because the
                // holder is reused for other positions.
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(position);
                }
            });
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Passes this page's data object to the holder to render.
            holder.updateUI(pages.get(position));
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }
}
