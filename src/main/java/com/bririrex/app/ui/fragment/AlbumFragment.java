/*
 * Hosts the album tab. One album mode view is chosen by the SdkConfig product checks and inserted
 * first into an inflated FrameLayout, and every child of that container is treated as an
 * AbsHandlerView and bound to the activity and this fragment. updateAlbumMode shows the view at
 * the selected index and hides the others, and the action-bar photo and map texts change that
 * index through onClick. Pause, resume and state saving reach the modes only after the fragment
 * has first become visible, and each resume or show schedules one delayed refresh of the selected
 * mode.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.handlerview.AbsHandlerView;
import com.bririrex.app.ui.handlerview.AlbumPhotosModeView;
import com.bririrex.app.ui.handlerview.car.AlbumPhotosModeView4Car;
import com.bririrex.app.ui.third.roadeyes.handlerview.AlbumPhotosModeViewRE;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;

/**
 * 相册fragment
 * 
 */
public class AlbumFragment extends AbsTabFragment implements View.OnClickListener {
    /** mode容器 **/
    private FrameLayout                                          modeContainer;
    /** mode自定义view **/
    private View                                                 customView;
    /**
     * Texts from the action-bar custom view; the one carrying the highlight background matches
     * customTabIndex.
     */
    private TextView                                             photoText, mapText;

    /** 当前选择mode位置 **/
    private int                                                  selectedIndex          = 0;
    /** 是否首次显示：true表示尚未执行过mode的onResume() */
    private boolean                                              modeInitialized        = true;
    /** 标签切换开关：true可以切换，false不可以切换 ***/
    private boolean                                              tabSwitchable          = true;
    /**
     * Index chosen through the title-bar texts, 0 for the photo text and 1 for the map text; kept
     * apart from selectedIndex so a repeated click on the active text does nothing.
     */
    private int                                                  customTabIndex         = 0;

    /** AlbumMode视图处理对象 **/
    private ArrayList<AbsHandlerView>                            handlerViews           = new ArrayList<AbsHandlerView>();

    /**
     * Posted 300 ms after onResume or a show; isShowing is checked when it runs, so a fragment
     * hidden in the meantime skips the refresh.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug("AlbumFragment", "refreshUiRunnable updateAlbumMode");
            if (isShowing) {
                updateAlbumMode(selectedIndex);
            }
        }
    };
    /**
     * Used only to post and cancel refreshRunnable; released in onDestroy.
     */
    private WeakHandler<AlbumFragment> refreshHandler = new WeakHandler<AlbumFragment>(this) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        title = getResString(R.string.main_fragment_album);
        modeContainer = (FrameLayout)inflater.inflate(R.layout.album_fragment_modes_layout, null);
        initTab(false);
        setRootView(modeContainer);
        // Exactly one mode view is built, with the RoadEyes check taking precedence over the car
        // version; index 0 puts it before any children the layout already holds.
        if(SdkConfig.isRoadEyes()){
            modeContainer.addView(new AlbumPhotosModeViewRE(activity), 0);
        }else if(SdkConfig.isCarVersion()){
            modeContainer.addView(new AlbumPhotosModeView4Car(activity), 0);
        }else{
            modeContainer.addView(new AlbumPhotosModeView(activity), 0);
        }
        // 初始化标题栏自定义视图
        customView = inflater.inflate(R.layout.album_custom_layout, null);
        photoText = (TextView) customView.findViewById(R.id.custom_photo_text);
        mapText = (TextView) customView.findViewById(R.id.custom_map_text);
        photoText.setOnClickListener(this);
        mapText.setOnClickListener(this);
        
        // Every child is cast to AbsHandlerView, so each view in the container must be one; list
        // order follows child order and so defines the indexes used by updateAlbumMode.
        int modeCount = modeContainer.getChildCount();
        for (int i = 0; i < modeCount; i++) {
            AbsHandlerView view = (AbsHandlerView) modeContainer.getChildAt(i);
            handlerViews.add(view);
            view.setContainer((AbsActionbarActivity) activity, this, savedInstanceState);
        }

