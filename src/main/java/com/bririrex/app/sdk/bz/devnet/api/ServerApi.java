/*
 * Endpoint URL constants, each built once at class load by appending a path to one of two base
 * prefixes inherited from ServerApiPre: SERVER_URL_PRE for the authorityMgr and account paths,
 * SERVER_MICRO_URL_PRE for the device, SIM, static-data, fence and QR-code services. Entries
 * containing %s are templates that need one value substituted before use; the rest are complete
 * URLs.
 */
package com.bririrex.app.sdk.bz.devnet.api;

import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;

public class ServerApi extends ServerApiPre {

    /**
     * The three cloud device calls share the authorityMgr path on the SERVER_URL_PRE base.
     */
    public static final String CLOUD_DEVICE_PUSH = SERVER_URL_PRE+"/ddpai/api/v1/termdev/authorityMgr/bindDevs";
    public static final String CLOUD_DEVICE_PULL = SERVER_URL_PRE+"/ddpai/api/v1/termdev/authorityMgr/queryUserDevs";
    public static final String CLOUD_DEVICE_DELETE = SERVER_URL_PRE+"/ddpai/api/v1/termdev/authorityMgr/deleteDevs";

    public static final String DEVNET_CHECK_STATUS = SERVER_MICRO_URL_PRE+"/device/api/v2/device2c/checkDevnetStatus";
    /**
     * Template: the single %s path segment must be replaced with one value, for example through
     * String.format, before the request is made.
     */
    public static final String DEVNET_CHECK_PLAY_URL = SERVER_MICRO_URL_PRE+"/device/api/v2/device2c/zhibo/playUrl/%s";
    /**
     * Unlike its DEVNET neighbours this one sits on SERVER_URL_PRE, under the same authorityMgr
     * path as the cloud device calls.
     */
    public static final String DEVNET_BINE_OWNER = SERVER_URL_PRE+"/ddpai/api/v1/termdev/authorityMgr/userAndDevAuthorization";
    public static final String DEVNET_CHECK_RECENT_EVENT = SERVER_MICRO_URL_PRE+"/device/api/v2/device2c/queryDeviceEventByUuid";
    public static final String DEVNET_REMOTE_LIVE_RETRY = SERVER_MICRO_URL_PRE+"/device/api/v2/device2c/zhibo/retry";

    /**
     * SIM service endpoints, all under a v1 path except SIM_CREATE_ORDER.
     */
    public static final String SIM_CHECK_STATUS = SERVER_MICRO_URL_PRE+"/sim/api/v1/sim/checkStatus";
    public static final String SIM_QUERY_FLOW = SERVER_MICRO_URL_PRE+"/sim/api/v1/sim/queryFlow";
    public static final String SIM_FIRST_ACTIVATION = SERVER_MICRO_URL_PRE+"/sim/api/v1/sim/firstAction";
    public static final String SIM_SET_FLAG_HALT = SERVER_MICRO_URL_PRE+"/sim/api/v1/sim/changeToDeactive";
    public static final String SIM_SET_FLAG_ACTIVATION = SERVER_MICRO_URL_PRE+"/sim/api/v1/sim/activation";
    public static final String SIM_SEND_SMS = SERVER_MICRO_URL_PRE+"/sim/api/v1/sim/sendSMS";
    public static final String SIM_PACKAGE_PURCHASABLE = SERVER_MICRO_URL_PRE+"/sim/api/v1/sim/querySalesRatePlan";
    public static final String SIM_FLOW_BUY_AND_USE = SERVER_MICRO_URL_PRE+"/sim/api/v1/sim/perMonthFlow";
    public static final String SIM_FLOW_BUY = SERVER_MICRO_URL_PRE+"/sim/api/v1/sim/queryOrderPageByIccid";
    /**
     * Uses a v3 inner path, unlike the other SIM calls.
     */
    public static final String SIM_CREATE_ORDER = SERVER_MICRO_URL_PRE+"/sim/api/v3/inner/sim/createNewOrder";
    public static final String SIM_CHECK_ORDER = SERVER_MICRO_URL_PRE+"/sim/api/v1/sim/orderEnsure";

    public static final String PROVINCE_LIST_GET = SERVER_MICRO_URL_PRE + "/staticData/api/v1/info/area/listProvince";
    /**
     * The city and county list templates each take one path value in place of %s, while the
     * province list takes none.
     */
    public static final String CITY_LIST_GET = SERVER_MICRO_URL_PRE + "/staticData/api/v1/info/area/listCity/%s";
    public static final String AREA_LIST_GET = SERVER_MICRO_URL_PRE + "/staticData/api/v1/info/area/listCounty/%s";
    public static final String QUERY_DEVICE_APN = SERVER_MICRO_URL_PRE + "/staticData/api/v1/region/getApns";
    public static final String GET_REGION_POLICY = SERVER_MICRO_URL_PRE + "/staticData/api/v1/region/getRegionPolicy";

    /**
     * Fence calls on the device service; only FENCE_DELETE is a template, carrying its %s in the
     * path.
     */
    public static final String FENCE_ADD = SERVER_MICRO_URL_PRE+"/device/api/v2/device2c/setPoint";
    public static final String FENCE_DELETE = SERVER_MICRO_URL_PRE+"/device/api/v2/device2c/deletePoint/%s";
    public static final String FENCE_UPDATE = SERVER_MICRO_URL_PRE+"/device/api/v2/device2c/updatePoint";
    public static final String FENCE_QUERY = SERVER_MICRO_URL_PRE+"/device/api/v2/device2c/getPoint";

    /**
     * Both WeChat binding calls go to SERVER_URL_PRE under account/etr.
     */
    public static final String WECHAT_BINDED_TOKEN = SERVER_URL_PRE+"/ddpai/api/v1/account/etr/wechatBindToken";
    public static final String WECHAT_BINDED_STATUS = SERVER_URL_PRE+"/ddpai/api/v1/account/etr/getWechatOpenId";

    /**
     * Lives under the static-data service's cloud mgr path rather than the device service.
     */
    public static final String MQTT_TMP_ACCOUNT = SERVER_MICRO_URL_PRE+"/staticData/api/v1/cloud/mgr/getServerAddress";

    /**
     * QR-code endpoints share the privacy/qrcode path; the blacklist add and remove pair nest one
     * level deeper.
     */
    public static final String QRCODE_CHECK_CODE = SERVER_MICRO_URL_PRE+"/qrcode/api/v1/privacy/qrcode/check";
    public static final String QRCODE_BIND = SERVER_MICRO_URL_PRE+"/qrcode/api/v1/privacy/qrcode/bind";
    public static final String QRCODE_REBIND = SERVER_MICRO_URL_PRE+"/qrcode/api/v1/privacy/qrcode/update";
    public static final String QRCODE_UNBIND = SERVER_MICRO_URL_PRE+"/qrcode/api/v1/privacy/qrcode/unbind";
    public static final String QRCODE_LIST = SERVER_MICRO_URL_PRE+"/qrcode/api/v1/privacy/qrcode/list";
    public static final String QRCODE_CALL_RECORDS = SERVER_MICRO_URL_PRE+"/qrcode/api/v1/privacy/qrcode/records";
    public static final String QRCODE_ADD_BLACKLIST = SERVER_MICRO_URL_PRE+"/qrcode/api/v1/privacy/qrcode/blacklist/add";
    public static final String QRCODE_REMOVE_BLACKLIST = SERVER_MICRO_URL_PRE+"/qrcode/api/v1/privacy/qrcode/blacklist/remove";

}
