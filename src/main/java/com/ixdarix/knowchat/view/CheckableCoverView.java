/*
 * LinearLayout row built in code: a 64 dp square centre-cropped cover image followed by a name
 * text. It implements Checkable by storing the flag and mirroring it into the selected state and a
 * translucent black background, so a list in choice mode can drive it.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 相册列表的一行：封面、相册名与数量，选中的相册行高亮
 */
public class CheckableCoverView extends LinearLayout implements Checkable {

    private final ImageView cover;
    private final TextView name;
    private boolean checked;

    public CheckableCoverView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // 64 dp converted to pixels with the display density; density 2.0 gives 128 px, and the
        // name's left padding is a quarter of that.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(size, size));
        name = new TextView(context);
        name.setPadding(size / 4, 0, 0, 0);
        addView(name);
    }

    public ImageView getCoverView() {
        return cover;
    }

    public void setName(String albumName, int count) {
        // For example, "Camera" and 12 display "Camera(12)".
        name.setText(albumName + "(" + count + ")");
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        // 0x1F000000 is black at alpha 0x1F, roughly 12 percent; 0 makes the background
        // transparent.
        setBackgroundColor(checked ? 0x1F000000 : 0);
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
