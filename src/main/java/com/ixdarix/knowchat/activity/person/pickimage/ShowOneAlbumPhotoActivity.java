/*
 * Shows the images of one album in the same grid layout, taking the title from the "folderName"
 * extra and the list from PhotoAlbumsOneActivity.albumImages. Position 0 starts a camera capture,
 * after a permission check where one is needed, and any other position sends that image's path to
 * PhotoSetPriceActivity. The capture flow matches ShowAllPhotoActivity: a timestamped file kept
 * across recreation, rotation by its stored orientation, pricing, then the camera again when
 * pricing returns OK. Cancel finishes this screen and both earlier picker screens if they are
 * still alive.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.ImageItem;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.utils.BitmapUtils;
import com.ixdarix.knowchat.utils.FileUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.permission.PermissionChecker;
import com.ixdarix.knowchat.utils.permission.PermissionRequest;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionDenied;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionGranted;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionNeverAsk;

import java.io.File;
import java.util.ArrayList;

/**
 * 某个相册的照片
 */

public class ShowOneAlbumPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	
	Context context;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null once the screen is
	 * destroyed.
	 */
	private static ShowOneAlbumPhotoActivity instance;
	private TextView titleView, backView, cancelView;
	private GridView photoGrid;
	private PhotoGridAdapter adapter;
	private String albumName;
	/**
	 * Code 1 tags the camera capture, code 2 the pricing screen opened after a capture, and code 3
	 * routes camera-permission results to the annotated handlers.
	 */
	private final int REQUEST_CODE_CAPTURE = 1;
	private final int REQUEST_CODE_CAMERA_PERMISSION = 2;
	private final int REQUEST_CODE_CAMERA_RATIONALE = 3;
	/**
	 * Replaced in onCreate by the static list from PhotoAlbumsOneActivity; Java assigns it by
	 * reference, so the two names share one list.
	 */
	private ArrayList<ImageItem> photos = new ArrayList<>();
	private static Uri tempImageUri;

	public static ShowOneAlbumPhotoActivity getInstance() {
		return instance;
	}

	public static boolean isActive() {
		if (instance != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		instance = this;
		// Restores the capture path so a camera result after recreation still points at the
		// written file.
		if (savedInstanceState != null) {
			tempImagePath = savedInstanceState.getString("tempImagePath", "");
		}
		setContentView(R.layout.show_all_photo_activity);
		Intent intent=getIntent();
		if (intent!=null) {
			albumName=intent.getStringExtra("folderName");
			photos=PhotoAlbumsOneActivity.albumImages;
		}
		initViews();
	}

	private void initViews() {
		backView = (TextView) findViewById(R.id.tvShowAllPhotoBack);
		cancelView = (TextView) findViewById(R.id.tvShowAllPhotoCancel);
		titleView = (TextView) findViewById(R.id.tvShowAllPhotoTitle);
		FrameLayout flContainer = (FrameLayout) findViewById(R.id.flShowAllPhotoBottom);
		flContainer.setVisibility(View.GONE);
		// Concatenating with "" turns a missing "folderName" extra into the text "null" rather
		// than throwing.
		titleView.setText(""+albumName);
		photoGrid = (GridView) findViewById(R.id.gvShowAllPhoto);
		adapter = new PhotoGridAdapter(context, photos);
		photoGrid.setAdapter(adapter);
		photoGrid.setOnItemClickListener(this);
		backView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tempImagePath", tempImagePath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvShowAllPhotoBack:
			finish();
			break;

		case R.id.tvShowAllPhotoCancel:
			// Closes the whole picker stack, each screen only if its static instance is still set.
			if (ShowAllPhotoActivity.isActive()) {
				ShowAllPhotoActivity.getInstance().finish();
			}
			if (PhotoAlbumsOneActivity.isActive()) {
				PhotoAlbumsOneActivity.getInstance().finish();
			}
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Exceptions are printed and ignored so instance is still cleared and super.onDestroy
		// still runs.
		try {
			com.bumptech.glide.Glide.get(this).clearMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		instance = null;
		super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Position 0 is the camera; other positions are offset by one, so position 1 opens
		// photos.get(0).
		if (pos == 0) {
			if (PermissionChecker.needCheckPermission()) {
				requestCameraPermission();
			} else {
				openCamera();
			}
		} else {
			final String path = this.photos.get(pos - 1).getPath();
			Intent intent = new Intent(context, PhotoSetPriceActivity.class);
			intent.putExtra("ImagePath", path);
			startActivity(intent);
		}
	}

	@TargetApi(23)
	private void requestCameraPermission() {
		// Uses code 3, so the result reaches the three annotated handlers below through
		// onRequestPermissionsResult.
		PermissionRequest.with(this).requestCode(REQUEST_CODE_CAMERA_RATIONALE).permissions(Manifest.permission.CAMERA).request();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@OnPermissionGranted(requestCode = REQUEST_CODE_CAMERA_RATIONALE)
	public void onCameraPermissionGranted() {
		openCamera();
	}

	@OnPermissionDenied(requestCode = REQUEST_CODE_CAMERA_RATIONALE)
	public void onCameraPermissionDenied() {
		ToastUtils.showResource(this, R.string.kc_fail_request_permission);
	}

	@OnPermissionNeverAsk(requestCode = REQUEST_CODE_CAMERA_RATIONALE)
	public void showCameraPermissionRationale() {
		PermissionChecker.showRationaleDialog(this, getString(R.string.kc_camera_permisson_tips),
				new OneAlbumCameraRationaleOkListener(this), new OneAlbumCameraRationaleCancelListener(this));
	}

	private String tempImagePath = "";
	/**
	 * Does nothing if no app handles the capture intent, and shows a toast if storage is not
	 * mounted. Otherwise it creates the folder and has the camera write to <current millis>.jpg,
	 * overwriting tempImagePath each time.
	 */
	public void openCamera() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (intent.resolveActivity(getPackageManager()) != null) {
				String path = AppConfig.STORAGE_ROOT + File.separator + "knowchat/clip/tmpimage";
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}
				tempImagePath = path + File.separator + System.currentTimeMillis() + ".jpg";
				File mediaFile = new File(tempImagePath);
				Uri uri = Uri.fromFile(mediaFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 保存图片到指定路径
				startActivityForResult(intent, REQUEST_CODE_CAPTURE);
			}
		} else {
			ToastUtils.show(context, "内存卡不存在");
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK, such as a cancelled camera, are ignored. A failed orientation
		// read leaves degree at 0, and a failed rotation forwards the file unrotated.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAPTURE:
				int degree = 0;
				try {
					degree = BitmapUtils.readPictureDegree(tempImagePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (degree != 0) {
					try {
						Bitmap bm = FileUtils.decodeBitmap(tempImagePath);
						Bitmap newBM = BitmapUtils.rotateBitmap(bm,
								degree);
						FileUtils.saveBitmap(
								tempImagePath, newBM);
					} catch (Exception e) {}
				}
				Intent intent = new Intent(context, PhotoSetPriceActivity.class);
				intent.putExtra("ImagePath", tempImagePath);
				intent.putExtra("PhotoType", "PhotoAgain");
				// Code 2 brings an OK pricing result to the case below, which opens the camera for
				// another shot.
				startActivityForResult(intent, REQUEST_CODE_CAMERA_PERMISSION);
				break;
			case REQUEST_CODE_CAMERA_PERMISSION:
				openCamera();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
