/*
 * Shows the first-run guide as a swipeable pager of three full-width images, with a row of
 * radio-button dots for page position and buttons leading to registration or login. The dot
 * margins are scaled from the screen width, and one dot is created for each adapter page. The
 * pager and the radio group are each given a listener built with this activity, which is how page
 * swipes and dot selection are tied together.
 */
package com.ixdarix.knowchat.activity.guard;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;

/**
 * <p>App引导入口</p>
 */
public class EntryGuideActivity extends BaseActivity {
	ViewPager guidePager;
	private RadioGroup pageNumGroup;
	private TextView registerButton;
	private TextView loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guard_entry_guide_activity);
		setupViews();
	}

	private void setupViews() {
		guidePager = (ViewPager) findViewById(R.id.vpEntryGuideImages);
		pageNumGroup = (RadioGroup) findViewById(R.id.rgEntryGuideImagePageNums);
        registerButton = (TextView) findViewById(R.id.tvEntryGuideRegister);
        loginButton = (TextView) findViewById(R.id.tvEntryGuideLogin);

		// 根据不同分辨率(主要是宽度)进行相应显示调整
		int screenWidth = DensityUtils.getScreenWidth(this);
		LinearLayout.LayoutParams pageNumLayoutParams = (LinearLayout.LayoutParams) pageNumGroup.getLayoutParams();
		// Margins are scaled against a 750-unit-wide design. For example, a 1080 px screen gives a
		// bottom margin of 1080*92/750 = 132 and a top margin of 1080*100/750 = 144, after integer
		// division.
		pageNumLayoutParams.bottomMargin = screenWidth * 92 / 750;
		pageNumLayoutParams.topMargin = screenWidth * 100 / 750;

		final GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter();
		guidePager.setAdapter(guidePagerAdapter);
        guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));

		// The dot count always equals the adapter's page count, so adding an image adds a dot.
		pageNumButtons = new RadioButton[guidePagerAdapter.getCount()];
		for (int index = 0; index < pageNumButtons.length; index ++) {
			pageNumButtons[index] = new RadioButton(this);
			pageNumButtons[index].setButtonDrawable(R.drawable.guard_entry_guide_pagination_selector);
			// 3.5 dp on each side of every dot is converted to pixels for the current density.
			int dotPaddingVal = DensityUtils.dip2px(this, 3.5f);
			pageNumButtons[index].setPadding(dotPaddingVal, 0, dotPaddingVal, 0);
			pageNumGroup.addView(pageNumButtons[index], index);
		}
        pageNumGroup.setOnCheckedChangeListener(new GuideRadioCheckListener(this));
        // A single page needs no indicator, so the group is hidden when there are fewer than two
        // dots.
        pageNumGroup.setVisibility(pageNumButtons.length < 2 ? View.GONE : View.VISIBLE);
		// The first dot is checked only after the group's listener is set, so that listener also
		// sees the initial selection.
		pageNumButtons[0].setChecked(true);

		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		StatusBarUtils.setupStatusBar(this);

	}

	RadioButton[] pageNumButtons;

	public class GuidePagerAdapter extends PagerAdapter {
		/**
		 * The order of this array is the order of the pages, and its length sets getCount.
		 */
		private final int[] imageIds = new int[] {
				R.drawable.guard_entry_guide_img_0,
				R.drawable.guard_entry_guide_img_1,
				R.drawable.guard_entry_guide_img_2
		};

		@Override
		public int getCount() {
			return imageIds.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The FrameLayout returned by instantiateItem is itself the page key, so identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup arg0, int position) {
			ImageView pageImage = new ImageView(arg0.getContext());
			// The image is match_parent wide and wrap_content high, with bottom gravity inside a
			// full-size frame. FIT_CENTER then keeps its aspect ratio and pins it to the bottom of
			// the page.
			FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(-1, -2);
			lparams.gravity = Gravity.BOTTOM;
			pageImage.setLayoutParams(lparams);
			pageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			pageImage.setImageResource(imageIds[position]);

			FrameLayout relativePage = new FrameLayout(arg0.getContext());
			ViewGroup.LayoutParams rlparams = new ViewGroup.LayoutParams(-1, -1);
			relativePage.setLayoutParams(rlparams);
			relativePage.addView(pageImage);

			// The wrapper must be added to the container before it is returned, or the page would
			// not be drawn.
			arg0.addView(relativePage);

			return relativePage;
		}

		@Override
		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
			// The object removed here is the wrapper frame returned by instantiateItem.
			arg0.removeView((View) arg2);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (v == registerButton) {
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
        } else if (v == loginButton) {
			intent = new Intent(this, LoginActivity.class);
			// The login screen receives an explicit request to show its back button, since it was
			// opened from this guide.
			intent.putExtra("BACK_BTN_VISIBILITY", View.VISIBLE);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
