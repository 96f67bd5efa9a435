/*
 * Full-screen pager of detail pages that opens at the index passed as the "position" extra (0 if
 * absent) and closes from the title bar's back icon.
 */
package com.ixdarix.knowchat.activity.detail;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ixdarix.knowchat.R;

public class PicDetailActivity extends FragmentActivity implements View.OnClickListener {

	ViewPager picViewPager;
	private DetailPagerAdapter mAdapter;
	ImageView titleBackImageView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.pic_detail);
    
        picViewPager = (ViewPager)findViewById(R.id.pic_detail_vp);
        // The adapter is built with no data source; the page count comes from the second argument
        // as the adapter interprets it.
        mAdapter = new DetailPagerAdapter(getSupportFragmentManager(), null, 1);
        picViewPager.setAdapter(mAdapter);
        picViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        titleBackImageView = (ImageView) findViewById(R.id.title_back);
        
        titleBackImageView.setOnClickListener(this);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// Only defers to the default handling.
    	super.onConfigurationChanged(newConfig);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
