/*
 * Holds a collision alarm from a camera device and shows it in a list row. The alarm carries its
 * time, position and sensor type, plus a file name and video, HD and thumbnail URLs for each of
 * the front, rear and indoor cameras. updateView fills the title and a fallback subtitle, asks for
 * the address of the stored coordinates, writes the formatted crash time and loads a thumbnail,
 * then sets a tap handler. The tap opens either a media detail screen, started for a result, or an
 * alarm detail screen, started plainly, and passes the holder's user message to either one.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.activity.CameraAlarmDetailActivity;
import com.bririrex.app.ui.activity.DeviceMediaDetailActivity;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

public class DeviceCameraCrashMsgDetail extends BaseMsgDetail {
    /**
     * 碰撞发生时间
     */
    public long crashTime;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 是否自动上传
     */
    public int autoupload;
    public boolean isContainsVideo;

    /**
     * 传感器类型
     */
    @JsonProperty("sensor_type")
    @SerializedName("sensor_type")
    public int sensorType;

    public boolean isPrePush;//是否预推临时数据
    public boolean isFinish;
    public long infoId;
    public String frontFileName;
    public String frontVideoUrl;
    public String frontHdUrl;
    public String frontThumbUrl;

    public String rearFileName;
    public String rearVideoUrl;
    public String rearHdUrl;
    public String rearThumbUrl;

    public String indoorFileName;
    public String indoorVideoUrl;
    public String indoorHdUrl;
    public String indoorThumbUrl;

    public DeviceCameraCrashMsgDetail() {
        super(10101, 3);
    }

    @Override
    public void updateView(IBaseViewHolder holderView) {
        super.updateView(holderView);
        final MsgBaseHolder holder = (MsgBaseHolder) holderView;
        holder.setUser_image(R.drawable.icon_collide_warn);
        holder.setUser_title(VerConstant.getShowWifiName(deviceName,null));
        // If the title is null or "", the localized collision-alarm string is used instead,
        // because TextUtils.isEmpty treats both the same.
        String msgTitle = TextUtils.isEmpty(userMsg.getTitle()) ? getString(R.string.g4_dev_collide_alarm) : userMsg.getTitle();
        holder.setUser_des_small(msgTitle);
        holder.setMsg_go_detail(true);

        // The holder looks up the address from the stored coordinates, and it takes latitude
        // first, then longitude.
        holder.getAddress(latitude,longitude);
        // The time label and the formatted crashTime are joined into one line for the public
        // content area.
        String time = getString(R.string.track_detail_point_time)+ TimeUtils.formatFull(crashTime,true);
        holder.setPublic_content(time);
        holder.setPublic_layoutBgGray();
        // The thumbnail area is set to 85 by 50 dp, converted to pixels for the holder's activity,
        // before getImageRes loads the thumbnail.
        ViewGroup.LayoutParams params=holder.image_res.getLayoutParams();
        params.height= DisplayUtils.dip2px(holder.activity,50);
        params.width= DisplayUtils.dip2px(holder.activity,85);
        // getImageRes gets the autoupload flag, this detail object and the inherited bssid.
        holder.getImageRes(autoupload,this,bssid);

        holder.holderView.setOnClickListener(view -> {
            holder.updateMsg_state(true);
            // 自动上传、有前后视频地址或预推时打开视频详情，否则打开告警详情
            boolean isVideoDetail = autoupload == 1;
            if (!StringUtils.isEmpty(frontVideoUrl) || !StringUtils.isEmpty(rearVideoUrl) ||isPrePush) {
                isVideoDetail = true;
            }else if(!isVideoDetail){
                isVideoDetail=false;
            }
            Intent intentPix = new Intent(holder.activity, isVideoDetail ? DeviceMediaDetailActivity.class : CameraAlarmDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_UserMsg", holder.userMsg);
            intentPix.putExtras(bundle);
            // Only the media detail path uses request code 1001. It starts from the attached
            // fragment when there is one, so the result goes back to that fragment; otherwise the
            // activity receives the result.
            if (isVideoDetail) {
                if (holder.getFragment() != null) {
                    holder.getFragment().startActivityForResult(intentPix, 1001);
                } else {
                    holder.activity.startActivityForResult(intentPix, 1001);
                }
            }else{
                holder.activity.startActivity(intentPix);
            }
        });

    }

}
