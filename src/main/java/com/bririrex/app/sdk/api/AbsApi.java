/*
 * Lists the commands the SDK can send to a camera or car device. Each constant bundles three
 * values: a small module number, a named API command (cmdName) and an alternative query-string
 * form (nvtCmd), either of which may be empty. Callers pick a constant and read its public fields,
 * and the enum has no logic beyond storing them. Every constructor also writes the same URL prefix
 * into TransportConstants.HTTP_URL_PRE, so initialising this enum sets that shared static as a
 * side effect. The query-string forms come in two styles: "custom=1&cmd=NNNN" codes and
 * "Config.cgi?action=..." paths, some of which carry format placeholders or end in "par=" or
 * "str=" awaiting a value.
 */
package com.bririrex.app.sdk.api;

import com.bririrex.app.sdk.transport.constant.TransportConstants;

/**
 * Neither cmdName nor nvtCmd is a unique key. Several constants repeat the same cmdName: for
 * example DEV_SEND_MD5_CODE and DEV_SEND_MD5_CODE_FOR_DEPART both carry API_UpdFileMd5, so a
 * search by cmdName cannot tell them apart, and only the constant itself identifies the command.
 */
public enum AbsApi {
    /****************************************卖场********************************************/
    MAIL_CMD(4,"API_GetMailboxData"),

    /*****************************************设备*******************************************/

    G_DEV_TYPE(1,"query_devinfo","query_devinfo"),
    DEV_LOGIN_AUTH(1,"API_RequestCertificate",""),
    /**
     * The user and password variants share cmdName API_AuthModify and differ only in their nvtCmd
     * code, 3003 versus 3004; both end in str= so the new value goes after it.
     */
    DEV_LOGIN_MODIFY_AUTH_USER(1,"API_AuthModify","custom=1&cmd=3003&str="),
    DEV_LOGIN_MODIFY_AUTH_PWD(1,"API_AuthModify","custom=1&cmd=3004&str="),
    API_QUERYCAMERAABILITY(1,"API_QueryCameraAbility ",""),
    DEV_PRIVACYMODE(1,"API_PrivacyMode",""),
    DEV_SEND_PRIVACY_MODE_PWD(1,"API_PrivacyModePWD",""),
    /**
     * Carries both forms, so a caller can send either the named command or the cmd=3023 query
     * string.
     */
    DEV_LOGIN_SESSION_REQ(1,"API_RequestSessionID","custom=1&cmd=3023"),
    DEV_ROUTER_AUTH_SET(1,"API_SetRouterAuth",""),
    DEV_ROUTER_STATUS_QUERY(1,"API_GetRouterStatus",""),
    DEV_LOGOUT(1,"API_Logout",""),
    /**
     * Has an empty cmdName: this command exists only in its query-string form, custom=1&cmd=3016.
     */
    DEV_HEARTBEAT(1,"","custom=1&cmd=3016"),
    DEV_GET_BASE_INFO(1,"API_GetBaseInfo","custom=1&cmd=3014"),
    // 查询4K双路Rear Cam的基本信息
    DEV_GET_POST_CAM_BASE_INFO(1,"API_GetRearCamBaseInfo",""),
    /**查询模块状态*/
    DEV_GET_MODULE_STATE(1,"API_GetModuleState",""),

    DEV_REBOOT(1,"API_Reboot",""),
    DEV_REBOOT_WIFI(1,"API_RestartWifi","custom=1&cmd=3018"),
    /**
     * API_GeneralQuery is also the cmdName of DEV_QUERY_RUN_TIME, and the two constants are
     * otherwise identical apart from their names.
     */
    DEV_GENERAL_QUERY_PARAM(1,"API_GeneralQuery",""),
    DEV_CUSTOM_LED_SAVE(1,"API_CustomLedSave",""),
    DEV_CUSTOM_LED_QUERY(1,"API_CustomLedQuery",""),
    DEV_CUSTOM_LED_PREVIEW(1,"API_CustomLedPreview",""),
    /** 查询scenario/device/secret信息 */
    DEV_GET_AISPEECH_ACTIVATION_DATA(1,"API_GetAispeechActivationData",""),
    /** 修改scenario/device/secret信息 */
    DEV_SET_AISPEECH_ACTIVATION_DATA(1,"API_SetAispeechActivationData",""),
    API_GET_CONFIG_OP(1,"API_GetConfigOp ",""),

