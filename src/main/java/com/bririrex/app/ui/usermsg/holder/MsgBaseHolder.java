/*
 * Renders one user-message row and handles taps on it. updateViewContent stores the message and
 * turns its JSON detail into a detail object chosen by the numeric type code. It then hides every
 * optional widget, fills the common fields, and hands itself to the detail's updateView, which
 * calls back into the public setters here. Each setter makes its widget, and usually its
 * container, visible before filling it, so only what the detail asks for shows. For device
 * messages that carry media, a tap marks the message read and opens the media detail screen, while
 * address lookup and the road-detail query run as tasks that report back to the bound activity.
 */
package com.bririrex.app.ui.usermsg.holder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.gson.GsonUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.DeviceMediaDetailActivity;
import com.bririrex.app.ui.onroad.activity.OnroadDetailActivity;
import com.bririrex.app.ui.usermsg.msgdetail.DefaultMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailattention.CommentFavMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailattention.FansAttentionMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailattention.StoryFavMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailmessage.FeedbackReplyMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailmessage.StoryCommentMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailmessage.StoryCommentReplyMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailmessage.StoryVoteResultMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailmessage.TrafficEventResultMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.AiVideoGenerateMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceBindReplaceMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceCameraCrashMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceCloudFailarmyMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceFenceDriveInMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceFenceDriveOutMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceFireAccOffMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceFireAccOnMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceHighTemperatureMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceLeaveDetectMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceLowVoltageMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.DeviceStatusChangeMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.OrderCjLogisticsDeliveryMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.OrderDeliveryMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.OrderSimFlowRenewMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.PiStoreServiceMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.RepairBuyWarrantyDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.RepairTraceBackMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.RepairUnmatchedMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.SimCardDestroyMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.SimFlowExpireMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailnotice.SimFlowUseupMsgDetail;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

public class MsgBaseHolder implements IBaseViewHolder {

    private static final String TAG = "MsgBaseHolder";
    /**
     * Group name shared by every address lookup this holder starts in getAddress, obtained once
     * per holder instance.
     */
    private final String itemTaskGroupName = VItemTask.obtainGroupName();

    public View holderView;
    public Activity activity;
    /**
     * Layout variant given at construction; updateViewContent only acts on 0, 1 and 2, and treats
     * 0 and 2 the same.
     */
    public int viewType;
    /**
     * Detail parsed for the current message; overwritten on each bind by baseMsgDetailByType, and
     * null when parsing failed.
     */
    public BaseMsgDetail baseMsgDetail;
    /**
     * Optional; when set, a tap on a type 10101 media message starts the detail screen through
     * this fragment, so the fragment receives the result.
     */
    public Fragment fragment;
    public LinearLayout ll_public;
    public CircleNetworkImageView user_image;
    public ImageView traffic_img;
    public ImageView msg_state; //消息未读状态
    public ImageView msg_go_detail;
    public ImageView image_res;
    public ConstraintLayout reply_layout;
    public ConstraintLayout public_layout;
    public ConstraintLayout traffic_layout;
    public EmojiconTextView user_title;
    public EmojiconTextView user_des;
    public EmojiconTextView reply_user;
    public EmojiconTextView reply_content;
    public EmojiconTextView public_user;
    public EmojiconTextView public_content;
    public TextView traffic_state;
    public TextView user_author_tag;
    public TextView user_des_small;
    public TextView user_follow;
    public TextView create_time;
    public TextView traffic_no;
    public TextView traffic_no_pass;
    public TextView traffic_num;
    public TextView traffic_reason;
    public TextView traffic_site;
    public TextView copy_btn; //是否复制
    public Placeholder time_holder;
    public TextView traffic_time;
    /**
     * Message currently bound; getImageRes, openDeviceMediaDetail, startToOnroadActivity,
     * getAddress and updateMsg_state all read it, so updateViewContent must run before any of
     * them.
     */
    public UserMsg userMsg;

    /**
     * Looks up all widgets at construction, so the inflated layout must contain every id used in
     * initeViewState; setViewGone dereferences each one without a null check.
     */
    public MsgBaseHolder(View holderView, int viewType, Activity activity) {
        this.holderView = holderView;
        this.activity = activity;
        this.viewType = viewType;
        initeViewState(holderView);
    }

