/*
 * Static helpers for ware group codes: the fixed list of known group codes, group extraction from
 * a ware code, and the device setting that enables a group.
 */
package com.bririrex.app.sdk.bz.ware;

import android.text.TextUtils;

import com.bririrex.app.sdk.bz.devmgr.model.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WareUtils {
    /**
     * 生成已知的皮肤、挂件的虚拟大类代码集合
     * @return 集合
     */
    public static List<String> genAllCodeList(){
        // Three device-bound codes plus the common ones, four in all; checkAndUpdate uses this
        // size as its page size.
        List<String> groupCodeList = new ArrayList<>(Arrays.asList("bootTone", "srSkin", "watermark"));
        groupCodeList.addAll(genCommonCodeList());
        return  groupCodeList;
    }

    /**
     * 生成已知的公共（跟设备无关）的皮肤、挂件的虚拟大类代码集合
     * @return 集合
     */
    public static List<String> genCommonCodeList(){
        return Collections.singletonList("avatarPendant");
    }

    public static String getGroupCode(String wareCode){
        if(!TextUtils.isEmpty(wareCode)){
            // Strips the last five characters, so "srSkin00001" gives "srSkin"; null or empty
            // input gives "".
            return wareCode.substring(0, wareCode.length() - 5);
        }
        return "";
    }

    public static boolean getDeviceSkillEnable(Device device, String code){
        boolean result = false;
        // A null code throws NullPointerException in the switch; codes other than the two below
        // return false.
        switch (code){
            case "watermark":
                result = device.params.videoOsd == 1;
                break;
            case "bootTone":
                result = device.params.bootSound == 1;
                break;
            default:
                break;
        }
        return result;
    }
}
