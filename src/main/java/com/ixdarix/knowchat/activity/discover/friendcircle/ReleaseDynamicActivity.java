/*
 * Screen for writing and posting a friend-circle dynamic made of text, pictures and an optional
 * price. onCreate restores a saved draft from preferences into the static DynamicCache.imageItems
 * list. The picture grid adapter reads that same list, so onStart refreshes the grid each time the
 * screen becomes visible again. Setting a price first asks the server for price settings, and the
 * release button first posts a publish request. Both requests carry this activity's tag, so
 * onDestroy can cancel whatever is still pending. submitDynamic builds the Dynamic, starts the
 * upload task, clears the draft keys and closes the screen.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.DynamicShowAllPhotoActivity;
import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.ImageItem;
import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.ReleaseDynamicPicBrowseActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.config.HintTextUtils;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.DynamicPublishRequest;
import com.ixdarix.knowchat.entity.PriceSettings;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.TextCodec;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.permission.PermissionChecker;
import com.ixdarix.knowchat.utils.permission.PermissionRequest;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionDenied;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionGranted;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionNeverAsk;
import com.ixdarix.knowchat.view.CommonDialog;
import com.ixdarix.knowchat.view.InfoDialog;
import com.ixdarix.knowchat.view.LoadingFishFrameLayout;
import com.ixdarix.knowchat.view.PriceDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 发布动态
 */
