/*
 * Supplies the layout resource for each banner page and wraps each inflated page view in a Holder.
 */
package com.ixdarix.knowchat.view.convenientbanner;

import android.view.View;

/**
 * 轮播图页的布局与 Holder
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
