/*
 * Pager of photos received during a call, each page a horizontal row of thumbnail ImageViews built
 * from the messages for that page. The thumbnail URL comes from each message body's UrlImage1
 * field with its ?key suffix removed, and local paths are turned into file URIs before loading.
 * The same LinearLayout instance is the page object that is added, matched and removed.
 */
package com.melrarel.ui.friend.audio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.network.PackXml;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 通话中收到的照片：每页至多三张缩略图（UrlImage1 去掉 "?键" 的部分）
 */
public class PicPagerAdapter extends PagerAdapter {

	/**
	 * Page index mapped to that page's messages; keys must run from 0 to size-1, because getCount
	 * returns the map size and instantiateItem looks pages up by position.
	 */
	private final Map<Integer, List<KnowMessage>> pages;

	public PicPagerAdapter(FragmentManager fm, Map<Integer, List<KnowMessage>> pages, MessageDao messageDao,
			RequestQueue queue) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout page = new LinearLayout(container.getContext());
		for (KnowMessage km : pages.get(position)) {
			ImageView iv = new ImageView(container.getContext());
			// Width 0 with weight 1 gives every image an equal share of the row, for example a
			// third each when a page holds three photos.
			page.addView(iv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			String thumb = PackXml.fields(km.messageBody).get("UrlImage1");
			// A message body with no UrlImage1 still gets its empty slot, so positions in the row
			// are kept.
			if (thumb != null) {
				// Cuts the ?key suffix: /p/a.jpg?k becomes /p/a.jpg, and a value without ? is used
				// whole.
				String path = thumb.contains("?") ? thumb.substring(0, thumb.indexOf('?')) : thumb;
				ImageLoader.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path, iv);
			}
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself, so identity comparison is enough.
		return view == object;
	}
}
