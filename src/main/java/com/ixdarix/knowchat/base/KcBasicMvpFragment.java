/*
 * Extends the fragment template with a presenter of type P and, when the subclass asks for it, an
 * RxPermissions instance. Both are created before BasicFragment's onCreate runs its hooks.
 */
package com.ixdarix.knowchat.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * MVP 碎片基类：创建时取得 presenter（setPresenter），需要时备好权限请求器
 */
public abstract class KcBasicMvpFragment<P> extends BasicFragment {

    protected P mPresenter;

    protected RxPermissions mRxPermissions;

    protected abstract P setPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so that initIntent, initBundle and initComponent can already
        // use the presenter.
        mPresenter = setPresenter();
        if (isNeedRxPermissions()) {
            // Built during onCreate, and only when isNeedRxPermissions returns true; otherwise
            // mRxPermissions stays null.
            mRxPermissions = new RxPermissions(this);
        }
        super.onCreate(savedInstanceState);
    }

    protected boolean isNeedRxPermissions() {
        return false;
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    /** 给同包的监听器等取用 presenter */
    public P getPresenter() {
        return mPresenter;
    }
}
