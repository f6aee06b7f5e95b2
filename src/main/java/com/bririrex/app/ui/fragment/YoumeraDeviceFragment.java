/*
 * Shows the user's devices as a horizontally paging card list with one indicator bar per card.
 * When the device manager reports no devices, it shows an empty-state panel with an add-device
 * button and an animation instead. createContentView must run first, since refreshDeviceData uses
 * the views it finds; each refresh inflates the matching ViewStub at most once and afterwards only
 * toggles the two panels. The inner adapter is built with the fragment's deviceList, which every
 * refresh with devices clears and refills in place. Card clicks come back through the holder
 * stored as each view's tag, and a delete from the card menu reruns refreshDeviceData.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.widget.CameraAnimatorView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.io.File;

public class YoumeraDeviceFragment extends BaseDeviceFragment implements View.OnClickListener {

    private View         rootView;
    private ViewStub     vsWhiteoutDevice;
    private ViewStub     vsHasDevice;
    /**
     * Null until the matching ViewStub is inflated; a ViewStub can be inflated only once, so these
     * fields decide between inflating and just showing the panel.
     */
    private View         inflateWhiteoutDevice;
    private View         inflateHasDevice;
    private CameraAnimatorView cav;
    private View               ivMainLogo;
    private View               tvMainTitle;

    private DeviceListAdapter listAdapter;
    private RecyclerView      rvDeviceFragmentYoumera;
    private LinearLayout      llDeviceFragmentYoumeraTab;

    private LinearLayoutManager layoutManager;

    /**
     * Index of the highlighted bar: set from the first visible card when scrolling goes idle,
     * reset to 0 after a delete, and clamped by initTabView.
     */
    private int      firstVisibleItemPosition;
    private View[] tabView;
    /**
     * Kept so the next refresh can remove it before adding its replacement.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private final static String TAG = "YoumeraDeviceFragment";

    /**
     * Inflates against the container without attaching, so the root's layout params apply;
     * deviceImageView is an inherited field set here.
     */
    @Override protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_device_youmera, container, false);
        deviceImageView = rootView.findViewById(R.id.iv_into_device_search);
        ivMainLogo = rootView.findViewById(R.id.iv_main_logo);
        tvMainTitle = rootView.findViewById(R.id.tv_main_title);
        vsWhiteoutDevice = rootView.findViewById(R.id.vs_whiteout_device);
        vsHasDevice = rootView.findViewById(R.id.vs_has_device);
        return rootView;
    }

    /**
     * Rebuilds one small indicator bar per device, but only when there are at least two.
     * firstVisibleItemPosition is pulled back to the last bar if the list has shrunk below it.
     */
    private void initTabView() {
        // Old bars are removed on every call, so with zero or one device the row ends up empty.
        llDeviceFragmentYoumeraTab.removeAllViews();
        if (1 < deviceList.size()) {
            tabView = new View[deviceList.size()];
            for (int i = 0; i < deviceList.size(); i++) {
                tabView[i] = new View(getActivity());
                tabView[i].setBackgroundColor(getRes().getColor(R.color.color_dcdcdc));
                // Each bar is 14 by 4 dp with a 2 dp right margin and stays grey until
                // highlighted.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getActivity(), 14), DisplayUtils.dip2px(getActivity(), 4));
                lp.rightMargin = DisplayUtils.dip2px(getActivity(), 2);
                tabView[i].setLayoutParams(lp);
                llDeviceFragmentYoumeraTab.addView(tabView[i]);
            }
            // For example, with bar 3 highlighted and the list shrunk to two devices, the index
            // becomes 1.
            if (firstVisibleItemPosition >= deviceList.size()) {
                firstVisibleItemPosition = deviceList.size() - 1;
            }
            tabView[firstVisibleItemPosition].setBackgroundColor(getRes().getColor(R.color.black_full));
        }
    }

    /**
     * Looks the hint up in rootView on each call, so createContentView must have run; this
     * fragment becomes its click listener, and a tap hides the hint.
     */
    public View getAdddevHintView() {
        View tv_adddev_hint = rootView.findViewById(R.id.tv_adddev_hint);
        tv_adddev_hint.setOnClickListener(this);
        return tv_adddev_hint;
    }

    /**
     * Both the header search icon and the empty-state button call addDevice; other ids are
     * ignored.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_into_device_search:
            case R.id.iv_whiteout_device_go_to_device_search:
                addDevice();
                break;
            case R.id.tv_adddev_hint:
                v.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override protected void refreshView() {
    }

    /**
     * The branch is chosen by the device manager's full list, but the cards come from
     * deviceService's filtered list, so the has-device panel can show with no cards when the
     * filter drops every device.
     */
    @Override protected void refreshDeviceData() {
        // 有设备的界面
        if (AppLib.getInstance().devMgr.getDevs().size() > 0) {
            // The list object is kept and refilled rather than replaced; it is the same object
            // passed to DeviceListAdapter's constructor.
            deviceList.clear();
            // 过滤后的设备列表
            deviceList.addAll(deviceService.getFilterPostDeviceList());
            ivMainLogo.setVisibility(View.GONE);
            deviceImageView.setVisibility(View.VISIBLE);
            tvMainTitle.setVisibility(View.VISIBLE);
            deviceImageView.setOnClickListener(this);
            // On the first refresh with devices, the stub is inflated and the RecyclerView gets
            // the adapter, a horizontal LinearLayoutManager and a PagerSnapHelper, so each fling
            // settles on one card; later refreshes only notify the adapter.
            if (inflateHasDevice == null) {
                inflateHasDevice = vsHasDevice.inflate();
                rvDeviceFragmentYoumera = inflateHasDevice.findViewById(R.id.rv_device_fragment_youmera);
                llDeviceFragmentYoumeraTab = inflateHasDevice.findViewById(R.id.ll_device_fragment_youmera_tab);
                if (listAdapter == null) {
                    listAdapter = new DeviceListAdapter(hostActivity);
                    rvDeviceFragmentYoumera.setAdapter(listAdapter);
                    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    rvDeviceFragmentYoumera.setLayoutManager(layoutManager);
                    rvDeviceFragmentYoumera.setHasFixedSize(true);
                    PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                    pagerSnapHelper.attachToRecyclerView(rvDeviceFragmentYoumera);
                }
            } else {
                listAdapter.notifyDataSetChanged();
            }
            // Runs after the refill so the number of bars matches the new list.
            initTabView();
            inflateHasDevice.setVisibility(View.VISIBLE);
            if (inflateWhiteoutDevice != null) {
                inflateWhiteoutDevice.setVisibility(View.GONE);
            }
            // Replaces the listener from the previous refresh, so idle-state work runs once.
            if (scrollListener != null) {
                rvDeviceFragmentYoumera.removeOnScrollListener(scrollListener);
            }
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // On idle, every bar turns grey and the bar at the first visible position
                    // turns black; the null and length checks cover a list too short to have bars.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (tabView != null && tabView.length > 0) {
                            for (View view : tabView) {
                                view.setBackgroundColor(getRes().getColor(R.color.color_dcdcdc));
                            }
                            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            tabView[firstVisibleItemPosition].setBackgroundColor(getRes().getColor(R.color.black_full));
                        }
                    }
                }
            };
            rvDeviceFragmentYoumera.addOnScrollListener(scrollListener);
        }
        // 没有设备的界面
        else {
            // Empty state: shows the logo, hides the search icon and title, inflates the stub once
            // to wire its button (kept in the inherited headerView), then hides the device panel
            // and the inherited contentView if present.
            ivMainLogo.setVisibility(View.VISIBLE);
            deviceImageView.setVisibility(View.GONE);
            tvMainTitle.setVisibility(View.GONE);
            if (inflateWhiteoutDevice == null) {
                inflateWhiteoutDevice = vsWhiteoutDevice.inflate();
                headerView = inflateWhiteoutDevice.findViewById(R.id.iv_whiteout_device_go_to_device_search);
                cav = inflateWhiteoutDevice.findViewById(R.id.cav);
                headerView.setOnClickListener(this);
                // Started only on first inflation; later empty-state refreshes just show the panel
                // again.
                cav.startAnimator();
            }
            inflateWhiteoutDevice.setVisibility(View.VISIBLE);
            if (inflateHasDevice != null) {
                inflateHasDevice.setVisibility(View.GONE);
            }
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void tabFragmentAppear(boolean appear) {
        super.tabFragmentAppear(appear);
    }

    /**
     * Adapter over the fragment's deviceList and click listener for every card; convert tags each
     * clickable view with its holder so onClick can reach the bound device.
     */
    private class DeviceListAdapter extends BaseRecyclerAdapter<Device> implements View.OnClickListener {
        /**
         * -1 means no position is recorded; a completed delete resets it to -1.
         */
        private int lastConnectFailurePosition = -1;// 上次连接失败的设备位置

        DeviceListAdapter(Context context) {
            super(context, R.layout.item_device_fragment_youmera, deviceList);
        }

        /**
         * Returns a DeviceViewHolder so convert and onClick can cast to it; it inflates the same
         * item layout passed to the super constructor.
         */
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DeviceViewHolder(mInflater.inflate(R.layout.item_device_fragment_youmera, parent, false));
        }

        /**
         * The tag is the holder set in convert; a view without one is logged and ignored.
         */
        @Override
        public void onClick(View v) {
            DeviceViewHolder holder = (DeviceViewHolder) v.getTag();
            if (holder == null) {
                VLog.v(TAG, "onClick get holder is null");
                return;
            }
            Device device = holder.device;
            // The more icon opens the card menu, the cover or preview connects and opens the
            // player, and the SD-card warning opens a dialog; other ids do nothing.
            switch (v.getId()) {
                case R.id.iv_youmera_device_list_item_more:
                    showDeviceMorePop(holder);
                    break;
                case R.id.video_cover_layout:
                case R.id.iv_device_list_preview:
                    DeviceConnectUtils.connAndIntoPlayer(device, getContext());
                    break;
                case R.id.tv_device_list_sdcard_error:
                    final SimpleDialog dialog = DialogUitls.createExceptionDialog(getActivity(), device);
                    dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                        @Override public void onConfirm(SimpleDialog dialog) {
                            super.onConfirm(dialog);
                            // The settings screen opens only from this callback after the
                            // connection attempt; the callback ignores its argument and returns
                            // null.
                            DeviceConnectUtils.connAndCallback(device, new VCallBack() {
                                @Override public Object callBack(Object object) {
                                    Intent i = new Intent(getContext(), DeviceSettingNewActivity.class);
                                    i.putExtra("devUuid", device.devUuid);
                                    i.putExtra("bssid", device.bssid);
                                    i.putExtra("key_device_storage", true);
                                    getActivity().startActivity(i);
                                    return null;
                                }
                            });
                        }
                    });
                    dialog.show();
                    break;
            }
        }

        /**
         * Tags and listeners are set again on every bind because holders are reused for other
         * positions; holder.device is what onClick and the menu act on.
         */
        @Override
        public void convert(final BaseRecyclerViewHolder holder, final int position, final Device device) {
            DeviceViewHolder tag = ((DeviceViewHolder) holder);
            tag.position = position;
            tag.device = device;
            View videoCoverLayout = holder.getView(R.id.video_cover_layout);
            ImageView ivDeviceListPreview = holder.getView(R.id.iv_device_list_preview);
            TextView tvDeviceName = holder.getView(R.id.tv_device_name);
            TextView tvDeviceConnectStatus = holder.getView(R.id.tv_device_connect_status);
            TextView tvDeviceListSdcardError = holder.getView(R.id.tv_device_list_sdcard_error);
            View ivYoumeraDeviceListItemMore = holder.getView(R.id.iv_youmera_device_list_item_more);
            ImageView gpuImageDeviceCover = holder.getView(R.id.gpu_image_device_cover);

            videoCoverLayout.setTag(holder);
            ivDeviceListPreview.setTag(holder);
            tvDeviceListSdcardError.setTag(holder);
            ivYoumeraDeviceListItemMore.setTag(holder);

            // 添加点击事件
            videoCoverLayout.setOnClickListener(this);
            ivDeviceListPreview.setOnClickListener(this);
            tvDeviceListSdcardError.setOnClickListener(this);
            ivYoumeraDeviceListItemMore.setOnClickListener(this);

            tvDeviceName.setText(device.getName());

            // 已连接相关控件状态处理
            if (device.isNativeConnected()) {
                // Connected cards show the status in green, reading AR navigation instead of
                // connected when isOnArState is set, with the connected preview icon.
                tvDeviceConnectStatus.setText(YoumeraDeviceFragment.this.getContext().getApplicationContext().getString(R.string.device_connected));
                if (device.isOnArState) {
                    tvDeviceConnectStatus.setText(R.string.ar_navigation);
                }
                tvDeviceConnectStatus.setVisibility(View.VISIBLE);
                tvDeviceConnectStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_1BC550));
                ivDeviceListPreview.setImageResource(R.drawable.selector_youmera_device_list_connected_device);
            }
            else {
                // Hidden here, but the line after this branch sets the SD warning again from
                // isConnected and the SD status, so that line decides its final visibility.
                tvDeviceListSdcardError.setVisibility(View.GONE);
                tvDeviceConnectStatus.setVisibility(View.GONE);
                ivDeviceListPreview.setImageResource(R.drawable.selector_youmera_device_list_connect_device);
            }

            // SD卡异常提示
            tvDeviceListSdcardError.setVisibility(device.isConnected && !device.isSdcardStatsOK() ? View.VISIBLE : View.GONE);

            // 获取设备封面
            try {
                // Decodes the saved cover file if it exists, otherwise the bundled drawable;
                // decodeResource returns null for non-bitmap resources, hence the last check. If
                // both give null or anything is thrown, the error is logged and the reused
                // ImageView keeps its previous image.
                File coverFile = new File(AppLib.getInstance().phoneMgr.storeMgr.getDeviceCoverSaveUrl(device));
                Bitmap bitmap = null;
                if (coverFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(coverFile.getPath());
                }
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getRes(), R.drawable.bg_shape_device_item_cover_bg);
                }
                if (bitmap != null) {
                    gpuImageDeviceCover.setImageBitmap(bitmap);
                }
            } catch (Throwable e) {
                VLog.e(TAG, e);
            }
        }

        /**
         * Does nothing for a holder not yet bound to a device. HELP opens the help screen through
         * CommonIntents; DELETE goes through the inherited deleteDevice, and cancelling does
         * nothing. Other actions are ignored, and the lambda returns null.
         */
        private void showDeviceMorePop(DeviceViewHolder holder) {
            View v = holder.getView(R.id.iv_youmera_device_list_item_more);
            Device device = holder.device;
            if (device == null) {
                return;
            }
            XPopupCommonUtils.showDeviceMoreMenu(activity, v, false, action -> {
                switch (action) {
                    case HELP:
                        CommonIntents.intentWifiHelp(activity);
                        break;
                    case DELETE:
                        deleteDevice(new OnDeleteDeviceListener() {
                            @Override public void onDelete() {
                                if (listAdapter.lastConnectFailurePosition != -1) {
                                    listAdapter.lastConnectFailurePosition = -1;
                                }
                                // refreshDeviceData clears and refills the list anyway while the
                                // manager still reports devices; when none remain it switches to
                                // the empty state instead.
                                deviceList.remove(device);
                                // Resetting to 0 makes the first bar the highlighted one when
                                // initTabView rebuilds the bars.
                                firstVisibleItemPosition = 0;
                                refreshDeviceData();
                            }

                            @Override public void onCancel() {
                            }
                        }, device);
                        break;
                }
                return null;
            });
        }

        /**
         * Holds the position and device set in convert.
         */
        private class DeviceViewHolder extends BaseRecyclerViewHolder {
            int    position;
            Device device;// 设备

            DeviceViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