    private void initeViewState(View holderView) {
        user_image = holderView.findViewById(R.id.user_image);
        user_title = holderView.findViewById(R.id.user_title);
        traffic_state = holderView.findViewById(R.id.traffic_state);
        traffic_img = holderView.findViewById(R.id.traffic_img);
        user_author_tag = holderView.findViewById(R.id.user_author_tag);
        user_des_small = holderView.findViewById(R.id.user_des_small);
        user_des = holderView.findViewById(R.id.user_des);
        user_follow = holderView.findViewById(R.id.user_follow);
        create_time = holderView.findViewById(R.id.create_time);
        time_holder = holderView.findViewById(R.id.time_holder);
        traffic_no = holderView.findViewById(R.id.traffic_no);
        traffic_no_pass = holderView.findViewById(R.id.traffic_no_pass);
        reply_layout = holderView.findViewById(R.id.reply_layout);
        reply_user = holderView.findViewById(R.id.reply_user);
        reply_content = holderView.findViewById(R.id.reply_content);
        public_layout = holderView.findViewById(R.id.public_layout);
        ll_public = holderView.findViewById(R.id.ll_public);
        image_res = holderView.findViewById(R.id.image_res);
        public_user = holderView.findViewById(R.id.public_user);
        public_content = holderView.findViewById(R.id.public_content);
        traffic_layout = holderView.findViewById(R.id.traffic_layout);
        traffic_num = holderView.findViewById(R.id.traffic_num);
        traffic_reason = holderView.findViewById(R.id.traffic_reason);
        traffic_site = holderView.findViewById(R.id.traffic_site);
        copy_btn = holderView.findViewById(R.id.copy_btn);
        traffic_time = holderView.findViewById(R.id.traffic_time);
        msg_state = holderView.findViewById(R.id.msg_state);
        msg_go_detail = holderView.findViewById(R.id.msg_go_detail);
        // Rows start with all optional widgets hidden; setters reveal only what a detail needs.
        setViewGone();
        // Casts public_layout's params to LinearLayout.LayoutParams, so its parent must be a
        // LinearLayout or construction throws.
        setPublic_layoutMarginDp(0, 0, 0, 0);
    }

