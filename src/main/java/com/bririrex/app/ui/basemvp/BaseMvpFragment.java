/*
 * Fragment counterpart of BaseMvpActivity: the presenter is created in onAttach, before the
 * fragment's views exist, and is destroyed in onDestroy.
 */
package com.bririrex.app.ui.basemvp;

import android.content.Context;

import com.bririrex.app.ui.fragment.AbsTabFragment;

/**
 * mvp base Fragment.
 */
public abstract class BaseMvpFragment<Presenter extends BaseContract.Presenter> extends AbsTabFragment
        implements BaseContract.View<Presenter> {

    public Presenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The return value is ignored; mPresenter is set only through setPresenter.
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
        // Null when no presenter has registered itself through setPresenter.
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
