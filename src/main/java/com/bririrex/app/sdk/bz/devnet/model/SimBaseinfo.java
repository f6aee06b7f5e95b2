/*
 * Holds one SIM card's plan state in public fields and answers status questions by comparing the
 * status string, the numeric category, the stop-reason flag, planStatus and remainFlow against the
 * constants declared here. remainFlow starts at Double.MIN_VALUE as an unset marker. isFlowAlarm
 * and isFlowLack count that marker as low flow, while isFlowFinish does not count it as used up.
 * The expiry checks treat expiryDate as epoch milliseconds against the current clock, and they
 * disagree on a zero date. isNeedActivate applies the category helpers and isNewCard in a fixed
 * order.
 */
package com.bririrex.app.sdk.bz.devnet.model;

import com.bririrex.app.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SimBaseinfo {
    /**
     * Status constants are matched with equals against the status field, so any other string,
     * including null, fails every status check.
     */
    public static final String  STATUS_ACTIVATED  = "ACTIVATED_NAME";// 正常使用
    public static final String  STATUS_TEST       = "TEST_READY_NAME";// 测试期
    public static final String  STATUS_FE_FIX     = "RETIRED_NAME";// 修复阶段：停机，无流量
    public static final String  STATUS_INVENTORY  = "INVENTORY_NAME";// 新卡存库
    public static final String  STATUS_HALT       = "DEACTIVATED_NAME";// 停机
    public static final String  STATUS_HALT_HALF  = "HALF_DEACTIVATED_NAME";// 半停机
    public static final String  STATUS_DESTROY    = "DESTROY_NAME";// 注销
    /**
     * Category values do not follow declaration order: unknown is 2 and the second UCPass
     * generation is 3, so compare against the named constants, never ranges.
     */
    public static final int     CATEGORY_UNICOM   = 0;// 联通
    public static final int     CATEGORY_DEFAULT  = -1;//0-1没有默认区分，客户区分用
    public static final int     CATEGORY_UCPASS_1 = 1;// UCPass，第一代数据
    public static final int     CATEGORY_UCPASS_2 = 3;//第二代数据
    public static final int     CATEGORY_unknown  = 2;// 未知运营商
    public static final int     CATEGORY_ALI      = 5;// 阿里
    public static final int     CATEGORY_JD       = 6;// 京东
    public static final int     CATEGORY_LINK     = 7;// link蚂蚁
    public static final int     CATEGORY_E_IOT_CLUB = 8;//E物联网俱乐部

    /**
     * remainFlow is compared with this limit using less-than-or-equal, so a value of exactly 300.0
     * still raises the alarm.
     */
    public static final double  FLOW_ALARM_300    = 300.0;// 300M 流量告警值
    public static final double  FLOW_ALARM        = FLOW_ALARM_300;
    /**
     * The SIM_STOP_REASON values and the two stop-state values below are matched against flag.
     */
    public static final int     SIM_STOP_REASON_NA = 0; //默认值，不等算无法停机原因
    public static final int     SIM_STOP_REASON_TRAFFIC_USEUP = 1; //流量耗尽停机
    public static final int     SIM_STOP_REASON_AFTER_REPAIR = 2; //售后维修 停机
    public static final int     SIM_STOP_REASON_USER = 3; //用户暂停 停机
    public static final int     SIM_TEMP_STOP_STATE = 4;       //SIM临时停机状态
    public static final int     SIM_NO_FLOW_STOP = 5; //无流量期 停机

    /**
     * A new object starts in the first UCPass category, so isNeedActivate returns false until
     * category is set to another value.
     */
    public int                  category          = CATEGORY_UCPASS_1;
    public String               desc;
    public String               iccid;
    public String               status;
    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative one, so the flow checks use
     * == on it to tell an unset value from a real reading.
     */
    public double               remainFlow        = Double.MIN_VALUE;
    public double               totalFlow;                            //套餐初始流量
    public double               totalPackageFlow;						//扩展包总流量
	/**
	 * Starts as an empty list rather than null.
	 */
	public List<Package>		extend = new ArrayList<Package>();
    public double               usedFlow;
    public double               usedMonth;
    public int                  flag;  //停机原因
    public long                 expiryDate;
    public long                 activated_date;
    public long                 deactivated_date;
    public long                 half_deactivated_date;
    public String               packageName;
    public String               areaType;
    public int                  planStatus;
	public double               discount;
    public int btnDesc;
    public String               linkH5;          //link H5入口
    public int linkOpenMode;
    public int                  daySpace;  //距离过期还有多少天
    public String realNameLink;// realName=2，下发的修改realName的接口
    public int realName;// 当前实名状态信息
    public int networking;// 当前是否组网
    public int expiryProtectDate;

    //copyType:拷贝类型 20104:流量不足   20105：流量耗尽
    public int copyType;

	//link流量不足
	public boolean isLinkFlowLess(){
		// copyType is read only by these two checks, which match the two codes listed above.
		return copyType == 20104;
	}
	//link流量耗尽
	public boolean isLinkFlowExhausted(){
		return copyType == 20105;
	}
    /**
     * An expiryDate at or after now gives the TimeUtils day count with 天 appended; an earlier
     * date, including zero, gives the expired text.
     */
    public String getRemainDay() {
        long curTime = System.currentTimeMillis();
        String normalDay = "";
        if (expiryDate >= curTime) {
            long day = TimeUtils.getDaySpace(expiryDate);
            normalDay = day + "天";
        }else {
            normalDay = "已过期";
        }
        return normalDay;
    }

    public boolean isSupportRealName() {
        return realName > 0;
    }

    /**
     * True only for realName 2 with networking 0; realName 2 with networking 1 gives false.
     */
    public boolean isNetworkBusinessHandling() {
        return realName == 2 && networking == 0;
    }

    public boolean isActivated(){
        return STATUS_ACTIVATED.equals(status);
    }

    public boolean isDestroy(){
        return STATUS_DESTROY.equals(status);
    }
    
    public boolean isHalt() {
        return STATUS_HALT.equals(status);
    }

    /**
     * New cards never raise the alarm; otherwise an unset remainFlow or any value up to 300, such
     * as 120.5, does.
     */
    public boolean isFlowAlarm() {
    	if (isNewCard())
    		return false;
    	if (Double.MIN_VALUE == remainFlow || remainFlow <= FLOW_ALARM)
    		return true;
    	return false;
    }
    /**
     * 流量卡使用正常，不用进行流量提醒
     */
    public boolean isFlowNormal(){
        // Active and half-halted cards count as normal whatever flag holds.
        if(STATUS_ACTIVATED.equals(status) || STATUS_HALT_HALF.equals(status)){
            return true;
        }else if(STATUS_HALT.equals(status)){
            // A fully halted card counts as normal only for the used-up, user-pause and
            // no-flow-period reasons; a halt for after-sales repair (flag 2) returns false.
            if(SIM_STOP_REASON_TRAFFIC_USEUP == flag ||
                    SIM_STOP_REASON_USER == flag || SIM_NO_FLOW_STOP == flag){
                return true;
            }
        }
        return false;
    }

    /**
     * 用户当前激活卡 流量正常
     */
    public boolean isFlowOk(){
        // Only planStatus 2 passes here and only 0 passes isFlowOverdue, so any other value
        // satisfies neither.
        if(2 == planStatus){
            return true;
        }
        return false;
    }

    /**
     * 用户当前激活卡流量过低
     */
    public boolean isFlowLack(){
        // Same test as isFlowAlarm, without the new-card exception.
        if(Double.MIN_VALUE == remainFlow || remainFlow <= FLOW_ALARM){
            return true;
        }
        return false;
    }

    /**
     * 用户当前激活卡流量已过期
     */
    public boolean isFlowOverdue(){
        if(0 == planStatus){
            return true;
        }
        return false;
    }

    /**
     * 用户当前流量完毕
     */
    public boolean isFlowFinish(){
        // The unset marker is excluded first, so only a real reading of zero or below, such as
        // -12.0, counts as finished.
        if (Double.MIN_VALUE != remainFlow && remainFlow <= 0){
            return true;
        }
        return false;
    }

    public boolean isFlowExpired() {
        long curTime = System.currentTimeMillis();
        // A zero expiryDate counts as never expiring here, unlike isFlowSimHasExpired and
        // getRemainDay, which treat it as long past.
        if (expiryDate < curTime && 0 != expiryDate){
            return true;
        }
        return false;
    }

    public boolean isFlowExpiredAlarm() {
        long curTime = System.currentTimeMillis();
        long d = expiryDate - curTime;
        // 432000000 ms is five days, so this is true from five days before expiry up to the expiry
        // instant and false once it has passed.
        if (d <= 432000000 && d >= 0) {
            return true;
        }
        return false;
    }

    public boolean isFlowSimHasExpired() {
        long curTime = System.currentTimeMillis();
        // Any positive difference counts, so an expiryDate of 0 always reports expired.
        long temp = curTime - expiryDate;
        if(temp > 0) {
            return true;
        }
        return false;
    }

    /**
     * 当前流量卡是否需要激活
     */
    public boolean isNeedActivate() {
        //UCPAAS流量卡和阿里、京东订单流量无需激活
        if (isALI_JD() || isCustomUCPass()) {
            return false;
        }

        // Because of this order, ALI, JD and UCPass cards never need activation, even when new or
        // halted for repair, and unknown-category cards are excluded before status is read.
        if (!isCustom()) {
            return false;
        }

        //新卡需要激活
    	if (isNewCard())
    		return true;

        //停机原因为售后维修 需要激活
    	if (STATUS_HALT.equals(status))
        {
            // Only a full halt with the after-sales repair reason needs activation; a half halt or
            // any other reason does not.
            if (SIM_STOP_REASON_AFTER_REPAIR == flag)
            {
                return true;
            }
        }
    	return false;
    }

    public boolean isSimHalt() {
    	// Half-halted and retired statuses also count as halted here, whereas isHalt matches only
    	// the full halt status.
    	return STATUS_HALT.equals(status) || STATUS_HALT_HALF.equals(status) || STATUS_FE_FIX.equals(status);
    }
    
    public boolean isNewCard() {
    	if (!isCustom())
    		return false;
    	// Only the test-period and inventory statuses mark a new card, and only for categories
    	// other than unknown.
    	return STATUS_TEST.equals(status) || STATUS_INVENTORY.equals(status);
    }
    
    public boolean isCustom() {
    	// Every category except unknown counts as custom, including -1 and the ALI and JD values.
    	return CATEGORY_unknown != category;
    }
    
    public boolean isCustomUnicom() {
    	return CATEGORY_UNICOM == category;
    }

    public boolean isCustomUCPass() {
        return CATEGORY_UCPASS_1 == category || CATEGORY_UCPASS_2 == category;
    }
    
    public boolean isEIotClub() {
        return category == CATEGORY_E_IOT_CLUB;
    }

    public boolean isALI_JD() {
        return CATEGORY_ALI == category || CATEGORY_JD == category;
    }

    public boolean isCustomH5() {
        return CATEGORY_LINK == category || CATEGORY_E_IOT_CLUB == category;
    }

    public boolean isLink() {
        return CATEGORY_LINK == category;
    }

	@Override
	public String toString() {
		// Leaves out desc, extend, discount and the real-name and networking fields.
		return "SimBaseinfo{" +
				"iccid='" + iccid + '\'' +
				", status='" + status + '\'' +
				", category=" + category +
				", remainFlow=" + remainFlow +
				", usedFlow=" + usedFlow +
				", usedMonth=" + usedMonth +
				", totalFlow=" + totalFlow +
				", expiryDate=" + expiryDate +
				", planStatus=" + planStatus +
				", flag=" + flag +
				", activated_date=" + activated_date +
				", deactivated_date=" + deactivated_date +
				", half_deactivated_date=" + half_deactivated_date +
				", packageName='" + packageName + '\'' +
				", totalPackageFlow=" + totalPackageFlow +
				", linkH5 =" + linkH5 +
				'}';
	}

    /**
     * One extension package entry stored in extend, with plain accessors over its public fields.
     */
    public static class Package {
    	public String order;
    	public String desc;
    	public String packageName;
    	
		public String getOrder() {
			return order;
		}
		public void setOrder(String order) {
			this.order = order;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public String getPackageName() {
			return packageName;
		}
		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
    }
}
