/*
 * Shows a dialog-styled screen with two paged tabs, one for SVIP packages and one for VIP
 * packages. start passes an integer entry code as the "Access" extra. initView turns that code
 * into a readable source label, reports the page view with it, and gives the label to both package
 * fragments. Close and title clicks are wired later in initListener. The fragments array and
 * tabTitles must keep the same length and order, because the adapter takes its page count from one
 * and indexes into the other.
 */
package com.ixdarix.knowchat.group.vip;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.KcBasicActivity;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.utils.DensityUtils;

/**
 * SVIP VIP套餐对话框
 */
public class SVipPayPackageDialogActivity extends KcBasicActivity {
    /**
     * Set to this activity in initView and used as the Context for the density helpers in
     * adjustContainerSize.
     */
    private Context context;
    /**
     * 开通VIP页面--访问来源
     */
    public String accessName = "";

    /**
     * Raw entry code from the intent; it defaults to 1 when the extra is absent, which resolves to
     * "VIP套餐页面".
     */
    private int access;

    private LinearLayout containerLayout;

    private FrameLayout titleLeftLayout;

    private FrameLayout titleRightLayout;

    ViewPager viewPager;

    private ImageView closeButton;

    private ImageView leftSelectedIcon;
    private ImageView rightSelectedIcon;

    private TextView leftTitleText;
    private TextView rightTitleText;

    /**
     * Index 0 holds the SVIP fragment and index 1 the VIP fragment, matching the left and right
     * titles and the positions handled by updateTabState.
     */
    private Fragment[] fragments;

    private MyAdapter pagerAdapter;

    private String[] tabTitles;

    /**
     * The code is read back in initView under the same "Access" key; any code that
     * resolveAccessName does not map ends up labelled "其他".
     */
    public static void start(Context context, int access) {
        Intent intent = new Intent(context, SVipPayPackageDialogActivity.class);
        intent.putExtra("Access", access);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();

        context = SVipPayPackageDialogActivity.this;
        // Keeps the dialog-styled window open when the user taps outside it, so a stray tap does
        // not dismiss the purchase screen.
        setFinishOnTouchOutside(false);

        access = getIntent().getIntExtra("Access", 1);
        // Must run before the tracking call and the fragment creation, since both read accessName.
        resolveAccessName(access);
        SensorsTracker.trackVipPageShow(accessName);

        fragments = new Fragment[2];
        fragments[0] = SVipPackageBaseFragment.newInstance(accessName);
        fragments[1] = VipPackageBaseFragment.newInstance(accessName);

        containerLayout = findViewById(R.id.ll_vip_main_container);
        titleLeftLayout = findViewById(R.id.fl_vip_dialog_title_left);
        titleRightLayout = findViewById(R.id.fl_vip_dialog_title_right);
        viewPager = findViewById(R.id.viewpager_vip_type);
        closeButton = findViewById(R.id.iv_close);
        leftSelectedIcon = findViewById(R.id.iv_vip_dialog_title_left);
        rightSelectedIcon = findViewById(R.id.iv_vip_dialog_title_right);
        leftTitleText = findViewById(R.id.tv_vip_dialog_title_left);
        rightTitleText = findViewById(R.id.tv_vip_dialog_title_right);

        // Runs after the findViewById calls because it touches the title icons and texts; it
        // highlights the SVIP tab to match the pager's starting page 0.
        updateTabState(0);
        adjustContainerSize();
        initViewPager();
    }

    /**
     * 调整主内容容器的宽高
     */
    private void adjustContainerSize() {
        // Width is the screen width minus a 44dp margin, and height keeps a 330:520 ratio. For
        // example, on a 1080px screen where 44dp comes to 132px, width is 948 and height is
        // 948*520/330 = 1493 after integer division.
        int contentWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 44.0F);
        // Multiplying before dividing keeps integer precision; dividing first would give 948/330 =
        // 2 and a height of only 1040.
        int contentHeight = contentWidth * 520 / 330;

        // The cast requires the container's parent in the layout to be a LinearLayout; any other
        // parent type would throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.containerLayout.getLayoutParams();
        layoutParams.width = contentWidth;
        layoutParams.height = contentHeight;

        this.containerLayout.setLayoutParams(layoutParams);
    }

    private void initViewPager() {
        // Must be assigned before the adapter is attached, because getCount reads its length.
        tabTitles = new String[]{"SVIP", "VIP"};
        pagerAdapter = new MyAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * Returns the prebuilt instances from the fragments array instead of creating a new fragment
     * on each getItem call.
     */
    class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            //return 显示几个页卡
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            //每个页卡对应的Fragment
            return fragments[position];
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            //return 页卡中文字
            return tabTitles[position];
        }
    }

    /**
     * 更新tab状态
     *
     * @param position 选中的页卡
     */
    void updateTabState(int position) {
        // Positions other than 0 and 1 leave the tab state unchanged.
        if (position == 0) {
            leftSelectedIcon.setVisibility(View.VISIBLE);
            rightSelectedIcon.setVisibility(View.GONE);

            leftTitleText.setTextColor(getResources().getColor(R.color.white));
            rightTitleText.setTextColor(getResources().getColor(R.color.kc_vip_unselected));
        } else if (position == 1) {
            leftSelectedIcon.setVisibility(View.GONE);
            rightSelectedIcon.setVisibility(View.VISIBLE);

            leftTitleText.setTextColor(getResources().getColor(R.color.kc_vip_unselected));
            rightTitleText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        //关闭弹窗
        closeButton.setOnClickListener(new CloseClickListener(this));
        //点击左标题
        titleLeftLayout.setOnClickListener(new TitleLeftClickListener(this));
        //点击右标题
        titleRightLayout.setOnClickListener(new TitleRightClickListener(this));
    }

    /**
     * Maps each known entry code to the Chinese label used for tracking and passed to the
     * fragments. For example, 10 gives "SVIP页面", and any unlisted code such as 0 or 16 falls to
     * the default "其他".
     */
    private void resolveAccessName(int intExtra) {
        switch (intExtra) {
            case 1:
                accessName = "VIP套餐页面";
                break;
            case 2:
                accessName = "一键隐身";
                break;
            case 3:
                accessName = "谁看过我";
                break;
            case 4:
                accessName = "置顶";
                break;
            case 5:
                accessName = "搜索聊友";
                break;
            case 6:
                accessName = "私信开关";
                break;
            case 7:
                accessName = "语音开关";
                break;
            case 8:
                accessName = "视频开关";
                break;
            case 10:
                accessName = "SVIP页面";
                break;
            case 11:
                accessName = "放大镜";
                break;
            case 12:
                accessName = "修改备注";
                break;
            case 13:
                accessName = "关注上限";
                break;
            case 14:
                accessName = "高级美颜";
                break;
            case 15:
                accessName = "私人订制";
                break;
            default:
                accessName = "其他";
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_svip_pay_package_dialog;
    }
}