    /** 解除绑定指令 */
    DEV_REALEASE_ASSOCIATION_OPT(1,"API_UnbindWifiNetWork",""),
    /** 查询摄像头的wifi bssid */
    DEV_GET_BSSID_CARMERA(1,"API_GetWifiNetWorkInfo",""),
    /** 查询4K双路前摄像头wifi连接状态 */
    DEV_GET_FRONT_CAM_CONNECT_INFO(1,"API_GetFrontCamConnectInfo",""),
    /** 查询4K双路rear摄像头wifi连接状态 */
    DEV_GET_REAR_CAM_CONNECT_INFO(1,"API_GetRearCamConnectInfo",""),
    /**GENERAL SET*/
    DEV_GENERAL_SAVE_PARAM(1,"API_GeneralSave",""),
    /**打开关闭扬声器*/
    DEV_SPERAKER_TURN(1,"API_SpeakerTurn",""),

    /** 发送MD5 */
    DEV_SEND_MD5_CODE(1,"API_UpdFileMd5",""),
    /**发送测试升级请求*/
    DEV_TEST_UPGRADE_CONFIRM(3,"API_TestUpgradeConfirm",""),

    /**发送反馈升级信息*/
    DEV_SEND_SET_UPD_INFO(1,"API_SetUpdInfo",""),
    /** 发送升级包安装结果*/
    DEV_SEND_SET_ACTIVATE_RESULT(1,"API_SetActivateResult",""),

    /**发送请求升级信息*/
    DEV_SEND_GET_UPD_INFO(1,"API_GetUpdInfo",""),
    /**发送MD5*/
    DEV_SEND_MD5_CODE_FOR_DEPART(1,"API_UpdFileMd5",""),
    /**发送升级命令*/
    DEV_SEND_UPDATE_CMD(1,"","custom=1&cmd=3013"),
    /**
     * Has the same module, cmdName and empty nvtCmd as DEV_GENERAL_SAVE_PARAM, so only the
     * constant name separates the IMEI use.
     */
    DEV_SEND_PHONE_IMEI(1,"API_GeneralSave",""),
    DEV_SEND_LOGON_INFO(1,"API_SetLogonInfo",""),
    /** 设备格式化 */
    DEV_SDCARD_FORMAT(1,"API_MmcFormat","custom=1&cmd=3010&par=1"),
    /**
     * Shares the cmd=3010&par=1 query string with DEV_SDCARD_FORMAT, so only cmdName distinguishes
     * the second storage from the first.
     */
    DEV_SDCARD_FORMAT_SECOND(1,"API_MmcFormatSecondStorage","custom=1&cmd=3010&par=1"),
    DEV_SUPER_DOWNLOAD(1,"API_SuperDownload",""),
    /**
     * Both fields are empty strings here, not null, so neither form names a command.
     */
    DEV_STOP_CAMERA_UPLOAD_VIDEO(1,"",""),
    /** 设备 停止下载进度 */
    DEV_STOP_DOWNLOAD_PROGRESS(1,"APP_StopDownload",""),
    /**智能行车记录仪设备按键绑定*/
    SETTING_ButtonMatch(1,"API_ButtonMatch",""),
    /**智能行车记录仪设备按键解除绑定*/
    SETTING_ButtonUnbind(1,"API_BtButtonUnbind",""),
    /**获取摄像头相关时间（run time，录音时间）*/
    DEV_QUERY_RUN_TIME(1,"API_GeneralQuery",""),
    // 查询轨迹信息
    DEV_QUERY_TrackInfo(1,"API_TrackInfoQuery",""),
    /**查询所有sd卡（123456789）存储空间使用情况*/
    DEV_GET_STORAGE_INFO(1,"API_GetStorageInfo",""),

