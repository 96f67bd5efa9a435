/*
 * Full-screen preview shown before an image is applied, in one of two modes chosen by the intent.
 * An ImagePath extra shows that single file, such as a fresh camera shot. Otherwise a horizontal,
 * page-snapping list shows images from the shared ImageStore, either all images or one bucket,
 * with the camera entry dropped. Apply in either mode leads to the same price-range POST and price
 * dialog flow as the picker. Tapping a preview image slides the top and bottom bars in or out.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.notice.PriceRangeQuery;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.InfoDialog;
import com.ixdarix.knowchat.view.PriceDialog;

import java.util.ArrayList;
import java.util.List;

public class PickImageBrowseActivity extends BaseActivity {

    Context mContext;

    /**
     * Package-private, so other classes in this package can reach it; showPriceDialog only
     * proceeds when it holds a non-empty priceList.
     */
    PriceRangeQuery mPriceInfo;

    private LinearLayoutManager mLayoutManager;
    private PreviewAdapter mPreviewAdapter;

    private String mToken;
    private RequestQueue mRequestQueue;

    /**
     * -1 selects the store's full image list; any other value selects that bucket.
     */
    private int mBucketPosition = -1;
    /**
     * A position in the store list, where the camera entry is index 0. Because that entry is
     * removed, the page shown is mIndex - 1, so 3 opens the preview at page 2.
     */
    private int mIndex;

    private boolean mBarsVisible = true;
    private View mTopBar;
    private View mBottomBar;
    private ObjectAnimator mShowTopAnimator;
    private ObjectAnimator mHideTopAnimator;
    private ObjectAnimator mShowBottomAnimator;
    private ObjectAnimator mHideBottomAnimator;

    private RecyclerView mPhotoList;

    public static void startWithImage(Context context, String imagePath) {
        // A null context is ignored and nothing is started.
        if (context != null) {
            Intent intent = new Intent(context, PickImageBrowseActivity.class);
            intent.putExtra("ImagePath", imagePath);
            context.startActivity(intent);
        }
    }

    public static void startWithBucket(Context context, int bucketPosition, int index) {
        if (context != null) {
            Intent intent = new Intent(context, PickImageBrowseActivity.class);
            intent.putExtra("BucketPosition", bucketPosition);
            intent.putExtra("Index", index);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.activity_pick_image_browse);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mRequestQueue = RequestManager.getInstance(mContext).getRequestQueue();
        mToken = PreferenceUtils.getString(mContext, ConfigKeys.TOKEN);

        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("ImagePath");
        // A missing or empty path selects list mode; any other value shows that single image.
        if (StringUtils.isEmpty(imagePath)) {
            mBucketPosition = intent.getIntExtra("BucketPosition", -1);
            // If the extra is absent, the default 1 opens the first real image at page 0.
            mIndex = intent.getIntExtra("Index", 1);

            initList();
        } else {
            showSingleImage(imagePath);
        }
    }

    private void showSingleImage(String imagePath) {
        findView(R.id.rvOnePhoto).setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) findView(R.id.ivOnePhoto);
        // Shows a tenth-size thumbnail first and bypasses Glide's memory cache when loading the
        // file.
        mGlideManager.load(imagePath).thumbnail(0.1F).skipMemoryCache(true).error(R.drawable.common_def_300).into(imageView);
        findView(R.id.ivCancel).setOnClickListener(this);
        // Confirming passes the shown path to ConfirmImageClickListener.
        findView(R.id.ivConfirm).setOnClickListener(new ConfirmImageClickListener(this, imagePath));
    }

    private void initList() {
        findView(R.id.ivBack).setOnClickListener(this);
        findView(R.id.tvApplyImage).setOnClickListener(this);

        mTopBar = findView(R.id.flImageBrowseTop);
        mBottomBar = findView(R.id.flImageBrowseBottom);

        mPhotoList = (RecyclerView) findView(R.id.rvPickImageBrowse);

        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mPhotoList.setLayoutManager(mLayoutManager); // 设置recyclerView的布局管理
        // Makes swipes settle on exactly one image per page.
        new PagerSnapHelper().attachToRecyclerView(mPhotoList); // 设置会卡在中间的跟viewpager一样的效果

        mPreviewAdapter = new PreviewAdapter();
        mPhotoList.setAdapter(mPreviewAdapter);

        List<ImageBean> images = null;
        if (mBucketPosition == -1) {
            images = ImageStore.getInstance().getImages();
            // Needs more than one entry, because the first is the camera entry; a list with only
            // that entry leaves nothing to preview, so the screen finishes.
            if (images != null && images.size() > 1) {
                List<ImageBean> data = new ArrayList<>();
                data.addAll(images);
                // 去掉第一项的拍照入口
                data.remove(0);

                mPreviewAdapter.setNewData(data);
                mPhotoList.scrollToPosition(mIndex - 1);
            } else {
                finish();
            }
        } else {
            List<ImageBucketBean> buckets = ImageStore.getInstance().getBuckets();
            // Checks that the bucket position fits the stored list before it is used.
            if (buckets != null && buckets.size() > 0 && mBucketPosition < buckets.size()) {
                ImageBucketBean bucketBean = buckets.get(mBucketPosition);
                if (bucketBean != null && bucketBean.images != null) {
                    images = bucketBean.images;

                    if (images != null && images.size() > 1) {
                        List<ImageBean> data = new ArrayList<>();
                        data.addAll(images);
                        data.remove(0);

                        mPreviewAdapter.setNewData(data);
                        mPhotoList.scrollToPosition(mIndex - 1);
                        // Only this path returns early; every failed check falls through to finish
                        // below.
                        return;
                    }
                }
            }

            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
            case R.id.ivCancel:
                onBackPressed();
                break;
            case R.id.tvApplyImage:
                synchronized (this) {
                    // Once a page has settled it is fully visible. During a swipe none may be, so
                    // the first partly visible page is used instead.
                    int lastVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition == RecyclerView.NO_POSITION) {
                        lastVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    }
                    ImageBean item = mPreviewAdapter.getItem(lastVisibleItemPosition);
                    if (item != null) {
                        uploadImage(item.path);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any price-range request still queued or in flight for this screen.
        RequestManager.getInstance(this).cancelAll(RequestManager.getTag(this));
        super.onDestroy();
    }

    /**
     * Each animator is built on first use with the bar heights at that moment. The top bar slides
     * up by its height and the bottom bar slides down by its height. The flag flips after the
     * animations start, so the next call reverses them.
     */
    final void toggleBars() {
        if (mBarsVisible) { // 隐藏
            if (mHideTopAnimator == null) {
                mHideTopAnimator = ObjectAnimator.ofFloat(mTopBar, "TranslationY", 0, -mTopBar.getHeight());
                mHideTopAnimator.setDuration(300);
            }
            if (mHideBottomAnimator == null) {
                mHideBottomAnimator = ObjectAnimator.ofFloat(mBottomBar, "TranslationY", 0, mBottomBar.getHeight());
                mHideBottomAnimator.setDuration(300);
            }

            mHideTopAnimator.start();
            mHideBottomAnimator.start();
        } else {
            if (mShowTopAnimator == null) {
                mShowTopAnimator = ObjectAnimator.ofFloat(mTopBar, "TranslationY", -mTopBar.getHeight(), 0);
                mShowTopAnimator.setDuration(300);
            }

            if (mShowBottomAnimator == null) {
                mShowBottomAnimator = ObjectAnimator.ofFloat(mBottomBar, "TranslationY", mBottomBar.getHeight(), 0);
                mShowBottomAnimator.setDuration(300);
            }

            mShowTopAnimator.start();
            mShowBottomAnimator.start();
        }

        mBarsVisible = !mBarsVisible;
    }

    class PreviewAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

        public PreviewAdapter() {
            super(R.layout.scale_view_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImageBean item) {
            bindPreview(helper, item);
        }

        /**
         * Loads the image through PreviewImageTarget, which is given the image view and the
         * progress view.
         */
        protected void bindPreview(BaseViewHolder helper, ImageBean imageBean) {
            ImageView photo = helper.getView(R.id.ivScaleViewPictureBrowse);

            View progressView = helper.getView(R.id.progress_view);

            mGlideManager.asDrawable().load(imageBean.path).thumbnail(0.1f).skipMemoryCache(true).error(R.drawable.common_def_300).into(new PreviewImageTarget(this, photo, progressView, photo));

            // A fresh click listener is set on each bind, replacing the one left on a reused
            // holder.
            photo.setOnClickListener(new PreviewClickListener(this));
        }
    }

    final void showPriceDialog(String imagePath) {
        // The same guard as in the picker: with no usable price list, a toast is shown instead of
        // the dialog.
        if (mPriceInfo == null || mPriceInfo.priceList == null || mPriceInfo.priceList.size() <= 0) {
            ToastUtils.show(mContext, "价格区间查询失败");
            return;
        }

        PriceDialog priceDialog = new PriceDialog(mContext, mPriceInfo.priceList, mPriceInfo.minPrice, mPriceInfo.maxPrice);
        priceDialog.setCanceledOnTouchOutside(false);
        priceDialog.setTitle("向TA收费").setUnit("聊币")
                .setOnCancelClickListener(new BrowsePriceCancelListener(this))
                .setOnSelectListener(new BrowsePriceConfirmListener(this, imagePath))
                .show();
    }

    final void showInfoDialog(PriceRangeQuery priceInfo) {
        InfoDialog infoDialog = new InfoDialog(mContext, priceInfo.infoTitle, priceInfo.infoContent, priceInfo.infoButtonText);
        infoDialog.setCanceledOnTouchOutside(false);
        infoDialog.show();
    }

    final void uploadImage(String imagePath) {
        // Sends the same price-range POST as the picker, but through the Browse listeners; the
        // image path rides along in the response listener.
        PriceRangeQuery priceInfo = new PriceRangeQuery(mToken);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, priceInfo.getUrl(),
                new BrowsePriceRangeResponseListener(this, imagePath),
                new BrowsePriceRangeErrorListener(this),
                new RetryPolicy(10_000, 1, 0f));
        apiRequest.setParams(priceInfo.getParams());
        // The tag lets onDestroy cancel this request.
        apiRequest.setTag(RequestManager.getTag(this));
        mRequestQueue.add(apiRequest);
    }
}
