/*
 * Runs the screen for an ongoing audio call. onCreate checks the launch intent and reads the call
 * info from it. It then sets the global call state, stores a local call record, requests the
 * picker's profile, attaches the calling fragment, starts a repeating timer and registers a VoIP
 * listener. While the call lasts, receiveMessage and onActivityResult update shared gift and
 * picture counters, the running balance and the fragment's views. Every server exchange is a POST
 * added to one Volley queue, with a success and an error listener object per request. callEnd or a
 * balance shortfall leads to finish, and onDestroy undoes the global state and hangs up. It also
 * resets the call, finishes the gift screen and marks the member idle. Its null checks let it run
 * after onCreate has finished early.
 */
package com.melrarel.ui.cacall.audio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.melrarel.LinphoneManager;
import com.melrarel.notification.NotificationHelper;
import com.melrarel.ui.BalanceDialog;
import com.melrarel.ui.cacall.ConsumeChatFinishActivity;
import com.melrarel.ui.friend.SendMessageTask;
import com.melrarel.ui.friend.audio.AudioCallGiftActivity;
import com.melrarel.ui.friend.audio.PicPagerAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.message.FriendChatActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.CAChatCallInfo;
import com.ixdarix.knowchat.entity.CallPack;
import com.ixdarix.knowchat.entity.CallRecord;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.ChatCommentPack;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.GiftReceive;
import com.ixdarix.knowchat.entity.ImageUploadPack;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.MemberStatusPack;
import com.ixdarix.knowchat.entity.MessageBody;
import com.ixdarix.knowchat.entity.MessageSendPack;
import com.ixdarix.knowchat.entity.MessageType.GiftMessageType;
import com.ixdarix.knowchat.entity.PickerInfoPack;
import com.ixdarix.knowchat.entity.GiftSendPack;
import com.ixdarix.knowchat.entity.ReportPack;
import com.ixdarix.knowchat.utils.ImageUtil;
import com.ixdarix.knowchat.utils.DateUtils;
import com.ixdarix.knowchat.utils.MessageBodyParser;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.view.AlertDialogBuilder;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 在线聊音频通话界面
 */
@SuppressLint("HandlerLeak")
public class AudioConsumeActivity extends FragmentActivity {

    /** 通知栏ID */
    private final int            DIAL_NOTIFICATION      = 0x1003;
    /** 发送礼物请求码 */
    public final int            GIfT_REQUESTCODE       = 0x1004;
    /** 发送图片请求码 */
    public final int            PIC_REQUESTCODE        = 0x1005;
    /** 查看图片请求码 */
    public final int            PIC_HASREAD_REQUESTCODE= 0x1006;

    public final int            CALL_TIME_COUNT        = 0x10000 + 1;
    public final int            PICKER_INFO            = 0x20000 + 1;

    /**
     * Shared static logger; onCreate runs the property configurator before any debug line below is
     * written.
     */
    static final Logger microLogger = LoggerFactory.getLogger();

    /**
     * Set in onCreate once the intent has extras and cleared in onDestroy, so instance() returns
     * null outside that window.
     */
    private static AudioConsumeActivity instance;

    /**
     * Created in onCreate and replaceable through bindCallingFragment; the image branch of
     * receiveMessage and refershPicMsgData need it to be non-null.
     */
    AudioCallingFragment audioCallingFragment;

    private NotificationManager nManager;

    /**
     * Sent as refundStatus in the evaluation pack that callEnd builds.
     */
    public int callTimeCount = 0;

    /** 均价 */
    public int callPrice = 0;

    /** 消费金额 */
    public int sumCosts = 0;

    /**
     * Empty until onCreate copies callInfo.callId; receiveMessage drops any message whose body
     * carries a different call id.
     */
    public  String callID = "";

    /**
     * Read from the intent extra "callInfo"; onCreate finishes when it is missing, and the request
     * builders read dialerId and pickerId from it.
     */
    public  CAChatCallInfo callInfo;

    /**
     * Starts empty; used for the ongoing notification, the local conversation entry, gift sending
     * and the evaluation pack.
     */
    String pickerNickName   = "";

    String pickerIconImage  = "";

    /**
     * Gates two lifecycle steps: onPause stores read counts only after the call has ended, and
     * onStop posts the notification only before.
     */
    public  boolean isCallEnd = false; //通话是否已结束，默认false

    boolean isReadingPaidPic = false;

    /** 接通计费成功次数 */
    int successTollCount = 0;

    AlertDialogBuilder commentDialog;

    /**
     * Local call record: inserted in onCreate, updated with an end time on "DialHang", and deleted
     * in onDestroy when nothing was spent.
     */
    CallRecord kcMain;

    /** 记录是否余额不足 */
    boolean balanceInsufficient = false;

    /** 余额初始化时间 */
    String chargeInitTime = "";

    /** 账户总余额 */
    int sumAccountBalanceTotal = 0;

