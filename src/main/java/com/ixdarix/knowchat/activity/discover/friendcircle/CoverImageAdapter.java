/*
 * Grid adapter that shows one dynamic's photos, one cell per entry in item.photos. Each photo
 * loads through the shared image loader, and a lock icon covers every cell while the dynamic's
 * payStatus is "NoPaid". A layout is inflated only when no convertView is given, and
 * ViewHolderUtil looks up the child views of each cell.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.utils.GlideManager;
import com.ixdarix.knowchat.utils.ViewHolderUtil;

/**
 * 朋友圈一条动态的图片格子：未付费的付费图片加锁
 */
class CoverImageAdapter extends BaseAdapter {

    private final Context context;
    private final GlideManager imageLoader;
    private final Dynamic item;

    CoverImageAdapter(Context context, GlideManager imageLoader, Dynamic item) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.item = item;
    }

    @Override
    public int getCount() {
        // One cell per photo, so an empty photo list gives an empty grid.
        return item.photos.size();
    }

    @Override
    public Object getItem(int position) {
        return item.photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the AdapterView attaches the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.discover_friend_circle_photo_adapter, parent, false);
        }
        ImageView photo = ViewHolderUtil.get(convertView, R.id.ivFriendCirclePhotoItem);
        ImageView lock = ViewHolderUtil.get(convertView, R.id.ivFriendCirclePhotoItemLock);
        // The placeholder shows until the load finishes, which also covers the old image of a
        // recycled cell.
        imageLoader.load(item.photos.get(position)).placeholder(R.drawable.common_def_square_70).centerCrop().into(photo);
        // Visibility is set on every bind, not only when locking, so a recycled cell from a locked
        // dynamic never keeps a stale lock. The test is per dynamic, so either all cells are
        // locked or none are.
        lock.setVisibility("NoPaid".equals(item.payStatus) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
