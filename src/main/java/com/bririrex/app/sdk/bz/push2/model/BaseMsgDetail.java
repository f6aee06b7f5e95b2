/*
 * Abstract base for detail objects that interpret a push message according to its type. It holds
 * the message-type codes, grouped by leading digits: device events 10xxx, SIM 20xxx, orders 30xxx,
 * quality and repair 40xxx, account 50xxx, video fragments 60xxx, feedback 70001 and AI video
 * 90xxx, plus 9999 and 100000. It also holds push-channel codes and a few public device fields. A
 * detail is linked to its message by UserMsg.setMsgDetail, which copies the message type into it
 * and sets the back reference that updateView logs. Resource lookups go through the application
 * context held by the AppLib singleton.
 */
package com.bririrex.app.sdk.bz.push2.model;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 消息type细化后对msg内容的进一步分析
 */
public abstract class BaseMsgDetail {
    /**
     * Log tag, used in the shown code only by updateView.
     */
    private static final String TAG = "BaseMsgDetail";
    /**
     * 通用信息，现支持：网页跳转类
     */
    public static final int TYPE_COMMON_msg = 9999;
    /**
     * 云盒项目
     */
    public static final int TYPE_YUNYIN_PUSH = 100000;

    //===============================================================
    /**
     * 设备ACC ON，适用于行车死机等情景
     */
    public static final int TYPE_DEVICE_ACC_ON = 10001;
    /**
     * 设备ACC off
     */
    public static final int TYPE_DEVICE_ACC_OFF = 10002;
    /**
     * 设备碰撞事件
     */
    public static final int TYPE_DEVICE_EVENT_COLLISION = 10101;
    /**
     * 设备低电压事件
     */
    public static final int TYPE_DEVICE_EVENT_LOW_VOLTAGE = 10102;
    /**
     * 设备高温事件
     */
    public static final int TYPE_DEVICE_EVENT_HIGH_TEMPERATURE = 10103;
    /**
     * 设备离开检测
     */
    public static final int TYPE_DEVICE_EVENT_LEAVE_DETECT = 10104;
    /**
     * 设备离开电子围栏事件
     */
    public static final int TYPE_DEVICE_FENCE_OUT = 10201;
    /**
     * 设备进入电子围栏事件
     */
    public static final int TYPE_DEVICE_FENCE_IN = 10202;
    /**
     * 设备远程预览事件
     */
    public static final int TYPE_DEVICE_REMOTE_PREVIEW = 10301;
    /**
     * 设备绑定替换
     */
    public static final int TYPE_DEVICE_BIND_REPLACE = 10401;
    /**
     * 设备状态变化，如录像机休眠、唤醒等
     */
    public static final int TYPE_DEVICE_STATUS_CHANGE = 10402;
    //===============================================================
    /**
     * 设备云相册回传状态
     */
    public static final int TYPE_DEVICE_CLOUD_SNAP = 10501;
    /**
     * 设备云相册回传失败次数统计
     */
    public static final int TYPE_DEVICE_CLOUD_FAILARMY = 10502;
    //===============================================================
    /**
     * 账号注册成功
     */
    public static final int TYPE_ACCOUNT_REGISTER = 50001;
    /**
     * 账号禁用(基础账号自身设置)
     */
    public static final int TYPE_ACCOUNT_HANDLE_DISABLE = 50101;
    /**
     * 账号冻结
     */
    public static final int TYPE_ACCOUNT_HANDLE_FREEZE = 50102;
    /**
     * 禁止分享
     */
    public static final int TYPE_ACCOUNT_HANDLE_FORBID_SHARE = 50103;
    /**
     * 关注用户
     */
    public static final int TYPE_ACCOUNT_FANS_FOLLOW = 50201;
    /**
     * 私信
     */
    public static final int TYPE_ACCOUNT_PRIVATE_MSG = 50202;

    //===============================================================
    /**
     * 新消息的推送，自有服务器的视频评论或者是回复推送，带视频地址，点击可进入播放界面
     */
    public static final int TYPE_FRAGMENT_COMMENT_NEW = 60001;
    /**
     * 回复消息的推送，自有服务器的视频评论或者是回复推送，带视频地址，点击可进入播放界面
     */
    public static final int TYPE_FRAGMENT_COMMENT_REPLY = 60002;
    /**
     * 评论点赞
     */
    public static final int TYPE_FRAGMENT_COMMENT_LIKE = 60003;
    /**
     * 点赞
     */
    public static final int TYPE_FRAGMENT_USER_LIKE = 60101;
    /**
     * 用户收藏
     */
    public static final int TYPE_FRAGMENT_USER_ENSHRINE = 60102;
    /**
     * 管理屏蔽视频
     */
    public static final int TYPE_FRAGMENT_MGR_SHIELD_FRAGMET = 60203;
    /**
     * 管理删除视频
     */
    public static final int TYPE_FRAGMENT_MGR_DELETE_FRAGMET = 60202;
    /**
     * 管理删除评论
     */
    public static final int TYPE_FRAGMENT_MGR_DELETE_COMMENT = 60201;