    MessageDao messageDao;

    /**
     * Background decoded by initCallBg; stays null if decoding fails and is recycled in onDestroy.
     */
    public Bitmap callBg_bitmap;

    /**
     * Every request in this class goes through this queue; onCreate assigns it before the first
     * request (getPickerInfo).
     */
    public com.android.volley.RequestQueue mQueue;

    /**
     * Cancelled by onDestroy and by showBalanceInsufficientDialog; a cancelled Timer accepts no
     * new tasks.
     */
    public Timer timer;

    private TimerTask timerTask;

    /**
     * The handler holds this activity; onDestroy removes all its pending callbacks and messages so
     * none run after teardown.
     */
    public Handler mHandler = new CallHandler(this);

    public static AudioConsumeActivity instance() {
        return instance;
    }

    public static boolean isInstanciated() {
        return instance != null;
    }

    /*** 礼物 */
    /** 礼物总数 */
    public int giftMsgSumCount = 0;

    /** 未读礼物数 */
    public int giftMsgNoReadCount = 0;

    /**
     * Fade animation replayed on the gift view for each received gift.
     */
    Animation animKeep;

    /** 图片 */
    /** 图片总数 */
    public int picMsgSumCount                 = 0;

    /** 图片已读总数 */
    public int picMsgHasReadCount             = 0;

    /** 图片消息集合 */
    public List<KnowMessage>               picMsgList                   = new ArrayList<KnowMessage>();

    /** 图片消息Map集合 */
    public Map<Integer, List<KnowMessage>> picMsgMap                    = new HashMap<Integer, List<KnowMessage>>();


    /**
     * RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, halving the memory for
     * this full-screen background.
     */
    private void initCallBg() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;

