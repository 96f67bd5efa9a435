/*
 * ImageView for one page of the picture pager. load shows a local file or URL through Glide, and
 * any tap on the image tells the finish listener to close the page.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;

/**
 * 大图翻页中的一页：显示一张图片（视频显示其画面），点一下关闭翻页
 */
public class PictureView extends ImageView implements View.OnClickListener {

    /** 点图片时关闭所在页面 */
    public interface OnFinishListener {
        void finishActivity();
    }

    private OnFinishListener finishListener;

    public PictureView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(this);
    }

    /** path 为本地文件或网址；type 1 为视频，显示视频画面 */
    public void load(String path, int type) {
        if (type == 1) {
            // asBitmap asks Glide for a still image, which for a video source is a single frame;
            // common_def_300 shows if loading fails.
            Glide.with(getContext()).asBitmap().load(path).error(R.drawable.common_def_300).into(this);
        } else {
            Glide.with(getContext()).load(path).error(R.drawable.common_def_300).into(this);
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * Does nothing if no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (finishListener != null) {
            finishListener.finishActivity();
        }
    }
}
