/*
 * Runs the profile-completion step after sign-in or registration. The user picks a gender,
 * location updates are registered when permission allows, and commitPerfectInfo sends the profile
 * through PerfectInfoPresenter. When the save succeeds, the fragment logs in again using the
 * method named by the key_login_type extra. Each login-success callback stores the session, opens
 * MainFrameActivity and calls AppManager.finishAll(). The commit and login values are read from
 * the key_perfect_info_extra bundle, and onDestroy unregisters from LocationHelper.
 */
package com.ixdarix.knowchat.group.information.perfect;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.knowchat.base.KcBasicMvpFragment;
import com.ixdarix.knowchat.common.manager.AppManager;
import com.ixdarix.knowchat.common.manager.LoginSession;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.location.LocationHelper;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginOnPack;
import com.ixdarix.knowchat.network.onpack.PersonAllModifyVestOnPack;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginToPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

public class PerfectInfoFragment extends KcBasicMvpFragment<PerfectInfoPresenter> implements PerfectInfoContract.PerfectInfoView {

    /**
     * Values for mCurrentSex; createOnPack maps them to the gender strings "Male" and "Female".
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    private ImageView mIvBack;
    private ImageView mIvPerfectInfoBg;
    private TextView mTvMaleSelectedTips;
    private TextView mTvFemaleSelectedTips;
    private LinearLayout mLlSexyMale;
    private LinearLayout mLlSexyFemale;
    private TextView mTvSexyMale;
    private TextView mTvSexyFemale;
    private ImageView mIvMaleSelected;
    private ImageView mIvFemaleSelected;
    TextView mTvRegion;
    private TextView mTvCompletePerfect;

    /**
     * Created in onCreate, before initView checks the location permission with it.
     */
    private RxPermissions mRxPermissions;
    /**
     * Holds login and registration values from the launching intent. It is null if the intent
     * carried no such bundle, and in that case commitPerfectInfo does nothing.
     */
    private Bundle mExtra;

    /**
     * Starts at 0, which matches neither constant, so the first switchSex call always applies its
     * styling and createOnPack leaves the gender unset until one is chosen. It is package-private,
     * so same-package classes given this fragment can reach it.
     */
    int mCurrentSex;

    String cityCode = "";


    /**
     * Registered with LocationHelper only when the permission is already granted; onDestroy calls
     * unregister().
     */
    LocationHelper.LocationCallback mLocationListener = new LocationCallbackImpl(this);

    public static PerfectInfoFragment newInstance() {

        Bundle args = new Bundle();

        PerfectInfoFragment fragment = new PerfectInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PerfectInfoPresenter setPresenter() {
        return new PerfectInfoPresenter(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_perfect_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mExtra = intent.getBundleExtra("key_perfect_info_extra");
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mIvBack = (ImageView) v.findViewById(R.id.iv_back);
        mIvPerfectInfoBg = (ImageView) v.findViewById(R.id.iv_perfect_info_bg);
        mTvMaleSelectedTips = (TextView) v.findViewById(R.id.tv_sexy_male_selected_tips);
        mTvFemaleSelectedTips = (TextView) v.findViewById(R.id.tv_sexy_female_selected_tips);

        mLlSexyMale = (LinearLayout) v.findViewById(R.id.ll_sexy_male);
        mLlSexyFemale = (LinearLayout) v.findViewById(R.id.ll_sexy_female);

        mTvSexyMale = (TextView) v.findViewById(R.id.tv_sexy_male);
        mTvSexyFemale = (TextView) v.findViewById(R.id.tv_sexy_female);

        mIvMaleSelected = (ImageView) v.findViewById(R.id.iv_sexy_male_selected);
        mIvFemaleSelected = (ImageView) v.findViewById(R.id.iv_sexy_female_selected);

        mTvCompletePerfect = (TextView) v.findViewById(R.id.tv_complete_perfect);

        mTvRegion = (TextView) v.findViewById(R.id.tv_region);

        // Registers for location only when fine-location permission is already held; otherwise it
        // asks through a dialog whose confirm listener receives this fragment.
        if (mRxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationHelper.getInstance().register(mLocationListener);
        } else {
            openLoginedOpenPermissionDialog();
        }
    }

    /**
     * Builds a confirm dialog with the location permission title and message; confirming goes to
     * LocationPermissionDialogListener.
     */
    private void openLoginedOpenPermissionDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity())
                .build()
                .setTitle(R.string.kc_permission_title_location)
                .setMessage(R.string.kc_permission_msg_location)
                .setOnConfirmClickListener(new LocationPermissionDialogListener(this));
        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs in initData, so mIvBack has already been found by initView.
        onAdjustImmerse();
    }

