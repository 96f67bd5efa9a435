/*
 * FrameLayout grid cell built in code: a centre-cropped image filling the cell and, above it, an
 * overlay of the same size drawn with a drawable resource. Checkable state is the stored flag,
 * which only toggles the overlay's visibility.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixdarix.knowchat.R;

/**
 * 选图网格的一格：图片，选中时盖上选中标记
 */
public class CheckableItemView extends FrameLayout implements Checkable {

    private final ImageView image;
    private final View mark;
    private boolean checked;

    public CheckableItemView(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mark = new View(context);
        mark.setBackgroundResource(R.drawable.common_def_square_70);
        mark.setVisibility(GONE);
        // Added after the image, so it draws on top of it.
        addView(mark, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return image;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        mark.setVisibility(checked ? VISIBLE : GONE);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
