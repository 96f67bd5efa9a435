/*
 * Shows the device's images as a three-column grid with a drop-down list of folder buckets, and
 * lets the user pick one image or take a new photo with the camera. Images come from a cursor
 * loader (id 0) whose columns are given by mProjection, with callbacks in ImageLoaderCallbacks.
 * Taps on the grid, the buckets and the select buttons go to separate listener classes that are
 * given this activity. Apply sends a price-range POST with the saved token, carrying the chosen
 * path along. showPriceDialog then needs mPriceInfo to hold a non-empty price list. A camera shot
 * is rotated upright if needed and opened in PickImageBrowseActivity. Any CloseEvent on the
 * EventBus finishes the activity.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.notice.PriceRangeQuery;
import com.ixdarix.knowchat.event.CloseEvent;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.BitmapUtils;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.FileUtils;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.InfoDialog;
import com.ixdarix.knowchat.view.PriceDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickImageActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null after the activity is destroyed.
     */
    Context mContext;

    TextView mTitleView;
    PhotoAdapter mPhotoAdapter;
    BucketAdapter mBucketAdapter;

    private RxPermissions mPermissions;

    private String mToken;
    private RequestQueue mRequestQueue;
    /**
     * Package-private, so other classes in this package can reach it; showPriceDialog refuses to
     * open unless it is non-null with a non-empty priceList.
     */
    PriceRangeQuery mPriceInfo;

    View mApplyView;

    private RecyclerView mBucketList;
    private View mMaskView;

    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;

    /**
     * Null means nothing is chosen; Apply ignores taps until it is set.
     */
    ImageBean mSelectedImage;

    /**
     * A constant-valued final field, so it can serve as both the request code passed to the camera
     * and the case label in onActivityResult.
     */
    private final int mRequestCode = 1;

    private Handler mHandler = new Handler();

    int mBucketIndex = -1;

    /**
     * Empty until takePhoto sets it. It is saved in onSaveInstanceState and restored in onCreate,
     * so the result still finds the file if the activity is recreated while the camera is open.
     */
    private String mCameraImagePath = "";

    /**
     * Slides the picker in from the bottom; the finish override plays the matching slide-out.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PickImageActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_bottom_to_top, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mCameraImagePath = savedInstanceState.getString("camera_image_path", "");
        }

        mContext = this;
        setContentView(R.layout.activity_pick_image);

        // Read once here; each Apply sends this token in its price-range request.
        mToken = PreferenceUtils.getString(mContext, ConfigKeys.TOKEN);

        mRequestQueue = RequestManager.getInstance(mContext).getRequestQueue();
        mPermissions = new RxPermissions(this);

        // Must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        initViews();
    }

    private void initViews() {
        StatusBarUtils.setStatusBarColor(this, findView(R.id.statusbar), "black");

        mTitleView = (TextView) findView(R.id.tvPhotosTitle);
        mMaskView = findView(R.id.vMask);
        mApplyView = findView(R.id.tvApplyImage);

        RecyclerView photoList = (RecyclerView) findView(R.id.rvAllPhotos);

        mBucketList = (RecyclerView) findView(R.id.rvBucketList);
        mBucketList.setLayoutManager(new LinearLayoutManager(mContext));

        // Each cell is (screen width - dp2px(4)) / 3; for example, a width of 1080 with dp2px
        // returning 12 gives (1080 - 12) / 3 = 356 px square cells.
        photoList.setLayoutManager(new GridLayoutManager(mContext, 3));
        photoList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        ((SimpleItemAnimator) photoList.getItemAnimator()).setSupportsChangeAnimations(false);

        int itemSize = (int) ((DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 4.0F)) / 3f);
        mPhotoAdapter = new PhotoAdapter(itemSize);
        photoList.setAdapter(mPhotoAdapter);
        // Field initializers run at construction, before onCreate, so mScrollListener is already
        // set here even though it is declared further down.
        photoList.addOnScrollListener(mScrollListener);

        mBucketAdapter = new BucketAdapter();
        mBucketList.setAdapter(mBucketAdapter);

        setListeners();

        // Loader id 0 must match the destroyLoader(0) call in onDestroy.
        getLoaderManager().initLoader(0, null, mLoaderCallbacks);
    }

    private void setListeners() {
        findView(R.id.ivClose).setOnClickListener(this);
        mMaskView.setOnClickListener(this);
        mApplyView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);

        mBucketAdapter.setOnItemClickListener(new BucketItemClickListener(this));

        mPhotoAdapter.setOnItemClickListener(new PhotoItemClickListener(this));

        mPhotoAdapter.setOnItemChildClickListener(new PhotoItemChildClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                onBackPressed();
                break;
            case R.id.tvApplyImage:
                // With nothing selected, Apply does nothing. The image path is passed, the same
                // value the grid loads for the thumbnail.
                if (mSelectedImage != null) {
                    uploadImage(mSelectedImage.path);
                }
                break;
            case R.id.tvPhotosTitle:
                // The mask's visibility doubles as the open flag, so tapping the title toggles the
                // bucket list.
                showBucketList(mMaskView.getVisibility() != View.VISIBLE);
                break;
            case R.id.vMask:
                showBucketList(false);
                break;
        }
    }

    final void requestCameraPermission() {
        // The grant result goes to CameraPermissionAction, which is given this activity.
        mPermissions.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionAction(this));
    }

    public void takePhoto() {
        // Without mounted external storage no capture starts, and a toast is shown instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent takePic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no app can handle the capture intent, the call does nothing and shows no message.
            if (takePic.resolveActivity(getPackageManager()) != null) {
                String imageCachePath = AppConfig.STORAGE_ROOT + File.separator + "knowchat/clip/tmpimage";
                File file = new File(imageCachePath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // A millisecond timestamp names each shot uniquely, such as tmpimage/<millis>.jpg
                // under the clip folder; the camera app writes the JPEG to this path through
                // EXTRA_OUTPUT.
                mCameraImagePath = imageCachePath + File.separator + System.currentTimeMillis() + ".jpg";
                takePic.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraImagePath)));
                startActivityForResult(takePic, mRequestCode);
            }

        } else {
            ToastUtils.show(mContext, "内存卡不存在");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture is skipped here, so the browse screen only opens for a photo that
        // was taken.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case mRequestCode:
                    // 解决 部分手机 照片是横着的
                    try {
                        // If the photo's orientation reads as non-zero, it is decoded, rotated by
                        // that angle and written back over the same path. Failures are swallowed,
                        // so the browse screen still opens with the unrotated file.
                        int degree = BitmapUtils.readPictureDegree(mCameraImagePath);
                        if (degree != 0) {
                            try {
                                Bitmap rotateBitmap = BitmapUtils.rotateBitmap(FileUtils.decodeBitmap(mCameraImagePath), degree);
                                FileUtils.saveBitmap(mCameraImagePath, rotateBitmap);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    PickImageBrowseActivity.startWithImage(mContext, mCameraImagePath);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The mask is shown or hidden at once, while the list slides. Each animator is built on first
     * use with the list height at that moment, and that offset is kept afterwards.
     */
    private void showBucketList(boolean show) {
        mMaskView.setVisibility(show ? View.VISIBLE : View.GONE);
        mTitleView.setSelected(show);

        if (show) {
            if (mShowAnimator == null) {
                mShowAnimator = ObjectAnimator.ofFloat(mBucketList, "TranslationY", -mBucketList.getHeight(), 0);
                mShowAnimator.setDuration(300);
            }
            mShowAnimator.start();
        } else {
            if (mHideAnimator == null) {
                mHideAnimator = ObjectAnimator.ofFloat(mBucketList, "TranslationY", 0f, -mBucketList.getHeight());
                mHideAnimator.setDuration(300);
            }
            mHideAnimator.start();
        }
    }

    /**
     * Runs on the main thread; any non-null CloseEvent finishes this picker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Created at construction, so it is ready before initViews passes it to initLoader.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallbacks = new ImageLoaderCallbacks(this);

    /**
     * Columns asked of the media store for each image: path, display name, date added, MIME type,
     * size, row id, and bucket id and name.
     */
    final String[] mProjection = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };

    /**
     * Binds each ImageBean to a square cell of the size computed in initViews.
     */
    class PhotoAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

        private int itemSize;

        public PhotoAdapter(int size) {
            super(R.layout.layout_pick_photo_item);

            itemSize = size;
        }

        @Override
        protected void convert(BaseViewHolder helper, ImageBean item) {
            bindPhoto(helper, item);
        }

        protected void bindPhoto(BaseViewHolder helper, ImageBean imageBean) {
            ImageView photo = helper.getView(R.id.ivPhoto);
            Button index = helper.getView(R.id.btnSelectedIndex);

            photo.setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));

            String imagePath = imageBean.path;
            // The path "CAMERA" marks the take-photo entry. It shows a camera icon and hides the
            // select button, so it cannot be marked.
            if ("CAMERA".equals(imagePath)) {
                mGlideManager.load(R.drawable.take_photo_camera).override(itemSize, itemSize).into(photo);
                index.setVisibility(View.GONE);
            } else {
                mGlideManager.load(imageBean.path).override(itemSize, itemSize).placeholder(R.drawable.common_def_square_70).error(R.drawable.common_def_square_70).into(photo);
                index.setVisibility(View.VISIBLE);
            }
            // The button's selected state follows the bean's checked flag.
            index.setSelected(imageBean.checked);

            // Registers the button as a child view, so its taps reach PhotoItemChildClickListener
            // instead of the item click listener.
            helper.addOnClickListener(R.id.btnSelectedIndex);
        }
    }

    class BucketAdapter extends BaseQuickAdapter<ImageBucketBean, BaseViewHolder> {

        public BucketAdapter() {
            super(R.layout.image_bucket_item_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImageBucketBean item) {
            bindBucket(helper, item);
        }

        protected void bindBucket(BaseViewHolder helper, ImageBucketBean imageBean) {
            // A bucket whose list holds 5 entries is shown as name(4).
            if (imageBean != null) {
                // 第一项是拍照入口，不计入数量
                helper.setText(R.id.tvBucketNameCount, imageBean.bucketName + "(" + (imageBean.images.size() - 1) + ")");
            }
        }
    }

    final void showPriceDialog(String imagePath) {
        // Guards against a failed or empty price-range reply; a toast is shown instead of the
        // dialog.
        if (mPriceInfo == null || mPriceInfo.priceList == null || mPriceInfo.priceList.size() <= 0) {
            ToastUtils.show(mContext, "价格区间查询失败");
            return;
        }

        PriceDialog priceDialog = new PriceDialog(mContext, mPriceInfo.priceList, mPriceInfo.minPrice, mPriceInfo.maxPrice);
        priceDialog.setCanceledOnTouchOutside(false);
        // The cancel and select listeners get this activity, and the select listener also gets the
        // image path the price will apply to.
        priceDialog.setTitle("向TA收费").setUnit("聊币")
                .setOnCancelClickListener(new PriceCancelListener(this))
                .setOnSelectListener(new PriceConfirmListener(this, imagePath))
                .show();
    }

    final void showInfoDialog(PriceRangeQuery priceInfo) {
        // Shows the title, content and button text from the given server reply; tapping outside
        // does not close it.
        InfoDialog infoDialog = new InfoDialog(mContext, priceInfo.infoTitle, priceInfo.infoContent, priceInfo.infoButtonText);
        infoDialog.setCanceledOnTouchOutside(false);
        infoDialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_image_path", mCameraImagePath);
    }

    @Override
    public void onDestroy() {
        // Stops the media loader, the event subscription and any requests still tagged with this
        // activity before the base class tears down.
        getLoaderManager().destroyLoader(0);

        EventBus.getDefault().unregister(this);
        RequestManager.getInstance(this).cancelAll(RequestManager.getTag(this));
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_top_to_bottom);
    }

    private RecyclerView.OnScrollListener mScrollListener = new PhotoScrollListener(this);

    /**
     * Only asks for the price range. The path travels inside PriceRangeResponseListener for the
     * next step, and the tag lets onDestroy cancel the request.
     */
    private void uploadImage(String imagePath) {
        PriceRangeQuery priceInfo = new PriceRangeQuery(mToken);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, priceInfo.getUrl(),
                new PriceRangeResponseListener(this, imagePath),
                new PriceRangeErrorListener(this),
                new RetryPolicy(10_000, 1, 0f));
        apiRequest.setParams(priceInfo.getParams());
        apiRequest.setTag(RequestManager.getTag(this));
        mRequestQueue.add(apiRequest);
    }

}
