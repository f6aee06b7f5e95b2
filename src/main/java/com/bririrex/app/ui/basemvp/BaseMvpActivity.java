/*
 * Base activity for the MVP pattern: the subclass creates its presenter in onCreate, and that
 * presenter is destroyed in onDestroy. The loading and error hooks do nothing by default.
 */
package com.bririrex.app.ui.basemvp;

import android.os.Bundle;

import com.bririrex.app.ui.activity.AbsActionbarActivity;

/**
 * mvp base Activity.
 */
public abstract class BaseMvpActivity<Presenter extends BaseContract.Presenter> extends AbsActionbarActivity
        implements BaseContract.View<Presenter> {

    public Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return value is not kept; mPresenter is filled only when the presenter calls
        // setPresenter, as BasePresenter's constructor does.
        createPresenter();
    }

    /**
     * 创建 p类
     *
     * @return p类
     */
    protected abstract BaseContract.Presenter createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // BasePresenter.destroy calls setPresenter(null) on this view, so mPresenter ends up null.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void setPresenter(Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading(boolean active) {

    }

    @Override
    public void showError(int errorMsg) {

    }
}
