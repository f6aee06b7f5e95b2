/*
 * Caches the views of a story item row for a RecyclerView. It also sizes the track thumbnail to
 * screen width, creates one video view per holder and registers it with VideoOperateMgr for the
 * given activity. updateUserInfo chooses the header: a traffic-event story gets a fixed anonymous
 * identity unless the logged-in user wrote it, and every other story shows the author's avatar,
 * name, badges and designation. Both paths write the time line, with its location suffix, into
 * createLoc.
 */
package com.bririrex.app.ui.onroad.holder;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.onroad.widget.StoryVideoExpandView;
import com.bririrex.app.ui.router.account.AccountIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.AvatarView;
import com.bririrex.app.ui.widget.BadgeWallView;
import com.bririrex.app.ui.widget.OnRoadDriveScoreLayout;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.story.SameModelView;
import com.bririrex.app.ui.widget.story.TopicTagView;
import com.bririrex.vcameraclient.R;

public class StoryFragHolder extends RecyclerView.ViewHolder {

    public static final String TAG = "FragHolder";

    public int position;

    public LinearLayout llContainer;
    public AvatarView avatarView;
    public EmojiconTextView desTitle;
    public BadgeWallView badgeWallView;
    public TextView createLoc;
    public ImageView moreView;
    public TopicTagView topicTagView;
    public EmojiconTextView desContent;
    public SameModelView sameModelView;
    public CardView imgAreaRoundLayout;//圆角
    public LinearLayout imgsArea;
    public ImageView mainFragOfficialTag;
    public TextView mainFragUserTitle;
    public View multiImgContainer;
    public LinearLayout multiImgArea;
    public OnRoadDriveScoreLayout trackView;//行车记录相关信息显示布局
    public CardView trackThumbRoundLayout;
    public ImageView trackThumb;

    public LinearLayout shareArea;
    public ImageView ivShare;
    public TextView tvShare;
    public ImageView ivComment;
    public TextView tvComment;
    public ImageView ivLike;
    public TextView tvLike;

    public View videoExpandContainer;
    public StoryVideoExpandView videoExpandView;
    public VVideoView videoView;
    public StoryVideoExpandView multiImgExpandView;
    public StoryVideoExpandView trackExpandView;

    /**
     * The row's context, used below for colors, strings and opening the author's home page.
     */
    private final Context context;

    public StoryFragHolder(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.context = itemView.getContext();
        avatarView = itemView.findViewById(R.id.avatar_view);
        desTitle = itemView.findViewById(R.id.etv_story_nick_name);
        badgeWallView = itemView.findViewById(R.id.badgeWallView);
        createLoc = itemView.findViewById(R.id.frag_create_loc);
        moreView = itemView.findViewById(R.id.iv_story_more);
        topicTagView = itemView.findViewById(R.id.topics_view_story_header);
        desContent = itemView.findViewById(R.id.etv_story_content);
        sameModelView = itemView.findViewById(R.id.same_model_view);
        llContainer = itemView.findViewById(R.id.ll_story_footer_container);
        imgAreaRoundLayout = itemView.findViewById(R.id.img_area_round_layout);
        imgsArea = itemView.findViewById(R.id.img_area);
        multiImgContainer = itemView.findViewById(R.id.fl_multi_img_area_container);
        multiImgArea = itemView.findViewById(R.id.multi_img_area);
        mainFragOfficialTag = itemView.findViewById(R.id.main_frag_official_tag);
        mainFragUserTitle = itemView.findViewById(R.id.frag_user_title);
        trackView = itemView.findViewById(R.id.lay_track_drive_score);
        trackThumbRoundLayout = itemView.findViewById(R.id.track_thumb_round_layout);
        trackThumb = itemView.findViewById(R.id.img_track_thumb);
        Context appContext = itemView.getContext();
        DisplayMetrics displayMetrics = DisplayUtils.getDisplaySize(itemView.getContext());
        int margin = appContext.getResources().getDimensionPixelSize(R.dimen.onroad_category_listitem_spacing);
        // Width is the screen width minus the list spacing on both sides, and height is 9/16 of
        // that, e.g. 1080 px with a 30 px margin gives 1020 × 573 (integer division drops the
        // .75).
        int imgWidth = displayMetrics.widthPixels - margin * 2;
        int imgHeight = imgWidth * 9 / 16;
        // This color fills the thumbnail's background behind the image.
        int color = itemView.getContext().getResources().getColor(R.color.comm_image_unload_bg_color);
        trackThumb.setBackgroundColor(color);
        trackThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Assumes the thumbnail already has layout params from inflation, since they are changed
        // in place here.
        ViewGroup.LayoutParams layoutParams = trackThumb.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        trackThumb.setLayoutParams(layoutParams);
        shareArea = itemView.findViewById(R.id.ll_story_area);
        ivShare = itemView.findViewById(R.id.iv_story_share);
        tvShare = itemView.findViewById(R.id.tv_story_share);
        ivComment = itemView.findViewById(R.id.iv_story_comment);
        tvComment = itemView.findViewById(R.id.tv_story_comment);
        ivLike = itemView.findViewById(R.id.iv_story_like);
        tvLike = itemView.findViewById(R.id.tv_story_like);
        //视频相关控件
        videoExpandContainer = itemView.findViewById(R.id.cl_story_video_expand_container);
        videoExpandView = itemView.findViewById(R.id.sve_video_or_img);
        multiImgExpandView = itemView.findViewById(R.id.sve_multi_img);
        trackExpandView = itemView.findViewById(R.id.sve_track_img);
        // Built in code rather than taken from the layout, and not added to any view group here.
        videoView = new VVideoView(appContext);
        // Registers the video view against the activity each time a holder is constructed.
        VideoOperateMgr.getInstance().registerVideoView(activity, videoView);
    }

