package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment with a fixed setup order: initVariants (with the fragment's arguments), the layout of getLayoutId, initView,
 * initListener, then loadData once the view is created. Subscriptions added through
 * addDisposable are cleared in onDestroy.
 */
public abstract class BaseAbsFragment extends AbsFragment {
    protected View rootView;
    protected WaitingDialog waitDlg;
    private CompositeDisposable compositeDisposable;

    protected abstract int getLayoutId();

    public void initVariants(@Nullable Bundle savedInstanceState) {
    }

    public void initView(View view) {
    }

    public void initListener() {
    }

    public void loadData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // phoneMgr stays null when the base redirected to the splash screen.
        if (phoneMgr == null) {
            return null;
        }
        // The fragments read the keys that their newInstance puts in the arguments ("devUuid", "launch_type"...).
        initVariants(getArguments());
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        initListener();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /** Same waiting dialog as BaseAbsActivity: created once, shown at most once at a time. */
    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        if (waitDlg == null) {
            waitDlg = WaitingDialog.createGeneralDialog(getActivity(), getString(R.string.device_con_upgrade_bar_tip));
        }
        if (!waitDlg.isShowing()) {
            waitDlg.show(20);
        }
    }

    public void dismissLoading() {
        if (waitDlg != null && waitDlg.isShowing()) {
            waitDlg.dismiss();
            waitDlg = null;
        }
    }

    @Override
    public void onDestroy() {
        dismissLoading();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    /** No action-bar title: these pages draw their own. */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
