/*
 * Shows a leave-detection alert in a list row and uses localized text when the message title or
 * content is empty. If an image URL is present, the row also gets a location line, a time line and
 * an 85 by 50 dp thumbnail; without one, it stops after the text fields. No click listener is set
 * here.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

public class DeviceLeaveDetectMsgDetail extends BaseMsgDetail {

    public String image;
    public String uuid;
    public long time;
    public String username;
    public String devicename;
    public double longitude;
    public double latitude;

    public DeviceLeaveDetectMsgDetail() {
        super(10104, 3);
    }

    @Override
    public void updateView(IBaseViewHolder holderView) {
        super.updateView(holderView);
        MsgBaseHolder holder = (MsgBaseHolder) holderView;
        String msgTitle = TextUtils.isEmpty(userMsg.getTitle()) ? getString(R.string.ai_leave_detect_title) : userMsg.getTitle();
        String msgContent = TextUtils.isEmpty(userMsg.getContent()) ? getString(R.string.ai_leave_detect_desc) : userMsg.getContent();
        // The device name comes from this detail's devicename first, then the inherited
        // deviceName, then the message title. For example, if both names and the message title are
        // empty, the localized leave-detect title is shown.
        String deviceName = !TextUtils.isEmpty(devicename) ? devicename : this.deviceName;
        deviceName = TextUtils.isEmpty(deviceName) ? msgTitle : deviceName;
        holder.setUser_image(R.drawable.ic_msg_camera_alarm);
        holder.setUser_title(VerConstant.getShowWifiName(deviceName,null));
        holder.setUser_des_small(msgTitle);
        holder.setUser_des(msgContent);
        holder.setMsg_go_detail(true);
        if (TextUtils.isEmpty(image)) {
            return;
        }
        // A stored address is used first. The literal string "null" counts as no address, and then
        // the holder looks one up from latitude and longitude.
        if (userMsg.getAddress() != null && !userMsg.getAddress().equals("null")) {
            holder.setPublic_user(getString(R.string.track_detail_point_location) + userMsg.getAddress());
        } else {
            holder.getAddress(latitude, longitude);
        }
        // This detail's time is used when it is positive; a time of 0 or less uses the message's
        // time instead.
        String markTime = getString(R.string.track_detail_point_time) + TimeUtils.formatFull(time > 0 ? time : userMsg.getTime(), true);
        holder.setPublic_content(markTime);
        holder.setPublic_layoutBgGray();
        ViewGroup.LayoutParams params = holder.image_res.getLayoutParams();
        params.height = DisplayUtils.dip2px(holder.activity, 50);
        params.width = DisplayUtils.dip2px(holder.activity, 85);
        holder.image_res.setLayoutParams(params);
        holder.setImage_res(image);
    }

}
