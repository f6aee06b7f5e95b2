/*
 * Builds a fixed list of device function entries and publishes it through the deviceFunctionBeans
 * LiveData. Each entry carries a title, a subtitle, an icon, a boolean flag and a click action.
 * The first three entries show a long toast with their title, and the rest do nothing. Every entry
 * uses the same drawable.
 */
package com.bririrex.app.ui.device.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.ui.bean.DeviceFunctionBean;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.viewmodel.BaseViewModel;
import com.bririrex.vcameraclient.R;

import java.util.LinkedList;
import java.util.List;

public class FunctionListViewModel extends BaseViewModel {
    public MutableLiveData<List<DeviceFunctionBean>> deviceFunctionBeans = new MutableLiveData<>();

    /**
     * A new list is built on each call, so observers always receive a fresh instance. postValue
     * lets this run off the main thread; observers receive the value later on the main thread.
     */
    public void queryData() {
        List<DeviceFunctionBean> Items = new LinkedList<>();

        Items.add(new DeviceFunctionBean("智能互联", "互联共享",  R.drawable.device_quick_setting_loud_speaker,false, () -> VToast.makeLong("智能互联") ));
        Items.add(new DeviceFunctionBean("查找车辆", "导航到车", R.drawable.device_quick_setting_loud_speaker,false, () -> VToast.makeLong("查找车辆") ));
        Items.add(new DeviceFunctionBean("电子围栏", "借车不用愁", R.drawable.device_quick_setting_loud_speaker,false, () -> VToast.makeLong("电子围栏") ));
        Items.add(new DeviceFunctionBean("紧急联系人", "安全保障",R.drawable.device_quick_setting_loud_speaker,true, () -> {}));
        Items.add(new DeviceFunctionBean("百度网盘", "同步上传", R.drawable.device_quick_setting_loud_speaker,true, () -> {}));
        // Repeated entries are kept as separate items, so the list holds 13 entries in total.
        Items.add(new DeviceFunctionBean("智能互联", "互联共享", R.drawable.device_quick_setting_loud_speaker,false, () -> {}));
        Items.add(new DeviceFunctionBean("智能互联", "互联共享", R.drawable.device_quick_setting_loud_speaker,false, () -> {}));
        Items.add(new DeviceFunctionBean("智能互联", "互联共享", R.drawable.device_quick_setting_loud_speaker,false, () -> {}));
        Items.add(new DeviceFunctionBean("智能互联", "互联共享", R.drawable.device_quick_setting_loud_speaker,false, () -> {}));
        Items.add(new DeviceFunctionBean("智能互联", "互联共享", R.drawable.device_quick_setting_loud_speaker,false, () -> {}));
        Items.add(new DeviceFunctionBean("智能互联", "互联共享", R.drawable.device_quick_setting_loud_speaker,false, () -> {}));
        Items.add(new DeviceFunctionBean("百度网盘", "同步上传", R.drawable.device_quick_setting_loud_speaker,true, () -> {}));
        Items.add(new DeviceFunctionBean("智能互联", "互联共享", R.drawable.device_quick_setting_loud_speaker,false, () -> {}));

        deviceFunctionBeans.postValue(Items);
    }
}