    /**获取开关机时间记录*/
    DEV_GetLogonInfo(1,"API_GetLogonRecord",""),
    /**
     * These switch commands have no cmdName and end in par=, so the switch value is expected after
     * the string; codes 2004 to 2012 pick the setting.
     */
    DEV_MIC_SWITCH(1,"","custom=1&cmd=2007&par="),
    DEV_DATA_IMPRINT_SWITCH(1,"","custom=1&cmd=2008&par="),
    DEV_AUTO_RECODE_SWITCH(1,"","custom=1&cmd=2012&par="),
    DEV_MOTION_DET_SWITCH(1,"","custom=1&cmd=2006&par="),
    DEV_WDR_SWITCH(1,"","custom=1&cmd=2004&par="),
    /**
     * Reset and version query have no trailing parameter and send the bare code.
     */
    DEV_RESET_FACTORY(1,"","custom=1&cmd=3011"),
    DEV_GET_VERSION(1,"","custom=1&cmd=3012"),
    /**
     * DEV_SET_DATE has both forms, while DEV_SET_TIME has only the query form with code 3006;
     * API_SyncDate in the T-series block reuses this cmdName with an empty nvtCmd.
     */
    DEV_SET_DATE(1,"API_SyncDate","custom=1&cmd=3005&str="),
    DEV_SET_TIME(1,"","custom=1&cmd=3006&str="),

    DEV_SET_TVMODE(1,"","custom=1&cmd=3009&par="),
    DEV_SET_RECORD_INTERVAL_TIME(1,"","custom=1&cmd=2003&par="),
    /**
     * Matches DEV_GET_STORAGE_INFO field for field: module 1, cmdName API_GetStorageInfo and an
     * empty nvtCmd.
     */
    API_GetStorageInfo(1,"API_GetStorageInfo",""),
    API_GetGpsStarAlmanac(1,"API_GetGpsStarAlmanac",""),
    DEV_SET_GSENSOR_SENSITIVITY(1,"","custom=1&cmd=2011&par="),
    //查询摄像头电量及充电状态
    DEV_GET_BATTERY_STATUS(1,"","custom=1&cmd=3019"),
    /** S3桶检测信息设置*/
    DEV_S3_BUCKET_AUTH_SET(1,"API_S3_AuthSet",""),
    /** S3桶检测信息获取*/
    DEV_S3_BUCKET_AUTH_GET(1,"API_S3_AuthGet",""),

    /**
     * Codes 3024 to 3026 are query-only, with no cmdName and no trailing parameter.
     */
    DEV_SDCARD_STATUS_QUERY(1,"","custom=1&cmd=3024"),
    DEV_QUERY_UPDATE_SOURCE(1,"","custom=1&cmd=3025"),
    DEV_QUERY_UPDATE_UPLOAD_URL(1,"","custom=1&cmd=3026"),
    DEV_SET_UUID(1,"API_SetUuid",""),
    RESET_ADAS(1,"API_AdasRecalibration",""),
    DEV_RECORD_STATUS_QUERY(1,"","custom=1&cmd=2016"),
    DEV_GET_CAM_WIFI_CAPACITY(1,"API_GetCamWifiCapacity",""),
    /**
     * Has the same cmdName as DEV_GET_BSSID_CARMERA, and the next constant repeats the cmdName of
     * DEV_REALEASE_ASSOCIATION_OPT.
     */
    DEV_GET_WIFI_NETWORK_INFO(1,"API_GetWifiNetWorkInfo",""),
    DEV_UNBIND_WIFI_NETWORK(1,"API_UnbindWifiNetWork",""),

    //4G 摄像头相关接口
    DEV_GET_SIM_STATE(1,"API_GetCamSimState",""),
    DEV_GET_4G_CAMERA_STATUS(1,"API_GetCameraState",""),
    DEV_SET_SIM_STATE(1,"API_SetCamSimState",""),
    /**
     * Reuses API_SetCamSimState from DEV_SET_SIM_STATE, so pause and set share all three fields.
     */
    DEV_PAUSE_SIMCARD_STATE(1,"API_SetCamSimState",""),
    DEV_GET_SIM_FLOW_INFO(1,"API_QueryFlow",""),

