/*
 * Builds an emoji picker panel with two groups: a grid of recently used emojis and a paged view of
 * the default emojis with one page-number radio button per page. Checking a group radio button
 * swaps which of the two is visible, and currentGroup remembers the last one so that
 * setVisibility(VISIBLE) can restore it by re-checking that button, which drives the same change
 * listener. Cell sizes and the display height are derived from the screen width once in initViews.
 * Emoji taps and delete clicks are forwarded to listeners set by the caller.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.EmojiAdapter;
import com.ixdarix.knowchat.adapter.EmojiGridAdapter;
import com.ixdarix.knowchat.adapter.EmojiPagerAdapter;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.CommentSender;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表情选择模块控件
 */
public class EmojiModule extends LinearLayout {
	
	/*当前Emoji模块被选择的组*/
	private String currentGroup = "";
	private Context context;
	/*根布局LinearLayout*/
	private LinearLayout rootLayout;	
	/*展示表情布局*/
	private FrameLayout displayLayout;
	/*最近使用的表情大小的布局*/
	private GridView recentGrid;
	/*默认表情小小的布局*/
	ViewPager defaultPager;	
	/*选项布局*/
	private LinearLayout optionsLayout;
	/*分组选项*/
	private RadioGroup groupRadioGroup;
	/*最近使用表情选项*/
	RadioButton recentButton;
	/*默认表情选项*/
	RadioButton defaultButton;
	/*默认表情页码选项*/
	RadioGroup pageNumGroup;	
	/*删除图标*/
	private ImageView deleteView;	
	/*表情选择事件监听*/
	EmojiSelectedListener emojiSelectedListener;
	/*删除监听*/
	DeleteListener deleteListener;
	/*最近使用表情的宽度、默认表情的宽度*/
	private int largeEmojiWidth = 80;
	private int smallEmojiWidth = 30;
	/**
	 * One button per default-emoji page, rebuilt each time the pages are loaded; index i matches
	 * pager page i.
	 */
	RadioButton[] pageButtons;
	
	
	public EmojiModule(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}	
	
