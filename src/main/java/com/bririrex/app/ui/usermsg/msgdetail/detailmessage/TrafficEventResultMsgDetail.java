/*
 * Binds a row reporting the progress of a traffic report. It shows a fixed icon and title, the
 * status message, an optional serial number, a status image or label chosen by trafficStatus, and
 * the plate, violation type, place and time. Tapping the row opens the linked story by storyId.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailmessage;

import android.text.TextUtils;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

public class TrafficEventResultMsgDetail extends BaseMsgDetail {

	//初始状态
	private static final int TRAFFIC_INITED = 1;
	//已提交
	private static final int TRAFFIC_SUBMIITED = 2;
	//服务端接收
	private static final int TRAFFIC_ACCEPT = 3;
	//服务端未接收,提交无效
	private static final int TRAFFIC_DENIED =  4;
	//交管已曝光
	private static final int TRAFFIC_EXPOSURE =  5;
	//车辆反馈
	private static final int TRAFFIC_FEEDBACK = 6;
	//交管处理中
	private static final int TRAFFIC_HANDLE = 7;
	//完结态
	private static final int TRAFFIC_FINISH =  8;

	//对应上报动态
	public long storyId;
	public String serialNum;
	/**
	 * Compared against the TRAFFIC_ codes 1 to 8 in updateView to decide what the status area
	 * shows.
	 */
	public int trafficStatus;
	//车牌号
	public String plate;
	//违章类型
	public String wzdes;
	//违章地点
	public String location;
	public String reason;
	//发生时间
	public long trafficTime;
	public String trafficMsg;
	public TrafficEventResultMsgDetail(){
		super(60302, 1);
	}
	
	@Override
	public void updateView(IBaseViewHolder holder) {
		super.updateView(holder);
		final MsgBaseHolder msgHolder = (MsgBaseHolder)holder;
		
		msgHolder.setUser_image(R.drawable.ic_msg_report_new);
		msgHolder.setUser_title(getString(R.string.traffic_secret_name));
		msgHolder.setUser_des(trafficMsg);
        msgHolder.setuser_des_smallMiddle();
        msgHolder.setMsg_go_detail(true);
		 // The serial line is set only for a non-empty serialNum, whose value is filled into the
		 // formatted string resource.
		 if(!TextUtils.isEmpty(serialNum)){
			 msgHolder.setTraffic_no(String.format(getString(R.string.traffic_report_theme_num), serialNum));
		 }
		 // A denied report gets the rejection icon, plus the reason line when a reason is given.
		 // An accepted report gets the accepted icon. Initial and submitted reports share one
		 // state label, and an exposed report gets another. Codes 6, 7, 8 and unknown values set
		 // nothing in this block.
		 switch (trafficStatus){
			 case TRAFFIC_DENIED:
				 if(!StringUtils.isEmpty(reason)){
					 msgHolder.setTraffic_no_pass(String.format(getString(R.string.user_notice_no_pass_reason), reason));
				 }
				 msgHolder.setTraffic_img(R.drawable.ic_report_unaccepted);

				 break;
			 case TRAFFIC_ACCEPT:
				 msgHolder.setTraffic_img(R.drawable.ic_report_accepted);
				 break;
			 case TRAFFIC_SUBMIITED:
			 case TRAFFIC_INITED:
				 msgHolder.setTraffic_state(getString(R.string.traffic_staute_2));
				 break;
			 case TRAFFIC_EXPOSURE:
				 msgHolder.setTraffic_state(getString(R.string.traffic_staute_1));
				 break;
			 default:
				 break;
		 }
		 // Each detail line is a label string followed directly by its value, with no separator
		 // added. For example, the plate label runs straight into the plate text.
		 msgHolder.setTraffic_num(getString(R.string.traffic_report_lable_car_number) + plate);
		 msgHolder.setTraffic_reason(getString(R.string.traffic_report_type) + wzdes);
		 msgHolder.setTraffic_site(getString(R.string.violation_location) + location);
		 // trafficTime is turned into display text by TimeUtils.formatFull, called with its flag
		 // set to true.
		 msgHolder.setTraffic_time(getString(R.string.traffic_report_time) + TimeUtils.formatFull(trafficTime, true));
		 msgHolder.holderView.setOnClickListener(view -> msgHolder.startToOnroadActivity(storyId));
	}


}