    //4G网络信息配置
    DEV_GetAPN(1,"API_GetSimAPN",""),
    DEV_SetAPN(1,"API_SetSimAPN",""),
    DEV_GetAPNMODE(1,"API_GetSimAPNMode",""),
    DEV_SetAPNMODE(1,"API_SetSimAPNMode",""),
    DEV_TestSimAPN(1,"API_TestSimAPN",""),
    DEV_LTE_NETWORK_RESULT(1,"API_QueryLteNetWorkResult",""),
    DEV_GetSimTestResult(1,"API_GetSimTestResult",""),
    DEV_GetApnInfo(1,"API_GetApnInfo",""),
    DEV_SetApnInfo(1,"API_SetApnInfo",""),
    DEV_SetSimPIN(1,"API_SetSimPIN",""),
    DEV_GET_TEST_DATE(1,"API_GetTestdate",""),

    //VOD 相关指令
    DEV_QUERY_VOD_STATUS_INFO(1,"API_GetTopvdnStat",""),
    DEV_STOP_VOD_LIVE_ACTION(1,"API_StopTopvdnLive",""),
    DEV_OPR_CALLREQUEST_ACTION(1,"API_SetTopvdnMediaCallQeq",""),
    DEV_QUERY_NET_DATA_INFO(1,"API_GetDataNetInfo",""),
    DEV_QUERY_PARKING_EVENT_LIST(1,"APP_ParkingEventListReq",""),
    DEV_CLEAR_PATKING_EVENT_LIST(1,"APP_ParkingEventListClear",""),
    DEV_GET_CONNECT_ACC_STATUS(1,"API_Get_ConnectAccStatus",""),

    RES_GET_EACH_FILE_SIZE(1,"API_GetEachFileSize",""),
    /**
     * APP_EventListReq is also the cmdName of RES_EVENT_QUERY, which is module 2 with an nvtCmd;
     * this one is module 1 with none.
     */
    RES_GET_EVENT_NUM_FOR_STATIS(1,"APP_EventListReq",""),
    RES_GET_GPS_GSENSOR_REFRESH(1,"API_GpsGsensorRefresh",""),

    DEV_GET_AUTHQUERY(1,"API_AuthQuery ",""),
    DEV_GET_BANMASYNC(1,"API_BanMaSync",""),
    DEV_GET_BANMAUNBIND(1,"API_BanMaUnbind",""),

    DEV_GET_AR_STATE(1,"API_GetARState ",""),
    DEV_GET_EQUIPFMAUDIOLOOP(1,"API_EquipFMAudioLoop",""),

    // ADAS相关指令
    DEV_GET_ADAS_STATE(6,"API_GetAiAdasDeal",""),
    /**
     * Module 6 appears only in this group of four ADAS entries.
     */
    DEV_SET_ADAS_STATE(6,"API_SetAiAdasDeal",""),
    DEV_GET_ADAS_SWITCH(6,"API_GetAiAdasDealSwitch",""),
    DEV_SET_ADAS_SWITCH(6,"API_SetAiAdasDealSwitch",""),

    // 高德AR导航
    DEV_GET_GaoDeAR_Navigation(1,"API_GetGaoDeARNavigation",""),
    //设备日志查询
    DEV_QUERY_UPLOAD_LOG_STATE(1,"API_QueryUploadLogFileState",""),

    //车机性能测试
    DEV_Car_Performance_Test(1,"API_CarPerformanceTest",""),
    //倒车叠显抓拍命令
    DEV_ReversingState(1,"API_EquipAsternState",""),
    //查询
    DEV_INTOALBUM_QUERY_PARAM(1,"API_GetIntoAlbumState",""),

    // 摄像头skill相关指令
    DEV_Skill_Start(1,"API_SkillStart",""),
    DEV_Skill_Stop(1,"API_SkillStop",""),
    DEV_Skill_query(1,"API_SkillQuery",""),

    //设置服务器地址的命令
    API_SET_SERVER_ADDR(1,"API_SetServerAddr",""),
    //查询设备的资源版本号
    API_GET_RES_VERSION(1,"API_GetResVersionInfo",""),
    //通过API_ResFsQuery命令查询手机内部空间
    API_RES_FS_QUERY(1,"API_ResFsQuery",""),

