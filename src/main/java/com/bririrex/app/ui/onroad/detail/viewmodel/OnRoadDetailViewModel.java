/*
 * Backs a story detail screen. It loads the story, the author's follow state and the top-level
 * comments, and sends like, favorite, follow, comment, comment-delete, comment-like and
 * story-delete requests. Most requests run in an RxJava map on a worker thread and return on the
 * main thread through IoMainScheduler and SafeObserver, and their results are posted to LiveData
 * fields. getFragUpdateLiveData merges several of those fields into one stream of the current
 * story and adjusts its comment count in place. initData must run first, because queryStory and
 * queryAttention read the story from initFragLiveData and return while it is null.
 */
package com.bririrex.app.ui.onroad.detail.viewmodel;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.account.Attention;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.onroad.adapter.OnroadDetailCommentAdapter;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.viewmodel.BaseViewModel;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

/**
 * Each Observable-based request passes this view model to its SafeObserver.
 */
public class OnRoadDetailViewModel extends BaseViewModel {

    /**
     * Shared by the comment and sub-comment branches of likeComment.
     */
    private static final int    STAR_MAX_NUM  = 1000;
    private static final String STAR_MAX_TEXT = "999+";

    /**
     * Passed as the request tag to httpHelper.get in likeComment.
     */
    private static final String TAG        = "OnRoadDetailViewModel";
    private final        HttpHelper httpHelper = HttpHelper.getInstance();

    public final MutableLiveData<Boolean>    touchSeekBarLiveData = new MutableLiveData<>();

    /**
     * 点赞或取消点赞成功
     */
    public final MutableLiveData<Long> likeResult = new MutableLiveData<>();
    /**
     * 收藏或取消收藏成功
     */
    public final MutableLiveData<Long> favoriteResult = new MutableLiveData<>();
    /**
     * 删除成功
     */
    public final MutableLiveData<Long> deleteResult = new MutableLiveData<>();
    /**
     * 文章更新
     * 子项目，收藏，喜欢，删除
     */
    public final MediatorLiveData<Resfrag> fragUpdateLiveData = new MediatorLiveData<>();

    /**
     * Holds the story being viewed. It is set by initData and replaced by queryStory, and its
     * value feeds fragUpdateLiveData once getFragUpdateLiveData has wired the sources.
     */
    public final MutableLiveData<Resfrag>          initFragLiveData     = new MutableLiveData<>();
    public final MutableLiveData<Attention>        attentionLiveData    = new MutableLiveData<>();
    public final MutableLiveData<List<ResComment>> commentLiveData      = new MutableLiveData<>();
    /**
     * First is subParentId and second is parentId, as built in submitComment2Svr; the merge only
     * checks that it is non-null.
     */
    public final MutableLiveData<Pair<Long, Long>> replySuccess         = new MutableLiveData<>();
    /**
     * Number of comments removed by one successful delComment, which the merge subtracts from
     * commentCount.
     */
    public final MutableLiveData<Integer>          deleteComment        = new MutableLiveData<>();

    /**
     * Wall-clock milliseconds set by initData. Report events derive the seconds viewed from it, so
     * it stays 0 until initData runs.
     */
    private long startViewingTime = 0;

