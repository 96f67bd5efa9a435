/*
 * Builds the tab titles for the contacts pager, one for each entry in fragment.mTitles. Each title
 * is wrapped in a frame together with a hidden red-dot badge in its top end corner. As each title
 * is built, its badge is stored in fragment.mBadges at the page's index, so other code can show or
 * hide a page's dot by position. Clicking a title moves fragment.mVpContacts to that page. The
 * wrapper forwards selection callbacks to the inner title, so the normal and selected colours
 * still switch.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixdarix.knowchat.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 关注、粉丝、好友三个页签：标题右上角带红点（默认隐藏，按页序放入 mBadges），点标题切页
 */
class IndicatorNavigatorAdapter extends CommonNavigatorAdapter {

    private final ContactsFragment fragment;

    IndicatorNavigatorAdapter(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count follows mTitles, so the indexes in mBadges line up with the pager's pages.
        return fragment.mTitles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(fragment.mTitles[index]);
        titleView.setGravity(Gravity.CENTER);
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#333333"));
        titleView.setOnClickListener(v -> fragment.mVpContacts.setCurrentItem(index));

        ImageView badge = new ImageView(context);
        badge.setImageResource(R.drawable.shape_contacts_red_dot);
        badge.setVisibility(View.GONE);
        // Titles may be built out of order or rebuilt, so the list is padded with nulls up to the
        // index before set is called. For example, with size 0 and index 2, three nulls are added
        // and then slot 2 is replaced. A rebuilt title replaces the old badge in the same slot.
        while (fragment.mBadges.size() <= index) {
            fragment.mBadges.add(null);
        }
        fragment.mBadges.set(index, badge);

        BadgeTitleView wrapper = new BadgeTitleView(context, titleView);
        // The title is added first and fills the frame, so the badge added after it draws on top
        // at the top end corner.
        wrapper.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        wrapper.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        return wrapper;
    }

    /** 标题与红点的容器，选中状态交给标题 */
    static class BadgeTitleView extends FrameLayout implements IPagerTitleView {

        /**
         * This is the inner title that receives the selection callbacks; the frame itself has no
         * selected look.
         */
        private final IPagerTitleView title;

        BadgeTitleView(Context context, IPagerTitleView title) {
            super(context);
            this.title = title;
        }

        @Override
        public void onSelected(int index, int totalCount) {
            title.onSelected(index, totalCount);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            title.onDeselected(index, totalCount);
        }
    }
}
