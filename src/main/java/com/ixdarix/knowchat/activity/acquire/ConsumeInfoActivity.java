/*
 * Lets the user pick chat options before a chat starts or a companion request: video or audio, the
 * gender to chat with, and one of two per-minute prices. Every choice is written straight into the
 * static fields of ChatOptions, and the views are redrawn from those fields, so reopening the
 * screen shows the last choices. The begin button copies the three values into a result Intent
 * with RESULT_OK and then closes, while the close button closes without setting a result. The two
 * prices come from AppConfig when it supplies exactly two, and the second one is treated as the
 * premium price.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.LoadingFishFrameLayout;

/**
 * 会话信息填写Activity
 */
public class ConsumeInfoActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

    /**
     * Intent extra key read in onCreate. A missing extra counts as enterTypeMatch, and any other
     * value relabels the begin button.
     */
    public static final String enterTypeKey = "EnterType";
    /** 页面入口类型-开始会话 */
    public static final int enterTypeMatch = 1;
    /** 页面入口类型-求陪伴 */
    public static final int enterTypeCompanion = 2;

    private Context context;
    private RequestQueue requestQueue;
    /** 视频文本 */
    private TextView videoText;
    /** 音频文本 */
    private TextView audioText;
    /** 女神价文本 */
    private TextView honorPriceText;
    /** 普通价文本 */
    private TextView generalPriceText;
    /** 视频选中View */
    private View videoSelected;
    /** 音频选中View */
    private View audioSelected;
    /** 普通价选中View */
    private View generalPriceSelected;
    /** 女神价选中View */
    private View honorPriceSelected;
    /** 进度条布局 */
    private LoadingFishFrameLayout progressLayout;
    /** 开始会话/找陪伴 按钮 */
    private Button beginButton;
    /** 开始会话-男女选择RadioGroup */
    private RadioGroup genderGroup;
    /** 选择男性聊天button */
    private RadioButton maleRadio;
    /** 选择女性聊天button */
    private RadioButton femaleRadio;

    /** 会话类型，价格选项 */
    private String[] priceOptions = {"50","200"};
    /** 默认-聊币价格 200 女神价 */
    private String defaultPrice = "200";
    /** 页面入口类型 */
    private int enterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.consume_info_activity);
        enterType = getIntent().getIntExtra(enterTypeKey,enterTypeMatch);
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        // Config prices replace the built-in pair only when there are exactly as many as
        // priceOptions holds (two), because indexes 0 and 1 are read below. Cloning keeps this
        // array separate from the config array.
        if (AppConfig.CHAT_PRICE_OPTIONS != null && AppConfig.CHAT_PRICE_OPTIONS.length == priceOptions.length){
            priceOptions = AppConfig.CHAT_PRICE_OPTIONS.clone();
            // Index 1 is the premium price, and updatePriceViews treats a stored price equal to it
            // as the premium option being selected.
            defaultPrice = AppConfig.CHAT_PRICE_OPTIONS[1];
        }
        initViews();
        StatusBarUtils.setStatusBar(this,findView(R.id.statusbar),"black","#ffffff");
    }

    private void initViews() {
        progressLayout = (LoadingFishFrameLayout) findView(R.id.flConsumeInfoProgress);
        findView(R.id.tvConsumeInfoClose).setOnClickListener(this);
        beginButton = (Button) findView(R.id.btnConsumeInfoBegin);
        beginButton.setOnClickListener(this);
        if (enterType != enterTypeMatch){
            beginButton.setText("求陪伴");
        }

        genderGroup = (RadioGroup) findView(R.id.rgConsumeInfoChatGender);
        femaleRadio = (RadioButton) findView(R.id.rbtnConsumeInfoChatFemale);
        maleRadio = (RadioButton) findView(R.id.rbtnConsumeInfoChatMale);
        genderGroup.setOnCheckedChangeListener(this);

        videoText = (TextView) findView(R.id.tvVideoSelected);
        audioText = (TextView)findView(R.id.tvAudioSelected);
        videoSelected = findView(R.id.ivVideoSelected);
        audioSelected = findView(R.id.ivAudioSelected);
        videoText.setOnClickListener(this);
        audioText.setOnClickListener(this);

        honorPriceText = (TextView)findView(R.id.tvPriceHonor);
        generalPriceText = (TextView)findView(R.id.tvPriceGeneral);
        honorPriceSelected = findView(R.id.ivPriceHonorSelected);
        generalPriceSelected = findView(R.id.ivPriceGeneralSelected);
        generalPriceText.setOnClickListener(this);
        honorPriceText.setOnClickListener(this);

        // The gender listener is attached before this call, so a change of checked button inside
        // initSelections also runs onCheckedChanged. That handler writes ChatOptions.chatGender
        // and redraws the prices, so the price views must already be bound here.
        initSelections();
    }

    private void initSelections(){
        /** 选中选项 */
        if ("Male".equals(ChatOptions.chatGender)){
            maleRadio.setChecked(true);
        }else {
            femaleRadio.setChecked(true);
        }

        // Anything other than "Video" selects audio and stores "Audio".
        selectChatType("Video".equals(ChatOptions.chatType));

        // Only the premium price marks the premium option. Any other stored price, null included,
        // shows the general option as selected but leaves ChatOptions.chatPrice unchanged.
        updatePriceViews(defaultPrice.equals(ChatOptions.chatPrice));

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int resId) {
        if (radioGroup == genderGroup) {
            // Gender changes the price labels, because the alias line is added only when the
            // gender is not "Male". Both labels are rebuilt while keeping the current price
            // selection.
            ChatOptions.chatGender = (resId == R.id.rbtnConsumeInfoChatFemale) ? "Female"
                    : "Male";
            updatePriceViews(defaultPrice.equals(ChatOptions.chatPrice));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvConsumeInfoClose:
                onBackPressed();
                break;
            case R.id.btnConsumeInfoBegin:
                // Extras carry the three ChatOptions strings under ChatType, ChatGender and
                // ChatPrice.
                Intent data = new Intent();
                data.putExtra("ChatType", ChatOptions.chatType);
                data.putExtra("ChatGender", ChatOptions.chatGender);
                data.putExtra("ChatPrice", ChatOptions.chatPrice);
                setResult(RESULT_OK,data);
                // onBackPressed finishes only while the progress layout is hidden, so the result
                // may be set while the screen stays open.
                onBackPressed();
                break;
            case R.id.tvVideoSelected:
                /** 选择-视频聊天 */
                selectChatType(true);
                break;
            case R.id.tvAudioSelected:
                /** 选择-语音聊天 */
                selectChatType(false);
                break;

            case R.id.tvPriceGeneral:
                /** 选择-普通价格 */
                ChatOptions.chatPrice = priceOptions[0];
                updatePriceViews(defaultPrice.equals(ChatOptions.chatPrice));
                break;
            case R.id.tvPriceHonor:
                /** 选择-女神价格 */
                ChatOptions.chatPrice = priceOptions[1];
                updatePriceViews(defaultPrice.equals(ChatOptions.chatPrice));
                break;
        }
    }

    /**
     * 选择会话类型部分
     * @param isVideo
     */
    private void selectChatType(boolean isVideo){
        /** 会话类型 */
        ChatOptions.chatType = isVideo ? "Video" : "Audio";

        // Exactly one indicator is visible and one label is dark (#22242A), while the other is
        // grey (#9D9D9D). INVISIBLE rather than GONE keeps each indicator's space, so the layout
        // does not shift.
        videoSelected.setVisibility(isVideo ? View.VISIBLE : View.INVISIBLE);
        audioSelected.setVisibility(isVideo ? View.INVISIBLE : View.VISIBLE);
        videoText.setTextColor(isVideo ? Color.parseColor("#22242A") : Color.parseColor("#9D9D9D"));
        audioText.setTextColor(isVideo ? Color.parseColor("#9D9D9D") : Color.parseColor("#22242A"));
    }

    /**
     * 选择价格部分
     * @param isHonor 是否选中女神价
     */
    private void updatePriceViews(boolean isHonor){
        // isHonor decides which indicator shows and which label gets the full-colour span; the
        // other label gets the dimmed span.
        generalPriceSelected.setVisibility(isHonor ? View.INVISIBLE : View.VISIBLE);
        honorPriceSelected.setVisibility(isHonor ? View.VISIBLE : View.INVISIBLE);
        if (isHonor){
            honorPriceText.setText(buildPriceSpan(priceOptions[1], "高颜值女神"));
            generalPriceText.setText(buildDimmedPriceSpan(priceOptions[0], "普通女性"));
        }else {
            honorPriceText.setText(buildDimmedPriceSpan(priceOptions[1], "高颜值女神"));
            generalPriceText.setText(buildPriceSpan(priceOptions[0], "普通女性"));
        }
    }

    /**
     * 选中状态下，价格TextView的颜色
     * @param price
     * @param alias
     * @return
     */
    private SpannableString buildPriceSpan(String price,String alias) {
        // flag is true when the gender is "Male" or the alias is empty. In that case the text is a
        // single line without the alias.
        boolean flag1 = !"Male".equals(ChatOptions.chatGender);
        boolean flag2 = !StringUtils.isEmpty(alias);
        boolean flag = !((flag1&&flag2));
        String buffering = (flag ? price + "聊币/分钟"
                : price + "聊币/分钟\n" + alias);
        SpannableString string = new SpannableString(buffering);
        // With price "200" and gender "Female" the text is "200聊币/分钟\n高颜值女神". Characters 0-3 are
        // bold at 21dp, 3-8 (the unit) are 10dp, and 8 to the end (newline plus alias) are 12dp
        // grey #656565. For "Male" the text ends at index 8, so the last two spans cover an empty
        // range.
        int fistlength = price.length();
        string.setSpan(new AbsoluteSizeSpan(21, true), 0, fistlength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, fistlength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The unit suffix is five characters long; if its wording changes, this offset has to
        // change with it.
        int xiabiao = 5;//字符串 聊币/分钟
        string.setSpan(new AbsoluteSizeSpan(10, true), fistlength, fistlength + xiabiao, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(12, true), fistlength + xiabiao, buffering.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#656565")), fistlength + xiabiao, buffering.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * 非选中状态下，价格TextView的颜色
     * @param price
     * @param alias
     * @return
     */
    private SpannableString buildDimmedPriceSpan(String price,String alias) {
        // Builds the same text and size spans as buildPriceSpan; only the colour span differs.
        boolean flag1 = !"Male".equals(ChatOptions.chatGender);
        boolean flag2 = !StringUtils.isEmpty(alias);
        boolean flag = !((flag1&&flag2));
        String buffering = (flag ? price + "聊币/分钟"
                : price + "聊币/分钟\n" + alias);
        SpannableString string = new SpannableString(buffering);
        int fistlength = price.length();
        string.setSpan(new AbsoluteSizeSpan(21, true), 0, fistlength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, fistlength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int xiabiao = 5;//字符串 聊币/分钟
        string.setSpan(new AbsoluteSizeSpan(10, true), fistlength, fistlength + xiabiao, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(12, true), fistlength + xiabiao, buffering.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The grey covers the whole text from index 0, so the price digits are dimmed as well,
        // unlike in buildPriceSpan.
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#B6B7B9")), 0, buffering.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress layout is visible. Otherwise the screen finishes, and
        // the consume_info animations are applied right after finish.
        if (progressLayout.getVisibility() != View.VISIBLE) {
            finish();
            overridePendingTransition(R.anim.consume_info_in, R.anim.consume_info_out);
        }
    }
}
