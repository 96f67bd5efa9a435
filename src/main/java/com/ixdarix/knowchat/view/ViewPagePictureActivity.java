/*
 * Shows the pictures passed in the launching intent as a swipeable pager with an "n/total"
 * counter. onCreate reads the extras bundle and a starting index, then initView wires the buttons
 * to one shared click listener, builds one PictureView per non-null Picture into the adapter,
 * jumps to the starting page and sets the counter. Page changes go to PageChangeListener and
 * clicks to ButtonClickListener, each given this activity. Each view reports back through
 * finishActivity, which closes the screen.
 */
package com.ixdarix.knowchat.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Picture;
import com.ixdarix.knowchat.reshelper.PagerViewAdapter;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片翻页
 *
 */
public class ViewPagePictureActivity extends Activity implements PictureView.OnFinishListener {
	
	private static final String tag = "ViewPagePictureActivity";
	
	private int id;
	PagerViewAdapter pageAdapter;
	List<PictureView> views;
	CustomViewPager viewpage;
	TextView txt_number;
	ArrayList<Picture> picture;
	Context context;
	private Bundle vpData;
	
	private ArrayList<Integer> removeIndexs = new ArrayList<Integer>();
	
	private TextView btn_set;
	TextView btn_delect;
	ImageButton btn_colse;
	
	int indexs;
	int removeIndex = 0;
	
	Handler handler = new PictureHandler(this);
	private View.OnClickListener clickListener = new ButtonClickListener(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_viewpage_picture);
        // Kept so ininAdapter can create PictureViews with this activity as their context.
        context = this;
		if(getIntent() != null) {
			vpData = getIntent().getExtras();
			// Starting page index from an int extra, 0 if it is absent.
			id = getIntent().getIntExtra("", 0);
		}
        initView();
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	// Paired with onPageEnd in onPause so each visit is counted as one page view.
    	MobclickAgent.onPageStart(PageNameUtil.getPageName("", this));// 友盟页面统计
    	MobclickAgent.onResume(this);
    }
    
	@Override
	protected void onPause() {
		super.onPause();
    	MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this));
    	MobclickAgent.onPause(this);
	}

    private void initView() {
    	viewpage = (CustomViewPager)findViewById(R.id.viewpager);
    	txt_number = (TextView)findViewById(R.id.txt_number);
    	btn_set = (TextView)findViewById(R.id.btn_set);
    	btn_delect = (TextView)findViewById(R.id.btn_delect);
    	btn_colse = (ImageButton)findViewById(R.id.btn_colse);
    	btn_delect.setOnClickListener(clickListener);
    	btn_set.setOnClickListener(clickListener);
    	btn_colse.setOnClickListener(clickListener);
    	// Set again in initListener once the adapter exists; here no pages are attached yet.
    	viewpage.setCurrentItem(0);
    	viewpage.setOffscreenPageLimit(1);
        ininAdapter();
        initListener();
        indexs = id;
    	// The counter is 1-based: starting index 2 with an adapter count of 5 shows "3/5".
    	txt_number.setText((indexs + 1) + "/" + pageAdapter.getCount());
    }
    
    /**
     * 初始化数据
     */
    private void ininAdapter(){
    	// Requires the extras to hold a "pics" list.
    	picture = vpData.getParcelableArrayList("pics");
        views = new ArrayList<PictureView>();
        for (int i = 0; i < picture.size(); i++) {
        	Picture pic = picture.get(i);
        	// Null entries get no page, so later pages sit one position earlier than their list
        	// index; the tag keeps the list index.
        	if(pic != null) {
            	PictureView view = new PictureView(context);
            	int type = pic.getType();
            	// A local path is loaded in preference to the remote path.
            	if(pic.getLocalPath() != null) {
            		view.load(pic.getLocalPath(),type);

            	}else {
                	view.load(pic.getPath(),type);
                	getFileSize(pic.getPath());
            	}	
            	view.setTag(i);
            	view.setOnFinishListener(this);
            	views.add(view);
        	}
		}
        
        pageAdapter = new PagerViewAdapter(views);
        viewpage.setAdapter(pageAdapter);
    }
    
    /**
     * 添加监听
     */
    private void initListener(){
    	// Runs after the adapter is attached, so the starting page exists to select.
    	viewpage.setCurrentItem(id);
    	viewpage.setOnPageChangeListener(new PageChangeListener(this));
    }
    /**
     * 原始图大小
     */
    private long getFileSize(String file){
    	long size = 0L;
    	// Returns 0 when the file cannot be opened or read.
    	try {
			FileInputStream fis = new FileInputStream(file);
			 size = fis.available();
		} catch (IOException e) {
			e.printStackTrace();
		}  
		return size;
    }

    @Override
    public void finishActivity() {
    	finish();
    }
}
