/*
 * Builds the fixed quick-setting entries and publishes them through quickSettingList. It follows
 * the same pattern as the function list: a new list on each call, published with postValue.
 */
package com.bririrex.app.ui.device.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.ui.bean.DeviceFunctionBean;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.viewmodel.BaseViewModel;
import com.bririrex.vcameraclient.R;

import java.util.LinkedList;
import java.util.List;

public class QuickSettingViewModel extends BaseViewModel {

    public MutableLiveData<List<DeviceFunctionBean>> quickSettingList =  new MutableLiveData<>();

    public QuickSettingViewModel() {}

    /**
     * The first three entries show a long toast, and the others have empty actions.
     */
    public void queryData() {
        List<DeviceFunctionBean> Items = new LinkedList<>();

        Items.add(new DeviceFunctionBean("开机提示音", "标准示例款", R.drawable.device_quick_setting_loud_speaker,false, () -> VToast.makeLong("智能互联") ));
        Items.add(new DeviceFunctionBean("界面显示", "数据风格1", R.drawable.device_quick_setting_loud_speaker,false, () -> VToast.makeLong("查找车辆") ));
        Items.add(new DeviceFunctionBean("屏保设置", "小π助手", R.drawable.device_quick_setting_loud_speaker,false, () -> VToast.makeLong("电子围栏") ));
        Items.add(new DeviceFunctionBean("水印设置", "个性化",R.drawable.device_quick_setting_loud_speaker,true, () -> {}));
        // This entry and the next use a constructor overload without a subtitle.
        Items.add(new DeviceFunctionBean("删除设置", R.drawable.device_quick_setting_loud_speaker,true, () -> {}));
        Items.add(new DeviceFunctionBean("更多设置",R.drawable.device_quick_setting_loud_speaker,false, () -> {}));

        quickSettingList.postValue(Items);
    }
}
