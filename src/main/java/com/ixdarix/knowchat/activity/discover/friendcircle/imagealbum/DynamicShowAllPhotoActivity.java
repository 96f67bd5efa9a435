/*
 * Lets the user pick photos from the device's image store and add them to the post being composed.
 * onCreate works out how many more may be picked from the "selectSize" extra, loads every image
 * path newest first into paths, and binds the grid adapter. Tapping a cell goes through toggle,
 * which edits selected and refreshes the done button's count. Done appends one ImageItem per
 * selected path to the shared DynamicCache.imageItems list and returns RESULT_OK. Back finishes
 * without touching the cache.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.discover.friendcircle.DynamicCache;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图：列出相册中的图片，最多再选 9 - selectSize 张，完成时加入发布页的已选图片
 */
public class DynamicShowAllPhotoActivity extends BaseActivity {

    /**
     * Total images a post may hold; this screen's limit is this minus the images already chosen.
     */
    private static final int MAX = 9;

    /**
     * Every image path from the media store, in grid order; filled once in onCreate before the
     * adapter is set.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Paths picked on this screen, in tap order, which is also the order they are appended to the
     * cache.
     */
    private final List<String> selected = new ArrayList<>();
    /**
     * How many more may be picked, e.g. selectSize 3 gives 9 - 3 = 6.
     */
    private int limit;
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_show_all_photo_activity);
        // Must be set before showCount runs, because the done label shows this value.
        limit = MAX - getIntent().getIntExtra("selectSize", 0);
        loadPaths();
        findViewById(R.id.ivDynamicShowAllPhotoBack).setOnClickListener(v -> finish());
        doneView = findView(R.id.tvDynamicShowAllPhotoDone);
        // Appends to the cache, so images picked earlier on the release page are kept ahead of
        // these.
        doneView.setOnClickListener(v -> {
            for (String path : selected) {
                ImageItem item = new ImageItem();
                item.path = path;
                DynamicCache.imageItems.add(item);
            }
            setResult(RESULT_OK);
            finish();
        });
        GridView grid = findView(R.id.gvDynamicShowAllPhoto);
        grid.setAdapter(new PhotoAdapter());
        // Starts as "(0/limit)" and disabled, since nothing is picked yet.
        showCount();
    }

    /** 相册图片，新的在前 */
    private void loadPaths() {
        // Try-with-resources closes the cursor; the projection has only the DATA column, sorted by
        // DATE_ADDED descending.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves paths empty and the grid blank instead of throwing.
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is DATA, the only projected column, holding the image's file path.
                paths.add(cursor.getString(0));
            }
        }
    }

    /**
     * Label reads like "Done(2/6)" built from kc_done; the button is disabled while nothing is
     * picked, so done never returns an empty selection.
     */
    private void showCount() {
        doneView.setText(getString(R.string.kc_done) + "(" + selected.size() + "/" + limit + ")");
        doneView.setEnabled(!selected.isEmpty());
    }

    /**
     * A tap on a picked path un-picks it; an unpicked path is added only while fewer than limit
     * are picked, else a toast naming MAX is shown. The label is refreshed in every case; the
     * caller updates the cell's mark afterwards.
     */
    void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < limit) {
            selected.add(path);
        } else {
            ToastUtils.show(this, getString(R.string.kc_photo_limit, MAX));
        }
        showCount();
    }

    /**
     * Each cell is a square FrameLayout with the image as child 0 and the selection mark as child
     * 1; getView relies on that order when a recycled cell comes back.
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                // Side is a third of the grid's width, e.g. 1080 px gives 360 px cells.
                int size = parent.getWidth() / 3;
                cell = new FrameLayout(DynamicShowAllPhotoActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                ImageView image = new ImageView(DynamicShowAllPhotoActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(size, size));
                // Overlay covering the whole cell, shown only for picked paths.
                View mark = new View(DynamicShowAllPhotoActivity.this);
                mark.setBackgroundColor(0x6600AA00);
                cell.addView(mark, new FrameLayout.LayoutParams(size, size));
            }
            // A recycled cell may have shown another path, so image, mark and click listener are
            // all rebound here.
            final String path = paths.get(position);
            mGlideManager.load(path).centerCrop().into((ImageView) cell.getChildAt(0));
            final View mark = cell.getChildAt(1);
            // Mark is reset from selected on every bind; without this a reused cell would keep the
            // previous path's state.
            mark.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            // The listener is replaced on each bind so it captures this position's path; the mark
            // is re-read after toggle, so a refused pick at the limit leaves it hidden.
            cell.setOnClickListener(v -> {
                toggle(path);
                mark.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            });
            return cell;
        }
    }
}
