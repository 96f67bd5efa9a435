/*
 * Shows a screen-wide, centred dialog after a red packet is opened, letting the user share a link
 * to WeChat Moments or QQ Zone through the Umeng share SDK. onCreate sizes the window. initData
 * then reads the title, text, URL, icon, remark and call fields from the launching Intent and
 * fills blank values with defaults. initViews shows the remark and wires the three icons. A share
 * icon click builds a ShareAction from those fields, and the static redPacketIsOpen flag is raised
 * while the screen is up and cleared by the close icon.
 */
package com.melrarel.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 拆完红包后的分享
 */
public class RedPacketShareActivity extends Activity implements View.OnClickListener{

    /**
     * 当进入激励爱意值分享界面被创建时 为true
     * 当这个界面被关闭时 为false
     */
    public static boolean redPacketIsOpen = false;

    /**
     * 默认分享界面图标
     */
    private final String defaultShareIconUrl = AppConfig.serverUrl + "images/pc/192.png";

    /**
     * 默认分享标题
     */
    private final String defaultShareTitle = "闲吗？来知聊领钱吧";

    /**
     * 默认分享摘要
     */
    private final String defaultShareText = "你可以保持沉默，但你说的每句话都可以成为money，轻松开开口，报酬就不愁，呼朋又唤友，3元就到手，不信，下载试试。";

    /**
     * 分享内置的 图片
     */
    private UMImage umImage = null;

    /**
     * 分享的位图
     */
    private Bitmap shareBitmap = null;

    /**
     * 分享的摘要
     */
    private String shareText = "";

    /**
     * 分享的网页地址
     */
    private String shareUrl = "";

    /**
     * 分享的标题
     */
    private String shareTitle = "";

    /**
     * 分享的图标地址
     */
    private String shareIconUrl = "";


    private String loginMemberID = "";

    private TextView remark_iv;

    String callId = "";

    String wordType="";

    private String remark="";

    /**
     * 分享支持的平台
     */
    private SHARE_MEDIA[] platformList = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QZONE,
    };

    boolean haveShared = false;

    /************************************** 生命周期Start **************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redpacket_share_dialog);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//居中
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Widens the window to the full screen width, while the height keeps whatever the window
        // attributes already hold.
        lp.width = (int) DensityUtils.getScreenWidth(this); //界面设置为屏幕宽度
        dialogWindow.setAttributes(lp);
        // Touches outside the window do not close it, and the back key is also ignored, so the
        // close icon is the way out.
        setFinishOnTouchOutside(false);

        // initData must run before initViews, because initData fills remark and initViews puts it
        // into the text view.
        initData();
        initViews();

    }

    private void initViews() {
        ImageView wxShareImageView = (ImageView) findViewById(R.id.wx_share_iv);
        ImageView qqShareImageView = (ImageView) findViewById(R.id.qq_share_iv);
        ImageView closeImageView = (ImageView) findViewById(R.id.close_iv);
        remark_iv = (TextView) findViewById(R.id.remark_iv);

        // -----绑定事件
        wxShareImageView.setOnClickListener(this);
        qqShareImageView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);

        remark_iv.setText(remark);
    }

    private void initData() {
        // Without a logged-in member that has a non-empty ID, loginMemberID stays empty and the
        // default share URL becomes the server URL alone.
        if(MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)){
            loginMemberID = MyApplication.loginMember.memberID;
        }

        // 显示分享Activity
        redPacketIsOpen = true;

        // getStringExtra returns null for a missing key. Title, text, URL and icon are patched
        // below, while remark, callId and wordType keep whatever comes back.
        Intent intent = getIntent();
        shareTitle = intent.getStringExtra("shareTitle");
        shareText = intent.getStringExtra("shareText");
        shareUrl = intent.getStringExtra("shareUrl");
        shareIconUrl = intent.getStringExtra("shareIconUrl");
        remark = intent.getStringExtra("remark");  //备注
        callId = intent.getStringExtra("callId");
        wordType = intent.getStringExtra("wordType");


        shareTitle = StringUtils.isBlank(shareTitle) ? defaultShareTitle : shareTitle;
        shareText = StringUtils.isBlank(shareText) ? defaultShareText : shareText;
        // The default link appends the member ID to the server URL, so member ID 1024 gives
        // AppConfig.serverUrl followed by 1024.
        shareUrl = StringUtils.isBlank(shareUrl) ? AppConfig.serverUrl + loginMemberID : shareUrl;
        shareIconUrl = StringUtils.isBlank(shareIconUrl) ? defaultShareIconUrl : shareIconUrl;

    }

    /**
     * This empty override swallows the back key, leaving the close icon as the way to dismiss the
     * dialog and clear redPacketIsOpen.
     */
    @Override
    public void onBackPressed() {     //屏蔽返回键
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands Activity results to the Umeng share API, so the SDK sees results that return to
        // this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }



    /************************************** 内部函数 Start **************************************/

    /**
     * 获取分享内的图片
     */
    private UMImage getUMImage() {
        // The image is built once and cached, with a bitmap taking priority over the icon URL, and
        // later shares reuse the same UMImage.
        if (umImage == null) {
            if (shareBitmap != null) {
                umImage = new UMImage(this, shareBitmap);
            } else {
                if (StringUtils.isEmpty(shareIconUrl)) {
                    umImage = new UMImage(this, defaultShareIconUrl);
                } else {
                    umImage = new UMImage(this, shareIconUrl);
                }
            }
        }
        return umImage;
    }

    /**
     * 将数据分享到指定的平台
     *
     * @param platform 平台
     */
    private void share(SHARE_MEDIA platform) {
        // Each click starts a fresh ShareAction from the current fields, and a ShareListener bound
        // to this activity receives the outcome.
        new ShareAction(this).setPlatform(platform).setCallback(new ShareListener(this)).withTitle(shareTitle)
                .withText(shareText).withTargetUrl(shareUrl).withMedia(getUMImage()).share();
    }

    /************************************** 外部响应函数 Start **************************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wx_share_iv:   //微信朋友圈
                // The order of platformList matters here: index 0 is WeChat Moments and index 1 is
                // QQ Zone.
                share(platformList[0]);
                break;
            case R.id.qq_share_iv:   //QQ空间
                share(platformList[1]);
                break;
            case R.id.close_iv:  //关闭
                // Within this class the flag is cleared only here, so other ways the activity ends
                // leave it true.
                redPacketIsOpen = false;
                finish();
                break;
        }
    }


}
