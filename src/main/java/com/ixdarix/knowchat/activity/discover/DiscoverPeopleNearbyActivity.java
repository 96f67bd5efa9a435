/*
 * Shows nearby users in a pull-to-refresh list, with a gender filter and an error view for when
 * locating fails. Startup and the "locate again" link both branch on
 * PermissionChecker.hasLocationPermission(). One branch asks for fine location through
 * PermissionRequest; the other shows the progress layout and starts a load through
 * DataRequestManager with a NearbyCallback. Permission results come back through
 * onRequestPermissionsResult to the annotated handlers keyed by requestCode, where a grant loads
 * and a denial shows the error view. Filtered pages are fetched with requestPeople, whose POST
 * requests are tagged with this activity and cancelled in onDestroy.
 */
package com.ixdarix.knowchat.activity.discover;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.data.DataRequestManager;
import com.ixdarix.knowchat.entity.BlacklistMember;
import com.ixdarix.knowchat.entity.NearbyRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.permission.PermissionChecker;
import com.ixdarix.knowchat.utils.permission.PermissionRequest;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionDenied;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionGranted;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionNeverAsk;
import com.ixdarix.knowchat.view.DialogBuilder;
import com.ixdarix.knowchat.view.LoadingFishFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPeopleNearbyActivity extends BaseActivity {
	
	Context context;
	
	FrameLayout succeedLayout;
	TextView filterText;
	LoadingFishFrameLayout progressLayout;
	LinearLayout errorLayout;
	KcPullToRefreshListView listView;
	private RequestQueue requestQueue;
	/** 附近的人列表 */
	List<BlacklistMember> nearbyList = new ArrayList<BlacklistMember>();
	/** 附近的人列表Adapter */
	NearbyPeopleAdapter adapter;
	/** 该页码 */
	String pageIndex = "0";
	/** 筛选条件-性别 */
	String genderFilter = "All";
	TextView emptyText;
	/**
	 * Passed as they are into every NearbyRequest built by requestPeople.
	 */
	String longitude, latitude;

	/**
	 * Shared by the permission request and the three annotated handlers so that results reach
	 * them. Being a final field with a constant initializer lets it serve as an annotation value.
	 */
	private final int requestCode = 1;
	/**
	 * Read once in onCreate from preferences and sent with every nearby request.
	 */
	private String userKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.discover_people_nearby_activity);
		userKey = PreferenceUtils.getString(context, ConfigKeys.USER_KEY);
		requestQueue = RequestManager.getInstance(context).getRequestQueue();
		initViews();
	}

	private void initViews() {
		ImageView backButton = (ImageView) findViewById(R.id.ivPeopleNearbyBack);
		filterText = (TextView)findViewById(R.id.tvPeopleNearbyFiltrate);
		progressLayout = (LoadingFishFrameLayout)findViewById(R.id.flPeopleNearbyProgress);
		errorLayout = (LinearLayout) findViewById(R.id.llPeopleNearbyLocateError);
		TextView locateAgainText = (TextView) findViewById(R.id.tvPeopleNearbyLocateAgain);
		succeedLayout = (FrameLayout) findViewById(R.id.flPeopleNearbyLocateSucceed);
		listView = (KcPullToRefreshListView) findViewById(R.id.lvPeopleNearby);
		emptyText = (TextView)findViewById(R.id.tvPeopleNearbyEmpty);
		backButton.setOnClickListener(this);
		filterText.setOnClickListener(this);
		locateAgainText.setOnClickListener(this);
		// Only pulling up from the end of the list fires NearbyRefreshListener; there is no
		// pull-down refresh.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new NearbyRefreshListener(this));
		adapter = new NearbyPeopleAdapter(context,nearbyList);
		listView.setAdapter(adapter);
		if (PermissionChecker.hasLocationPermission()){
			requestLocationPermission();
		}else {
			loadNearbyPeople();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivPeopleNearbyBack:
			onBackPressed();
			break;
		case R.id.tvPeopleNearbyFiltrate:
			// The dialog shows itself from its constructor, so no reference needs to be kept.
			new ConditionDialog();
			break;
		case R.id.tvPeopleNearbyLocateAgain:
			if (PermissionChecker.hasLocationPermission()){
				requestLocationPermission();
			}else {
				loadNearbyPeople();
			}
			break;

		default:
			break;
		}
	}

	private void loadNearbyPeople() {
		// The progress layout stays visible until something hides it; showLocateError is one place
		// that does.
		progressLayout.setVisibility(View.VISIBLE);
		DataRequestManager.getInstance(context).request(new NearbyCallback(this), true, true);
	}

	/**
	 * Package-private so other classes in this package can switch the screen to the error state,
	 * hiding both the list and the progress layout.
	 */
	final void showLocateError() {
		succeedLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void requestLocationPermission(){
		// Asks only for fine location under requestCode; the outcome arrives in
		// onRequestPermissionsResult.
		PermissionRequest.with(this).requestCode(requestCode).
				permissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).
				request();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Passes every result to PermissionRequest, which the annotated methods below are matched
		// to by code and outcome.
		PermissionRequest.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
	}

	@OnPermissionGranted(requestCode = requestCode)
	public void onLocationGranted(){
		loadNearbyPeople();
	}

	@OnPermissionDenied(requestCode = requestCode)
	public void onLocationDenied(){
		// On denial the error view appears, and its locate-again link lets the user retry.
		ToastUtils.showToast(this, R.string.kc_fail_request_permission);
		showLocateError();
	}

	@OnPermissionNeverAsk(requestCode = requestCode)
	public void showLocationRationale(){
		// After "never ask again", a rationale dialog is shown, and its confirm and cancel
		// listeners receive this activity.
		PermissionChecker.showPermissionRationale(this,getString(R.string.kc_location_permission_tips),
				new PermissionRationaleConfirmListener(this),new PermissionRationaleCancelListener(this));
	}

	final void requestPeople(String pageIndex, String genderFilter) {
		// The parameters shadow the fields of the same name. This method sends them without
		// storing them and does not show the progress layout.
		NearbyRequest nearbyPeopleRequest = new NearbyRequest(userKey,pageIndex,longitude,latitude,genderFilter);
		ApiRequest request = new ApiRequest(Request.Method.POST, nearbyPeopleRequest.getUrl(),
				new NearbyResponseListener(this,pageIndex, genderFilter),
				new NearbyErrorListener(this), new RetryPolicy(10000, 1, 1.0F));
		request.setParams(nearbyPeopleRequest.getParams());
		// The per-activity tag lets onDestroy cancel every request that is still pending.
		request.setTag(RequestManager.getRequestTag(this));
		requestQueue.add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			// Cancelling by tag stops Volley from delivering responses to listeners that hold this
			// destroyed activity.
			requestQueue.cancelAll(RequestManager.getRequestTag(this));
		}
	}

	private class ConditionDialog implements View.OnClickListener{

		private DialogBuilder dialog;

		public ConditionDialog() {
			initDialog();
		}

		private void initDialog(){
			// The dialog is shown as soon as it is built, before its options are wired.
			View view = getLayoutInflater().inflate(R.layout.discover_people_nearby_conditon_dialog, null);
			dialog = new DialogBuilder(context);
			dialog.builder().setView(view).show();
			TextView maleText = (TextView) view.findViewById(R.id.tvPeopleNearbyConditionMale);
			TextView femaleText = (TextView) view.findViewById(R.id.tvPeopleNearbyConditionFemale);
			TextView allText = (TextView) view.findViewById(R.id.tvPeopleNearbyConditionAll);
			TextView cancelText = (TextView) view.findViewById(R.id.tvPeopleNearbyConditionCancel);
			// Marks the current filter as selected; a value other than All, Male or Female marks
			// nothing.
			if ("All".equals(genderFilter)) {
				allText.setSelected(true);
			}else if ("Male".equals(genderFilter)) {
				maleText.setSelected(true);
			}else if ("Female".equals(genderFilter)) {
				femaleText.setSelected(true);
			}
			maleText.setOnClickListener(this);
			femaleText.setOnClickListener(this);
			allText.setOnClickListener(this);
			cancelText.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tvPeopleNearbyConditionMale:
					dialog.dismiss();
					// Each filter choice restarts from page "0" with the chosen gender; cancel
					// only dismisses the dialog.
					requestPeople("0", "Male");
					break;
				case R.id.tvPeopleNearbyConditionFemale:
					dialog.dismiss();
					requestPeople("0", "Female");
					break;
				case R.id.tvPeopleNearbyConditionAll:
					dialog.dismiss();
					requestPeople("0", "All");
					break;
				case R.id.tvPeopleNearbyConditionCancel:
					dialog.dismiss();
					break;
				default:
					break;
			}
		}
	}


}
