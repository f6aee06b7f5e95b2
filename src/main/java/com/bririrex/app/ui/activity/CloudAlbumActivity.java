/*
 * Hosts a two-tab cloud album for one device, swapping a FrameLayout between a capture view and an
 * urgent view, each loaded with its own event type. onCreate shows the network wait dialog and
 * reads devUuid and bssid. Loading then waits for onInternetResult: the first success calls
 * initData, which hands uuid and bssid to both views and loads the capture list, and later
 * successes refresh the views already loaded. The urgent view is loaded only on its first tab
 * switch. The views report selection changes through selectNumCallBack, which switches the header
 * between normal and select modes.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.extentions._DebounceKt;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.statistics.CloudStorageStatisticsMgr;
import com.bririrex.app.ui.activity.subscription.GlobalSubscriptionManager;
import com.bririrex.app.ui.activity.subscription.SubscriptionEntryHelper;
import com.bririrex.app.ui.handlerview.CloudAlbumCaptureView;
import com.bririrex.app.ui.handlerview.CloudAlbumUrgentView;
import com.bririrex.app.ui.handlerview.CloudCommonView;
import com.bririrex.app.ui.router.CommonKtIntents;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.util.Set;

public class CloudAlbumActivity extends InternetNeedActivity implements View.OnClickListener, CloudCommonView.OnRefreshListener, CloudCommonView.IFileSelectListener {
    /**
     * The tab view ids double as index values, so a clicked view's id, the current index and a tab
     * TextView's id are compared directly.
     */
    private final int CAPTURE_INDEX = R.id.tv_album_capture;
    private final int URGENT_INDEX = R.id.tv_album_urgent;
    /**
     * Event types passed to setData of the urgent and capture views respectively.
     */
    public final static int URGENT_EVENT_TYPE = 0x36;
    public final static int CAPTURE_EVENT_TYPE = 0x4a;
    public final static int FIRST_PAGE = 0x01;
    /**
     * Stays -1 until updateTab runs from initView; loadMore and onRefresh act only when it matches
     * one of the two tab ids.
     */
    private int index = -1;
    private String uuid;
    private String bssid;
    private TextView captureTextView;
    private TextView urgentTextView;
    private CloudAlbumCaptureView captureView;
    private CloudAlbumUrgentView urgentView;
    private FrameLayout container;
    private CloudCommonView currentShowView;
    private LinearLayout tabLayout;
    private TextView backTextView;
    private TextView selectTextView;
    private TextView titleTextView;
    /**
     * Copies of the shown view's selection state, set only in selectNumCallBack; the back button
     * reads them to choose between toggling select-all and leaving.
     */
    private boolean isSelectMode;
    private boolean isSelectAll;

    private LinearLayout llBtn;
    private ImageView ivCollections;
    private ImageView ivSelect;
    private View clSubCard;
    private TextView tvSubCleanTip;
    private TextView tvSubBtn;//订阅服务内容视图,订阅卡片需要隐藏的元素
    private boolean lastSubCardVisible = false;
    /**
     * 数据是否已初始化
     */
    private boolean hasInit = false;
    /**
     * Set on the first switch to the urgent tab; until then onInternetResult skips refreshing the
     * urgent view, which has had no setData call.
     */
    private boolean isUrgentInit = false;
    private final String TAG = getClass().getSimpleName();

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_album);
        // The action bar is hidden because the tabs, back and select controls are part of the
        // layout.
        getSupportActionBar().hide();
        // 显示wifi可用检测中
        showNetworkWaitDlg(true);
        // initView creates both album views and shows the capture tab, so they exist before
        // initListener attaches listeners to them.
        initView();
        getIntentData();
        initListener();
        // 上报云存储页面活跃
        CloudStorageStatisticsMgr.getInstance().reportPageView(uuid);
    }

    /**
     * @return void
     * @Description 获得传递的数据uuid和bssid
     */
    private void getIntentData() {
        uuid = getIntent().getStringExtra("devUuid");
        bssid = getIntent().getStringExtra("bssid");
    }

    private void initData() {
        // hasInit is set here so later successful internet results refresh instead of
        // reinitialising; only the capture list is requested now, the urgent one waits for its
        // tab.
        hasInit = true;
        captureView.setUuid(uuid);
        captureView.setBssid(bssid);
        urgentView.setUuid(uuid);
        urgentView.setBssid(bssid);
        captureView.setData(CAPTURE_EVENT_TYPE);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        captureTextView.setOnClickListener(this);
        urgentTextView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        selectTextView.setOnClickListener(this);
        captureView.setonRefreshListener(this);
        urgentView.setonRefreshListener(this);
        captureView.setOnFileSelectListener(this);
        urgentView.setOnFileSelectListener(this);
        // Opens the collections screen for the same device, passing uuid and bssid as extras.
        ivCollections.setOnClickListener(v -> {
            Intent intent = new Intent(this, CloudCollectionsActivity.class);
            intent.putExtra("devUuid", uuid);
            intent.putExtra("extra_device_media_bssid", bssid);
            startActivity(intent);
        });
        ivSelect.setOnClickListener(v -> updateSelect());

        tvSubCleanTip.setOnClickListener(v -> {
            CommonKtIntents.toWeb(this, getString(R.string.sub_cloud_album_link));
        });
        // The subscription button uses a debounced listener; the lambda returns null because the
        // callback must return a value.
        _DebounceKt.setOnDebounceClickListener(tvSubBtn, () -> {
            SubscriptionEntryHelper.onClick(this, uuid, "cloud_album");
            return null;
        });

    }

    private void initView() {
        captureTextView = (TextView) findViewById(R.id.tv_album_capture);
        urgentTextView = (TextView) findViewById(R.id.tv_album_urgent);
        container = (FrameLayout) findViewById(R.id.album_container);
        tabLayout = (LinearLayout) findViewById(R.id.ll_tab_layout);
        backTextView = (TextView) findViewById(R.id.btn_album_back);
        selectTextView = (TextView) findViewById(R.id.btn_album_select);
        titleTextView = (TextView) findViewById(R.id.tv_album_title);
        llBtn = (LinearLayout) findViewById(R.id.ll_btn);
        ivCollections = (ImageView) findViewById(R.id.iv_collections);
        ivSelect = (ImageView) findViewById(R.id.iv_select);
        //init订阅服务内容视图
        tvSubBtn = findViewById(R.id.tv_sub_btn);
        clSubCard = findViewById(R.id.cl_sub_card);
        tvSubCleanTip = findViewById(R.id.tv_sub_clean_tip);
        setupSubCardVisibility();
        // Both views are created up front, but only the one chosen by updateTab is attached to the
        // container.
        captureView = new CloudAlbumCaptureView(this);
        urgentView = new CloudAlbumUrgentView(this);
        updateTab(CAPTURE_INDEX);
    }

    private void setupSubCardVisibility() {
        // isBind is true only when the device uuid is in the current bound set; a null set counts
        // as not bound.
        boolean isSubscribed = GlobalSubscriptionManager.isSubscribed();
        Set<String> boundUuids = GlobalSubscriptionManager.INSTANCE.getBoundUuids().getValue();
        boolean isBind = boundUuids != null && boundUuids.contains(uuid);
        VLog.d(TAG, "控制订阅相关元素显隐，needShowSub = " + false + ", isSubscribed = " + isSubscribed + ", isBind = " + isBind + ", visible = " + false);
        // Card and tip are hidden whatever those values are, and lastSubCardVisible records the
        // hidden state.
        clSubCard.setVisibility(View.GONE);
        tvSubCleanTip.setVisibility(View.GONE);
        lastSubCardVisible = false;
    }

    private void updateSelect() {
        // Toggles select mode on the shown view; the header is not changed here but in
        // selectNumCallBack.
        if (currentShowView.getSelectMode()) {
            currentShowView.exitSelectMode();
        } else {
            currentShowView.toSelectMode();
        }
    }

    private void updateSelectAllView() {
        // Uses the cached isSelectAll: when everything is selected it clears the selection,
        // otherwise it selects all.
        if (isSelectAll) {
            currentShowView.cancelSelectAll();
        } else {
            currentShowView.toSelectAll();
        }
    }

    private void updateSelectView() {
        // In select mode the tabs and button row are hidden and the title shows the count, the
        // back button loses its arrow and becomes a select-all or unselect text toggle, and the
        // select button becomes Cancel. Leaving select mode restores tabs, buttons and the back
        // arrow and hides the select button.
        if (isSelectMode) {
            titleTextView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            backTextView.setText(getString(isSelectAll ? R.string.album_fragment_select_file_un_select : R.string.comm_btn_check_all));
            selectTextView.setText(getString(R.string.comm_btn_cancel));
            selectTextView.setVisibility(View.VISIBLE);
            llBtn.setVisibility(View.GONE);
            backTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            DrawableUtils.updateNonDrawable(this, selectTextView);
        } else {
            titleTextView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            backTextView.setText("");
            selectTextView.setText(getString(R.string.share_already_select));
            selectTextView.setVisibility(View.GONE);
            llBtn.setVisibility(View.VISIBLE);
            backTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_nav_back, 0, 0, 0);
            DrawableUtils.updateNonDrawable(this, selectTextView);
        }
    }

    @Override
    public void selectNumCallBack(int num, boolean isSelectMode, boolean isSelectAll) {
        this.isSelectMode = isSelectMode;
        this.isSelectAll = isSelectAll;
        // The title format takes one number, filled with the count of selected files.
        titleTextView.setText(String.format(getString(R.string.title_select_item_count), num));
        updateSelectView();
    }

    /**
     * 切换tab，重新加载数据
     *
     * @param id
     */
    private void updateTab(int id) {
        // Only one album view is attached at a time, so the previous one is removed before the new
        // one is added.
        if (container.getChildCount() != 0) {
            container.removeAllViews();
        }
        if (id == CAPTURE_INDEX) {
            index = CAPTURE_INDEX;
            currentShowView = captureView;
            container.addView(captureView);
        } else if (id == URGENT_INDEX) {
            // The urgent view's first setData and refreshUI happen here on its first selection,
            // not in initData.
            if (!isUrgentInit) {
                urgentView.setData(URGENT_EVENT_TYPE);
                urgentView.refreshUI();
                isUrgentInit = true;
            }
            index = URGENT_INDEX;
            currentShowView = urgentView;
            container.addView(urgentView);
        }
        updateTabs(id);
    }

    private void updateTabs(int id) {
        // Every child of tabLayout is cast to TextView, so the tab row must hold only TextViews;
        // the one whose id matches is bold and black with a selected-circle drawable below it, the
        // rest are grey with no drawable.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tv = (TextView) tabLayout.getChildAt(i);
            if (tv != null) {
                if (tv.getId() == id) {
                    tv.getPaint().setFakeBoldText(true);//加粗
                    tv.setTextColor(ContextCompat.getColor(this, R.color.black_full));
                    // applyDimension converts 5dp to pixels with the screen density, e.g. 5dp at
                    // density 3.0 gives 15px, and the int cast drops any fraction.
                    tv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
                    DrawableUtils.updateBottomDrawable(this, tv, R.drawable.live_tab_selected_circle);
                } else {
                    tv.getPaint().setFakeBoldText(false);
                    tv.setTextColor(ContextCompat.getColor(this, R.color.color_6d6d6d));
                    tv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
                    DrawableUtils.updateNonDrawable(this, tv);
                }
            }
        }

    }


    /**
     * 查询视频列表
     */
    @Override
    public void loadMore() {
        // Calls setData again with the shown tab's event type; an index matching neither tab does
        // nothing.
        if (index == CAPTURE_INDEX) {
            captureView.setData(CAPTURE_EVENT_TYPE);
        } else if (index == URGENT_INDEX) {
            urgentView.setData(URGENT_EVENT_TYPE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tab ids go to updateTab; in select mode the back button toggles select-all instead of
        // closing the screen.
        if (id == CAPTURE_INDEX || id == URGENT_INDEX) {
            updateTab(view.getId());
        } else if (id == R.id.btn_album_back) {
            if (isSelectMode) {
                updateSelectAllView();
            } else {
                finish();
            }
        } else if (id == R.id.btn_album_select) {
            updateSelect();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are torn down and nulled after the base teardown, and the null checks in
        // onResume, onPause and onInternetResult skip them afterwards; only the capture view also
        // gets onDestroy.
        if (captureView != null) {
            captureView.destoryView();
            captureView.onDestroy();
            captureView = null;
        }
        if (urgentView != null) {
            urgentView.destoryView();
            urgentView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-queries the capture view's collection data and resumes it, then asks the
        // server for subscription state and reapplies the card visibility.
        if (captureView != null) {
            captureView.queryCollectionData();
            captureView.onResume();
        }
        GlobalSubscriptionManager.querySubscribedFromServer();
        setupSubCardVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureView != null) {
            captureView.onPause();
        }
    }

    @Override
    protected void onInternetResult(boolean internetOk) {
        VLog.v(TAG, "inntenetResult ,internetOk" + internetOk);
        // On failure a network error toast is shown and only the capture view is switched to its
        // empty view.
        if (!internetOk) {
            VLog.v(TAG, "inntenetResult ,net swith fail");
            VToast.makeShort(R.string.svr_network_err);
            if (captureView != null)
                captureView.showEmptyView();
        } else {
            // The first success initialises; later ones refresh the capture view and, once it has
            // been loaded, the urgent view.
            if (!hasInit) {
                initData();
            } else {
                if (captureView != null)
                    captureView.refresh();
                if (urgentView != null) {
                    if (isUrgentInit) {
                        urgentView.refresh();
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Only the capture tab reacts here, re-querying collections and redrawing; a refresh while
        // the urgent tab is shown does nothing in this method.
        if (index == CAPTURE_INDEX) {
            if (captureView != null) {
                captureView.queryCollectionData();
                captureView.refreshUI();
            }
        }
    }
}
