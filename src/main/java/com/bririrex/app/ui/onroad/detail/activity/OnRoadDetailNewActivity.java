/*
 * Shows the detail screen for a single story (a Resfrag). It covers the media banner, the author
 * header with follow button and badges, the description, topic tags, like, favorite, share and
 * comment counters, and an overflow menu. initVariants reads the story from the incoming bundle
 * and seeds the view model. initListener registers the result launchers and observes the view
 * model's LiveData, and loadData asks the view model to query the story and the author's attention
 * state. initFragLiveData drives the one-time layout, fragUpdateLiveData refreshes counters and
 * rebinds clicks, and finish hands the latest story back to the caller and broadcasts it.
 */
package com.bririrex.app.ui.onroad.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.usermgr.model.account.Attention;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.common.bean.CustomChooseBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.activity.EmojiconEditTextActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.OnRoadReportActivity;
import com.bririrex.app.ui.activity.PersonalHomePageActivity;
import com.bririrex.app.ui.handlerview.ShareThirdPlatformHandler;
import com.bririrex.app.ui.logonshare.Platform;
import com.bririrex.app.ui.onroad.StoryReplaceEvent;
import com.bririrex.app.ui.onroad.detail.adaoter.StoryDetailBannerAdapter;
import com.bririrex.app.ui.onroad.detail.viewmodel.OnRoadDetailViewModel;
import com.bririrex.app.ui.onroad.widget.StoryCommentBottomDialog;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.AvatarView;
import com.bririrex.app.ui.widget.BadgeWallView;
import com.bririrex.app.ui.widget.CustomChooseView;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WarrantyBadgeDialogFragment;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.github.expandabletextview.ExpandableTextView;
import com.bririrex.app.ui.widget.github.expandabletextview.type.StatusType;
import com.bririrex.app.ui.widget.story.TopicTagView;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BannerViewPager;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.csdn.roundview.RoundTextView;

public class OnRoadDetailNewActivity extends BaseAbsActivity {
    private static final String TAG = "OnRoadDetailNewActivity";
    /**
     * Action keys for the overflow menu; they are the SparseArray keys when the menu is built and
     * the values the chooser callback switches on.
     */
    public static final int COLLECT_OR_CANCEL = 8001;
    public static final int REPORT = 8002;
    public static final int DELETE = 8003;
    /**
     * Bundle key read in initVariants; when true, updateContentView opens the comment dialog as
     * soon as the story is shown.
     */
    public static final String IS_COMMENT_JUMP = "is_comment_jump";
    private BannerViewPager<ResObj> bvpContent;
    private View vMarker;
    private ImageView ivMore;
    private ImageView commonBack;
    private AvatarView avatarView;
    private EmojiconTextView fragTitleTv;

    private ImageView officialTagView;
    private ViewGroup includeStoryDetailHeader;
    private ViewGroup includeStoryDetailBottom;
    private BadgeWallView badgeWallView;
    private StoryDetailBannerAdapter adapter;

    private RoundTextView tvFollow;
    private ExpandableTextView tvContent;
    private TextView tvFavorite;
    private TextView tvLike;
    private TextView tvShare;
    private TextView tvComment;
    private TopicTagView topicTagView;
    private TextView tvTimeAndLocation;
    private StoryCommentBottomDialog commentBottomDialog;

    /**
     * Read from "extra_jumpInto_main"; when set, finish restarts MainActivity with CLEAR_TOP
     * before this screen closes.
     */
    private boolean isJumpMainActivity = false;
    private boolean isCommentJump = false;
    /**
     * City from the cached location, or null when no location is cached; updateContentView
     * compares it with the story's city to decide the local tag.
     */
    private String localCityName;

    private LocalStoryService storyMgr;
    private ShareThirdPlatformHandler sharePlatformHandler;
    private OnRoadDetailViewModel viewModel;
    private ActivityResultLauncher<Intent> commentEditLaunch;
    private ActivityResultLauncher<Intent> userInfoLaunch;
    /**
     * Read with default 1 and passed unchanged into the StoryReplaceEvent that finish posts.
     */
    private int requestType;

