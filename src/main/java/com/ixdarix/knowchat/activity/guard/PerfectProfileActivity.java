/*
 * Collects a new user's profile (avatar, nickname, birthdate, city and gender), fills defaults for
 * anything left blank and posts it to the server. onCreate reads the user id and source extras,
 * seeds the nickname and birthdate, and starts a profile load. The complete button validates the
 * input, uploads an avatar first when one is available, and otherwise submits with empty image
 * fields. Picking an avatar runs permission request, then camera or gallery, then a system crop,
 * and ends with croppedAvatarFile set. progressRing visibility doubles as a busy flag that
 * onBackPressed reads.
 */
package com.ixdarix.knowchat.activity.guard;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.data.DataRequestManager;
import com.ixdarix.knowchat.entity.UploadRequest;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginOnPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginOnPack;
import com.ixdarix.knowchat.entity.guard.ProfileSubmitPack;
import com.ixdarix.knowchat.entity.CityEntity;
import com.ixdarix.knowchat.entity.JsBridge;
import com.ixdarix.knowchat.network.ProfileRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.AppMarketUtil;
import com.ixdarix.knowchat.utils.AreaUtils;
import com.ixdarix.knowchat.utils.FileUtils;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.UploadUtil;
import com.ixdarix.knowchat.utils.UriPathUtils;
import com.ixdarix.knowchat.utils.permission.PermissionChecker;
import com.ixdarix.knowchat.utils.permission.PermissionRequest;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionDenied;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionGranted;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionNeverAsk;
import com.ixdarix.knowchat.view.BirthdatePickerDialog;
import com.ixdarix.knowchat.view.CityPickerDialog;
import com.ixdarix.knowchat.view.CommonDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectProfileActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult matches on; the gallery has two codes so the result
     * branch knows whether the returned URI must first be resolved to a file path.
     */
    private final int REQUEST_CAMERA = 100;
    private final int REQUEST_CROP = 101;
    private final int REQUEST_GALLERY = 102;
    private final int REQUEST_GALLERY_KITKAT = 103;

    /**
     * Permission request codes that tie each request to the annotated granted, denied and
     * never-ask handlers below.
     */
    private final int PERMISSION_CAMERA = 201;
    private final int PERMISSION_STORAGE = 202;
    private final int PERMISSION_UNUSED = 203;

    Context context;
    @SuppressWarnings("FieldCanBeLocal")
    private RequestQueue requestQueue;

    ViewGroup progressRing;
    private ImageView backButton;
    private TextView completeButton;
    ImageView userIcon;
    EditText nicknameEdit;
    ImageView nicknameClear;
    private RelativeLayout birthdateItem;
    TextView birthdateText;
    private RelativeLayout cityItem;
    TextView cityText;
    private RadioGroup genderGroup;
    private TextView userAgreementsText;
    private LinearLayout statusBar;

    /**
     * The only required extra: if it is empty, onCreate finishes the activity before any defaults
     * are set.
     */
    private String userId = "";
    String sourceTag = "";
    String sourceUid = "";
    String sourceCode = "";
    String sourceName = "";
    String sourceExtra = "";
    String sourceRemark = "";
    /**
     * Not final because onCreate appends the last six characters of userId to this prefix.
     */
    private String defaultNickname = "用户";
    private final String defaultBirthdate = "1994-01-01";
    private final String defaultCityCode = "01011101";
    private final String defaultCity = "北京";
    /**
     * Working image file, recreated for each capture or gallery pick; it receives the camera photo
     * and the crop output, and after a successful crop croppedAvatarFile refers to this same File
     * object.
     */
    private File cameraImageFile;
    String avatarPath;
    /**
     * Uploaded only when avatarPath is non-empty, this is non-null and no cropped avatar exists.
     */
    File cachedAvatarFile;
    File croppedAvatarFile;
    private String nickname = "";
    /**
     * Stays empty until a gender is checked; validateInput rejects submission while it is empty.
     */
    String gender = "";
    /**
     * Kept in yyyy-MM-dd form, because showBirthdatePicker splits it on "-" into year, month and
     * day.
     */
    String birthdate = "";
    private String cityCode = "";

    Handler handler = new Handler();
    private CommonDialog genderTipDialog;
    private CommonDialog errorDialog;
    private AvatarPickerDialog avatarDialog;
    private BirthdatePickerDialog birthdatePicker = null;
    /**
     * Initial position of the birthdate picker, reparsed from birthdate each time the picker
     * opens; if parsing fails the previous values (at first 1900-1-1) are used.
     */
    int pickerYear = 1900;
    int pickerMonth = 1;
    int pickerDay = 1;
    /**
     * Zero-pads to two digits, so 3 is formatted as "03".
     */
    DecimalFormat twoDigitFormat = new DecimalFormat("00");
    /**
     * Passed to the city picker as its initial province and city position.
     */
    int selectedProvinceIndex = 0;
    int selectedCityIndex = 0;
    private CityPickerDialog cityPickerDialog;

    /**
     * saveProfile submits with the authorize pack when it is set and falls back to the phone pack
     * otherwise.
     */
    AuthorizeUserLoginOnPack authorizeLoginPack;
    PhoneLoginOnPack phoneLoginPack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_perfect_profile_activity);
        context = this;
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        initViews();
        initListeners();
        Intent intent = getIntent();
        // getStringExtra returns null for any absent extra, so each of these fields may be null.
        userId = intent.getStringExtra(ConfigKeys.KEY_USER_ID);
        sourceTag = intent.getStringExtra(ConfigKeys.KEY_SOURCE_TAG);
        sourceUid = intent.getStringExtra(ConfigKeys.KEY_SOURCE_UID);
        sourceCode = intent.getStringExtra(ConfigKeys.KEY_SOURCE_CODE);
        sourceName = intent.getStringExtra(ConfigKeys.KEY_SOURCE_NAME);
        sourceExtra = intent.getStringExtra(ConfigKeys.KEY_SOURCE_EXTRA);
        sourceRemark = intent.getStringExtra(ConfigKeys.KEY_SOURCE_REMARK);
        nickname = intent.getStringExtra(ConfigKeys.KEY_NICKNAME);
        avatarPath = intent.getStringExtra(ConfigKeys.KEY_AVATAR_PATH);
        if (StringUtils.isEmpty(userId)) {
            ToastUtils.show(this, R.string.kc_local_parameter_error);
            finish();
        } else {
            // For example, userId "100200345678" gives the prefix followed by "345678".
            defaultNickname += userId.substring(userId.length()-6, userId.length());
            // A nickname passed in the intent wins; otherwise the generated default is shown.
            nicknameEdit.setText(StringUtils.isEmpty(nickname) ? defaultNickname : nickname);
            // Seeding both the field and the label means the birthdate has a value at submission
            // even if the picker is never opened.
            birthdate = defaultBirthdate;
            birthdateText.setText(defaultBirthdate);
            AppMarketUtil.check(this, new ActivityLoadListener(this));
            loadProfile();
        }
    }

    private void loadProfile() {
        DataRequestManager.getInstance(context).request(new ProfileLoadListener(this), false, true);
    }

    private void initViews() {
        progressRing = (ViewGroup) findViewById(R.id.vgPerfectProfileProgressRing);
        backButton = (ImageView) findViewById(R.id.ivPerfectProfileBack);
        completeButton = (TextView) findViewById(R.id.tvPerfectProfileComplete);
        userIcon = (ImageView) findViewById(R.id.ivPerfectProfileUserIcon);
        nicknameEdit = (EditText) findViewById(R.id.etPerfectProfileNickname);
        nicknameClear = (ImageView) findViewById(R.id.ivPerfectProfileNicknameClear);
        birthdateItem = (RelativeLayout) findViewById(R.id.rlPerfectProfileBirthdateItem);
        birthdateText = (TextView) findViewById(R.id.tvPerfectProfileBirthdate);
        cityItem = (RelativeLayout) findViewById(R.id.rlPerfectProfileCityItem);
        cityText = (TextView) findViewById(R.id.tvPerfectProfileCity);
        genderGroup = (RadioGroup) findViewById(R.id.rgPerfectProfileGenderGroup);
        userAgreementsText = (TextView) findViewById(R.id.tvPerfectProfileUserAgreements);
        statusBar = (LinearLayout) findViewById(R.id.statusbar);
        StatusBarUtils.setStatusBar(this, statusBar, "black");
    }

    private void initListeners() {
        // Every click goes to onClick, which tells the views apart by identity.
        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        nicknameClear.setOnClickListener(this);
        birthdateItem.setOnClickListener(this);
        cityItem.setOnClickListener(this);
        userAgreementsText.setOnClickListener(this);
        nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
        genderGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
    }

    /**
     * Builds the dialog once and reuses it; it cannot be cancelled, so the user has to press its
     * button to close it.
     */
    public void showGenderTip(String text) {
        if (null == genderTipDialog) {
            genderTipDialog = new CommonDialog(this).builder().setNegativeButton(null,null);
        }
        genderTipDialog.setMessage((CharSequence) "\u6027\u522b\u786e\u5b9a\u540e\u65e0\u6cd5\u4fee\u6539\uff0c\u5982\u6027\u522b\u4e0d\u7b26\u5c06\u5bfc\u81f4\u529f\u80fd\u65e0\u6cd5\u4f7f\u7528\uff01")
                .setCancelable(false).show();
    }

    @Override
    public void onClick(View view) {
        // Back goes through onBackPressed, so it is also blocked while the progress ring is
        // showing.
        if (view == backButton) {
            onBackPressed();
        } else if (view == completeButton) {
            // The ring is shown before validation and hidden again only if validation fails; on
            // success it stays up through the upload and submit.
            progressRing.setVisibility(View.VISIBLE);
            KeyboardUtils.hideKeyboard(completeButton);
            if (validateInput()) {
                // The avatar is chosen in order: cropped file, then cached file, then none. A
                // cropped file that is missing or empty leads straight to a submit without images
                // and never falls back to the cached file.
                if (null != croppedAvatarFile) {
                    if (croppedAvatarFile.exists() && croppedAvatarFile.length() > 0) {
                        uploadAvatar(croppedAvatarFile);
                    } else {
                        submitProfile("", "", "");
                    }
                } else if (!StringUtils.isEmpty(avatarPath) && null != cachedAvatarFile) {
                    uploadAvatar(cachedAvatarFile);
                } else {
                    submitProfile("", "", "");
                }
            } else {
                progressRing.setVisibility(View.GONE);
            }
        } else if (view == userIcon) {
            showAvatarPicker();
        } else if (view == nicknameClear) {
            // Clears the nickname and puts focus back so the user can type at once; an empty
            // nickname is replaced by the default at validation.
            nicknameEdit.setText("");
            nicknameEdit.requestFocus();
        } else if (view == birthdateItem) {
            showBirthdatePicker();
        } else if (view == cityItem) {
            showCityPicker();
        } else if (view == userAgreementsText) {
            // Opens the user agreement page in the in-app browser, which reads the URL from the
            // "webUrl" extra.
            Intent intent = new Intent(this, BaseBrowserH5Activity.class);
            intent.putExtra("webUrl",AppConfig.USER_AGREEMENT_URL);
            startActivity(intent);
        }
    }

    private void showAvatarPicker() {
        // The icon is disabled while the dialog is created and shown, then enabled again right
        // away, because show returns without waiting for a choice.
        userIcon.setEnabled(false);
        if (null == avatarDialog) {
            avatarDialog = new AvatarPickerDialog(this, new AvatarPickListener(this));
        }
        avatarDialog.show();
        userIcon.setEnabled(true);
    }

    private void showBirthdatePicker() {
        birthdateItem.setEnabled(false);
        try {
            // For example, "1994-01-01" gives year 1994, month 1 and day 1. Only
            // NumberFormatException is caught; when it occurs the picker keeps the values from its
            // previous opening.
            String dateValue = StringUtils.isEmpty(birthdate) ? defaultBirthdate : birthdate;
            String[] dateParts = dateValue.split("-");
            pickerYear = Integer.parseInt(dateParts[0]);
            pickerMonth = Integer.parseInt(dateParts[1]);
            pickerDay = Integer.parseInt(dateParts[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A new picker is built on every opening so that it starts at the current birthdate.
        birthdatePicker = new BirthdatePickerDialog(context, pickerYear, pickerMonth, pickerDay);
        birthdatePicker.setOnSelectListener(new BirthdateSelectListener(this));
        birthdatePicker.setCanceledOnTouchOutside(true);
        birthdatePicker.show();
        birthdateItem.setEnabled(true);
    }

    @SuppressWarnings("ConstantConditions")
    private void showCityPicker() {
        cityItem.setEnabled(false);
        // Uses the static city list if it is already loaded and otherwise loads it on demand; the
        // second check catches a load that returns nothing.
        List<CityEntity> cityItems = AreaUtils.cityItems;
        if (null == cityItems || cityItems.size() == 0) {
            cityItems = AreaUtils.loadCityItems(this);
        }
        if (null == cityItems || cityItems.size() == 0) {
            ToastUtils.show(this, "初始化数据失败，请重试！");
            // The item is enabled again on both paths so the user can retry after a failed load.
            cityItem.setEnabled(true);
        } else {
            // A new dialog is built on every opening and seeded with the last province and city
            // indices.
            cityPickerDialog = new CityPickerDialog(this);
            cityPickerDialog.setData(cityItems,selectedProvinceIndex,selectedCityIndex, new CitySelectListener(this));
            cityPickerDialog.setCanceledOnTouchOutside(true);
            cityPickerDialog.show();
            cityItem.setEnabled(true);
        }
    }

    private void uploadAvatar(File iconFile) {
        // The upload carries the absolute file path, the user id and the fixed tag
        // "IconImageClip"; ImageClipCallback receives the result.
        UploadRequest request = new UploadRequest(iconFile.getAbsolutePath(), userId, "IconImageClip");
        UploadUtil.upload(request, new ImageClipCallback(this));
    }

    private boolean validateInput() {
        // constant selector: the case branch never runs
        switch (0) {
            case 1001:
                {
                    String data = null;
                    try {
                        JSONObject object = new JSONObject("");
                        data = object.getString("data");
                        object.getBoolean("isclose");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsBridge.dispatch(null, "", data);
                    break;
                }
            default:
                break;
        }
        // Leading and trailing spaces are trimmed, and a blank nickname falls back to the default.
        nickname = nicknameEdit.getText().toString().trim();
        if (StringUtils.isEmpty(nickname)) {
            nickname = defaultNickname;
        }
        if (StringUtils.isEmpty(birthdate)) {
            birthdate = defaultBirthdate;
        }
        try {
            // The city code is read from the tag on cityText. A null tag throws here, and the
            // catch turns that into an empty code, which then falls back to the default code.
            cityCode = cityText.getTag().toString();
        } catch (Exception e) {
            cityCode = "";
        }
        if (StringUtils.isEmpty(cityCode)) {
            cityCode = defaultCityCode;
        }
        // Gender is the only field with no default. Returning false makes onClick hide the
        // progress ring again.
        if (StringUtils.isEmpty(gender)) {
            ToastUtils.show(this, R.string.kc_alert_gender_empty);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 注册资料提交
     */
    @SuppressWarnings("unused")
    final void submitProfile(String selfIconImageClip, String selfIconImage, String backdropImage) {
        // constant selector: the case branch never runs
        switch (0) {
            case 1001:
                {
                    String data = null;
                    try {
                        JSONObject object = new JSONObject("");
                        data = object.getString("data");
                        object.getBoolean("isclose");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsBridge.dispatch(null, "", data);
                    break;
                }
            default:
                break;
        }
        // Shown again here because this method can also be reached from the upload callback, not
        // only from onClick.
        progressRing.setVisibility(View.VISIBLE);
        ProfileSubmitPack requestPack = new ProfileSubmitPack(userId);
        requestPack.selfIconImageClip = selfIconImageClip;
        requestPack.selfIconImage = selfIconImage;
        requestPack.backdropImage = backdropImage;
        // All whitespace is removed, not just the ends, so "An na" is sent as "Anna".
        requestPack.nickname = nickname.replaceAll("\\s", "");
        requestPack.gender = gender;
        requestPack.birthdate = birthdate;
        requestPack.cityCode = cityCode;
        // Both listeners get the request pack, and the form parameters come from the same pack;
        // the request is sent on the shared queue and completes asynchronously.
        ProfileRequest request = new ProfileRequest(Request.Method.POST, requestPack.getUrl(), new SubmitSuccessListener(this, requestPack), new SubmitErrorListener(this, requestPack), null);
        request.setParams(requestPack.getParams());
        requestQueue.add(request);

    }

    public void showMessageDialog(String content) {
        // Built once and reused, with the message replaced on every call.
        if (null == errorDialog) {
            errorDialog = new CommonDialog(this).builder().setNegativeButton(null,null);
        }
        errorDialog.setMessage((CharSequence) content).setCancelable(false).show();
    }

    protected void saveProfile() {
        // constant selector: the case branch never runs
        switch (0) {
            case 1001:
                {
                    String data = null;
                    try {
                        JSONObject object = new JSONObject("");
                        data = object.getString("data");
                        object.getBoolean("isclose");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsBridge.dispatch(null, "", data);
                    break;
                }
            default:
                break;
        }
        if (null != authorizeLoginPack) {
            new ProfileSubmitter(context, authorizeLoginPack, new AuthorizeSubmitCallback(this)).submit();
        } else {
            new ProfileSubmitter(context, phoneLoginPack, new PhoneSubmitCallback(this)).submit();
        }
    }

    @Override
    public void onBackPressed() {
        // While the ring is visible (upload, submit, camera or crop still pending), back sends the
        // whole task to the background instead of finishing the activity.
        if (progressRing.getVisibility() == View.VISIBLE) {
            moveTaskToBack(true);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the icon and deletes the cropped avatar file. The pickers are dismissed only if
        // they are showing, while the gender tip is dismissed whenever it was built.
        userIcon.setImageResource(R.drawable.perfect_profile_def_user_icon);
        FileUtils.deleteFile(croppedAvatarFile);
        if (null != avatarDialog && avatarDialog.isShowing()) {
            avatarDialog.dismiss();
            avatarDialog = null;
        }
        if (null != birthdatePicker && birthdatePicker.isShowing()) {
            birthdatePicker.dismiss();
            birthdatePicker = null;
        }
        if (null != cityPickerDialog && cityPickerDialog.isShowing()) {
            cityPickerDialog.dismiss();
            cityPickerDialog = null;
        }
        if (null != genderTipDialog) {
            genderTipDialog.dismiss();
        }
        super.onDestroy();
    }

    final void openCamera() {
        // The ring stays visible until onActivityResult handles the camera result.
        progressRing.setVisibility(View.VISIBLE);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fresh empty file is passed as EXTRA_OUTPUT, so the camera writes the full-size photo
        // there.
        cameraImageFile = createImageFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    final void openGallery() {
        progressRing.setVisibility(View.VISIBLE);
        int requestCode;
        Intent intent;
        // The same GET_CONTENT intent is used on every API level; only the request code differs,
        // so the result can be handled per level.
        if (Build.VERSION.SDK_INT >= 19) {
            requestCode = REQUEST_GALLERY_KITKAT;
        } else {
            requestCode = REQUEST_GALLERY;
        }
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    private File createImageFile() {
        // The name comes from the current time in milliseconds inside the external cache
        // directory. Any existing file is deleted and recreated empty; failures are only printed,
        // and the File is returned anyway.
        File imageFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                try {
                    // The photo is cropped in place: the source and the output are the same file.
                    cropImage(Uri.fromFile(cameraImageFile), Uri.fromFile(cameraImageFile));
                } catch (Exception e) {
                    handleImageError();
                }
            } else {
                // Capture cancelled: the empty or partial file is deleted and the ring hidden.
                FileUtils.deleteFile(cameraImageFile);
                progressRing.setVisibility(View.GONE);
            }

        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                try {
                    // The crop succeeded, so the image is shown and the file is marked as the
                    // avatar to upload.
                    userIcon.setImageURI(Uri.fromFile(cameraImageFile));
                    croppedAvatarFile = cameraImageFile;
                } catch (Exception e) {
                    handleImageError();
                }
            } else {
                // Crop cancelled: its output file is deleted.
                FileUtils.deleteFile(cameraImageFile);
            }
            progressRing.setVisibility(View.GONE);
        } else if (requestCode == REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    // A new file becomes the crop output, while the picked image itself stays
                    // untouched as the source.
                    cameraImageFile = createImageFile();
                    cropImage(uri, Uri.fromFile(cameraImageFile));
                } catch (Exception e) {
                    handleImageError();
                }
            } else {
                // cameraImageFile may still point at an earlier successful crop, which is the
                // current avatar, so it is deleted only when it is a different file.
                if (cameraImageFile != croppedAvatarFile) {
                    FileUtils.deleteFile(cameraImageFile);
                }
                progressRing.setVisibility(View.GONE);
            }
        } else if (requestCode == REQUEST_GALLERY_KITKAT) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = Uri.parse("file://" + UriPathUtils.getPath(this, data.getData()));
                    cameraImageFile = createImageFile();
                    cropImage(uri, Uri.fromFile(cameraImageFile));
                } catch (Exception e) {
                    handleImageError();
                }
            } else {
                if (cameraImageFile != croppedAvatarFile) {
                    FileUtils.deleteFile(cameraImageFile);
                }
                progressRing.setVisibility(View.GONE);
            }
        }
    }

    private void handleImageError() {
        // Shared by every failing branch: shows a message, hides the ring and removes the working
        // file.
        ToastUtils.show(this, "头像选择失败，请重试");
        progressRing.setVisibility(View.GONE);
        FileUtils.deleteFile(cameraImageFile);
        cameraImageFile = null;
    }

    private void cropImage(Uri sourceUri, Uri cropUri) {
        try {
            // Requests a square 1:1 crop scaled to 300x300 and written as JPEG to cropUri. If no
            // app handles the crop action, the thrown exception is caught and the working file is
            // removed.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(sourceUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {
            ToastUtils.show(this, "头像裁剪失败");
            progressRing.setVisibility(View.GONE);
            FileUtils.deleteFile(cameraImageFile);
            cameraImageFile = null;
            e.printStackTrace();
        }
    }

    /**
     * 拍照需要动态申请权限
     */
    @TargetApi(23)
    final void requestCameraPermission() {
        // The outcome is not returned here; PermissionRequest later calls the method annotated
        // with this request code.
        PermissionRequest.with(this).requestCode(PERMISSION_CAMERA).permissions(new String[]{"android.permission.CAMERA"}).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards every permission result so PermissionRequest can dispatch it to the annotated
        // handler whose code matches.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnPermissionGranted(PERMISSION_CAMERA)
    public void onCameraPermissionGranted() {
        // The camera opens only after the permission is granted.
        openCamera();
    }

    @OnPermissionDenied(PERMISSION_CAMERA)
    public void onCameraPermissionDenied() {
        ToastUtils.show(this, R.string.kc_fail_request_permission);
    }

    @OnPermissionNeverAsk(PERMISSION_CAMERA)
    public void onCameraPermissionRationale() {
        // When the system will no longer show its prompt, a rationale dialog is shown, with accept
        // and cancel handlers for the user's choice.
        PermissionChecker.showRationaleDialog(this, getString(R.string.kc_camera_permisson_tips), new CameraRationaleAccept(this), new CameraRationaleCancel(this));
    }

    /**
     * 从相册选择需要动态申请相关存储权限
     */
    @TargetApi(23)
    final void requestStoragePermission() {
        // Both write and read storage permissions are requested in one call under a single request
        // code.
        PermissionRequest.with(this).requestCode(PERMISSION_STORAGE)
                .permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").request();
    }

    @OnPermissionGranted(PERMISSION_STORAGE)
    public void onStoragePermissionGranted() {
        // The gallery opens only after storage access is granted.
        openGallery();
    }

    @OnPermissionDenied(PERMISSION_STORAGE)
    public void onStoragePermissionDenied() {
        ToastUtils.show(this, R.string.kc_fail_request_permission);
    }

    @OnPermissionNeverAsk(PERMISSION_STORAGE)
    public void onStoragePermissionRationale() {
        // Same rationale flow as for the camera, using the storage text and handlers.
        PermissionChecker.showRationaleDialog(this, getString(R.string.kc_storage_permission_tips), new StorageRationaleAccept(this), new StorageRationaleCancel(this));
    }

}
