/*
 * Caches the child views of a recycled list item in a SparseArray kept as the item's tag, so
 * findViewById runs only once per id for each item view.
 */
package com.ixdarix.knowchat.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的控件缓存：第一次按 id 查找后存在列表项的 tag 里
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The tag must be unset or already this cache; any other tag object throws
        // ClassCastException.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            // A null result is stored too, but get returns null for it just as for a missing
            // entry, so the lookup repeats next time.
            holder.put(id, child);
        }
        return (T) child;
    }
}
