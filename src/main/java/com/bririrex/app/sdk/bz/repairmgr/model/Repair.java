/*
 * Holds one device's warranty and repair state as received, including its nested Quality repair
 * order. Small helpers derive a readable SN, a span from the warranty time fields, the
 * offline-device flag and whether a repair is under way. All fields are public and hold no logic
 * of their own.
 */
package com.bririrex.app.sdk.bz.repairmgr.model;

import android.text.TextUtils;

import com.bririrex.app.sdk.utils.AESCrypt;

import java.io.Serializable;

public class Repair implements Serializable {
    private static final long serialVersionUID = -4685674240669839661L;
    public String uuid; //设备的uuid
    public String name;
    public String model;
    public int checkStatus; //0 待上传 1 待审核 4 审核通过 5 审核拒绝
    public int source; //是否线上sn 1是线下
    public String sn;
    public long warrantyTime;//购买时间
    public boolean isBuyWarranty; //是否购买保修 0 未购买 1已购买
    public int status;//维修状态 未申请：0 维修中：	1 已完成：	2 已取消：	3
    public int warrantyStatus; //保修信息， 1 保内， 2 保外， 0 获取ing
    public long matchTime;//开始计时
    public long warrantyRemainTime; //距保修结束时间
    public int popReminderStatus;   //购买弹窗, 小于30天，等于90天, 提示管家商城购买保修, 0 首次弹窗  1 不提示保修 2 再次弹窗
    public Quality quality;
    public boolean applyStatus; //申请维修中是否显示保修按钮

    public String getSn() {
        return sn;
    }

    /**
     * A null or empty sn gives "". A value longer than 20 characters is taken as AES ciphertext
     * and passed through AESCrypt.decrypt. Anything of 20 characters or fewer, such as a
     * 16-character serial, is returned unchanged.
     */
    public String getDecryptSn(){
        if (TextUtils.isEmpty(sn)){
            return "";
        }
        if (sn.length() > 20){
            return AESCrypt.decrypt(sn);
        }
        return sn;
    }

    /**
     * This is plain subtraction in whatever unit the three fields share. For example, warrantyTime
     * 100, warrantyRemainTime 30 and matchTime 20 give 50. No conversion to days is done here.
     */
    public long getMatchDay(){
        return warrantyTime - warrantyRemainTime - matchTime;
    }

    public boolean isBelowTheLineDevice(){
        return source == 1;
    }

    /**
     * A repair counts as in progress only when a Quality exists and its code is non-empty. A
     * Quality with a null or empty code returns false.
     */
    public boolean isRepairing(){
        return quality != null && !TextUtils.isEmpty(quality.code);
    }

    @Override
    public String toString() {
        return "Repair{" +
                "uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", model='" + model + '\'' +
                ", quality=" + quality +
                ", checkStatus=" + checkStatus +
                ", source=" + source +
                ", sn='" + sn + '\'' +
                ", warrantyTime=" + warrantyTime +
                ", isBuyWarranty=" + isBuyWarranty +
                ", status=" + status +
                ", warrantyStatus=" + warrantyStatus +
                ", matchTime=" + matchTime +
                ", warrantyRemainTime=" + warrantyRemainTime +
                ", applyStatus=" + applyStatus +
                ", popReminderStatus=" + popReminderStatus +
                '}';
    }
}
