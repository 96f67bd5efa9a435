/*
 * Opens a member's home page. The static starters put the member id and an entry type into the
 * launch intent, readIntentExtras keeps the id, and createContentFragment supplies a
 * PersonHomeFragment for the base activity to host. When content loads, an empty or non-numeric id
 * shows a failure toast and closes the page; otherwise a touch event is reported. Page-view timing
 * spans onResume to onPause, and Glide's memory cache is cleared on destroy.
 */
package com.ixdarix.knowchat.group.person;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.tracker.EventTracker;
import com.ixdarix.knowchat.base.KcStatusBarActivity;
import com.ixdarix.knowchat.group.person.fragment.PersonHomeFragment;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.PageTracker;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

public class PersonHomeActivity extends KcStatusBarActivity {

    public static final int ENTER_TYPE_1 = 1;
    public static final int ENTER_TYPE_2 = 2;
    public static final int ENTER_TYPE_3 = 3;
    public static final int ENTER_TYPE_4 = 4;
    public static final int ENTER_TYPE_5 = 5;
    public static final int ENTER_TYPE_6 = 6;
    public static final int ENTER_TYPE_7 = 7;
    public static final int ENTER_TYPE_8 = 8;
    public static final int ENTER_TYPE_9 = 9;
    public static final int ENTER_TYPE_NONE = -1;
    public static final String KEY_MEMBER_ID = "key_member_id";
    public static final String KEY_ENTER_TYPE = "key_enter_type";

    private PersonHomeFragment personHomeFragment;
    private String memberId;

    /**
     * Passes ENTER_TYPE_NONE (-1) as the entry type when the caller gives none.
     */
    public static void start(Context context, String memberId) {
        startWithEnterType(context, memberId, ENTER_TYPE_NONE);
    }

    /**
     * The person fragments read KEY_MEMBER_ID from this same intent, so the key must stay shared
     * with them.
     */
    public static void startWithEnterType(Context context, String memberId, int enterType) {
        Intent intent = new Intent(context, PersonHomeActivity.class);
        intent.putExtra(KEY_MEMBER_ID, memberId);
        intent.putExtra(KEY_ENTER_TYPE, enterType);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createContentFragment() {
        // Keeps a reference to the new fragment as well as handing it to the base activity.
        personHomeFragment = PersonHomeFragment.newInstance();
        return personHomeFragment;
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        memberId = intent.getStringExtra(KEY_MEMBER_ID);
    }

    @Override
    protected void loadContent() {
        super.loadContent();
        // Validation uses the memberId set by readIntentExtras. The return after finish keeps a
        // rejected id from reporting a touch event.
        if (!isMemberValid()) {
            ToastUtils.show(this, "查询失败");
            finish();
            return;
        }
        reportTouch();
    }

    /**
     * 判断用户id是否有效
     */
    private boolean isMemberValid() {
        // Null and empty ids are rejected here, so isNumeric only ever sees non-empty strings.
        if (!StringUtils.isNotEmpty(memberId)) {
            return false;
        }
        return NumberParser.isNumeric(memberId);
    }

    /**
     * 触摸数上报
     */
    private void reportTouch() {
        EventTracker.track(this, "TOUCH", "");
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so each start is paired
        // with an end.
        PageTracker.onPageStart("PersonalHomePage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd("PersonalHomePage");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops Glide's in-memory image cache once this page is destroyed, releasing images cached
        // while it was open.
        Glide.get(PersonHomeActivity.this).clearMemory();
    }
}