    /**
     * On API 21 and later, the back button's top margin becomes the status bar height (for example
     * 72 px), placing it below the bar; earlier versions keep the layout's margin.
     */
    private void onAdjustImmerse() {
        if (Build.VERSION.SDK_INT >= 21) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight((Context) getActivity());
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvBack.getLayoutParams();
            lp.setMargins(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIvBack.setOnClickListener(new BackClickListener(this));

        mLlSexyMale.setOnClickListener(new SexMaleClickListener(this));
        mLlSexyFemale.setOnClickListener(new SexFemaleClickListener(this));

        mTvCompletePerfect.setOnClickListener(new CompletePerfectClickListener(this));
    }


    /**
     * Shows the complete button on every call, then restyles only when the sex actually changes.
     * The background, text colours, selected marks and tips swap, and the chosen tip gets a short
     * pulse. Any value other than SEX_MALE takes the female branch.
     */
    final void switchSex(int sex) {

        if (mTvCompletePerfect.getVisibility() != View.VISIBLE) {
            mTvCompletePerfect.setVisibility(View.VISIBLE);
        }

        if (mCurrentSex != sex) {

            if (sex == SEX_MALE) {
                mIvPerfectInfoBg.setBackgroundResource(R.drawable.bg_perfect_info_male);

                mTvSexyMale.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                mTvSexyFemale.setTextColor(ContextCompat.getColor(getActivity(), R.color.kc_font_60_white));

                mIvMaleSelected.setVisibility(View.VISIBLE);
                mIvFemaleSelected.setVisibility(View.GONE);

                mTvMaleSelectedTips.setVisibility(View.VISIBLE);
                mTvFemaleSelectedTips.setVisibility(View.GONE);

                startDampScaleAnim(mTvMaleSelectedTips, 1.0f, 1.05f, 1.0f);

            } else {
                mIvPerfectInfoBg.setBackgroundResource(R.drawable.bg_perfect_info_female);

                mTvSexyMale.setTextColor(ContextCompat.getColor(getActivity(), R.color.kc_font_60_white));
                mTvSexyFemale.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                mIvMaleSelected.setVisibility(View.GONE);
                mIvFemaleSelected.setVisibility(View.VISIBLE);

                mTvMaleSelectedTips.setVisibility(View.GONE);
                mTvFemaleSelectedTips.setVisibility(View.VISIBLE);

                startDampScaleAnim(mTvFemaleSelectedTips, 1.0f, 1.05f, 1.0f);
            }

            // Stored last, after the styling, so the comparison above sees the previous choice on
            // the next call.
            mCurrentSex = sex;
        }
    }

    /**
     * Animates through the given values, here 1.0 to 1.05 and back to 1.0, over 300 ms (1000*3/10
     * in integer arithmetic). DampScaleUpdateListener receives each frame's value together with
     * target.
     */
    public void startDampScaleAnim(View target, float... values) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(values);
        valueAnimator.setDuration(1000 * 3 / 10);

        valueAnimator.addUpdateListener(new DampScaleUpdateListener(this, target));
        valueAnimator.start();
    }


