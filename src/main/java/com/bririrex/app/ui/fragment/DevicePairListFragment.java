/*
 * Lists the smart-pairing options a device supports and routes a tap to the matching bind, unbind
 * or help screen. buildDevicePairsData turns the device's carBindType bit field, or failing that
 * its iovBind value, into DevicePair rows. DevicePairAdapter renders those rows with their bound
 * status and a shared Wi-Fi P2P toggle. The click handler in onCreateView switches on each row's
 * PairType: bind-type rows swap in a settings fragment through DeviceSettingNewActivity, and the
 * others open WebActivity. setParameters must supply the Device before the view is created.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class DevicePairListFragment extends AbsFragment {
    public static final String TAG = "DevicePairListFragment";

    /**
     * Read by the row builder, the row binder and the click handler; only setParameters sets it.
     */
    private Device                mDevice;

    /**
     * Builds the rows once per view creation. With carBindType = 19 (binary 10011) the loop sees
     * bits 1,1,0,0,1 and adds BanMa, AMap and HiCar rows; bits 2 and 3 add nothing. A negative
     * value other than -1 gives remainders of only 0 or -1, so no row is added. When carBindType
     * is -1 and iovBind is not, both BanMa and AMap rows are added; when both are -1 the list is
     * empty.
     */
    private List<DevicePair> buildDevicePairsData() {
        final String[] stringArray = getRes().getStringArray(R.array.device_pair_names);
        List<DevicePair> devicePairs = new ArrayList<>();
        DeviceParamInfo params = mDevice.params;

        if (params.carBindType != -1){
            int carBindType = params.carBindType;
            // 逐位检查绑定类型，从最低位开始
            for (int index = 0; index < 5; index++) {
                // Subtracting the low bit before halving keeps the division exact while moving the
                // next bit into place.
                int bit = carBindType % 2;
                carBindType = (carBindType - bit) / 2;
                if (bit == 1) {
                    switch (index){
                        case 0:
                            // The first two rows take their labels from device_pair_names by bit
                            // index, so that array needs at least two entries; the HiCar row uses
                            // its own string and is never shown as bound.
                            devicePairs.add(new DevicePair(R.drawable.ic_device_pair_banma, stringArray[index], mDevice.params.pairInfo.isBanMaBind(),
                                    PairType.BANMA_CAR_PAIR));
                            break;
                        case 1:
                            devicePairs.add(new DevicePair(R.drawable.ic_device_pair_amap, stringArray[index], mDevice.params.pairInfo.isAMapBind(),
                                    PairType.AMAP_BOX_PAIR));
                            break;
                        case 4:
                            devicePairs.add(new DevicePair(R.drawable.ic_device_pair_hicar, getRes().getString(R.string.hicar_machine), false,
                                    PairType.HUAWEI_HICAR));
                            break;
                        default:
                            break;
                    }
                }
            }
        }else if (params.iovBind != -1) {
            devicePairs.add(new DevicePair(R.drawable.ic_device_pair_banma, stringArray[0], params.pairInfo.isBanMaBind(), PairType.BANMA_CAR_PAIR));
            devicePairs.add(new DevicePair(R.drawable.ic_device_pair_amap, stringArray[1], mDevice.params.pairInfo.isAMapBind(), PairType.AMAP_BOX_PAIR));
        }

        return devicePairs;
    }

    /**
     * Row type values, each a distinct single bit and unrelated to the carBindType bit that
     * selects the row: BanMa is bit 0 there but 0x02 here.
     */
    @interface PairType{
        int BANMA_CAR_PAIR = 0x02;
        int AMAP_BOX_PAIR = 0x04;
        int AMAP_GAODE_AR = 0x08;
        int AMAP_GAODE_CAR_AR = 0x10;
        int HUAWEI_HICAR = 0x20;
    }
    @Override
    public String getTitle(){
        return getStrings(R.string.intelligent_device_pair);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View contentView = inflater.inflate(R.layout.fragment_device_pair_list, container, false);
        // Built once and captured by the click listener, so a tap position indexes the same rows
        // the adapter shows.
        List<DevicePair> devicePairs = buildDevicePairsData();

        RecyclerView rvDevicePair = contentView.findViewById(R.id.rv_device_pair);
        rvDevicePair.setHasFixedSize(true);
        rvDevicePair.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        BaseRecyclerAdapter deviceSettingAdapter = new DevicePairAdapter(getContext(), devicePairs);
        rvDevicePair.setAdapter(deviceSettingAdapter);

        deviceSettingAdapter.setOnItemClickListener((view, position) -> {
            if(mDevice == null){
                return ;
            }
            AbsFragment targetFragment = null;
            // AMap and BanMa rows open the unpair screen when the device reports them bound and
            // the bind screen otherwise; the web cases return early because they start an activity
            // instead.
            switch (devicePairs.get(position).pairType){
                case PairType.AMAP_BOX_PAIR:
                    if (mDevice.params.pairInfo.isAMapBind()){
                        targetFragment = new RelievePairingFragment();
                    }else {
                        targetFragment = new SettingDeviceBindAMapFragment();
                    }
                    break;
                case PairType.BANMA_CAR_PAIR:
                    if (mDevice.params.pairInfo.isBanMaBind()){
                        targetFragment = new RelievePairingFragment();
                    }else {
                        targetFragment = new SettingDeviceBindIOVFragment();
                    }
                    break;
                case PairType.AMAP_GAODE_AR: {
                    String gaodeArUrl = getStrings(R.string.app_gaode_ar_connect_url);
                    // The extras use the same keys as routeToWebActivity, with the phone connect
                    // page and title.
                    Intent webIntent = new Intent(activity, WebActivity.class);
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    webIntent.putExtra("web_url", gaodeArUrl);
                    webIntent.putExtra("title", getString(R.string.map_gaode_phone));
                    webIntent.putExtra("islocal", true);
                    startActivity(webIntent);
                    return ;
                }
                case PairType.AMAP_GAODE_CAR_AR: {
                    String gaodeArUrl = getStrings(R.string.app_gaode_ar_disconnect_url);
                    Intent webIntent = new Intent(activity, WebActivity.class);
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    webIntent.putExtra("web_url", gaodeArUrl);
                    webIntent.putExtra("title", getString(R.string.map_gaode_car));
                    webIntent.putExtra("islocal", true);
                    startActivity(webIntent);
                    return ;
                }
                case PairType.HUAWEI_HICAR:
                    routeToWebActivity(getContext(), getStrings(R.string.app_hicar_help_url),
                            getString(R.string.hicar_machine), true);
                    return;
                default:
                    break;
            }
            // The chosen fragment is shown only inside DeviceSettingNewActivity; under any other
            // host the tap has no effect.
            if (targetFragment != null && activity instanceof DeviceSettingNewActivity){
                targetFragment.setParameters(mDevice);
                ((DeviceSettingNewActivity)activity).switchFragmentInFragment(targetFragment);
            }
        });

        return contentView;
    }

    @Override
    public void setParameters(Object params){
        // Casts without a check, so a non-Device argument throws ClassCastException; it must run
        // before onCreateView because the row builder reads mDevice.params.
        mDevice = (Device) params;
    }

    public void updateTitle(){
        actionBar.setTitle(R.string.intelligent_device_pair);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi(){
        return false;
    }

    private class DevicePairAdapter extends BaseRecyclerAdapter<DevicePair> {

        DevicePairAdapter(Context context, List<DevicePair> data) {
            super(context, R.layout.device_pair_list_item, data);
        }

        @Override
        public void convert(BaseRecyclerViewHolder holder, int position, DevicePair item) {
            holder.setImageResource(R.id.iv_device_image, item.iconRes);
            holder.setText(R.id.tv_device_name, item.label);
            // GAODE_AR rows say connected and all others say bound, and the label is hidden unless
            // the row is bound.
            holder.setText(R.id.tv_device_pair_status, mContext.getString(item.pairType == PairType.AMAP_GAODE_AR ? R.string.device_connected : R.string.device_bind_pair));
            holder.setVisibility(R.id.tv_device_pair_status, item.bound ? View.VISIBLE: View.GONE);
            // The matching-mode block appears only on the two Gaode AR row types.
            holder.setVisibility(R.id.cl_intelligent_matching_mode, item.pairType == PairType.AMAP_GAODE_AR || item.pairType == PairType.AMAP_GAODE_CAR_AR ? View.VISIBLE : View.GONE);
            holder.setText(R.id.tv_wifi_p2pswitch, mContext.getString(mDevice.params.isWifiP2PSwitch ? R.string.map_gaode_toggle_on : R.string.map_gaode_toggle_off));
            // A background of 0 removes it while the switch is on; the off state gets its own
            // background and white text.
            holder.setBackgroundResource(R.id.tv_wifi_p2pswitch, mDevice.params.isWifiP2PSwitch ? 0 : R.drawable.bg_gaode_toggle_off);
            ((TextView) holder.getView(R.id.tv_wifi_p2pswitch)).setTextColor(mContext.getResources().getColor(mDevice.params.isWifiP2PSwitch ? R.color.color_1BC550 : R.color.color_ffffff));
            holder.getView(R.id.tv_wifi_p2pswitch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle only turns the switch on, and a tap while it is on does nothing.
                    // The request sets wifi_p2pswitch to on and returns the device's fault number.
                    if (!mDevice.params.isWifiP2PSwitch) {
                        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                            @Override
                            protected Integer doInBackground(Object[] objects) {
                                GeneralParam generalParam = new GeneralParam.Builder()
                                        .param("wifi_p2pswitch", "on")
                                        .build();
                                return AppLib.getInstance().devMgr.generalSaveParams(mDevice, generalParam).faultNo;
                            }

                            @Override
                            protected void onPostExecute(Integer faultNo) {
                                super.onPostExecute(faultNo);
                                // On success the local flag changes and every row redraws, which
                                // updates the toggle text, color and background.
                                if (faultNo != null && faultNo == 0) {
                                    mDevice.params.isWifiP2PSwitch = true;
                                    DevicePairAdapter.this.notifyDataSetChanged();
                                }
                            }
                        });
                   }
                }
            });
        }
    }

    /**
     * Plain row data; bound is fixed at build time, so it changes only when the view is recreated.
     */
    private static class DevicePair{
        int iconRes;
        String label;
        boolean bound;
        int pairType;

        DevicePair(int iconRes, String label, boolean bound, int pairType){
            this.iconRes = iconRes;
            this.label = label;
            this.bound = bound;
            this.pairType = pairType;
        }
    }

    /**
     * Does nothing without a context. If a WebActivity is already in the task, CLEAR_TOP closes
     * the activities above it instead of stacking another one.
     */
    private void routeToWebActivity(Context context, String url, String title, boolean isLocal){
        if(context == null){
            return ;
        }
        Intent webIntent = new Intent(context, WebActivity.class);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        webIntent.putExtra("web_url", url);
        webIntent.putExtra("title", title);
        webIntent.putExtra("islocal", isLocal);
        context.startActivity(webIntent);
    }
}
