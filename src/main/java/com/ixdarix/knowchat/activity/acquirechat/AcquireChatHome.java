/*
 * Shows a pull-to-refresh list of pending chat requests that the signed-in member can grab. A
 * Timer started in onResume runs RefreshTimerTask every refreshNum seconds until onStop. Tapping
 * an item's grab button stores that item's callID, dialer, chatType and position in fields, checks
 * the camera and microphone, and posts an order. handlerToPackData reads the reply and those same
 * fields, then either places a Linphone call or updates the list and shows a dialog. The fields
 * must therefore be set by the click before the reply arrives, and a later click overwrites them.
 * The Linphone listener is added in onCreate and removed in onDestroy.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrarel.CallInfo;
import com.melrarel.LinphoneManager;
import com.melrarel.ui.cacall.audio.AudioAcquireCallingActivity;
import com.melrarel.ui.cacall.video.VideoAcquireCallingActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.entity.AcquireChatItem;
import com.ixdarix.knowchat.entity.AcquireChatOrder;
import com.ixdarix.knowchat.entity.AcquireChatQuery;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.MemberStatusPack;
import com.ixdarix.knowchat.utils.device.DeviceCheck;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.CustomAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 被动接听聊天启动界面
 */
@SuppressWarnings("deprecation")
public class AcquireChatHome extends Activity  implements View.OnClickListener{

    /**
     * This activity itself, used as the context for requests, dialogs, toasts and intents.
     */
    Context mContext = this;//初始化上下文环境

    private RequestQueue mQueue;//请求队列

    private String memberID;//用户ID

    private LinearLayout layout_acquire_chat_home;
    private Bitmap acquireCallBg_bitmap;

    PullToRefreshListView listview_acquire_chat_home;//列表控件

    /**
     * Passed to setResult when the pause button is tapped, so the caller receives 3 once this
     * activity finishes.
     */
    private int RESULTCODE_PAUSE_ACQUIRE_ACQUIRE_CHAT_HOME = 3;//退出回传值
    int RESULTCODE_BACK_ACQUIRE_CHAT_HOME = 4;//返回键值

    private Button button_pause_acquire_chat;//开启关闭接听
    private Dialog dialog_loadingfish;//等待dialog
    private Button button_consumeemode_acquire_chat;//进入消费者模式

    List<AcquireChatItem> list = new ArrayList<>();//服务端返回集合

    AcquireChatAdapter adapter;//适配器

    private LinphoneCoreListenerBase mListener;

    /**
     * This holds the type of the last clicked item, not of every row, and is read again when the
     * order reply and the call arrive.
     */
    private String chatType;//数据列表中的chatType,"Video"视频或者"Audio"语音
    String startUnitCallID = "";
    private String callID;//当前点击条目的callID
    private String dialer;//当前点击条目的dialer
    private String callPrice;//呼叫价格
    private String dialerNickName;//在接单时，被请求对象的昵称
    private String dialerIconImage;//在接单时，被请求对象的头像

    /**
     * Index into list of the last grabbed row, used to mark that row unavailable when the order is
     * refused.
     */
    private int position;//获取用户当前点击的position位置

    /**
     * Default polling period in seconds, replaced by a non-empty "refreshNum" intent extra in
     * onCreate.
     */
    private int refreshNum = 5;//定时请求服务端刷新时间(秒)

    private Timer timer;

    private AnimationDrawable animation_loading_fish;//等待动画效果

    private Dialog dialog;
    private ObjectAnimator objectAnimator;

