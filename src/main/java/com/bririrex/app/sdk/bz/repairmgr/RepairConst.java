package com.bririrex.app.sdk.bz.repairmgr;

/**
 * 报修相关常量
 */
public interface RepairConst {

    /**
     * 订单来源
     */
    interface Source {
        int UNDERLINE = 1;
        int ONLINE = 2;
    }

    /**
     * 申请报修或物流信息的请求code
     */
    interface RequestCode {
        int REQUEST_CODE_APPLY_REPAIR = 0;
        int REQUEST_CODE_REPAIR_IMAGES = 2;
        int REQUEST_CODE_LOGISTIC_DEVICE = 3;
    }

    interface IntentKey {
        String INTENT_KEY_UUID = "uuid";
        String INTENT_KEY_SOURCE = "source";
        String INTENT_KEY_REPAIR_DETAIL = "repairDetail";
        String INTENT_KEY_APPLY_REPAIR_ORDER_ID = "applyRepairOrderId";
        String INTENT_KEY_LOGISTIC_DEVICE = "logisticDevice";
        String INTENT_KEY_APPLY_REPAIR = "applyRepair";
        String INTENT_KEY_APPLY_REPAIR_POSITION = "applyRepairPosition";
        String INTENT_KEY_LOGISTIC_DEVICE_POSITION = "logisticDevicePosition";
    }

    /**
     * 订单状态
     */
    int PENDING = 1;// 待处理
    /**
     * SnStatus.SN_NOTICE_1 and SN_FIRST_RECORD share the value 1, so a stored 1 cannot tell them
     * apart.
     */
    int SUPPLEMENT = 2;// 待补充
    int ENDED = 3;// 已结束
    int RECEIVE = 4;// 收货
    int REFUSE = 5;// 拒绝
    int PROCESS = 6;// 处理中
    int DELIVER = 7;// 发货
    int COMPLETE = 8;// 待验收
    int COMPLETED = 9;// 完成验收

    /**
     * 品牌渠道
     */
    long CHANNEL_TIANMAO_FLAGSHIP = 1;// 天猫旗舰店
    long CHANNEL_TAOBAO_OTHER = 2;// 淘宝其他
    long CHANNEL_JINGDONG_SELF_SUPPORT = 3;// 京东自营
    long CHANNEL_JINGDONG_OTHER = 4;// 京东其他
    long CHANNEL_PHYSICAL_STORE = 5;// 实体店
    long CHANNEL_OTHER = 6;// 其他
    /**
     * Channel ids are not contiguous; the store channel is 24.
     */
    long CHANNEL_PI_STORE = 24;// 商城

    /**
     * 返修部件
     */
    int ACCESSORIES_SDCARD_16 = 1716;
    int ACCESSORIES_SDCARD_32 = 1717;
    int ACCESSORIES_SDCARD_64 = 1718;
    int ACCESSORIES_SDCARD_128 = 1719;
    int ACCESSORIES_WHOLE_DEVICE = 1700;

    /**
     * 保修状态类型
     */
    int DEVICE_OVER_GUARANTEE = 0;// 超过保修期
    int DEVICE_IN_GUARANTEE = 1;// 保修期内
    int DEVICE_IN_GUARANTEE_EXTEND_WARRANTY = 2;// 保修期内(固件延保)
    /**
     * String codes, unlike the int guarantee states above; IN_GUARANTEE and REPLACE_DEVICE carry
     * the same comment but are different codes.
     */
    String IN_GUARANTEE = "1";// 保修期内换新机
    String OVER_GUARANTEE = "2";// 保修期超过一年
    String REPLACE_DEVICE = "3";// 保修期内换新机
    String RETURN_DEVICE = "4";// 保修期超过一年回寄

    interface SnStatus {
        int SN_NOTICE_0 = 0;// 匹配成功：第一次进入页面
        int SN_NOTICE_1 = 1;// 匹配成功：第二次进入，显示状态点
        int SN_FIRST_RECORD = 1;// 首条 未被标记为已有
        int SN_UNKNOWN = 2;// 未知
        int SN_MATCH_SUCCESS = 3;// 匹配成功
        int SN_MATCH_FAILURE = 4;// 匹配失败
    }

}
