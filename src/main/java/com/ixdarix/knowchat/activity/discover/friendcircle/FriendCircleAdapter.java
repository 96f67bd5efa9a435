/*
 * Binds Dynamic feed entries to list rows and sends the praise and pay requests for them through
 * the shared Volley queue. The constructor reads the current member ID once and reuses it in
 * bindItem, praise and buyAccess to tell the user's own entries from others. bindItem fills each
 * row and attaches listeners built with this adapter and the row's item. praise, showRewardDialog
 * and buyAccess are package-visible, so those listener classes can call back into the adapter.
 * addItem, removeItem and updateItem change the backing list and are synchronized on the adapter.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.DynamicPayParams;
import com.ixdarix.knowchat.entity.DynamicPraiseParams;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.AreaUtils;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.GlideManager;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.CommonDialog;
import com.ixdarix.knowchat.view.ExpandGridView;

import java.util.ArrayList;

/**
 * <p>朋友圈列表数据适配器
 */
public class FriendCircleAdapter extends BaseQuickAdapter<Dynamic, BaseViewHolder> {

	/** 当前用户ID */
	private String userId;

	/** Volley请求队列 */
	private RequestQueue requestQueue;

	/** 图片加载器 */
	private GlideManager imageLoader;

	/** 用户头像显示大小 */
	private int avatarSize = 90;

	@Override
	protected void convert(final BaseViewHolder holder, final Dynamic item) {
		bindItem(holder, item);
	}

	/**
	 * Constructor initialization
	 * @param context
	 */
	public FriendCircleAdapter(Context context, GlideManager imageLoader) {
		super(R.layout.discover_friend_circle_listview_item);
		// The field's default of 90 is always replaced here by 45 dp converted to pixels; on a
		// density of 2.0 that gives 90 px again.
		avatarSize = DensityUtils.dip2px(context, 45.0F);
		// When no member ID is stored, userId is the empty string rather than null, so the
		// userId.equals calls in bindItem never throw.
		this.userId = PreferenceUtils.getString(context, ConfigKeys.MEMBER_ID, "");
		this.requestQueue = RequestManager.getInstance(context).getRequestQueue();
		this.imageLoader = imageLoader;
	}

	/**
	 * 添加数据至列表中的指定位置
	 */
	public synchronized void addItem(int location, Dynamic dynamicData) {
		if (dynamicData != null) {
			// A null entry is ignored, so the list never holds null rows.
			addData(location, dynamicData);
		}
	}