    //卖场退出登录（被挤兑时发此命令）
    SERVER_LOGOUT(4),


    /****************************************预览********************************************/

    //  创建视频采集实例保存视频拼图需要的参数
    LIVE_VIDEO_CAP_SET(3,"APP_AvCapSet",""),
    //  创建视频采集实例抓取图像
    LIVE_VIDEO_CAP_REQ(3,"APP_AvCapReq",""),

    /**
     * Module 3 covers the preview, playback and recording entries, and also
     * DEV_TEST_UPGRADE_CONFIRM in the device block.
     */
    LIVE_MODE_QUERY(3,"API_PlayModeQuery",""),
    /**
     * Carries both the named command and the cmd=1001 query form.
     */
    LIVE_CAMERACAPTURE(3,"API_CameraCapture","custom=1&cmd=1001"),


    /**=======================预览视频的停止录像==========================*/
    LIVE_LIVE_CTRL(3,"","custom=1&cmd=2015&par="),

    /******************************************回放*********************************************/

    //  请求回放文件列表
    PLAYBACK_FILE_LIST_QUERY(3,"APP_PlaybackListReq",""),
    //  请求回放文件列表, 后置摄像头
    PLAYBACK_FILE_LIST_QUERY_POST_CAM(3,"APP_PlaybackListReq_RearCam",""),
    //  手动发送视频文件到SD2
    COPYFILE_TO_SECOND_STORAGE(3,"APP_CopyFileToSecondStorage",""),
    //  请求查询第一个sd卡的录像列表
    FIRSTSTORAGE_FILELIST_QUERY(3,"APP_FirstStorageFileListReq",""),
    //获取手动复制文件到sd2的状态信息
    GET_COPYFILE_STATUS(3,"API_GetCopyFileStatus",""),
    // 回放右侧的预览视频点击切换按钮
    PLAYBACK_LIVE_SWITCH(3,"APP_PlaybackLiveSwitch",""),
    // 回放文件手动加锁(APP设置)
    SET_VIDEO_LOCK(3,"API_SetLockFile",""),
    // 查询锁定文件列表
    QUERY_VIDEO_LOCK_LIST(3,"APP_LockedListReq",""),

    // 设置成像大小
    SET_CAPTURE_SIZE(3,"","custom=1&cmd=1002&par="),
    /**
     * Record size (2002) and live size (2010) follow the same pattern as capture size (1002), each
     * leaving par= open at the end.
     */
    SET_RECORD_SIZE(3,"","custom=1&cmd=2002&par="),
    SET_LIVE_SIZE(3,"","custom=1&cmd=2010&par="),
    // 播放模式切换
    PLAY_MODE_SWITCH(3,"","custom=1&cmd=3001&par="),

    /**
     * Carries both forms, unlike the clip-region get and set below, which are named commands only.
     */
    VIDEO_RECORD_OPT(3,"API_RecordOpt","custom=1&cmd=2001&par="),
    VIDEO_RECORD_SETCLIPREGION(3,"API_SetClipRegion",""),
    VIDEO_RECORD_GETCLIPREGION(3,"API_GetClipRegion",""),

    /*****************************************录像多屏*******************************************/

    //  回放 - 请求回放文件列表(多屏状态,当客户端处于多屏状态,调用此api获取录像列表)
    PLAYBACK_FILE_LIST_QUERY_MODE(3,"API_Get_PageFileListStatus",""),

    //  回放 - 请求回放分页文件列表
    PLAYBACK_FILE_PAGE_LIST_QUERY(3,"APP_PlaybackPageListReq",""),

    //  回放 - 请求回放分页文件列表, 后置摄像头
    PLAYBACK_FILE_PAGE_LIST_QUERY_POST_CAM(3,"APP_PlaybackPageListReq_RearCam",""),

    //  通知设备APP预览状态
    NOTIFICATION_CAM_PREVIEW_STATUS(3,"API_SetAppLiveState",""),



    /****************************gps******************************/

    //***************************gps状态**********************************