        return modeContainer;
    }

    @Override
    public View getCustomView() {
        // The photo/map switch is offered only when maps are supported and not disabled; otherwise
        // null leaves the action bar without a custom view.
        if (SdkConfig.mapSupported && !SdkConfig.isMapDisabled()) {
            return customView;
        }
        return null;
    }

    /**
     * Stores the index, makes that mode VISIBLE and refreshes it, sets every other mode GONE, then
     * updates the action bar. For example, with a single mode in the list, clicking the map text
     * passes 1, which falls back to 0.
     */
    public void updateAlbumMode(int modeIndex) {
        this.selectedIndex = modeIndex;
        // 选择对应mode
        int modeCount = handlerViews.size();
        // Any index at or above modeCount falls back to 0 so that one mode is always shown.
        if (selectedIndex >= modeCount) {
            selectedIndex = 0;
        }
        for (int i = 0; i < modeCount; i++) {
            AbsHandlerView modeView = handlerViews.get(i);
            if (selectedIndex == i) {
                modeView.setVisibility(View.VISIBLE);
                // 模式选择
                modeView.refresh();
            } else {
                modeView.setVisibility(View.GONE);
            }
        }
        ((AbsActionbarActivity) activity).updateActionbar(16908801, null);
    }

    @Override
    protected boolean isKeepAlive() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (AbsHandlerView mode : handlerViews) {
            mode.onDestroy();
        }
        refreshHandler.release();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (AbsHandlerView mode : handlerViews) {
            mode.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mode state is saved only after the modes have been resumed once by the first show.
        if (modeInitialized == false) {
            for (AbsHandlerView mode : handlerViews) {
                mode.saveInstanceState(outState);
            }
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A fragment that was never shown does not pause modes that were never resumed.
        if (modeInitialized == false) {
            for (AbsHandlerView mode : handlerViews) {
                mode.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        Logger.debug("AlbumFragment", "onResume");
        super.onResume();

        // Before the first show the modes are left alone, because onVisibilityChanged resumes them
        // then. Removing pending callbacks first keeps at most one refresh queued.
        if (modeInitialized == false) {
            for (AbsHandlerView mode : handlerViews) {
                mode.onResume();
            }
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler.postDelayed(refreshRunnable, 300);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The first show clears the flag, so later onResume, onPause and onSaveInstanceState calls
        // reach the modes.
        if (visible && modeInitialized) {
            modeInitialized = false;
            // onResume()已经执行过，再次执行mode的onResume()方法
            for (AbsHandlerView mode : handlerViews) {
                mode.onResume();
            }
        }
        if(visible){
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler.postDelayed(refreshRunnable, 300);
        }
    }

    @Override
    public boolean canSwitchTab() {
        // Switching is blocked when disabled through setTabSwitchable, or while the fragment is
        // showing with the mode at index 1 selected.
        return tabSwitchable && !(isShowing && selectedIndex == 1);
    }

    /** 设置是否可以切换tab */
    public void setTabSwitchable(boolean tabSwitchable) {
        this.tabSwitchable = tabSwitchable;
        ((AbsActionbarActivity) activity).updateActionbar(16908801, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.custom_photo_text:
            // Clicks on the already active text are ignored. Otherwise the highlight moves to the
            // clicked text and the mode follows the new index.
            if (customTabIndex != 0) {
                customTabIndex = 0;
                photoText.setBackgroundDrawable(null);
                photoText.setBackgroundResource(R.drawable.onroad_actionbar_custom_left_pre);
                photoText.setTextColor(activity.getResources().getColor(R.color.comm_text_color_white));
                mapText.setBackgroundDrawable(null);
                mapText.setTextColor(activity.getResources().getColor(R.color.gray_ffc9c4));

                // 切换模式
                updateAlbumMode(customTabIndex);
            }
            break;
        case R.id.custom_map_text:
            if (customTabIndex != 1) {
                customTabIndex = 1;
                
                photoText.setBackgroundDrawable(null);
                photoText.setTextColor(activity.getResources().getColor(R.color.gray_ffc9c4));
                mapText.setBackgroundDrawable(null);
                mapText.setBackgroundResource(R.drawable.onroad_actionbar_custom_left_pre);
                mapText.setTextColor(activity.getResources().getColor(R.color.comm_text_color_white));

                // 切换模式
                updateAlbumMode(customTabIndex);
            }
            break;
        default:
            break;
        }
    }
}
