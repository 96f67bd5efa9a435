/*
 * Rating bar callback that stores the rounded star count on the dialer finish screen and shows the
 * matching text from call_rating_labels.
 */
package com.melrarel.ui.friend;

import android.widget.RatingBar;

import com.ixdarix.knowchat.R;
/**
 * 评分：记下星级并显示对应的评价文字
 */
class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

	private final ProvideDialerFinishActivity activity;

	RatingChangeListener(ProvideDialerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		activity.evaluate_rating = Math.round(rating);
		String[] labels = activity.getResources().getStringArray(R.array.call_rating_labels);
		// The index is clamped into the array. With five labels, 4.5 rounds to 5 and shows
		// labels[4], while the stored rating stays 5.
		activity.providedialer_finish_rating_tv.setText(labels[Math.max(0, Math.min(labels.length - 1, activity.evaluate_rating))]);
	}
}
