/*
 * Hosts an UrgentEventView in a live tab, built from the fragment arguments, and passes its
 * selection and item-type callbacks to a host that onAttach requires to implement
 * OnMenuClickListener. Each selection callback stores both flags, toggles the remind icon and
 * passes the flags on to the host. Hiding the icon, or any configuration change, also closes the
 * view's remind popup. Resume, pause and destroy are forwarded to the view, and each create, show
 * or resume calls enableGravity(false, false).
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.fragment.listener.OnMenuClickListener;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.handlerview.UrgentEventView;

public class UrgentEventFragment extends LiveTabFragment {
    private static final String TAG = UrgentEventFragment.class.getSimpleName();
    /**
     * Created in onCreateView and nulled in onDestroy; onConfigurationChanged, updateSelectMode
     * and updateSelectAll use it without a null check, so they assume a live view.
     */
    private UrgentEventView mUrgentEventView;
    /**
     * Stores the callback's isSelectAll; it controls the remind icon and is the first argument
     * passed to onMenuClickCallback.
     */
    private boolean mIsSelectMode;
    /**
     * Stores isSelectState; updateSelectAll reads it.
     */
    private boolean mIsSelectAll;

    private AlbumListDisplay.IFileSelectListener mOnFileSelectListener = new AlbumListDisplay.IFileSelectListener() {
        @Override
        public void selectNumCallBack(int num, boolean isSelectAll, boolean isSelectState) {
            if (mOnMenuClickListener != null) {
                mIsSelectMode = isSelectAll;
                mIsSelectAll = isSelectState;
                // With mIsSelectMode true this passes View.GONE, which also dismisses the remind
                // popup.
                updateRemindVisibility(mIsSelectMode ? View.GONE : View.VISIBLE);
                mOnMenuClickListener.onMenuClickCallback(mIsSelectMode, mIsSelectAll);
            }
        }
    };
    private AlbumListDisplay.IFileSelectTypeListener mOnFileSelectTypeListener = new AlbumListDisplay.IFileSelectTypeListener() {
        @Override
        public void selectFileType(int type, int from, int value) {
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener.onItemClickCallback(type, from, value);
            }
        }
    };
    private OnMenuClickListener mOnMenuClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VLog.v(TAG, "onCreateView");
        mUrgentEventView = new UrgentEventView(getActivity());
        Intent intent = new Intent();
        // The view receives the fragment arguments only as extras on this new Intent.
        intent.putExtras(getArguments());
        mUrgentEventView.init(intent);
        // 设置监听
        mUrgentEventView.setOnFileSelectListener(mOnFileSelectListener);
        mUrgentEventView.setOnFileSelectTypeListener(mOnFileSelectTypeListener);
        // This must follow the assignment above, since updateRemindVisibility returns while the
        // view is null.
        updateRemindVisibility(View.VISIBLE);
        enableGravity(false, false);
        return mUrgentEventView;
    }

    @Override
    public void onAttach(Context context) {
        // The host must implement OnMenuClickListener; otherwise a RuntimeException is thrown
        // before super.onAttach runs.
        if(context instanceof OnMenuClickListener){
            mOnMenuClickListener = (OnMenuClickListener) context;
        }else {
            throw  new RuntimeException(context.toString() + "must implements OnMenuClickCallbackListener");
        }
        super.onAttach(context);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) enableGravity(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mUrgentEventView) {
            mUrgentEventView.onResume();
            enableGravity(false, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mUrgentEventView) {
            mUrgentEventView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mUrgentEventView) {
            mUrgentEventView.onDestroy();
            // After this, the null-checked lifecycle calls and updateRemindVisibility do nothing.
            mUrgentEventView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change such as a rotation closes any open remind popup.
        mUrgentEventView.dismissRemindPopupWindow();
    }

    public void updateSelectMode() {
        // The view's own isSelectMode drives this toggle, not the mIsSelectMode field.
        if (mUrgentEventView.isSelectMode()) {
            // 已经是选择模式，恢复图标
            mUrgentEventView.exitSelectMode();
        } else {
            // 未选择模式，进入选择模式
            mUrgentEventView.intoSelectMode(null);
        }
    }

    public void updateSelectAll() {
        // When the last callback reported a full selection, this clears it; otherwise it selects
        // every item.
        if (mIsSelectAll) {
            mUrgentEventView.selectCancel();
        } else {
            mUrgentEventView.selectAll();
        }
    }

    @Override
    public void updateRemindVisibility(int visibility) {
        if (activity == null || mUrgentEventView == null) return;
        mUrgentEventView.setRemindIconVisibility(visibility);
        // Any non-visible value, GONE or INVISIBLE, also closes the popup, so it does not stay
        // open after its icon is hidden.
        if (visibility != View.VISIBLE) {
            mUrgentEventView.dismissRemindPopupWindow();
        }
    }

    @Override
    public void enableGravity(boolean autoRotateScreen, boolean supportHorlyAutoRotateScreen) {
        // Nothing happens when the inherited activity is null, finishing, or not an
        // AbsActionbarActivity.
        if (null != activity && !activity.isFinishing() && (activity instanceof AbsActionbarActivity)) {
            AbsActionbarActivity absActionbarActivity = (AbsActionbarActivity) activity;
            absActionbarActivity.enableAutoGrivate(autoRotateScreen, supportHorlyAutoRotateScreen);
        }
    }
}
