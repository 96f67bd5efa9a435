/*
 * Shows a picture or video the user picked and sends it back to the calling activity as a free or
 * paid message. initViews copies the file path, photo kind, camera side and the "activity" extra
 * from the intent. The value "media" puts the screen in video mode, which saves a thumbnail and
 * plays the file on a SurfaceView; any other value hides the video area and loads the image
 * through PhotoRotateTask, which first rotates selfies in the background. Free send finishes at
 * once, while paid send first queries the user's credit grade over Volley; the price wheel dialog
 * and setPriceByFlag then store the price and finish. fileName is shared state: the rotation task
 * may replace it, and every result intent sends its current value.
 */
package com.ixdarix.knowchat.activity.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.ArrayWheelAdapter;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.release.CreditRateDialog;
import com.ixdarix.knowchat.entity.CreditGradeCheckParams;
import com.ixdarix.knowchat.entity.CreditGradeListener;
import com.ixdarix.knowchat.entity.CreditGradeQueryParams;
import com.ixdarix.knowchat.reshelper.MediaResource;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.FileUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.view.AlertDialogBuilder;
import com.ixdarix.knowchat.view.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 显示选择的用户图片
 */
public class ShowPhotoActivity extends Activity implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
        View.OnClickListener {

    /**
     * Replaced in initViews by the "File" extra, and for selfies replaced again by the path
     * handlePhoto returns, which is the same path or null.
     */
    private String fileName = ""; // 需要显示的文件路径名

    private ImageView showIv;// 显示选择图片
    private Button cancelBtn;// 取消选择
    private Button paidsendBtn; // 收费发送该图片
    private Button freesendBtn; // 免费发送该图片
    private ProgressDialog mDialog;

    /**
     * Result code for cancel and back, both of which return an empty intent; sends use 10 for
     * photos or 11 for videos instead.
     */
    private int result_photo = 100;

    private final int GET_MSG_IMG = 10; // 返回图片的结果码

    private final int GET_MSG_VIDEO = 11; // 返回视频的结果码

    /**
     * Read by readPhotoAngle: "front" makes 270 degrees the default rotation, and any other value
     * makes it 90.
     */
    private String style = ""; // 是前置还是后置＝ 前置：front 后置：back

    /**
     * Only the value 2 makes PhotoRotateTask rotate the file.
     */
    private int phototype; // 图片类型 0 图片 1 截屏 2 自拍

    /**
     * Set by showSetPriceDialog to the price the wheel starts at.
     */
    String priceString = "";// 最终确认的价格

    /**
     * Copied from the intent; "media" switches setup, free send and paid send to their video
     * branches.
     */
    String activity = "";

    private SurfaceView videoiv;// 显示视频
    private ImageView playiv; // 是否播放视频
    private FrameLayout videolayout; // 视频布局父控件

    private Bitmap rotaBitmap = null;

    /**
     * Passed to PriceOptions with the user id when the last price is read and saved.
     */
    private int type = 0;  //区别 图片 or 视频

    public static final int TYPE_LOC_ALBUM = 1;  //本地相册选择图片

    public static final int TYPE_LOC_VIDEO = 2; //本地视频选择

    private com.android.volley.RequestQueue mQueue;

    private MediaPlayer mediaPlayer; // 媒体播放器
    private SurfaceHolder mSurfaceHolder;

    /**
     * Written in surfaceDestroyed and consumed, then reset to 0, in surfaceChanged.
     */
    int position;// 记录播放中断时的位置

    /**
     * Filled only in video mode and sent as the MediaResource thumbnail.
     */
    private String videoThumbPath = ""; // 视频缩略图路径

    String MaxLiaoValue = ""; // 可设置的最高价格

    CreditRateDialog mCreditrateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_image);

        mQueue = RequestManager.getInstance(ShowPhotoActivity.this)
                .getRequestQueue();

        // Must run before the branch below, because it is what copies fileName and activity from
        // the intent.
        initViews();

        setListener();

        if (activity != null && activity.equals("media")) {
            // The thumbnail is made on the UI thread, unlike photo rotation.
            videoThumbPath = getVideoThumPath(fileName);
            type = TYPE_LOC_VIDEO;
        } else {
            type = TYPE_LOC_ALBUM;
            videolayout.setVisibility(View.GONE);
            // Rotation and saving run off the UI thread while the progress dialog covers the wait.
            new PhotoRotateTask().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PageNameUtil.getPageName("有偿无偿图片发送的界面",this));
        MobclickAgent.onResume(ShowPhotoActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("有偿无偿图片发送的界面",this));
        MobclickAgent.onPause(ShowPhotoActivity.this);
    }

    private int wheelWidth;

    private void initViews() {

        int cur_width = 480;
        int wanted_width = 150;

        int imgwidth = getResources().getDisplayMetrics().widthPixels ;
        // Scales a 150 px wheel designed for a 480 px wide screen; on a 1080 px screen 150 * 1080
        // / 480 = 337.5, truncated to 337.
        wheelWidth = (int) (wanted_width * imgwidth * 1.0 / cur_width);

        Intent intent = getIntent();

        fileName = intent.getStringExtra("File");
        phototype = intent.getIntExtra("phototype", 0);
        style = intent.getStringExtra("style");
        activity = intent.getStringExtra("activity");

        mDialog = new ProgressDialog(ShowPhotoActivity.this);
        mDialog.setMessage(ShowPhotoActivity.this
                .getString(R.string.loading_message));
        showIv = (ImageView) findViewById(R.id.showiv);

        paidsendBtn = (Button) findViewById(R.id.paidsend);
        freesendBtn = (Button) findViewById(R.id.freesend);
        cancelBtn = (Button) findViewById(R.id.cancel);

        videolayout = (FrameLayout) findViewById(R.id.videolayout);
        videoiv = (SurfaceView) findViewById(R.id.videoiv);
        playiv = (ImageView) findViewById(R.id.playiv);

        mSurfaceHolder = videoiv.getHolder();
        // Fixes the surface buffer at 176 by 144 pixels, and the callback lets the activity save
        // and resume playback when the surface goes away and comes back.
        mSurfaceHolder.setFixedSize(176, 144);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(this);
        mediaPlayer = new MediaPlayer();
        // Completion only restores the play icon.
        mediaPlayer.setOnCompletionListener(this);
    }

    // 添加监听
    private void setListener() {
        paidsendBtn.setOnClickListener(this);
        freesendBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        playiv.setOnClickListener(this);
    }

    private int defaultPrice = 30;

    // 显示设置金额
    final void showSetPriceDialog(String MaxLiao) {

        // Builds a cyclic price wheel over PriceOptions.PRICES, picks its start item from the
        // saved price capped by MaxLiao, and shows it in a dialog whose buttons are handled by the
        // listener classes.
        MaxLiaoValue = MaxLiao;

        LayoutInflater inflater = LayoutInflater.from(ShowPhotoActivity.this);
        final View view = inflater.inflate(R.layout.wheel_price_layout, null);

        final WheelView wheelView = (WheelView) view
                .findViewById(R.id.wheelcity_country);

        ViewGroup.LayoutParams lp = wheelView.getLayoutParams();
        lp.width = wheelWidth;
        wheelView.setLayoutParams(lp);

        wheelView.setVisibleItems(3); // Number of items
        int curdef_index = 0;

        wheelView.setViewAdapter(new ArrayWheelAdapter(this, PriceOptions.PRICES));
        wheelView.setCyclic(true);
        wheelView.addChangingListener(new PriceChangedListener(this,wheelView));
        wheelView.addScrollingListener(new PriceSelectListener(this,MaxLiao,wheelView));

        String saved = PriceOptions.getSavedPrice(this, MyApplication.loginMember.userId, type);

        // A saved empty string counts as the default 30. Worked cases: saved "50" with MaxLiao
        // "40" starts the wheel at "40" and sets priceString "40"; saved "20" with MaxLiao "40"
        // starts at "20" and sets priceString "20".
        if (saved != null) {
            if (StringUtils.isEmpty(saved)) {
                saved = new StringBuilder(String.valueOf(defaultPrice)).toString();
            }

            // 优先使用保存的值
            if (Integer.valueOf(saved) > Integer.valueOf(MaxLiao)) {
                curdef_index =  PriceOptions.getPriceIndex(PriceOptions.PRICES, MaxLiao);
            } else {
                curdef_index = PriceOptions.getPriceIndex(PriceOptions.PRICES, saved);
                MaxLiao = saved;
            }
            wheelView.setCurrentItem(curdef_index);
            priceString = MaxLiao;
        } else {
            // With nothing saved, the wheel starts at 30 and priceString is read back from the
            // wheel item, without the MaxLiao cap.
            curdef_index =  PriceOptions.getPriceIndex(PriceOptions.PRICES,new StringBuilder(String.valueOf(defaultPrice)).toString());
            wheelView.setCurrentItem(curdef_index);    //30
            priceString =  PriceOptions.PRICES[wheelView.getCurrentItem()];
        }

        // Any exception while building or showing the dialog is ignored, so the screen simply
        // stays as it was.
        try {
            AlertDialogBuilder mDialogBuilder = new AlertDialogBuilder(
                    ShowPhotoActivity.this).setup()
                    .setView(view)
                    .setNegativeButton(getString(R.string.cancel), new CancelClickListener(this));

            mDialogBuilder.setPositiveButton(getString(R.string.confirm), new ConfirmClickListener(this));
            mDialogBuilder.show();
        } catch (Exception e) {
        }
    }


    /**
     * Saves price as the last price for this user and type, then finishes with paidtype "20". The
     * activity parameter hides the field of the same name, so the caller's value picks the photo
     * or video branch.
     */
    final  void setPriceByFlag(String activity, String price) {

        PriceOptions.savePrice(this, MyApplication.loginMember.userId, type, price);

        Intent intent = new Intent();
        intent.putExtra("imgpath", fileName);
        intent.putExtra("paidtype", "20");
        intent.putExtra("price", price);
        if (activity != null && activity.equals("media")) {
            // For video, a MediaResource built with 10 carries both the file and thumbnail paths,
            // and the caller gets result code 11 instead of 10.
            MediaResource r = new MediaResource(10);
            r.setThumbPath(videoThumbPath);
            r.setPath(fileName);
            intent.putExtra("res", r);
            setResult(GET_MSG_VIDEO, intent);
        } else {
            setResult(GET_MSG_IMG, intent);
        }
        finish();
    }


    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.cancel:
                Intent backint = new Intent();
                // Cancel returns code 100 with no extras, so the caller can tell that nothing was
                // sent.
                setResult(result_photo, backint);
                finish();
                break;
            case R.id.paidsend:

            // Only starts the credit-grade query; the outcome arrives later in
            // UserGradeSuccessListener or UserGradeErrorListener, and this screen stays open
            // meanwhile.
            checkUserCreditGrade();

                break;
            case R.id.freesend:
                Intent intent = new Intent();
                intent.putExtra("imgpath", fileName);
                // "21" marks a free send with price "0"; the video branch below builds the same
                // MediaResource as setPriceByFlag.
                intent.putExtra("paidtype", "21");
                intent.putExtra("price", "0");

                if (activity != null && activity.equals("media")) {
                    MediaResource r = new MediaResource(10);
                    r.setThumbPath(videoThumbPath);
                    r.setPath(fileName);
                    intent.putExtra("res", r);
                    setResult(GET_MSG_VIDEO, intent);
                } else {
                    setResult(GET_MSG_IMG, intent);
                }

                finish();
                break;
            case R.id.playiv:

                // The icon is hidden while playing and shown again by onCompletion or when
                // playVideo fails.
                playiv.setVisibility(View.GONE);
                playVideo(fileName);

                break;
        }
    }

    // 播放视频
    private void playVideo(String videoPath) {
        // reset returns the player to Idle, the only state where setDataSource is allowed, so the
        // video can be played more than once. prepare blocks the UI thread until the file is
        // ready. If any step throws, the play icon is shown again so the user can retry.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setDisplay(videoiv.getHolder());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            playiv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before super.onBackPressed finishes the activity, so the caller gets
        // 100 just as with cancel.
        setResult(result_photo, intent);
        super.onBackPressed();
        finish();
    }

    private int readPhotoAngle(String filePath) {

        // Starts from 90 or 270 by camera side; the EXIF rotate tags override it, while NORMAL,
        // other tags or an unreadable file keep the default, so the method never returns 0.
        // Example: a front photo tagged NORMAL gives 270, and any photo tagged ROTATE_180 gives
        // 180.
        int degree = 90; // 后置
        if (style.equals("front")) {
            degree = 270; // 前置
        }

        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            // 获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    // 图片旋转处理
    private String handlePhoto(int degree, String filePath) {
        // Overwrites the original file with the rotated image and returns its path, or null when
        // the folder check or the write fails.
        Bitmap bitmap = FileUtils.decodeBitmap(filePath);
        bitmap = rotaingImageView(bitmap, degree);
        String result = saveBitmap2File(bitmap, filePath);
        return result;
    }

    // 旋转图片
    private Bitmap rotaingImageView(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // A 90 or 270 degree turn swaps the sides, so a 4000 by 3000 bitmap comes out 3000 by
        // 4000; true turns on filtering.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is freed once the rotated copy exists, so only one full bitmap stays in
        // memory.
        bitmap.recycle();// 回收原图
        return resizedBitmap;
    }

    /**
     * Created with the activity while it is built on the main thread, so message 0 sent from the
     * background task is handled there.
     */
    private Handler mHandler = new PhotoHandler(ShowPhotoActivity.this);

    // 保存图片到指定文件中
    private String saveBitmap2File(Bitmap bitmap, final String path) {
        // This folder is only checked or created; the bitmap is still written back to path.
        final File pictureFileDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "MyPictures");
        if (!pictureFileDir.exists()) {
            boolean isSuccess = pictureFileDir.mkdirs();
            if (!isSuccess) {
                // Runs on the background thread of PhotoRotateTask, so the failure is reported
                // through the handler.
                mHandler.sendEmptyMessage(0);
                return null;
            }
        }

        File imagefile = new File(path);
        return saveToFile(path, bitmap);
    }

    // 存入文件
    private String saveToFile(String imagename, Bitmap bmp) {

        FileOutputStream stream = null;
        boolean saved = false;
        try {
            stream = new FileOutputStream(imagename);
            // PNG is lossless and ignores the quality value 70, and the bytes are PNG whatever
            // extension the file name has.
            saved = bmp.compress(Bitmap.CompressFormat.PNG, 70, stream);
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            // 文件打开失败时没有可关闭的流
            if (stream != null) {
                try {
                    // Flushing before closing pushes out buffered bytes; an error here also marks
                    // the save as failed.
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    saved = false;
                    e.printStackTrace();
                }
            }
        }

        // Returns null if opening the stream, compress or closing failed.
        return saved ? imagename : null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁图片
        if (rotaBitmap != null) {
            rotaBitmap.recycle();
            rotaBitmap = null;
        }

        // Stopped only if playing, then released, after which the player must not be used again.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    /**
     * Rotates selfies and saves the result in doInBackground, then shows the image and closes the
     * progress dialog on the UI thread.
     */
    class PhotoRotateTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Only selfies are rotated; since readPhotoAngle never returns 0, each selfie is
            // decoded, turned and rewritten.
            if (phototype == 2) {
                int degree = readPhotoAngle(fileName);
                if (degree != 0) {
                    // 旋转
                    fileName = handlePhoto(degree, fileName);
                }
            }
            return fileName;
        }

        @Override
        protected void onPostExecute(String result) {
            showPhoto(result);
        }

        protected void showPhoto(String imagPath) {
            super.onPostExecute(imagPath);
            ImageLoader.getInstance().displayImage("file://" + imagPath, showIv);
            mDialog.dismiss();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Shows the play icon again so the video can be replayed; playVideo resets the player
        // first.
        playiv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Resumes only when surfaceDestroyed saved a position, e.g. 12000 ms: playback restarts
        // from the file and then seeks to 12000.
        if (position > 0) {
            playVideo(fileName);
            mediaPlayer.seekTo(position);
            position = 0;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer.isPlaying()) {
            // The position is read before stop, because the player gives no usable position once
            // stopped.
            position = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
        }
    }


    // 获取视频截图
    public String getVideoThumPath(String path) {
        // Example: a file named clip.mp4 gives a MINI_KIND thumbnail saved as clip.jpg in the
        // public DCIM folder.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
                Thumbnails.MINI_KIND);

        String filename = new File(path).getName();
        filename = filename.substring(0, filename.lastIndexOf("."));

        String savePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getPath()
                + File.separator + filename + ".jpg";
        try {
            FileUtils.saveBitmap(savePath, bitmap);
        } catch (IOException | NullPointerException e) {
        }

        // The path is returned even when making or saving the thumbnail failed.
        return savePath;
    }

    final void checkCreditGrade(CreditGradeListener listener) {
        // Posts an XML check request for the "Picture" kind for the logged-in user; the given
        // listener goes to GradeSuccessListener, which handles the reply.
        CreditGradeCheckParams params = new CreditGradeCheckParams(
                MyApplication.loginMember.userId,       "Picture" );
        ApiRequest request = new ApiRequest(Request.Method.POST, params.getUrl(),
                new GradeSuccessListener(this,listener), new GradeErrorListener(this));
        request.setXml(params.getBody());
        mQueue.add(request);
    }

    // 检查用户的信用等级
    private void checkUserCreditGrade() {
        // Uses the query params rather than the check params; the kind is "Picture" for videos
        // too.
        CreditGradeQueryParams params = new CreditGradeQueryParams(MyApplication.loginMember.userId, "Picture");
        ApiRequest request = new ApiRequest(Request.Method.POST, params.getUrl(),
                new UserGradeSuccessListener(this), new UserGradeErrorListener(this));
        request.setXml(params.getBody());
        mQueue.add(request);
    }


    //reporterror
    public void errorAlertDialog() {
        // Shows the shared error dialog over this activity.
        DialogUtil.showErrorDialog(this);
    }
}
