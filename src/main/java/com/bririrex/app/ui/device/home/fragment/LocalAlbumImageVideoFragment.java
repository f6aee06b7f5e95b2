/*
 * Shows one local album list (an AlbumListDisplay) for a file type of -10, -20 or -30 and passes
 * its selection events on to a parent listener. The type decides which message ids the fragment
 * subscribes to and how many files may be shared. Any of those messages reloads the list, and so
 * does every resume. The list reports its selection state through mFileSelectListener, which
 * caches the select-all flag and turns the back-press callback on only while the list is in select
 * mode. A host can drive the same list from outside with toggleSelectAll and toggleSelectMode.
 */
package com.bririrex.app.ui.device.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.device.home.adapter.AbsAlbumListDisplayListener;
import com.bririrex.app.ui.fragment.BaseAbsFragment;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.vcameraclient.R;

public class LocalAlbumImageVideoFragment extends BaseAbsFragment implements IMsgObserver {
    private AlbumListDisplay mAlbumView;
    /**
     * Defaults to -10, so a fragment whose arguments carry no type behaves as the -10 list in
     * every switch below.
     */
    private int mFileType = -10;
    private AbsAlbumListDisplayListener mParentListener;
    /**
     * Holds the last select-all flag the list reported; toggleSelectAll reads it to choose between
     * clearing and selecting everything.
     */
    private boolean mIsSelectAll = false;

