/*
 * Shows the answering side's end-of-call summary from a CallRefundEvaluatePack passed under the
 * "rre" extra: the caller's avatar, nickname, formatted duration and an earned amount. onCreate
 * stores the pack, fills the views through initView and initData, and records itself in a static
 * field that other screens read through instance() and isInstanciated(). The only button just
 * finishes the screen. onDestroy then finishes any still-live audio or video calling screen and
 * starts RedPacketService with this call's callId.
 */
package com.melrarel.ui.cacall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrarel.ui.friend.audio.AudioPickerCallingActivity;
import com.melrarel.ui.cacall.video.VideoAcquireCallingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.release.LoadingDialog;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.service.RedPacketService;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.view.CircleImageView;

import java.math.BigDecimal;

/**
 * 接听方—通话结束界面
 */
public class AcquireChatFinishActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so an
     * older instance's teardown never wipes a newer one.
     */
    private static AcquireChatFinishActivity instance;
    // 拨打方头像Url
    private CircleImageView friendpicker_icon_iv;
    // 通话时长
    private TextView friendpicker_duration_tv;
    // 拨打方昵称
    private TextView friendpicker_nickName_tv;
    // 消费金额
    private TextView friendpicker_costs_tv;
    // 确定
    private Button friendpicker_submit;
    /**
     * Read from the "rre" extra before initView runs; initData and onDestroy both dereference it,
     * so the screen needs that extra to be present.
     */
    private CallRefundEvaluatePack refundPack;
    /** 加载框 */
    LoadingDialog circleDialog = null;

    public static AcquireChatFinishActivity instance() {
        return instance;
    }

    public static boolean isInstanciated() {
        return instance != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_friendpicker_finish_layout);

        instance = this;

        refundPack = this.getIntent().getParcelableExtra("rre");
        initView();

        circleDialog = new LoadingDialog(this);

    }

    private void initView()
    {
        friendpicker_icon_iv = (CircleImageView) findViewById(R.id.friendpicker_icon_iv);
        friendpicker_duration_tv = (TextView) findViewById(R.id.friendpicker_duration_tv);
        friendpicker_nickName_tv = (TextView) findViewById(R.id.friendpicker_nickName_tv);
        friendpicker_costs_tv = (TextView) findViewById(R.id.friendpicker_costs_tv);
        friendpicker_submit = (Button) findViewById(R.id.friendpicker_submit);
        friendpicker_submit.setOnClickListener(this);
        initData();
    }

    // 数据初始化
    private void initData()
    {
        ImageLoader.getInstance().displayImage(refundPack.dialerIcon, friendpicker_icon_iv);
        friendpicker_nickName_tv.setText(refundPack.dialerNickname);
        // The duration text treats refundStatus as a count of seconds and formats it with
        // formatMiss.
        friendpicker_duration_tv.setText(getString(R.string.call_duration) + formatMiss(refundPack.refundStatus));
        // A refundStatus of zero or less shows "+0". Otherwise the amount is evaluateScore times
        // 0.6, rounded half up to a whole number: 9 gives 5.4 and "+5", and 7 gives 4.2 and "+4".
        if(refundPack.refundStatus <= 0)
        {
            friendpicker_costs_tv.setText("+0");
        }
        else
        {
            friendpicker_costs_tv.setText("+" + new BigDecimal(refundPack.evaluateScore * 0.6).setScale(0, BigDecimal.ROUND_HALF_UP));
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.friendpicker_submit:
                finish();
                break;
            default:
                break;
        }
    }

    //将秒转成时间字符串
    public String formatMiss(int miss)
    {
        // Builds "HH:MM:SS" by integer division and remainder, zero-padding each part below 10.
        // Negative input gives "00:00:00", and hours above 99 are printed in full, so 360000 gives
        // "100:00:00".
        String strVeryBegin="";
        if(miss<0)
        {
            strVeryBegin+="00:00:00";
        }
        else
        {
            //小时
            int hours=0;
            //分
            int mins=0;
            //秒
            int second=0;
            // Worked case, 3725 seconds: 3725/3600 = 1 hour, (3725%3600)/60 = 2 minutes, 125%60 =
            // 5 seconds, giving "01:02:05".
            hours=miss/3600;
            if(hours>9)
                strVeryBegin+=hours;
            else
                strVeryBegin+="0"+hours;

            mins=(miss%3600)/60;
            if(mins>9)
                strVeryBegin+=":"+mins;
            else
                strVeryBegin+=":"+"0"+mins;
            second=(miss%3600)%60;
            if(second>9)
                strVeryBegin+=":"+second;
            else
                strVeryBegin+=":"+"0"+second;
        }

        return strVeryBegin;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (instance == this)
        {
            instance = null;
        }
        // Closing this summary also closes whichever calling screen, audio or video, is still
        // alive, so neither stays behind it.
        if(AudioPickerCallingActivity.isInstanciated())
        {
            AudioPickerCallingActivity.instance().finish();
        }
        if(VideoAcquireCallingActivity.isInstanciated())
        {
            VideoAcquireCallingActivity.instance().finish();
        }
        // Runs on every destroy, whether it came from the button or from back. It sends the fixed
        // WordType "10006" and the pack's callId, so refundPack must still be non-null at this
        // point.
        Intent redPacketService = new Intent(AcquireChatFinishActivity.this, RedPacketService.class);
        redPacketService.putExtra("WordType", "10006");
        redPacketService.putExtra("callId", refundPack.callId);
        startService(redPacketService);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here and the page end in onPause use the same page name, so the analytics
        // calls pair into one visit.
        MobclickAgent.onPageStart(PageNameUtil.getPageName("接听结束界面", this));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("接听结束界面", this));
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
