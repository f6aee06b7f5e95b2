/*
 * Hosts a SnapshotEventView in a live tab, building it from the fragment arguments and passing its
 * selection callbacks to the host context. onAttach requires that context to implement
 * OnMenuClickListener. Selection callbacks update the remind title and store the select-all flag,
 * which updateSelectAll later reads to choose between clearing and selecting everything. Resume,
 * pause and destroy are forwarded to the view, and each create, show or resume calls
 * enableGravity(false, false).
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.fragment.listener.OnMenuClickListener;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.handlerview.SnapshotEventView;

public class SnapshotEventFragment extends LiveTabFragment {
    private static final String TAG = SnapshotEventFragment.class.getSimpleName();
    /**
     * Created in onCreateView and nulled in onDestroy; the lifecycle methods and
     * updateRemindVisibility null-check it, but updateSelectMode and updateSelectAll do not, so
     * they may only run between those two points.
     */
    private SnapshotEventView mSnapShotEventView;
    /**
     * Holds the last isSelectState from the view; updateSelectAll reads it to pick selectCancel or
     * selectAll.
     */
    private boolean mIsSelectAll;

    private AlbumListDisplay.IFileSelectListener mOnFileSelectListener = new AlbumListDisplay.IFileSelectListener() {
        @Override
        public void selectNumCallBack(int num, boolean isSelectAll, boolean isSelectState) {
            // Callbacks that arrive before onAttach are dropped entirely, so neither the flag nor
            // the title changes.
            if (mOnMenuClickListener != null) {
                mIsSelectAll = isSelectState;
                // The remind title hides while isSelectAll is true; for example, isSelectAll=false
                // gives View.VISIBLE.
                updateRemindVisibility(isSelectAll ? View.GONE : View.VISIBLE);
                mOnMenuClickListener.onMenuClickCallback(isSelectAll, mIsSelectAll);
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
        mSnapShotEventView = new SnapshotEventView(getActivity());
        Intent intent = new Intent();
        // The arguments are copied into a fresh Intent because init takes an Intent; these extras
        // are the only data handed to the view here.
        intent.putExtras(getArguments());
        mSnapShotEventView.init(intent);
        // 设置监听
        mSnapShotEventView.setOnFileSelectListener(mOnFileSelectListener);
        mSnapShotEventView.setOnFileSelectTypeListener(mOnFileSelectTypeListener);
        // This must follow the view assignment, since updateRemindVisibility returns early while
        // the view is null.
        updateRemindVisibility(View.VISIBLE);
        enableGravity(false, false);
        return mSnapShotEventView;
    }

    @Override
    public void onAttach(Context context) {
        // The check runs before super.onAttach, so a host without OnMenuClickListener fails with a
        // RuntimeException before attachment goes on.
        if (context instanceof OnMenuClickListener) {
            mOnMenuClickListener = (OnMenuClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + "must implements OnMenuClickCallbackListener");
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
        if (null != mSnapShotEventView) {
            mSnapShotEventView.onResume();
            enableGravity(false, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mSnapShotEventView) {
            mSnapShotEventView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mSnapShotEventView) {
            mSnapShotEventView.onDestroy();
            // Nulling the view turns later onResume, onPause and updateRemindVisibility calls into
            // no-ops.
            mSnapShotEventView = null;
        }
    }

    public void updateSelectMode() {
        if (mSnapShotEventView.isSelectMode()) {
            // 已经是选择模式，恢复图标
            mSnapShotEventView.exitSelectMode();
        } else {
            // 未选择模式，进入选择模式
            mSnapShotEventView.intoSelectMode(null);
        }
    }

    public void updateSelectAll() {
        // A full selection reported last is cleared; otherwise, including before any callback,
        // every item is selected.
        if (mIsSelectAll) {
            mSnapShotEventView.selectCancel();
        } else {
            mSnapShotEventView.selectAll();
        }
    }

    @Override
    public void updateRemindVisibility(int visibility) {
        if (activity == null || mSnapShotEventView == null) return;
        mSnapShotEventView.setRemindTitleVisibility(visibility);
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