    Handler handler = new HomeHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.acquire_chat_home);
        mQueue = RequestManager.getInstance(mContext).getRequestQueue();
        memberID = MyApplication.loginMember.memberID;//获取用户ID
        //动态设置刷新时间
        String refreshNum_Str = getIntent().getStringExtra("refreshNum");
        // Only a non-empty extra replaces the default of 5, and its text must be a decimal integer
        // for parseInt.
        if (StringUtils.isNotEmpty(refreshNum_Str)){
            refreshNum = Integer.parseInt(refreshNum_Str);
        }
        // The background bitmap is decoded before initView because initView picks the bitmap or,
        // if it is null, a plain colour.
        initCallBg();
        initView();
        // The listener is created even without a core, but it is registered only when a core
        // exists.
        mListener = new AcquireCoreListener(this);
        LinphoneCore mCore = LinphoneManager.getCore();
        if (null != mCore) {
            //设置存放路径
            File file = new File( AppConfig.STORAGE_ROOT
                    + File.separator + "knowchat/clip/" + ".videoPic"+ File.separator);
            if (!file.exists()) {
                file.mkdirs();
            }
            mCore.addListener(mListener);
        }
    }

    private void initView() {
        layout_acquire_chat_home = (LinearLayout)findViewById(R.id.layout_acquire_chat_home);
        if (null != acquireCallBg_bitmap) {
            layout_acquire_chat_home.setBackgroundDrawable(new BitmapDrawable(acquireCallBg_bitmap));
        } else {
            layout_acquire_chat_home.setBackgroundColor(this.getResources().getColor(R.color.acquire_call_bg_color));
        }
	    listview_acquire_chat_home = (PullToRefreshListView)findViewById(R.id.listview_acquire_chat_home);
        button_consumeemode_acquire_chat = (Button)findViewById(R.id.button_consumeemode_acquire_chat);
        button_pause_acquire_chat = (Button)findViewById(R.id.button_pause_acquire_chat);
        button_consumeemode_acquire_chat.setOnClickListener(this);
        button_pause_acquire_chat.setOnClickListener(this);
        //listview下拉刷新
        listview_acquire_chat_home.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview_acquire_chat_home.setOnRefreshListener(new PullRefreshListener(this));
        // The adapter wraps this same list instance, so edits to its items show up after
        // notifyDataSetChanged.
        adapter = new AcquireChatAdapter(mContext,list);
        listview_acquire_chat_home.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // onResume can run many times, and a cancelled Timer cannot be rescheduled, so any old
        // timer is stopped and a fresh one is built.
        if (null != timer){
            timer.cancel();
        }
        timer = new Timer();
        //每refreshNum秒刷新一次列表
        timer.schedule(new RefreshTimerTask(this),0, refreshNum*1000);
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Polling stops once the activity is no longer visible, and onResume starts it again.
        if (null != timer){
            timer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LinphoneCore mCore = LinphoneManager.getCore();
        if (null != mCore) {
            // This balances the addListener in onCreate so the core stops calling into a destroyed
            // activity.
            mCore.removeListener(mListener);
        }
        if (null != layout_acquire_chat_home) {
            // The background is detached before the bitmap is recycled so the layout never draws a
            // recycled bitmap.
            layout_acquire_chat_home.setBackgroundDrawable(null);
        }
        if (acquireCallBg_bitmap != null && acquireCallBg_bitmap.isRecycled() == false) {
            acquireCallBg_bitmap.recycle();
            acquireCallBg_bitmap = null;
        }
        super.onDestroy();
        System.gc();
    }

    private void initCallBg() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, which halves the
        // background's memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        try {
            InputStream is = this.getResources().openRawResource(R.drawable.acquire_chat_bg);
            acquireCallBg_bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (Exception e) {
            // Any failure to open or decode leaves the bitmap null, and initView then falls back
            // to the colour resource.
            acquireCallBg_bitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        // List buttons carry their row position as an Integer tag, while the two bottom buttons
        // have no tag.
        Object obj = v.getTag();
        switch (v.getId()) {
            case R.id.button_consumeemode_acquire_chat:
                //提示用户切换到消费者模式
                CustomAlertDialog alertDialog = new CustomAlertDialog(mContext);
                alertDialog.attach(alertDialog);
                alertDialog.setPositiveButton("确定", new ConsumeModeClickListener(this)).show();
                break;
            case R.id.button_pause_acquire_chat:
                // The result is set before the exit request is sent, and the loading dialog stays
                // up until dismissLoadingDialog is called.
                setResult(RESULTCODE_PAUSE_ACQUIRE_ACQUIRE_CHAT_HOME);
                showLoadingDialog("正在退出...");
                setOffState();
                break;
            case R.id.button_acquire_acquirechat_item:
                // isFastDoubleClick is evaluated first, so a tap within 1500 ms of the last
                // accepted one is ignored before the tag is read.
                if (!isFastDoubleClick() && null != obj && (obj instanceof Integer)) {
                    position = (Integer) (obj);
                    AcquireChatItem item = list.get(position);
                    callID = item.callId;
                    dialer = item.dialer;
                    // A chatType other than "Video" or "Audio" matches neither branch, so no order
                    // is sent.
                    chatType = item.chatType;
                    //判断聊天类型
                    if (chatType.equals("Video")){
                        //检查相机和麦克风后抢聊
                        inspectCamera();
                    }else if (chatType.equals("Audio")){
                        //检查麦克风后抢聊
                        inspectAudio();
                    }
                }
                break;
            default:
                break;
        }
    }


    //抢聊接通后进入视频或语音聊天接听界面
    public void startCallingActivity(LinphoneCall call){
        Intent intent = new Intent();
        // The target screen follows the chatType stored by the last grab click.
        if (chatType.equals("Video")){
            intent.setClass(mContext, VideoAcquireCallingActivity.class);
        }else if (chatType.equals("Audio")){
            intent.setClass(mContext, AudioAcquireCallingActivity.class);
        }
        intent.putExtra("callID",callID);
        intent.putExtra("dialerMemberID",dialer);
        intent.putExtra("pickerMemberID",memberID);
        intent.putExtra("dialerNickName", dialerNickName);
        intent.putExtra("dialerIconImage", dialerIconImage);
        intent.putExtra("callPrice", NumberParser.toInt(callPrice));
        startActivity(intent);
    }


    //列表刷新方法
    final void initListViewData(String startUnitCallID_Str){
        // The query and this activity are handed to the response handler so the reply can be
        // matched to its request.
        AcquireChatQuery query = new AcquireChatQuery(memberID,startUnitCallID_Str);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, query.getUrl(), new AcquireChatHandlerResponse(this, query), new AcquireChatHandlerError(this));
        apiRequest.setParams(query.getParams());
        mQueue.add(apiRequest);
    }

    //退出接听
    final void setOffState(){
        // Reports the member's status as "Off" to the server.
        MemberStatusPack mMemberStateRequest = new MemberStatusPack(memberID,"Off");
        ApiRequest request_setOffState = new ApiRequest(Request.Method.POST, mMemberStateRequest.getUrl(), new PauseResponseListener
                (this, mMemberStateRequest), new PauseErrorListener(this));
        request_setOffState.setParams(mMemberStateRequest.getParams());
        mQueue.add(request_setOffState);
    }

    //抢聊订单
    private void acquireChatBegin(String startUnitCallID_Str,String orderStatus_Str,String dialer_Str,String memberId_Str){
        // Both inspect methods pass "AcquireWaiting" as the order status, and the reply goes to
        // handlerToPackData.
        AcquireChatOrder item = new AcquireChatOrder(startUnitCallID_Str,orderStatus_Str,dialer_Str,memberId_Str);
        ApiRequest request_acquireChatBegin = new ApiRequest(Request.Method.POST, item.getUrl(), new AcquireOrderResponseListener(this, item), new AcquireOrderErrorListener(this));
        request_acquireChatBegin.setParams(item.getParams());
        mQueue.add(request_acquireChatBegin);
    }

    protected void handlerToPackData(String jsonString, AcquireChatOrder item) {
        AcquireChatOrder order = AcquireChatOrder.parse(jsonString);
        // resultCode "#SUCCESS#" means the server handled the order, and statusCode then picks the
        // outcome.
        if (order.resultCode.equals("#SUCCESS#")){
            // Price, nickname and icon are kept in fields because startCallingActivity sends them
            // to the call screen later.
            callPrice = order.callPrice;
            dialerNickName = order.dialerNickName;
            dialerIconImage = order.dialerIconImage;
            //抢聊成功
            if (order.statusCode.equals("AcquireWaiting")){
                showLoadingDialog("抢聊成功正在接通中...");
                //建立呼叫信息,开启呼叫
                CallInfo info = new CallInfo();
                info.setDisplayName(dialerNickName);
                // The address joins the dialer with the stored "sipsName" preference, so dialer
                // 1001 and stored value host give "1001@host".
                info.setSipAddress(dialer+"@"+ PreferenceUtils.getString(mContext, "sipsName"));
                if (chatType.equals("Video")){
                    info.setVideo(true);
                }else if (chatType.equals("Audio")){
                    info.setVideo(false);
                }
                info.setCallType("PROVIDE");
                info.setCallId(callID);
                // The capture file is named after the grabbed call, known only now.
                LinphoneManager.getCore().setVideoCaptureFilePath(AppConfig.STORAGE_ROOT + File.separator
                        + "knowchat/clip/.videoPic" + File.separator + callID + ".h264");
                info.setMemberId(memberID);
                // A call is started only when the core has no call, but the "connecting" loading
                // dialog above is shown either way.
                if (LinphoneManager.getCore().getCallsNb() == 0) {
                    LinphoneManager.getInstance().startCall(info);
                }
            }else{
                String message = order.message;
                final CustomAlertDialog alertDialog = new CustomAlertDialog(mContext);
                if (order.statusCode.equals("AcquireForbid")){
                    //您已被禁止抢聊
                    alertDialog.showWarning(alertDialog,"您已被禁止抢聊",message);
                }else if (order.statusCode.equals("OrderIsCanceled") || order.statusCode.equals("OrderTimeOut")){
                    //[OrderIsCanceled][OrderTimeOut]下手太慢对方取消了求聊
                    ToastUtils.show(mContext,"下手太慢对方取消了求聊", Gravity.CENTER);
                    // The row at the last clicked position is marked cancelled and unavailable,
                    // and notifyDataSetChanged redraws it.
                    if (null != list && list.size()>0){
                        AcquireChatItem itemPosition = list.get(position);
                        itemPosition.available = false;
                        itemPosition.orderStatus = "OrderIsCanceled";
                        adapter.notifyDataSetChanged();
                    }
                }else if (order.statusCode.equals("OrderIsMatched")){
                    //[OrderIsMatched]下手太慢被别人抢走了
                    if (null != list && list.size()>0){
                        ToastUtils.show(mContext,"下手太慢被别人抢走了", Gravity.CENTER);
                        AcquireChatItem itemPosition = list.get(position);
                        itemPosition.available = false;
                        itemPosition.orderStatus = "OrderIsMatched";
                        adapter.notifyDataSetChanged();
                    }
                }else if (order.statusCode.equals("IncivilizationUser")){
                    //抢单失败,提供查看不文明规则的入口
                    alertDialog.showFailure(alertDialog,"抢单失败",message);
                    SpannableString word = new SpannableString("查看不文明规则");
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    // Range 0 to 7 covers all seven characters of the label, so the whole link
                    // text is coloured and underlined.
                    word.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4366")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    word.setSpan(underlineSpan,0,7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    alertDialog.setPositiveButton(word, new IncivilizationClickListener(this)).show();
                }else if (order.statusCode.equals("NoCertUser")) {
                    //未拍照认证,无法抢聊
                    alertDialog.showInfo(alertDialog, "无法抢聊", message);
                    //自拍认证
                    alertDialog.setPositiveButton("自拍认证", new NoCertClickListener(this)).show();
                }else if (order.statusCode.equals("IsHisBlack")) {
                    //你已被对方拉黑，无法抢聊
                    ToastUtils.show(mContext, "你已被对方拉黑，无法抢聊", Gravity.CENTER);
                }else if (order.statusCode.equals("CallException")) {
                    //异常
                    alertDialog.showWarning(alertDialog, "无法抢聊", message);
                }
            }
        }else {
            // Any resultCode other than "#SUCCESS#" shows only a generic failure toast.
            ToastUtils.show(mContext,"失败");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing, so this screen
        // survives, and onStop halts the polling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            //点击后台运行
            moveTaskToBack(true);
        }else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 检查相机和录音权限,均可用时开启抢聊订单
     */
    private void inspectCamera() {
        // The camera is checked before the microphone, and the first failing check shows a dialog
        // with a shortcut to settings. The order is sent only when both pass.
        if (!DeviceCheck.isCameraAvailable()){
            CustomAlertDialog alertDialog = new CustomAlertDialog(mContext);
            alertDialog.showConfirm(alertDialog,"相机未开启","你还没有开启相机,请到设置里允许知聊启用相机");
            alertDialog.setPositiveButton("去开启", new CameraSettingsClickListener(this)).show();
        }else if (!DeviceCheck.isMicAvailable()){
            CustomAlertDialog alertDialog = new CustomAlertDialog(mContext);
            alertDialog.showConfirm(alertDialog,"麦克风被禁用","请检查录音权限是否被允许");
            alertDialog.setPositiveButton("去开启", new MicSettingsClickListener(this)).show();
        }else {
            acquireChatBegin(callID,"AcquireWaiting",dialer,memberID);//开启抢聊订单
        }

    }

    /**
     * 检查录音权限,可用时开启抢聊订单
     */
    private void inspectAudio() {
        // An audio grab needs only the microphone, and its dialog uses a listener separate from
        // the video path's.
        if (!DeviceCheck.isMicAvailable()){
            CustomAlertDialog alertDialog = new CustomAlertDialog(mContext);
            alertDialog.showConfirm(alertDialog,"麦克风被禁用","请检查录音权限是否被允许");
            alertDialog.setPositiveButton("去开启", new AudioSettingsClickListener(this)).show();
        }else {
            acquireChatBegin(callID,"AcquireWaiting",dialer,memberID);
        }
    }

    final void showLoadingDialog(String info){
        // Each call builds a new Dialog and overwrites the field, so dismissLoadingDialog closes
        // only the most recent one.
        dialog_loadingfish = new Dialog(mContext, R.style.AlertDialogStyle);
        View messageView = LayoutInflater.from(mContext).inflate(R.layout.acquire_loading_layout_fish, null);
        ((TextView)messageView.findViewById(R.id.textview_loading_fish)).setText(info);
        animation_loading_fish = (AnimationDrawable)((ImageView)messageView.findViewById(R.id.imageview_loading_fish)).getBackground();

        // The dialog is a square 40% of the screen width, so a 1080 px wide screen gives 432 by
        // 432 px.
        final int imageWidth = (int)(DensityUtils.getScreenWidth(mContext) * 0.4);
        dialog_loadingfish.setContentView(messageView, new ViewGroup.LayoutParams(imageWidth, imageWidth));
        dialog_loadingfish.setCanceledOnTouchOutside(false);
        animation_loading_fish.start();
        WindowManager.LayoutParams lp = dialog_loadingfish.getWindow().getAttributes();
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        lp.dimAmount = 0.0f;
        dialog_loadingfish.getWindow().setAttributes(lp);
        dialog_loadingfish.show();
    }

    final void dismissLoadingDialog() {
        // The field and animation are set only by showLoadingDialog, so this must follow at least
        // one such call.
        dialog_loadingfish.dismiss();
        animation_loading_fish.stop();
    }

    //动画效果的对话框
    private void showAcquireChatOrExitDialog(String info) {
        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        View messageView = LayoutInflater.from(mContext).inflate(R.layout.acquire_chat_exit_acquire_home_dialog, null);
        ((TextView)messageView.findViewById(R.id.textview_acquire_exit_dialog)).setText(info);
        ImageView imageview_acquire_exit_dialog = (ImageView)messageView.findViewById(R.id.imageview_acquire_exit_dialog);
        objectAnimator = ObjectAnimator.ofFloat(imageview_acquire_exit_dialog, "rotation",
                new float[] { 0.0F, 360.0F });
        // A linear interpolator and infinite repeat give one steady turn every 1.7 s until cancel
        // stops it.
        objectAnimator.setDuration(1700);// 1.7秒转一圈
        objectAnimator.setInterpolator(new LinearInterpolator());//匀速旋转
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);//无限重复
        objectAnimator.start();
        float screenWidth = DensityUtils.getScreenWidth(mContext);
        //宽高设置
        dialog.setContentView(messageView, new ViewGroup.LayoutParams((int)(screenWidth*0.5), (int)(screenWidth*0.3)));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void dismissAcquireChatOrExitDialog() {
        dialog.dismiss();
        objectAnimator.cancel();
    }

    private long lastClickTime;
    /**
     * Reports a tap as a repeat when it comes under 1500 ms after the last accepted tap. Only
     * accepted taps update lastClickTime, and since it starts at 0 the first tap is always
     * accepted. With an accepted tap at 0 ms, a tap at 1000 ms returns true and one at 1600 ms
     * returns false and becomes the new base.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Idle请求
     */
    final void setMemberIdle() {
        // Without a logged-in member or with an empty ID, no request is built.
        if (null == MyApplication.loginMember || StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            return;
        }
        // The member ID is read from MyApplication here rather than from the memberID field.
        final MemberStatusPack pack = new MemberStatusPack(MyApplication.loginMember.memberID, "Idle");
        final ApiRequest request = new ApiRequest(Request.Method.POST, pack.getUrl(), new IdleStateResponseListener(this), new IdleStateErrorListener(this));
        request.setParams(pack.getParams());
        // The request is queued only if onCreate has already obtained the queue.
        if (null != mQueue) {
            mQueue.add(request);
        }
    }
}
