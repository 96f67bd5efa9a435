/*
 * Binds each Dynamic feed entry to the holder_dynamic_base_item row. convert hands every row to
 * bindDynamic, which fills the author, avatar, gender and age, follow button, distance, time,
 * counts, text, photo grid and praise icon. It then registers the child views whose taps are
 * reported through the adapter's item-child click listener. itemWidth is computed once and passed
 * to every photo grid. videoChatSwitch is set from outside and decides whether the video-chat
 * button is shown. showActionPopup opens the report popup anchored on a tapped view.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.db.dao.RemarkNameDao;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.utils.CityUtils;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.GlideManager;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.TimeAgoFormatter;
import com.ixdarix.knowchat.view.ExpandGridView;
import com.ixdarix.knowchat.view.ExpandableTextView;

public class DynamicBaseAdapter extends BaseQuickAdapter<Dynamic, BaseViewHolder> {

    private int itemWidth;
    /**
     * A null or empty value leaves the ivVideoChat visibility unchanged during binding; "1" shows
     * the button on other members' posts.
     */
    private String videoChatSwitch;
    private GlideManager glideManager;
    private RemarkNameDao remarkManager;

    @Override
    protected void convert(BaseViewHolder holder, Dynamic item) {
        bindDynamic(holder, item);
    }

    public DynamicBaseAdapter(GlideManager glideManager) {
        super(R.layout.holder_dynamic_base_item);
        this.glideManager = glideManager;
        // Photo cell width is the screen width minus 85dp, split into three columns and truncated.
        // For example, a 1080px screen at density 3 gives (1080 - 255) / 3 = 275px.
        this.itemWidth = (int) ((DensityUtils.getScreenWidth(MyApplication.getContext()) - DensityUtils.dp2px(MyApplication.getContext(), 85.0f)) / 3.0f);
    }

    public void setVideoChatSwitch(String videoChatSwitch) {
        this.videoChatSwitch = videoChatSwitch;
    }

    protected void bindDynamic(BaseViewHolder holder, Dynamic dynamic) {

        // The DAO singleton is looked up again on every bind and overwrites the field each time.
        remarkManager = RemarkNameDao.getInstance(mContext);

        /**昵称**/
        TextView tvNickName = (TextView) holder.getView(R.id.tvNickName);
        // A local remark name takes precedence over the server nickname. If both are empty, the
        // text view is cleared.
        String remarkName = remarkManager.getRemarkName(dynamic.memberID);
        if (StringUtils.isEmpty(remarkName)) {
            if (StringUtils.isNotEmpty(dynamic.nickName))
                tvNickName.setText(StringUtils.formatNickName(dynamic.nickName));
            else
                tvNickName.setText("");
        } else {
            // A non-empty local remark name replaces the formatted server nickname.
            tvNickName.setText(remarkName);
        }

        /**头像**/
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
        glideManager.load(dynamic.iconImage)
                .placeholder(R.drawable.news_bg_head)
                .error(R.drawable.news_bg_head)
                .circleCrop()
                .into(ivIcon);

        /**性别和年龄**/
        TextView tvGender = (TextView) holder.getView(R.id.tvGenderAge);
        // Only the exact string "Male" gets the male badge; null or any other value falls through
        // to the female style.
        if ("Male".equals(dynamic.gender)) {
            tvGender.setBackgroundResource(R.drawable.shape_gender_m);
            tvGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_man, 0, 0, 0);
        } else {
            tvGender.setBackgroundResource(R.drawable.shape_gender_f);
            tvGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_woman, 0, 0, 0);
        }
        tvGender.setText(dynamic.age);

        /**关注**/
        TextView tvAttention = (TextView)holder.getView(R.id.tv_attention);
        // The follow button is hidden on the current user's own posts, and on posts whose author
        // is already followed.
        if (UserManager.getMemberID().equals(dynamic.memberID)) {
            tvAttention.setVisibility(View.GONE);
        } else {
            tvAttention.setVisibility(dynamic.isAttention()?View.GONE:View.VISIBLE);
        }
        /**距离**/
        String distance = dynamic.distance, distanceStr;
        // A blank distance falls back to the city name, then to "--". A distance of "1.2" is shown
        // as "1.2km".
        if (StringUtils.isBlank(distance)) {
            distanceStr = CityUtils.getCityName(dynamic.city);
            if (StringUtils.isBlank(distanceStr))
                distanceStr = "--";
        } else {
            distanceStr = distance + "km";
        }
        holder.setText(R.id.tvDistance, distanceStr);

        /**发布时间**/
        long releaseTime = dynamic.releaseTime;
        holder.setText(R.id.tvReleaseTime, TimeAgoFormatter.format(releaseTime, System.currentTimeMillis()));

        /**评论数**/
        holder.setText(R.id.tvCommentCount, dynamic.commentCount == 0 ? "   " : "" + NumberParser.formatCount(dynamic.commentCount));
        /**点赞数量**/
        holder.setText(R.id.tvPraiseCount, dynamic.praiseCount == 0 ? "  " : "" + NumberParser.formatCount(dynamic.praiseCount));

        /*
         * 动态内容
         */
        ExpandableTextView tvContent = (ExpandableTextView)holder.getView(R.id.tvDynamicContent);
        if (StringUtils.isBlank(dynamic.content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(dynamic.content + "");

            // The long-click listener goes on the inner expandable_text child, not on the
            // ExpandableTextView itself.
            holder.getView(R.id.expandable_text).setOnLongClickListener(new DynamicLongClickListener(this,tvContent,dynamic));
        }

        /**加载图片**/
        ExpandGridView gvPhotos = (ExpandGridView) holder.getView(R.id.gvDynamicPhotos);
        if (dynamic.photos.size() > 0) {
            gvPhotos.setVisibility(View.VISIBLE);
            // Rows are recycled, so a fresh grid adapter is built on each bind for this item's
            // photos.
            PhotoGridAdapter adapter = new PhotoGridAdapter(mContext, glideManager, itemWidth, dynamic.photos);
            gvPhotos.setAdapter(adapter);
            gvPhotos.setOnItemClickListener(new DynamicItemClickListener(this, dynamic));
        } else {
            gvPhotos.setVisibility(View.GONE);
        }
        // This listener is set even when the grid is hidden.
        gvPhotos.setOnTouchInvalidPositionListener(new InvalidPositionListener(this));


        /**点赞背景**/
        ImageView ivPraise = (ImageView) holder.getView(R.id.ivPraise);
        ivPraise.setImageResource("Yes".equals(dynamic.praised)
                ? R.drawable.nearby_dynamic_review_btn_good_s : R.drawable.nearby_dynamic_review_btn_good_n);

        holder.addOnClickListener(R.id.ivVideoChat);

        // An empty switch leaves the button as it was. After this block, a further check hides it
        // again when both the stored user gender and the post's gender are "Male".
        if (StringUtils.isNotEmpty(videoChatSwitch)){
            if (!UserManager.getMemberID().equals(dynamic.memberID) && "1".equals(videoChatSwitch)){
                holder.setVisible(R.id.ivVideoChat, true);
            }else {
                holder.setVisible(R.id.ivVideoChat, false);
            }
        }


        //是否隐藏视频通话入口
        if(PreferenceUtils.getString(AppConstants.KEY_GENDER).equals(dynamic.gender) && dynamic.gender.equals("Male")){
            //隐藏视频通话入口
            holder.setVisible(R.id.ivVideoChat, false);
        }


        // These ids are delivered to whatever OnItemChildClickListener is set on the adapter.
        // Without registering them, taps on these views would not be reported.
        holder.addOnClickListener(R.id.ivIcon);
        holder.addOnClickListener(R.id.ivPraise);
        holder.addOnClickListener(R.id.ivComment);
        holder.addOnClickListener(R.id.tvDynamicContent);
        holder.addOnClickListener(R.id.tvDelete);
        holder.addOnClickListener(R.id.tv_attention);
        holder.addOnClickListener(R.id.expandable_text);
        holder.addOnClickListener(R.id.expand_collapse);
        holder.addOnClickListener(R.id.tv_attention);
    }


    /**
     * The report listener keeps the dynamic id and the anchor view, and the dismiss listener also
     * receives the anchor.
     */
    final void showActionPopup(View v, String beMemberId, String dmId) {
        ActionPopupWindow popupWindow = new ActionPopupWindow(mContext, new ReportActionListener(this,dmId,v));
        popupWindow.setOnDismissListener(new PopupDismissListener(this, v));
        popupWindow.setMemberID(beMemberId);
        popupWindow.show(v, "Content");
    }


}
