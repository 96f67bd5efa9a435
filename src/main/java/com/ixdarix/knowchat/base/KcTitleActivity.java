/*
 * Builds its view tree in code: a vertical LinearLayout with an AppTitleView on top and a
 * FrameLayout filling the rest. It then calls the three title hooks in order, then initData, and
 * on a fresh start adds the content fragment to the frame. All hooks run after setContentView, so
 * they can use mTitleView.
 */
package com.ixdarix.knowchat.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.view.title.AppTitleView;

/**
 * 带标题栏的页面：上方 AppTitleView，下方放 createContentFragment 给出的内容碎片。
 * 子类在 initTitleView（或 configureTitle、setupTitle）中设置标题栏，在 initData 中读取启动参数。
 */
public abstract class KcTitleActivity extends FragmentActivity {

    protected AppTitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new AppTitleView(this);
        // A fixed id lets the title view's saved state be matched to it after recreation.
        mTitleView.setId(R.id.title_view);
        root.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.fl_title_content);
        // Height 0 with weight 1 makes the content take all the space below the title.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        initTitleView(mTitleView);
        configureTitle(mTitleView);
        setupTitle(mTitleView);
        // initData runs before the fragment is created, so createContentFragment can use the
        // values it read.
        initData();
        // Skipped on recreation, because the fragment manager restores the earlier fragment into
        // fl_title_content by its fixed id.
        if (savedInstanceState == null) {
            Fragment fragment = createContentFragment();
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_title_content, fragment).commit();
            }
        }
    }

    protected void initTitleView(AppTitleView titleView) {
    }

    protected void configureTitle(AppTitleView titleView) {
    }

    protected void setupTitle(AppTitleView titleView) {
    }

    protected void initData() {
    }

    /** 内容碎片，默认取 createFragment */
    protected Fragment createContentFragment() {
        return createFragment();
    }

    protected Fragment createFragment() {
        return null;
    }
}
