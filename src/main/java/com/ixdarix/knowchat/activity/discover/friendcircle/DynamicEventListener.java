/*
 * Implemented by dynamic lists and called by DynamicEventBus, with one method per event: release,
 * delete, release result and count change.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.ixdarix.knowchat.entity.Dynamic;

/**
 * 动态列表收到的变化：本人发布、删除、发布审核结果、评论与点赞数改变
 */
public interface DynamicEventListener {

    void dynamicRelease(Dynamic dynamic);

    void dynamicDelete(Dynamic dynamic);

    void dynamicReleaseResult(Dynamic dynamic);

    void dynamicChange(Dynamic dynamic);
}
