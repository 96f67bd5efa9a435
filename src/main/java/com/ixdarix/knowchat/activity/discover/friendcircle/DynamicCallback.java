/*
 * Callback for pages that follow the user's own dynamics. DynamicCache calls onDynamicClick when
 * counts change and onDynamicDeleted on deletion.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.ixdarix.knowchat.entity.Dynamic;

/**
 * 本人动态的变化（评论、分享、改动、删除），由 DynamicCache 告知登记的页面
 */
public interface DynamicCallback {

    void onDynamicComment(Dynamic dynamic);

    void onDynamicShare(Dynamic dynamic);

    void onDynamicClick(Dynamic dynamic);

    void onDynamicDeleted(Dynamic dynamic);
}
