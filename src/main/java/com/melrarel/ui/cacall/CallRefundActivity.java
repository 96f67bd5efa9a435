/*
 * Refund request screen that collects a reason for a finished call, uploads that call's recording
 * and posts the refund. onCreate takes a CallRefundEvaluatePack from the "rre" extra. initView
 * posts a RefundApplyPack request for the dialer and shows a "...." placeholder until error()
 * loads the reason list. onClick checks the chosen reason and starts ClipUploadTask, whose
 * background upload returns the clip's http address. refundSubmit then sends the reason and that
 * address, with the Refund* listener classes handling the replies.
 */
package com.melrarel.ui.cacall;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.release.FileUploader;
import com.ixdarix.knowchat.activity.release.LoadingDialog;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.entity.RefundApplyPack;
import com.ixdarix.knowchat.entity.SaveClipToPack;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.PickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 退款申请界面
 */
public class CallRefundActivity extends BaseActivity
{
    // 返回
    private ImageView goback_callRefund;
    // 选择退款原因
    PickerView refund_content;
    // 其他原因
    EditText refund_other;
    // 提交
    Button refund_submitBtn;
    // 退款原因内容
    String refundText = "";

    /** 通讯 请求队列 */
    private com.android.volley.RequestQueue mQueue;

    /** 通话结束 退单信息 */
    private CallRefundEvaluatePack refundPack;
    
