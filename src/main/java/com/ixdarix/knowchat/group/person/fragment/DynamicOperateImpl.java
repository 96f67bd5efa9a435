/*
 * When a dynamic changes, re-queries the profile through a fresh presenter bound to the fragment,
 * so the fragment's own result callbacks refresh the page. Nothing happens once the fragment is
 * detached.
 */
package com.ixdarix.knowchat.group.person.fragment;

import com.ixdarix.knowchat.activity.discover.friendcircle.DynamicOperateListener;
import com.ixdarix.knowchat.group.person.mvp.PersonHomePresenter;

/**
 * 本人主页：动态有变化时重新查询资料（动态列表与数量随之更新）
 */
class DynamicOperateImpl implements DynamicOperateListener {

    private final PersonHomeFragment fragment;

    DynamicOperateImpl(PersonHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDynamicChanged(String dynamicId) {
        if (fragment.isAdded()) {
            new PersonHomePresenter(fragment).queryPersonInfo(fragment.mCurrentMemberId, fragment.mUserMemberId);
        }
    }
}
