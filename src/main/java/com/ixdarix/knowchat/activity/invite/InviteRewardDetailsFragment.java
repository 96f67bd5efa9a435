/*
 * Shows one member's invitation reward records for a chosen month as a paged list with
 * pull-to-refresh and load-more. onCreate captures the member id and the current year and month,
 * and onViewCreated wires the views and starts the first fetch. Refresh and a month picked in the
 * calendar dialog both clear the paging cursor before calling accountInvitationBrowse, while
 * load-more calls it with the cursor kept from the last response. The response callback replaces
 * the list when the request was a first page and appends otherwise, then stores the server's
 * cursor in shared fields for the next call.
 */
package com.ixdarix.knowchat.activity.invite;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.InvitationBrowseParams;
import com.ixdarix.knowchat.entity.TradeRecord;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.LogUtil;
import com.ixdarix.knowchat.utils.TimeAgoFormatter;
import com.ixdarix.knowchat.view.CalendarDialog;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;

/**
 * 邀请有礼--奖励明细碎片
 */
public class InviteRewardDetailsFragment extends BaseFragment {

    /**
     * Member id read from UserManager in onCreate and sent with every browse request.
     */
    private String mMemberID = "";
    Context mContext;
    View emptyView;

    public static InviteRewardDetailsFragment getInstance() {
        return new InviteRewardDetailsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mMemberID = UserManager.getMemberId();
        // Year and month default to the current month; onViewCreated reads them to format the
        // label and build the first request.
        currentYear = CalendarDialog.getCurrentYear();
        currentMonth = CalendarDialog.getCurrentMonth();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        emptyView = inflater.inflate(R.layout.empty_page_layout, null, false);
        return inflater.inflate(R.layout.fragment_invite_reward_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        this.tvInvitationAmount = (TextView) view.findViewById(R.id.tvInvitationAmount);
        tvInvitationTime = (TextView) view.findViewById(R.id.tvInvitationTime);

        View ivCalendar = view.findViewById(R.id.ivInvitationCalendar);
        ivCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendarDialog();
            }
        });

        // The month is zero-padded to two digits, so month 3 shows as "-03" and month 11 as "-11"
        // after the year.
        tvInvitationTime.setText(new StringBuilder().append(currentYear).append("-").append(currentMonth < 10 ? "0" + currentMonth : currentMonth).toString());


        flProgress = view.findViewById(R.id.flProgress);
        srlRewardDetails = (SwipeRefreshLayout) view.findViewById(R.id.srlRewardDetails);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvRewardDetails);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mAdapter = new RewardDetailsAdapter();
        mRecyclerView.setAdapter(mAdapter);


        srlRewardDetails.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An empty init time and a zero cursor make the next fetch count as a first page,
                // so its results replace the list instead of being appended.
                mInitTime = "";
                mCursorLocation = 0;
                accountInvitationBrowse();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // No reset here: the cursor fields still hold what the previous response returned,
                // so the request continues from where the last page stopped.
                accountInvitationBrowse();
            }
        }, mRecyclerView);
        // Pull-to-refresh is only enabled while the list is scrolled to the top
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                srlRewardDetails.setEnabled(!ViewCompat.canScrollVertically(mRecyclerView, -1));
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // normally.
                return false;
            }
        });

        // The progress overlay covers the initial load and is hidden by both the success and error
        // callbacks.
        flProgress.setVisibility(View.VISIBLE);
        accountInvitationBrowse();


    }

    RewardDetailsAdapter mAdapter;
    SwipeRefreshLayout srlRewardDetails;
    RecyclerView mRecyclerView;
    TextView tvInvitationAmount;
    TextView tvInvitationTime;
    View flProgress;
    int currentYear;
    int currentMonth;
    /**
     * mInitTime and mCursorLocation form the paging cursor returned by the server; empty and 0
     * mean start from the first page.
     */
    String mInitTime = "";
    int mCursorLocation;

    final void showCalendarDialog() {
        CalendarDialog calendar = new CalendarDialog(mContext, currentYear, currentMonth);
        // Sets the earliest year the dialog offers.
        calendar.setStartYear(2015);
        calendar.setOnDateSetListener(new CalendarDialog.OnDateSetListener() {
            @Override
            public void onDateSet(Calendar calendar, int year, int month, int day) {
                flProgress.setVisibility(View.VISIBLE);
                // The cursor and month fields must change before accountInvitationBrowse runs,
                // because it reads them to build the month key and to decide whether this is a
                // first page.
                mInitTime = "";
                mCursorLocation = 0;
                currentYear = year;
                currentMonth = month;
                tvInvitationTime.setText(new StringBuilder().append(year).append("-").append(month < 10 ? "0" + month : month).toString());

                accountInvitationBrowse();
            }
        });
        calendar.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // showCalendarDialog passes mContext to the dialog, so it relies on the fragment still
        // being attached.
        mContext = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests added with this fragment as the tag, so none are left pending once
        // the fragment is destroyed.
        RequestManager.getInstance().cancelAll(this);
    }

    final void accountInvitationBrowse() {
        // Month key in the form yyyyMM
        String time = new StringBuilder().append(currentYear).append(currentMonth < 10 ? "0" + currentMonth : currentMonth).toString();
        // The parameters carry the member id, the yyyyMM month key and the current cursor pair.
        InvitationBrowseParams pojo = new InvitationBrowseParams(mMemberID, time, mInitTime, mCursorLocation);
        // Captured before sending, because onResponse overwrites mCursorLocation and the flag must
        // reflect the request as it was made.
        final boolean firstPage = mCursorLocation == 0;
        ApiRequest request = new ApiRequest(
                1,
                pojo.getUrl(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        List<TradeRecord> lstTrade = JSON.parseArray(response.optString("lstTrade"), TradeRecord.class);
                        if (firstPage) {
                            mAdapter.getData().clear();
                        }
                        mAdapter.getData().addAll(lstTrade);
                        mAdapter.notifyDataSetChanged();
                        // A full page of 20 means more records may follow, so load-more stays
                        // active; a short page, for example 12 records, ends loading for this
                        // month.
                        if (lstTrade.size() == 20) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }

                        // Saved for the next load-more call. A refresh or month change resets
                        // these values to empty and 0 before the next fetch.
                        mInitTime = response.optString("initTime");
                        mCursorLocation = response.optInt("cursorLocation");

                        flProgress.setVisibility(View.GONE);
                        srlRewardDetails.setRefreshing(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Marks load-more as failed so the user can retry; the cursor is left
                        // unchanged, so a retry requests the same page again.
                        mAdapter.loadMoreFail();
                        flProgress.setVisibility(View.GONE);
                        srlRewardDetails.setRefreshing(false);
                    }
                },
                new RetryPolicy(10000, 1, 1.0F)
        );
        request.setParams(pojo.getParams());
        LogUtil.info(pojo.getParams());
        RequestManager.getInstance().add(request, this);
    }

    /**
     * Binds each TradeRecord to the item layout; the list data is held in the adapter and changed
     * directly by the response callback.
     */
    class RewardDetailsAdapter extends BaseQuickAdapter<TradeRecord, BaseViewHolder> {
        public RewardDetailsAdapter() {
            super(R.layout.invite_reward_details_item_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, TradeRecord item) {
            bindItem(helper, item);
        }


        protected void bindItem(BaseViewHolder helper, TradeRecord item) {
            helper.setText(R.id.tvTradeRemark, item.remark);
            // The record time is shown relative to the device's current clock, via
            // TimeAgoFormatter.
            helper.setText(R.id.tvTradeTime, TimeAgoFormatter.format(item.time, System.currentTimeMillis()));
            helper.setText(R.id.tvTradeAmount, item.amount);

        }
    }

}
