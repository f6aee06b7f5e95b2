/*
 * Base activity that runs a fixed startup sequence and offers shared helpers for the title bar, a
 * loading dialog and Rx subscriptions. onCreate passes the intent extras to initVariants and, only
 * if that returns true, sets the layout from getLayoutId and calls initView, initListener and
 * loadData in that order. Subclasses plug in by overriding these hooks. loadData may start an
 * internet connect task whose listener calls loadData again once connected, or finishes the
 * activity on failure. onDestroy releases the dialog, the listener and every disposable added
 * through addDisposable.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.gyf.immersionbar.ImmersionBar;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.ui.util.NavigationUtils;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseAbsActivity extends AbsActionbarActivity {
    private NetworkConnectListener networkListener;
    /**
     * When true, a failed pre-check in the connect task shows a waiting dialog; it is set only
     * through showNetworkWaitDlg.
     */
    private boolean isShowNetworkWaitDlg = false;
    protected WaitingDialog waitDlg;
    /**
     * Created on the first addDisposable call, so it stays null when nothing was added; onDestroy
     * checks for that.
     */
    private CompositeDisposable compositeDisposable;
    private ImageView ivBack;
    private TextView tvTitle;

    public View getTitleLayout() {
        return this.findViewById(R.id.include_title_back);
    }

    public void showLoading(int time) {
        // The dialog is built lazily and reused; dismissLoading drops it, so the next call builds
        // a fresh one.
        if (this.waitDlg == null) {
            this.waitDlg = WaitingDialog.createGeneralDialog(this, this.getString(R.string.device_con_upgrade_bar_tip));
        }

        // A second call while the dialog is visible does nothing, so its new time value is
        // ignored.
        if (!this.waitDlg.isShowing()) {
            this.waitDlg.show(time);
        }

    }

    public void showLoading() {
        this.showLoading(20);
    }

    public void dismissLoading() {
        if (this.waitDlg != null && this.waitDlg.isShowing()) {
            this.waitDlg.dismiss();
            this.waitDlg = null;
        }

    }

    public void addDisposable(Disposable disposable) {
        if (this.compositeDisposable == null) {
            this.compositeDisposable = new CompositeDisposable();
        }

        this.compositeDisposable.add(disposable);
    }

    protected void showNetworkWaitDlg(boolean isShowNetworkWaitDlg) {
        this.isShowNetworkWaitDlg = isShowNetworkWaitDlg;
    }

    public void titleVisible() {
        this.findViewById(R.id.include_title_back).setVisibility(View.VISIBLE);
    }

    public void titleGone() {
        this.findViewById(R.id.include_title_back).setVisibility(View.GONE);
    }

    protected void updateTitle(String title) {
        TextView titleView = this.findViewById(R.id.common_title);
        if (titleView != null) {
            titleView.setText(title);
        }

    }

    protected String genTitle() {
        return "";
    }

    protected abstract int getLayoutId();

    public boolean initVariants(@Nullable Bundle bundle) {
        return true;
    }

    public void initView() {
        // The first child of the window's content frame is the view set by setContentView, so this
        // must run after the layout is set, as onCreate does.
        if (this.isTranslucentStatusBar()) {
            View mContentView = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);

            NavigationUtils.fixNavBarMargin(mContentView);
        }
        // Action bar setup runs before status bar setup, and both look up the same title include
        // view.
        this.initActionBar();
        this.initTranslucentStatusBar();
    }

    public void initListener() {
    }

    protected boolean initIsNeedIntent() {
        return true;
    }

    protected boolean isTranslucentStatusBar() {
        return false;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }

    protected void initTranslucentStatusBar() {
        if (this.isTranslucentStatusBar()) {
            ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.white_full).statusBarDarkFont(this.isStatusBarDarkFont()).titleBar(this.findViewById(R.id.include_title_back)).init();
        }

    }

    public void loadData() {
        // The task starts only when the subclass needs it and either there is no internet or a
        // device is connected. For example, with internet on and no device the condition is false
        // and nothing happens; internetInnerResult relies on this to stop after a successful
        // connect.
        if (this.initIsNeedIntent() && (!this.netMgr.isInternetConnected() || AppLib.getInstance().devMgr.isConnectDevice())) {
            this.networkListener = new NetworkConnectListener() {
                WaitingDialog connectWaitDlg;

                public void onException(int code) {
                }

                public boolean onPreConn(boolean connected, boolean extra) {
                    if (connected) {
                        // On success, loadData runs again, unless the device is still connected
                        // (its Wi-Fi has the internet): it would start this task again without end.
                        if (!AppLib.getInstance().devMgr.isConnectDevice()) {
                            BaseAbsActivity.this.loadData();
                        }
                    } else if (BaseAbsActivity.this.isShowNetworkWaitDlg) {
                        // Shown only when the pre-check failed and the subclass enabled it;
                        // onConnectResult dismisses it.
                        this.connectWaitDlg = WaitingDialog.createGeneralDialog(BaseAbsActivity.this.getContext(), BaseAbsActivity.this.getResources().getString(R.string.comm_con_wait_internet_switch));
                        this.connectWaitDlg.show(10);
                    }

                    return connected;
                }

                public boolean onConnecting() {
                    // True once the activity is no longer shown, and that value is returned to the
                    // connect task while it is connecting.
                    boolean isStopped = !BaseAbsActivity.this.isActivityShow();
                    return isStopped;
                }

                public void onConnectResult(boolean connected, boolean extra) {
                    // Null when the pre-check succeeded or the dialog was not enabled.
                    if (this.connectWaitDlg != null) {
                        this.connectWaitDlg.dismiss();
                    }

                    BaseAbsActivity.this.internetInnerResult(connected);
                }
            };
            this.netMgr.startInternetConnectTask(this.networkListener);
        }

    }

    protected void internetInnerResult(boolean connected) {
        // A successful connect re-runs loadData, which re-checks its condition; a failure closes
        // the activity, so the screen does not stay open after a failed connect.
        if (connected) {
            this.loadData();
        } else {
            this.finish();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false return from initVariants finishes the activity before any layout is set, so none
        // of the view hooks run.
        if (this.initVariants(this.getIntent().getExtras())) {
            // The layout must be set before initView, which looks up views by id.
            this.setContentView(this.getLayoutId());
            this.initView();
            this.initIsNeedIntent();
            this.initListener();
            this.loadData();
        } else {
            this.finish();
        }

    }

    protected void onDestroy() {
        this.dismissLoading();
        this.networkListener = null;
        // clear disposes every subscription added through addDisposable; the null check covers
        // activities that never added one.
        if (this.compositeDisposable != null) {
            this.compositeDisposable.clear();
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // This item id finishes the activity and consumes the event; all other items go to the
        // superclass.
        if (item.getItemId() == 16908332) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    protected void initActionBar() {
        ActionBar actionBar = this.getSupportActionBar();
        this.ivBack = findViewById(R.id.common_back);
        this.tvTitle = this.findViewById(R.id.common_title);
        if (actionBar != null) {
            // The support action bar is hidden; the layout's own title include, with its back and
            // title views, takes its place.
            actionBar.hide();
        }
        // The back and title views are optional: layouts without them skip the listener and the
        // text.
        if (ivBack != null) {
            this.ivBack.setOnClickListener(v -> finish());
        }
        if (this.tvTitle != null) {
            this.tvTitle.setText(this.genTitle());
        }

    }

    protected void setTitleBarBackground(int resId) {
        this.findViewById(R.id.include_title_back).setBackgroundResource(resId);
    }

    protected void setMenuText(String text, View.OnClickListener listener) {
        // Inflating a ViewStub removes it from the view tree, so a second call would find no stub;
        // call this at most once per activity.
        View mView = ((ViewStub) this.findViewById(R.id.stub_common_title_back_menu_text)).inflate();
        TextView mTextView = (TextView) mView.findViewById(R.id.common_menu_text);
        mTextView.setText(text);
        mTextView.setOnClickListener(listener);

    }
}