    /**
     * When a story is loaded, finish returns it as RESULT_OK under "extra_resfrag", posts a
     * "replace_story" event and reports a story-active event with the viewing time in seconds. The
     * optional MainActivity jump and super.finish come last, so the result is already set when the
     * activity closes.
     */
    @Override
    public void finish() {
        // viewModel stays null when initVariants returned early (no bundle or no Resfrag), so
        // finish must tolerate it.
        Resfrag resfrag = viewModel != null ? viewModel.fragUpdateLiveData.getValue() : null;
        if (resfrag != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_resfrag", (Parcelable) resfrag);
            setResult(RESULT_OK, intent);

            LiveEventBusUtils.postEvent("replace_story", StoryReplaceEvent.class, new StoryReplaceEvent(requestType, resfrag));
            long viewTime = System.currentTimeMillis() - viewModel.getStartViewingTime();
            // The cast binds before the division, so the long milliseconds become an int first and
            // then whole seconds; for example, 12500 ms gives 12.
            AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(resfrag, 0, (int) viewTime / 1000, 0, 1));
        }
        VLog.v(TAG, "isJumpMainActivity=" + isJumpMainActivity);

        if (isJumpMainActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_story_detail_new;
    }
    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    public boolean initVariants(@Nullable Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            return false;
        }
        Resfrag resfrag = savedInstanceState.getParcelable("extra_resfrag");
        isJumpMainActivity = savedInstanceState.getBoolean("extra_jumpInto_main", false);
        isCommentJump = savedInstanceState.getBoolean(IS_COMMENT_JUMP, false);
        // Falls back to 1 when the caller did not pass a request type.
        requestType = savedInstanceState.getInt("request_type", 1);
        if (resfrag == null) {
            return false;
        }
        VLocationInfo info = VCacheUtil.getLocationCache();
        if (info != null) {
            localCityName = info.city;
        }
        storyMgr = AppLib.getInstance().storyMgr;
        sharePlatformHandler = new ShareThirdPlatformHandler(this, null);

