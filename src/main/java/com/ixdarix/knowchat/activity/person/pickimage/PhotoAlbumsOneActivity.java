/*
 * Lists photo albums and opens the one tapped. The list comes from ShowAllPhotoActivity.images
 * when it has entries, otherwise from AlbumManager. Static fields carry shared state: instance
 * lets other screens check or finish this one, and albumImages receives the tapped album's images
 * just before ShowOneAlbumPhotoActivity starts with only the folder name as an extra. An
 * "ActionCallEnd" broadcast finishes the screen; the receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.AlbumManager;
import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.ImageItem;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选取图片 --> 图片集
 */
public class PhotoAlbumsOneActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Set in onCreate and cleared in onDestroy; isActive reports whether it is non-null.
     */
    private static PhotoAlbumsOneActivity instance;
    public static List<AlbumManager.AlbumInfo> albums = new ArrayList<AlbumManager.AlbumInfo>();
    /**
     * Filled in onItemClick with the tapped album's images just before ShowOneAlbumPhotoActivity
     * is started.
     */
    public static ArrayList<ImageItem> albumImages = new ArrayList<ImageItem>();

    private Context context;
    private TextView cancelView;
    private ListView listView;
    private PhotoAlbumAdapter adapter;
    private LayoutInflater inflater; // 视图容器

    public static PhotoAlbumsOneActivity getInstance() {
        return instance;
    }

    public static boolean isActive() {
        return instance != null;
    }

    private void registerCallEndReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ActionCallEnd");
        registerReceiver(receiver, filter);
    }

    /**
     * Finishes the screen on the "ActionCallEnd" action; any other action is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("ActionCallEnd".equals(action)) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        instance = this;

        // Kept for the adapter's getView, which inflates rows with it.
        inflater = getLayoutInflater();
        setContentView(R.layout.photo_albums_activity);
        initViews();
        registerCallEndReceiver();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        StatusBarUtils.setStatusBarColor(this, findViewById(R.id.statusbar), "black");

        /** 获取所有 相册信息 */
        albums = ShowAllPhotoActivity.images;
        // An empty list from ShowAllPhotoActivity makes this screen load albums itself,
        // initialising AlbumManager with the application context.
        if (albums.size() == 0) {
            AlbumManager manager = AlbumManager.getInstance();
            manager.init(getApplicationContext());
            albums = manager.getAlbums();
        }

        cancelView = (TextView) findViewById(R.id.tvPhotoAlbumsCancel);
        cancelView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.llPhotoAlbums);
        adapter = new PhotoAlbumAdapter(albums);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPhotoAlbumsCancel: // 取消
                // Cancel also finishes ShowAllPhotoActivity when it is alive, so both picking
                // screens close together.
                if (ShowAllPhotoActivity.isActive()) {
                    ShowAllPhotoActivity.getInstance().finish();
                }
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Any exception from unregistering is ignored, so instance is still cleared and
        // super.onDestroy still runs.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        // Clearing the reference makes isActive false for other screens.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The album's image list is cast to ArrayList for the static handoff; an album with no
        // images opens nothing.
        albumImages = (ArrayList<ImageItem>) albums.get(position).images;
        if (albumImages.size() > 0) {
            Intent intent = new Intent(context, ShowOneAlbumPhotoActivity.class);
            intent.putExtra("folderName", albums.get(position).name);
            context.startActivity(intent);
        }
    }


    /**
     * 相册列表 adapter
     */
    private class PhotoAlbumAdapter extends BaseAdapter {
        /**
         * Replaced by the constructor argument, so the adapter shows the same list object passed
         * in from initViews.
         */
        List<AlbumManager.AlbumInfo> albums = new ArrayList<AlbumManager.AlbumInfo>();

        public PhotoAlbumAdapter(List<AlbumManager.AlbumInfo> photoAlbums) {
            albums = photoAlbums;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
            // gets its holder back from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.photo_albums_listview_item, parent, false);
                holder = new ViewHolder();
                holder.coverView = (ImageView) view.findViewById(R.id.ivPhotoAlbumsCover);
                holder.nameView = (TextView) view.findViewById(R.id.tvPhotoAlbumsName);
                holder.countView = (TextView) view.findViewById(R.id.tvPhotoAlbumsCount);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.nameView.setText(albums.get(position).name);
            holder.countView.setText("" + albums.get(position).getCount());
            // The album's first image is used as the cover; an empty album gives null, and Glide
            // then shows common_def_square_70.
            ImageItem item = albums.get(position).images.isEmpty() ? null : albums.get(position).images.get(0);

            // 对图片进行缩放处理再显示
            int imageCornerRadius = DensityUtils.getScreenWidth(context) / 4;
            // The cover is decoded as a square a quarter of the screen width, e.g. 270 by 270
            // pixels on a 1080-pixel screen, without memory or disk caching.
            mGlideManager
                    .load(item == null ? null : item.getPath())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.common_def_square_70)
                    .error(R.drawable.common_def_square_70)
                    .override(imageCornerRadius, imageCornerRadius).into(holder.coverView);
            return view;
        }

        class ViewHolder {
            ImageView coverView;
            TextView nameView;
            TextView countView;
        }
    }
}
