/*
 * Lists BLE devices found during a scan and lets the user pick one to connect. The caller
 * registers OnBleSearchDlgClickListener before show. show asks the listener to refresh, and the
 * caller then calls refresh() to spin the icon, adds each found device with setData, and calls
 * refreshComplete when the scan ends. Tapping a row asks the listener to connect and records
 * connectPosition. The adapter marks that row with a spinning icon until connectFinished clears
 * it.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.devmgr.model.BleDevice;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;

/**
 * 扫描BLE设备
 */
public class BleSearchDlg extends VDialog implements View.OnClickListener {

    private ListView bleListView;
    /**
     * The same list instance is handed to the adapter, so devices added there are what
     * refreshComplete sees when it checks for an empty result.
     */
    private ArrayList<BleDevice> bleList = new ArrayList<>();
    private BleListAdapter bleAdapter;
    private ImageView titileIv;
    private ImageView refreshIv;
    private TextView cancelTv;
    private Context context;
    private OnBleSearchDlgClickListener onBleSearchDlgClickListener;
    private LinearLayout cancelLayout;
    private View emptyView;
    /**
     * -1 means no row is connecting; a row tap sets it and connectFinished resets it.
     */
    private int connectPosition = -1;
    private int dlgWidth;
    private Animation animation;

    public BleSearchDlg(Context context) {
        super(context, "general_no_button_dlg");

        this.context = context;
        View contentView = View.inflate(context, R.layout.layout_ble_search, null);

        emptyView = contentView.findViewById(R.id.ll_empty);
        bleListView = (ListView) contentView.findViewById(R.id.ble_list);
        refreshIv = (ImageView) contentView.findViewById(R.id.iv_ble_search);
        cancelLayout = (LinearLayout) contentView.findViewById(R.id.ll_cancel);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Worked example: 1080 px wide in portrait gives 864. On a 2340x1080 landscape screen,
        // heightPixels is used instead, again giving 864.
        dlgWidth = (int) (dm.widthPixels * 0.8);

        // 横屏
        if (dm.widthPixels > dm.heightPixels) {
            // 使弹框是竖屏方向
            dlgWidth = (int) (dm.heightPixels * 0.8);
        }

        setContentView(contentView, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // One Animation instance drives the scanning icon; it is started by refresh() and cleared
        // by refreshComplete().
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_ble_refresh);

        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        initData();
        initListener();
    }

    private void initData() {
        bleAdapter = new BleListAdapter(context, bleList);
        bleListView.setAdapter(bleAdapter);
    }

    private void initListener() {
        cancelLayout.setOnClickListener(this);
        refreshIv.setOnClickListener(this);

        bleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BleDevice bleDevice = (BleDevice) parent.getAdapter().getItem(position);
                VLog.v("VDialog", "bleDevice:" + bleDevice.toString());

                // The listener is called without a null check, so it has to be registered before
                // rows can be tapped.
                onBleSearchDlgClickListener.connect(bleDevice);
                // The spinner on this row appears only when the adapter redraws, for example after
                // startConnectDevice().
                connectPosition = position;
            }
        });
    }

    public void connectFinished() {
        connectPosition = -1;
        // Redrawing makes getView clear the spinner from the row that was connecting.
        bleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_cancel:
                dismiss();
                break;
            case R.id.iv_ble_search:
                // Taps are ignored while the scan animation has started; refreshComplete clears
                // it, so the next tap can request a scan again.
                if ((refreshIv.getAnimation() == null || !refreshIv.getAnimation().hasStarted())) {
                    onBleSearchDlgClickListener.refresh();
                }
                break;
        }
    }

    public void refresh() {
        refreshIv.setImageResource(R.drawable.ic_ble_scaning);
        refreshIv.startAnimation(animation);
        bleListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void refreshComplete() {
        refreshIv.clearAnimation();
        refreshIv.setImageResource(R.drawable.ic_ble_search);

        // The empty view is shown only when the scan ended with no devices; otherwise the list
        // stays visible.
        if (bleList.size() == 0) {
            bleListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void setData(BleDevice data) {
        // The adapter drops a device whose MAC is already listed.
        bleAdapter.addDevice(data);
    }

    public void setleSearchDlgClickListener(OnBleSearchDlgClickListener listener) {
        this.onBleSearchDlgClickListener = listener;
    }

    @Override
    public void show() {
        super.show();

        // A scan starts automatically only if the listener was set before show.
        if (null != onBleSearchDlgClickListener) {
            onBleSearchDlgClickListener.refresh();
        }
    }

    public void startConnectDevice() {
        // Redraws rows so the row at connectPosition starts its spinner.
        bleAdapter.notifyDataSetChanged();
    }

    public interface OnBleSearchDlgClickListener {
        void refresh();

        void connect(BleDevice bleDevice);
    }

    public class BleListAdapter extends BaseAdapter {
        private Context context;
        /**
         * Raw list shared with bleList; items are cast to BleDevice when read.
         */
        ArrayList devices;
        Animation connectAnimation;

        public BleListAdapter(Context context, ArrayList<BleDevice> devices) {
            this.context = context;
            this.devices = devices;
            // A single animation instance is shared by whichever row is marked as connecting.
            connectAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_ble_refresh);
        }

        public void addDevice(BleDevice data) {
            // Linear MAC comparison. If a device arrives with a MAC already in the list, it is not
            // added, so the first entry seen is kept unchanged.
            if (devices != null && devices.size() > 0) {
                for (int i = 0; i < devices.size(); i++) {
                    if (((BleDevice) devices.get(i)).getMac().equals(data.getMac())) {
                        return;
                    }
                }
            }
            devices.add(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the tag-held ViewHolder, so the views are looked up once
            // per inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.layout_item_ble, null);
                holder = new ViewHolder();
                holder.bleName = (TextView) convertView.findViewById(R.id.tv_ble_name);
                holder.connectIv = (ImageView) convertView.findViewById(R.id.iv_ble_connect);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BleDevice device = (BleDevice) devices.get(position);
            holder.bleName.setText(device.getName());
            // The else branch matters because recycled rows could otherwise keep spinning after
            // moving to another position.
            if (isConnecting(position)) {
                holder.connectIv.setVisibility(View.VISIBLE);
                holder.connectIv.startAnimation(connectAnimation);
            } else {
                holder.connectIv.clearAnimation();
                holder.connectIv.setVisibility(View.GONE);
            }

            return convertView;
        }

        public boolean isConnecting(int position) {
            // Example: with connectPosition 2 only row 2 returns true; with -1 no row does.
            if (connectPosition != -1 && connectPosition == position) {
                return true;
            }
            return false;
        }

        public class ViewHolder {
            private TextView bleName;
            private ImageView connectIv;
        }
    }
}