    /**
     * 根据消息类型获取对应的实体对象
     */
    public BaseMsgDetail baseMsgDetailByType(UserMsg userMsg) {
        // Several codes share one class (90001/90002, 30101/30203, 40001/40108, 40201/40202), and
        // any unlisted code falls to DefaultMsgDetail. For example, type 30203 parses into
        // OrderDeliveryMsgDetail, and setType below stores 30203 on it, so the two codes stay
        // distinguishable on the shared class.
        int type = userMsg.getType();
        switch (type) {
            // 行车记录仪消息
            case 10001:
                baseMsgDetail = JsonUtils.toObject(DeviceFireAccOnMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 10002:
                baseMsgDetail = JsonUtils.toObject(DeviceFireAccOffMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 10101:
                baseMsgDetail = JsonUtils.toObject(DeviceCameraCrashMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 10102:
                baseMsgDetail = JsonUtils.toObject(DeviceLowVoltageMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 10103:
                baseMsgDetail = JsonUtils.toObject(DeviceHighTemperatureMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 10104:
                baseMsgDetail = JsonUtils.toObject(DeviceLeaveDetectMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 90001:
            case 90002:
                baseMsgDetail = JsonUtils.toObject(AiVideoGenerateMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 10201:
                baseMsgDetail = JsonUtils.toObject(DeviceFenceDriveOutMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 10202:
                baseMsgDetail = JsonUtils.toObject(DeviceFenceDriveInMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 10401:
                baseMsgDetail = JsonUtils.toObject(DeviceBindReplaceMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 10402:
                baseMsgDetail = JsonUtils.toObject(DeviceStatusChangeMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 10502:
                baseMsgDetail = JsonUtils.toObject(DeviceCloudFailarmyMsgDetail.class,
                        userMsg.getDetail());
                break;
            // 物联网卡消息
            case 20001:
                baseMsgDetail = JsonUtils.toObject(SimFlowExpireMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 20002:
                baseMsgDetail = JsonUtils.toObject(SimFlowUseupMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 20101:
                baseMsgDetail = JsonUtils.toObject(SimCardDestroyMsgDetail.class,
                        userMsg.getDetail());
                break;
            // 订单消息
            case 30001:
                baseMsgDetail = JsonUtils.toObject(OrderSimFlowRenewMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 30101:
            case 30203:
                baseMsgDetail = JsonUtils.toObject(OrderDeliveryMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 30202:
                baseMsgDetail = JsonUtils.toObject(OrderCjLogisticsDeliveryMsgDetail.class,
                        userMsg.getDetail());
                break;
            // 维修消息
            case 40001:
            case 40108:
                baseMsgDetail = JsonUtils.toObject(RepairUnmatchedMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 40101:
                baseMsgDetail = JsonUtils.toObject(RepairTraceBackMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 40102:
                baseMsgDetail = JsonUtils.toObject(PiStoreServiceMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 40201:
            case 40202:
                baseMsgDetail = JsonUtils.toObject(RepairBuyWarrantyDetail.class,
                        userMsg.getDetail());
                break;
            // 社区消息
            case 50201:
                baseMsgDetail = JsonUtils.toObject(FansAttentionMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 60001:
                baseMsgDetail = JsonUtils.toObject(StoryCommentMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 60002:
                baseMsgDetail = JsonUtils.toObject(StoryCommentReplyMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 60003:
                baseMsgDetail = JsonUtils.toObject(CommentFavMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 60101:
                baseMsgDetail = JsonUtils.toObject(StoryFavMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 60301:
                baseMsgDetail = JsonUtils.toObject(StoryVoteResultMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 60302:
                baseMsgDetail = JsonUtils.toObject(TrafficEventResultMsgDetail.class,
                        userMsg.getDetail());
                break;
            case 70001:
                baseMsgDetail = JsonUtils.toObject(FeedbackReplyMsgDetail.class,
                        userMsg.getDetail());
                break;
            default:
                baseMsgDetail = JsonUtils.toObject(DefaultMsgDetail.class,
                        userMsg.getDetail());
                break;
        }

        // JsonUtils.toObject can give null here; then nothing is attached to userMsg, the field
        // holds null and updateViewContent returns before touching any view.
        if (baseMsgDetail != null) {
            baseMsgDetail.setType(type);
            userMsg.setMsgDetail(baseMsgDetail);
        }
        return baseMsgDetail;
    }

    /**
     * Resets a recycled row between binds. user_image, create_time and public_layout are not
     * hidden here, so they keep what the previous bind left unless a setter or updateViewContent
     * changes them.
     */
    private void setViewGone() {
        user_title.setVisibility(View.GONE);
        traffic_state.setVisibility(View.GONE);
        traffic_img.setVisibility(View.GONE);
        user_author_tag.setVisibility(View.GONE);
        user_des_small.setVisibility(View.GONE);
        user_des.setVisibility(View.GONE);
        user_follow.setVisibility(View.GONE);
        time_holder.setVisibility(View.GONE);
        traffic_no.setVisibility(View.GONE);
        traffic_no_pass.setVisibility(View.GONE);
        reply_layout.setVisibility(View.GONE);
        reply_user.setVisibility(View.GONE);
        reply_content.setVisibility(View.GONE);

        ll_public.setVisibility(View.GONE);
        image_res.setVisibility(View.GONE);
        public_user.setVisibility(View.GONE);
        public_content.setVisibility(View.GONE);

        traffic_layout.setVisibility(View.GONE);
        traffic_num.setVisibility(View.GONE);
        traffic_reason.setVisibility(View.GONE);
        traffic_site.setVisibility(View.GONE);
        copy_btn.setVisibility(View.GONE);
        traffic_time.setVisibility(View.GONE);
        msg_state.setVisibility(View.GONE);
        msg_go_detail.setVisibility(View.GONE);
    }

    public void setUser_image(int resId) {
        user_image.setVisibility(View.VISIBLE);
        user_image.setImageResource(resId);
    }

    /**
     * An empty or null url shows the unknown-user drawable instead of loading; otherwise the
     * stored path is turned into a download URL by RemoteUtils.
     */
    public void setUser_image(String url) {
        user_image.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(url)) {
            user_image.setImageResource(R.drawable.user_img_unknown_user);
        } else {
            user_image.setImageUrl(RemoteUtils.getImgDownUrls(url));
        }
    }

    /**
     * The dot marks unread, so true hides it. updateViewContent passes status == 1 as read, the
     * same encoding updateMsg_state writes.
     */
    public void setMsg_state(boolean isRead) {
        if (isRead){
            msg_state.setVisibility(View.GONE);
        }else {
            msg_state.setVisibility(View.VISIBLE);
        }
    }

    public void setMsg_go_detail(boolean hasDetail) {
        msg_go_detail.setVisibility(hasDetail ? View.VISIBLE : View.GONE);
    }

    public void setUser_title(String user_title) {
        this.user_title.setVisibility(View.VISIBLE);
        this.user_title.setString(user_title);
    }

    public void setTraffic_img(int resId) {
        traffic_img.setVisibility(View.VISIBLE);
        traffic_img.setImageResource(resId);
    }

    /**
     * Traffic state text and traffic_img are independent; setting one does not show the other.
     */
    public void setTraffic_state(String traffic_state) {
        this.traffic_state.setVisibility(View.VISIBLE);
        this.traffic_state.setText(traffic_state);
    }

    public void setUser_author_tag(boolean user_author_tag) {
        this.user_author_tag.setVisibility(user_author_tag ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty or null text returns early and leaves the view as setViewGone left it, hidden; the
     * same early return guards setUser_des, setPublic_user and setPublic_content.
     */
    public void setUser_des_small(String user_des_small) {
        if (TextUtils.isEmpty(user_des_small)) {
            return;
        }
        this.user_des_small.setVisibility(View.VISIBLE);
        this.user_des_small.setText(user_des_small);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the view's space, so constraints anchored to it still hold.
     * The margin is changed on the existing params object, and the cast requires the parent to be
     * a ConstraintLayout.
     */
    public void setuser_des_smallMiddle() {
        this.user_des_small.setVisibility(View.INVISIBLE);
        ConstraintLayout.LayoutParams layoutParams
                = (ConstraintLayout.LayoutParams) user_des_small.getLayoutParams();
        layoutParams.leftMargin = 0;
    }

    /**
     * Text and background both follow isFollow, so the label and its style stay in step.
     */
    public void setUser_follow(boolean isFollow) {
        this.user_follow.setVisibility(View.VISIBLE);
        this.user_follow.setText(activity.getString(isFollow ? R.string.onroad_follows_already : R.string.user_to_follow));//判断follow标记位再设置文字
        this.user_follow.setBackgroundResource(isFollow ? R.drawable.onroad_follow_bg : R.drawable.onroad_not_follow_bg);
    }

    public void setUser_des(String user_des) {
        if (TextUtils.isEmpty(user_des)) {
            return;
        }
        this.user_des.setVisibility(View.VISIBLE);
        this.user_des.setString(user_des);
    }

    /**
     * The number is stored as a keyed tag under R.id.copy_btn even when the button is hidden, and
     * can be read back with getTag(R.id.copy_btn).
     */
    public void setCopy_btn(boolean isCopy, String num) {
        this.copy_btn.setVisibility(isCopy ? View.VISIBLE : View.GONE);
        this.copy_btn.setTag(R.id.copy_btn, num);
    }

    public void setTraffic_no(String traffic_no) {
        this.traffic_no.setVisibility(View.VISIBLE);
        this.traffic_no.setText(traffic_no);
    }

    public void setTraffic_no_pass(String traffic_no_pass) {
        this.traffic_no_pass.setVisibility(View.VISIBLE);
        this.traffic_no_pass.setText(traffic_no_pass);
    }

    /**
     * Unlike the setReply_content overloads, this does not make reply_layout visible.
     */
    public void setReply_user(String reply_user) {
        this.reply_user.setVisibility(View.VISIBLE);
        this.reply_user.setString(reply_user);
    }

    public void setReply_content(String reply_content) {
        this.reply_layout.setVisibility(View.VISIBLE);
        this.reply_content.setVisibility(View.VISIBLE);
        this.reply_content.setString(reply_content);
    }

    public void setReply_content(String reply_content, String feedBackTitleDefault, String iconLoc, int start, int end){
        this.reply_layout.setVisibility(View.VISIBLE);
        this.reply_content.setVisibility(View.VISIBLE);
        this.reply_content.setString(reply_content,feedBackTitleDefault, iconLoc, start, end);
    }

    public void setReply_content(String content,String fixedMenu, String feedBackUrl, String feedBackTitle, int start, int end){
        this.reply_layout.setVisibility(View.VISIBLE);
        this.reply_content.setVisibility(View.VISIBLE);
        this.reply_content.setString(content,fixedMenu, feedBackUrl, feedBackTitle, start, end);
    }

    /**
     * Loads through Glide bound to the activity and also makes ll_public visible. The String
     * overload takes a URL or, as getImageRes uses it, a local file path.
     */
    public void setImage_res(int resId) {
        this.ll_public.setVisibility(View.VISIBLE);
        this.image_res.setVisibility(View.VISIBLE);
        Glide.with(activity).load(resId).into(image_res);
    }

    public void setImage_res(String imageUrl) {
        this.ll_public.setVisibility(View.VISIBLE);
        this.image_res.setVisibility(View.VISIBLE);
        Glide.with(activity).load(imageUrl).into(image_res);
    }

    public void setPublic_user(String public_user) {
        if (TextUtils.isEmpty(public_user)) {
            return;
        }
        this.ll_public.setVisibility(View.VISIBLE);
        this.public_user.setVisibility(View.VISIBLE);
        this.public_user.setString(public_user);
    }

    /**
     * Only changes the typeface; visibility and text still come from setPublic_user.
     */
    public void setPublic_userTypeface(Typeface typeface) {
        this.public_user.setTypeface(typeface);
    }

    public void setPublic_content(String public_content) {
        if (TextUtils.isEmpty(public_content)) {
            return;
        }
        this.ll_public.setVisibility(View.VISIBLE);
        this.public_content.setVisibility(View.VISIBLE);
        this.public_content.setString(public_content);
    }

    /**
     * Also reveals traffic_layout, as setTraffic_reason and setTraffic_site do.
     */
    public void setTraffic_time(String traffic_time) {
        this.traffic_layout.setVisibility(View.VISIBLE);
        this.traffic_time.setVisibility(View.VISIBLE);
        this.traffic_time.setText(traffic_time);
    }

    public void setTraffic_reason(String traffic_reason) {
        this.traffic_layout.setVisibility(View.VISIBLE);
        this.traffic_reason.setVisibility(View.VISIBLE);
        this.traffic_reason.setText(traffic_reason);
    }

    /**
     * Unlike the other traffic setters, this does not make traffic_layout visible.
     */
    public void setTraffic_num(String traffic_num) {
        this.traffic_num.setVisibility(View.VISIBLE);
        this.traffic_num.setText(traffic_num);
    }

    public void setTraffic_site(String traffic_site) {
        this.traffic_layout.setVisibility(View.VISIBLE);
        this.traffic_site.setVisibility(View.VISIBLE);
        this.traffic_site.setText(traffic_site);
    }

    /**
     * Values are in dp and converted with DisplayUtils.dip2px before being applied;
     * setLayoutParams is called so the new margins take effect.
     */
    public void setPublic_layoutMarginDp(int topDpValue, int leftDpValue, int bottomDpValue, int rightDpValue) {
        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) public_layout.getLayoutParams();

        layoutParams.topMargin = DisplayUtils.dip2px(activity, topDpValue);
        layoutParams.leftMargin = DisplayUtils.dip2px(activity, leftDpValue);
        layoutParams.bottomMargin = DisplayUtils.dip2px(activity, bottomDpValue);
        layoutParams.rightMargin = DisplayUtils.dip2px(activity, rightDpValue);

        public_layout.setLayoutParams(layoutParams);
    }

    /**
     * Same conversion as above, but ll_public's parent must be a ConstraintLayout for the cast.
     */
    public void setLl_publicMargin(int topDpValue, int leftDpValue, int bottomDpValue, int rightDpValue) {
        ConstraintLayout.LayoutParams layoutParams;
        layoutParams = (ConstraintLayout.LayoutParams) ll_public.getLayoutParams();

        layoutParams.topMargin = DisplayUtils.dip2px(activity, topDpValue);
        layoutParams.leftMargin = DisplayUtils.dip2px(activity, leftDpValue);
        layoutParams.bottomMargin = DisplayUtils.dip2px(activity, bottomDpValue);
        layoutParams.rightMargin = DisplayUtils.dip2px(activity, rightDpValue);

        ll_public.setLayoutParams(layoutParams);
    }

    /**
     * Builds a fresh rounded background on each call. setCornerRadius takes pixels, so the radius
     * of 10 is not scaled by screen density. The gray and ll_public variants below do the same
     * with a fixed color or on ll_public.
     */
    public void setPublic_layoutBg(@ColorRes int colorRes) {
        GradientDrawable gd = new GradientDrawable();
        ColorStateList colors = this.activity.getResources().getColorStateList(colorRes);
        gd.setColor(colors);
        gd.setCornerRadius(10);
        public_layout.setBackground(gd);
    }

    public void setPublic_layoutBgGray() {
        GradientDrawable gd = new GradientDrawable();
        ColorStateList colors = this.activity.getResources().getColorStateList(R.color.color_fafafa);
        gd.setColor(colors);
        gd.setCornerRadius(10);
        public_layout.setBackground(gd);
    }

    public void setLl_publicBgColor(int colorRes) {
        GradientDrawable gd = new GradientDrawable();
        ColorStateList colors = this.activity.getResources().getColorStateList(colorRes);
        gd.setColor(colors);
        gd.setCornerRadius(10);
        ll_public.setBackground(gd);
    }

    @Override
    public void updateViewContent(UserMsg userMsg) {
        // Stored first because the detail's updateView and the helpers it may call read this
        // field.
        this.userMsg = userMsg;
        baseMsgDetail = baseMsgDetailByType(userMsg);
        // On a parse failure nothing below runs, so no view is reset or filled for this message.
        if (baseMsgDetail == null) {
            return;
        }

        // The reset has to come before the detail's updateView; otherwise widgets shown for the
        // previous message would stay visible.
        setViewGone();
        setMsg_state(userMsg.getStatus() == 1);
        // The title is written without being made visible; setViewGone just hid it, so it appears
        // only if the detail calls setUser_title.
        user_title.setString(userMsg.getTitle());
        create_time.setText(TimeUtils.formatSocailDateTime(activity, userMsg.getTime()));

        // Variants 0 and 2 place create_time into the time_holder Placeholder. Variant 1 keeps it
        // in place and restyles the time and the small description; these size and style changes
        // are not undone on later binds of the same holder.
        if (viewType == 0) {
            time_holder.setContentId(R.id.create_time);
        } else if (viewType == 1) {
            create_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            user_des_small.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            user_des_small.setTypeface(Typeface.DEFAULT_BOLD);
            user_des_small.setTextColor(activity.getResources().getColor(R.color.black_full));
        } else if (viewType == 2) {
            time_holder.setContentId(R.id.create_time);
        }

        // The detail class decides which setters to call, and so which parts of the row show.
        baseMsgDetail.updateView(this);
        // setMsg_go_detail(true) is only reached here, and setViewGone hides the arrow on every
        // bind, so non-media messages show none. This method sets no click listener for them.
        if (isDeviceMediaMessage(userMsg)) {
            setMsg_go_detail(true);
            holderView.setOnClickListener(v -> openDeviceMediaDetail());
        }
    }

    /**
     * Decision order, traced: 10104 is always media; any code outside 10001..19999 is not; 10101
     * with a picName is not; an unparsable or non-object detail is not; 10101 with autoupload or
     * isPrePush enabled is. Everything else is media only if the detail holds a non-empty
     * media-like field. For example, type 10102 with {"data":{"frontThumbUrl":"x"}} returns true
     * through containsMediaUrl, and type 20001 returns false at the range check.
     */
    private boolean isDeviceMediaMessage(UserMsg userMsg) {
        if (userMsg == null) {
            return false;
        }
        int type = userMsg.getType();
        if (type == 10104) {
            return true;
        }
        if (type < 10001
                || type >= 20000) {
            return false;
        }
        if (userMsg.getPicName() != null && type == 10101) {
            return false;
        }
        JsonObject detail;
        // A null or malformed detail, or one whose root is not an object, throws inside this block
        // and counts as no media.
        try {
            detail = GsonUtils.toElement(userMsg.getDetail()).getAsJsonObject();
        } catch (Exception ignored) {
            return false;
        }
        if (type == 10101
                && (isEnabled(detail, "autoupload")
                || isEnabled(detail, "isPrePush"))) {
            return true;
        }
        return containsMediaUrl(detail);
    }

    /**
     * Accepts only JSON primitives. A true boolean or the string "true" passes through
     * getAsBoolean. The number 1 or the string "1" fails getAsBoolean and passes through getAsInt.
     * 2, 0, false or any non-numeric string ends false, the last through the caught parse
     * exception.
     */
    private boolean isEnabled(JsonObject detail, String key) {
        JsonElement value = detail == null ? null : detail.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return false;
        }
        try {
            return value.getAsBoolean() || value.getAsInt() == 1;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Depth-first search over objects and arrays; a bare primitive at the top is never a match. A
     * key counts when, lowercased with Locale.ROOT, it contains image, video, thumb or hdurl and
     * its value is non-empty, so frontHdUrl and rearThumbUrl both match.
     */
    private boolean containsMediaUrl(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return false;
        }
        if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                String key = entry.getKey().toLowerCase(Locale.ROOT);
                JsonElement child = entry.getValue();
                // Substring matching means any key containing these words counts, including one
                // like imageCount with a numeric value, since containsNonEmptyValue accepts any
                // primitive whose text is non-empty.
                if ((key.contains("image")
                        || key.contains("video")
                        || key.contains("thumb")
                        || key.contains("hdurl"))
                        && containsNonEmptyValue(child)) {
                    return true;
                }
                // Runs even when the key matched but its value was empty, so media nested under
                // such a key is still found.
                if (containsMediaUrl(child)) {
                    return true;
                }
            }
        } else if (value.isJsonArray()) {
            for (JsonElement child : value.getAsJsonArray()) {
                if (containsMediaUrl(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Primitives count when their text is non-empty and not the word null in any case, and arrays
     * count if any element does. Objects never count here, but containsMediaUrl still recurses
     * into them. Example: ["", "a.jpg"] is true, and ["", "NULL"] is false.
     */
    private boolean containsNonEmptyValue(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return false;
        }
        if (value.isJsonPrimitive()) {
            String text = value.getAsString();
            return !TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text);
        }
        if (value.isJsonArray()) {
            for (JsonElement child : value.getAsJsonArray()) {
                if (containsNonEmptyValue(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the message read before leaving, which also writes it through the DAO and notifies the
     * activity.
     */
    private void openDeviceMediaDetail() {
        updateMsg_state(true);
        Intent intent = new Intent(activity, DeviceMediaDetailActivity.class);
        // The cast requires UserMsg to be Serializable; the message travels under the key
        // extra_UserMsg.
        intent.putExtra("extra_UserMsg", (Serializable) userMsg);
        // Only type 10101 with a fragment set goes through the fragment, so its onActivityResult
        // receives request code 1001; all other cases start the screen with no result expected.
        if (userMsg.getType() == 10101 && fragment != null) {
            fragment.startActivityForResult(intent, 1001);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Requires a bound userMsg, and a non-null alarmMsgDetail when the message has no picName.
     */
    public void getImageRes(int flag, DeviceCameraCrashMsgDetail alarmMsgDetail, String bssid) {
        if (userMsg.getPicName() != null) {
            // Messages with a picName look for the image under the temp cache path in
            // parkingalarm; bssid is only used when the file is missing.
            File picFile = new File(StorageMgr.CACHE_PATH_TEMP + "/parkingalarm/" + userMsg.getPicName());
            VLog.v(TAG, "picName:" + userMsg.getPicName() + "picFile is Exist" + picFile.exists());
            if (picFile.exists()) {
                setImage_res(picFile.getPath());
            } else {
                VLog.v(TAG, "show default image");
                // Shows the default image and asks the device manager to download the picture if
                // the camera found by bssid is reachable on the LAN. This call does not reload
                // afterwards, so the file only shows when getImageRes runs again.
                setImage_res(R.drawable.parking_alarm_default);
                Device device = AppLib.getInstance().devMgr.getDevByBSSID(bssid);
                if (AppLib.getInstance().phoneMgr.netMgr.isCameraLanReachable(device)) {
                    AppLib.getInstance().devMgr.downParkingEventPic(device, userMsg.getPicName());
                }
            }
        } else {
            // Falls back from front to rear to indoor, moving on only while both the HD and
            // thumbnail URL of the current pair are empty. Example: with the front pair empty, a
            // rear HD of r.jpg and no rear thumbnail, the rear pair is kept and the last branch
            // shows RemoteUtils.getImageThumPic("r.jpg", 72, 40).
            String frontImageUrl = alarmMsgDetail.frontHdUrl;
            String frontThumbUrl = alarmMsgDetail.frontThumbUrl;
            if (TextUtils.isEmpty(frontImageUrl) && TextUtils.isEmpty(frontThumbUrl)) {
                frontImageUrl = alarmMsgDetail.rearHdUrl;
                frontThumbUrl = alarmMsgDetail.rearThumbUrl;
            }
            if (TextUtils.isEmpty(frontImageUrl) && TextUtils.isEmpty(frontThumbUrl)) {
                frontImageUrl = alarmMsgDetail.indoorHdUrl;
                frontThumbUrl = alarmMsgDetail.indoorThumbUrl;
            }
            // A ready thumbnail URL is preferred; an HD URL alone goes through
            // RemoteUtils.getImageThumPic instead of being loaded directly.
            if (TextUtils.isEmpty(frontThumbUrl) && TextUtils.isEmpty(frontImageUrl)) {
                setImage_res(R.drawable.parking_alarm_default);
            } else if (!TextUtils.isEmpty(frontThumbUrl)) {
                setImage_res(frontThumbUrl);
            } else {
                setImage_res(RemoteUtils.getImageThumPic(frontImageUrl, 72, 40));
            }
        }

    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }


    /**
     * Marks the message read at once, then queries the story by id; the road-detail screen opens
     * only after the query succeeds.
     */
    public void startToOnroadActivity(long storyId) {
        updateMsg_state(true); //前往具体路况

        new VTask<Void, SvrRstWrapper<Resfrag>>() {
            @Override
            protected SvrRstWrapper<Resfrag> doBackground(Void param) {
                return AppLib.getInstance().userMgr.storageMgr.queryStoryDetail(storyId);
            }

            @Override
            protected void doPost(SvrRstWrapper<Resfrag> result) {
                // The finishing check skips navigation if the activity is closing by the time the
                // result arrives. faultNo 0 is success, and result.obj must be Parcelable for the
                // cast below.
                if (!activity.isFinishing() && result != null && result.faultNo == 0) {
                    // Saves userMsg again, now carrying status 1 from updateMsg_state, before
                    // navigating.
                    UserMsgService.getInstance().userMsgDao.update(userMsg);

                    Intent intent = new Intent(activity, OnroadDetailActivity.class);
                    intent.putExtra("extra_resfrag", (Parcelable) result.obj);
                    // SINGLE_TOP reuses an OnroadDetailActivity already at the top of the stack
                    // instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                } else {
                    // Only this fault code gets a toast; a null result or any other failure ends
                    // silently.
                    if (result != null && result.faultNo == 196609)
                        VToast.makeShort(R.string.svr_res_miss_err);
                }
            }
        };
    }


    public void getAddress(double latitude, double longitude) {
        // The two-element output array from PositionUtil.format supplies latitude and longitude,
        // in that order, for VLatLng.
        final double[] latLon = PositionUtil.format(new String[]{String.valueOf(latitude), String.valueOf(longitude)}, new double[2]);

        VLatLng vLatLng = new VLatLng(latLon[0], latLon[1], 0);
        // Invalid coordinates show the not-found text without any lookup.
        if (!vLatLng.isValid()) {
            setPublic_user(activity.getString(R.string.camera_alarm_location_not_found));//添加前缀
        } else {
            // msg captures the message bound now, so the background save and the identity check in
            // doPost refer to that message even if the holder is rebound meanwhile.
            final UserMsg msg = userMsg;
            // A cached address that is non-empty and not the literal string null is shown directly
            // and skips the background lookup.
            if (!TextUtils.isEmpty(msg.getAddress()) && !"null".equals(msg.getAddress())
            ) {
                setPublic_user(activity.getString(R.string.track_detail_point_location) + msg.getAddress());//添加前缀
                return;
            }

            new VItemTask<Object, VLocationInfo>(itemTaskGroupName) {
                @Override
                protected VLocationInfo doBackground(Object param) {
                    // The resolved address is stored on the message and saved through the DAO, so
                    // the cached-address branch above serves the next bind of this message.
                    VLocationInfo vLocationInfo = GpsUtils.transLocation(vLatLng);
                    //保存下位置信息
                    if (vLocationInfo != null) {
                        msg.setAddress(vLocationInfo.getAddress());
                        UserMsgService.getInstance().userMsgDao.update(msg);
                    }

                    return vLocationInfo;
                }

                @Override
                protected void doPost(VLocationInfo locationInfo) {
                    // 持有者已绑定其他消息时不再刷新
                    if (MsgBaseHolder.this.userMsg != msg) {
                        return;
                    }

                    // A null location shows the same not-found text as invalid coordinates.
                    if (locationInfo == null) {
                        setPublic_user(activity.getString(R.string.camera_alarm_location_not_found));//添加前缀
                    } else {
                        setPublic_user(activity.getString(R.string.track_detail_point_location) + locationInfo.getAddress());//添加前缀
                    }
                }
            }.start(null);
        }
    }

    /**
     * Changes the read state in one place: the dot, the stored status (1 read, 0 unread, matching
     * setMsg_state), the database row, and finally a notification to the activity.
     */
    public void updateMsg_state(boolean msgState) {
        msg_state.setVisibility(msgState ? View.GONE : View.VISIBLE);
        // The DAO update and notification below run on every call, even if the status did not
        // change, and the activity must be an AbsActionbarActivity for the cast to succeed.
        userMsg.setStatus(msgState?1:0);
        //更新未读消息状态 ，同步修改数据库
        UserMsgService.getInstance().userMsgDao.update(userMsg);

        //通知界面消息状态已变化
        ((AbsActionbarActivity) activity).onMsg(16908803, null);
    }
}
