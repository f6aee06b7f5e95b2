/*
 * Lists two G-sensor sensitivity entries, driving and parking, each showing the device's current
 * level as a label from the device config or as a percentage. createGSensorList reads
 * mDevice.params, so setParameters must supply a Device before onCreateView. Clicking an entry
 * opens DeviceSettingParamFragment with parameter 22 or 23 inside DeviceSettingNewActivity.
 * onResume rebuilds the list so the shown values follow the device's current params.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.device.DeviceConfigFactory;
import com.bririrex.app.sdk.device.param.DeviceIntParam;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 重力感应列表页
 */
public class DeviceGSensorListFragment extends AbsFragment {

    public static final String TAG = "DeviceGSensorListFragment";

    private Device mDevice;

    private DeviceGSensorAdapter adapter;

    @Override
    public String getTitle() {
        return getStrings(R.string.device_setting_collision_sensitivity_adjust);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_g_sensor_list, container, false);

        RecyclerView rvGSensor = rootView.findViewById(R.id.recycler_view);
        // The row count stays at two, so the RecyclerView can skip re-measuring itself.
        rvGSensor.setHasFixedSize(true);
        rvGSensor.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        List<GSensorStatusBean> gSensorList = createGSensorList();

        adapter = new DeviceGSensorAdapter(getContext(), gSensorList);
        rvGSensor.setAdapter(adapter);
        adapter.setOnItemClickListener((holder, position) -> {
            if (null == mDevice) {
                return;
            }

            //1.碰撞灵敏度调节 2.停车监控灵敏度调节
            GSensorStatusBean bean = gSensorList.get(position);
            DeviceSettingParamFragment fragment = null;
            // Type 0 maps to parameter 22 and type 1 to 23; any other type leaves fragment null,
            // so nothing opens.
            switch (bean.type) {
                case 0:
                    fragment = new DeviceSettingParamFragment();
                    fragment.setParameters(mDevice, 22);
                    break;
                case 1:
                    fragment = new DeviceSettingParamFragment();
                    fragment.setParameters(mDevice, 23);
                    break;
                default:
                    break;
            }

            // The fragment gets the device again through the one-argument setParameters before
            // being switched in; with any other host activity nothing opens.
            if (null != fragment && activity instanceof DeviceSettingNewActivity) {
                fragment.setParameters(mDevice);
                ((DeviceSettingNewActivity) activity).switchFragmentInFragment(fragment);
            }
        });

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until onCreateView has run, so an earlier resume skips the refresh.
        if (null != adapter) {
            refreshView();
        }
    }

    /**
     * Updates the title through showTittle and gives the adapter a newly built list.
     */
    public void refreshView() {
        showTittle();
        adapter.setData(createGSensorList());
    }

    @Override
    public void setParameters(Object obj) {
        // A non-Device argument throws ClassCastException; null is stored as is.
        mDevice = (Device) obj;
    }

    /**
     * 创建的 G-Sensor 的列表集合
     */
    private List<GSensorStatusBean> createGSensorList() {
        List<GSensorStatusBean> gSensorList = new ArrayList<>();

        // Insertion order fixes the positions the click handler relies on.
        gSensorList.add(new GSensorStatusBean(0, R.drawable.icon_g_sensor_driving,
                getStrings(R.string.title_driving), getGSensorStr(mDevice.params.gSensor100Level)));

        gSensorList.add(new GSensorStatusBean(1, R.drawable.icon_g_sensor_parking,
                getStrings(R.string.title_parking), getGSensorStr(mDevice.params.gSensorParking100Level)));

        return gSensorList;
    }

    /**
     * Scans the config's level list and keeps the first entry whose original value equals gSensor,
     * using its description; with no match, a level of 50 shows as "50%".
     */
    private String getGSensorStr(int gSensor) {
        String str;
        List<DeviceIntParam> gsensorlist = DeviceConfigFactory.getConfig(mDevice).getNewGSensorLevelList(getContext(), false);
        int select = -1;
        for (int i = 0; i < gsensorlist.size(); i++) {
            if (select == -1 && gsensorlist.get(i).getOriginValue() == gSensor) {
                select = i;
            }
        }
        if (select >= 0) {
            str = gsensorlist.get(select).getDes();
        } else {
            str = gSensor + "%";
        }
        return str;
    }

    /**
     * Binds each bean's icon, title and value text to one row.
     */
    private class DeviceGSensorAdapter extends BaseRecyclerAdapter<GSensorStatusBean> {

        DeviceGSensorAdapter(Context context, List<GSensorStatusBean> gSensorList) {
            super(context, R.layout.item_device_g_sensor_list, gSensorList);
        }

        @Override
        public void convert(BaseRecyclerViewHolder holder, int position, GSensorStatusBean item) {
            holder.setImageResource(R.id.iv_g_sensor_icon, item.iconRes);
            holder.setText(R.id.tv_g_sensor_title, item.title);
            holder.setText(R.id.tv_g_sensor_value, item.value);
        }
    }

    /**
     * type selects which parameter the click opens; the other fields are display data.
     */
    private static class GSensorStatusBean {
        /**
         * 0-碰撞灵敏度调节 1-停车监控灵敏度调节
         */
        int type;

        int iconRes;

        String title;

        String value;

        public GSensorStatusBean(int type, int iconRes, String title, String value) {
            this.type = type;
            this.iconRes = iconRes;
            this.title = title;
            this.value = value;
        }
    }
}