	/**
	 * 从列表中移除一条朋友圈数据
	 */
	public synchronized void removeItem(Dynamic item) {
		if (item != null) {
			// remove returns false when the item is absent, and then no refresh is requested.
			if (getData().remove(item)) {
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 更新指定的朋友圈数据
	 */
	public synchronized void updateItem(String subpage, Dynamic item) {
		if (item != null) {
			if ("new".equals(subpage)) {
				// contains and indexOf use Dynamic.equals, so the incoming item only has to
				// compare equal to the listed one, not be the same object.
				if (getData().contains(item)) {
					int index = getData().indexOf(item);
					Dynamic dynamic = getData().get(index);
					// For an audit result of "Yes", the incoming dynamicID is copied onto the
					// entry already in the list and uploadMark is cleared, so that one row is
					// redrawn. Any other result, including null, removes the entry and refreshes
					// the whole list.
					if ("Yes".equals(item.auditResult)) {
						dynamic.dynamicID = item.dynamicID;
						dynamic.uploadMark = "";
						notifyItemChanged(index);
					} else {
						getData().remove(dynamic);
						notifyDataSetChanged();
					}
				}
			} else {
				if (getData().contains(item)) {
					int index = getData().indexOf(item);
					if (index >= 0) {
						// For any other subpage value, the listed entry is replaced outright by
						// the incoming object.
						getData().set(index, item);

						notifyItemChanged(index);
					}
				}
			}
		}
	}

	/**
	 * 绑定数据至列表项中
	 * @param holder
	 * @param item
	 */
	protected void bindItem(BaseViewHolder holder, Dynamic item) {
		/** 昵称 */
		holder.setText(R.id.tvFriendCircleNickName, item.nickName);
		/** 城市 */
		TextView tvCity = holder.getView(R.id.tvFriendCircleCity);
		String cityName = AreaUtils.getCityName(item.city);
		// Rows are recycled, so visibility is set on both branches; INVISIBLE keeps the city's
		// space in the layout, while an empty introduction uses GONE.
		if (!StringUtils.isEmpty(cityName)) {
			tvCity.setVisibility(View.VISIBLE);
			tvCity.setText(cityName + "");
		} else {
			tvCity.setVisibility(View.INVISIBLE);
		}
		/** 发布时间 */
		holder.setText(R.id.tvFriendCircleDynamicIssueDateTime,
				DateUtil.format(item.releaseTime, DateUtil.DYNAMIC_TIME_FORMAT));

		/** 头像 */
		ImageView ivIco = holder.getView(R.id.civFriendCircleIco3);
		// The avatar is loaded at the pixel size computed in the constructor, cropped to a circle,
		// and uses the default head image both while loading and on error.
		imageLoader.load(item.iconImage).priority(Priority.HIGH)
				.override(avatarSize, avatarSize).placeholder(R.drawable.news_bg_head)
				.error(R.drawable.news_bg_head).circleCrop()
				.into(ivIco);
		holder.addOnClickListener(R.id.civFriendCircleIco3);

		/** 性别 */
		holder.setImageResource(R.id.ivFriendCircleGender,
				"Male".equals(item.gender) ? R.drawable.common_sex_m : R.drawable.common_sex_f);
		/** 年龄 */
		holder.setText(R.id.tvFriendCircleAge, item.age);

		/** 文字介绍 */
		TextView tvIntro = holder.getView(R.id.tvFriendCircleIntroduction);
		if (StringUtils.isNotEmpty(item.content)) {
			tvIntro.setVisibility(View.VISIBLE);
			tvIntro.setText(item.content + "");
		} else {
			tvIntro.setVisibility(View.GONE);
		}

		/** 封面图片 */
		ExpandGridView gvFriendCircleCoverImage = holder.getView(R.id.gvFriendCircleCoverImage);
		// photos must be non-null here; an empty list hides the cover block.
		if (item.photos.size() > 0) {
			holder.setVisible(R.id.flFriendCircleCoverImage, true);

			// 反馈数大于4时显示反馈率：自己的非免费动态，或已付费的动态
			TextView tvFeedbackRate = holder.getView(R.id.tvFriendCircleFeedbackRate);
			// The rate shows only when feedbackCount is above 4 and either the entry is the user's
			// own and not "Free", or it is "YesPaid". For example, 5 feedbacks on someone else's
			// "YesPaid" entry shows it, while 4 feedbacks never does.
			if ((item.feedbackCount > 4 && !"Free".equals(item.payStatus) && userId.equals(item.memberID))
					|| ("YesPaid".equals(item.payStatus) && item.feedbackCount > 4)) {
				tvFeedbackRate.setVisibility(View.VISIBLE);
				tvFeedbackRate.setText(String.format(mContext.getString(R.string.kc_feedback_rate), item.feedbackRate));
			} else {
				tvFeedbackRate.setVisibility(View.GONE);
			}

			// A new CoverImageAdapter is created on every bind, so a recycled grid never keeps the
			// previous row's images.
			gvFriendCircleCoverImage.setAdapter(new CoverImageAdapter(mContext, imageLoader, item));
		} else {
			holder.setGone(R.id.flFriendCircleCoverImage, false);
		}

		/** 点赞 */
		holder.setText(R.id.tvFriendCirclePraiseCount, item.praiseCount > 0 ? NumberParser.formatCount(item.praiseCount): "赞");
		LinearLayout llFriendCircleListViewItemPraise = holder.getView(R.id.llFriendCirclePraise);
		// 判断是否已点赞
		llFriendCircleListViewItemPraise.setSelected("Yes".equals(item.praised));
		// 点赞按钮OnClickListener
		llFriendCircleListViewItemPraise.setOnClickListener(new PraiseClickListener(this, llFriendCircleListViewItemPraise, item));

		/** 礼物 */
		View llFriendCircleListViewItemGift = holder.getView(R.id.llFriendCircleGift);
		// The gift entry is shown or hidden on every bind, because a recycled row may have been
		// hidden for the user's own entry.
		if (userId.equals(item.memberID)) {
			// 自己不显示打赏入口
			llFriendCircleListViewItemGift.setVisibility(View.GONE);
		} else {
			llFriendCircleListViewItemGift.setVisibility(View.VISIBLE);
			// 打赏按钮OnClickListener
			llFriendCircleListViewItemGift.setOnClickListener(new GiftClickListener(this, item));
		}

		/** 图片点击监听 */
		final ArrayList<String> coverImages = item.photos;
		// The click listener is set even when photos is empty and the grid is hidden.
		gvFriendCircleCoverImage.setOnItemClickListener(new ImageItemClickListener(this, item, coverImages));

	}

	/**
	 * 点赞
	 * @param praised
	 * @param view
	 */
	final void praise(final boolean praised, final View view, Dynamic item) {
		DynamicPraiseParams params = new DynamicPraiseParams(userId, item.memberID, item.dynamicID);
		// The praised flag chooses the request: true sends the cancel URL and body, false sends
		// the praise URL and body. Both success and error listeners get the row view.
		ApiRequest request = new ApiRequest(Request.Method.POST, praised ? params.getCancelUrl() : params.getPraiseUrl(),
				new PraiseSuccessListener(this, praised, item, view), new PraiseErrorListener(this, view), null);
		request.setBody(praised ? params.getCancelBody() : params.getPraiseBody());
		// The request is tagged with the context's request tag, so it can be found by that tag in
		// the queue.
		request.setTag(RequestManager.getRequestTag(mContext));
		requestQueue.add(request);
	}

	/**
	 * 显示打赏说明
	 * @param position
	 * @param item
	 */
	final void showRewardDialog(final int position, Dynamic item) {
		// The dialog cannot be dismissed by a back press; the positive button passes position and
		// item to RewardConfirmListener.
		new CommonDialog(mContext).builder().setCancelable(false)
				.setMessage((CharSequence) ("打赏TA" + item.price + "聊币,查看照片"))
				.setNegativeButton(null, null).setPositiveButton(null, new RewardConfirmListener(this, position, item)).show();
	}

	/**
	 * 购买访问权限
	 * @param position
	 * @param item
	 */
	final void buyAccess(final int position, Dynamic item) {
		// The pay parameters put the author's memberID first and the current user second, which is
		// the reverse of the praise parameters.
		DynamicPayParams params = new DynamicPayParams(item.memberID, userId, item.dynamicID);
		ApiRequest request = new ApiRequest(Request.Method.POST, params.getUrl(),
				new BuySuccessListener(this, item, position), new BuyErrorListener(this), null);
		request.setBody(params.getBody());
		request.setTag(RequestManager.getRequestTag(mContext));
		requestQueue.add(request);
	}
}
