/*
 * Shows the member's call records from the server in a swipe-to-refresh list. A load runs at data
 * setup, on each swipe, and whenever the fragment becomes visible after its views exist; each
 * successful load replaces the adapter's data with the reply's Item entries, toggles the empty
 * text and marks calls read in RedDotManager. Tapping a row opens the other party's home page
 * using its BeMemberID.
 */
package com.ixdarix.knowchat.activity.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mainframe.NoticeFragment;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.common.manager.RedDotManager;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.db.dao.RemarkNameDao;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通话记录：来自服务器，最新的在前；每次显示时重新载入（服务器同时把未接来电记为已看）；点一行打开对方主页
 */
public class CallRecordsFragment extends BasicFragment {

    private SwipeRefreshLayout mSrlRecords;
    private TextView mTvEmpty;
    /**
     * Created together with the fragment, before initView, so initView can attach it and
     * initListener can set its click handler.
     */
    private final RecordAdapter mAdapter = new RecordAdapter();

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_call_records;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mSrlRecords = view.findViewById(R.id.srl_call_records);
        mTvEmpty = view.findViewById(R.id.tv_call_records_empty);
        RecyclerView rvRecords = view.findViewById(R.id.rv_call_records);
        rvRecords.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRecords.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSrlRecords.setOnRefreshListener(this::loadRecords);
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                PersonHomeActivity.start(getActivity(), mAdapter.getItem(position).get("BeMemberID")));
    }

    @Override
    protected void initData() {
        super.initData();
        loadRecords();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before initView, while mSrlRecords is still null; the
        // check skips that early call and leaves the first load to initData.
        if (isVisibleToUser && mSrlRecords != null) {
            loadRecords();
        }
    }

    private void loadRecords() {
        mSrlRecords.setRefreshing(true);
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("CallRecordsBrowse"), response -> {
            // The reply can arrive after the fragment's view has been destroyed; returning then
            // avoids touching views that no longer exist.
            if (getView() == null) {
                return;
            }
            mSrlRecords.setRefreshing(false);
            // Only a ReturnFlag of "1" counts as success; any other or missing flag toasts
            // ReturnText, or an empty string when that is absent.
            if (!"1".equals(PackXml.fields(response).get("ReturnFlag"))) {
                ToastUtils.show(getActivity(), PackXml.fields(response).getOrDefault("ReturnText", ""));
                return;
            }
            List<Map<String, String>> items = PackXml.items(response, "Item");
            mAdapter.setNewData(new ArrayList<>(items));
            mTvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            RedDotManager.getInstance().markCallRead();
        }, error -> {
            if (getView() != null) {
                mSrlRecords.setRefreshing(false);
                ToastUtils.show(getActivity(), R.string.kc_network_error);
            }
        });
        request.setXml(PackXml.xml("CallRecordsBrowseOnPack", "MemberID", UserManager.getMemberId()));
        // Tagging with NoticeFragment.CANCEL_TAG lets a Volley cancelAll on that tag drop this
        // request together with others carrying the same tag.
        request.setTag(NoticeFragment.CANCEL_TAG);
        RequestManager.getInstance().add(request);
    }

    /** 通话行：备注名优先；说明为呼出/呼入、视频/语音与通话时长，时长为 0 即未接通 */
    private class RecordAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

        RecordAdapter() {
            super(R.layout.item_call_record);
        }

        @Override
        protected void convert(BaseViewHolder helper, Map<String, String> item) {
            // The remark name is looked up locally for each row; an empty one falls back to the
            // server's Nickname.
            String remarkName = RemarkNameDao.getInstance(getActivity()).getRemarkName(item.get("BeMemberID"));
            helper.setText(R.id.tv_call_record_nickname, StringUtils.isEmpty(remarkName) ? item.get("Nickname") : remarkName);
            // Duration is in seconds: for example 125 gives 125 / 60 = 2 and 125 % 60 = 5, shown
            // as "02:05", while 0 or an unparsable value shows the missed-call text.
            int seconds = parseInt(item.get("Duration"));
            // Direction "Out" is shown as outgoing and any other value as incoming; CallType "PA"
            // is shown as audio and any other value as video.
            String direction = getString("Out".equals(item.get("Direction")) ? R.string.kc_call_out : R.string.kc_call_in);
            String type = getString("PA".equals(item.get("CallType")) ? R.string.kc_call_audio : R.string.kc_call_video);
            String duration = seconds == 0 ? getString(R.string.kc_call_missed)
                    : String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
            helper.setText(R.id.tv_call_record_desc, direction + " " + type + " " + duration);
            // StartTime is read as epoch milliseconds; a missing or unparsable value becomes 0 and
            // shows the epoch instant in the device's time zone.
            helper.setText(R.id.tv_call_record_time, new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(parseLong(item.get("StartTime")))));
            ImageView icon = helper.getView(R.id.iv_call_record_icon);
            Glide.with(icon).load(item.get("IconImage")).placeholder(R.drawable.news_bg_head).into(icon);
        }
    }

    private static int parseInt(String text) {
        return (int) parseLong(text);
    }

    /**
     * Returns 0 for null, empty or non-numeric text instead of throwing, so one bad field cannot
     * break a row's binding.
     */
    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