    /**
     * Registers five sources on fragUpdateLiveData and returns it. Every source re-emits the
     * Resfrag object the mediator already holds, except initFragLiveData, whose value replaces it.
     */
    public MediatorLiveData<Resfrag> getFragUpdateLiveData() {
        fragUpdateLiveData.addSource(initFragLiveData, new Observer<Resfrag>() {
            @Override
            public void onChanged(Resfrag resfrag) {
                // Replaces the merged value outright, including with null when queryStory clears
                // the story.
                fragUpdateLiveData.setValue(resfrag);
            }
        });
        fragUpdateLiveData.addSource(favoriteResult, new Observer<Long>() {
            @Override
            public void onChanged(Long fragId) {
                // Re-emits the same object; setValue notifies observers even for an unchanged
                // reference, so the screen redraws after a favorite toggle.
                fragUpdateLiveData.setValue(fragUpdateLiveData.getValue());
            }
        });
        fragUpdateLiveData.addSource(likeResult, new Observer<Long>() {
            @Override
            public void onChanged(Long fragId) {
                // Same re-emit as for favorites, triggered after handleLike has run in like.
                fragUpdateLiveData.setValue(fragUpdateLiveData.getValue());
            }
        });

        fragUpdateLiveData.addSource(replySuccess, new Observer<Pair<Long, Long>>() {
            @Override
            public void onChanged(Pair<Long, Long> pair) {
                Resfrag resFrag = fragUpdateLiveData.getValue();
                // A reply that arrives before any story is loaded is ignored.
                if(pair == null || resFrag == null) {
                    return;
                }
                // Mutates the held object in place. It is the same instance that initFragLiveData
                // holds, so both see the new count.
                resFrag.commentCount ++;
                fragUpdateLiveData.setValue(resFrag);
            }
        });
        fragUpdateLiveData.addSource(deleteComment, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                Resfrag resFrag = fragUpdateLiveData.getValue();
                if(integer == null || resFrag == null) {
                    return;
                }
                // The count comes from delComment; deleting a top-level comment with 3 loaded
                // replies subtracts 4.
                resFrag.commentCount -= integer;
                fragUpdateLiveData.setValue(resFrag);
            }
        });
        return fragUpdateLiveData;
    }

    /**
     * Also restarts the viewing timer used by the report events.
     */
    public void initData(Resfrag resfrag){
        initFragLiveData.setValue(resfrag);
        startViewingTime = System.currentTimeMillis();
    }

    public void queryStory(){
        Resfrag resfrag = initFragLiveData.getValue();
        if (resfrag == null) {
            return;
        }
        // View count is incremented on every call, before the detail query, both on the worker
        // thread.
        Observable.just(resfrag.id).map(new Function<Long, SvrRstWrapper<Resfrag>>() {
            @Override
            public SvrRstWrapper<Resfrag> apply(Long fragId) throws Exception {
                AppLib.getInstance().userMgr.storageMgr.addviewCount(fragId);
                //查看文章详情， 获取最新文章点赞、收藏等状态。
                return AppLib.getInstance().userMgr.storageMgr.queryStoryDetail(fragId);
            }
        }).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<SvrRstWrapper<Resfrag>>(this) {
            @Override
            public void onNext(SvrRstWrapper<Resfrag> res) {
                // For fault number 196609 the current merged story is flagged isDeleted before
                // initFragLiveData is set to null. Observers keeping the old reference can still
                // read the flag after the merge emits null.
                if (res.faultNo == 196609) {
                    Resfrag fragUpdateLiveDataValue = fragUpdateLiveData.getValue();
                    if(fragUpdateLiveDataValue != null) {
                        fragUpdateLiveDataValue.isDeleted = true;
                    }
                    initFragLiveData.setValue(null);
                    VToast.makeLong(R.string.svr_res_miss_err);
                } else if (res.faultNo == 0 && res.obj != null) {
                    // Success swaps in the server copy, so later reads of initFragLiveData return
                    // the refreshed object.
                    initFragLiveData.setValue(res.obj);
                } else {
                    // Any other result re-posts the local copy so observers still receive a value,
                    // then shows the svr_network_err message.
                    initFragLiveData.setValue(resfrag);
                    VToast.makeLong(R.string.svr_network_err);
                }
            }
        });
    }

    /**
     * 获取关注信息
     */
    public void queryAttention() {
        // Three early exits. A null story emits nothing; a negative id or missing user emits null;
        // a logged-out user emits nothing.
        Resfrag resfrag = initFragLiveData.getValue();
        if (resfrag == null) {
            return;
        }
        if (resfrag.id < 0 || resfrag.user == null) {
            attentionLiveData.setValue(null);
            return;
        }
        if (!AppLib.getInstance().userMgr.isLogon()) {
            return;
        }
        Observable.just(resfrag.user).map(new Function<User, Attention>() {
            @Override
            public Attention apply(User user) throws Exception {
                // Runs on the worker thread through the IoMainScheduler composition below.
                return AppLib.getInstance().userMgr.queryAttentonInfo(user);
            }
        }).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<Attention>(this) {
            @Override
            protected void safeOnError(Throwable e) {
                // Posting null on error lets the screen leave its waiting state instead of keeping
                // the previous attention.
                super.safeOnError(e);
                attentionLiveData.setValue(null);
            }

            @Override
            public void onNext(Attention attention) {
                attentionLiveData.setValue(attention);
            }
        });
    }

    /**
     * 查询回复列表及回复数、点赞数
     *
     * @param parentId 父评论id
     * @param topCount 查询一级评论个数
     */
    public void queryStoryComments(Resfrag resfrag, long parentId, int topCount) {
        // Uses the story passed in rather than initFragLiveData, and passes parentId, the story
        // id, the literal 1 and topCount to queryFirstResComments.
        Observable.just(resfrag).map(new Function<Resfrag, List<ResComment>>() {
            @Override
            public List<ResComment> apply(Resfrag frag) throws Exception {
                List<ResComment> resComments = AppLib.getInstance().userMgr.storageMgr.queryFirstResComments(parentId, frag.id, 1, topCount);
                // Replacing null with an empty list means commentLiveData never receives null from
                // this query.
                if (resComments == null) {
                    // 没有评论时
                    resComments = Collections.emptyList();
                }
                return resComments;
            }
        }).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<List<ResComment>>(this) {

            @Override
            public void onNext(List<ResComment> comments) {
                commentLiveData.setValue(comments);
            }
        });
    }

    /**
     * 提交评论
     */
    public void submitComment2Svr(Resfrag resfrag, String content, long parentId, long subParentId) {
        // Result 0 means success; the nonzero codes handled below pick distinct messages and any
        // other value shows the network error.
        Observable.just(resfrag).map(new Function<Resfrag, Integer>() {
            @Override
            public Integer apply(Resfrag resfrag) throws Exception {
                return AppLib.getInstance().userMgr.storageMgr.insertResComment2Svr(content, resfrag.id, parentId, subParentId);
            }
        }).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<Integer>(this) {
            @Override
            public void onNext(Integer result) {
                if (result == 0) {
                    VToast.makeLong(R.string.comment_add_ok_toast);
                    // Posting the pair drives the merged story's commentCount up by one.
                    replySuccess.setValue(Pair.create(subParentId, parentId));
                    //上传评论，for report
                    long totalDur = System.currentTimeMillis() - startViewingTime;
                    // The cast applies before the division, so 45,300 ms viewed gives 45 seconds;
                    // the literal event arguments are passed as they stand.
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(resfrag,
                            0, (int) totalDur / 1000, 7, 1));
                } else if (217090 == result) {
                    // A non-empty lock time is inserted into the limt_error_tip format; otherwise
                    // the fixed limit message is shown.
                    if (!StringUtils.isEmpty(AppLib.getInstance().userMgr.getLockTime())) {
                        VToast.makeLong(MessageFormat.format(VApplication.getApplication().getString(R.string.limt_error_tip), AppLib.getInstance().userMgr.getLockTime()));
                    } else {
                        VToast.makeLong(R.string.account_share_commit_limt_error);
                    }

                } else if (196613 == result) {
                    // Result 196613 shows the sensitive_words message.
                    VToast.makeLong(R.string.sensitive_words);
                } else {
                    VToast.makeLong(R.string.svr_network_err);
                }
            }
        });
    }

    /**
     * Reads the like state on the calling thread before the request, so the server call and the
     * report both use the state at tap time.
     */
    public void like(Resfrag story) {
        boolean like = AppLib.getInstance().storyMgr.isLikeByMe(story);
        Observable.just(story).map(new Function<Resfrag, Integer>() {
            @Override
            public Integer apply(Resfrag resfrag) throws Exception {
                // When already liked, passes null and false; otherwise passes a new ResFav
                // carrying the story id and true.
                if (like) {
                    return AppLib.getInstance().userMgr.storageMgr.optResFav(null, false, resfrag.id);
                } else {
                    ResFav resFav = new ResFav();
                    resFav.fragId = resfrag.id;
                    return AppLib.getInstance().userMgr.storageMgr.optResFav(resFav, true, resfrag.id);
                }
            }
        }).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<Integer>(this) {
            @Override
            public void onNext(Integer result) {
                if (result == 0) {
                    // handleLike runs before likeResult is posted, so the merged re-emit happens
                    // after storyMgr has updated its state.
                    AppLib.getInstance().storyMgr.handleLike(story);
                    likeResult.setValue(story.id);
                    // 点赞上传
                    if (like == false) {
                        long totalDur = System.currentTimeMillis() - startViewingTime;
                        AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(story,
                                0, (int) totalDur / 1000, 3, 1));
                    }
                } else {
                    VToast.makeLong(R.string.svr_network_err);
                }
            }

        });
    }


    public void favorite(Resfrag story) {
        Observable.just(story).map(new Function<Resfrag, Integer>() {
            @Override
            public Integer apply(Resfrag resfrag) throws Exception {
                // When fragDao does not hold this story, no request is sent and 0 is returned, so
                // the success branch below still runs.
                if (AppLib.getInstance().userMgr.storageMgr.fragDao.isResFragmentExist(resfrag.id)) {
                    if (AppLib.getInstance().storyMgr.isCollectByMe(resfrag)) {
                        return AppLib.getInstance().userMgr.storageMgr.optResEnshrine(null, false, resfrag.id);
                    } else {
                        ResEnshrine enshrine = new ResEnshrine();
                        enshrine.fragId = resfrag.id;
                        return AppLib.getInstance().userMgr.storageMgr.optResEnshrine(enshrine, true, resfrag.id);
                    }
                }
                return 0;
            }
        }).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<Integer>(this) {
            @Override
            public void onNext(Integer result) {
                if (result == 0) {
                    // Read before handleCollect, so it is the state before the toggle: true shows
                    // the un-enshrine message.
                    final boolean collectByMe = AppLib.getInstance().storyMgr.isCollectByMe(story);
                    VToast.makeShort(collectByMe ? R.string.onroad_msg_un_enshrine_success : R.string.onroad_msg_enshrine_success);
                    AppLib.getInstance().storyMgr.handleCollect(story.id);
                    favoriteResult.setValue(story.id);
                    // 收藏 短视频上传
                    long totalDur = System.currentTimeMillis() - startViewingTime;
                    // Reported on both adding and removing a favorite, unlike like.
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(story,
                            0, (int) totalDur / 1000, 4, 1));
                } else {
                    VToast.makeLong(R.string.svr_network_err);
                }
            }
        });
    }

    /**
     * Returns early without a user, since both the request and the result read resfrag.user.
     */
    public void attention(Resfrag resfrag) {
        if (resfrag.user == null) {
            return;
        }
        Observable.just(resfrag).map(new Function<Resfrag, Integer>() {
            @Override
            public Integer apply(Resfrag resfrag) throws Exception {
                // attentionType 0 passes true as the second doAttentionOpt argument; any other
                // value passes false.
                if (resfrag.user.attentionType == 0) {
                    return AppLib.getInstance().userMgr.doAttentionOpt(resfrag.user, true, false);
                } else {
                    return AppLib.getInstance().userMgr.doAttentionOpt(resfrag.user, false, false);
                }
            }
        }).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<Integer>(this) {
            @Override
            public void onNext(Integer res) {
                // Posts a new Attention built from resfrag.user whatever the result, so the UI
                // redraws from the user's current fields; only nonzero results also show an error.
                attentionLiveData.setValue(new Attention(resfrag.user));
                if (res != 0) {
                    VToast.makeShort(R.string.svr_network_err);
                }
            }


        });
    }

    /**
     * Handles either a ResComment, shown in the main list or the reply dialog, or a bare
     * SubComment; one of them must be non-null.
     */
    public void delComment(ResComment resComment, ResComment.SubComment subComment, ResComment parentComment, boolean isReplyAdapter,
                           boolean isFirstComment, OnroadDetailCommentAdapter adapter) {
        long fragId, parentId, commentId;
        if (resComment == null && subComment == null) {
            return;
        }
        // resComment takes priority when both are given.
        fragId = resComment != null ? resComment.fragId : subComment.fragId;
        //此时是replyAdapter 且当前dialog处于回复页面；该条件下二级评论无此id
        parentId = resComment != null && parentComment != null ? resComment.parentId : -1;
        commentId = resComment != null ? resComment.id : subComment.id;

        new VTask<Void, Integer>() {
            @Override
            protected Integer doBackground(Void v) {
                // Runs the server delete in the background step; doPost then edits the adapter
                // lists on its result.
                return AppLib.getInstance().userMgr.storageMgr.deleteResComment2Svr(fragId, parentId, commentId);
            }

            @Override
            protected void doPost(Integer result) {
                // Any nonzero result leaves lists and counts untouched and shows no message.
                if(result != 0) {
                    //视为删除失败
                    return;
                }
                // Starts at 1 for the deleted comment and grows or drops to 0 in the branches
                // below.
                int deleteCommentCount = 1;
                //删除成功之后  ReplyNum 对应修改
                if (resComment != null) {
                    // Reply-dialog branch: the comment is removed from both the dialog list and
                    // the main list, and the dialog adapter is refreshed.
                    if (isReplyAdapter) {
                        if (adapter.replyDialogListAdapter != null) {
                            adapter.updateCommentTowTitle(false);
                            adapter.replyDialogListAdapter.getCommentList().remove(resComment);
                            adapter.getCommentList().remove(resComment);
                            adapter.replyDialogListAdapter.notifyDataSetChanged();
                        }
                        // The parent holds SubComment objects, so the matching entry is found by
                        // id rather than removed by reference.
                        if (parentComment != null && parentComment.subComment != null) {
                            //更新item，上级adapter
                            ResComment.SubComment subComment = null;
                            for (ResComment.SubComment item : parentComment.subComment) {
                                if (resComment.id == item.id) {
                                    subComment = item;
                                    break;
                                }
                            }
                            if (subComment != null) {
                                parentComment.subComment.remove(subComment);
                            }
                            // replyNum drops by one even when no SubComment with that id was
                            // found.
                            parentComment.replyNum--;
                        } else {
                            // Without a parent list the merged commentCount is left unchanged.
                            deleteCommentCount = 0;
                        }
                    } else {
                        // 加相同回复数
                        if(resComment.subComment != null && !resComment.subComment.isEmpty()) {
                            // A top-level delete also counts its loaded sub-comments: 3 entries in
                            // subComment gives a total of 4. The list size is used, not replyNum.
                            deleteCommentCount += resComment.subComment.size();
                        }
                        adapter.getCommentList().remove(resComment);
                    }
                    // Closes the bottom sheet when the deleted comment is the one it was opened
                    // for.
                    if (isFirstComment && adapter.bottomSheetDialog != null) {
                        adapter.bottomSheetDialog.dismiss();
                    }
                    adapter.notifyDataSetChanged();
                    // 文章评论列表数量更新
                    deleteComment.setValue(deleteCommentCount);
                } else {
                    // Sub-comment path: the count only changes when the parent list exists;
                    // otherwise the success toast still shows.
                    if (parentComment != null && parentComment.subComment != null) {
                        parentComment.subComment.remove(subComment);
                        parentComment.replyNum--;
                        // 文章评论列表数量更新
                        deleteComment.setValue(1);
                    }

                }
                // Runs on every successful delete, after whichever branch edited the lists.
                adapter.notifyDataSetChanged();
                VToast.makeLong(R.string.item_del_success_msg);
            }
        };
    }

    /**
     * Posts to deleteResult on success; fragUpdateLiveData is flagged but not re-emitted here.
     */
    public void deleteStory(Resfrag resfrag) {
        Observable.just(resfrag).map(new Function<Resfrag, Integer>() {
            @Override
            public Integer apply(Resfrag resfrag) throws Exception {
                //删除帖子
                return AppLib.getInstance().userMgr.storageMgr.fragDao.deleteFrag(resfrag.id);
            }
        }).compose(new IoMainScheduler<>()).subscribe(new SafeObserver<Integer>(this) {
            @Override
            public void onNext(Integer result) {
                if (result == 0) {
                    Resfrag fragUpdateLiveDataValue = fragUpdateLiveData.getValue();
                    if(fragUpdateLiveDataValue != null) {
                        // Observers keeping the merged story reference can read the flag later.
                        fragUpdateLiveDataValue.isDeleted = true;
                    }
                    deleteResult.setValue(resfrag.id);
                    VToast.makeShort(R.string.comm_file_del_done);
                } else {
                    VToast.makeShort(R.string.comm_file_del_failed);
                }
            }
        });
    }

    /**
     * 喜欢评论，带接口调用
     */
    public void likeComment(@Nullable ResComment resComment, @Nullable ResComment.SubComment subComment, List<ResComment.SubComment> parent, ImageView likeImageview,
                            TextView likeCount, boolean isSub, OnroadDetailCommentAdapter adapter) {
        // 防止双击
        if (TouchUtils.debounce(800L)) {
            // Returns when TouchUtils.debounce(800L) reports true, so repeated taps send one
            // request.
            return;
        }
        // Required even for sub-comment likes, because commentId is always taken from it.
        if (resComment == null) {
            return;
        }
        // Target state is the opposite of the current favByMe of the sub-comment when given,
        // otherwise of the comment.
        boolean isPraise = subComment != null ? !subComment.favByMe : !resComment.favByMe;
        long fragId = subComment != null ? subComment.fragId : resComment.fragId,
                commentId = resComment.id,
                subCommentId = subComment != null ? subComment.id : -1;
        String url = "";
        // Top-level likes build a two-id URL; sub-comment likes build a three-id URL, or an empty
        // one when the sub-comment id is -1.
        if (subComment == null) {
            url = NetRequestUtils.getGetUrl(isPraise ? ServerApiV1.STORY_COMMENTS_LIKE : ServerApiV1.STORY_COMMENTS_UNLIKE, fragId, commentId);
        } else {
            url = subCommentId != -1 ? NetRequestUtils.getGetUrl(isPraise ? ServerApiV1.STORY_SUB_COMMENTS_LIKE : ServerApiV1.STORY_SUB_COMMENTS_UNLIKE,
                    fragId, commentId, subCommentId) : "";
        }

        // An empty URL sends no request.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        httpHelper.get(TAG, url, NetRequestUtils.getGetParams(true), new RawStringCallback() {
            @Override
            public void onFailure(int code, String error) {
                // Only failure code 629144 shows the logon message; other failures are silent.
                if (code == 629144) {
                    VToast.makeLong(R.string.user_need_logon);
                }
            }

            @Override
            public void onSuccess(String result) {
                // Wraps the raw body with status 200 so isSuccess decides from the body alone.
                ServerRst rst = ServerRst.makeJson(200, result);
                if (rst.isSuccess()) {
                    if (subComment == null) {
                        // Toggles the local flag instead of applying isPraise; both agree unless
                        // favByMe changed while the request was pending.
                        resComment.favByMe = !resComment.favByMe;
                        // Unliking is floored at zero: likeNum 0 stays 0, while 5 becomes 4.
                        resComment.likeNum = resComment.favByMe ? resComment.likeNum + 1 : resComment.likeNum <= 0 ? 0 : resComment.likeNum - 1;
                        likeImageview.setImageResource(resComment.favByMe ? R.drawable.ic_comment_star : R.drawable.ic_comment_star_off);
                        // Counts below 1000 are shown as numbers; from 1000 on the fixed overflow
                        // text is shown.
                        likeCount.setText(resComment.likeNum < STAR_MAX_NUM ? String.valueOf(resComment.likeNum) : STAR_MAX_TEXT);
                        // INVISIBLE keeps the count's layout space, so the star does not shift
                        // when the count hides.
                        likeCount.setVisibility(resComment.likeNum > 0 ? View.VISIBLE : View.INVISIBLE);
                        // Copies the new state onto the matching SubComment in the parent list by
                        // id, so the parent row matches after refresh.
                        if (isSub && parent != null) {
                            for (ResComment.SubComment item : parent) {
                                if (resComment.id == item.id) {
                                    item.favByMe = resComment.favByMe;
                                    item.likeNum = resComment.likeNum;
                                    break;
                                }
                            }
                        }
                        // Only this branch refreshes the adapter; the sub-comment branch updates
                        // just the passed views.
                        adapter.notifyDataSetChanged();
                    } else {
                        // Same toggle, floor and display rules as the top-level branch, applied to
                        // the sub-comment.
                        subComment.favByMe = !subComment.favByMe;
                        subComment.likeNum = subComment.favByMe ? subComment.likeNum + 1 : subComment.likeNum <= 0 ? 0 : subComment.likeNum - 1;
                        likeImageview.setImageResource(subComment.favByMe ? R.drawable.ic_comment_star : R.drawable.ic_comment_star_off);
                        likeCount.setText(subComment.likeNum < STAR_MAX_NUM ? String.valueOf(subComment.likeNum) : STAR_MAX_TEXT);
                        likeCount.setVisibility(subComment.likeNum > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Exposes the timer base set by initData, 0 before that call.
     */
    public long getStartViewingTime() {
        return startViewingTime;
    }
}
