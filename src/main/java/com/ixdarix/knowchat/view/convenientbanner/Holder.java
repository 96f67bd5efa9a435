/*
 * Banner page holder: initView finds child views once at creation, and updateUI binds each item as
 * it is shown.
 */
package com.ixdarix.knowchat.view.convenientbanner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播图的一页：创建时 initView 取控件，显示时 updateUI 绑定数据
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        // This runs before subclass field initializers, so a field set in initView is overwritten
        // if it also has an initializer.
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