        // Any exception while opening or decoding leaves callBg_bitmap null rather than failing
        // onCreate.
        try {
            InputStream is = getResources().openRawResource(R.drawable.call_bg);
            callBg_bitmap = BitmapFactory.decodeStream(is, null, opts);
            is.close();
        } catch (Exception e) {
            callBg_bitmap = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity is closed instead of restored, since none of the call state is
        // saved in the bundle.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // Without extras there is no call to show; onDestroy still runs and must tolerate the
        // fields that are still unset.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        PropertyConfigurator.getConfigurator(this).configure();

        // Lets the call screen appear over the lock screen and keeps the display on for the whole
        // call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.friendaudio_dial_fragment_layout);

        // Assigned before the callInfo check, so an instance that finishes on a missing callInfo
        // stays visible through instance() until onDestroy.
        instance = this;

        // Paired with the reset to false in onDestroy.
        AppConfig.isCalling = true;

        messageDao = MessageDao.getInstance(AudioConsumeActivity.this);

        nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mQueue = RequestManager.getInstance(this).getRequestQueue();

        callInfo = getIntent().getExtras().getParcelable("callInfo");

        if(callInfo == null){
            finish();
            return;
        }

        //初始化ID，全局状态
        callID            = callInfo.callId;
        // Global call state read elsewhere; callEnd clears both fields.
        CallState.dialCallId = callID;
        CallState.status = "0";

        // Running balance starts at the call's reported balance. Gifts and viewed pictures later
        // reduce it.
        sumAccountBalanceTotal = NumberParser.toInt(callInfo.balance);

        callPrice         = NumberParser.toInt(callInfo.price);

        // Needs mQueue, assigned above; the response is handled by PickerInfoListener.
        getPickerInfo(callInfo.pickerId);

        String createTime = DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");

        // Both time fields start at the same formatted creation time; buildAudioCall later
        // overwrites updateTime and sets endTime.
        kcMain             = new CallRecord();
        kcMain.createTime  = createTime;       //创建时间
        kcMain.callId      = callID;           //kc通话id
        kcMain.callStatus  = "CallTalking";    //通话拨打状态
        kcMain.updateTime  = createTime;       //最后修改时间
        

        //添加通话记录
        messageDao.insertCallRecord(kcMain);

        microLogger.debug(DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss") + ":----" + "CallTalking" + "----");

        initCallBg();

        audioCallingFragment = new AudioCallingFragment();

        // commitAllowingStateLoss avoids an exception if state was already saved when this
        // transaction runs.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.friendaudio_dialer_container, audioCallingFragment)
                .commitAllowingStateLoss();

        animKeep = AnimationUtils.loadAnimation(AudioConsumeActivity.this, R.anim.calling_gift_alpha_keep);

        // giftAnimationListener is a field initializer, so it already exists when onCreate runs.
        animKeep.setAnimationListener(giftAnimationListener);

        // First tick after five seconds, then one every second until the timer is cancelled.
        if (timer == null) {

            timer = new Timer();

            timerTask = new CallTimerTask(this);

            timer.schedule(timerTask, 5000, 1000);
        }

        /** 监听VOIP状态 */
        mListener = new CallListener(this);

        // The same mListener reference is removed in onDestroy; if no core exists now, nothing is
        // registered.
        LinphoneCore coreOne = LinphoneManager.getCore();
        if(coreOne != null){
            coreOne.addListener(mListener);
        }
    }

    /** 呼叫监听模块 */
    private LinphoneCoreListenerBase mListener;

    @Override
    protected void onResume() {
        super.onResume();
        LinphoneManager.onActivityResume(AudioConsumeActivity.this);

        // Removes the ongoing-call notification that onStop posts, so it shows only while this
        // screen is hidden.
        nManager.cancel(DIAL_NOTIFICATION);

        //友盟
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {

        LinphoneManager.onActivityPause(AudioConsumeActivity.this);

        // Once the call has ended, read gifts plus read pictures are stored for the picker,
        // clamped at zero. Example: 5 gifts with 2 unread and 1 picture read gives (5 − 2) + 1 =
        // 4.
        if(isCallEnd){

            try{
                // 已读礼物数
                int giftMsgReadCount = giftMsgSumCount - giftMsgNoReadCount;
                int readSum = giftMsgReadCount + picMsgHasReadCount < 0 ? 0 : giftMsgReadCount + picMsgHasReadCount;

                // Any exception here is ignored, so super.onPause is still reached.
                messageDao.updateReadCount(readSum, callInfo.pickerId);
            } catch(Exception e){

            }
        }

        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The notification intent targets this class with no extras. If it starts a fresh
        // instance, that instance finishes in onCreate; FLAG_UPDATE_CURRENT updates a matching
        // pending intent rather than adding one.
        if (!isCallEnd) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

            String notificationContent = pickerNickName;

            Intent callActIntent = new Intent(AudioConsumeActivity.this, AudioConsumeActivity.class);

            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, callActIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notify = NotificationHelper.createNotification(getApplicationContext(), "语音通话", "正在语音通话中...", android.R.drawable.ic_media_play, bm, notificationContent, contentIntent);

            notify.tickerText = "正在语音通话中...";

            nManager.notify(DIAL_NOTIFICATION, notify);
        }
    }

    /**
     * Also runs after each early finish in onCreate, which is why messageDao, kcMain, nManager,
     * callInfo and mQueue are null-checked before use.
     */
    @Override
    protected void onDestroy() {

        instance = null;
        AppConfig.isCalling = false;

        // Stops handler work before the timer and the listener are torn down.
        mHandler.removeCallbacksAndMessages(null);

        if (timer != null) {
            timer.cancel();
        }

        // A record of a call with no spending is removed instead of kept in the call history.
        if(messageDao != null && kcMain != null && sumCosts <= 0) {
            messageDao.deleteCallRecord(kcMain);
        }

        LinphoneCore coreTwo = LinphoneManager.getCore();
        if(coreTwo != null){
            /** 移除监听 */
            coreTwo.removeListener(mListener);
        }

        if(nManager != null)
        //清除通知栏的提示
        nManager.cancel(DIAL_NOTIFICATION);

        //强制挂断
        if (coreTwo != null) {
            // Hangs up the current call if there is one, otherwise the conference, otherwise every
            // call; the same chain is used in showBalanceInsufficientDialog.
            LinphoneCall call = coreTwo.getCurrentCall();

            if (call != null) {
                coreTwo.terminateCall(call);
            } else if (coreTwo.isInConference()) {
                coreTwo.terminateConference();
            } else {
                coreTwo.terminateAllCalls();
            }
        }

        //呼叫信息重置
        if (callInfo != null) {
            // Sends a "CallReset" pack for this call with dialer and picker ids; skipped when
            // callInfo was never read.
            callReset(new CallPack(
                    callID,
                    "CallReset",
                    callInfo.dialerId,
                    callInfo.pickerId));
        }

        //如果赠送礼物页面处于打开状态就将其结束
        if (AudioCallGiftActivity.isInstanciated()) {
            // Closes the gift picker so it does not outlive the call screen.
            AudioCallGiftActivity.instance().finish();
        }

        //会员的在线状态改为“空闲”状态
        setMemberIdle();

        // Recycles only a bitmap that exists and is still live, then drops the reference.
        if (callBg_bitmap != null && !callBg_bitmap.isRecycled()) {

            callBg_bitmap.recycle();

            callBg_bitmap = null;
        }

        super.onDestroy();

        //主动释放内存
        System.gc();
    }

    /** 获取接听者用户信息 */
    private void getPickerInfo(String pickerID) {

        // Posts the picker id as XML; PickerInfoListener and PickerInfoErrorListener handle the
        // reply.
        PickerInfoPack infoPack = new PickerInfoPack(pickerID);

        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST, infoPack.url(), new PickerInfoListener(this), new PickerInfoErrorListener(this));
        mApiRequest.setBody(infoPack.xml());
        mQueue.add(mApiRequest);
    }


    /*-------------------------------------   礼物   -------------------------------------*/

