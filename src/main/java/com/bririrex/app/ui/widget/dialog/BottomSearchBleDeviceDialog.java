/*
 * Shows BLE scan results as a grid in a bottom dialog and starts a connection when one is tapped.
 * The caller keeps scanResultList, appends to it, then calls notifyItemInserted or
 * notifyDataSetChanged so the grid catches up. The size captured at construction decides whether
 * the grid may later widen from one column to two. A tap requests the connect permission,
 * disconnects the current device, listens for the tapped device's base-info event to finish the
 * activity, starts the connect and shows a waiting dialog.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.github.symevik.BluetoothBleMgr;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.BleDevice;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.MiddleRowDecoration;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class BottomSearchBleDeviceDialog extends BottomDialog {
    private SearchBleDeviceAdapter listAdapter;
    private final List<BleDevice> scanResultList;
    private RecyclerView rvSearchBleDevice;
    /**
     * List size at construction; final, so later growth is always judged against this first count.
     */
    private final int resultSize;
    private AbsActionbarActivity activity;

    public BottomSearchBleDeviceDialog(AbsActionbarActivity activity, View view, boolean isCancelable, List<BleDevice> scanResultList) {
        super(activity, view, isCancelable);
        this.activity = activity;
        listAdapter = new SearchBleDeviceAdapter(activity, scanResultList);
        rvSearchBleDevice = view.findViewById(R.id.rv_search_ble_device);

        this.scanResultList = scanResultList;
        resultSize = scanResultList.size();

        // Exactly one result gets a single column; any other count, an empty list included, gets
        // two.
        int spanCount = resultSize == 1 ? 1 : 2;
        rvSearchBleDevice.setLayoutManager(new GridLayoutManager(activity, spanCount));
        // Spacing only matters once a second row exists, and the count check keeps a view that
        // already has a decoration from getting another.
        if (rvSearchBleDevice.getItemDecorationCount() == 0 && resultSize > 2) {
            rvSearchBleDevice.addItemDecoration(new MiddleRowDecoration(spanCount, DisplayUtils.dip2px(activity, 30)));
        }
        rvSearchBleDevice.setAdapter(listAdapter);

        // Caps the list at 478dp so a long result list stays inside the sheet; the delayed
        // transition animates the change that applyTo makes.
        ConstraintLayout cl = view.findViewById(R.id.cl_container);
        ConstraintSet set = new ConstraintSet();
        set.clone(cl);
        set.constrainMaxHeight(R.id.rv_search_ble_device, DisplayUtils.dip2px(activity, 478));
        TransitionManager.beginDelayedTransition(cl);
        set.applyTo(cl);
    }

    public void notifyDataSetChanged() {
        // Only the move from one entry to exactly two swaps in a two-column manager, and setting
        // the adapter again lays every row out anew; all other cases keep the layout and just
        // refresh the data.
        if (resultSize == 1 && scanResultList.size() == 2) {
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            rvSearchBleDevice.setLayoutManager(layoutManager);
            rvSearchBleDevice.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Synchronized so calls from different threads run one at a time; the new device is taken to
     * be the last entry. Example: at size 3 index 2 is announced, while at size 1 or 2 the full
     * refresh runs so the column switch can happen.
     */
    public synchronized void notifyItemInserted() {
        if (scanResultList.size() > 2) {
            listAdapter.notifyItemInserted(scanResultList.size() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    private class SearchBleDeviceAdapter extends BaseRecyclerAdapter<BleDevice> {

        public SearchBleDeviceAdapter(Context context, List<BleDevice> datas) {
            super(context, R.layout.item_search_ble_device, datas);
        }

        /**
         * Binds a name, a tap handler that connects, and an async logo lookup keyed on characters
         * 3 and 4 of the device name that loads into the row image when it returns; a name shorter
         * than five characters makes substring throw.
         */
        @Override
        public void convert(BaseRecyclerViewHolder vh, int position, BleDevice device) {
            ImageView imgView = (ImageView) vh.getView(R.id.iv_search_ble_device);
            TextView tvDeviceName = (TextView) vh.getView(R.id.tv_device_ble_name);

            tvDeviceName.setText(device.getName());
            vh.itemView.setOnClickListener(v -> {
                PermissionUtils.requestConnectDevicePermissionDelay(mContext, () -> {
                    new VRunnable("bleStartConnect") {
                        @Override
                        public void vrun() {
                            // Disconnects whatever device the manager reports as current before
                            // the new connect begins.
                            AppLib.getInstance().devMgr.deviceDisconnected(AppLib.getInstance().devMgr.getCurConnectDev());
                            // The activity finishes only when the event carries the tapped
                            // device's MAC; events for other devices are ignored.
                            LiveEventBusUtils.observe(BottomSearchBleDeviceDialog.this.activity, "bluetooth_get_base_info_success", o -> {
                                Device entity = (Device) o;
                                if (device.getMac().equals(entity.bleMac)) {
                                    BottomSearchBleDeviceDialog.this.activity.finish();
                                }
                            });
                            // The connect request carries just the scanned MAC and name, and the
                            // whole scan list is handed to the device manager first.
                            Device devItem = new Device();
                            devItem.bleMac = device.getMac();
                            devItem.bleName = device.getName();
                            AppLib.getInstance().devMgr.setBleList(BottomSearchBleDeviceDialog.this.scanResultList);
                            BluetoothBleMgr.getInstance().startConnect(devItem, true, true);
                        }
                    }.start();

                    // The waiting dialog opens right after the connect task starts and is shown
                    // with 60 as its timeout argument; its showTimeOut callback toasts a hint to
                    // check the device's power.
                    final VDialog dialog = WaitingDialog.createGeneralDialog(mContext, mContext.getString(R.string.comm_waiting));
                    dialog.setDialogListener(new VDialog.AbsVDialogListener() {
                        @Override
                        public void showTimeOut() {
                            VToast.makeLong(mContext.getString(R.string.please_check_if_the_device_is_powered_on));
                        }
                    });
                    dialog.show(60);
                    return null;
                });
            });
            //获取设备机型
            AsyncUtils.execute(() -> AppLib.getInstance().productService.getProductBigLogoUrlByBlueToothCode(device.getName().substring(3, 5)), result -> GlideUtils.loadDeviceImage(mContext, result, imgView));
        }
    }
}
