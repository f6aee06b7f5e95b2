/*
 * Tracks a device's state as seen by the app: device mode, MQTT presence, last GPS and
 * parking-photo positions, binding owner and P2P settings. Query methods combine mode with MQTT
 * presence into online, preview, parking and wake checks. Binding checks compare the bound login
 * name with the current user from AppLib. Position getters convert stored coordinates to Baidu
 * form unless the app is configured for Google Maps, and store the converted value back in the
 * field.
 */
package com.bririrex.app.sdk.bz.devnet.model;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 车机client状态维护
 */
public class DevnetStatus {
    /** 远程预览中 **/
    public static final int STATUS_NORMAL = 1;

    /** 停车监控中 **/
    public static final int STATUS_PARKING = 3;

    /** 待机模式 **/
    public static final int STATUS_STANDBY = 2;

    /** 离线状态 **/
    public static final int STATUS_OFFLINE = 4;

    /** 初始化或非法状态 **/
    public static final int STATUS_UNKNOWN = 0;

    public static final int MQTT_ONLINE = 1;

    public static final int MQTT_OFFLINE = 0;

    /**车机状态**/
    public int  status  = STATUS_UNKNOWN;
    /** 在线状态 0：离线，1：在线 */
    public int mqtt = MQTT_OFFLINE;
    //公用的最后位置
    public VLatLng lastLatlng;
    //停车监控最后照片的位置
    public VLatLng imageLatlng;
    //停车监控定位时的本地路径，本app在这个位置存有截图
    public String imagePath;
    //停车监控最新一张的时间
    public long   imageTime;
    public long  gpsUpdateTime;
    /**车机时间**/
    public long  currentTime;
    //绑定用户的登录名
    public String bindUsername;
    public String bindNickname;

    public String p2pUid;
    public String p2pSk;
    public String p2pBrand;
    public int p2pRegion;

    /** 是否支持短信唤醒 */
    public boolean isSuportSmsWaken = false;
    /** 是否支持mqtt唤醒 */
    public boolean isSuportMqttWaken = false;

    /**
     * Fixed at construction, and the no-argument constructor sets it to true. Binding checks rely
     * on bindUsername only when it is true.
     */
    public final boolean isFromServer;

    public DevnetStatus() {
        this(true);
    }

    public DevnetStatus(boolean isFromServer) {
        this.isFromServer = isFromServer;
    }

    public boolean isMoving() {
        return status == STATUS_NORMAL;
    }


    /** 手机是否能使用（短信或mqtt）唤醒车机 */
    public boolean isSuportWaken() {
        return isSuportSmsWaken || isSuportMqttWaken;
    }

    /** mqtt是否在线 */
    public boolean isOnline() {
        // Standby is excluded even with MQTT online; isSupportWakenByBox covers that combination.
        return mqtt == MQTT_ONLINE && (status == STATUS_NORMAL || status == STATUS_PARKING);
    }

    /** 是否正在远程预览 */
    public boolean isRemoteConnect() {
        return mqtt == MQTT_ONLINE && status == STATUS_NORMAL;
    }

    /** 是否正在远程停车监控 */
    public boolean isRemoteParkingMonitoring() {
        return mqtt == MQTT_ONLINE && status == STATUS_PARKING;
    }

    /** 该车机硬件是否支持tutk p2p */
    public boolean isSupportTutk() {
        if (p2pBrand == null) {
            return false;
        }
        return p2pBrand.equals("tutk");
    }

    /** 未绑定 */
    public boolean isBindedNone() {
        //后台返回数据时，才判定绑定状态
        if (isFromServer) {
            // Data not from the server never reports unbound.
            return StringUtils.isEmpty(bindUsername);
        }
        return false;
    }

    /** 已经绑定自己 */
    public boolean isBindedMyself() {
        if (StringUtils.isEmpty(bindUsername)) {
            return false;
        }
        // Relies on the logged-in user from the app singleton; with no user, nothing counts as
        // bound to self.
        User user = AppLib.getInstance().userMgr.getUser();
        if (user == null) {
            return false;
        }
        return bindUsername.equals(user.loginName);
    }

    /** 绑定其他人 */
    public boolean isBindedOther() {
        // Bound to someone else means data from the server, a non-empty bindUsername, and a name
        // that differs from the current user's login name.
        if (isBindedNone() || isBindedMyself()) {
            return false;
        }
        //后台返回数据时，才判定绑定状态
        return isFromServer;
    }

    /** 待机且mqtt在线时，是否可唤醒车机 */
    public boolean isSupportWakenByBox() {
        return status == STATUS_STANDBY && mqtt == MQTT_ONLINE;
    }

    public long getUpdateTime() {
        // gpsUpdateTime is scaled by 1000, so 5 becomes 5000. A zero result falls back to
        // currentTime.
        long updateTime = gpsUpdateTime * 1000;
        return updateTime == 0 ? currentTime : updateTime;
    }

    public VLatLng getParkLatlng() {
        // Prefers the parking photo position over the last GPS position, the reverse of
        // getTransLastLatlng. Null or invalid positions are skipped, and null is returned when
        // neither is usable.
        if (imageLatlng != null && imageLatlng.isValid()) {
            // The converted value replaces the field, so a later call finds Baidu type 1 and
            // returns it as is.
            imageLatlng = getTransLatLng(imageLatlng);
            return imageLatlng;
        } else if (lastLatlng != null && lastLatlng.isValid()) {
            lastLatlng = getTransLatLng(lastLatlng);
            return lastLatlng;
        }
        return null;
    }

    /** 取最后一个位置，优先返回gps最近位置，其次返回照片最近位置，否则返回null */
    public VLatLng getTransLastLatlng() {
        if (lastLatlng != null && lastLatlng.isValid()) {
            lastLatlng = getTransLatLng(lastLatlng);
            return lastLatlng;
        } else if (imageLatlng != null && imageLatlng.isValid()) {
            imageLatlng = getTransLatLng(imageLatlng);
            return imageLatlng;
        }
        return null;
    }

    private VLatLng getTransLatLng(VLatLng latLng) {
        if (GlobalConfig.IS_GOOGLE_MAP) {
            return latLng;
        }
        // gpsType 1 marks Baidu coordinates; other types are converted via getBaidu and tagged 1.
        if (latLng.gpsType == 1) { //为百度坐标时
            return latLng;
        }
        LatLng bdLatLng = latLng.getBaidu();
        return new VLatLng(bdLatLng.latitude, bdLatLng.longitude, 1);
    }

    @Override
    public String toString() {
        return "DevnetStatus{" +
                "status=" + status +
                ", mqtt=" + mqtt +
                ", lastLatlng=" + lastLatlng +
                ", imageLatlng=" + imageLatlng +
                ", imagePath='" + imagePath + '\'' +
                ", imageTime=" + imageTime +
                ", bindUsername='" + bindUsername + '\'' +
                ", bindNickname='" + bindNickname + '\'' +
                ", p2pUid='" + p2pUid + '\'' +
                ", p2pSk='" + p2pSk + '\'' +
                ", p2pBrand='" + p2pBrand + '\'' +
                ", p2pRegion='" + p2pRegion + '\'' +
                '}';
    }
}
