/*
 * Collects the integer codes carried in a push message's msgType, the offset that separates
 * feedback message ids from server ids, and a URL pattern. VPushMsg.getMsgLinkStoryId matches
 * msgLink against RES_URL_PATTERN and reads capture group 9 as the id.
 */
package com.bririrex.app.sdk.bz.push.model;

/**
 * 推送业务常量
 */
public class VPushConstant {

	// 消息反馈消息id偏移值，目的与服务端msgid区分开，反馈消息id=msgid+OFFSET
	public static final int VPUSH_FEEDBACKMSG_ID_OFFSET = 10000;
	// 标签
	public static final String VPUSH_MSGTYPE_FLAG = "vmsgtype_flag";
	// 直通消息
	public static final int VPUSH_MSGTYPE_COM = 0;
	// 反馈消息
	public static final int VPUSH_MSGTYPE_FEEDBACK = 1;
	// 固件升级消息
	public static final int VPUSH_MSGTYPE_UPDATE = 2;
	// 标签审核后，设备引用时、或标签显示、或标签违规，消息
	public static final int VPUSH_MSGTYPE_REPORT = 3;
	// 报警类消息
	public static final int VPUSH_MSGTYPE_CAMERA_ALARM = 4;
	// 流量类消息
	public static final int VPUSH_MSGTYPE_CAMERA_FLOW_ALARM = 5;
	// 高温报警消息
	public static final int VPUSH_MSGTYPE_CAMERA_HIGH_TEMPERATURE_ALARM = 6;
	// 低温关机报警消息
	public static final int VPUSH_MSGTYPE_CAMERA_LOW_TEMPERATURE_SHUT_ALARM = 7;
	// 低电压报警消息
	public static final int VPUSH_MSGTYPE_CAMERA_LOW_VOLTAGE_ALARM = 8;
    public static String RES_URL_PATTERN = "(http://){1}((((.)*)/){1})((.)*)(/res/){1}((\\d)+)((\\D)*)((.)*)";
	// 新社区消息
	public static final int VPUSH_MSGTYPE_STORY = 10;
	// 事件消息(事件、收藏评论等)
	public static final int VPUSH_MSGTYPE_EVENT = 11;
	//违章消息
    public static final int VPUSH_MSGTYPE_VIOLATION = 12;
    //粉丝关注消息
    public static final int VPUSH_MSGTYPE_FANS_ATTENTION = 13;
    // 权限提示设备检测新权限内容变化
    public static final int VPUSH_MSGTYPE_CAMERA_AUTHORITY_CHANGE = 14;
    // 连接权限码设备检测工作状态变化
    public static final int VPUSH_DEVICE_WORKING_STATUS_CHANAGE = 15;
	// 管理员封禁账号消息
	public static final int VPUSH_MSGTYPE_BANNED_POST = 16;
    // 账号规则缴费
	public static final int VPUSH_MSGTYPE_RULE_PAY = 17;
    //开卡消息
    public static final int VPUSH_MSGTYPE_SIMCARD_EVENT = 18;
    //部件上报条码异常
    public static final int VPUSH_MSGTYPE_REPAIR=19;
	//电子围栏消息
	public static final int VPUSH_MSGTYPE_FENCE = 20;
	//开卡的消息类型
	public static final int VPUSH_SIM_DELIVER_MSG_TYPE = 24;
	/**
	 * These codes are not in numeric order, and 23 is declared last. No constant here uses 9, 21
	 * or 22, so check this whole list before adding a code.
	 */
	public static final int VPUSH_MSGTYPE_DEVICE_CLOSED = 25;	//服务端设备关闭  此时设备恢复出厂项  禁止升级
    public static final int VPUSH_MSGTYPE_DEVICE_OPENED = 26;	//服务端设备开通  此时设备恢复出厂项设置成功 可以升级
    public static final int VPUSH_MSGTYPE_REPAIR_SN = 71;   //部件上报条码异常
    public static final int VPUSH_MSGTYPE_CLOUD_COLLECTS = 74;   //一键收藏通知转存
    //sim卡超量流量预警
    public static final int VPUSH_MSGTYPE_SIM_FLOW_ALARM = 23;

}
