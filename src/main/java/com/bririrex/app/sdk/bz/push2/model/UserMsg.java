/*
 * Models one user push message, mapped by Jackson except for the members marked to be ignored, and
 * carried by Android Parcel and Java serialization. The detail field holds a JSON object string
 * that several getters parse anew on each call to read content, link, name, bssid and sensor_type.
 * Those values drive device lookup through AppLib's DeviceService, from a direct match to its
 * fisheye companion. setMsgDetail links an attached BaseMsgDetail in both directions. compareTo
 * orders messages newest first by time.
 */
package com.bririrex.app.sdk.bz.push2.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMsg implements Comparable<UserMsg>, Serializable, Parcelable {
    public static final int STATUS_UNREAD = 0;
    public static final int STATUS_READ = 1;
    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -3655226592984206038L;
    /**
     * Left out of Jackson mapping, but still carried through the Parcel and printed by toString.
     */
    @JsonIgnore
    public int id;
    private String title;
    private String content;
    /** 自有服务时，表示用户id */
    private String username;
    private int type;
    /**
     * Defaults to an empty JSON object, so on a message that never received a detail the getters
     * parse successfully and return empty or zero values.
     */
    private String detail = "{}";
    private String pcode;
    private String uuid;
    /** 消息时间（毫秒） */
    private long time;
    /** 消息Id */
    private long msgId;
    @JsonIgnore
    private long feedbackId;
    @JsonIgnore
    private int status = STATUS_UNREAD; // 消息读取状态：1已读，0未读
    // 设备名称，只针对devipc设备
    @JsonIgnore
    private String devicename;
    // 用来标记是否是关注用户发来的消息
    @JsonIgnore
    public boolean isAttention;
    /** 地址 */
    @JsonIgnore
    private String address;
    /** 图片名称 */
    @JsonIgnore
    private String picName;
    /**
     * Neither mapped by Jackson nor written to the Parcel, so a message rebuilt from a Parcel has
     * no detail until setMsgDetail is called again.
     */
    @JsonIgnore
    private BaseMsgDetail msgDetail;

    public UserMsg() {
    }

    public UserMsg(int type, long msgId) {
        this.type = type;
        this.msgId = msgId;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * optString gives "" when the key is absent; null comes back only when detail is not valid
     * JSON. Example: {"content":"hi"} gives "hi", while the default {} gives "".
     */
    public String getDetailContent() {
        String msg = null;
        try {
            JSONObject object = new JSONObject(detail);
            msg = object.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    public String getDevicename() {
        return devicename;
    }

    public long getFeedbackId() {
        return feedbackId;
    }

    /**
     * 获取消息指定的设备，优先按bssid关联设备，其次按bssid作为uuid查找，最后按消息的uuid查找
     */
    @JsonIgnore
    @Nullable
    public Device getMediaDevice() {
        DeviceService deviceService = AppLib.getInstance().devMgr;
        // Without a device service no lookup is possible, so the message maps to no device.
        if (deviceService == null) {
            return null;
        }
        String bssid = null;
        try {
            JSONObject object = new JSONObject(detail);
            bssid = object.optString("bssid");
        } catch (JSONException ignore) {
        }
        Device device = null;
        // A missing key gives "" and a parse failure leaves bssid null; both fail the isEmpty
        // checks, so lookup falls straight through to the message uuid.
        if (!TextUtils.isEmpty(bssid)) {
            device = deviceService.getDevByBSSID(bssid);
        }
        // The bssid value is also tried as a device uuid before falling back to the message's own
        // uuid.
        if (device == null && !TextUtils.isEmpty(bssid)) {
            device = deviceService.getDevByUuid(bssid);
        }
        if (device == null && !TextUtils.isEmpty(uuid)) {
            device = deviceService.getDevByUuid(uuid);
        }
        return device;
    }

    /**
     * 获取消息对应的多路设备的鱼眼设备buddy，防止消息所指定的bssid是主通道，但是需要播放鱼眼视频
     */
    @JsonIgnore
    @Nullable
    public Device getMediaFishEyeDevice() {
        Device mainDevice = getMediaDevice();
        // A main device that is already fisheye is returned as is. Otherwise networked children
        // are searched before associated devices, and the first fisheye found wins.
        if (mainDevice != null && !isFishEyeDevice(mainDevice)) {
            for (Device device : mainDevice.networkingChildDevice()) {
                if (isFishEyeDevice(device)) {
                    return device;
                }
            }
            for (Device device : mainDevice.getAssociationDevList()) {
                if (isFishEyeDevice(device)) {
                    return device;
                }
            }
            // No fisheye companion was found, so the result is null rather than the non-fisheye
            // main device.
            mainDevice = null;
        }
        return mainDevice;
    }

    /**
     * 是否是鱼眼设备
     */
    private static boolean isFishEyeDevice(@Nullable Device device) {
        if (device == null) {
            return false;
        }
        // sensorType 3 counts as fisheye here, the same value getMediaSensorType returns and
        // isFishEyeMedia tests.
        return device.isFishEye || device.sensorType == 3;
    }

    /**
     * 获取消息所指定的传感器
     */
    @JsonIgnore
    public int getMediaSensorType() {
        int sensorType = 0;
        try {
            JSONObject object = new JSONObject(detail);
            // optInt returns 0 when sensor_type is missing or not numeric, and 0 is treated as
            // unspecified.
            sensorType = object.optInt("sensor_type");
        } catch (JSONException ignore) {
        }
        if (sensorType != 0) {
            return sensorType;
        }
        // Example: detail {"sensor_type":2} returns 2 without any device lookup, while {} returns
        // 3 with a fisheye device and 0 with no device.
        return isFishEyeDevice(getMediaDevice()) ? 3 : 0;
    }

    public BaseMsgDetail getMsgDetail() {
        return msgDetail;
    }

    public long getMsgId() {
        return msgId;
    }

    /**
     * Same per-call parse as getDetailContent, reading the link key; isisStoryLink relies on this
     * result.
     */
    public String getMsgLink() {
        String link = null;
        try {
            JSONObject object = new JSONObject(detail);
            link = object.optString("link");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return link;
    }

    /**
     * Same per-call parse, reading the name key: "" when absent, null on invalid JSON.
     */
    public String getName() {
        String name = null;
        try {
            JSONObject object = new JSONObject(detail);
            name = object.optString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    public String getPcode() {
        return pcode;
    }

    public String getPicName() {
        return picName;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isAttention() {
        return isAttention;
    }

    /**
     * 媒体文件是否是鱼眼
     */
    @JsonIgnore
    public boolean isFishEyeMedia() {
        return getMediaSensorType() == 3;
    }

    public boolean isisStoryLink() {
        // Type 100000 equals TYPE_YUNYIN_PUSH and counts as a link message even without a link in
        // detail.
        if (type == 100000) {
            return true;
        }
        return !TextUtils.isEmpty(getMsgLink());
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setFeedbackId(long feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setMsgDetail(BaseMsgDetail msgDetail) {
        // A null detail is ignored, leaving any previously attached detail in place.
        if (msgDetail == null) {
            return;
        }

        // Only a non-empty device name overwrites devicename, so a name set earlier survives a
        // detail that has none.
        if (!TextUtils.isEmpty(msgDetail.deviceName)) {
            setDevicename(msgDetail.deviceName);
        }

        this.msgDetail = msgDetail;
        // The detail's type is replaced by this message's type; a later setType on this message
        // does not reach the detail.
        this.msgDetail.setType(this.type);
        this.msgDetail.setUserMsg(this);
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    /**
     * 设置状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "UserMsg{" + "id=" + id + ", title='" + title + '\'' + ", content='" + content + '\'' + ", username='" + username + '\'' + ", type=" + type + ", detail='" + detail + '\'' + ", pcode='" + pcode + '\'' + ", uuid='" + uuid + '\'' + ", time=" + time + ", msgId=" + msgId + ", status=" + status + ", devicename='" + devicename + '\'' + ", isAttention=" + isAttention + ", address='" + address + '\'' + ", picName='" + picName + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back
        // identically, so a new field needs the same position in both; msgDetail is not written.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.username);
        dest.writeInt(this.type);
        dest.writeString(this.detail);
        dest.writeString(this.pcode);
        dest.writeString(this.uuid);
        dest.writeLong(this.time);
        dest.writeLong(this.msgId);
        dest.writeLong(this.feedbackId);
        dest.writeInt(this.status);
        dest.writeString(this.devicename);
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        dest.writeByte(this.isAttention ? (byte) 1 : (byte) 0);
        dest.writeString(this.address);
        dest.writeString(this.picName);
    }

    protected UserMsg(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.username = in.readString();
        this.type = in.readInt();
        this.detail = in.readString();
        this.pcode = in.readString();
        this.uuid = in.readString();
        this.time = in.readLong();
        this.msgId = in.readLong();
        this.feedbackId = in.readLong();
        this.status = in.readInt();
        this.devicename = in.readString();
        this.isAttention = in.readByte() != 0;
        this.address = in.readString();
        this.picName = in.readString();
    }

    /**
     * Android needs this static CREATOR field to rebuild instances from a Parcel; it delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<UserMsg> CREATOR = new Parcelable.Creator<UserMsg>() {
        @Override
        public UserMsg createFromParcel(Parcel source) {
            return new UserMsg(source);
        }

        @Override
        public UserMsg[] newArray(int size) {
            return new UserMsg[size];
        }
    };

    @Override
    public int compareTo(UserMsg another) {
        // A null argument sorts after this message.
        if (another == null) {
            return -1;
        }
        // Larger time sorts first, so order is newest first, and equal times compare as 0.
        // Example: times 2000 and 1000 give -1, so the 2000 message comes first.
        if (this.time - another.time > 0) {
            return -1;
        } else if (this.time - another.time == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