public class ReleaseDynamicActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Result code for the album screen started from onItemClick and onPhotoPermissionGranted; the
     * permission request uses code 1, which is a separate number matching the annotated callbacks.
     */
    private final int requestCode = 3;
    /**
     * Preference keys for the draft. onCreate reads them back and submitDynamic removes all three;
     * the picture key holds paths joined by commas.
     */
    public static final String KEY_INPUT = "DynamicInput";
    public static final String KEY_PRICE = "DynamicPrice";
    public static final String KEY_PICS_LIST = "DynamicPicsList";

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance gives this activity only while it
     * exists and null otherwise.
     */
    private static ReleaseDynamicActivity instance;

    public LoadingFishFrameLayout progressLayout;    // 正在加载布局
    private TextView hintText;      // 提示
    private TextView countText;          // 已输入字数
    EditText inputEdit;         // 输入框
    private GridView picGrid;   // 图片显示
    private LinearLayout setPriceLayout; // 设置价格
    TextView addHintText;       // 添加图片提示
    TextView priceText;         // 当前价格
    Context context;           // 上下文
    TextView releaseButton;   // 发布按钮
    private LinearLayout statusBar; //状态栏

    PicGridAdapter picAdapter;   // 图片展示
    private RequestQueue requestQueue;

    private final int defaultFlag = 1;
    /**
     * Read by showPriceSelector to fill the price dialog; this class only reads it and does not
     * assign it.
     */
    PriceSettings priceInfo;    // 默认价格信息
    /**
     * An empty string means no price was chosen, which submitDynamic turns into price "0" and pay
     * type "Free".
     */
    String price = "";          // 价格
    private String draftInput = ""; // 保存的输入框信息
    private String userId = "";     // 用户userId

    /**
     * Returns the live activity, or null when none has been created or it was destroyed.
     */
    public static ReleaseDynamicActivity getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_dynamic_activity);

        context = this;
        instance = this;
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        userId = PreferenceUtils.getString(context, ConfigKeys.USER_ID);

        // 加载保存的值
        String input = PreferenceUtils.getString(context, KEY_INPUT);
        if (StringUtils.isNotEmpty(input)) {
            draftInput = input;
        }

        String priceOld = PreferenceUtils.getString(context, KEY_PRICE);
        if (StringUtils.isNotEmpty(priceOld)) {
            price = priceOld;
        }

        // The list is static, so old entries are cleared first; otherwise reopening the screen
        // would append the restored paths a second time.
        DynamicCache.imageItems.clear();
        // 重新创建DynamicCache.imageItems
        String picListOld = PreferenceUtils.getString(context, KEY_PICS_LIST);
        // The emptiness check matters because splitting "" would still give one empty path;
        // "a.jpg,b.jpg" becomes two ImageItems holding those paths.
        if (StringUtils.isNotEmpty(picListOld)) {
            List<String> picList = Arrays.asList(picListOld.split(","));
            for (int i = 0; i < picList.size(); i++) {
                ImageItem imagePath = new ImageItem();
                imagePath.path = picList.get(i);
                DynamicCache.imageItems.add(imagePath);
            }
        }

        initViews();
    }

    private void initViews() {
        progressLayout = (LoadingFishFrameLayout)findViewById(R.id.flReleaseDynamicProgress);
        ImageView backView = (ImageView)findViewById(R.id.ivReleaseDynamicBack);
        releaseButton = (TextView)findViewById(R.id.tvReleaseDynamicRelease);
        hintText = (TextView)findViewById(R.id.tvReleaseDynamicHint);
        hintText.setText(HintTextUtils.getHintText(HintTextUtils.HintType.DISOVER));
        startHintAnimation();
        countText = (TextView)findViewById(R.id.tvReleaseDynamicCount);
        inputEdit = (EditText)findViewById(R.id.etReleaseDynamicInput);
        inputEdit.addTextChangedListener(new CountTextWatcher()); // 对输入框设置监听，被输入的时候改变文本字数
        inputEdit.setText(draftInput);
        // The watcher is attached before setText, so it already counts the restored draft; this
        // line sets the same count text directly.
        countText.setText(draftInput.length() + "/140"); // 刷新文本字数数量
        picGrid = (GridView)findViewById(R.id.gvReleaseDynamicPics);
        setPriceLayout = (LinearLayout)findViewById(R.id.llReleaseDynamicSetPrice);
        addHintText = (TextView)findViewById(R.id.tvReleaseDynamicAddHint);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Places the hint beside the first grid cell using screen-width fractions: on a 1000 px
        // wide screen the left margin is 210 px plus 20 dp, and the top margin is 100 px.
        layoutParams.setMargins((int)(0.21 * DensityUtils.getScreenWidth(context)) + DensityUtils.dp2px(context, 20), (int)(0.1 * DensityUtils.getScreenWidth(context)), 0, 0);
        addHintText.setLayoutParams(layoutParams);
        priceText = (TextView)findViewById(R.id.tvReleaseDynamicPrice);
        priceText.setText(StringUtils.isNotEmpty(price) ? price + "" : "");

        backView.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        setPriceLayout.setOnClickListener(this);

        // The adapter is given the shared static list itself, so changes made to
        // DynamicCache.imageItems show up after notifyDataSetChanged.
        picAdapter = new PicGridAdapter(context, DynamicCache.imageItems);
        picGrid.setAdapter(picAdapter);
        picGrid.setOnItemClickListener(this);
        picAdapter.setOnPicChangeListener(new PicChangeListener(this));
        // 设置状态栏颜色
        statusBar = (LinearLayout)findViewById(R.id.statusbar);
        StatusBarUtils.setStatusBarColor(this,statusBar,"black");

    }

    /**
     * 顶部提示文本的动画
     */
    private void startHintAnimation() {
        // This runs from onCreate before layout, so the hint is measured with unspecified specs to
        // get its natural height.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        hintText.measure(w, h);
        int height = hintText.getMeasuredHeight();
        LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.llReleaseDynamicBody);

        PropertyValuesHolder holderY1 = PropertyValuesHolder.ofFloat(
                "translationY", 0.0f, height);
        ValueAnimator moveIn = ObjectAnimator.ofPropertyValuesHolder(
                bodyLayout, holderY1).setDuration(1000);

        PropertyValuesHolder holderY2 = PropertyValuesHolder.ofFloat(
                "translationY", height, 0.0f);
        ValueAnimator moveOut = ObjectAnimator.ofPropertyValuesHolder(
                bodyLayout, holderY2).setDuration(1000);
        moveOut.setStartDelay(3000);

        // The body slides down by the hint's height over 1 s, stays there for 3 s, then slides
        // back over 1 s, uncovering and then hiding the hint.
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(moveIn, moveOut);
        set.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The shared picture list may have changed while another screen was in front, so the grid
        // and the empty-state hint are refreshed on every start.
        if (picAdapter != null) {
            picAdapter.notifyDataSetChanged();
        }
        if (DynamicCache.imageItems.size() == 0) {
            addHintText.setVisibility(View.VISIBLE);
        } else {
            addHintText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 添加图片
        if (DynamicCache.imageItems.size() < 9 && position == DynamicCache.imageItems.size()) {
            // When isGranted returns true, the storage permission request is made and the album
            // opens from onPhotoPermissionGranted; otherwise the album opens at once.
            if (PermissionChecker.isGranted()) {
                requestStoragePermission();
            } else {
                Intent intent = new Intent(context, DynamicShowAllPhotoActivity.class);
                // The current count is passed so the album knows how many pictures are already
                // selected.
                intent.putExtra("selectSize", DynamicCache.imageItems.size());
                startActivityForResult(intent, requestCode);
            }
        } else if (DynamicCache.imageItems != null && DynamicCache.imageItems.size() > 0 && position < DynamicCache.imageItems.size()) {
            Intent intent = new Intent();
            intent.setClass(context, ReleaseDynamicPicBrowseActivity.class);
            intent.putExtra("image_index", position);
            startActivity(intent);
        }
    }

    /**
     * 请求文件读写权限
     */
    @TargetApi(23)
    private void requestStoragePermission() {
        // Request code 1 must match the requestCode in the three annotated callbacks below, which
        // onRequestPermissionsResult routes to.
        PermissionRequest.with(this).requestCode(1).permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).request();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 文件读写权限请求允许，跳转到选择相册
     */
    @OnPermissionGranted(requestCode = 1)
    public void onPhotoPermissionGranted() {
        Intent intent = new Intent(context, DynamicShowAllPhotoActivity.class);
        intent.putExtra("selectSize", DynamicCache.imageItems.size());
        startActivityForResult(intent, requestCode);
    }

    /**
     * 文件读写权限请求被拒绝
     */
    @OnPermissionDenied(requestCode = 1)
    public void onPhotoPermissionDenied() {
        ToastUtils.show(this, R.string.kc_fail_request_permission);
    }

    /**
     * 请求读写权限，被拒绝，弹出提示Dialog
     */
    @OnPermissionNeverAsk(requestCode = 1)
    public void showStoragePermissionRationale() {
        PermissionChecker.showRationale(this,
                getString(R.string.kc_storage_permission_tips),
                new PermissionAllowListener(this),
                new PermissionDenyListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.ivReleaseDynamicBack :
                onBackPressed();
                break;
            // 价格
            case R.id.llReleaseDynamicSetPrice :
                // A price can be set only for posts that have pictures. The progress layout stays
                // visible while the price settings request runs.
                if (DynamicCache.imageItems != null && DynamicCache.imageItems.size() > 0) {
                    progressLayout.setText("");
                    progressLayout.setVisibility(View.VISIBLE); // 弹出进度提示框
                    requestPriceInfo();
                } else {
                    ToastUtils.show(context, "您还没有添加图片，不能设置价格");
                }
                break;
            // 发布按钮
            case R.id.tvReleaseDynamicRelease :
                // A post needs at least one picture or some text; text alone or pictures alone is
                // enough.
                if ((DynamicCache.imageItems != null && DynamicCache.imageItems.size() > 0) || inputEdit.getText().length() > 0) {
                    publishDynamic();
                } else {
                    ToastUtils.show(context, "动态内容不能为空");
                }
                break;
        }
    }

    /**
     * 发布动态
     */
    private void publishDynamic() {
        // The button is disabled and the progress layout is shown so the post cannot be released
        // twice. onBackPressed also does nothing while the progress layout is visible.
        releaseButton.setClickable(false);

        progressLayout.setText("");
        progressLayout.setVisibility(View.VISIBLE); // 弹出进度提示框

        DynamicPublishRequest dynamicPublishRequest = new DynamicPublishRequest(userId, DynamicPublishRequest.PublishRequestType.DynamicPublish);
        ApiRequest request = new ApiRequest(Request.Method.POST, dynamicPublishRequest.getUrl(), new PublishSuccessListener(this), new PublishErrorListener(this), new RetryPolicy(10 * 1000, 1, 0f));
        request.setParams(dynamicPublishRequest.getParams());
        // The tag ties the request to this activity, so cancelAll in onDestroy drops it if the
        // screen closes first.
        request.setTag(RequestManager.getTag(this));
        requestQueue.add(request);
    }
    
    /**
     * 创建动态并关闭页面
     */
    final void submitDynamic() {
        Dynamic dynamic = new Dynamic();
        dynamic.content = inputEdit.getText().toString() + "";
        // Price "" becomes "0" with pay type Free, and so does price "0"; price "5" stays "5" with
        // pay type YesPaid.
        dynamic.price = StringUtils.isNotEmpty(price) ? price + "" : "0";
        dynamic.payType = StringUtils.isEmpty(price) || "0".equals(price) ? "Free" : "YesPaid";
        ArrayList<String> picUrls = new ArrayList<>();
        for (ImageItem item : DynamicCache.imageItems) {
            String path = item.getPath();
            picUrls.add(path);
        }
        dynamic.userId = PreferenceUtils.getString(context, ConfigKeys.USER_ID);
        dynamic.token = PreferenceUtils.getString(context, ConfigKeys.TOKEN);
        dynamic.nickName = PreferenceUtils.getString(context, ConfigKeys.NICKNAME);
        dynamic.iconImage = PreferenceUtils.getString(context, ConfigKeys.AVATAR);
        dynamic.sign = TextCodec.encode("");
        dynamic.location = PreferenceUtils.getString(context, ConfigKeys.LOCATION);
        dynamic.amount = "0.00";
        dynamic.photos = picUrls;
        // A random UUID with its dashes removed and letters upper-cased, which gives 32 hex
        // characters per request.
        dynamic.requestId = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();

        // 开启任务，提交请求
        PublishDynamicTask publishTask = new PublishDynamicTask(context, dynamic);
        // The cache entry is added right after the task starts, without waiting for the upload to
        // finish.
        publishTask.execute();

        DynamicCache.getInstance().addDynamic(dynamic);

        // The draft keys are removed so the next onCreate starts with an empty screen.
        PreferenceUtils.remove(context, KEY_INPUT);
        PreferenceUtils.remove(context, KEY_PRICE);
        PreferenceUtils.remove(context, KEY_PICS_LIST);

        finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference stops getInstance from handing out a destroyed activity.
        instance = null;
        requestQueue.cancelAll(RequestManager.getTag(this));
        super.onDestroy();

    }

    /**
     * 请求价格信息
     */
    private void requestPriceInfo() {
        PriceSettings priceSettings = new PriceSettings(userId);
        ApiRequest request = new ApiRequest(Request.Method.POST, priceSettings.getUrl(), new PriceInfoSuccessListener(this), new PriceInfoErrorListener(this), new RetryPolicy(10 * 1000, 1, 0f));
        request.setParams(priceSettings.getParams());
        request.setTag(RequestManager.getTag(this));
        requestQueue.add(request);
    }
    
    /**
     * 主要用来实现输入框字数的实时监听
     */
    private class CountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 刷新文本字数数量
            countText.setText(s.length() + "/140");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down, the keyboard is hidden when the touch falls outside the focused
        // EditText, and then the normal dispatch runs.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEdit(v, ev)) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            return super.dispatchTouchEvent(ev);
        }

        // Other actions go to the window first and fall back to onTouchEvent, the same order as
        // the default dispatch.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 获取当前的焦点View，如果被点击的不是EditText就隐藏键盘
     */
    public boolean isTouchOutsideEdit(View v, MotionEvent event) {
        boolean isTouch = false;
        // This returns false when nothing has focus or the focused view is not an EditText, so the
        // keyboard is left alone. The bounds are strict: with left 0 and width 100, a rawX of 50
        // is inside, while 0 or 100 counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                isTouch = false;
            } else {
                isTouch = true;
            }
        }

        return isTouch;
    }

    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while a request's progress layout is showing.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Any content leads to the save-draft dialog; an empty screen closes at once.
        if ((DynamicCache.imageItems != null && DynamicCache.imageItems.size() > 0) || inputEdit.getText().length() > 0) {
            showSaveDraftDialog();
        } else {
            finish();
        }
    }

    /**
     * 显示保存草稿dialog
     */
    private void showSaveDraftDialog() {
        new CommonDialog(context).create().setCancelable(false).setMessage("是否保存到草稿").
                setPositiveButton(null, new SaveDraftListener(this))
                .setNegativeButton(null, new DiscardDraftListener(this))
                .show();
    }
    
    private void showExitDialog(String message) {
        new CommonDialog(context).create().setCancelable(false).setMessage(message)
                .setPositiveButton("", null)
                .setNegativeButton("保存草稿并退出", new SaveDraftExitListener(this))
                .show();
    }

    /**
     * 显示提示Dialog
     *
     * @param message 提示文字
     */
    final void showConfirmDialog(String message) {
        new CommonDialog(context).create().setCancelable(false).setMessage(message)
                .setSingleButton("", new ConfirmListener(this))
                .show();
    }

    /**
     * 显示价格编辑框
     */
    final void showPriceSelector() {
        // The dialog needs a non-empty price list; it receives the saved selected and default
        // indexes so the right entry is highlighted.
        if (priceInfo != null && priceInfo.prices != null && priceInfo.prices.size() > 0) {

            PriceDialog priceDialog = new PriceDialog(context, priceInfo.prices, priceInfo.selectedIndex, priceInfo.defaultIndex);
            priceDialog.setPositiveText("")
                    .setNegativeText("")
                    .setOnSelectListener(new PriceSelectListener(this))
                    .setOnCancelClickListener(new PriceCancelListener(this))
                    .setCanceledOnTouchOutside(false);
            priceDialog.show();
        } else {
            ToastUtils.show(context, "");
        }
    }

    /**
     * 显示价格提示
     */
    private void showPriceTip(PriceSettings priceInfo) {
        // Shows the title, content and button text of the given settings in an information dialog.
        InfoDialog infoDialog = new InfoDialog(context, priceInfo.title, priceInfo.content, priceInfo.buttonText);
        infoDialog.show();
    }
}