    /**
     * The Disposable returned by subscribe is dropped, hence the CheckResult suppression; the
     * grant result goes to LocationPermissionConsumer.
     */
    @SuppressLint("CheckResult")
    final void requestLocationPermission() {
        mRxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new LocationPermissionConsumer(this));
    }

    /**
     * Needs mExtra; without it, nothing is sent. The auth login types send the nickname and icon
     * path from the extras through savePerfectInfoWithIcon and leave the city unset. Every other
     * type sets the given city code and calls savePerfectInfo.
     */
    final void commitPerfectInfo(String cityCode) {
        if (mExtra != null) {
            PersonAllModifyVestOnPack onPack = createOnPack();
            String loginType = mExtra.getString("key_login_type");
            if ("type_auth_regist".equals(loginType) || "type_auth_login".equals(loginType)) {
                String imagePath = mExtra.getString("key_icon_image");
                String nickname = mExtra.getString("key_nickname");
                onPack.setNickname(nickname);
                mPresenter.savePerfectInfoWithIcon(onPack, imagePath);
            } else {
                onPack.setCity(cityCode);
                mPresenter.savePerfectInfo(onPack);
            }
        }
    }

    /**
     * The gender is set only for the two known values, so with mCurrentSex at 0 it stays unset.
     * The birth date is always an empty string, and the member ID comes from mExtra, which must be
     * non-null here.
     */
    private PersonAllModifyVestOnPack createOnPack() {
        PersonAllModifyVestOnPack onPack = new PersonAllModifyVestOnPack();
        if (mCurrentSex == SEX_MALE) {
            onPack.setGender("Male");
        } else if (mCurrentSex == SEX_FEMALE) {
            onPack.setGender("Female");
        }

        String birthday = "";
        onPack.setBirthDate(birthday);
        onPack.setMemberID(mExtra.getString("key_member_id"));
        return onPack;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, but is called even when that registration was
        // skipped.
        LocationHelper.getInstance().unregister();
    }

    /**
     * Picks the follow-up login by key_login_type. Code login, code register and shanyan use the
     * code login; password login uses the phone login; the auth types use the auth login. Any
     * other type triggers no login, yet the sensors event is still sent.
     */
    @Override
    public void perfectInfoSuccess() {
        String loginType = mExtra.getString("key_login_type");
        if ("type_code_login".equals(loginType) || "type_code_register".equals(loginType)) {
            codePasswordLogin();
        } else if ("type_password_login".equals(loginType)) {
            phonePasswordLogin();
        } else if ("type_auth_login".equals(loginType) || "type_auth_regist".equals(loginType)) {
            authLogin();
        } else if ("type_shanyan_login".equals(loginType)) {
            codePasswordLogin();
        }
        uploadSensors();
    }

    private void uploadSensors() {
        String loginType = mExtra.getString("key_login_type");
        // Reports the login type to SensorsTracker with the fixed flags true and false.
        SensorsTracker.trackLogin(loginType, true, false);
    }

    private void phonePasswordLogin() {
        String phoneNum = mExtra.getString("key_phone_num");
        String password = mExtra.getString("key_password");
        // Start and end are tracked back to back before the request is sent, not around it.
        SensorsTracker.trackLoginStart();
        SensorsTracker.trackLoginEnd();
        mPresenter.phonePasswordLogin(phoneNum, password);
    }

    private void codePasswordLogin() {
        String phoneNum = mExtra.getString("key_phone_num");
        String password = mExtra.getString("key_password");
        SensorsTracker.trackLoginStart();
        SensorsTracker.trackLoginEnd();
        // Uses the same phone and password keys as phonePasswordLogin, but calls the presenter's
        // code login.
        mPresenter.codePasswordLogin(phoneNum, password);
    }

    private void authLogin() {
        // The third-party identity is read from the extras: user ID, union ID and user type.
        String uid = mExtra.getString("key_user_id");
        String unionid = mExtra.getString("key_union_id");
        String authmethod = mExtra.getString("key_user_type");
        SensorsTracker.trackLoginStart();
        SensorsTracker.trackLoginEnd();
        mPresenter.authLogin(uid, unionid, authmethod);
    }


    /**
     * Starts MainFrameActivity before calling AppManager.finishAll(). Each login-success callback
     * saves its session first, then comes here.
     */
    private void goToMain() {
        Intent intent = new Intent(getActivity(), MainFrameActivity.class);
        getActivity().startActivity(intent);
        AppManager.finishAll();
    }

    @Override
    public void codePasswordLoginSuccess(PhoneLoginToPack data) {
        LoginSession.saveCodeLogin(data);
        goToMain();
    }

    @Override
    public void authorizeUserLoginSuccess(AuthorizeUserLoginOnPack onPack, AuthorizeUserLoginToPack data) {
        LoginSession.saveAuthorizeLogin(onPack,data);
        goToMain();
    }

    @Override
    public void phonePasswordLoginSuccess(String phoneNumber, PhoneLoginToPack data) {
        LoginSession.savePhonePasswordLogin(phoneNumber,data);
        goToMain();
    }


}