    public void updateUserInfo(Resfrag resfrag) {
        // Only traffic-event stories can take the anonymous path; all other stories show the real
        // author.
        if (resfrag.trafficEvt != null) {
            AccountService accountService = AppLib.getInstance().userMgr;
            // isLogon is checked first so getUser is read only for a logged-in account; the author
            // sees their own name on their own traffic report.
            if (accountService.isLogon() && accountService.getUser().id == resfrag.user.id) {
                updateRemoteUserInfo(resfrag);
            } else {
                updateSecretUserInfo(resfrag);
            }
        } else {
            updateRemoteUserInfo(resfrag);
        }
    }

    private void updateRemoteUserInfo(Resfrag resfrag) {
        final User user = resfrag.user;
        // Re-enabled here because the anonymous path disables the avatar and holders are recycled
        // between stories.
        avatarView.setEnabled(true);
        // The click captures this story's user, so a recycled holder opens the right home page.
        avatarView.setOnClickListener(v -> AccountIntents.toPersonalHomePage(context, user));
        avatarView.update(user);
        // With a null user the name, badges and designation are cleared.
        if (user != null) {
            upDateUserDesignation(user);
            desTitle.setString(user.getShowNickName());
            // Hides the badge wall when the user has no badges, so badges from an earlier binding
            // don't linger.
            if (CollectionUtils.isNullOrEmpty(user.badges)) {
                badgeWallView.setVisibility(View.GONE);
            } else {
                badgeWallView.setVisibility(View.VISIBLE);
                badgeWallView.updateBadgeWallView(user.badges, false);
            }
        } else {
            avatarView.updateDesignation("");
            desTitle.setString("");
            // Resets the color that upDateUserDesignation may have turned red for a previous user.
            desTitle.setTextColor(context.getResources().getColor(R.color.comm_text_color_black));
            badgeWallView.setVisibility(View.GONE);
        }
        String location = resfrag.location;
        // The location is appended after " · " only when it is non-empty after null removal; with
        // a null location the line holds just the formatted time.
        String timeAndLoc = TimeUtils.formatSocailDateTime(context, resfrag.commitDate) + (StringUtils.isEmpty(StringUtils.removeNull(location)) ? "" : " · " + resfrag.location);
        createLoc.setText(timeAndLoc);
    }

    /**
     * Shows a fixed protector avatar, name and location text in place of the author's identity,
     * with the avatar disabled so it can't be tapped.
     */
    private void updateSecretUserInfo(Resfrag resfrag) {
        avatarView.updateAvatar(R.drawable.icon_traffic_protecter);
        avatarView.setEnabled(false);
        // Clears the pendant and designation that a previous binding of this recycled holder may
        // have set.
        avatarView.updatePendantByCode("");
        avatarView.updateDesignation("");
        badgeWallView.setVisibility(View.GONE);
        desTitle.setVisibility(View.VISIBLE);
        desTitle.setString(R.string.traffic_secret_name);
        desTitle.setTextColor(context.getResources().getColor(R.color.comm_text_color_black));
        createLoc.setVisibility(View.VISIBLE);
        String timeAndLoc = TimeUtils.formatSocailDateTime(context, resfrag.commitDate) + " · " +
                context.getString(R.string.traffic_secret_share_location);
        createLoc.setText(timeAndLoc);
    }

    private void upDateUserDesignation(@NonNull User user) {
        int textColorId = R.color.comm_text_color_black;
        int designationId = -1;
        // Only designation type 5 gets a badge drawable and red name text; every other type gets
        // no badge and black text.
        if (user.getShowDesignationType() == 5) {
            designationId = R.drawable.icon_neice_user;
            textColorId = R.color.comm_text_color_red;
        }
        // Resource ids are positive, so the initial -1 means no designation and the badge is
        // cleared.
        if (designationId > 0) {
            avatarView.updateDesignation(designationId);
        } else {
            avatarView.updateDesignation("");
        }
        desTitle.setTextColor(context.getResources().getColor(textColorId));
    }
}
