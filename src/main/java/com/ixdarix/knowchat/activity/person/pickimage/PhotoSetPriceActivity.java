/*
 * Previews an image given by path and lets the user either go back to retake or reselect it, or
 * confirm it. Confirming shows the loading layout and posts a price-range query for the current
 * user, handled by PriceInfoResponseListener and PriceInfoErrorListener. showPriceRangeDialog
 * builds a price picker from the priceInfo field, and showPriceTip shows an info dialog from the
 * PriceInfo it is given. An "ActionCallEnd" broadcast finishes the screen; onDestroy cancels
 * tagged requests and unregisters the receiver.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.notice.PriceInfo;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.InfoDialog;
import com.ixdarix.knowchat.view.LoadingFishFrameLayout;
import com.ixdarix.knowchat.view.PriceDialog;

/**
 * 拍摄照片 --> 提交 --> 设置价格
 */
public class PhotoSetPriceActivity extends BaseActivity {
    /**
     * Intent extra keys; a photo type of PHOTO_AGAIN marks an image that came from taking a photo.
     */
    public static final String EXTRA_IMAGE_PATH = "ImagePath";  // 图片路径
    public static final String EXTRA_PHOTO_TYPE = "PhotoType";  // 照片来源类型
    public static final String PHOTO_AGAIN = "PhotoAgain";  // 照片类型：重新拍照

    private RequestQueue requestQueue;
    Context context;
    private ImageView imageView;
    LoadingFishFrameLayout loadingLayout;
    String imageUrl = "";
    String imagePath = "";
    private String userId;
    /**
     * Read by showPriceRangeDialog, which needs it non-null with a non-empty priceList.
     */
    PriceInfo priceInfo;
    private String photoType = "";



    private void registerCallEndReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ActionCallEnd");
        registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("ActionCallEnd".equals(action)) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_set_price_activity);
        context = this;
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        // 当前用户
        userId = PreferenceUtils.getString(context, ConfigKeys.USER_ID);

        Intent intent = getIntent();
        String iPath = intent.getStringExtra(EXTRA_IMAGE_PATH);
        photoType = intent.getStringExtra(EXTRA_PHOTO_TYPE);
        // An empty path shows a toast and calls finish, but execution continues into initViews and
        // receiver registration, so onDestroy's unregister still has a match.
        if (StringUtils.isEmpty(iPath)) {
            ToastUtils.show(context, "参数错误请重新选取");
            finish();
        } else {
            imagePath = iPath;
        }
        initViews();
        registerCallEndReceiver();
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        loadingLayout = (LoadingFishFrameLayout) findViewById(R.id.flPhotoSetPriceProgress);
        imageView = (ImageView) findViewById(R.id.ivPhotoSetPrice);
        TextView againBtn = (TextView) findViewById(R.id.tvPhotoSetPriceAgain);
        TextView sureBtn = (TextView) findViewById(R.id.tvPhotoSetPriceBeSure);

        // PHOTO_AGAIN gives the "retake" label; any other or missing type gives "reselect".
        String selectText = PHOTO_AGAIN.equals(photoType) ? "重新拍摄" : "重新选取" ;
        againBtn.setText(selectText);
        againBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        // The local image path is loaded with Glide; common_def_300 is shown if loading fails.
        mGlideManager.load(imagePath).error(R.drawable.common_def_300).into(imageView);
    }


    /**
     * 显示 发送带价格区间 信息页
     */
    final void showPriceRangeDialog() {
        // Without a price list the picker can't be built, so a toast reports that the query
        // failed.
        if (priceInfo != null && priceInfo.priceList != null && priceInfo.priceList.size() > 0) {
            PriceDialog dialog = new PriceDialog(context, priceInfo.priceList, priceInfo.minPrice, priceInfo.maxPrice);
            dialog.setCanceledOnTouchOutside(false);
            // Selection and cancel callbacks both receive this activity.
            dialog.setTitle("向TA收费").setUnit("聊币").setOnSelectListener(new PriceConfirmListener(PhotoSetPriceActivity.this))
                    .setOnCancelClickListener(new PriceCancelListener(PhotoSetPriceActivity.this)).show();
        } else {
            ToastUtils.show(context, "价格区间查询失败");
        }
    }

    /**
     * 显示价格提示对话框
     */
    final void showPriceTip(PriceInfo priceInfo) {
        // Title, content and button text come from the argument, not from the priceInfo field.
        InfoDialog dialog = new InfoDialog(context, priceInfo.tipTitle, priceInfo.tipContent, priceInfo.tipButton);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPhotoSetPriceAgain: // 重拍
                // Only the PHOTO_AGAIN case sets RESULT_OK with the type extra; otherwise the
                // screen finishes with Android's default RESULT_CANCELED.
                if (PHOTO_AGAIN.equals(photoType)) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_PHOTO_TYPE, PHOTO_AGAIN);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.tvPhotoSetPriceBeSure: // 确认
                submitPriceRequest();
                break;
        }
    }


    /**
     * 请求查询价格区间
     */
    private void submitPriceRequest() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The PriceInfo built from userId also supplies the request's URL and parameters.
        PriceInfo params = new PriceInfo(userId);
        ApiRequest request =
                new ApiRequest(Request.Method.POST, params.getUrl(), new PriceInfoResponseListener(PhotoSetPriceActivity.this),
                        new PriceInfoErrorListener(PhotoSetPriceActivity.this), new RetryPolicy(10000, 1, 0f));
        request.setParams(params.getParams());
        // The tag lets onDestroy cancel this query if the screen closes first.
        request.setTag(RequestManager.getRequestTag(PhotoSetPriceActivity.this));
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll(RequestManager.getRequestTag(this));
        }

        // Any exception from unregistering is ignored so super.onDestroy still runs.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
