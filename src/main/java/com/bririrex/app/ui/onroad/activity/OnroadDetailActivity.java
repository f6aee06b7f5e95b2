/*
 * Shows one story in detail: a top media area picked from its content (video, images, track map or
 * traffic event), an author header, counters for likes, collects and shares, and a paged comment
 * list with the story details inflated as its header. onCreate reads the Resfrag from the intent
 * and builds the views through initData. The first onInternetResult then fetches the server copy,
 * which replaces resFrag and starts the first comment page. Likes, collects, follows, comment
 * posts and deletes run in the background and patch resFrag counters and views when they finish.
 * finish hands the possibly changed resFrag back as the result and as a replace_story event.
 */
package com.bririrex.app.ui.onroad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.StoryVoteBean;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.resmgr.service.ResourceService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.account.Attention;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.common.bean.CustomChooseBean;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.EmojiconEditTextActivity;
import com.bririrex.app.ui.activity.InternetNeedActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.OnRoadReportActivity;
import com.bririrex.app.ui.activity.PersonalHomePageActivity;
import com.bririrex.app.ui.handlerview.ShareThirdPlatformHandler;
import com.bririrex.app.ui.logonshare.Platform;
import com.bririrex.app.ui.networkvideo.OnVideoOperateListener;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.onroad.StoryReplaceEvent;
import com.bririrex.app.ui.onroad.adapter.OnroadDetailCommentAdapter;
import com.bririrex.app.ui.onroad.handlerview.OnroadDetailDynamicViewMgr;
import com.bririrex.app.ui.onroad.widget.StoryVideoExpandView;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.widget.AvatarView;
import com.bririrex.app.ui.widget.BadgeWallView;
import com.bririrex.app.ui.widget.CustomChooseView;
import com.bririrex.app.ui.widget.OnRoadDriveScoreLayout;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.app.ui.widget.story.SameModelView;
import com.bririrex.app.ui.widget.story.TopicTagView;
import com.bririrex.app.ui.widget.story.traffic.StoryTrafficView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/***
 * 路况视频详情界面
 */