    GPS_STATE_QUERY(5,"API_GetGpsState",""),
    //***************************gps文件录音开关**********************************
    GPS_SET_PACKBACK_FILE(5,"API_SetGpsDownloadInfo",""),
    /**
     * Module 5 is used only by the GPS, sensor and track file entries in this group.
     */
    GPS_SET_TrackDivideTime(5,"API_TrackDivideTime",""),
    //***************************gps文件列表查询***********************************
    GPS_FILE_TAR_QUERY(5,"API_GpsFileListReq",""),
    // 支持多屏的gps数据文件列表获取
    GSN_FILE_LIST_REQ(5,"API_GsnFileListReq",""),
    API_GdatFileListReq(5,"API_GdatFileListReq",""),

    // 支持多屏的gsensor数据文件列表获取
    GSENSOR_FILE_TAR_QUERY(5,"API_GsensorFileListReq",""),
    //  行程文件的请求
    TRACK_FILES_QUERY(5,"API_TrackList",""),
    // 测速-添加收藏的轨迹文件路径
    MEASURE_SPEED_TRACK_FILES_QUERY(5,"API_SportFileListReq",""),


    /*****************************************S601*******************************************/

    /**设备WiFi视频连接相关命令*/

    //相机回放加载normal列表
    DEV_PLAYBACK_LIST_NORMAL_REQ(1,"", "Config.cgi?action=dir&property=Normal&format=all&backward=0&count=16&from=0"),
    /**
     * The rear variants swap action=dir for action=reardir. Every list request has count=16 and
     * from=0 fixed in the string.
     */
    DEV_PLAYBACK_LIST_NORMAL_REQ_REAR(1,"", "Config.cgi?action=reardir&property=Normal&format=all&backward=0&count=16&from=0"),
    // 相机回放加载parking列表
    DEV_PLAYBACK_LIST_PARKING_REQ(1,"", "Config.cgi?action=dir&property=Parking&format=all&backward=0&count=16&from=0"),
    /**
     * Parking rear list follows the same reardir substitution as the normal rear list above.
     */
    DEV_PLAYBACK_LIST_PARKING_REQ_REAR(1,"", "Config.cgi?action=reardir&property=Parking&format=all&backward=0&count=16&from=0"),
    // 查询后置摄像头是否在线
    DEV_REAR_STATUS(1,"", "Config.cgi?action=get&property=Camera.Rear.status"),
    // 查询ACC状态
    DEV_ACC_STATUS(1,"", "Config.cgi?action=get&property=Camera.Menu.AccConnectStatus"),
    // 查询存储状态
    DEV_QUERY_STORAGE_STATUS(1,"", "Config.cgi?action=get&property=Camera.Menu.SD0.*"),
    //同步系统时间
    DEV_TIME_SETTING(1,"", "Config.cgi?action=set&property=TimeSettings&value=%s"),
    //回放相关设置
    //全路径“http://ip:port/Config.cgi?action=set&property=Playback&value=heartbeat”
    DEV_PLAYBACK_HEARTBEAT(1,"", "Config.cgi?action=set&property=Playback&value=heartbeat"),
    //A1430查询后置摄像头是否在线，A1430全路径“http://ip:port/Config.cgi?action=get&property=HeartBeat&property=Camera.Rear.Status&property=Camera.Menu.SD0.surplus”
    DEV_PLAYBACK_HEARTBEAT_A1430(1,"", "Config.cgi?action=get&property=HeartBeat&property=Camera.Rear.Status&property=Camera.Menu.SD0.surplus"),
    // 相机切换到回放模式
    DEV_PLAYBACK_ENTER(1,"", "Config.cgi?action=set&property=Playback&value=enter"),
    // 相机退出回放模式
    DEV_PLAYBACK_EXIT(1,"", "Config.cgi?action=set&property=Playback&value=exit"),
    //查询基本信息（wifi ssid和密码等）
    DEV_BASEINFO(1,"", "Config.cgi?action=get&property=Net.WIFI_AP.SSID&property=Net.WIFI_AP.CryptoKey&property=Camera.Menu.FWVersion&property=Camera.Menu.MacAddr&property=Camera.Menu.Sn&property=Camera.Menu.Uuid&property=Camera.Menu.Model"),
    // 相机回放加载Event列表
    DEV_EVENT_LIST_PARKING_REQ(1,"", "Config.cgi?action=dir&property=event&format=all&backward=0&count=16&from=0"),
    /**
     * Event rear list differs from its front entry only by action=reardir.
     */
    DEV_EVENT_LIST_PARKING_REQ_REAR(1,"", "Config.cgi?action=reardir&property=event&format=all&backward=0&count=16&from=0"),
    // 相机回放请求Photo信息
    DEV_PHOTO_LIST_REQ(1,"", "Config.cgi?action=dir&property=photo&format=all&backward=0&count=16&from=0"),
    /**
     * Photo rear list differs from its front entry only by action=reardir.
     */
    DEV_PHOTO_LIST_REQ_REAR(1,"", "Config.cgi?action=reardir&property=photo&format=all&backward=0&count=16&from=0"),