    /** 加载框 */
    LoadingDialog circleDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_refund_activity);
        mQueue = RequestManager.getInstance(this).getRequestQueue();
        // 退单信息
        refundPack = this.getIntent().getParcelableExtra("rre");
        initView();
    }
    
    private void initView()
    {
        goback_callRefund = (ImageView) findViewById(R.id.goback_callRefund);
        refund_content = (PickerView) findViewById(R.id.refund_content);
        refund_other = (EditText) findViewById(R.id.refund_other);
        refund_submitBtn = (Button) findViewById(R.id.refund_submitBtn);
        // Disabled at start; the click handler toggles clickable, which Android keeps separate
        // from enabled.
        refund_submitBtn.setEnabled(false);
        initData();
        List<String> list = new ArrayList<String>();
        list.add("....");
        refund_content.setData(list);
        // One placeholder entry means size()/2 = 0, so refundText begins as "....", the value
        // onClick rejects as no choice.
        refundText = list.get(list.size()/2);
        setListener();
    }
    
    private void initData()
    {
        RefundApplyPack tmpPack = new RefundApplyPack();
        tmpPack.dialer = refundPack.dialer;
        ApiRequest applyRequest = new ApiRequest(Request.Method.POST,tmpPack.refundApplyingUrl(), new RefundAppliedListener(this), new RefundFailedListener(this));
        applyRequest.setBody(tmpPack.refundApplyingXml());
        mQueue.add(applyRequest);
    }

    /**
     * Loads the ten fixed reasons and forces a redraw. Index 10/2 = 5 makes "聊天敷衍了事" the initial
     * refundText. Choosing "其他", the last entry, makes onClick demand typed text instead.
     */
    final void error()
    {
        List<String> list = new ArrayList<String>();
        list.add("语音聊天不出声");
        list.add("视频未露脸或未开摄像头");
        list.add("粗暴无礼貌态度差");
        list.add("要求对方送礼物");
        list.add("照片非本人");
        list.add("聊天敷衍了事");
        list.add("性别作假");
        list.add("提供色情服务");
        list.add("传播反动信息");
        list.add("其他");
        refund_content.setData(list);
        refund_content.postInvalidate();
        refundText = list.get(list.size()/2);
    }

    private void setListener()
    {
        goback_callRefund.setOnClickListener(this);
        refund_submitBtn.setOnClickListener(this);
        refund_content.setOnSelectListener(new RefundContentSelectListener(this));
    }
    
    @Override
    public void onClick(View v) 
    {
        switch(v.getId())
        {
        case R.id.goback_callRefund:
            this.onBackPressed();
            break;
        case R.id.refund_submitBtn:
            // Made unclickable before validation so repeated taps can't start parallel uploads.
            // Every early return below restores clickability.
            refund_submitBtn.setClickable(false);
            hideKeyboard();
            if("其他".equals(refundText))
            {// 选择的是其他的退款原因
                if(StringUtils.isEmpty(refund_other.getText().toString()))
                {
                    ToastUtils.show(this,R.string.write_refund_content);
                    refund_submitBtn.setClickable(true);
                    return;
                }
                // refundText now holds the free text instead of "其他", and refundSubmit sends
                // whatever refundText holds.
                refundText = refund_other.getText().toString();
            }
            else if("....".equals(refundText))
            {
                // The placeholder "...." only remains when the picker list was never replaced, so
                // no valid reason exists yet.
                ToastUtils.show(this,R.string.write_refund_content);
                refund_submitBtn.setClickable(true);
                return;
            }
            //退款进度条框
            circleDialog = new LoadingDialog(this);
            circleDialog.showDialog();
            // The loading dialog is up before the task starts, and the task ends by calling
            // refundSubmit.
            new ClipUploadTask().execute();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onBackPressed() 
    {
        // 若ConsumeChatFinishActivity的实例存在，销毁实例
        if(ConsumeChatFinishActivity.isInstanciated())
        {
            // The end-of-call screen is closed before leaving, so back does not land on it again.
            ConsumeChatFinishActivity.instance().finish();
        }
        super.onBackPressed();
    }
    /**
     * 片段上传：上传通话录音文件，返回文件的http地址，然后删除本地文件并提交退单。
     */
    class ClipUploadTask extends AsyncTask<Void, Void, String>
    {
        // 片段明细保存文件名
        String clipPath;
        /**
         * Built on the UI thread in onPreExecute and used later from the background thread.
         */
        FileUploader loader;

        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread. The clip sits at
            // STORAGE_ROOT/knowchat/clip/.ard/<callId>.amr; callId 42 gives .../.ard/42.amr.
            loader = new FileUploader(CallRefundActivity.this);
            // 片段明细音频文件存储Path
            clipPath = AppConfig.STORAGE_ROOT + File.separator
                    + "knowchat/clip/.ard" + File.separator
                    + refundPack.callId + ".amr";
        }

        @Override
        protected String doInBackground(Void... params) {
            String url = "";

            try
            {
                // Uploads the clip for the dialer as type "Record" and reads httpFile from the
                // parsed XML reply. An exception leaves url as "", and refundSubmit still runs
                // with that empty value.
                url = SaveClipToPack.fromXml(loader.upload(clipPath, refundPack.dialer, "Record")).httpFile;
            }
            catch (Exception e)
            {
            }

            return url;
        }

        @Override
        protected void onPostExecute(String httpFile) {
            // The local file is removed only after a successful upload, so a failed one can be retried.
            File clip = new File(clipPath);
            if (!StringUtils.isEmpty(httpFile) && clip.exists()) {
                clip.delete();
            }
            refundSubmit(httpFile);
        }
    }
    
    /** 发起 提交退单 申请 */
    private void refundSubmit(String filePath)
    {
        // The reason and clip address go onto the shared pack before the URL and XML body are
        // built from it. Reversing this order would send the previous values.
        refundPack.refundContent = refundText;
        refundPack.recordUrl = filePath;
        ApiRequest applyRequest = new ApiRequest(Request.Method.POST, refundPack.refundDialerApplyingUrl(), new RefundSubmitSuccessListener(this), new RefundSubmitErrorListener(this));
        applyRequest.setBody(refundPack.refundDialerApplyingXml(refundPack));
        mQueue.add(applyRequest);
    }
    
    //将软键盘隐藏
    public void hideKeyboard()
    {
        // The keyboard is hidden through refund_other's window token, and only while the input
        // method reports itself active.
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
        {
            if (inputManager.isActive())
            {
                inputManager.hideSoftInputFromWindow(refund_other.getApplicationWindowToken(), 0);
            }
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // This page name is matched by the one in onPause, so the start and end events pair up.
        com.umeng.analytics.MobclickAgent.onPageStart(PageNameUtil.getPageName("拨打方退款界面(知聊拨打)", this));
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(PageNameUtil.getPageName("拨打方退款界面(知聊拨打)", this));
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