public class OnroadDetailActivity extends InternetNeedActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
    /**
     * Intent boolean key; when true, the first comment load scrolls the list to position 2 so the
     * comment section is in view, and the flag is then cleared.
     */
    public static final String ISCOMMENT_JUMP = "iscomment_jump";
    /**
     * Request code for the comment editor; onActivityResult reads the submitted text, commentId
     * and parentId from its result under this code and posts the comment.
     */
    public static final int REQ_CODE_EMOJI = 1;
    /**
     * Page size for every comment query, both the first page and each page loaded by pulling up
     * from the end of the list.
     */
    public static final int SHOW_COMMENT_PAGE_SIZE = 10;
    /**
     * Request code for a user's home page, opened from the avatar or from a comment; the returned
     * user is used to restyle the follow button.
     */
    public static final int UPDATE_INFO = 49;
    /**
     * Keys into mSparseArray for the more-menu entries; the chooser's which value is matched
     * against these same keys, so each entry's key decides its action.
     */
    public static final int COLLECT_OR_CANCEL = 8001;
    public static final int REPORT = 8002;
    public static final int DELETE = 8003;
    private static final String TAG = "OnroadDetailActivity";
    /**
     * Sent to the comment editor as its maximum text length.
     */
    private static final long COMMENT_MAX_LEGTH = 110;
    /**
     * Like counts at or above this value are shown as STAR_MAX_TEXT instead of the number.
     */
    private static final int STAR_MAX_NUM = 1000;
    private static final String STAR_MAX_TEXT = "999+";
    /**
     * Minimum gap in milliseconds between two accepted taps on the story like button in addFav.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private ResourceService mResService;
    private AbsMapAdapter mapCtrl;
    private VVideoView videoView;
    private ImageView toShareImg, enshrineImg, starImg;
    private LinearLayout layoutShare, layoutCollect, layoutStar;
    private TextView enshrineNumTv, starNumTv, followTv;
    private TextView tvFragUserTitle, commentViewNum;
    private View officialTagView, commentViewTitle;
    private ShareThirdPlatformHandler sharePlatformHandler;
    private PullToRefreshListView commentListView;
    private OnRoadDriveScoreLayout driveScoreLayout;
    private LinearLayout topContentView, imgArea, voteArea, sameModelLayout; //上半部分竖直LinearLayout
    private ImageView moreIv;
    public TopicTagView topicTagView;
    private View traceArea, mainContentView;//上半部分详情区域;
    private LocalStoryService storyMgr;
    private AvatarView avatarView;
    private EmojiconTextView fragTitleTv, fragDesTv;
    private BadgeWallView badgeWallView;
    private TextView fragLoc;
    private TextView tvShareStoryNum;
    private StoryTrafficView trafficView;
    private Bitmap mAvatarDecorateBitmap; //头像皇冠徽章
    /**
     * City from the cached location; updateViewData compares the story's city with it to decide
     * whether topic tags are shown with the city name.
     */
    private String localCityName;
    private OnroadDetailCommentAdapter commentAdapter;
    private OnroadDetailDynamicViewMgr dynamicViewMgr;
    /**
     * Armed once the list scrolls past its first rows; when the first visible position comes back
     * to 1 or 2 the image cache views are refreshed once and the flag is cleared.
     */
    private boolean isNeedUpdateImgList;
    /**
     * Time of the last accepted like tap; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;
    /**
     * True until onInternetResult has run once, so the detail fetch happens only on the first
     * internet result.
     */
    private boolean isFirstShow = true;
    /**
     * From the intent; when true, finish also starts MainActivity with CLEAR_TOP.
     */
    private boolean isJumpMainActivity = false;
    /**
     * Guards initView and initMapView so they run only once even if initData is called again.
     */
    private boolean isInitView = false;
    /**
     * Top-area modes picked by initResfragType; showDetailType starts as video, and that value is
     * kept when the story has no resource objects at all.
     */
    private int SHOW_TYPE_VIDEO = 0;// 视频
    private int SHOW_TYPE_IMAGE = 1;// 图片
    private int SHOW_TYPE_TRACK = 2;// 轨迹
    private int SHOW_TYPE_TRAFFIC = 3;//交通事件
    private int showDetailType = SHOW_TYPE_VIDEO;
    /**
     * Height and top of the first visible list child, keyed by its adapter position and written on
     * every scroll callback.
     */
    private SparseArray<ItemRecod> recordSp = new SparseArray<>(0);
    /**
     * 全屏播放控制栏
     */
    private StoryVideoExpandView expandView;
    /**
     * Cleared after the first comment load that honours it, so the scroll to the comments happens
     * only once.
     */
    private boolean iscommentJump = false;
    /**
     * True until a vote area or same-model view has been added; after that addVoteAndSameView does
     * nothing, so later detail refreshes don't add those views a second time.
     */
    private boolean isFirstQurryStory = true;
    /**
     * Entries for the more menu, cleared and rebuilt on each tap of the more icon and keyed by
     * COLLECT_OR_CANCEL, REPORT or DELETE.
     */
    private SparseArray<CustomChooseBean> mSparseArray = new SparseArray<>();

    /**
     * True until the first comment query returns; an empty first page stays silent, while an empty
     * later page shows a no-more-data toast.
     */
    private boolean isFirstQurryCommet = true;
    /**
     * 暂无评论提示
     */
    private TextView commentNoView;
    /**
     * Footer bar that opens the comment editor for a new top-level comment.
     */
    View commentFootView;
    /**
     * Read from the intent with default 1 and sent back inside the StoryReplaceEvent on finish.
     */
    private int requestType;
    private HttpHelper httpHelper = HttpHelper.getInstance();
    /**
     * Story on screen; replaced by the server copy after QueryDataOnResumeTask succeeds, and
     * returned to the caller on finish.
     */
    private Resfrag resFrag;
    /**
     * Set at the end of onCreate; every active-event report sends the time since then in whole
     * seconds.
     */
    private long startViewingTime = 0;
    private long detailViewDuration = 0;
    /**
     * 评论item行为监听器
     */
    private OnroadDetailCommentAdapter.OnViewItemClickListener onViewItemClickListener = new OnroadDetailCommentAdapter.OnViewItemClickListener() {
        /**
         * 删除评论或者子评论
         * @param comment       子评论或者评论对象
         * @param parentComment 评论
         */
        @Override
        public void onDelClick(Object comment, ResComment parentComment, boolean isReplyDialog, boolean isBottom) {
            // Only the matching one of resComment and subComment is filled from the item's type;
            // an object of any other type leaves both null, and delComment then returns without a
            // request.
            ResComment resComment = null;
            ResComment.SubComment subComment = null;
            if (comment instanceof ResComment)
                resComment = (ResComment) comment;
            else if (comment instanceof ResComment.SubComment) {
                subComment = (ResComment.SubComment) comment;
            }
            invokeDeleteComment2Svr(OnroadDetailActivity.this, resComment, subComment, parentComment, isReplyDialog, isBottom);
        }

        /**
         * 点击回复或查看用户主页
         * @param itemView
         * @param bundle
         * @param position
         * @param type
         */
        @Override
        public void onItemClick(View itemView, Bundle bundle, int position, int type) {
            // Type 0 opens the comment editor in reply mode with the adapter's bundle; type 2
            // loads the user in the background and opens their home page; other types do nothing.
            switch (type) {
                case 0://回复评论
                    invokeReplayComment(OnroadDetailActivity.this, bundle);
                    break;
                case 2://查看用户主页
                    // The user id is read from extra_commentId with -1 when absent; the loaded
                    // user is passed to PersonalHomePageActivity, whose result comes back under
                    // UPDATE_INFO.
                    new VTask<Long, User>(bundle.getLong("extra_commentId", -1)) {

                        @Override
                        protected User doBackground(Long param) {
                            return AppLib.getInstance().userMgr.queryUserById(param);
                        }


                        /**
                         *  进入别的用户个人主页
                         */
                        @Override
                        protected void doPost(User result) {
                            Intent intent = new Intent(OnroadDetailActivity.this, PersonalHomePageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("extra_user", (Parcelable) result);
                            startActivityForResult(intent, UPDATE_INFO);
                        }
                    };
                default:
                    break;
            }

        }

        /**
         * 评论点赞
         * @param praiseView  评论点赞图标
         * @param likeNumTv   点赞数量
         * @param comment     点赞评论
         * @param subComment  点赞子评论
         * @param myDataList  当前页面子评论数据集合
         * @param isReplyFrag 是否是评论回复界面
         */
        @Override
        public void onLikeClick(ImageView praiseView, TextView likeNumTv, ResComment comment, ResComment.SubComment
                subComment, List<ResComment.SubComment> myDataList, boolean isReplyFrag) {
            // Forwards to likeComment, which toggles the like on the server and only then patches
            // the tapped icon, the count and the adapter.
            invokeLikeComment(OnroadDetailActivity.this, comment, subComment, myDataList, praiseView, likeNumTv, isReplyFrag);
        }
    };

    private void addFav() {
        // Example: taps at 10 000 ms and 10 600 ms differ by 600, which is not over 1000, so the
        // second is dropped and lastClickTime stays 10 000; a tap at 11 100 ms is accepted.
        long nowTime = Calendar.getInstance().getTimeInMillis();
        if (nowTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            // 超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = nowTime;
            submitFav2Svr();
        }
    }

    private void addVoteAndSameView(Resfrag resfrag) {
        // Runs until one of the two views has been added. The vote area needs a non-empty items
        // list and the same-model view a non-empty model string; the model check reads the resFrag
        // field, and every shown caller passes that same object. With neither present the flag
        // stays true and the next detail refresh tries again.
        if (isFirstQurryStory) {
            StoryVoteBean storyVoteBean = resfrag.vote;
            if (storyVoteBean != null && !storyVoteBean.items.isEmpty()) {
                isFirstQurryStory = false;
                dynamicViewMgr.addVoteAreaLayout(voteArea, resfrag, startViewingTime, 2);
            }

            if (!TextUtils.isEmpty(resFrag.getModel())) {
                isFirstQurryStory = false;
                SameModelView sameView = new SameModelView(this);
                sameView.updateView(resFrag);
                sameModelLayout.addView(sameView);
            }
        }

    }

    private void checkAvatarDecorate() {
        // The crown bitmap loads only when resources are flagged for update and the app runs in
        // BelteTix mode. Otherwise it stays null.
        if (mResService.isShouldUpdate && GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix) {
            // Icon directory 1 from the resource service; the crown file is loaded only when that
            // directory exists on disk.
            String icondir = mResService.getResIconDir(1) + "/";
            if (new File(icondir).exists()) {
                mAvatarDecorateBitmap = mResService.getBitmap(this, icondir + "avatar_crown.png", 45, 10);
            }
        }
    }

    private void comment(final boolean isFace, final Bundle pass) {
        // The editor opens only after the login check passes; its result arrives in
        // onActivityResult under REQ_CODE_EMOJI.
        ServerUiUtils.checkLogonAndDoSomething(OnroadDetailActivity.this, new ServerUiUtils.OnLogonCallback() {

            @Override
            public void onLogon(boolean force) {
                Intent intent = new Intent(OnroadDetailActivity.this, EmojiconEditTextActivity.class);
                intent.putExtra("extra_open_face", isFace);
                intent.putExtra("extra_max_length", COMMENT_MAX_LEGTH);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Reply extras come from the adapter's bundle; with a null bundle nothing is
                // added, and onActivityResult falls back to -1 for commentId and parentId, which
                // submitComment2Svr treats as a top-level comment.
                if (pass != null) {
                    intent.putExtras(pass);
                }
                startActivityForResult(intent, REQ_CODE_EMOJI);
            }

        });
    }

    private void confirmDelete(Resfrag resfrag) {
        // Back can dismiss this dialog; on confirm the login is checked before DodeleteTask
        // deletes the whole story, not just a comment.
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.isBackCancel = true;
        dialog.setSimpleDes(R.string.common_delete_confirm);
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                ServerUiUtils.checkLogonAndDoSomething(OnroadDetailActivity.this, new ServerUiUtils.OnLogonCallback() {
                    @Override
                    public void onLogon(boolean force) {
                        SystemUtils.asyncTaskExec(new DodeleteTask(OnroadDetailActivity.this));
                    }
                });
            }
        });
        dialog.show();
    }

    /***
     * 删除评论或子评论，服务器删除成功后再更新界面
     */
    private void delComment(ResComment comment, ResComment.SubComment subComment, ResComment parentComment,
                            boolean isReplyDialog, boolean isFalseAdapter) {
        // Nothing to delete when neither a comment nor a sub-comment was given.
        if (comment == null && subComment == null) {
            return;
        }
        long fragId = 0;
        long parentId = -1;
        long commentId = 0;
        if (comment != null)
            fragId = comment.fragId;
        else if (subComment != null)
            fragId = subComment.fragId;
        // A reply names its parent comment; a top-level delete keeps -1, and sends none.
        if (comment != null && parentComment != null)
            parentId = comment.parentId;
        else if (subComment != null)
            parentId = subComment.parentId;

        if (comment != null) {
            commentId = comment.id;
        } else if (subComment != null) {
            commentId = subComment.id;
        }

        final long finalFragId = fragId;
        final long finalParentId = parentId;
        final long finalCommentId = commentId;
        // The server delete runs in the background; the lists, counters and toast change only when
        // the result is 0, so a failed delete leaves the screen as it was.
        new VTask<Void, Integer>() {

            @Override
            protected Integer doBackground(Void param) {
                return AppLib.getInstance().userMgr.storageMgr.deleteResComment2Svr(finalFragId, finalParentId, finalCommentId);
            }

            @Override
            protected void doPost(Integer result) {
                //删除成功，再更新界面
                if (result != 0) {
                    return;
                }
                //当删除的是评论
                if (comment != null) {
                    // count is how many comments the story's total loses; it stays 0 in the reply
                    // dialog when there is no parent or the parent has no sub-comment list.
                    int count = 0;//删除的评论数量
                    //回复列表删除并刷新
                    if (isReplyDialog) {
                        // In the reply dialog the comment is taken out of the dialog's list and
                        // the main list, and the dialog adapter is refreshed.
                        if (commentAdapter.replyDialogListAdapter != null) {
                            commentAdapter.updateCommentTowTitle(false);
                            commentAdapter.replyDialogListAdapter.getCommentList().remove(comment);
                            commentAdapter.getCommentList().remove(comment);
                            commentAdapter.replyDialogListAdapter.notifyDataSetChanged();
                        }
                        //同步父评论中的子评论
                        if (parentComment != null) {
                            // The parent keeps its replies as SubComment objects, so the match is
                            // by id rather than by reference; replyNum drops by one even when no
                            // matching SubComment is found.
                            if (parentComment.subComment != null) {
                                ResComment.SubComment removeComment = null;
                                Iterator<ResComment.SubComment> iterator = parentComment.subComment.iterator();
                                while (iterator.hasNext()) {
                                    ResComment.SubComment next = iterator.next();
                                    if (comment.id == next.id) {
                                        removeComment = next;
                                        break;
                                    }
                                }
                                if (removeComment != null)
                                    parentComment.subComment.remove(removeComment);
                                --parentComment.replyNum;
                                count = 1;
                            }
                        }
                    } else {
                        // A top-level delete also takes its replies off the total. Example: a
                        // comment with 3 sub-comments gives count 4, so commentCount 20 becomes
                        // 16.
                        if (comment.subComment != null && !comment.subComment.isEmpty())
                            count = 1 + comment.subComment.size();
                        else
                            count = 1;
                        commentAdapter.getCommentList().remove(comment);
                    }
                    //删除评论时手机底部dialog消失
                    if (isFalseAdapter) {
                        if (commentAdapter.bottomSheetDialog != null)
                            commentAdapter.bottomSheetDialog.dismiss();
                    }
                    resFrag.commentCount -= count;
                    commentViewNum.setText(resFrag.commentCount + "");
                    commentAdapter.notifyDataSetChanged();
                } else if (parentComment != null) {
                    //子评论 （路况列表回复dialog删除子评论）
                    if (parentComment.subComment != null) {
                        // Sub-comment branch: removal from the parent's list is by reference, and
                        // both the story total and the parent's replyNum drop by one, only when
                        // the parent has a sub-comment list.
                        parentComment.subComment.remove(subComment);
                        --resFrag.commentCount;
                        --parentComment.replyNum;
                        commentViewNum.setText(resFrag.commentCount + "");
                    }
                }
                commentAdapter.notifyDataSetChanged();
                VToast.makeLong(R.string.item_del_success_msg);

            }
        };
    }

    /***
     * 删除评论或子评论
     * @param comment      评论
     * @param subComment   子评论
     * @param parentComment 父评论
     * @param isReplyDialog 是否是回复弹出dialog
     */
    private void deleteComment2Svr(final ResComment comment, final ResComment.SubComment subComment, final ResComment
            parentComment, final boolean isReplyDialog, final boolean isFalseAdapter) {
        // Asks for confirmation before delComment sends the delete; dismissing the dialog leaves
        // everything unchanged.
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setSimpleDes(R.string.dialog_delete_comment_content);
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {

            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                invokeDelComment(OnroadDetailActivity.this, comment, subComment, parentComment, isReplyDialog, isFalseAdapter);
            }
        });
        dialog.show();
    }

    /**
     * 分享路况
     */
    private void doShare(View shareView) {
        // Nothing is shared until the story data is complete.
        if (!resFrag.isDataOk())
            return;
        // A local story opens the share editor once ShareUtils' check passes; a server story goes
        // to the third-party share sheet, whose callback reports the chosen platform.
        if (resFrag.isLocalResFrag()) {
            final Activity activity=this;
            ShareUtils.checkShareEnable(this, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean force) {
                    OnRoadIntents.routeToShareEditWithResFrag(activity,resFrag);
                }
            });
        } else {
            sharePlatformHandler.doShareFrag(resFrag, shareView, new VCallBack() {
                @Override
                public Object callBack(Object param) {
                    // Viewing time is measured at the moment the share callback fires, not when
                    // the share sheet opened.
                    detailViewDuration = System.currentTimeMillis() - startViewingTime;
                    Platform platform = (Platform) param;
                    // A share error shows a toast and sends no event.
                    if (param == Platform.shareError) {
                        VToast.makeLong(R.string.svr_res_miss_err);
                        return null;
                    }
                    // Maps the platform to the share-source value sent in the event; any platform
                    // not listed here uses 11.
                    int shareFrom = 0;
                    switch (platform) {
                        case WeChat_Friend:
                            shareFrom = 12;
                            break;
                        case QQ:
                            shareFrom = 13;
                            break;
                        case QQZone:
                            shareFrom = 14;
                            break;
                        case WeiBo:
                            shareFrom = 15;
                            break;
                        case OsCopy:
                            shareFrom = 16;
                            break;
                        default:
                            shareFrom = 11;
                            break;
                    }
                    // The millisecond duration is cast to int before the division, so 12 500 ms
                    // reports 12 seconds.
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(resFrag, 0, (int) detailViewDuration / 1000, shareFrom, 1));
                    return null;
                }
            });
        }
    }

    /**
     * Zero or negative counts show the label text instead of a number; positive counts go through
     * NumUtil.formatNum.
     */
    private void fillNumFormatted(TextView view, long number, String defaultText) {
        String str = defaultText;
        if (number > 0) {
            str = NumUtil.formatNum(this, number);
        }
        view.setText(str);
    }

    private void initAttention(User myData) {
        // A negative story id hides the follow button; a logged-out user leaves the button as it
        // is and no query is made.
        if (resFrag.id < 0) {
            updateFollowBtn(null);
            return;
        }
        if (!AppLib.getInstance().userMgr.isLogon()) {
            return;
        }
        SystemUtils.asyncTaskExec(new QueryAttentonTask(OnroadDetailActivity.this, myData));
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The type has to be known before the views are built: initMapView adds the map only for
        // the track type, and showResfragType picks the top layout from it.
        initResfragType(resFrag);
        if (!isInitView) {
            initView();
            initMapView();
            isInitView = true;
        }
        // The cached city is read after the views exist and before updateViewData, which uses
        // localCityName for the topic tags.
        initMainWebLink();
        showResfragType(resFrag);
        VLocationInfo locationInfo = VCacheUtil.getLocationCache();
        if (locationInfo != null) {
            localCityName = locationInfo.city;
        }
        updateViewData(resFrag);
    }


    /**
     * 初始化点击全屏播放控制栏
     */
    private void initExpandView() {
        // The expand control bar gets the same width and height as the top media area.
        FrameLayout.LayoutParams topLayoutParams = (FrameLayout.LayoutParams) topContentView.getLayoutParams();
        FrameLayout.LayoutParams expandLayoutParams = (FrameLayout.LayoutParams) expandView.getLayoutParams();
        expandLayoutParams.width = topLayoutParams.width;
        expandLayoutParams.height = topLayoutParams.height;
        expandView.setLayoutParams(expandLayoutParams);
    }

    /***
     * 初始化热门文章详情页面，详情链接
     */
    private void initMainWebLink() {
        // viewstub 加载网页连接
        if (!StringUtils.isEmpty(StringUtils.removeNull(resFrag.adLink))) {
            // The web-link row is inflated from its stub only when the story has a non-empty
            // adLink; taps on it are handled in onClick.
            ViewStub view = (ViewStub) mainContentView.findViewById(R.id.web_url_viewstub);
            view.inflate();
            findViewById(R.id.web_url_after_inflater).setOnClickListener(this);
        }
    }

    /**
     * 轨迹回放
     */
    private void initMapView() {
        // Only the track type gets a map; mapCtrl stays null otherwise, and every lifecycle call
        // on it checks for that.
        if (showDetailType == SHOW_TYPE_TRACK) {
            mapCtrl = dynamicViewMgr.addMapViewLayout(topContentView);
        }
    }

    /**
     * 判断展示类型，加载视图
     *
     * @param resfrag
     */
    private void initResfragType(Resfrag resfrag) {
        // Traffic event wins over track, which wins over media. Example: resobjs of image, video,
        // image gives VIDEO at the second item; all images gives IMAGE; an empty list returns
        // early and keeps the previous type, VIDEO by default.
        if (resfrag.trafficEvt != null) {
            showDetailType = SHOW_TYPE_TRAFFIC;
        } else if (resfrag.track != null) {
            showDetailType = SHOW_TYPE_TRACK;
        } else {
            int size = resfrag.resobjs.size();
            if (size <= 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                ResObj resobj = resfrag.resobjs.get(i);
                if (resobj.isVideo()) {//至少有一个视频
                    showDetailType = SHOW_TYPE_VIDEO;
                    return;
                }
            }
            showDetailType = SHOW_TYPE_IMAGE;
        }
    }

    private void initTrafficLayout() {
        // Stories without a traffic event get no traffic section.
        if (resFrag.trafficEvt == null) {
            return;
        }
        List<ResObj> resobjs = resFrag.resobjs;
        // The event time comes from the first resource object's createTime, or 0 when there are
        // none.
        long trafficEvtTime = 0;
        if (resobjs != null && !resobjs.isEmpty()) {
            ResObj resObj = resobjs.get(0);
            trafficEvtTime = resObj.createTime;
        }

        // Once created, the traffic view is only updated, so later calls from updateViewData don't
        // add a second view.
        if (trafficView != null) {
            trafficView.updateTrafficView(resFrag.trafficEvt, trafficEvtTime);
            return;
        }

        LinearLayout trafficEventLayout = (LinearLayout) mainContentView.findViewById(R.id.traffic_event_layout);
        trafficEventLayout.setVisibility(View.VISIBLE);
        trafficView = new StoryTrafficView(this);
        trafficEventLayout.addView(trafficView);
        trafficView.updateTrafficView(resFrag.trafficEvt, trafficEvtTime);

    }

    /**
     * 初始化页面UI
     */
    private void initView() {

        // Must run before showResfragType and updateViewData, which use these views; initData
        // calls it only once.
        topContentView = (LinearLayout) findViewById(R.id.top_area);

        expandView = (StoryVideoExpandView) findViewById(R.id.expand_view);
        expandView.setSeekBarEnable(false);
        expandView.hideViewCount();

        findViewById(R.id.back_btn).setOnClickListener(this);

        layoutShare = (LinearLayout) findViewById(R.id.ll_share_area);
        tvShareStoryNum = (TextView) findViewById(R.id.tv_story_share);
        toShareImg = (ImageView) findViewById(R.id.image_view_detail_share);
        enshrineImg = (ImageView) findViewById(R.id.image_view_detail_collect);
        layoutCollect = (LinearLayout) findViewById(R.id.layout_collect);
        enshrineNumTv = (TextView) findViewById(R.id.text_view_detail_collect_num);

        starImg = (ImageView) findViewById(R.id.image_view_detail_star);
        layoutStar = (LinearLayout) findViewById(R.id.layout_star);
        starNumTv = (TextView) findViewById(R.id.text_view_detail_star_num);

        layoutShare.setOnClickListener(this);
        layoutCollect.setOnClickListener(this);
        layoutStar.setOnClickListener(this);

        commentListView = (PullToRefreshListView) findViewById(R.id.comment_list_view);
        commentFootView = findViewById(R.id.comment_foot_view);
        commentFootView.setOnClickListener(this);

        // The story details are a header above the comments, so they scroll with the list; the
        // list loads more rows only when pulled from the end.
        mainContentView = VViewInflate.inflate(this, R.layout.onroad_detail_nav_head_layout, null);
        commentListView.getRefreshableView().addHeaderView(mainContentView);
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        commentListView.setOnRefreshListener(this);
        commentAdapter = new OnroadDetailCommentAdapter(this, resFrag);
        commentListView.setAdapter(commentAdapter);
        commentAdapter.setOnViewItemClickListener(onViewItemClickListener);

        avatarView = (AvatarView) mainContentView.findViewById(R.id.avatar_view);
        // Tapping the avatar opens the author's home page when the story has a user; its result
        // arrives under UPDATE_INFO.
        avatarView.setOnClickListener((view) -> {
            User user = resFrag.user;
            if (user == null) {
                return;
            }
            Intent intent = new Intent(OnroadDetailActivity.this, PersonalHomePageActivity.class);
            intent.putExtra("extra_user", (Parcelable) user);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("extra_user", (Parcelable) user);
            startActivityForResult(intent, UPDATE_INFO);
        });
        fragLoc = (TextView) mainContentView.findViewById(R.id.frag_create_loc);
        tvFragUserTitle = (TextView) mainContentView.findViewById(R.id.frag_user_title);
        imgArea = (LinearLayout) mainContentView.findViewById(R.id.imgs_area);
        voteArea = (LinearLayout) mainContentView.findViewById(R.id.vote_area);
        sameModelLayout = mainContentView.findViewById(R.id.same_model_layout);
        traceArea = mainContentView.findViewById(R.id.track_info_area);
        driveScoreLayout = (OnRoadDriveScoreLayout) mainContentView.findViewById(R.id.drive_score_view);
        topicTagView = (TopicTagView) mainContentView.findViewById(R.id.topics_view_on_road_detail);
        fragTitleTv = (EmojiconTextView) mainContentView.findViewById(R.id.etv_story_nick_name);
        fragDesTv = (EmojiconTextView) mainContentView.findViewById(R.id.des_area);
        officialTagView = mainContentView.findViewById(R.id.main_frag_official_tag);
        badgeWallView = (BadgeWallView) mainContentView.findViewById(R.id.badgeWallView);
        followTv = (TextView) mainContentView.findViewById(R.id.follow_tv);
        FollowListener followListener = new FollowListener();
        followTv.setOnClickListener(followListener);

        commentNoView = (TextView) mainContentView.findViewById(R.id.comment_no);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commentNoView.getLayoutParams();
        // 30 dp top margin for the empty-comments text.
        params.topMargin = DisplayUtils.dip2px(OnroadDetailActivity.this, 30);
        commentNoView.setLayoutParams(params);

        //初始化底部评论区域
        commentViewTitle = mainContentView.findViewById(R.id.middle_comment_layout);
        commentViewNum = (TextView) mainContentView.findViewById(R.id.middle_comment_num);
        moreIv = (ImageView) mainContentView.findViewById(R.id.image_view_more);
        View.OnClickListener moreClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu is rebuilt on every tap so the collect label matches the current local
                // collect state.
                getChooseBeans(OnroadDetailActivity.this).clear();
                User admin = AppLib.getInstance().userMgr.getUser();
                boolean isCollectByMe = getStoryMgr(OnroadDetailActivity.this).isCollectByMe(resFrag);
                getChooseBeans(OnroadDetailActivity.this).put(COLLECT_OR_CANCEL, new CustomChooseBean(false, new CustomChooseBean.Content(getString(isCollectByMe ? R.string.comm_btn_unfave : R.string.comm_btn_fave))));
                // A viewer who is not logged in, or is neither the author nor an admin, sees
                // Report; a logged-in author or admin sees Delete instead.
                if (admin == null || resFrag.user == null || (!resFrag.user.simpleEquals(admin) && !AppLib.getInstance().userMgr.isAdmin(admin)) || !admin.isLogon) {
                    getChooseBeans(OnroadDetailActivity.this).put(REPORT, new CustomChooseBean(true, new CustomChooseBean.Content(getString(R.string.comm_btn_report), getString(R.string.tips_report))));
                } else {
                    getChooseBeans(OnroadDetailActivity.this).put(DELETE, new CustomChooseBean(false, new CustomChooseBean.Content(getString(R.string.comm_btn_delete))));
                }
                CustomChooseView.showStringArrayDialog(OnroadDetailActivity.this, false, "", getChooseBeans(OnroadDetailActivity.this), (v1, which) -> {
                    switch (which) {
                        case COLLECT_OR_CANCEL:
                            invokeSubmitEnshrine2Svr(OnroadDetailActivity.this);
                            break;
                        case REPORT:
                            Intent intent = new Intent(OnroadDetailActivity.this, OnRoadReportActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("story_id", resFrag.id);
                            startActivity(intent);
                            break;
                        case DELETE:
                            // The ownership check is repeated when Delete is picked, using the
                            // user read when the menu was built.
                            if (admin != null && resFrag.user != null && (resFrag.user.simpleEquals(admin) || AppLib.getInstance().userMgr.isAdmin(admin)) && admin.isLogon) {
                                invokeConfirmDelete(OnroadDetailActivity.this, resFrag);
                            }
                            break;
                        default:
                            break;
                    }
                });
            }
        };
        moreIv.setOnClickListener(moreClickListener);
        //滚动到相应位置加载对应的图片数据
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Positions past 1 arm the refresh; coming back to 1 or 2 runs
                // updateAllImageCacheView once and disarms it.
                if (firstVisibleItem > 1) {
                    isNeedUpdateImgList = true;
                }
                if (isNeedUpdateImgList && (firstVisibleItem == 1 || firstVisibleItem == 2)) {
                    isNeedUpdateImgList = false;
                    dynamicViewMgr.updateAllImageCacheView();
                }
                // Records the first visible child's height and top under its position, reusing an
                // existing record for that position.
                View itemView = view.getChildAt(0);
                if (itemView != null) {
                    ItemRecod itemRecord = recordSp.get(firstVisibleItem);
                    if (itemRecord == null) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = itemView.getHeight();
                    itemRecord.top = itemView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

        });
    }

    /**
     * True only when logged in and the current user's id equals the story author's id; a story
     * with no author gives false.
     */
    private boolean isLoginAndSelf(Resfrag resfrag) {
        if (resfrag.user == null) {
            return false;
        }
        return (AppLib.getInstance().userMgr.isLogon() && AppLib.getInstance().userMgr.getUser().id == resfrag.user.id);
    }

    /***
     * 点赞评论或子评论
     * @param comment     评论
     * @param praiseView  图标
     * @param likeNumTv   数字
     * @param subComment  子评论
     */
    private void likeComment(@Nullable ResComment comment, final @Nullable ResComment.SubComment subComment, List<ResComment.SubComment> myDataList, final ImageView praiseView, final TextView
            likeNumTv, final boolean isReplyFrag) {
        // Returns at once when TouchUtils.debounce(800) reports a repeated tap.
        if (TouchUtils.debounce(800))
            return;
        // A parent comment is required even for a sub-comment like, because its id is part of both
        // request URLs.
        if (comment == null)
            return;
        // The action is the opposite of the current favByMe: unliked means like, liked means
        // unlike.
        boolean isSub = subComment != null;
        boolean isFavByMe = false;

        boolean isActionLike = false;
        if (isSub)
            isFavByMe = subComment.favByMe;
        else
            isFavByMe = comment.favByMe;
        //isActionLike == true 点赞操作
        isActionLike = !isFavByMe;

        long fragId = 0;
        if (isSub)
            fragId = subComment.fragId;
        else
            fragId = comment.fragId;

        long commentId = comment.id;

        long subCommentId = -1;
        if (isSub)
            subCommentId = subComment.id;

        String url = "";

        // A sub-comment like needs fragId, commentId and subCommentId; a sub-comment with id -1
        // leaves the URL empty and nothing is sent.
        if (!isSub) {
            url = NetRequestUtils.getGetUrl(isActionLike ? ServerApiV1.STORY_COMMENTS_LIKE : ServerApiV1
                    .STORY_COMMENTS_UNLIKE, fragId, commentId);
        } else if (subCommentId != -1) {
            url = NetRequestUtils.getGetUrl(isActionLike ? ServerApiV1.STORY_SUB_COMMENTS_LIKE : ServerApiV1
                    .STORY_SUB_COMMENTS_UNLIKE, fragId, commentId, subCommentId);
        }
        if (TextUtils.isEmpty(url))
            return;

        httpHelper.get(TAG, url, NetRequestUtils.getGetParams(true), new RawStringCallback() {
            @Override
            public void onFailure(int errorType, String message) {
                // Only this error type shows the login toast; every other failure is silent and
                // leaves the state unchanged.
                if (errorType == 629144) {
                    VToast.makeLong(R.string.user_need_logon);
                }

            }

            @Override
            public void onSuccess(String response) {
                // The response is wrapped with status 200 and local state changes only when it
                // reports success, so a failed request leaves the icon and count as they were.
                ServerRst rst = ServerRst.makeJson(200, response);
                if (rst.isSuccess()) {
                    //点赞或取消点赞成功
                    if (subComment == null) {
                        comment.favByMe = !comment.favByMe;
                        // On an unlike, likeNum is lowered only while positive, so it never goes
                        // below 0.
                        if (comment.favByMe)
                            comment.likeNum++;
                        else if (comment.likeNum > 0)
                            comment.likeNum--;
                        else
                            comment.likeNum = 0;
                        praiseView.setImageResource(comment.favByMe ? R.drawable.ic_comment_star : R.drawable.ic_comment_star_off);
                        // Counts of STAR_MAX_NUM or more show as "999+".
                        likeNumTv.setText(comment.likeNum >= STAR_MAX_NUM ? STAR_MAX_TEXT : String.valueOf(comment.likeNum));
                        likeNumTv.setVisibility(comment.likeNum > 0 ? View.VISIBLE : View.INVISIBLE);

                        //评论回复dialog 会有双份评论 修改数据一致
                        if (isReplyFrag && myDataList != null) {
                            for (ResComment.SubComment item : myDataList) {
                                if (comment.id == item.id) {
                                    item.favByMe = comment.favByMe;
                                    item.likeNum = comment.likeNum;
                                    break;
                                }
                            }
                        }
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        subComment.favByMe = !subComment.favByMe;
                        if (subComment.favByMe) {
                            subComment.likeNum++;
                        } else if (subComment.likeNum > 0)
                            subComment.likeNum--;
                        else
                            subComment.likeNum = 0;
                        praiseView.setImageResource(subComment.favByMe ? R.drawable.ic_comment_star : R.drawable.ic_comment_star_off);
                        // Example: a sub-comment at 999 that is liked becomes 1000 and shows 999+;
                        // at 0 the count is made invisible but keeps its space.
                        likeNumTv.setText(subComment.likeNum >= STAR_MAX_NUM ? STAR_MAX_TEXT : String.valueOf(subComment.likeNum));
                        likeNumTv.setVisibility(subComment.likeNum > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }
        });

    }

    /**
     * 查询路况详情task
     * @param resFragId
     * @param isQueryNewComment
     */
    private void queryDataOnResume(final long resFragId, final boolean isQueryNewComment) {
        // isQueryNewComment is carried through to the comment query that follows a successful
        // detail fetch.
        SystemUtils.asyncTaskExec(new QueryDataOnResumeTask(this, resFragId, isQueryNewComment));
    }

    /**
     * 查询评论并刷新显示
     * @param isRefresh
     */
    private void refreshComments(boolean isRefresh) {
        // isRefresh true reloads from the start; false pages on from the last loaded comment.
        SystemUtils.asyncTaskExec(new QueryResCommentsTask(OnroadDetailActivity.this, isRefresh));
    }

    /***
     * 回复评论
     * @param bundle
     */
    private void replayComment(Bundle bundle) {
        // A null bundle does nothing, so a reply always opens the editor with its ids.
        if (bundle != null)
            comment(false, bundle);
    }

    /**
     * 根据展示类型加载顶部视图
     */
    private void showResfragType(Resfrag resfrag) {
        // Video and traffic both get a video player; traffic and track also show the track info
        // area and an image grid. Image stories get a pager only, so videoView stays null and
        // updateSeekBar returns early.
        if (showDetailType == SHOW_TYPE_VIDEO) {
            videoView = dynamicViewMgr.addVideoViewLayout(topContentView, expandView);
        }
        if (showDetailType == SHOW_TYPE_TRAFFIC) {
            traceArea.setVisibility(View.VISIBLE);
            videoView = dynamicViewMgr.addVideoViewLayout(topContentView, expandView);
            dynamicViewMgr.addSudokuLayout(imgArea);
        }
        if (showDetailType == SHOW_TYPE_IMAGE) {
            dynamicViewMgr.addViewpagerImagesLayout(topContentView);
        }
        if (showDetailType == SHOW_TYPE_TRACK) {
            traceArea.setVisibility(View.VISIBLE);
            dynamicViewMgr.showTopTrak(resfrag);
            dynamicViewMgr.addSudokuLayout(imgArea);
        }
        // The expand bar is sized before the player listeners are wired, and the vote and
        // same-model views are added last.
        initExpandView();
        updateSeekBar(videoView, expandView);
        addVoteAndSameView(resfrag);
    }

    /***
     * 提交评论
     * @param conent      评论内容
     * @param storyId     路况ID
     * @param commentId   评论ID
     * @param parentId    父对象ID
     */
    private void submitComment2Svr(String conent, final long storyId, final long commentId, final long parentId) {
        // The upload runs only after login; a result of 0 means success, and any other result
        // changes nothing on screen.
        ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {

            @Override
            public void onLogon(boolean force) {
                new VTask<Void, Integer>() {

                    @Override
                    protected Integer doBackground(Void param) {
                        return AppLib.getInstance().userMgr.storageMgr.addResComment2Svr(conent, storyId, parentId, commentId);
                    }

                    @Override
                    protected void doPost(Integer result) {
                        if (result == 0) {
                            // parentId -1 is a top-level comment: the list reloads from the start
                            // and the total goes up by one. A reply does the same, then dismisses
                            // the bottom sheet if one exists, or else appends a locally built
                            // sub-comment to the reply dialog.
                            if (parentId == -1) {
                                refreshComments(true);
                                resFrag.commentCount++;
                                commentViewNum.setText(resFrag.commentCount + "");
                            } else {
                                refreshComments(true);
                                resFrag.commentCount++;
                                commentViewNum.setText(resFrag.commentCount + "");
                                //底部弹出的dialog
                                if (commentAdapter.bottomSheetDialog != null) {
                                    commentAdapter.bottomSheetDialog.dismiss();
                                    return;
                                }
                                //路况列表回复dialog
                                if (commentAdapter.replyDialogListAdapter != null) {
                                    //向列表中追加子评论
                                    ResComment.SubComment subComment = new ResComment.SubComment();
                                    // The local sub-comment uses the current time and the
                                    // logged-in user's id, nickname and cover, and its parentId is
                                    // the replied-to commentId.
                                    subComment.comment = conent;
                                    subComment.commitDate = System.currentTimeMillis();
                                    subComment.fragId = storyId;
                                    subComment.parentId = commentId;
                                    com.bririrex.app.sdk.bz.usermgr.model.account.User me = AppLib.getInstance().userMgr.getUser();
                                    subComment.user = new ResComment.User();
                                    subComment.user.id = me.id;
                                    subComment.user.name = me.nickName;
                                    subComment.user.coverPath = me.coverPath;
                                    commentAdapter.replyDialogListAdapter.updateList(java.util.Collections.singletonList(subComment), false);
                                }
                            }
                        }
                    }
                };
            }

        });
    }

    /**
     * Collect toggling needs a login; OptResEnshrineTask decides add or remove from the local
     * collect state.
     */
    private void submitEnshrine2Svr() {
        ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {

            @Override
            public void onLogon(boolean force) {
                SystemUtils.asyncTaskExec(new OptResEnshrineTask(OnroadDetailActivity.this));
            }

        });
    }

    /**
     * Reached only through addFav's tap throttle; OptResFacTask reads the like state when it is
     * created.
     */
    private void submitFav2Svr() {
        ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {

            @Override
            public void onLogon(boolean force) {
                SystemUtils.asyncTaskExec(new OptResFacTask(OnroadDetailActivity.this));
            }

        });
    }

    /**
     * 更新用户头衔，徽章
     *
     * @param resfrag
     */
    private void upDateUserDesignation(Resfrag resfrag) {
        int iconId = -1;
        int fragTitleColor = R.color.comm_text_color_black;
        // Only designation type 5 gets the icon and red name; every other type clears the
        // designation and uses black.
        if (resfrag.user.getShowDesignationType() != 5) {
            iconId = -1;
            fragTitleColor = R.color.comm_text_color_black;
        } else {
            iconId = R.drawable.icon_neice_user;
            fragTitleColor = R.color.comm_text_color_red;
        }
        if (iconId > 0) {
            avatarView.updateDesignation(iconId);
        } else {
            avatarView.updateDesignation("");
        }
        fragTitleTv.setTextColor(getResources().getColor(fragTitleColor));
    }


    private void updateFollowBtn(Attention attention) {
        // No author or no attention data hides the button; otherwise the author's attentionType is
        // copied first, so FollowListener later acts on the same state the button shows.
        if (resFrag.user == null || attention == null) {
            followTv.setVisibility(View.GONE);
            return;
        }
        resFrag.user.attentionType = attention.attentionType;
        // Hidden when the attention record's id is the logged-in user's own id.
        if (AppLib.getInstance().userMgr.getUser() != null && attention.id == AppLib.getInstance().userMgr.getUser().id) {
            followTv.setVisibility(View.GONE);
            return;
        }
        // attentionType 1 or 2 shows the followed style, any other value the add-follow style;
        // FollowListener treats only 0 as not followed.
        if (attention.attentionType == 1 || attention.attentionType == 2) {
            followTv.setText(R.string.onroad_follows_already);
            followTv.setTextColor(getResources().getColor(R.color.text_color_attention_type_already));
            followTv.setBackgroundResource(R.drawable.onroad_following_bg);
        } else {
            followTv.setText(R.string.onroad_add_follow);
            followTv.setTextColor(getResources().getColor(R.color.text_color_attention_type_null));
            followTv.setBackgroundResource(R.drawable.onroad_not_follow_bg);
        }
    }

    /**
     * 更新远程用户信息
     *
     * @param resfrag
     */
    private void updateRemoteUserInfo(Resfrag resfrag) {
        // Without an author nothing in the header is filled.
        if (resfrag.user == null) {
            return;
        }
        if (isLoginAndSelf(resfrag)) {
            followTv.setVisibility(View.GONE);
        } else {
            followTv.setVisibility(View.VISIBLE);
        }

        if (CollectionUtils.isNullOrEmpty(resfrag.user.badges)) {
            badgeWallView.setVisibility(View.GONE);
        } else {
            badgeWallView.setVisibility(View.VISIBLE);
            badgeWallView.updateBadgeWallView(resfrag.user.badges, false);
        }
        if (AppLib.getInstance().userMgr.isOfficial(resfrag.user)) {
            officialTagView.setVisibility(View.VISIBLE);
        } else {
            officialTagView.setVisibility(View.GONE);
        }
        avatarView.setEnabled(true);
        avatarView.update(resfrag.user);

        String userName = resfrag.user.getShowNickName();

        fragTitleTv.setString(userName);
        //更新徽章，头衔信息
        upDateUserDesignation(resfrag);
        String location = resfrag.location;

        // Example: the formatted date, then " · " and the location; the date stands alone when the
        // location is empty or null.
        String loctionAndDate = TimeUtils.formatSocailDateTime(this, resfrag.commitDate) + (StringUtils.isEmpty(StringUtils.removeNull(location)) ? "" : " · " + resfrag.location);
        fragLoc.setText(loctionAndDate);
    }


    /**
     * 显示匿名用户信息
     */
    private void updateSecretUserInfo() {
        // Traffic events by other users hide the author: fixed avatar, name and location text, no
        // badges, follow button or tags, and the avatar can't be tapped.
        avatarView.updateAvatar(R.drawable.icon_traffic_protecter);
        avatarView.setEnabled(false);
        avatarView.updatePendant("");
        avatarView.updateDesignation("");
        followTv.setVisibility(View.GONE);
        fragTitleTv.setString(R.string.traffic_secret_name);
        fragTitleTv.setTextColor(getResources().getColor(R.color.comm_text_color_black));
        badgeWallView.setVisibility(View.GONE);
        officialTagView.setVisibility(View.GONE);
        tvFragUserTitle.setVisibility(View.GONE);
        String loctionAndDate = TimeUtils.formatSocailDateTime(this, resFrag.commitDate) + " · " + getString(R
                .string.traffic_secret_share_location);
        fragLoc.setText(loctionAndDate);
    }

    /**
     * 查看视频全屏功能控制
     *
     * @param videoView
     * @param storyVideoExpandView
     */
    private void updateSeekBar(final VVideoView videoView, final StoryVideoExpandView storyVideoExpandView) {
        // Needs both a player and the expand bar; image and track stories have no player.
        if (videoView == null || storyVideoExpandView == null) {
            return;
        }
        // Keeps the expand bar in step with the player: its seek bar shows when the player's
        // on-screen controls hide and hides when they show, and progress is reset on stop.
        videoView.addPlayStateListener(new VVideoView.PlayStateListener() {

            @Override
            public void onHideOsd() {
                storyVideoExpandView.fillResolutionVisible(false);
                storyVideoExpandView.showSeekBar();
            }

            @Override
            public void onIntoFullPlay() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onPlay() {
                if (!videoView.isOsdShowing()) {
                    storyVideoExpandView.showSeekBar();
                }
                storyVideoExpandView.fillDurationVisible(false);
            }

            @Override
            public void onProgressChanged(long currentProgress, long totalProgress) {
                storyVideoExpandView.updateProgress(currentProgress, totalProgress);
            }

            @Override
            public void onShowOsd() {
                storyVideoExpandView.fillResolutionVisible(true);
                storyVideoExpandView.hideSeekBar();

            }

            @Override
            public void onStop() {
                storyVideoExpandView.fillResolutionVisible(false);
                storyVideoExpandView.fillDurationVisible(true);
                storyVideoExpandView.resetProgress();
            }
        });
        // The shared video manager drives this page's players; its onPlay starts playback only for
        // user taps and returns false.
        VideoOperateMgr.getInstance().registerVideoOperateListener(this, new OnVideoOperateListener() {
            @Override
            public void onIntoFullPlay(Activity activity, VVideoView view, String showArea) {
                view.onIntoFullPlay();
            }

            @Override
            public void onPause(Activity activity, VVideoView view, String showArea) {
                view.onPause();
            }

            @Override
            public boolean onPlay(Activity activity, VVideoView view, String showArea, boolean clickPlay) {
                if (clickPlay) {
                    view.onPlay();
                }
                return false;
            }

            @Override
            public void onStop(Activity activity, VVideoView view, String showArea) {
                view.onStop();

            }
        });
        // Playback starts right away once the listeners are in place.
        videoView.onPlay();
        videoView.clickPlayBtn();
    }

    /**
     * 更新用户信息
     *
     * @param resfrag
     */
    private void updateUserInfo(Resfrag resfrag) {
        // Traffic events show author details only to the author; stories without an event always
        // show them.
        if (resfrag.trafficEvt != null) {
            if (isLoginAndSelf(resfrag)) {//自己发布的路况交通事件，显示用户信息
                updateRemoteUserInfo(resfrag);
            } else {//其他人发布的交通事件不显示用户信息
                updateSecretUserInfo();
            }
        } else {
            updateRemoteUserInfo(resfrag);
        }
    }

    /**
     * 更换点赞，分享，收藏计数
     * @param resfrag
     */
    private void updateViewData(Resfrag resfrag) {
        //路况详情显示驾驶评分信息，有数据的情况下
        if (resfrag.track != null) {
            // The drive score shows for track stories that are not traffic events.
            if (resfrag.trafficEvt == null) {
                driveScoreLayout.setVisibility(View.VISIBLE);
                driveScoreLayout.updateData(resfrag);
            }
        }
        //路况详情文字描述
        if (!StringUtils.isEmpty(resfrag.des)) {
            fragDesTv.setString(resfrag.des);
            fragDesTv.setVisibility(View.VISIBLE);
        } else {
            fragDesTv.setVisibility(View.GONE);
        }

        boolean isLikeByMe = storyMgr.isLikeByMe(resfrag);
        boolean isCollectByMe = storyMgr.isCollectByMe(resfrag);

        // Counts add one when the local store says the user liked or collected. Example: favCount
        // 10 and liked gives 11; favCount 0 and not liked shows the like label.
        fillNumFormatted(starNumTv, resfrag.favCount + (isLikeByMe ? 1 : 0), getString(R.string.common_like));
        fillNumFormatted(enshrineNumTv, resfrag.enshrineCount + (isCollectByMe ? 1 : 0), getString(R.string.comm_btn_fave));
        fillNumFormatted(tvShareStoryNum, resfrag.shareCount, getString(R.string.comm_btn_share));
        starImg.setImageResource(isLikeByMe ? R.drawable.ic_detail_star : R.drawable.ic_detail_star_off);
        enshrineImg.setImageResource(isCollectByMe ? R.drawable.ic_detail_favorite : R.drawable.ic_detail_favorite_off);
        updateUserInfo(resfrag);
        if (resfrag.user != null) {
            String userTag = resfrag.user.getUserTag();
            boolean isUserTagNull = com.bririrex.app.ui.util.TextUtils.isEmpty(userTag);
            boolean isTrafficEvt = resfrag.trafficEvt != null;
            // The user title shows only for a non-empty tag on a non-traffic story.
            ViewUtils.fillVisibleOrGone(!isUserTagNull && !isTrafficEvt, tvFragUserTitle);
            if (!isUserTagNull) {
                tvFragUserTitle.setText(userTag);
            }
        }
        String topicCityName = resfrag.cityName;
        boolean topicInCity = false;
        // Topics get the local city name only when the story's city is non-empty and equals it;
        // otherwise an empty string is passed.
        if (topicCityName == null || topicCityName.isEmpty() || !topicCityName.equals(localCityName)) {
            topicInCity = false;
        } else {
            topicInCity = true;
        }
        topicTagView.updateTopics(resfrag.topics, topicInCity ? localCityName : "", 1);
        expandView.updateViewCount(resfrag.showViewedCount);
        //路况详情区域交通事件
        initTrafficLayout();
    }

    @Override
    public void finish() {
        // The caller gets the current resFrag, including server updates and isDeleted, both as the
        // result and through the replace_story event.
        if (resFrag != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_resfrag", (Parcelable) resFrag);
            setResult(Activity.RESULT_OK, intent);

            StoryReplaceEvent event = new StoryReplaceEvent(requestType, resFrag);
            LiveEventBusUtils.postEvent("replace_story", StoryReplaceEvent.class, event);
        }
        VLog.v(TAG, "isJumpMainActivity=" + isJumpMainActivity);
        // When asked through the intent, MainActivity is started with CLEAR_TOP on close.
        if (isJumpMainActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // The close event reports the full viewing time in seconds.
        detailViewDuration = System.currentTimeMillis() - startViewingTime;
        AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(resFrag, 0, (int) detailViewDuration / 1000, 0, 1));
        super.finish();

    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onInternetResult(boolean isInternet) {
        // Only the first internet result counts. Online, the detail fetch runs and its success
        // loads the first comment page; offline, the empty text or the comment title is shown from
        // what is already loaded.
        if (!isFirstShow)
            return;
        isFirstShow = false;
        commentViewNum.setText(resFrag.commentCount + "");
        if (isInternet)
            queryDataOnResume(resFrag.id, false);
        if (!isInternet) {
            if (commentAdapter.getCommentList().size() <= 0) {//当前没有评论
                commentNoView.setText(getString(R.string.comm_commment_no));
                commentNoView.setVisibility(View.VISIBLE);
            } else {
                commentViewTitle.setVisibility(View.VISIBLE);
                commentViewNum.setText(resFrag.commentCount + "");
            }
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Canceled results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            //评论提交
            case REQ_CODE_EMOJI: {
                if (data == null) {
                    return;
                }
                boolean isSubmitText = data.getBooleanExtra("extra_submit", false);
                String spannableContent = data.getStringExtra("extra_spannable");
                long commentId = data.getLongExtra("extra_commentId", -1);
                long parentId = data.getLongExtra("extra_parentId", -1);
                //评论
                if (isSubmitText && !StringUtils.isEmpty(spannableContent)) {
                    VLog.v(TAG, "submit content:" + spannableContent + ",storyid:" + resFrag.id + ",commentId:" + commentId + ",parentId:" + parentId);
                    submitComment2Svr(spannableContent, resFrag.id, commentId, parentId);
                }
                break;
            }
            case UPDATE_INFO: {
                if (data == null) {
                    return;
                }
                // The home page returns the possibly changed user, wrapped as an Attention to
                // restyle the follow button.
                User user = (User) data.getParcelableExtra("user_from_other");
                updateFollowBtn(new Attention(user));
                break;
            }

            case 10: {
                if (data == null) {
                    return;
                }
                // Request code 10 copies edited text, location and track positions into resFrag;
                // an existing track thumbnail is kept. An id of -1 or no story means no change.
                long resId = data.getLongExtra("Resfrag.id", -1);
                if (resId != -1 && resFrag != null) {
                    resFrag.title = data.getStringExtra("Resfrag.title");
                    resFrag.des = data.getStringExtra("Resfrag.des");
                    resFrag.location = data.getStringExtra("Resfrag.location");
                    if (resFrag.track != null) {
                        resFrag.track.startPos = data.getStringExtra("MotionTrack.startPos");
                        resFrag.track.endPos = data.getStringExtra("MotionTrack.endPos");
                        if (StringUtils.isEmpty(resFrag.track.thumbUrl)) {
                            resFrag.track.thumbUrl = data.getStringExtra("MotionTrack.thumbUrl");
                        }
                    }
                    updateViewData(resFrag);
                }
                break;
            }
            case 14: {
                // Request code 14 only refreshes the image cache views.
                dynamicViewMgr.updateAllImageCacheView();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open comment bottom sheet is dismissed first; back only leaves the page when none is
        // showing.
        if (commentAdapter != null) {
            if (commentAdapter.bottomSheetDialog != null && commentAdapter.bottomSheetDialog.isShowing()) {
                commentAdapter.bottomSheetDialog.dismiss();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Like taps go through addFav's throttle; collect and share are sent straight on.
        if (id == R.id.web_url_after_inflater) {
            RouterHelper.routeToWebActivity(OnroadDetailActivity.this, resFrag.adLink, "");
        } else if (id == R.id.comment_foot_view) {
            comment(false, null);
        } else if (id == R.id.layout_star) {
            addFav();
        } else if (id == R.id.layout_collect) {
            submitEnshrine2Svr();
        } else if (id == R.id.ll_share_area) {
            doShare(v);
        } else if (id == R.id.back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the services are set before checkAvatarDecorate, resFrag is read before
        // OnroadDetailDynamicViewMgr and initData, and startViewingTime is taken after the views
        // are built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onroad_video_detail_layout);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black_full));
        sharePlatformHandler = new ShareThirdPlatformHandler(this, null);
        mResService = AppLib.getInstance().resMgr;
        storyMgr = AppLib.getInstance().storyMgr;
        checkAvatarDecorate();
        Intent intent = getIntent();
        // The intent must carry extra_resfrag; initData and later code read resFrag without a null
        // check.
        resFrag = intent.getParcelableExtra("extra_resfrag");
        requestType = intent.getIntExtra("request_type", 1);
        isJumpMainActivity = intent.getBooleanExtra("extra_jumpInto_main", false);
        iscommentJump = intent.getBooleanExtra(ISCOMMENT_JUMP, false);
        setGestureEnable(false);
        VideoOperateMgr.getInstance().onActivityCreate(this);
        dynamicViewMgr = new OnroadDetailDynamicViewMgr(this, resFrag);
        initData();
        startViewingTime = System.currentTimeMillis();
        // Reports the opening event with a duration of 0.
        AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(resFrag, 0, 0, 2, 1));
    }

    @Override
    protected void onDestroy() {
        // Failures while releasing the share handler or map are caught and dropped, so the player
        // and video manager are still released.
        try {
            sharePlatformHandler.onDestroy();
            if (mapCtrl != null) {
                mapCtrl.onDestroy();
            }
        } catch (Exception e) {
        }
        if (videoView != null) {
            videoView.destroy();
        }
        VideoOperateMgr.getInstance().onActivityDestroy(this);

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapCtrl != null) {
            mapCtrl.onLowMemory();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapCtrl != null) {
            mapCtrl.onPause();
        }
        VideoOperateMgr.getInstance().onPause(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshComments(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapCtrl != null) {
            mapCtrl.onResume();
        }

        // The follow state is queried again each time the page comes back, since a home page may
        // have changed it.
        initAttention(resFrag.user);
        dynamicViewMgr.updateMapMarker();
        VideoOperateMgr.getInstance().onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapCtrl != null) {
            mapCtrl.onSaveInstanceState(outState);
        }
    }

    /**
     * Deletes the whole story in the background; on success the story manager is notified with the
     * story, it is marked deleted and the page closes, so finish returns it to the caller.
     */
    static class DodeleteTask extends WAysnTask<OnroadDetailActivity> {
        Resfrag resFrag;

        public DodeleteTask(OnroadDetailActivity thiz) {
            super(thiz);
            resFrag = getResFrag(thiz);
        }

        @Override
        protected void doPostExecute(Object obj) {
            // ret 0 is success; when getT() returns null nothing is shown.
            Integer ret = (Integer) obj;
            OnroadDetailActivity d = getT();
            if (d == null) {
                return;
            }
            if (ret == 0) {
                AppLib.getInstance().storyMgr.notifyMessage(17825811, getResFrag(d));
                getResFrag(d).isDeleted = true;
                d.finish();
                VToast.makeShort(R.string.comm_file_del_done);
            } else {
                VToast.makeShort(R.string.comm_file_del_failed);
            }
        }

        @Override
        protected Integer doInBackground(Object[] params) {
            return AppLib.getInstance().userMgr.storageMgr.fragDao.deleteFrag(resFrag.id);
        }

    }

    /**
     * Follows or unfollows the user in the background; after a failure toast the button is still
     * restyled from the user.
     */
    static class DoAttentionOptTask extends WAysnTask<OnroadDetailActivity> {
        private boolean isAdd;
        private User user;
        private boolean isfans;

        public DoAttentionOptTask(OnroadDetailActivity thiz, User user, boolean isAdd, boolean isfans) {
            super(thiz);
            this.user = user;
            this.isAdd = isAdd;
            this.isfans = isfans;
        }

        @Override
        protected void doPostExecute(Object obj) {
            int ret = (Integer) obj;
            if (ret != 0) {
                VToast.makeShort(R.string.svr_network_err);
            }
            invokeUpdateFollowBtn(getT(), new Attention(user));
        }

        @Override
        protected Integer doInBackground(Object[] params) {
            return AppLib.getInstance().userMgr.doAttentionOpt(user, isAdd, isfans);
        }
    }

    /**
     * Static accessors and invokers through which the nested tasks and listeners read and change
     * the activity's fields and call its private methods on the instance they hold.
     */
    static OnroadDetailCommentAdapter getCommentAdapter(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.commentAdapter;
    }

    static PullToRefreshListView getCommentListView(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.commentListView;
    }

    static TextView getCommentNoView(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.commentNoView;
    }

    static TextView getCommentViewNum(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.commentViewNum;
    }

    static View getCommentViewTitle(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.commentViewTitle;
    }

    static long getDetailViewDuration(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.detailViewDuration;
    }

    static Resfrag getResFrag(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.resFrag;
    }

    static long getStartViewingTime(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.startViewingTime;
    }

    static ImageView getStarImg(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.starImg;
    }

    static TextView getStarNumTv(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.starNumTv;
    }

    static LocalStoryService getStoryMgr(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.storyMgr;
    }

    static void setDetailViewDuration(OnroadDetailActivity onroadDetailActivity, long duration) {
        onroadDetailActivity.detailViewDuration = duration;
    }

    static void setIsFirstQurryCommet(OnroadDetailActivity onroadDetailActivity, boolean isFirst) {
        onroadDetailActivity.isFirstQurryCommet = isFirst;
    }

    static void setIsNeedUpdateImgList(OnroadDetailActivity onroadDetailActivity, boolean needUpdate) {
        onroadDetailActivity.isNeedUpdateImgList = needUpdate;
    }

    static void setCommentJump(OnroadDetailActivity onroadDetailActivity, boolean commentJump) {
        onroadDetailActivity.iscommentJump = commentJump;
    }

    /**
     * Replacing resFrag here doesn't reach tasks created earlier, since they keep the object they
     * read at construction.
     */
    static void setResFrag(OnroadDetailActivity onroadDetailActivity, Resfrag resfrag) {
        onroadDetailActivity.resFrag = resfrag;
    }

    static ImageView getEnshrineImg(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.enshrineImg;
    }

    static TextView getEnshrineNumTv(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.enshrineNumTv;
    }

    static boolean isFirstQurryCommet(OnroadDetailActivity onroadDetailActivity) {
        return onroadDetailActivity.isFirstQurryCommet;
    }

    static boolean isNeedUpdateImgList(OnroadDetailActivity resfragDetailActivity) {
        return resfragDetailActivity.isNeedUpdateImgList;
    }

    static boolean isCommentJump(OnroadDetailActivity resfragDetailActivity) {
        return resfragDetailActivity.iscommentJump;
    }

    static void invokeAddVoteAndSameView(OnroadDetailActivity resfragDetailActivity, Resfrag resfrag) {
        resfragDetailActivity.addVoteAndSameView(resfrag);
    }

    static void invokeConfirmDelete(OnroadDetailActivity resfragDetailActivity, Resfrag resfrag) {
        resfragDetailActivity.confirmDelete(resfrag);
    }

    static void invokeDelComment(OnroadDetailActivity resfragDetailActivity, ResComment comment, ResComment
            .SubComment subComment, ResComment parentComment, boolean isReplyDialog, boolean isFalseAdapter) {
        resfragDetailActivity.delComment(comment, subComment, parentComment, isReplyDialog, isFalseAdapter);
    }

    static void invokeDeleteComment2Svr(OnroadDetailActivity resfragDetailActivity, ResComment comment, ResComment
            .SubComment subComment, ResComment parentComment, boolean isReplyDialog, boolean isFalseAdapter) {
        resfragDetailActivity.deleteComment2Svr(comment, subComment, parentComment, isReplyDialog, isFalseAdapter);
    }

    static void invokeFillNumFormatted(OnroadDetailActivity resfragDetailActivity, TextView textView, long
            collectionNum, String commCollect) {
        resfragDetailActivity.fillNumFormatted(textView, collectionNum, commCollect);
    }

    static void invokeLikeComment(OnroadDetailActivity resfragDetailActivity, ResComment comment, ResComment
            .SubComment subComment, List list, ImageView likeStar, TextView likeStarNum, boolean isReplayComment) {
        resfragDetailActivity.likeComment(comment, subComment, list, likeStar, likeStarNum, isReplayComment);
    }

    static void invokeRefreshComments(OnroadDetailActivity resfragDetailActivity, boolean isRefresh) {
        resfragDetailActivity.refreshComments(isRefresh);
    }

    static void invokeReplayComment(OnroadDetailActivity resfragDetailActivity, Bundle pass) {
        resfragDetailActivity.replayComment(pass);
    }

    static void invokeSubmitEnshrine2Svr(OnroadDetailActivity resfragDetailActivity) {
        resfragDetailActivity.submitEnshrine2Svr();
    }

    static void invokeUpdateFollowBtn(OnroadDetailActivity resfragDetailActivity, Attention attention) {
        resfragDetailActivity.updateFollowBtn(attention);
    }

    static void invokeUpdateViewData(OnroadDetailActivity resfragDetailActivity, Resfrag resfrag) {
        resfragDetailActivity.updateViewData(resfrag);
    }

    static OnroadDetailDynamicViewMgr getDynamicViewMgr(OnroadDetailActivity resfragDetailActivity) {
        return resfragDetailActivity.dynamicViewMgr;
    }

    /**
     * Raw SparseArray, so put accepts any value; the more menu only stores CustomChooseBean
     * entries.
     */
    static SparseArray getChooseBeans(OnroadDetailActivity resfragDetailActivity) {
        return resfragDetailActivity.mSparseArray;
    }

    static SparseArray getRecordSparseArray(OnroadDetailActivity resfragDetailActivity) {
        return resfragDetailActivity.recordSp;
    }

    /**
     * Follow tap: not followed (attentionType 0) follows right away after login; any other state
     * asks for confirmation before unfollowing.
     */
    class FollowListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (resFrag.user == null) {
                return;
            }
            ServerUiUtils.checkLogonAndDoSomething(OnroadDetailActivity.this, new ServerUiUtils.OnLogonCallback() {

                @Override
                public void onLogon(boolean force) {
                    if (resFrag.user.attentionType == 0) {
                        SystemUtils.asyncTaskExec(new DoAttentionOptTask(OnroadDetailActivity.this, resFrag.user, true, false));
                    } else {
                        SimpleDialog dialog = new SimpleDialog(OnroadDetailActivity.this);
                        dialog.setSimpleDes(getString(R.string.confirm_unattention));
                        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {

                            @Override
                            public void onConfirm(SimpleDialog dialog) {
                                super.onConfirm(dialog);
                                SystemUtils.asyncTaskExec(new DoAttentionOptTask(OnroadDetailActivity.this, resFrag.user, false, false));
                            }
                        });
                        dialog.show();
                    }
                }

            });
        }
    }

    /**
     * Height and top of a list child in pixels, stored in recordSp.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    /**
     * Toggles the collect state. The toast, icon and count come from the state before the change,
     * read when the result arrives, and storyMgr.handleCollect then flips the local record.
     */
    class OptResEnshrineTask extends WAysnTask<OnroadDetailActivity> {

        private LocalStoryService storyMgr;
        private Resfrag resFrag;

        public OptResEnshrineTask(OnroadDetailActivity outerInstance) {
            super(outerInstance);
            resFrag = getResFrag(outerInstance);
            storyMgr = getStoryMgr(outerInstance);
        }

        @Override
        protected void doPostExecute(Object obj) {
            OnroadDetailActivity d = getT();
            Integer ret = (Integer) obj;
            if (ret == 0) {
                boolean isCollectByMe = storyMgr.isCollectByMe(resFrag);
                VToast.makeShort(isCollectByMe ? R.string.onroad_msg_un_enshrine_success : R.string.onroad_msg_enshrine_success);
                getEnshrineImg(d).setImageResource(isCollectByMe ? R.drawable.ic_detail_favorite_off : R.drawable.ic_detail_favorite);
                // Example: enshrineCount 4 and not yet collected shows 5; after an uncollect the
                // count shows the plain value 4.
                invokeFillNumFormatted(d, getEnshrineNumTv(d), resFrag.enshrineCount + (isCollectByMe ? 0 : 1), getString(R.string.comm_btn_fave));
                storyMgr.handleCollect(resFrag.id);
                detailViewDuration=System.currentTimeMillis() - startViewingTime;
                AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(resFrag,0, (int) detailViewDuration / 1000, 4, 1));
            } else {
                VToast.makeLong(R.string.svr_network_err);
            }
        }

        @Override
        protected Integer doInBackground(Object[] params) {
            // A story missing from the local store returns 0 without a request, and doPostExecute
            // then handles it like a success.
            if (!AppLib.getInstance().userMgr.storageMgr.fragDao.isResFragmentExist(resFrag.id)) {
                return 0;
            }

            if (storyMgr.isCollectByMe(resFrag)) {

                return AppLib.getInstance().userMgr.storageMgr.optResEnshrine(null, false, resFrag.id);
            } else {
                ResEnshrine enshrine = new ResEnshrine();
                enshrine.fragId = resFrag.id;
                return AppLib.getInstance().userMgr.storageMgr.optResEnshrine(enshrine, true, resFrag.id);
            }
        }

    }

    /**
     * Toggles the story like; isLikeByMe is read once at creation, so the request and the UI both
     * act on the state at tap time.
     */
    class OptResFacTask extends WAysnTask<OnroadDetailActivity> {
        private boolean isLikeByMe;
        private final Resfrag resFrag;
        private final LocalStoryService storyMgr;

        public OptResFacTask(OnroadDetailActivity outerInstance) {
            super(outerInstance);
            resFrag = getResFrag(outerInstance);
            storyMgr = getStoryMgr(outerInstance);
            isLikeByMe = storyMgr.isLikeByMe(resFrag);
        }

        @Override
        protected void doPostExecute(Object obj) {
            OnroadDetailActivity d = getT();
            Integer ret = (Integer) obj;
            if (ret == 0) {
                getStarImg(d).setImageResource(isLikeByMe ? R.drawable.ic_detail_star_off : R.drawable.ic_detail_star);
                invokeFillNumFormatted(d, getStarNumTv(d), resFrag.favCount + (isLikeByMe ? 0 : 1), getString(R
                        .string.common_like));
                storyMgr.handleLike(resFrag);
                // Only a new like sends an event; unliking doesn't.
                if (!isLikeByMe) {
                    detailViewDuration = System.currentTimeMillis() - startViewingTime;
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(resFrag,0, (int) detailViewDuration / 1000, 3, 1));
                }
            } else {
                VToast.makeLong(R.string.svr_network_err);
            }
        }

        @Override
        protected Integer doInBackground(Object[] params) {

            if (isLikeByMe) {
                return AppLib.getInstance().userMgr.storageMgr.optResFav(null, false, resFrag.id);
            } else {
                ResFav fav = new ResFav();
                fav.fragId = resFrag.id;
                return AppLib.getInstance().userMgr.storageMgr.optResFav(fav, true, resFrag.id);
            }
        }

    }

    /**
     * Looks up how the logged-in user relates to the story author; a null result leaves the button
     * unchanged.
     */
    static class QueryAttentonTask extends WAysnTask<Context> {

        private User resFraguser;

        public QueryAttentonTask(Context thiz, User resFraguser) {
            super(thiz);
            this.resFraguser = resFraguser;
        }

        @Override
        protected void doPostExecute(Object obj) {
            OnroadDetailActivity d = (OnroadDetailActivity) getT();
            if (d != null && obj != null) {
                invokeUpdateFollowBtn(d, (Attention) obj);
            }
        }

        @Override
        protected Attention doInBackground(Object[] params) {
            return AppLib.getInstance().userMgr.queryAttentonInfo(resFraguser);
        }

    }

    /**
     * Fetches the server copy of the story after counting a view. On success the new object
     * replaces resFrag, the vote choice is restored from the local record, the views are refreshed
     * and comments are queried.
     */
    class QueryDataOnResumeTask extends WAysnTask<OnroadDetailActivity> {
        private long resFragId;
        private boolean isQueryNewComment;

        public QueryDataOnResumeTask(OnroadDetailActivity outerInstance, long resFragId, boolean isQueryNewComment) {
            super(outerInstance);
            this.resFragId = resFragId;
            this.isQueryNewComment = isQueryNewComment;
        }

        @Override
        protected void doPostExecute(Object obj) {
            if (getT() == null) {
                return;
            }
            OnroadDetailActivity d = getT();
            SvrRstWrapper result = (SvrRstWrapper) obj;
            VLog.v(TAG, "QueryDataOnResumeTask isQueryNewComment:" + isQueryNewComment + " ,rst=" + result.obj);
            try {
                if (result.faultNo == 0 && result.obj != null) {
                    setResFrag(d, (Resfrag) result.obj);
                    invokeAddVoteAndSameView(d, getResFrag(d));
                    if (getResFrag(d).vote != null) {
                        getResFrag(d).vote.selectVoteId = AppLib.getInstance().storyMgr.getStoryVoteRecordId(getResFrag(d).id);
                        getDynamicViewMgr(d).updateVoteAreaLayout(getResFrag(d));
                    }
                    invokeUpdateViewData(d, getResFrag(d));
                    invokeRefreshComments(d, isQueryNewComment);
                } else if (result.faultNo == 196609) {
                    getResFrag(d).isDeleted = true;
                    d.finish();
                    VToast.makeLong(R.string.svr_res_miss_err);
                } else {
                    // Other faults show the empty-comments text when no comments are loaded, plus
                    // a network toast.
                    if (getCommentAdapter(d).getCount() <= 0) {
                        getCommentNoView(d).setText(d.getString(R.string.comm_commment_no));
                        getCommentNoView(d).setVisibility(View.VISIBLE);
                    }
                    VToast.makeLong(R.string.svr_network_err);
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }

        @Override
        protected SvrRstWrapper doInBackground(Object... params) {
            // Called on every run, before the detail query.
            AppLib.getInstance().userMgr.storageMgr.addviewCount(resFragId);
            return AppLib.getInstance().userMgr.storageMgr.queryStoryDetail(resFragId);
        }

        @Override
        protected void onPreExecute() {
        }

    }

    /**
     * Loads one page of comments; the story id and the adapter's list are read when the task is
     * created.
     */
    static class QueryResCommentsTask extends WAysnTask<OnroadDetailActivity> {
        long storyId;
        List commentList;
        private boolean isQueryNew;

        public QueryResCommentsTask(OnroadDetailActivity outerInstance, boolean isQueryNew) {
            super(outerInstance);
            this.isQueryNew = isQueryNew;
            storyId = getResFrag(outerInstance).id;
            commentList = getCommentAdapter(outerInstance).getCommentList();
        }

        @Override
        protected void doPostExecute(Object obj) {
            OnroadDetailActivity d = getT();
            if (d == null || d.isFinishing()) {
                return;
            }
            // The pull-to-refresh indicator is reset first, whatever the result.
            getCommentListView(d).onRefreshComplete();
            List list = null;
            if (obj != null) {
                list = (List) obj;
            }
            // null means the query failed; an empty list on the first load is silent, while on
            // later pages it shows a no-more-data toast.
            if (list == null) {
                VToast.makeLong(R.string.svr_network_err);
            } else {
                if (list.size() > 0) {
                    setIsFirstQurryCommet(d, false);
                    getCommentAdapter(d).updateCommentData(list, isQueryNew);
                } else if (list.isEmpty()) {
                    if (isFirstQurryCommet(d)) {
                        setIsFirstQurryCommet(d, false);
                    } else {
                        VToast.makeLong(R.string.no_more_data);
                    }
                }
            }

            // The comment title and total always show; the empty text shows only when the adapter
            // has no rows.
            if (getCommentAdapter(d).getCount() <= 0) {
                getCommentNoView(d).setText(d.getString(R.string.comm_commment_no));
                getCommentNoView(d).setVisibility(View.VISIBLE);
                getCommentViewTitle(d).setVisibility(View.VISIBLE);
                getCommentViewNum(d).setText(getResFrag(d).commentCount + "");
            } else {
                getCommentNoView(d).setVisibility(View.GONE);
                getCommentViewTitle(d).setVisibility(View.VISIBLE);
                getCommentViewNum(d).setText(getResFrag(d).commentCount + "");
            }

            // After the first load for a page opened for comments, the list scrolls to position 2;
            // the scroll is posted so it runs after the current message.
            if (isCommentJump(d)) {
                setCommentJump(d,false);
                getCommentListView(d).post(() -> getCommentListView(d).getRefreshableView().setSelection(2));
            }

        }


        @Override
        protected List doInBackground(Object... params) {
            // A fresh query starts at id 0. Example: paging after comments with ids 90, 85, 80
            // sends 80, the last one; an empty list sends -1.
            if (isQueryNew) {
                return AppLib.getInstance().userMgr.storageMgr.queryFirstResComments(0, storyId, 1, SHOW_COMMENT_PAGE_SIZE);
            }
            long commentId = -1;
            if (commentList == null || commentList.size() <= 0) {
                commentId = -1;
            } else {
                commentId = ((ResComment) commentList.get(commentList.size() - 1)).id;
            }

            return AppLib.getInstance().userMgr.storageMgr.queryFirstResComments(commentId, storyId, 1, SHOW_COMMENT_PAGE_SIZE);
        }
    }
}