    /**
     * Created disabled, so back presses pass through until the list reports select mode. Once
     * enabled, a back press with everything selected clears the selection; otherwise it toggles
     * select mode, which from select mode means leaving it.
     */
    private final OnBackPressedCallback mBackPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            if(mIsSelectAll){
                toggleSelectAll();
            }else {
                toggleSelectMode();
            }
        }
    };

    /**
     * The type goes into the arguments under "file_list_key", but the listener is kept only in a
     * field; the null checks in both callbacks cover an instance that has no listener.
     */
    public static LocalAlbumImageVideoFragment newInstance(int fileList, AbsAlbumListDisplayListener listener) {

        LocalAlbumImageVideoFragment fragment = new LocalAlbumImageVideoFragment();

        Bundle args = new Bundle();
        args.putInt("file_list_key", fileList);
        fragment.setArguments(args);

        fragment.setParentListener(listener);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_image_video;
    }

    @Override
    public void initView(View contentView) {
        mAlbumView = contentView.findViewById(R.id.album_list);
    }

    @Override
    public void initListener() {
        mAlbumView.setOnFileSelectListener(mFileSelectListener);
        mAlbumView.setOnFileSelectTypeListener(mFileSelectTypeListener);
        
        // The callback is registered against the view's lifecycle owner, so it is removed together
        // with the view instead of outliving it.
        requireActivity().getOnBackPressedDispatcher()
                         .addCallback(getViewLifecycleOwner(), mBackPressedCallback);
        // -10 and -30 subscribe to the same two local-resource ids, and -20 adds a third
        // local-resource id plus one on sportsTrackMgr. Any other type logs an error and
        // subscribes to nothing.
        switch (mFileType) {
        case -10:
        case -30:
            AppLib.getInstance().localResMgr.register(196611, this);
            AppLib.getInstance().localResMgr.register(197892, this);
            break;
        case -20:
            AppLib.getInstance().localResMgr.register(196611, this);
            AppLib.getInstance().localResMgr.register(197892, this);
            AppLib.getInstance().localResMgr.register(198657, this);
            AppLib.getInstance().sportsTrackMgr.register(18874386, this);
            break;
        default:
            VLog.e(TAG, "不支持这个文件类型");
            break;
        }
    }

    /**
     * The list calls this on each selection change. Besides caching the select-all flag and
     * forwarding the counts, it keeps the back callback enabled exactly while select mode is
     * active.
     */
    private final AlbumListDisplay.IFileSelectListener mFileSelectListener = (selectNum, isSelectMode, isSelectAll) -> {
        mIsSelectAll = isSelectAll;

        // 处理系统返回键
        mBackPressedCallback.setEnabled(isSelectMode);

        if(mParentListener != null){
            mParentListener.selectNumCallBack(selectNum, isSelectMode, isSelectAll);
        }
    };

    private final AlbumListDisplay.IFileSelectTypeListener mFileSelectTypeListener = (fileType, resultSelectType, currentType) -> {
        if(mParentListener != null){
            mParentListener.selectFileType(fileType, resultSelectType, currentType);
        }
    };

    @Override
    public void initVariants(@Nullable Bundle savedInstanceState) {
        super.initVariants(savedInstanceState);
        // The bundle is the fragment's arguments (BaseAbsFragment hands them on), so the
        // "file_list_key" put by newInstance sets the type; without it the type stays at -10.
        if (savedInstanceState != null) {
            int res = savedInstanceState.getInt("file_list_key", -10);
            mFileType = res;
        }
    }

    @Override
    public void loadData() {
        Intent intent = new Intent();
        intent.putExtra("is_from_local_album", true);
        intent.putExtra("file_list_key", mFileType);

        // Sets the share limit per type: -20 allows 1, while -10 and -30 allow 0. An unknown type
        // returns here, so neither init nor the empty-state texts are applied.
        switch (mFileType) {
        case -30:
            mAlbumView.setMaxShareCount(0);
            break;
        case -20:
            mAlbumView.setMaxShareCount(1);
            break;
        case -10:
            mAlbumView.setMaxShareCount(0);
            break;
        default:
            VLog.e(TAG, "不支持这个文件类型");
            return;
        }

        mAlbumView.init(intent);
        mAlbumView.setEmptyDes("");
        // Every branch sets the same empty title; the default branch only adds the error log.
        switch (mFileType) {
        case -30:
        case -20:
        case -10:
            mAlbumView.setEmptyTitle(getRes().getString(R.string.no_file_yet));
            break;
        default:
            VLog.e(TAG, "不支持这个文件类型");
            mAlbumView.setEmptyTitle(getRes().getString(R.string.no_file_yet));
            break;
        }
    }

    @Override
    public boolean msgArrival(int msgId, Object obj) {
        VLog.v(TAG, "msgArrival " + msgId);
        switch (msgId) {
        case 196611:
        case 197892:
        case 198657:
        case 18874386:
            mAlbumView.initData(false);
            break;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from both managers whatever the type, so -10 and -30 fragments also call
        // sportsTrackMgr.unRegister.
        mAlbumView.onDestroy();
        AppLib.getInstance().localResMgr.unRegister(this);
        AppLib.getInstance().sportsTrackMgr.unRegister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAlbumView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAlbumView.onResume();
        // Reloading on every resume brings in changes made while the fragment was paused, without
        // waiting for a message.
        mAlbumView.initData(false);

        // Hands this list to the host activity, but only when the host is an AbsActionbarActivity.
        Activity activity = this.activity;
        if(activity instanceof AbsActionbarActivity){
            AbsActionbarActivity actionbarActivity = (AbsActionbarActivity) activity;
            actionbarActivity.setAlbumListDisplay(mAlbumView);
        }
    }

    /**
     * Returns false before initView has found the list view.
     */
    public boolean isSelectMode() {
        if (mAlbumView == null) return false;
        return mAlbumView.isSelectMode();
    }

    public void setParentListener(AbsAlbumListDisplayListener listener) {
        this.mParentListener = listener;
    }

    /**
     * 全选、取消全选
     */
    public void toggleSelectAll() {
        if(mAlbumView == null){
            return;
        }

        if(mIsSelectAll){   // 当前是全选状态，要实现点击全选按钮点击后变为全不选
            mAlbumView.selectCancel();
        }else {             // 当前不是全选状态，要实现点击全选按钮点击后变为全选
            mAlbumView.selectAll();
        }
    }

    /**
     * 进入选择模式 与 取消选择模式
     */
    public void toggleSelectMode() {
        if(mAlbumView == null){
            return;
        }

        if(mAlbumView.isSelectMode()){
            mAlbumView.exitSelectMode();
        }else {
            mAlbumView.intoSelectMode(null);
        }
    }
}
