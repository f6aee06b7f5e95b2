/*
 * Shows a top-anchored dialog that previews at most two of the given device messages and lets the
 * user jump to a message detail or to the message list. The constructor copies the head of the
 * caller's list into msgforAdapter, builds the view and sizes it by orientation. MsgAdapter then
 * binds each preview row, choosing icon, title, time and extra text by message type. Tapping any
 * row or the scan_more text runs gotoPushMsgShowActivity, which always acts on the first previewed
 * message and dismisses the dialog. dismiss also empties the caller's list, because msgs holds
 * that same list object.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.DeviceMediaDetailActivity;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.SimCardActivateMsgDetail;
import com.bririrex.app.ui.usermsg.ui.UsermsgListActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.vcameraclient.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备消息弹出提醒框
 */
public class CameraAlarmDlg extends VDialog implements View.OnClickListener {
	private Context context;
	/**
	 * The caller's own list, not a copy; dismiss clears it, so the caller sees it emptied once the
	 * dialog closes.
	 */
	private List<UserMsg>msgs;
	/**
	 * Holds at most showMaxNum messages taken from the head of msgs; the adapter reads only this
	 * list, so clearing msgs on dismiss leaves the shown rows intact.
	 */
	private List<UserMsg> msgforAdapter = new ArrayList<UserMsg>();
	private PullToRefreshAndSwipeMenu msgLv;
	private MsgAdapter adapter;
	private View viewDialog;
	/**
	 * Row cap, used both when filling msgforAdapter and in getCount.
	 */
	private int showMaxNum = 2;
	private TextView scanMoreTv;
	/**
	 * Passed to the superclass show(int) each time show is called.
	 */
	private int timeOut = 5;
	public CameraAlarmDlg(Context context, List<UserMsg>msgs) {
		super(context, "camera_alarm_dlg");
		// msgs must be non-null: toString here and size in initMsgsAdapter are called on it
		// unconditionally.
		VLog.d("VDialog",msgs.toString());
		this.context = context;
		this.msgs = msgs;
		// Must run before MsgAdapter is created below, so the adapter is built over the already
		// filled list.
		initMsgsAdapter();
		Window window = getWindow();
		window.setGravity(Gravity.TOP);
		window.setWindowAnimations(R.style.dialog_style);
		viewDialog = getLayoutInflater().inflate(R.layout.camera_alarm_dlg, null);
		msgLv = (PullToRefreshAndSwipeMenu)viewDialog.findViewById(R.id.msg_lv);
		scanMoreTv = (TextView)viewDialog.findViewById(R.id.scan_more);
		scanMoreTv.setOnClickListener(this);
		
		//竖屏时宽度为屏幕宽度,横屏时充满父布局
		DisplayMetrics dm = DisplayUtils.getDisplaySize(context);
		// Reads the display size once at construction, so the width does not follow later
		// rotation; for example, 1080x1920 gives a fixed 1080-pixel width.
		if (dm.widthPixels < dm.heightPixels) {
			setViewLayoutParams(dm.widthPixels,ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			setViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		adapter = new MsgAdapter(context, msgforAdapter);
		msgLv.setAdapter(adapter);
		msgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The clicked position is ignored; every row leads to the same navigation, based
            	// on the first message.
            	gotoPushMsgShowActivity();
            }

        });
	}
	/**
	 * Copies msgs in order until showMaxNum is reached; with five messages only the first two are
	 * kept, and with none the list stays empty and the dialog shows no rows.
	 */
	private void initMsgsAdapter(){
		int size = msgs.size();
		for(int i = 0;i<size&&i<showMaxNum;i++){
			msgforAdapter.add(msgs.get(i));
		}
	}
	private class MsgAdapter extends BaseAdapter{
		private List<UserMsg>msgs;
		private Context context;
		public MsgAdapter(Context context,List<UserMsg> msgs) {
			this.msgs = msgs;
			this.context = context;
		}
		@Override
		public int getCount() {
			// Caps the count at showMaxNum even though msgforAdapter is already capped, so both
			// limits agree: 1 message gives 1 row, and 3 give 2.
			return msgs.size() > showMaxNum ? showMaxNum : msgs.size();
		}

		@Override
		public Object getItem(int position) {
			return msgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the message id as the row id.
			return msgs.get(position).getMsgId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Holder pattern: a new row is inflated and its child views are cached in the tag,
			// while recycled rows reuse that tag.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.camera_alarm_msg_item, null);
				holder = new ViewHolder();
				holder.imageView = (VNetworkImageView)convertView.findViewById(R.id.msg_thumb_img_iv);
				holder.locationTv = (TextView)convertView.findViewById(R.id.msg_location_tv);
				holder.timeTv = (TextView)convertView.findViewById(R.id.msg_time_tv);
				holder.titleTv = (TextView)convertView.findViewById(R.id.msg_title);
				holder.tipTv = (TextView)convertView.findViewById(R.id.msg_tip_tv);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			UserMsg msg = msgs.get(position);
			// Reset on every bind because a recycled row may have shown it; only the 20102 branch
			// makes it visible again.
			holder.tipTv.setVisibility(View.GONE);
			// 按消息类型设置图标、标题和时间
			if (msg.getType() == 10101) {
				holder.titleTv.setText(mContext.getString(R.string.g4_dev_collide_alarm));
				JSONObject json = null;
				try {
					// Any parse failure of the detail falls into the catch and an empty object is
					// used, so optLong on crashTime then gives 0.
					json = new JSONObject(msg.getDetail());
				}catch (Exception e){
					json = new JSONObject();
				}
				
				holder.imageView.setImageResource(R.drawable.icon_collide_warn);
				holder.locationTv.setVisibility(View.VISIBLE);
				// Cleared first so the row shows no leftover address until the lookup below writes
				// one.
				holder.locationTv.setText("");
				// This branch takes its time from the detail's crashTime, not from msg.getTime as
				// the other branches do.
				holder.timeTv.setText(context.getString(R.string.camera_alarm_time_tip)+
						TimeUtils.formatFull(json.optLong("crashTime"),true));
				// Skips the address lookup when either coordinate is exactly 0, which is also what
				// optDouble with a 0 fallback gives for a detail that lacks the field or is not a number.
				if (json.optDouble("latitude", 0) != 0 && json.optDouble("longitude", 0) != 0) {
					// location holds the two values PositionUtil.format produces from the latitude
					// and longitude strings; it is final so the task below can read it.
					final double[] location = PositionUtil.format(new String[] {
							String.valueOf(json.optDouble("latitude")),
							String.valueOf(json.optDouble("longitude")) }, new double[2]);
					// The address lookup runs in doBackground, and doPost writes it only when the
					// result is non-null; otherwise the location line stays empty.
					new VTask<Void, VLocationInfo>() {

						@Override
						protected VLocationInfo doBackground(Void parameter) {
							return GpsUtils.transLocation(new VLatLng(location[0], location[1], 0));
						}

						@Override
						protected void doPost(VLocationInfo result) {
							if (result != null) {
								holder.locationTv.setText(context.getString(R.string.camera_alarm_location_tip)+result.getAddress());
							}
						}
					};
				}
			}else if(msg.getType() == 10103){
				holder.imageView.setImageResource(R.drawable.ic_device_high_temperature);
				holder.locationTv.setVisibility(View.GONE);
				holder.titleTv.setText(mContext.getString(R.string.g4_dev_high_temperature_alarm));
				holder.timeTv.setText(context.getString(R.string.camera_alarm_time_tip)+
						TimeUtils.formatFull(msg.getTime(),true));
				
			}else if(msg.getType() == 10104){
				holder.imageView.setImageResource(R.drawable.ic_bell_ai);
				holder.locationTv.setVisibility(View.VISIBLE);
				// Title and content each fall back to a fixed string resource when the message's
				// own value is empty.
				holder.titleTv.setText(TextUtils.isEmpty(msg.getTitle()) ? mContext.getString(R.string.ai_leave_detect_title):msg.getTitle());
				holder.locationTv.setText(TextUtils.isEmpty(msg.getContent()) ? mContext.getString(R.string.ai_leave_detect_desc):msg.getContent());
				holder.timeTv.setText(context.getString(R.string.camera_alarm_time_tip)+
						TimeUtils.formatFull(msg.getTime(),true));
				
			}else if (msg.getType() == 10102) {
				holder.imageView.setImageResource(R.drawable.ic_msg_camera_alarm);
				holder.locationTv.setVisibility(View.GONE);
				holder.titleTv.setText(mContext.getString(R.string.g4_dev_low_voltate_alarm));
				holder.timeTv.setText(context.getString(R.string.camera_alarm_time_tip)+
						TimeUtils.formatFull(msg.getTime(),true));
				//发送设备消息通知
				AppLib.getInstance().devnetMgr.notifyMessage(2228226, null);
			}else if(msg.getType() == 10001 || msg.getType() == 10002){
				holder.imageView.setImageResource(R.drawable.ic_msg_camera_alarm);
				holder.locationTv.setVisibility(View.GONE);
				holder.titleTv.setText(msg.getTitle());
				holder.timeTv.setText(context.getString(R.string.camera_alarm_time_tip)+
						TimeUtils.formatFull(msg.getTime(),true));
				
			}else if(msg.getType() == 10402){
				holder.imageView.setImageResource(R.drawable.ic_msg_camera_alarm);
				holder.locationTv.setVisibility(View.GONE);
				holder.titleTv.setText(msg.getTitle());
				holder.timeTv.setText(context.getString(R.string.camera_alarm_time_tip)+
						TimeUtils.formatFull(msg.getTime(),true));
			}else if(msg.getType() == 10201 || msg.getType() == 10202){
				holder.imageView.setImageResource(R.drawable.icon_fence_warn);
				holder.locationTv.setVisibility(View.GONE);
				holder.titleTv.setText(msg.getTitle());
				holder.timeTv.setText(context.getString(R.string.camera_alarm_time_tip)+
						TimeUtils.formatFull(msg.getTime(),true));
			}else if(msg.getType() == 20102){
				JSONObject json;
				try{
					json = new JSONObject(msg.getDetail());
				}catch(Exception e){
					json = new JSONObject();
				}
				// isAct selects the activation icon, title and tip; any other eventType gets the
				// card-change set.
				boolean isAct = json.optInt("eventType") == SimCardActivateMsgDetail.MSG_TYPE_SIM_ACTIVATE;
				holder.imageView.setImageResource(isAct ? R.drawable.sim_activate:R.drawable.sim_card_change);
				holder.locationTv.setVisibility(View.GONE);
				holder.titleTv.setText(mContext.getString(isAct ? R.string.sim_activated:R.string.sim_card_change));
				holder.tipTv.setVisibility(View.VISIBLE);
				holder.tipTv.setText(mContext.getString(isAct ? R.string.sim_activated_tip:R.string.sim_change_tip));
				holder.timeTv.setText(context.getString(R.string.camera_alarm_time_tip)+
						TimeUtils.formatFull(msg.getTime(),true));
			}else if (msg.getType() == 20002) {
				holder.locationTv.setVisibility(View.GONE);
				holder.imageView.setImageResource(R.drawable.ic_sim_low_network_flow);
				holder.titleTv.setText(msg.getTitle());
				holder.timeTv.setText(context.getString(R.string.camera_alarm_time_tip)+
						TimeUtils.formatFull(msg.getTime(),true));
			}else if(msg.getType() == 40101) {
				holder.imageView.setImageResource(R.drawable.ic_sale_after);
				holder.locationTv.setVisibility(View.VISIBLE);
				holder.titleTv.setText(msg.getTitle());
				// The message content is inserted into the repair description format string.
				holder.locationTv.setText(String.format(context.getString(R.string.title_repair_msg_desc), msg.getContent()));
				holder.timeTv.setText(context.getString(R.string.camera_alarm_time_tip)+
						TimeUtils.formatFull(msg.getTime(),true));
			}else if(msg.getType() == 20103){
				holder.imageView.setImageResource(R.drawable.ic_repair_new_msg);
				holder.locationTv.setVisibility(View.GONE);
				holder.titleTv.setText(msg.getTitle());
				holder.timeTv.setText(context.getString(R.string.camera_alarm_time_tip)+
						TimeUtils.formatFull(msg.getTime(),true));
			}else if(msg.getType() == 10502){
				holder.imageView.setImageResource(R.drawable.ic_cloud_collections_msg_push);
				holder.locationTv.setVisibility(View.GONE);
				holder.titleTv.setText(mContext.getString(R.string.title_cloud_collections_msg_push));
				holder.timeTv.setText(context.getString(R.string.camera_alarm_time_tip)+
						TimeUtils.formatFull(msg.getTime(),true));
			}else if(msg.getType() == 90001){
				holder.imageView.setImageResource(R.drawable.ic_bell_ai);
				holder.locationTv.setVisibility(View.VISIBLE);
				holder.titleTv.setText(msg.getTitle());
				holder.locationTv.setText(msg.getContent());
				holder.timeTv.setText(context.getString(R.string.camera_alarm_time_tip)+
						TimeUtils.formatFull(msg.getTime(),true));
			}
			// A type that matches no branch returns the row without setting its icon, title or
			// time.
			return convertView;
		}
		
	}
	private static class ViewHolder{
		VNetworkImageView imageView;
		TextView locationTv;
		TextView timeTv;
		TextView titleTv;
		TextView tipTv;
	}
	/**
	 * Acts on the first previewed message only; an empty preview passes null, which opens the
	 * plain message list.
	 */
	private void gotoPushMsgShowActivity(){
		UserMsg msg = msgforAdapter.isEmpty() ? null:msgforAdapter.get(0);
		// openMessageDetail starts its activity and dismisses on its own, so returning here keeps
		// a second activity from starting.
		if(openMessageDetail(msg)){
			return;
		}
		// Types 10101 and 10104 never reach this point, since openMessageDetail has already
		// handled them; of the listed types, only 90001, 90002 and 10402 select the list intent
		// built with 1.
		Intent intent = isNotifyMessage(msg) ?
				UsermsgListActivity.getIntent(getContext(),1):
					UsermsgListActivity.getIntent(getContext());
		getContext().startActivity(intent);
		dismiss();
	}
	/**
	 * Null gives false, so gotoPushMsgShowActivity falls back to the default list intent.
	 */
	private boolean isNotifyMessage(UserMsg msg){
		if(msg == null){
			return false;
		}
		return  msg.getType() == 10101 ||
				msg.getType() == 10104 ||
				msg.getType() == 90001 ||
				msg.getType() == 90002 ||
				msg.getType() == 10402;
	}
	/**
	 * Returns true only after it has started DeviceMediaDetailActivity and dismissed the dialog;
	 * every other type, and null, returns false with no side effect.
	 */
	private boolean openMessageDetail(UserMsg msg){
		if(msg == null){
			return false;
		}
		if(msg.getType() == 10101 || msg.getType() == 10104){
			Intent intent = new Intent(getContext(),DeviceMediaDetailActivity.class);
			// The message is passed as a Serializable extra under the key extra_UserMsg.
			intent.putExtra("extra_UserMsg", (Serializable) msg);
			getContext().startActivity(intent);
			dismiss();
			return true;
		}
		return false;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Clears the caller's list after the dialog is dismissed; msgforAdapter is a separate list
		// and keeps its rows.
		msgs.clear();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only scan_more is registered with this listener, in the constructor.
		if (id == R.id.scan_more) {
			gotoPushMsgShowActivity();
		}
	}
	
	/**
	 * Replaces the dialog's content with viewDialog at the given size; the constructor calls it
	 * once with the orientation-based width.
	 */
	public void setViewLayoutParams(int width,int height){
		setContentView(viewDialog,new ViewGroup.LayoutParams(width,height));
	}
	
	@Override
	public void show() {
		// When this GlobalConfig check is true the dialog is never shown, and the cancel settings
		// below are not applied.
		if(GlobalConfig.isFanttikVersion()){
			return;
		}
		// Shows through the superclass overload that takes timeOut; cancelable and outside-touch
		// cancel are enabled right after.
		super.show(timeOut);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}
}
