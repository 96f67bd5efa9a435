package com.ixdarix.knowchat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;

/**
 * 功能菜单：图标与名称，每项带编号
 */
public class LocalMenuAdapter extends BaseQuickAdapter<LocalMenuAdapter.MenuItem, BaseViewHolder> {

    /** 一个菜单项 */
    public static class MenuItem {

        private final int id;
        private final int iconRes;
        private final String title;

        public MenuItem(int id, int iconRes, String title) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
        }

        public int getId() {
            return id;
        }
    }

    public LocalMenuAdapter() {
        super(R.layout.item_local_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        helper.<android.widget.ImageView>getView(R.id.iv_local_menu_icon).setImageResource(item.iconRes);
        helper.setText(R.id.tv_local_menu_title, item.title);
    }
}
