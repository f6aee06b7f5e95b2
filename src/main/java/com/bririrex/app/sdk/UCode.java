/*
 * Collects integer status codes for phone Wi-Fi and data-network checks, device login and device
 * network checks, and data-operation parameter errors. They are constants of an interface with no
 * methods, so a class implementing it can use the names unqualified.
 */
package com.bririrex.app.sdk;

/**
 * 错误代码
 *
 */
public interface UCode {
    /**
     * Wifi网络提示符
     */
    public final static int NET_WIFI_OK = 0x10100;// Wifi网络ok
    /**
     * Wi-Fi codes run from 0x10100 for success to 0x10111. NET_WIFI_TIMEOUT is 0x10104 and
     * NET_WIFI_NOT_FIND 0x10105, although they are declared the other way round.
     */
    public final static int NET_WIFI_AUTHENTICATION_ERROR = 0x10101;// wif连接授权错误！
    public final static int NET_WIFI_PWD_ERROR = 0x10102;// wif密码错误！
    public final static int NET_WIFI_OBTAIN_ADDRESS = 0x10103;// 获取WIFI网络地址失败！
    public final static int NET_WIFI_NOT_FIND = 0x10105;// 未找到WIFI网络！
    public final static int NET_WIFI_TIMEOUT = 0x10104;// 连接WIFI网络超时！
    public final static int NET_WIFI_CANNOT_USE = 0x10106;// Wifi不可用！
    public final static int NET_WIFI_CANNOT_OPEN = 0x10107;// Wifi不能打开！
    public final static int NET_WIFI_CANNOT_CLOSE = 0x10108;// Wifi不能关闭！
    public final static int NET_WIFI_CANCEL_CONN = 0x10109;    //取消WiFi连接
    public final static int NET_WIFI_UNKNOWN = 0x10110;
    public final static int NET_WIFI_LIMIT=0x10111;//wifi连接受限

    /**
     * 数据网络提示符
     */
    public final static int NET_DATA_OK = 0x10200;// 数据网络ok
    public final static int NET_DATA_CLOSE = 0x10201;// 数据网络关闭！
    public final static int NET_DATA_CANNOT_USE = 0x10202;// 数据网络不可用！
    public final static int NET_DATA_TIMEOUT = 0x10203;// 连接数据网络超时！
    public final static int NET_DATA_CANCEL_CONN = 0x10204;    //取消数据网络连接
    public final static int NET_DATA_UNKNOWN = 0x10205;


    /**
     * 设备方面返回的状态码
     */
    //--------------------设备登录---------------------
    // 尝试登录设备失败，原因是获取类型失败
    public final static int DEV_AUTH_OBTAIN_TYPE = 0x20101;
    //尝试登录设备失败，原因是获取session失败
    public final static int DEV_AUTH_OBTAIN_SESSION_FAIL = 0x20102;
    //尝试登录设备失败，原因是获取最基本的信息失败
    public final static int DEV_AUTH_OBTAIN_BASE_INFO_FAIL = 0x20103;
    //设备和app协商确认app可以控制设备失败
    public final static int DEV_AUTH_CAPABLE_NEGOTIATION_FAIL = 0x20105;
    //登录设备失败
    public final static int DEV_AUTH_LOGIN_FAIL = 0x20104;


    //--------------设备网络方面---------------
    public final static int DEV_WIFI_CANNOT_USE = 0x20201;
    /**
     * 0x20301 to 0x20304 form a block after the single device Wi-Fi code 0x20201.
     * DEV_AUTH_LOGIN_FAIL above is 0x20104 even though it follows 0x20105 in the source.
     */
    public final static int DEV_LEGAL_ERR = 0x20301;
    public final static int DEV_LEGAL_ERR_NVT_UNKNOWN = 0x20302;
    public final static int DEV_NOT_CONNECT_NETWORK = 0x20303;
    /**
     * These codes are not kept distinct from GlobalMsgID values: DATA_METHOD_PARAMS_ERROR below
     * and ALBUM_TIME_MODE_DATA_CHANGE are both 0x30101, so a number only has meaning together with
     * the set it came from.
     */
    public final static int DEV_CANNOT_CONNECT_WITH_THIS_APP = 0x20304;

    //----------------------数据项操作相关---------------
    public final static int DATA_METHOD_PARAMS_ERROR = 0x30101;

}