    //设置WiFi ssid和密码
    DEV_SET_SSID_AND_PSW(1,"", "Config.cgi?action=set&property=Net.WIFI_AP.SSID&value=%s&property=Net.WIFI_AP.CryptoKey&value=%s"),
    // 恢复出厂设置(重置WiFi密码)
    DEV_RESET_PSW(1,"", "Config.cgi?action=set&property=Net&value=reset"),
    // 拍照
    DEV_PREVIEW_CAPTURE(1,"", "Config.cgi?action=set&property=Video&value=capture"),
    // 预览时查询后置当前预览镜头
    DEV_PREVIEW_SOURCE(1,"", "Config.cgi?action=get&property=Camera.Preview.Source.1.Camid"),
    // 设置预览界面
    DEV_SET_PREVIEW_DIRECTION(1,"", "Config.cgi?action=setcamid&property=Camera.Preview.Source.1.Camid&value=%s"),
    //查询设置项
    DEV_QUERY_SETTING(1,"", "Config.cgi?action=get%s"),
    //设置S501设置项
    DEV_SET_SETTING(1,"", "Config.cgi?action=set&property=%1$s&value=%2$s"),
    // 录音开关控制
    DEV_SPEAKER_SWITCH(1,"", "Config.cgi?action=set&property=Camera.Menu.addVolume&value=%s"),
    // 开机声音
    DEV_MIC_SWITCH_S601(1,"", "Config.cgi?action=set&property=Camera.Menu.DDP_MIC&value=%s"),
    //格式化
    DEV_SD_FORMAT_SETTING(1,"", "Config.cgi?action=set&property=Camera.Menu.SD0&value=format"),
    // 恢复出厂设置
    DEV_RESET_SETTING(1,"", "Config.cgi?action=set&property=Camera.Menu.DDP_Reset&value=Reset"),
    // 系统更新
    DEV_SET_UPDATE_MODE(1,"", "Config.cgi?action=set&property=UIMode&value=UPDATEFW"),
    /**
     * Reads Camera.Auth.Status; like every Config.cgi entry, it has an empty cmdName.
     */
    DEV_AUTH_STATUS(1,"", "Config.cgi?action=get&property=Camera.Auth.Status"),

