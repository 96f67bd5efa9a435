/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): the item animation an
 * adapter plays on each item view as it appears.
 */
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
