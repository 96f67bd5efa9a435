/*
 * Header above a guard list that shows either a line of tips text or a guarder image, as chosen by
 * the caller; it inflates its layout into itself on construction.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.StringUtils;

public class GuardListHeaderView extends FrameLayout {

    private TextView tipsView;
    private RelativeLayout iconContainer;
	private GuarderLogoView guarderLogoView;

	/**
	 * Each constructor chains to the three-argument one, which inflates the layout once.
	 */
	public GuardListHeaderView(@NonNull Context context) {
		this(context, null);
	}

	public GuardListHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuardListHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// Clickable, so touches on the header are consumed rather than passing to views behind it.
		setClickable(true);

		View view = LayoutInflater.from(context).inflate(R.layout.notice_guardlist_headerview, this, true);
		tipsView = view.findViewById(R.id.tvGuardListHeaderViewM);
		iconContainer = view.findViewById(R.id.rlGuardListHeaderViewF);
		guarderLogoView = view.findViewById(R.id.guarderLogoView);
	}

	public void setTips(String tipsText) {
		// Null or empty text hides the tips line entirely rather than leaving a blank gap.
		if (StringUtils.isNotEmpty(tipsText)) {
			tipsView.setVisibility(VISIBLE);
			tipsView.setText(tipsText);
		} else {
			tipsView.setVisibility(GONE);
		}
	}

	/**
	 * Reveals the icon container; nothing here hides it again.
	 */
	public void setGuarderIconImage(String iconUrl) {
		iconContainer.setVisibility(VISIBLE);
		guarderLogoView.setGuarderIconImage(iconUrl);
	}
}