        viewModel = ViewModelUtils.getViewModel(this, OnRoadDetailViewModel.class);
        // Seeds the view model with the passed story before loadData calls queryStory and
        // queryAttention.
        viewModel.initData(resfrag);
        return super.initVariants(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
        commonBack.setOnClickListener(v -> onBackPressed());
        // The badge dialog is always opened with index 0 and an empty list, not with the author's
        // badges.
        badgeWallView.setOnClickListener(v -> {
            WarrantyBadgeDialogFragment.showDialogFragment(this, 0, Collections.emptyList());
        });
        // The personal page returns the possibly changed user under "user_from_other"; it is
        // wrapped in an Attention so the follow button reflects a follow or unfollow made there.
        userInfoLaunch = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getData() == null) {
                return;
            }
            // updateFollowBtn dereferences the story's author, so the result is ignored until a
            // story is loaded.
            if (viewModel.fragUpdateLiveData.getValue() == null) {
                return;
            }
            User userFromOther = result.getData().getParcelableExtra("user_from_other");
            updateFollowBtn(new Attention(userFromOther), viewModel.fragUpdateLiveData.getValue());
        });
        commentEditLaunch = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getData() == null) {
                return;
            }
            Intent intent = result.getData();
            Resfrag resfrag = viewModel.fragUpdateLiveData.getValue();
            boolean submit = intent.getBooleanExtra("extra_submit", false);
            String spannable = intent.getStringExtra("extra_spannable");
            // Reply ids default to -1 when the editor did not return them.
            long commentId = intent.getLongExtra("extra_commentId", -1);
            long parentId = intent.getLongExtra("extra_parentId", -1);
            // A comment is sent only when the editor reports a submit, the text is non-empty and a
            // story is loaded.
            if (submit && !StringUtils.isEmpty(spannable) && resfrag != null) {
                VLog.v(TAG, "submit content:" + spannable + ",storyid:" + resfrag.id + ",commentId:" + commentId + ",parentId:" + parentId);
                viewModel.submitComment2Svr(resfrag, spannable, commentId, parentId);
            }
        });
        // A null story from the initial query closes the screen. The banner is built only for
        // content types 0 and 1; the text and author views are filled for every type.
        viewModel.initFragLiveData.observe(this, resfrag -> {
            if (resfrag == null) {
                finish();
                return;
            }
            int fragType = resfrag.contentType;
            if (fragType == 0 || fragType == 1) {
                initBVP(resfrag);
            }
            updateContentView(resfrag);
        });
        // Each story update reruns updateMutableContent, so counters and click handlers always use
        // the latest Resfrag; null updates are skipped.
        viewModel.getFragUpdateLiveData().observe(this, resfrag -> {
            if (resfrag == null) {
                return;
            }
            updateMutableContent(resfrag);
        });
        // Attention changes need the current story to match the author id, so they are dropped
        // until a story exists.
        viewModel.attentionLiveData.observe(this, attention -> {
            Resfrag resfrag = viewModel.fragUpdateLiveData.getValue();
            if (resfrag == null) {
                return;
            }
            updateFollowBtn(attention, resfrag);
        });
        // Any delete result closes the screen, and finish then reports the last known story to the
        // caller.
        viewModel.deleteResult.observe(this, aLong -> {
            finish();
        });
        // While the media seek bar is being touched, the header is hidden so it does not cover the
        // content.
        viewModel.touchSeekBarLiveData.observe(this, isTouchSeekBar -> {
            ViewUtils.fillVisibleOrGone(!isTouchSeekBar, includeStoryDetailHeader);
        });
    }

    @Override
    public void initView() {
        super.initView();
        bvpContent = findViewById(R.id.bvp_content);
        vMarker = findViewById(R.id.v_marker);
        ivMore = findViewById(R.id.iv_more);
        avatarView = findViewById(R.id.avatar_view);
        fragTitleTv = findViewById(R.id.tv_nickname);
        officialTagView = findViewById(R.id.person_official_tag);
        tvTimeAndLocation = findViewById(R.id.tv_time_and_location);
        tvFollow = findViewById(R.id.tv_follow);
        topicTagView = findViewById(R.id.topic_tag_view);
        tvContent = findViewById(R.id.tv_content);
        badgeWallView = findViewById(R.id.badgeWallView);
        tvLike = findViewById(R.id.tv_like);
        tvFavorite = findViewById(R.id.tv_favorite);
        tvShare = findViewById(R.id.tv_share);
        tvComment = findViewById(R.id.tv_comment);
        includeStoryDetailHeader = findViewById(R.id.include_story_detail_header);
        includeStoryDetailBottom = findViewById(R.id.include_story_detail_bottom);
        commonBack = findViewById(R.id.common_back);
        commonBack.setColorFilter(Color.WHITE);

        // isTranslucentStatusBar returns true, so the layout extends under the status bar; this
        // pads the more button so it clears the bar.
        StatusBarCompat.statusPadding(ivMore, false);
        StatusBarCompat.setStatusTextColor(this, false);
    }

    @Override
    public void loadData() {
        super.loadData();
        viewModel.queryStory();
        viewModel.queryAttention();
    }

    /**
     * Opens the emoji comment editor after the logon check; the editor's answer is handled by
     * commentEditLaunch, and any extra bundle is merged into the intent.
     */
    public void navigationCommentPage(final Bundle extra) {
        ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean success) {
                Intent intent = new Intent(OnRoadDetailNewActivity.this, EmojiconEditTextActivity.class);
                intent.putExtra("extra_open_face", false);
                // The cast makes the extra a long, so the editor must read it as a long.
                intent.putExtra("extra_max_length", (long) 110);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (extra != null) {
                    intent.putExtras(extra);
                }
                commentEditLaunch.launch(intent);
            }
        });
    }

    /**
     * Builds a new adapter bound to this story and the view model, configures the banner, and
     * feeds the story's resource objects with create last. Swiping is disabled only for exactly
     * one item: 1 item gives false, while 3 items or an empty list give true.
     */
    private void initBVP(Resfrag resfrag) {
        adapter = new StoryDetailBannerAdapter(this, resfrag, viewModel);
        List<ResObj> data = resfrag.resobjs;
        bvpContent
                .setOrientation(0)//轮播方向
                .setScrollDuration(1000)//滚动时间
                .registerLifecycleObserver(getLifecycle())
                .setIndicatorSlideMode(2)//指示器滚动效果
                .setUserInputEnabled(data.size() != 1)//是否可滑动
                .setIndicatorGravity(0)//指示器对齐方式
                .setIndicatorSliderRadius(DisplayUtils.dip2px(this, 2))//指示器半径

                .setIndicatorSliderColor(Color.parseColor("#66FFFFFF"), Color.parseColor("#FFFFFF"))//指示器颜色
                .setAdapter(adapter)
                .create(data);
    }

    /**
     * True only when the story has an author, someone is logged in, and the logged-in user's id
     * equals the author's id.
     */
    private boolean isLoginAndSelf(Resfrag resfrag) {
        User user = resfrag.user;
        if (user == null) {
            return false;
        }
        if (AppLib.getInstance().userMgr.isLogon() && AppLib.getInstance().userMgr.getUser().id == resfrag.user.id) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing author or attention hides the button, and an attention for a different user id
     * leaves the button as it is. Otherwise the attention type is copied into the author, the
     * button is hidden for the user's own account, and it is styled from the type.
     */
    private void updateFollowBtn(@Nullable Attention attention, Resfrag resfrag) {
        User user = resfrag.user;
        if (user == null || attention == null) {
            tvFollow.setVisibility(View.GONE);
            return;
        }
        if (attention.id != user.id) {
            return;
        }
        // Writes back into the shared author object, so later reads of resfrag.user see the new
        // follow state.
        user.attentionType = attention.attentionType;

        // 不显示给自己关注
        User localUser = AppLib.getInstance().userMgr.getUser();
        if (localUser != null) {
            if (attention.id == localUser.id) {
                tvFollow.setVisibility(View.GONE);
                return;
            }
        }

        // Types 1 and 2 both show the selected "already following" style with a thin grey border;
        // any other value shows "add follow" with no border.
        switch (attention.attentionType) {
            case 1:
            case 2:
                tvFollow.setSelected(true);
                tvFollow.setStrokeWidth(0.5f);
                tvFollow.setStrokeColor(Color.parseColor("#969696"));
                tvFollow.setText(R.string.onroad_follows_already);
                break;
            default:
                tvFollow.setSelected(false);
                tvFollow.setStrokeWidth(0);
                tvFollow.setStrokeColor(Color.parseColor("#969696"));
                tvFollow.setText(R.string.onroad_add_follow);
        }
    }

    /**
     * Recomputes the four counters and rebinds the like, favorite, share, follow and more
     * handlers, so each handler captures the story passed in this update.
     */
    private void updateMutableContent(Resfrag resfrag) {
        boolean isLike = storyMgr.isLikeByMe(resfrag);
        boolean isEnshrine = storyMgr.isCollectByMe(resfrag);
        // The stored count gets one more when the current user likes the story; for example,
        // favCount 9 and liked shows 10, while 0 and not liked falls back to the plain "like"
        // label.
        long likeCount = (resfrag.favCount + (isLike ? 1 : 0));
        tvLike.setText(likeCount > 0 ? NumUtil.formatNum(this, likeCount) : getString(R.string.common_like));
        tvLike.setOnClickListener(v -> {
            ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean success) {
                    // Repeated taps within the 1000 window are filtered: like runs only when
                    // debounce returns false. The same guard is used for favorite and follow.
                    if (!TouchUtils.debounce(1000)) {
                        viewModel.like(resfrag);
                    }
                }
            });
        });

        // Same rule as likes: enshrineCount plus one when the current user has collected the
        // story, or the plain label when the total is 0.
        long collectCount = (resfrag.enshrineCount + (isEnshrine ? 1 : 0));
        tvFavorite.setText(collectCount > 0 ? NumUtil.formatNum(this, collectCount) : getString(R.string.comm_btn_fave));
        tvFavorite.setOnClickListener(v -> {
            ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean success) {
                    if (!TouchUtils.debounce(1000)) {
                        viewModel.favorite(resfrag);
                    }
                }
            });
        });

        // The share count is shown as stored, with no local adjustment.
        long shareCount = resfrag.shareCount;
        tvShare.setText(shareCount > 0 ? NumUtil.formatNum(this, shareCount) : getString(R.string.comm_btn_share));
        tvShare.setOnClickListener(view -> {
            doShare(view,resfrag);
        });
        tvLike.setSelected(isLike);
        tvFavorite.setSelected(isEnshrine);
        long commentCount = resfrag.commentCount;
        tvComment.setText(commentCount > 0 ? NumUtil.formatNum(this, commentCount) : getString(R.string.comm_commment));
        tvFollow.setOnClickListener(v -> ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean success) {
                if (!TouchUtils.debounce(1000)) {
                    viewModel.attention(resfrag);
                }
            }
        }));
        ivMore.setOnClickListener(v -> {

            // Captures the collected state from this update, so the menu label matches the
            // counters shown at that time.
            boolean enshrine = isEnshrine;
            SparseArray<CustomChooseBean> data = new SparseArray<>();
            User user = AppLib.getInstance().userMgr.getUser();
            data.put(COLLECT_OR_CANCEL, new CustomChooseBean(false, new CustomChooseBean.Content(getString(enshrine ? R.string.comm_btn_unfave : R.string.comm_btn_fave))));
            // Delete is offered only to a logged-in user who is the author or an admin; everyone
            // else gets a report entry instead.
            if (user != null && resfrag.user != null && (resfrag.user.simpleEquals(user) || AppLib.getInstance().userMgr.isAdmin(user)) && user.isLogon) {
                data.put(DELETE, new CustomChooseBean(false, new CustomChooseBean.Content(getString(R.string.comm_btn_delete))));
            } else {
                data.put(REPORT, new CustomChooseBean(true, new CustomChooseBean.Content(getString(R.string.comm_btn_report), getString(R.string.tips_report))));
            }
            CustomChooseView.showStringArrayDialog(OnRoadDetailNewActivity.this, false, "", data, (sourceData, action) -> {
                switch (action) {
                    case COLLECT_OR_CANCEL:
                        // Reuses the favorite button so its logon check and debounce apply to the
                        // menu action too.
                        tvFavorite.performClick();
                        break;
                    case REPORT: {
                        Intent intent = new Intent(this, OnRoadReportActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("story_id", resfrag.id);
                        startActivity(intent);
                        break;
                    }
                    case DELETE: {
                        // Rechecks the same author-or-admin and logon condition before asking for
                        // confirmation.
                        if (user != null && resfrag.user != null && (resfrag.user.simpleEquals(user) || AppLib.getInstance().userMgr.isAdmin(user)) && user.isLogon) {
                            confirmDelete(resfrag);
                        }
                        break;
                    }
                }
            });
        });
    }

    /**
     * Back cancels the dialog; confirming runs a logon check and then asks the view model to
     * delete, and the deleteResult observer closes the screen.
     */
    private void confirmDelete(Resfrag resfrag) {
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.isBackCancel = true;
        dialog.setSimpleDes(R.string.common_delete_confirm);
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                ServerUiUtils.checkLogonAndDoSomething(OnRoadDetailNewActivity.this, new ServerUiUtils.OnLogonCallback() {
                    @Override
                    public void onLogon(boolean success) {
                        viewModel.deleteStory(resfrag);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Nothing happens when the story data is not complete. Local stories go to the share editor
     * once sharing is enabled, and the rest go through the third-party share handler, whose
     * callback reports the chosen platform.
     */
    private void doShare(View view,Resfrag resfrag) {
        if(!resfrag.isDataOk()){
            return;
        }
        if(resfrag.isLocalResFrag()){
            ShareUtils.checkShareEnable(this, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean success) {
                    OnRoadIntents.routeToShareEditWithResFrag((Activity) OnRoadDetailNewActivity.this,resfrag);
                }
            });
            return;
        }
        sharePlatformHandler.doShareFrag(resfrag, view, (com.bririrex.app.sdk.common.VCallBack) o -> {
            long viewDuration = System.currentTimeMillis() - viewModel.getStartViewingTime();
            Platform platform = (Platform) o;
            // A share error shows a toast and reports no event.
            if(platform == Platform.shareError){
                VToast.makeLong(R.string.svr_res_miss_err);
                return null;
            }
            // Target ids per platform: WeChat_Friend 12, QQ 13, QQZone 14, WeiBo 15, OsCopy 16,
            // and any other platform keeps 11; for example, QQZone reports 14.
            int targetId = 11;
            switch (platform) {
                case WeChat_Friend:
                    targetId = 12;
                    break;
                case QQ:
                    targetId = 13;
                    break;
                case QQZone:
                    targetId = 14;
                    break;
                case WeiBo:
                    targetId = 15;
                    break;
                case OsCopy:
                    targetId = 16;
                    break;
            }
            AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(resfrag, 0, (int) viewDuration / 1000, targetId, 1));
            return null;
        });
    }

    /**
     * Only designation type 5 maps to an image; any other type clears the designation. Android
     * resource ids are positive, so img > 0 tells a chosen drawable from the -1 start value.
     * Callers must ensure resfrag.user is non-null.
     */
    private void upDateUserDesignation(Resfrag resfrag) {
        int img = -1;
        if (resfrag.user.getShowDesignationType() == 5) {
            img = R.drawable.icon_neice_user;
        }
        if (img > 0) {
            avatarView.updateDesignation(img);
        } else {
            avatarView.updateDesignation("");
        }
    }

    /**
     * Does nothing for a story without an author. The follow button is hidden on the viewer's own
     * story, the badge wall is shown only when the author has badges, and the avatar is re-enabled
     * in case a masked story disabled it.
     */
    private void updateRemoteUserInfo(Resfrag resfrag) {
        User user = resfrag.user;
        if (user != null) {
            if (isLoginAndSelf(resfrag)) {
                tvFollow.setVisibility(View.GONE);
            } else {
                tvFollow.setVisibility(View.VISIBLE);
            }
            if (CollectionUtils.isNullOrEmpty(user.badges)) {
                badgeWallView.setVisibility(View.GONE);
            } else {
                badgeWallView.setVisibility(View.VISIBLE);
                badgeWallView.updateBadgeWallView(user.badges, false);
            }
            avatarView.setEnabled(true);
            avatarView.update(user);
            String userName = user.getShowNickName();
            fragTitleTv.setString(userName);
            ViewUtils.fillVisibleOrGone(AppLib.getInstance().userMgr.isOfficial(user), officialTagView);
            upDateUserDesignation(resfrag);
        }
    }

    /**
     * Shows a fixed avatar and name in place of the author's identity. Disabling the avatar stops
     * its click listener from opening the author's page, and the follow button and badges are
     * hidden.
     */
    private void updateSecretUserInfo() {
        avatarView.updateAvatar(R.drawable.icon_traffic_protecter);
        avatarView.setEnabled(false);
        avatarView.updatePendant("");
        avatarView.updateDesignation("");
        tvFollow.setVisibility(View.GONE);
        fragTitleTv.setString(R.string.traffic_secret_name);
        badgeWallView.setVisibility(View.GONE);
    }

    /**
     * Stories with a traffic event mask the author unless the viewer is that author; stories
     * without one always show the real author.
     */
    private void updateUserInfo(Resfrag resFrag) {
        if (resFrag.trafficEvt != null) {
            if (isLoginAndSelf(resFrag)) {
                updateRemoteUserInfo(resFrag);
            } else {
                updateSecretUserInfo();
            }
        } else {
            updateRemoteUserInfo(resFrag);
        }
    }

    /**
     * Undoes videoLayoutScale by animating back to full scale and no offset.
     */
    private void videoLayoutReduction() {
        bvpContent.animate().scaleY(1).scaleX(1).translationY(0);
    }

    /**
     * Shrinks the banner to 180dp tall around its centre pivot, then shifts it up so the shrunken
     * box starts below the status bar. This expects bvpContent to be laid out with a non-zero
     * height.
     */
    private void videoLayoutScale() {
        int layoutHeight = bvpContent.getHeight();
        float targetHeight = DisplayUtils.dip2px(this, 180);

        //缩放倍数
        float contentScale = targetHeight / layoutHeight;

        //中线对其,移动距离
        float moveYDistance = -(layoutHeight - targetHeight) / 2;

        // Example: height 1920, target 540 and status bar 72 give scale 0.28125, a move of -690
        // and a translationY of -618.
        float translationY = moveYDistance + DisplayUtils.getStatusBarHeight(this);

        bvpContent.animate().scaleY(contentScale).scaleX(contentScale).translationY(translationY);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = DisplayUtils.isLandscape(this);
        ViewUtils.fillVisibleOrGone(!isLandscape, includeStoryDetailHeader, includeStoryDetailBottom, ivMore);
        if (isLandscape) {
            ViewUtils.fillVisibleOrGone(false, vMarker);
        }
    }

    @Override
    public void onBackPressed() {
        if (DisplayUtils.isLandscape(this)) {
            enableAutoGrivate(false, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (sharePlatformHandler != null) {
            sharePlatformHandler.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Called once per initial story load. It fills the description, topic tags, author header and
     * time line, and binds the avatar and comment clicks.
     */
    public void updateContentView(Resfrag resfrag) {
        if (!StringUtils.isEmpty(resfrag.des)) {
            tvContent.setEmojiContent(resfrag.des);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        // The local city is passed to the topic view only when the story's non-empty city equals
        // the cached one; a null cached city never matches.
        boolean isLocal = resfrag.cityName != null && !resfrag.cityName.isEmpty() && resfrag.cityName.equals(localCityName);
        topicTagView.updateTopicsBlack(resfrag.topics, isLocal ? localCityName : "", 1);
        avatarView.setOnClickListener(v -> {
            navigationUserInfoPage(resfrag.user);
        });
        updateUserInfo(resfrag);
        // The location is appended after " · " only when it is non-empty.
        tvTimeAndLocation.setText(TimeUtils.formatSocailDateTime(getBaseContext(), resfrag.commitDate)
                + (TextUtils.isEmpty(resfrag.location)?"":" · "+resfrag.location));
        tvContent.setExpandOrContractClickListener(type -> {
            // The marker is shown only while the description is expanded.
            ViewUtils.fillVisibleOrGone(type == StatusType.STATUS_EXPAND, vMarker);
        });
        tvComment.setOnClickListener(v -> {
            // The comment dialog is built once and reused; it closes on back or an outside touch.
            if (commentBottomDialog == null) {
                commentBottomDialog = new StoryCommentBottomDialog(this, viewModel).backActionCancel(true)
                        .outsideTouchDismiss(true);
                commentBottomDialog.setOnDisplayListener(new BottomDialog.OnDisplayListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
            commentBottomDialog.setBgAlpha(1f);
            commentBottomDialog.show();
        });
        // Runs after the listener is bound, so a comment jump opens the dialog at once.
        if (isCommentJump) tvComment.performClick();
    }

    /**
     * A null user is ignored; the opened page's result comes back to userInfoLaunch, which
     * refreshes the follow button.
     */
    public void navigationUserInfoPage(User user) {
        if (user == null) {
            return;
        }
        Intent intent = new Intent(this, PersonalHomePageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_user", (Parcelable) user);
        userInfoLaunch.launch(intent);
    }

}
