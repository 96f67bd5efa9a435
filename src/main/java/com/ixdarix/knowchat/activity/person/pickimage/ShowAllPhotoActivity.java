/*
 * Shows every image on the device in a grid where position 0 opens the camera, and sends the
 * picked or newly shot image path to PhotoSetPriceActivity. onCreate builds the views, then loads
 * images from AlbumManager either at once or from the storage-permission callback, also filling
 * the public static album list. A capture is written to a timestamped file whose path survives
 * recreation through the saved-state bundle. After a successful shot the file is rotated by its
 * stored orientation, then forwarded for pricing, and an OK result from pricing reopens the
 * camera. An "ActionCallEnd" broadcast closes the screen.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.AlbumManager;
import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.ImageItem;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.utils.BitmapUtils;
import com.ixdarix.knowchat.utils.FileUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.permission.PermissionChecker;
import com.ixdarix.knowchat.utils.permission.PermissionRequest;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionDenied;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionGranted;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionNeverAsk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部照片
 */

public class ShowAllPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Keys returnResult uses for the image path and price; the path key also carries a captured
	 * image to the pricing screen.
	 */
	public static final String EXTRA_IMAGE_PATH = "ImagePath";
	public static final String EXTRA_PRICE = "Price";
	
	Context context;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance and isActive let other screens
	 * reach the live instance, for example to finish it, and report null or false once it is
	 * destroyed.
	 */
	private static ShowAllPhotoActivity instance;
	private TextView titleView, backView, cancelView;
	private GridView photoGrid;
	private PhotoGridAdapter adapter;
	private AlbumManager albumManager;

	private Class<? extends Intent> resultClass;

	/**
	 * Code 1 tags the camera capture and code 2 tags the pricing screen opened after it, so
	 * onActivityResult can tell them apart; codes 3 and 4 route permission results to the
	 * annotated handlers below.
	 */
	private final int REQUEST_CODE_STORAGE = 1;
	private final int REQUEST_CODE_CAPTURE = 2;
	private final int REQUEST_CODE_STORAGE_PERMISSION = 3;
	private final int REQUEST_CODE_CAMERA_PERMISSION = 4;
	/**
	 * Starts empty so the adapter can be built before permission is granted; loadAlbums replaces
	 * it. Grid position n maps to index n-1 here.
	 */
	private List<ImageItem> photos = new ArrayList<>();
	private static Uri tempImageUri;

	public static ShowAllPhotoActivity getInstance() {
		return instance;
	}

	public static boolean isActive() {
		if (instance != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; ignores every action but
	 * "ActionCallEnd".
	 */
	private BroadcastReceiver callEndReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			if ("ActionCallEnd".equals(intent.getAction())) {
				finish();
			}
		}
	};

	private void registerCallEndReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ActionCallEnd");
		registerReceiver(callEndReceiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the capture path so a camera result that arrives after the activity was
		// recreated still finds its file.
		if (savedInstanceState != null) {
			tempImagePath = savedInstanceState.getString("tempImagePath", "");
		}
		context = this;
		instance = this;
		setContentView(R.layout.show_all_photo_activity);

		// Takes the runtime class of the launch Intent object, which returnResult later passes to
		// the Intent constructor.
		Class cls = getIntent().getClass();
		if (cls != null) {
			resultClass = cls;
		}
		initViews();
		registerCallEndReceiver();
	}

	/**
	 * Initialises the AlbumManager singleton with the application context, then takes the flat
	 * image list for the grid and the album list for the static images field. The null check
	 * covers calls made before initViews has created the adapter.
	 */
	private void loadAlbums() {
		albumManager = AlbumManager.getInstance();
		albumManager.init(this.getApplicationContext());
		photos = albumManager.getAllImages();
		images = albumManager.getAlbums();
		if (adapter != null) {
			adapter.setPhotos(photos);
		}
	}

	private void initViews() {
		StatusBarUtils.setStatusBar(this, findViewById(R.id.statusbar),"black");
		backView = (TextView) findViewById(R.id.tvShowAllPhotoBack);
		cancelView = (TextView) findViewById(R.id.tvShowAllPhotoCancel);
		titleView = (TextView) findViewById(R.id.tvShowAllPhotoTitle);
		FrameLayout flContainer = (FrameLayout) findViewById(R.id.flShowAllPhotoBottom);
		flContainer.setVisibility(View.GONE);
		titleView.setText("全部照片");
		photoGrid = (GridView) findViewById(R.id.gvShowAllPhoto);
		adapter = new PhotoGridAdapter(context, photos);
		photoGrid.setAdapter(adapter);
		photoGrid.setOnItemClickListener(this);
		backView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		// Where checks are needed the grid stays empty until onStoragePermissionGranted calls
		// loadAlbums; a denial leaves it empty and shows a toast.
		if (PermissionChecker.needCheckPermission()) {
			requestStoragePermission();
		} else {
			loadAlbums();
		}
	}

	@TargetApi(23)
	private void requestStoragePermission() {
		PermissionRequest.with(this).requestCode(REQUEST_CODE_STORAGE_PERMISSION).permissions(
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
	}

	@TargetApi(23)
	private void requestCameraPermission() {
		PermissionRequest.with(this).requestCode(REQUEST_CODE_CAMERA_PERMISSION).permissions(Manifest.permission.CAMERA).request();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// PermissionRequest dispatches by request code to the methods annotated below; without
		// this call none of them would run.
		PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@OnPermissionGranted(requestCode = REQUEST_CODE_STORAGE_PERMISSION)
	public void onStoragePermissionGranted() {
		loadAlbums();
	}

	@OnPermissionDenied(requestCode = REQUEST_CODE_STORAGE_PERMISSION)
	public void onStoragePermissionDenied() {
		ToastUtils.showResource(this, R.string.kc_fail_request_permission);
	}

	/**
	 * Runs when the user has chosen not to be asked again; the dialog listeners receive this
	 * activity.
	 */
	@OnPermissionNeverAsk(requestCode = REQUEST_CODE_STORAGE_PERMISSION)
	public void showStoragePermissionRationale() {
		PermissionChecker.showRationaleDialog(this, getString(R.string.kc_storage_permission_tips),
				new StorageRationaleOkListener(this), new StorageRationaleCancelListener(this));
	}

	@OnPermissionGranted(requestCode = REQUEST_CODE_CAMERA_PERMISSION)
	public void onCameraPermissionGranted() {
		openCamera();
	}

	@OnPermissionDenied(requestCode = REQUEST_CODE_CAMERA_PERMISSION)
	public void onCameraPermissionDenied() {
		ToastUtils.showResource(this, R.string.kc_fail_request_permission);
	}

	@OnPermissionNeverAsk(requestCode = REQUEST_CODE_CAMERA_PERMISSION)
	public void showCameraPermissionRationale() {
		PermissionChecker.showRationaleDialog(this, getString(R.string.kc_camera_permisson_tips),
				new CameraRationaleOkListener(this), new CameraRationaleCancelListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with the restore in onCreate under the same key.
		outState.putString("tempImagePath", tempImagePath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvShowAllPhotoBack:
			// Opens the album list only when at least one image has loaded; otherwise the tap does
			// nothing.
			if (photos.size() != 0) {
				startActivity(new Intent(context, PhotoAlbumsOneActivity.class));
			} 
			break;

		case R.id.tvShowAllPhotoCancel:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// If unregistering throws, the Glide clear is skipped, but the exception is swallowed so
		// instance is still cleared and super.onDestroy still runs.
		try {
			unregisterReceiver(callEndReceiver);
			com.bumptech.glide.Glide.get(this).clearMemory();
		} catch (Exception e) {}

		instance = null;
		super.onDestroy();
	}

	/**
	 * Public so a caller holding getInstance can finish this screen with RESULT_OK, the image path
	 * and the price.
	 */
	public void returnResult(String imagePath, String price) {
		Intent intent = new Intent(context, resultClass);
		intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
		intent.putExtra(EXTRA_PRICE, price);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Position 0 starts the camera flow. Other positions are offset by one, so position 3
		// opens photos.get(2). That pricing screen is started without a request code, so no result
		// comes back here.
		if (pos == 0) {
			if (PermissionChecker.needCheckPermission()) {
				requestCameraPermission();
			} else {
				openCamera();
			}
		} else {
			final String path = photos.get(pos - 1).getPath();
			Intent intentCaner=new Intent(context,PhotoSetPriceActivity.class);
			intentCaner.putExtra("ImagePath",path);
			startActivity(intentCaner);
		}
	}

	private String tempImagePath = "";

	/**
	 * Does nothing if no app handles the capture intent, and shows a toast if external storage is
	 * not mounted. Otherwise it creates the tmpimage folder if needed and has the camera write to
	 * <current millis>.jpg there.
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
				// Overwritten on every call, so only the latest capture path is kept.
				tempImagePath = path + File.separator + System.currentTimeMillis() + ".jpg";
				File mediaFile = new File(tempImagePath);
				Uri uri = Uri.fromFile(mediaFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 保存图片到指定路径
				startActivityForResult(intent, REQUEST_CODE_STORAGE);
			}
		} else {
			ToastUtils.show(context, "内存卡不存在");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK, such as a cancelled camera, are ignored, which ends the
		// capture-and-price loop.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_STORAGE:
				int degree = 0;
				// If reading the orientation fails, degree stays 0 and rotation is skipped. If
				// rotating or saving fails, the error is swallowed and the unrotated file is
				// forwarded.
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
				intent.putExtra(EXTRA_IMAGE_PATH, tempImagePath);
				intent.putExtra("PhotoType", "PhotoAgain");
				// Uses code 2, so an OK result from pricing reaches the case below and opens the
				// camera for another shot.
				startActivityForResult(intent, REQUEST_CODE_CAPTURE);
				break;
			case REQUEST_CODE_CAPTURE:
				openCamera();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Static, so it is shared by all instances and replaced on each loadAlbums.
	 */
	public static List<AlbumManager.AlbumInfo> images = new ArrayList<AlbumManager.AlbumInfo>();

}
