/*
 * Builds a single-fragment activity in code. onCreate reads the intent extras, can make the status
 * bar transparent, and sets a FrameLayout as the whole content view. It then registers a local
 * receiver for the actions gathered in initReceivers and, on a fresh start, adds the content
 * fragment to that layout. onSaveInstanceState saves the layout's id and onCreate restores it, so
 * after recreation the fragment manager puts the restored fragment back into the same container.
 * The receiver lives from onCreate to onDestroy.
 */
package com.ixdarix.knowchat.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 带状态栏处理的单碎片界面：读取 Intent 参数，以 createContentFragment（或 createFragment）的碎片为内容，
 * 可沉浸到状态栏下；initReceivers 中 registerAction 登记的广播交给 onReceiverAction
 */
public abstract class KcStatusBarActivity extends BasicActivity {

    /**
     * Bundle key under which the generated container id survives recreation.
     */
    private static final String KEY_CONTENT_ID = "kc_status_bar_content_id";

    private FrameLayout mContentLayout;
    private IntentFilter mActionFilter;
    private BroadcastReceiver mActionReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before any view work, so the hooks below can depend on them.
        readIntentExtras(getIntent());
        if (isStatusBarEnabled()) {
            applyStatusBar();
        }
        mContentLayout = new FrameLayout(this);
        // A newly generated id would differ after recreation. Reusing the saved id lets restored
        // fragments find their container, which is looked up by id.
        mContentLayout.setId(savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT_ID)
                ? savedInstanceState.getInt(KEY_CONTENT_ID) : View.generateViewId());
        // With immersive layout and this set to false, content draws under the status bar with no
        // padding.
        mContentLayout.setFitsSystemWindows(isFitsSystemWindows());
        setContentView(mContentLayout);
        // If initReceivers registers nothing, the filter stays null and no receiver is created.
        initReceivers();
        if (mActionFilter != null) {
            mActionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiverAction(context, intent);
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(mActionReceiver, mActionFilter);
        }
        // On recreation the fragment manager restores the earlier fragment, so adding another here
        // would stack a second copy.
        if (savedInstanceState == null) {
            loadContent();
        }
    }

    /** 状态栏透明，沉浸时内容延伸到状态栏下 */
    private void applyStatusBar() {
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (isImmersiveEnabled()) {
            // LAYOUT_FULLSCREEN lets content extend under the status bar; LAYOUT_STABLE keeps the
            // insets steady when bar visibility changes.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /** 内容碎片，默认取 createFragment */
    protected Fragment createContentFragment() {
        return createFragment();
    }

    protected Fragment createFragment() {
        return null;
    }

    protected void readIntentExtras(Intent intent) {
    }

    /** 把内容碎片放入界面 */
    protected void loadContent() {
        // A null fragment leaves the container empty.
        Fragment fragment = createContentFragment();
        if (fragment != null) {
            // commit schedules the transaction, so the fragment attaches after onCreate returns.
            getSupportFragmentManager().beginTransaction().add(mContentLayout.getId(), fragment).commit();
        }
    }

    protected boolean isStatusBarEnabled() {
        return false;
    }

    protected boolean isImmersiveEnabled() {
        return true;
    }

    protected boolean isFitsSystemWindows() {
        return false;
    }

    /** 在此调用 registerAction 登记要接收的广播 */
    protected void initReceivers() {
    }

    /**
     * Creates the filter lazily. Only actions added during initReceivers are part of the
     * registration made in onCreate.
     */
    protected final void registerAction(String action) {
        if (mActionFilter == null) {
            mActionFilter = new IntentFilter();
        }
        mActionFilter.addAction(action);
    }

    public void onReceiverAction(Context context, Intent data) {
    }

    /** 收到关闭页面的广播时是否保留本页 */
    protected boolean isKeepAlive() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mContentLayout != null) {
            outState.putInt(KEY_CONTENT_ID, mContentLayout.getId());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered in onDestroy to match the registration in onCreate.
        if (mActionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mActionReceiver);
            mActionReceiver = null;
        }
        super.onDestroy();
    }
}