    /***************************************T系列设备命令 start*********************************************/
    API_QuerySubDeviceIp(1,"API_QuerySubDeviceIp",""),
    /**
     * Throughout this T-series block, cmdName equals the constant name and nvtCmd is empty, so
     * name() and cmdName give the same text for these entries.
     */
    API_StateReport(1,"API_StateReport",""),
    API_GetPiLinkLabel(1,"API_GetPiLinkLabel",""),
    API_SetPiLinkLabel(1,"API_SetPiLinkLabel",""),
    API_QueryGuide(1,"API_QueryGuide",""),
    /**
     * Repeats the cmdName of DEV_SET_DATE but has no query form.
     */
    API_SyncDate(1,"API_SyncDate",""),
    API_QueryBaseInfo(1,"API_QueryBaseInfo",""),
    API_QueryWifiSsidPwd(1,"API_QueryWifiSsidPwd",""),
    API_Login(1,"API_Login",""),
    API_CtrlState(1,"API_CtrlState",""),
    API_SetWifiChannel(1,"API_SetWifiChannel",""),
    API_GpsReport(1,"API_GpsReport",""),
    API_NewFileReport(1,"API_NewFileReport",""),
    API_SetWifiSwitch(1,"API_SetWifiSwitch",""),
    API_QueryAbility(1,"API_QueryAbility",""),
    API_ConfirmMainDevice(1,"API_ConfirmMainDevice",""),
    API_QueryPiLinkInfo(1,"API_QueryPiLinkInfo",""),
    API_GetPiLinkTable(1,"API_GetPiLinkTable",""),
    API_GetWifiIp(1,"API_GetWifiIp",""),
    API_BindPiLink(1,"API_BindPiLink",""),
    API_UnbindPiLink(1,"API_UnbindPiLink",""),
    API_SetPiLinkTable(1,"API_SetPiLinkTable",""),
    API_BindPiLinkResult(1,"API_BindPiLinkResult",""),
    /**
     * Differs from DEV_HEARTBEAT, which has no cmdName and only the cmd=3016 query form.
     */
    API_HeartBeat(1,"API_HeartBeat",""),
    //T03上电重启主板
    API_Ctrl4GReset(1,"API_Ctrl4GReset",""),

    /***************************************T系列设备命令 end**********************************************/

    /**=======================紧急录像列表查询==========================*/
    RES_EVENT_DEL(2,"APP_DeleteEvent","custom=1&cmd=4003&str="),
    /**
     * Module 2 is used only by these three event entries. Query and rear query send the same
     * cmd=3015 string and differ only in cmdName.
     */
    RES_EVENT_QUERY(2,"APP_EventListReq","custom=1&cmd=3015"),
    RES_EVENT_QUERY_REAR(2,"APP_EventListReq_RearCam","custom=1&cmd=3015"),
    ;


    /**
     * Holds a group number, from 1 to 6 among the constants here. The fields are public and not
     * final, and each constant is one shared instance, so writing a field changes it for every
     * user of that constant.
     */
    public int module;
    /**
     * Null only for SERVER_LOGOUT, which uses the one-argument constructor; for every other
     * constant it is a string that may be empty.
     */
    public String cmdName;
    /**
     * Holds either a custom=1&cmd= code or a Config.cgi path without host or port. Entries
     * containing %s or %1$s and %2$s are java.util.Formatter templates: DEV_SET_SETTING filled
     * with "A" and "B" gives Config.cgi?action=set&property=A&value=B. DEV_QUERY_SETTING needs its
     * argument to begin with &property=, since nothing follows action=get; for example
     * "&property=X" gives action=get&property=X.
     */
    public String nvtCmd;
    /** 命令前缀字符串，不含IP和端口 */
    public static final String HTTP_URL_PRE = "/vcam/cmd.cgi?cmd=";

    /**
     * Leaves cmdName and nvtCmd null; the other two constructors never leave nvtCmd null.
     */
    AbsApi(int module){
        // Each constructor repeats this write, so it runs once per constant during enum
        // initialisation. Each time it replaces whatever TransportConstants.HTTP_URL_PRE held with
        // the same literal as this enum's own HTTP_URL_PRE.
        TransportConstants.HTTP_URL_PRE = "/vcam/cmd.cgi?cmd=";
        this.module = module;
    }

    /**
     * Used by MAIL_CMD; it sets nvtCmd to an empty string, so callers read "" rather than null.
     */
    AbsApi(int module,String cmdName){
        TransportConstants.HTTP_URL_PRE = "/vcam/cmd.cgi?cmd=";
        this.module = module;
        this.cmdName = cmdName;
        nvtCmd = "";
    }

    /**
     * Used by nearly every constant; it stores both strings as given, empty ones included.
     */
    AbsApi(int module,String cmdName,String nvtCmd){
        TransportConstants.HTTP_URL_PRE = "/vcam/cmd.cgi?cmd=";
        this.module = module;
        this.cmdName = cmdName;
        this.nvtCmd = nvtCmd;
    }
}