    /**
     * 用户投票结果及目前的总人数信息
     */
    public static final int TYPE_FRAGMENT_VOTE_RESULT = 60301;
    /**
     * 用户图文事件上报被受理
     */
    public static final int TYPE_FRAGMENT_TRAFFIC_EVENT_ACCEPT = 60302;

    // ===============================================================
    /**
     * sim卡流量过期
     */
    public static final int TYPE_SIM_FLOW_EXPIRE = 20001;
    /**
     * sim卡流量用完
     */
    public static final int TYPE_SIM_FLOW_USEUP = 20002;
    /**
     * sim卡注销
     */
    public static final int TYPE_SIM_CARD_LOGOUT = 20101;
    /**
     * sim卡激活
     */
    public static final int TYPE_SIM_CARD_ACTIVATE = 20102;
    /**
     * sim卡配送
     */
    public static final int TYPE_SIM_CARD_DELIVER = 20103;
    // ===============================================================
    /**
     * sim卡流量续费
     */
    public static final int TYPE_ORDER_SIM_FLOW_RENEW = 30001;
    /**
     * 购买的sim卡配送
     */
    public static final int TYPE_ORDER_SIM_CARD_DELIVERY = 30101;
    /**
     * 订单物流配送
     */
    public static final int TYPE_ORDER_CJ_LOGISTICS_DELIVERY = 30202;
    /**
     * 订单填写收货地址提醒
     */
    public static final int TYPE_ORDER_CJ_WRITE_RECEIVING_INFO_REMIND = 30203;
    // ===============================================================
    /**
     * 消息反馈回复
     */
    public static final int TYPE_FEEDBACK_MSG_REPLY = 70001;
    // ===============================================================
    /**
     * 硬件的非法拆装事件
     */
    public static final int TYPE_QUALITY_DEVICE_ILLEGAL = 40001;
    /**
     * 售后兑换信息推送
     */
    public static final int TYPE_QUALITY_AFTER_SALE = 40101;
    /**
     * 门店售后兑换信息推送
     */
    public static final int TYPE_STORE_AFTER_SALE = 40102;
    /**
     * 购买维修事件
     */
    public static final int TYPE_REPAIR_BUY_WARRANTY = 40202;
    /**
     * 购买打折维修事件
     */
    public static final int TYPE_REPAIR_BUY_DISCOUNT_WARRANTY = 40201;
    /**
     * 未匹配维修事件
     */
    public static final int TYPE_REPAIR_UNMATCHED = 40108;
    // ===============================================================
    /**
     * AI视频生成成功
     */
    public static final int TYPE_AI_VIDEO_GENERATE_SUCCESS = 90001;
    /**
     * AI视频生成失败
     */
    public static final int TYPE_AI_VIDEO_GENERATE_FAILED = 90002;

    /**
     * Push channel codes stored by the constructor into pushType; PUSH_TYPE_PHONE_AND_WECHAT is 3,
     * which equals PHONE (1) OR WECHAT (2) numerically.
     */
    public static final int PUSH_TYPE_NONE = 0;
    public static final int PUSH_TYPE_PHONE = 1;
    public static final int PUSH_TYPE_WECHAT = 2;
    public static final int PUSH_TYPE_PHONE_AND_WECHAT = 3;

    /**
     * When deviceName is non-empty, UserMsg.setMsgDetail copies it into the message's devicename,
     * so it must be set before the detail is attached for that copy to happen.
     */
    public String deviceName;
    public String deviceModel;
    public String bssid;
    /**
     * Starts as the constructor argument, but UserMsg.setMsgDetail overwrites it with the owning
     * message's type.
     */
    public int type;
    /**
     * Back reference to the owning message, set by UserMsg.setMsgDetail; it stays null until then,
     * and updateView then logs null.
     */
    public UserMsg userMsg;
    /**
     * Stored as given with no range check, and final, so it cannot change after construction.
     */
    private final int pushType;

    public BaseMsgDetail(int type, int pushType) {
        this.type = type;
        this.pushType = pushType;
    }

    /**
     * Resolves a color through the AppLib singleton's application context, so AppLib must hold a
     * context before any call; an unknown id makes Resources throw Resources.NotFoundException.
     */
    public int getColor(int id) {
        return AppLib.getInstance().appContext.getResources().getColor(id);
    }

    /**
     * Same lookup path as getColor, for string resources.
     */
    public String getString(int id) {
        return AppLib.getInstance().appContext.getString(id);
    }

    /**
     * Called by UserMsg.setMsgDetail right after attachment, keeping this type equal to the
     * message's type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUserMsg(UserMsg userMsg) {
        this.userMsg = userMsg;
    }

    /**
     * The base behavior only logs the attached message at verbose level and never calls the
     * holder's updateViewContent.
     */
    public void updateView(IBaseViewHolder baseViewHolder) {
        VLog.v(TAG, "updateView:" + userMsg);
    }
}
