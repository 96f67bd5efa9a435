/*
 * Lets the calling side choose a refund reason after a call and submit it together with the call's
 * recording. onCreate reads a CallRefundEvaluatePack from the "rre" extra. initView posts a
 * CaRefundApplyPack request for the dialer and shows a lone "...." placeholder, and error()
 * replaces that placeholder with the fixed list of reasons. On submit, onClick checks the reason,
 * shows a LoadingDialog and runs ClipUploadTask, which uploads the local .amr clip off the UI
 * thread. The task then calls refundSubmit, which posts the refund with the clip's http address;
 * the replies go to the Ca* listener classes.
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
import com.ixdarix.knowchat.entity.CaRefundApplyPack;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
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
 * 拨打方退款界面
 */
public class CACallRefundActivity extends BaseActivity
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
    /** 拨打方通话结束 退单信息 */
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
        // The button starts out disabled; onClick only toggles clickable, which is a separate flag
        // from enabled.
        refund_submitBtn.setEnabled(false);
        initData();
        List<String> list = new ArrayList<String>();
        list.add("....");
        refund_content.setData(list);
        // With a single entry, size()/2 is index 0, so refundText starts as "....", which onClick
        // treats as no reason chosen.
        refundText = list.get(list.size()/2);
        setListener();
    }
    
    private void initData()
    {
        CaRefundApplyPack tmpPack = new CaRefundApplyPack();
        tmpPack.dialer = refundPack.dialer;
        ApiRequest applyRequest = new ApiRequest(Request.Method.POST, tmpPack.refundApplyingUrl(), new CaRefundAppliedListener(this), new CaRefundFailedListener(this));
        applyRequest.setBody(tmpPack.refundApplyingXml());
        mQueue.add(applyRequest);
    }

    /**
     * Puts the ten fixed reasons into the picker and redraws it. The middle index, 10/2 = 5, makes
     * "聊天敷衍了事" the starting reason. The last entry, "其他", is the one onClick matches to require
     * typed text.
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
        refund_content.setOnSelectListener(new CaRefundContentSelectListener(this));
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
            // Clickable is turned off first so a second tap can't start another upload. Each
            // validation failure below turns it back on before returning.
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
                // The typed text overwrites "其他" in refundText, so the free-text reason is what
                // refundSubmit sends.
                refundText = refund_other.getText().toString();
            }
            else if("....".equals(refundText))
            {
                // A reason still on the "...." placeholder means the picker list was never
                // replaced, so the submission is refused.
                ToastUtils.show(this,R.string.write_refund_content);
                refund_submitBtn.setClickable(true);
                return;
            }
            //退款进度条框
            circleDialog = new LoadingDialog(this);
            circleDialog.showDialog();
            // The dialog is shown before the upload starts, and the task chains into refundSubmit
            // once it finishes.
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
            // The end-of-call screen is finished first, so backing out of the refund does not
            // return to it.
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
         * Created in onPreExecute on the UI thread, then used from doInBackground on the worker
         * thread.
         */
        FileUploader loader;

        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread before the upload. The clip path is
            // STORAGE_ROOT/knowchat/clip/.ard/<callId>.amr, e.g. callId 42 gives .../.ard/42.amr.
            loader = new FileUploader(CACallRefundActivity.this);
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
                // Uploads the clip under the dialer with the type "Record" and parses the XML
                // reply for httpFile. Any exception is logged and leaves url as "", which is still
                // passed on to refundSubmit.
                url = SaveClipToPack.fromXml(loader.upload(clipPath, refundPack.dialer, "Record")).httpFile;
            }
            catch (Exception e)
            {
                android.util.Log.w("CACallRefundActivity", "clip upload failed", e);
            }

            return url;
        }

        @Override
        protected void onPostExecute(String httpFile) {
            // The local clip is deleted only once the upload worked, so a failed upload
            // can still be retried from it.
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
        // Both fields are set on the shared pack before its URL and XML body are built from it, so
        // the body carries this reason and clip address. When the upload failed, an empty filePath
        // is sent as it is.
        refundPack.refundContent = refundText;
        refundPack.recordUrl = filePath;
        ApiRequest applyRequest = new ApiRequest(Request.Method.POST, refundPack.caRefundDialerApplyingUrl(), new CaRefundSubmitSuccessListener(this), new CaRefundSubmitErrorListener(this));
        applyRequest.setBody(refundPack.caRefundDialerApplyingXml(refundPack));
        mQueue.add(applyRequest);
    }
    
    //将软键盘隐藏
    public void hideKeyboard()
    {
        // Uses the window token of refund_other, the screen's only text field, and hides the
        // keyboard only while the input method is active.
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
        // The page start here and the page end in onPause use the same name, so analytics can pair
        // them into one visit.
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
