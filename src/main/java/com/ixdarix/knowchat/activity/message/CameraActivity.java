/*
 * Runs a full-screen camera screen for a chat. The SurfaceView's holder callbacks open the camera
 * when the surface appears and release it when it goes, and button clicks switch between front and
 * back cameras, toggle a torch flash, take a picture, open the album or close the screen. A
 * capture runs as autofocus, then takePicture, then onPictureTaken, which writes the JPEG bytes
 * under the public Pictures directory and opens a preview screen with the path and the camera
 * facing. The fields mCamera, mHolder, cameraPosition, style and isCloseflash are shared by these
 * callbacks, and mCamera is only set between surfaceCreated and surfaceDestroyed.
 */
package com.ixdarix.knowchat.activity.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.reshelper.MediaResource;
import com.ixdarix.knowchat.utils.CameraConfigurer;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * 自定义camera摄像头
 * </p>
 * 
 */
@SuppressLint("NewApi")
public class CameraActivity extends Activity implements Camera.AutoFocusCallback,
		Camera.PictureCallback, SurfaceHolder.Callback, View.OnClickListener {
	private ImageButton camerabtn;
	private Button sutterbtn, alubmbtn, cancelbtn;
	private TextView closeFlashBtn;
	private SurfaceView msurFaceView;
	private Camera mCamera;
	private SurfaceHolder mHolder;
	/**
	 * cameraPosition is 1 while the back camera is in use and 0 for the front one; result_photo is
	 * the request code used when starting the photo preview screen.
	 */
	private int cameraPosition = 1,result_photo = 100;
	/**
	 * True while the flash is off; it survives surface recreation, so surfaceCreated reapplies the
	 * user's last choice.
	 */
	private boolean isCloseflash =true;
	/**
	 * Holds either "back" or "front" and is sent with each capture, so the preview screen knows
	 * which camera took it.
	 */
	private String style = "back";
	private final int GET_MSG_IMG = 10;
	/**
	 * Registered in onCreate for the "audioCall_end" action and unregistered in onDestroy, so
	 * those two calls must stay paired.
	 */
	BroadcastReceiver audioCallEndReceiver = new AudioCallEndReceiver(this);//语音通话结束广播

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.activity_camera);
		initViews();
		setListner();
		IntentFilter filter = new IntentFilter("audioCall_end");
		registerReceiver(audioCallEndReceiver, filter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking starts here and ends in onPause under the same page name, so
		// each visit is counted as one start and one end.
		MobclickAgent.onPageStart(PageNameUtil.getPageName("\u79c1\u4fe1\u804a\u5929_\u62cd\u7167",this));
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("\u79c1\u4fe1\u804a\u5929_\u62cd\u7167",this));
		MobclickAgent.onPause(this);
	}
	
	private void initViews() {
		msurFaceView = (SurfaceView) findViewById(R.id.surfaceview);
		camerabtn = (ImageButton) findViewById(R.id.camerabtn);
		sutterbtn = (Button) findViewById(R.id.sutterbtn);
		alubmbtn = (Button) findViewById(R.id.alubmbtn);
		closeFlashBtn = (TextView) findViewById(R.id.closeflashbtn);
		cancelbtn = (Button) findViewById(R.id.cancelbtn); 
		mHolder = msurFaceView.getHolder();
		mHolder.addCallback(this);
		// Push-buffers type is what older platform versions need for a camera preview surface;
		// newer versions ignore it.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private void setListner() {
		camerabtn.setOnClickListener(this);
		sutterbtn.setOnClickListener(this);
		alubmbtn.setOnClickListener(this);
		closeFlashBtn.setOnClickListener(this);
		cancelbtn.setOnClickListener(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Camera.open() without an id opens the first back-facing camera, so position and style
		// are reset to back to match it.
		cameraPosition = 1;
		style = "back";
		sutterbtn.setClickable(true);
		// The early return keeps a repeated surfaceCreated from opening a second camera while one
		// is held.
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
			// surfaceDestroyed clears the holder and view, so they are looked up again here before
			// the preview is attached.
			if (mHolder == null) {
				msurFaceView = (SurfaceView) findViewById(R.id.surfaceview);
				mHolder = msurFaceView.getHolder();
				mHolder.addCallback(this);
				mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			try {
				mCamera.setPreviewDisplay(mHolder);
				// configure can hand back a different Camera object, so the field is reassigned
				// from its result.
				mCamera = CameraConfigurer.configure(mCamera, this);
				// Flash is applied after configure, so the chosen flash mode is the last parameter
				// change before the preview starts.
				if (isCloseflash) {
					closeFlash();
				} else {
					openFlash();
				}
				mCamera.startPreview();
			} catch (Exception e) {
				// Failures after the camera opened (preview, configure, flash) get a different
				// message from failure to open it; both paths release and clear the fields so the
				// next surfaceCreated starts fresh.
				ToastUtils.showToast(this, R.string.open_camera_fail);
				if (mCamera != null) {
					mCamera.release();
				}
				mCamera = null;
				mHolder = null;
				msurFaceView = null;
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, R.string.no_camera_support);
			if (mCamera != null) {
				mCamera.release();
			}
			mCamera = null;
			mHolder = null;
			msurFaceView = null;
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			// Preview teardown sits in its own try so release below still runs if stopping the
			// preview throws.
			try {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
			} catch (Exception e) {
			}
			mCamera.release();
		}
		mCamera = null;
		mHolder = null;
		msurFaceView = null;
	}

	private void openFlash() {
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setPictureFormat(ImageFormat.JPEG);

		// Torch mode keeps the light on for the whole preview, not only at the moment of capture.
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		 mCamera.setParameters(parameters);		
	}

	private void closeFlash() {
		 Camera.Parameters parameters = mCamera.getParameters();
		 parameters.setPictureFormat(ImageFormat.JPEG);
		 parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		 mCamera.setParameters(parameters);
	}

	private void changeCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		// The loop takes the first camera facing the other way and stops; if none exists, nothing
		// changes. Example: with camera 0 back, camera 1 front and cameraPosition 1, index 0 is
		// skipped, camera 1 is opened and cameraPosition becomes 0.
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, info);
			if (cameraPosition == 1) {
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					// 现在是后置，变更为前置
					style = "front";
					mCamera.stopPreview();// 停掉原来摄像头的预览
					mCamera.release();// 释放资源
					mCamera = null;// 取消原来摄像头
					mCamera = Camera.open(i);// 打开当前选中的摄像头
					try {
						mCamera.setPreviewDisplay(mHolder);// 通过surfaceview显示取景画面
						mCamera = CameraConfigurer.configure(mCamera, this);
					} catch (IOException e) {
					}
					mCamera.startPreview();// 开始预览
					cameraPosition = 0;
					break;
				}
			} else {
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					// 现在是前置， 变更为后置
					style = "back";
					mCamera.stopPreview();// 停掉原来摄像头的预览
					mCamera.release();// 释放资源
					mCamera = null;// 取消原来摄像头
					mCamera = Camera.open(i);// 打开当前选中的摄像头
					try {
						mCamera.setPreviewDisplay(mHolder);// 通过surfaceview显示取景画面
						mCamera = CameraConfigurer.configure(mCamera, this);
					} catch (IOException e) {
						e.printStackTrace();
					}
					mCamera.startPreview();// 开始预览
					cameraPosition = 1;
					break;
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// 摄像头切换
		case R.id.camerabtn:
			if (mCamera != null) {
				changeCamera();
			}
			break;
		// 按钮拍一张
		case R.id.sutterbtn:
			if (!checkCameraHardWare(this)) {
				Toast.makeText(this, R.string.no_camera,Toast.LENGTH_LONG).show();
				return;
			}
			if (mCamera != null) {
				// The capture continues in onAutoFocus once focusing finishes.
				mCamera.autoFocus(this);
				// Disabled until the surface is recreated or the picture cannot be saved, so a second
				// tap cannot start another focus and capture while one is running.
				sutterbtn.setClickable(false);
			}
			break;
		// 进入相册选择
		case R.id.alubmbtn:
			intent = new Intent(this, MsgPhotoAllShowActivity.class);
			intent.putExtra("actvie_type", 0);// 标识打开的是相册
			intent.putExtra("activity", "chat");
			startActivityForResult(intent, GET_MSG_IMG);
			break;
		case R.id.closeflashbtn:
			if (mCamera != null) {
				try {
					if (!isCloseflash) {
						closeFlash();
						closeFlashBtn.setText(R.string.open_flash);
					} else {
						openFlash();
						closeFlashBtn.setText(R.string.close_flash);
					}
					// The state flips only after the parameters were applied, so a
					// RuntimeException leaves both the flag and the label unchanged; the label
					// always names the action the next tap performs.
					isCloseflash = !isCloseflash;
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.cancelbtn:
			finish();
			break;
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// The picture is taken whether focusing succeeded or not, and only the JPEG callback is
		// passed, so onPictureTaken receives the compressed image.
		mCamera.takePicture(null, null, this);

	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		File imgfile = null;
		imgfile = getImageFile();
		if (imgfile != null) {
			// Write failures are printed; the preview restarts and the preview screen is not opened.
			try (FileOutputStream fos = new FileOutputStream(imgfile)) {
				fos.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				sutterbtn.setClickable(true);
				mCamera.startPreview();
				return;
			}
			Intent intent = new Intent(this, ShowPhotoActivity.class);
			intent.putExtra("File", imgfile.getPath());
			intent.putExtra("style", style);
			intent.putExtra("phototype", 2);
			startActivityForResult(intent,result_photo);
			// Preview stays stopped while the preview screen is shown; the shutter stays disabled
			// until surfaceCreated runs again.
			mCamera.stopPreview();

		} else {
			// Without a target file the shutter is re-enabled and the preview resumed, so the user
			// can try again.
			sutterbtn.setClickable(true);
			mCamera.startPreview();
		}
	}

	// 获取SD卡图片
	private File getImageFile() {
		File dateFile = null;
		// Only the removed state is rejected; any other storage state goes on to build the path.
		// Both failing branches return null, which onPictureTaken handles.
		if (Environment.MEDIA_REMOVED.equals(Environment
				.getExternalStorageState())) {
			Toast.makeText(getApplicationContext(), R.string.camera_not_exsites,
					Toast.LENGTH_SHORT).show();
		} else {
			File file = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"MyPictures");
			if (!file.exists()) {
				if (!file.mkdirs()) {
					Toast.makeText(getApplicationContext(),
							R.string.card_not_exsites, Toast.LENGTH_SHORT).show();
					return null;
				}
			}
			// The file name is a timestamp down to the second, so two captures in the same second
			// get the same name.
			String filepath = file.getPath() + File.separator
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ ".jpg";
			dateFile = new File(filepath);

		}
		return dateFile;
	}

	/**
	 * 检查硬件是否有摄像头
	 */
	private boolean checkCameraHardWare(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// Reports whether the device declares the camera feature; it is checked on each shutter
		// tap before focusing starts.
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked image (GET_MSG_IMG) or video (GET_MSG_IMG + 1) is forwarded to the caller under
		// the same result code with its path, paid type, price and res item, and this screen
		// closes; the request code is not checked, and any other result leaves the camera open.
		if (resultCode == GET_MSG_IMG || resultCode == GET_MSG_IMG + 1) {
			// 从Activity中获取数据
			String imgpath = data.getStringExtra("imgpath");
			String paidtype = data.getStringExtra("paidtype");//相册中获取
			String price = data.getStringExtra("price");
			Intent dataM = new Intent(CameraActivity.this,FriendChatActivity.class);
			dataM.putExtra("imgpath", imgpath);
			dataM.putExtra("paidtype", paidtype);
			dataM.putExtra("price", price);
			dataM.putExtra("res", (MediaResource)data.getSerializableExtra("res"));
			CameraActivity.this.setResult(resultCode, dataM);
			CameraActivity.this.finish();
		}
	}
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy balances the registration made in onCreate.
		unregisterReceiver(audioCallEndReceiver);
		super.onDestroy();
	}


}