	public EmojiModule(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public EmojiModule(Context context) {
		super(context);
		initViews(context);
	}	
	
	/**
	 * 初始化视图
	 * @param context
	 */
	private void initViews(Context context) {
		
		//在EmojiModule对象上填充layout布局文件
		this.context = context;
		// The layout is inflated with this view as the parent, so the findViewById calls below
		// search the module's own children.
		View.inflate(this.context, R.layout.emoji_module, this);
		
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		displayLayout = (FrameLayout) findViewById(R.id.emoji_display_fl);
		deleteView = (ImageView) findViewById(R.id.delete_iv);
		
		//最近使用表情布局
		recentGrid = (GridView) findViewById(R.id.emoji_recent_gv);
		
		//默认表情布局
		defaultPager = (ViewPager) findViewById(R.id.emoji_default_vp);
		optionsLayout = (LinearLayout) findViewById(R.id.emoji_options_ll);
		
		//选项布局
		groupRadioGroup = (RadioGroup) findViewById(R.id.emoji_groups_rg);
		
		//最近表情选项、默认表情选项
		recentButton = (RadioButton) findViewById(R.id.recent_emoji_rb);
		defaultButton = (RadioButton) findViewById(R.id.default_emoji_rb);
		
		//默认表情页码
		this.pageNumGroup = (RadioGroup) findViewById(R.id.default_emoji_pagenum_rg);
		
		
		/*按屏幕宽度均分计算最近使用表情（4列）的宽度*/
		int screenWidth = (int) DensityUtils.getScreenWidth(context);
		// Worked example: with a 1080px screen and dip2px giving 306 for 102dp, each recent cell
		// is (1080 - 306) / 4 = 193px, since integer division drops the half.
		this.largeEmojiWidth = (screenWidth - DensityUtils.dip2px(context, 102.0F)) / 4;
		/*最近使用表情布局的高度：两行表情加40dp*/
		int height = this.largeEmojiWidth * 2 + DensityUtils.dip2px(this.context, 40.0F);
		
		/*默认表情按7列3行展示，计算单个表情宽度及布局高度（三行表情加74dp）*/
		this.smallEmojiWidth = (screenWidth - DensityUtils.dip2px(context, 150.0F)) / 7;
		// Continuing the example with 150dp as 450px and 74dp as 222px: the small width is (1080 -
		// 450) / 7 = 90, so height2 is 90 * 3 + 222 = 492.
		int height2 = this.smallEmojiWidth * 3 + DensityUtils.dip2px(this.context, 74.0F);
		
		/*取最大高度作为表情显示区域的高度*/
		ViewGroup.LayoutParams params = this.displayLayout.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		// The taller of the two is used so both groups fit in one fixed area without resizing on a
		// switch; in the example 506 (193 * 2 + 120) beats 492.
		if (height >= height2) {
			params.height = height;
		} else {
			params.height = height2;
		}
		
		// The layout params object was changed in place, so a new layout pass is requested to
		// apply it.
		this.displayLayout.requestLayout();
		
		/*设置最近使用表情布局的列宽*/
		this.recentGrid.setColumnWidth(largeEmojiWidth);
		
		//Emoji模块中的监听器
		setListeners();
		
	}
	
	
	private void setListeners() {
		
		// 分组选项的选择事件监听
		groupRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// The listener fires only when the checked button changes, so re-checking the
				// button already selected does not refresh the grid.
				if (R.id.recent_emoji_rb == checkedId) {// 最近表情
					
					showRecentEmojis();
					
				} else if (R.id.default_emoji_rb == checkedId) {// 默认表情
					
					showDefaultEmojis();
					
				}
			}
		});
		
		// 删除点击事件
		this.deleteView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The delete icon does no editing itself; the caller's listener must remove the
				// text.
				EmojiModule.this.deleteListener.onDelete();
				
			}
		});
		
	}
	
	/**
	 * 显示最近使用表情
	 */
	final void showRecentEmojis() {
		
		/*展示最近使用表情栏*/
		String talkID = "0000000000";
		// The recent list is keyed by the logged-in user's id, and a fixed placeholder id is used
		// when no user or no id is set.
		if (MyApplication.loginMember != null &&
				!StringUtils.isEmpty(MyApplication.loginMember.userId)) {
			talkID = MyApplication.loginMember.userId;
		}
    	ArrayList<CommentSender> recentEJs = CommentSender.getRecentEmojis(EmojiModule.this.context, talkID);
    	// The default pager and its page numbers share the display area with the grid, so they are
    	// hidden before the grid is shown.
    	EmojiModule.this.pageNumGroup.setVisibility(INVISIBLE);
    	EmojiModule.this.defaultPager.setVisibility(View.INVISIBLE);
    	// A new adapter is built on every call, so the grid reflects the recent list read just
    	// above.
    	EmojiAdapter emojiAdapter = new EmojiAdapter(context, recentEJs, R.layout.emoji_item_large, largeEmojiWidth);
    	recentGrid.setAdapter(emojiAdapter);
    	emojiAdapter.notifyDataSetChanged();
    		    	
    	// The click listener is attached only once; it reads the item from parent.getAdapter(), so
    	// it keeps working after the adapter is replaced.
    	if (recentGrid.getOnItemClickListener() == null) {
            recentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					
					if (emojiSelectedListener != null) {
						emojiSelectedListener.onEmojiSelected((CommentSender) parent.getAdapter().getItem(position));
						
					}
					
				}
			});
        }
        recentGrid.setVisibility(View.VISIBLE);		
		currentGroup = "recent";
		
	}
	
	/**
	 * 展示默认表情
	 */
	final void showDefaultEmojis() {
		
		// Pages are built only while currentGroup is still empty, so later switches back to the
		// default group reuse the pages already in the pager.
		if (StringUtils.isEmpty(currentGroup)) {
        		//读取默认表情组中的所有表情
            loadDefaultPages(7, 3, smallEmojiWidth);
        }
		recentGrid.setVisibility(View.INVISIBLE);
		defaultPager.setVisibility(View.VISIBLE);
		pageNumGroup.setVisibility(View.VISIBLE);
		
		currentGroup = "default";
		
	}	
	/**
	 * 初始化加载默认表情
	 * @param column
	 * @param page
	 * @param width
	 */
	private void loadDefaultPages(int column, int page, int width) {
		
		// The default emoji list is cached in the shared static MyApplication.defaultEmojis and
		// loaded only when that cache is null or empty.
		if (MyApplication.defaultEmojis == null || MyApplication.defaultEmojis.size() == 0) {
			MyApplication.defaultEmojis = CommentSender.getEmojisByGroup(context, "default");
		}
		
    	ArrayList<View> pageLs = new ArrayList<View>();
        //将表情分页
        HashMap<Integer, ArrayList<CommentSender>> pageMap = CommentSender.splitIntoPages(MyApplication.defaultEmojis, column, page);
        if (pageMap != null) {
        		for (int i = 0; i < pageMap.size(); i++) {
            		//获取页面布局对象
                		View pageView = View.inflate(context, R.layout.emoji_page, null);
                		GridView gridView = (GridView) pageView.findViewById(R.id.default_emoji_page_gv);
                		// Every page grid gets the same column width computed in initViews, so all
                		// pages line up.
                		gridView.setColumnWidth(width);
                		EmojiGridAdapter imageGridAdapter = new EmojiGridAdapter(EmojiModule.this.context, pageMap.get(i), R.layout.emoji_item);
                		gridView.setAdapter(imageGridAdapter);
                		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
							
							if (emojiSelectedListener != null) {
								emojiSelectedListener.onEmojiSelected((CommentSender) parent.getAdapter().getItem(position));
							}
							
						}
					});
                		pageLs.add(pageView);
            }
        		//创建页码按钮
            this.pageNumGroup.removeAllViews();
            // Button count equals page count, so pageButtons[position] in the pager listener stays
            // in range for every page.
            pageButtons = new RadioButton[pageMap.size()];
            for (int i = 0; i < pageButtons.length; i ++) {
            		pageButtons[i] = new RadioButton(this.context);
            		pageButtons[i].setButtonDrawable(R.drawable.emoji_page_selector);
            		int hPadding = DensityUtils.dip2px(context, 6.0f);
            		int vPadding = 2;
            		pageButtons[i].setPadding(hPadding, vPadding, hPadding, vPadding);
            		// The buttons are created without ids; RadioGroup gives a generated id to each
            		// child added without one, which the getId() comparisons below depend on.
            		this.pageNumGroup.addView(pageButtons[i], i);
            }
            //设置默认页码
            EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(pageLs);
            defaultPager.setAdapter(pagerAdapter);
            defaultPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                
            		//表情页面切换时，不断调用
         		@Override
            		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            		}
            		
            		//表情页面切换后，选中对应的页码按钮
            		@Override
            		public void onPageSelected(int position) {
            			// Swiping a page checks its button; the button listener then calls
            			// setCurrentItem with the page already shown.
            			pageNumGroup.check(pageButtons[position].getId());
            		}
            		
            		//滑动页面状态改变
            		@Override
            		public void onPageScrollStateChanged(int state) {
            		}
            });
            if (pageButtons != null) {
            		// The first page's button is checked before the group's listener is attached,
            		// so this initial check does not move the pager.
            		this.pageNumGroup.check(pageButtons[0].getId());
            }
            this.pageNumGroup.setVisibility(View.VISIBLE);
            this.pageNumGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Finds the page whose button id was checked and shows that page, keeping taps
					// on page numbers in step with the pager.
					for(int i = 0; i < pageButtons.length; i++) {
						if(pageButtons[i].getId() == checkedId) {
							defaultPager.setCurrentItem(i);
							break;
						}
					}
				}
			});
        }
	}

	@Override
	public void setVisibility(int visibility) {
		
		// Showing the panel re-checks the last group button; with no group chosen yet,
		// currentGroup is empty and the default group is selected, which triggers its first load.
		if (visibility == View.VISIBLE) {
			//回显上次选择的表情分组
			if ("recent".equals(currentGroup)) {
				recentButton.setChecked(true);
			} else {
				defaultButton.setChecked(true);
			}
		}
		super.setVisibility(visibility);
	}
	
	
	/*表情选择监听器setter方法*/
	public void setEmojiSelectedListener(EmojiSelectedListener emojiSelectedListener) {
		// Without a listener set, emoji taps are ignored, because each click handler checks for
		// null first.
		this.emojiSelectedListener = emojiSelectedListener;
	}

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}


	/**
	 * 表情选择-事件监听器
	 */
	public interface EmojiSelectedListener {
		void onEmojiSelected(CommentSender emojiBean);
	}
	
	/**
	 * 删除事件监听器
	 */
	public interface DeleteListener {
		void onDelete();
	}

}