    /**
     * 接收到消息的处理
     */
    public void receiveMessage(KnowMessage kMessage) {

        String msgType = kMessage.messageType;

        // Messages whose body cannot be parsed are ignored.
        MessageBody body = MessageBodyParser.parse(kMessage.messageBody);

        if(body == null)
            return;
        // If body.callId is null, equals is false and the message is dropped too.
        if(!callID.equals(body.callId))
            return;

        // Each received gift raises both the total and the unread count; onPause later derives the
        // read gifts as total minus unread.
        if (GiftMessageType.GIFT.equals(msgType)) {
            // 接收礼物

            giftMsgSumCount ++;

            // 未读礼物数+1
            giftMsgNoReadCount ++;

            if (audioCallingFragment != null) {
                // 动画
                audioCallingFragment.giftView.startAnimation(animKeep);

                // 礼物图标
                int imageResID = getResources().getIdentifier("ic_chat_gift_" + body.giftId + "_0", "drawable", getPackageName());
                audioCallingFragment.giftImage.setImageResource(imageResID);

                int price = 0;

                // 时间
                String msgTime = "";

                try {
                    // If parsing the price throws, the time substring below is skipped, leaving
                    // price 0 and an empty time. The shown amount is price × 0.6 rounded half up:
                    // 15 gives 9, 3 gives 1.8, shown as 2.
                    price = Integer.parseInt(body.giftPrice);

                    // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" string are the HH:mm part.
                    msgTime = kMessage.sendTime.substring(11, 16);
                } catch(Exception e){

                }

                // 聊币
                audioCallingFragment.giftPriceText.setText("+" + new BigDecimal(price * 0.6).setScale(0, BigDecimal.ROUND_HALF_UP) + "聊币");

                // 赠送者
                audioCallingFragment.giftSenderText.setText("TA送给您" + body.giftName + "(" + msgTime + ")");

                audioCallingFragment.unreadCountText.setVisibility(View.VISIBLE);

                // Shows the unread gift count, which onPause later uses.
                audioCallingFragment.unreadCountText.setText(giftMsgNoReadCount + "");
            }

        } else if (GiftMessageType.GIFT_RECEIVE.equals(msgType)) {
            // 赠送礼物

            giftMsgSumCount ++;

            // 未读礼物数+1
            giftMsgNoReadCount ++;

            // Same counter and view updates as a received gift, but the coin amount comes from
            // body.giftCoins unchanged.
            if (audioCallingFragment != null) {
                // 动画
                audioCallingFragment.giftView.startAnimation(animKeep);

                // 礼物图标
                int imageResID = getResources().getIdentifier("ic_chat_gift_" + body.giftId + "_0", "drawable", getPackageName());
                audioCallingFragment.giftImage.setImageResource(imageResID);

                // 时间
                String msgTime = "";
                String giftName = "";

                try{
                    // The time is read first, so it survives a failed gift lookup below.
                    msgTime = kMessage.sendTime.substring(11, 16);

                    Map<?, ?> giftMap = ((MyApplication) getApplicationContext()).getGiftMap();
                    // A missing entry or a null name leaves the gift name empty; a wrong value
                    // type throws and is caught.
                    GiftReceive gift = (GiftReceive) giftMap.get(body.giftId);
                    if((gift != null) && (gift.giftName != null)){
                        giftName = gift.giftName;
                    }
                } catch(Exception e){

                }

                // 聊币
                audioCallingFragment.giftPriceText.setText("+" + body.giftCoins + "聊币");

                // 赠送者
                audioCallingFragment.giftSenderText.setText("TA送给您" + giftName + "(" + msgTime + ")");

                audioCallingFragment.unreadCountText.setVisibility(View.VISIBLE);

                audioCallingFragment.unreadCountText.setText(giftMsgNoReadCount + "");
            }

        } else if (GiftMessageType.IMAGE.equals(msgType) || GiftMessageType.PAID_IMAGE.equals(msgType)) {
            // 图片(免费图片、付费图片)

            /** 图片总数+1 */
            picMsgSumCount ++;

            /** 加入图片集合 */
            picMsgList.add(kMessage);

            /** 刷新图片集合 */
            refershPicMsgData();

            audioCallingFragment.giftView.setVisibility(View.GONE);
            audioCallingFragment.picView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新图片、刷新页面
     */
    public synchronized void refershPicMsgData(){
        // Rebuilds the pages from the whole sorted list on each call; synchronized on the activity
        // instance.
        if(picMsgList != null && picMsgList.size() != 0){

            Collections.sort(picMsgList, new PicMsgComparator(this));

            picMsgMap.clear();

            // Fewer than three messages gives one page that holds picMsgList itself, not a copy.
            if(picMsgList.size() / 3 == 0){
                // 如果不够一页
                picMsgMap.put(0, picMsgList);

            } else{
                // 分页
                int page = picMsgList.size() / 3;

                // Splits into pages of three with a partial last page. Example: 7 messages give 7
                // / 3 = 2, plus 1 for the remainder, so pages hold items 0–2, 3–5 and 6. Exactly 3
                // give one full page.
                if ((picMsgList.size() % 3) > 0)
                    page = page + 1;

                for(int i = 0; i < page; i++){
                    List<KnowMessage> list = new ArrayList<>();

                    for(int j = (i * 3); (j < (i + 1) * 3) && (j < picMsgList.size()); j++){
                        list.add(picMsgList.get(j));
                    }
                    picMsgMap.put(i, list);
                }
            }

        } else{
            picMsgMap.clear();
        }

        // A new adapter is built on each refresh from the current map.
        PicPagerAdapter adapter = new PicPagerAdapter(getSupportFragmentManager(),
                picMsgMap,
                messageDao,
                mQueue);

        audioCallingFragment.picViewPager.setAdapter(adapter);

        audioCallingFragment.pageIndicator.setViewPager(audioCallingFragment.picViewPager);

        audioCallingFragment.pageIndicator.notifyDataSetChanged();

        // Selects page 0, so the indicator goes back to the first page after each refresh.
        audioCallingFragment.pageIndicator.onPageSelected(0);
    }

    /*-------------------------------------   礼物   -------------------------------------*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // A result without data changes nothing, whatever the request code.
        if(data != null) {
            if (requestCode == GIfT_REQUESTCODE) {
                // 发送礼物

                Gift mGift = data.getParcelableExtra("gift");

                sendTransmittingGift(mGift);

                // The running balance drops by the gift price after the send is started, whatever
                // the server replies.
                sumAccountBalanceTotal -= NumberParser.toInt(mGift.price);

            } else if (requestCode == PIC_REQUESTCODE) {
                // 发送图片

                String imgPath = data.getStringExtra("imgpath");

                File imgFile = new File(imgPath);

                if(!imgFile.exists()){
                    // A missing file only shows a toast; no message is built.
                    ToastUtils.showToast(AudioConsumeActivity.this, getResources().getString(R.string.picture_not_exsite));
                } else{
                    String imgType = data.getStringExtra("paidtype");

                    String imagePrice = data.getStringExtra("price");

                    prepareImageMessage(imgPath, imgType, imagePrice);
                }

            } else if(requestCode == PIC_HASREAD_REQUESTCODE){
                // 查看已阅图片

                String messageID = data.getStringExtra("messageID");

                String imagePaidType = data.getStringExtra("paidtype");

                String imagePrice = data.getStringExtra("imagePrice");

                // Without a message id, neither the balance nor the read count changes.
                if(StringUtils.isEmpty(messageID))
                    return;

                sumAccountBalanceTotal -= NumberParser.toInt(imagePrice);

                // Adds one to the read count, capped at the total. Example: with 3 of 3 read, it
                // stays 3.
                picMsgHasReadCount = (picMsgHasReadCount == picMsgSumCount) ? picMsgSumCount : picMsgHasReadCount + 1;

                // A paid picture goes to the comment dialog and returns without marking the
                // message or refreshing the pager.
                if("20".equals(imagePaidType)){
                    // 付费图片

                    /** 显示图片评论对话框 */
                    showCommentDialog(messageID);
                    return;

                } else{
                    // 免费图片

                    /** 设置已读标记 */
                    for(KnowMessage message : picMsgList){
                        // Marks only the first message whose id matches, then rebuilds the pages
                        // so the change shows.
                        if(message.messageId.equals(messageID)){

                            message.state = "2";

                            break;
                        }
                    }

                    /** 刷新图片数据 */
                    refershPicMsgData();
                    return;
                }
            }
        }
    }

    /** 付费图片 显示评论 */
    private void showCommentDialog(String messageID){
        // The report button and both rating buttons carry the same message id.
        final View customView = LayoutInflater.from(AudioConsumeActivity.this).inflate(R.layout.comment_dialog_layout, null);

        TextView reportBtn = (TextView)customView.findViewById(R.id.reportbtn);
        reportBtn.setOnClickListener(new ReportClickListener(this, messageID));

        commentDialog = new AlertDialogBuilder(AudioConsumeActivity.this)
                .builder()
                .setView(customView)
                .setNegativeButton("差评", new CommentNegativeListener(this, messageID));

        commentDialog.setPositiveButton("好评", new CommentPositiveListener(this, messageID));

        commentDialog.setOnDismissListener(new CommentDismissListener(this));

        // The dialog cannot be closed with back or an outside touch, so it ends only through its
        // own controls.
        commentDialog.setCancelable(false);
        commentDialog.setCanceledOnTouchOutside(false);
        commentDialog.show();
    }

    /** 发送评论请求 */
    final void toComent(String praise, String imgMsgID){
        // Posts the rating and message id; the success listener gets both again.
        ChatCommentPack chatPack = new ChatCommentPack(imgMsgID, praise);

        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST,
                chatPack.url(),
                new ToCommentSuccessListener(this, imgMsgID, praise),
                new ToCommentErrorListener(this));

        mApiRequest.setBody(chatPack.xml());
        mQueue.add(mApiRequest);
    }

    /** 举报消息 */
    final void toReport(String imgMsgID){
        // Reports the message with the call's dialer and picker ids and the target type "Message".
        ReportPack chatPack = new ReportPack(callInfo.dialerId, callInfo.pickerId, "Message", imgMsgID);

        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST,
                chatPack.url(),
                new ReportSuccessListener(this, imgMsgID),
                new ReportErrorListener(this));

        mApiRequest.setBody(chatPack.xml());
        mQueue.add(mApiRequest);
    }

    /** 发送图片 */
    private void prepareImageMessage(String filePath, String messageType, String imagePrice) {

        // Compresses the same file twice, with bounds 120,200 and 480,800, for the small and large
        // images.
        byte[] lowData = ImageUtil.compressToBytes(filePath, 120, 200);

        byte[] hightData = ImageUtil.compressToBytes(filePath, 480, 800);

        String lowImageBase64 = ImageUtil.saveImage(lowData);

        String hightImageBase64 = ImageUtil.saveImage(hightData);

        // If either saved image is empty, the send stops with a toast.
        if (StringUtils.isEmpty(lowImageBase64) || StringUtils.isEmpty(hightImageBase64)) {
            ToastUtils.showToast(AudioConsumeActivity.this, "图片保存失败！");
            return;
        }

        // The key is taken from the small image string and added after it with "?" in the message
        // body.
        String sign = ImageUtil.getImageKey(lowImageBase64);

        // 32 uppercase hex characters: a random UUID with its dashes removed.
        String messageID = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();

        String msgTime = DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");

        // A paid image is uploaded first; the upload success listener gets every part needed to
        // build and send the message.
        if ("20".equals(messageType)) {
            // 付费图片

            // 调用图片上传接口
            ImageUploadPack imagePack = new ImageUploadPack(callInfo.dialerId);

            ApiRequest mApiRequest = new ApiRequest(Request.Method.POST,
                    imagePack.url(),
                    new ImageUploadSuccessListener(this, lowImageBase64, sign, hightImageBase64, imagePrice, messageID, msgTime),
                    new ImageUploadErrorListener(this)
            );

            mApiRequest.setBody(imagePack.xml());
            mQueue.add(mApiRequest);

        } else if ("21".equals(messageType)) {
            // 免费图片

            //写入本地缓存
            String picHead = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><KnowCallImage><UrlImage1>";

            String picTail = "</UrlImage2><CallID>";

            // Body layout: UrlImage1 holds the small image plus "?" and the key, UrlImage2 holds
            // the large image, and CallID ties it to this call.
            String lastMsgPic = picHead + lowImageBase64 + "?" + sign + "</UrlImage1><UrlImage2>" + hightImageBase64 + picTail + callID + "</CallID></KnowCallImage>";

            KnowMessage kMessage = new KnowMessage(
                    messageID,
                    callInfo.dialerId,
                    callInfo.pickerId,
                    msgTime,
                    "",
                    GiftMessageType.IMAGE,
                    lastMsgPic,
                    "",
                    "",
                    "",
                    "",
                    callID,
                    "",
                    "11",
                    "",
                    "",
                    "",
                    "");

            // Stores the message and a conversation-list entry that uses the picker's cached
            // nickname and icon; any exception is ignored and the send still goes ahead.
            try{
                messageDao.insertMessage(kMessage);

                KnowMessageHome kMsgHome = new KnowMessageHome();

                kMsgHome.addresser = kMessage.receiver;
                kMsgHome.nickname = pickerNickName;
                kMsgHome.iconImage = pickerIconImage;
                kMsgHome.messageType = kMessage.messageType;
                kMsgHome.messageBody = kMessage.messageBody;
                kMsgHome.sendTime = kMessage.sendTime;

                messageDao.saveMessageHome(kMsgHome);
            } catch(Exception e){

            }

            // 更新消息界面
            if(FriendChatActivity.friendChatActivity != null){
                FriendChatActivity.friendChatActivity.refreshUI(kMessage);
            }

            // 发送图片消息
            sendMessageByType(GiftMessageType.IMAGE, kMessage, lowImageBase64, hightImageBase64);
        }
    }

    /** 发送礼物 */
    private void sendTransmittingGift(Gift transmittingGift){

        GiftSendPack mPack = new GiftSendPack(callInfo.dialerId,
                callInfo.pickerId,
                transmittingGift.giftId,
                transmittingGift.price,
                "CAChat",
                callID);

        // pickerNickName and pickerIconImage are passed as they stand, and are still empty if the
        // picker info has not arrived yet.
        mPack.send(AudioConsumeActivity.this, true, pickerNickName, pickerIconImage, callID);
    }

    /** 统一发送消息方法 */
    final void sendMessageByType(String messageType,
                                 KnowMessage kMessage,
                                 String lowImgBase64,
                                 String hightImgBase64){
        // Gift messages carry no image fields; images carry both sizes; any other type sends
        // nothing.
        if (GiftMessageType.GIFT.equals(messageType)) {
            // 礼物消息
            MessageSendPack pack = new MessageSendPack();
            pack.message = kMessage;
            pack.memberId = callInfo.dialerId;
            pack.messageType = messageType;

            new SendMessageTask(AudioConsumeActivity.this, pack, messageDao, mQueue).execute();

        } else if (GiftMessageType.IMAGE.equals(messageType) || GiftMessageType.PAID_IMAGE.equals(messageType)) {
            // 普通图片、付费图片

            MessageSendPack pack = new MessageSendPack();

            pack.urlImage1 = lowImgBase64;
            pack.urlImage2 = hightImgBase64;

            pack.memberId = callInfo.dialerId;
            pack.message = kMessage;
            pack.messageType = messageType;

            new SendMessageTask(AudioConsumeActivity.this, pack, messageDao, mQueue).execute();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag=false;

        // Back is consumed and opens a hang-up confirmation, so it never closes the call screen
        // directly.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            // 确认挂断
            new AlertDialog.Builder(this).setIcon(R.drawable.warn).setTitle("确定挂断?")
                    .setPositiveButton("确定", new HangUpConfirmListener(this))
                    .setNegativeButton("取消", new HangUpCancelListener(this)).create().show();

            flag=true;
        }
        else {
            flag=super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /** 通话结束*/
    public void callEnd(){
        // Clears the global state that onCreate set.
        CallState.dialCallId = "";
        CallState.status = "";

        /** 通话结束评价信息 */
        CallRefundEvaluatePack pack = new CallRefundEvaluatePack();
        pack.dialer          = callInfo.dialerId;
        pack.picker          = callInfo.pickerId;
        pack.pickerNickname  = pickerNickName;
        pack.pickerIcon      = pickerIconImage;
        pack.callId          = callID;
        // callTimeCount goes into refundStatus and sumCosts into evaluateScore.
        pack.refundStatus    = callTimeCount;
        pack.evaluateScore   = sumCosts;

        //消耗的聊币总数大于0
        if(sumCosts > 0){
            // 信用分
            callModify();

            Intent mEvaluateIntent = new Intent();
            mEvaluateIntent.setClass(AudioConsumeActivity.this, ConsumeChatFinishActivity.class);
            mEvaluateIntent.putExtra("rre", pack);
            startActivity(mEvaluateIntent);
        }

        //发送广播，关闭会话界面
        Intent intent = new Intent("audioCall_end");
        // Broadcasts "audioCall_end" before finishing; onDestroy then does the hang-up and the
        // reset.
        sendBroadcast(intent);

        finish();
    }

    public void buildAudioCall(String callStatus){

        // Does nothing when callInfo was never read.
        if(callInfo != null) {

            // Only "DialHang" writes an end time to the local record; every status is logged and
            // sent.
            if("DialHang".equals(callStatus)){
                String callRecordTime = DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");

                                kcMain.endTime = callRecordTime;         //挂断时间
                kcMain.callStatus = callStatus;          //通话拨打状态
                kcMain.updateTime = callRecordTime;      //最后修改时间
                
                messageDao.updateCallEnd(kcMain);
            }

            microLogger.debug(DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss") + ":----" + callStatus + "----");

            buildCall(new CallPack(callID, callStatus, callInfo.dialerId, callInfo.pickerId));
        }
    }

    /** 语音聊天呼叫相关修改 */
    final void changeConsumeChatCallModify(String status){
        // Wraps the status in a pack for this call and posts it to the modify endpoint.
        changeCallModify(new CallPack(callID, status, callInfo.dialerId, callInfo.pickerId));
    }

    /** 修改通话状态 */
    private void changeCallModify(CallPack pack){

        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST,
                pack.modifyUrl(),
                new ChangeModifySuccessListener(this),
                new ChangeModifyErrorListener(this)
                );

        mApiRequest.setBody(pack.modifyXml(pack));
        mQueue.add(mApiRequest);
    }

    /**
     * 呼叫信息
     * @param pack
     */
    public void buildCall(CallPack pack) {

        // The success listener gets the pack that was sent.
        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST,
                pack.buildCallUrl(),
                new BuildCallSuccessListener(this, pack),
                new BuildCallErrorListener(this));

        mApiRequest.setBody(pack.buildCallXml(pack));
        mQueue.add(mApiRequest);
    }

    /** 解析呼叫结果，挂断时重置计费 */
    public void handBuildCallToPack(String status, String result) {

        // A null pack is tolerated: it is checked in the first branch, and the "DialHang" branch
        // does not read it.
        CallPack pack = CallPack.fromXml(result);

        // A "CallTalking" request answered with "CallException" is left alone; only "DialHang"
        // triggers a reset, and other combinations do nothing.
        if ("CallTalking".equals(status)
                && pack != null
                && "CallException".equals(pack.status)){
            // 异常挂断，不做处理

        } else if("DialHang".equals(status)) {
            //在线聊专用，计费重置
            consumeChatCallReset(status);
        }
    }

    /** 在线聊计费重置 */
    private void consumeChatCallReset(String status){
        // Same reset endpoint and body as callReset, but with the given status and its own
        // listeners.
        CallPack pack = new CallPack(callID, status, callInfo.dialerId, callInfo.pickerId);

        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST,
                pack.resetUrl(),
                new ConsumeResetSuccessListener(this),
                new ConsumeResetErrorListener(this)
                );

        mApiRequest.setBody(pack.resetXml(pack));
        mQueue.add(mApiRequest);
    }

    /** 拨号计费 */
    public void callToll(CallPack pack){
        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST,
                pack.tollUrl(),
                new CallTollSuccessListener(this),
                new CallTollErrorListener(this));

        // The status is logged before the toll request is queued.
        microLogger.debug(DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss") + ":计费--" + pack.status + "--");
        mApiRequest.setBody(pack.tollXml(pack));
        mQueue.add(mApiRequest);
    }

    /** 解析计费结果，余额不足时弹出提示 */
    public void handCallTollToPack(String result){
        CallPack pack = CallPack.fromXml(result);

        // An unreadable toll reply is ignored.
        if(pack == null)
            return;

        // Only "BalanceInsufficient" acts, showing the server's message; "CallTalking" and
        // "CallException" do nothing.
        if ("CallTalking".equals(pack.status)) {
            // 通话中，不处理

        } else if("BalanceInsufficient".equals(pack.status)) {
            //余额不足

            showBalanceInsufficientDialog(pack.message);

        } else if ("CallException".equals(pack.status)) {
            //异常挂断不需要做任何计费操作
        }
    }

    /** 计费重置数据 */
    public void callReset(CallPack pack) {

        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST,
                pack.resetUrl(),
                new CallResetSuccessListener(this),
                new CallResetErrorListener(this)
                );

        mApiRequest.setBody(pack.resetXml(pack));
        mQueue.add(mApiRequest);
    }

    /** 用户信用 */
    public void callModify() {
        // Always sends "DialHang" to the modify endpoint; callEnd calls this only when sumCosts is
        // above zero.
        CallPack pack = new CallPack(callID, "DialHang", callInfo.dialerId, callInfo.pickerId);

        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST,
                pack.modifyUrl(),
                new CallModifySuccessListener(this),
                new CallModifyErrorListener(this)
                );

        microLogger.debug(DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss") + ":信用分----");
        mApiRequest.setBody(pack.modifyXml(pack));
        mQueue.add(mApiRequest);
    }

    /**
     * Sets the flag, stops the timer and hangs up before the dialog is shown.
     */
    final void showBalanceInsufficientDialog(String message){

        // 标记已被余额不足
        balanceInsufficient = true;

        if(timer != null){
            timer.cancel();
        }

        LinphoneCore core = LinphoneManager.getCore();

        if(core != null){
            // 强制挂断

            LinphoneCall call = core.getCurrentCall();

            if (call != null) {
                core.terminateCall(call);
            } else if (core.isInConference()) {
                core.terminateConference();
            } else {
                core.terminateAllCalls();
            }
        }

        BalanceDialog balanceDialog = new BalanceDialog(AudioConsumeActivity.this, message);

        balanceDialog.setListener(new BalanceDialogListener(this, balanceDialog));

        balanceDialog.show();
    }

    /**
     * Lets a fragment register itself; later view updates use whichever fragment was bound last.
     */
    public void bindCallingFragment(AudioCallingFragment callingFragment) {
        audioCallingFragment = callingFragment;
    }

    /*-------------------------------------   礼物监听   -------------------------------------*/
    /** 礼物动画监听 */
    private Animation.AnimationListener giftAnimationListener = new GiftAnimationListener(this);

    /*-------------------------------------   会员在线状态修改   -------------------------------------*/
    /** 修改会员在线状态 */
    private void setMemberIdle(){

        // Reads MyApplication.loginMember.memberID when called.
        MemberStatusPack statusPack = new MemberStatusPack(MyApplication.loginMember.memberID, "Idle");

        // In Volley, Request.Method.POST is 1, so this is a POST like the others.
        ApiRequest mApiRequest = new ApiRequest(
                1,
                statusPack.url(),
                new MemberIdleSuccessListener(this),
                new MemberIdleErrorListener(this)
                );

        mApiRequest.setBody(statusPack.toXml());

        // mQueue is still null when onCreate finished before assigning it, and the request is then
        // skipped.
        if(mQueue != null){
            mQueue.add(mApiRequest);
        }
    }

}
