/*
 * Bottom sheet that lists a story's comments from the view model, loads them page by page, and
 * lets the user post, like, delete or open comments. The constructor inflates the layout and wires
 * the views. Once the list is attached, the dialog reads the current story, observes replySuccess
 * and commentLiveData, and queries the first page. The startId field is the paging cursor shared
 * by three places: the pull-from-end listener reads it, the comment observer advances it, and the
 * reply observer resets it. Row actions from the adapter go to the view model, with the adapter
 * passed along.
 */
package com.bririrex.app.ui.onroad.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.onroad.adapter.OnroadDetailCommentAdapter;
import com.bririrex.app.ui.onroad.detail.activity.OnRoadDetailNewActivity;
import com.bririrex.app.ui.onroad.detail.viewmodel.OnRoadDetailViewModel;
import com.bririrex.app.ui.util.KeyboardUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconHandler;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class StoryCommentBottomDialog extends BottomDialog {
    private EditText etInput;
    private View tvSend;
    private final OnRoadDetailViewModel viewModel;
    private PullToRefreshListView commentListView;
    private LinearLayout emptyView;
    private TextView commentViewNum;
    private OnroadDetailCommentAdapter commentAdapter;
    /**
     * Number of comments requested on every page query.
     */
    private final int pageSize = 10;
    /**
     * Paging cursor: 0 means the first page; otherwise it holds the id of the last comment loaded,
     * set by the commentLiveData observer.
     */
    private long startId = 0;
    /**
     * Receives row actions from the comment adapter and routes them to a confirmation dialog, the
     * hosting activity or the view model.
     */
    private final OnroadDetailCommentAdapter.OnViewItemClickListener onViewItemClickListener = new OnroadDetailCommentAdapter.OnViewItemClickListener() {
        @Override
        public void onDelClick(Object target, ResComment mainCommentForSecond, boolean isSelf, boolean isAuthor) {
            final SimpleDialog simpleDialog = new SimpleDialog(activity);
            simpleDialog.setSimpleDes(R.string.dialog_delete_comment_content);
            simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                @Override
                public void onConfirm(SimpleDialog simpleDialog) {
                    super.onConfirm(simpleDialog);
                    ResComment mainComment = null;
                    ResComment.SubComment subComment = null;
                    // The target is either a main comment or a reply, so at most one of
                    // mainComment and subComment ends up non-null; any other type leaves both
                    // null.
                    if (target instanceof ResComment) {
                        mainComment = (ResComment) target;
                    } else if (target instanceof ResComment.SubComment) {
                        subComment = (ResComment.SubComment) target;
                    }
                    viewModel.delComment(mainComment, subComment, mainCommentForSecond, isSelf, isAuthor, commentAdapter);
                }
            });
            simpleDialog.show();
        }

        @Override
        public void onItemClick(View v, Bundle extras, int itemType, int dataType) {

            // dataType 0 opens the comment page with the row's extras, and 2 builds a background
            // lookup of the user whose id is stored under extra_commentId (-1 when missing). Any
            // other value does nothing.
            switch (dataType) {
                case 0:
                    ((OnRoadDetailNewActivity)activity).navigationCommentPage(extras);
                    break;
                case 2:
                    VTask<Long, User> userPasserTask = new VTask<Long, User>(extras.getLong("extra_commentId", -1)) {
                        @Override
                        protected User doBackground(Long param) {
                            return AppLib.getInstance().userMgr.queryUserById(param);
                        }

                        @Override
                        protected void doPost(User result) {
                            ((OnRoadDetailNewActivity) activity).navigationUserInfoPage(result);
                        }
                    };
                    break;

            }
        }

        @Override
        public void onLikeClick(ImageView likeView, TextView likeCountView, ResComment parentComment, ResComment.SubComment subComment, List<ResComment.SubComment> subComments, boolean isLike) {
            viewModel.likeComment(parentComment, subComment, subComments, likeView, likeCountView, isLike, commentAdapter);
        }
    };

    public StoryCommentBottomDialog(Activity activity, OnRoadDetailViewModel viewModel) {
        super(activity, View.inflate(activity, R.layout.layout_story_comment, null), true);
        this.viewModel = viewModel;
        initView();
    }

    private void initView() {
        ImageView closeView = showView.findViewById(R.id.iv_close);
        commentViewNum = showView.findViewById(R.id.tv_comment_num);
        commentListView = showView.findViewById(R.id.comment_list_view);
        emptyView = showView.findViewById(R.id.ll_empty);
        etInput = showView.findViewById(R.id.et_input);
        tvSend = showView.findViewById(R.id.tv_send);


        closeView.setOnClickListener(v -> dismiss());


        // The adapter gets initFragLiveData's value as it is at construction time.
        commentAdapter = new OnroadDetailCommentAdapter(activity, viewModel.initFragLiveData.getValue());
        commentAdapter.setOnViewItemClickListener(onViewItemClickListener);

        commentListView.setAdapter(commentAdapter);
        // Only pulling past the end triggers loading, which fetches the page after startId; there
        // is no pull-to-refresh from the top.
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        commentListView.setOnRefreshListener(refreshView -> {
            Resfrag frag = viewModel.fragUpdateLiveData.getValue();
            // There is no story yet, so there is nothing to page through. No query is issued and
            // the pull indicator is stopped.
            if (frag == null) {
                commentListView.onRefreshComplete();
                return;
            }
            // Results arrive through commentLiveData, whose observer stops the pull indicator.
            viewModel.queryStoryComments(frag, startId, pageSize);
        });

        // Wiring that needs the story and a lifecycle owner waits until the list is attached, and
        // the activity must be a ComponentActivity. If no story is loaded at that moment, nothing
        // is wired: the count text stays unset, send has no listener and no query is made.
        ViewUtils.doOnAttach(commentListView, () -> {
            final ComponentActivity activity = (ComponentActivity) this.activity;
            Resfrag frag = viewModel.fragUpdateLiveData.getValue();
            if (frag == null) {
                return;
            }
            commentViewNum.setText(activity.getString(R.string.story_detail_common_num_format, String.valueOf(frag.commentCount)));
            // Sending goes through the logon check. Empty input is ignored; otherwise emoji in the
            // text are converted to their string form before submission.
            tvSend.setOnClickListener(v -> {
                ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
                    @Override
                    public void onLogon(boolean isLogon) {
                        String content = etInput.getText().toString();
                        if (content.isEmpty()) {
                            return;
                        }
                        viewModel.submitComment2Svr(frag, EmojiconHandler.phraseEmoji2Str(activity, content), 0, 0);
                    }
                });
            });

            /**
             * 回复评论或发表评论成功
             */
            viewModel.replySuccess.removeObservers(activity);
            // Observers already registered on this activity are removed first, so building the
            // dialog again does not stack handlers that would each run a query.
            viewModel.replySuccess.observe(activity, pair -> {
                if (pair == null) {
                    return;
                }
                // For example, (0, 57) refreshes around id 57 and updates the reply title, while
                // (42, 0) refreshes around id 42 only; (0, 0) skips both but still reloads.
                long mainCommentId = pair.first;
                long subCommentId = pair.second;
                if(subCommentId > 0 || mainCommentId > 0){
                    commentAdapter.refreshReplayDlgComments(
                            null,
                            0,
                            mainCommentId > 0 ? mainCommentId : subCommentId,
                            false, true);
                }

                if (subCommentId > 0) {
                    commentAdapter.updateCommentTowTitle(true);
                }

                // Resetting the cursor makes the next query load page one, and the comment
                // observer then replaces the list instead of appending to it.
                startId = 0;
                etInput.setText("");
                KeyboardUtils.hideSoftInput(activity, etInput);
                viewModel.queryStoryComments(frag, startId, pageSize);
            });

            viewModel.commentLiveData.removeObservers(activity);
            viewModel.commentLiveData.observe(activity, resComments -> {
                // A non-empty page is shown and appended, or it replaces the list when startId is
                // 0. An empty first page shows the empty view, and an empty later page only stops
                // the indicator.
                if (!resComments.isEmpty()) {
                    ViewUtils.fillVisibleOrInvisible(true, commentListView);
                    ViewUtils.fillVisibleOrInvisible(false, emptyView);
                    commentAdapter.updateCommentData(resComments, startId == 0);
                    // The cursor moves to the last comment's id: a page with ids 90 down to 81
                    // leaves startId at 81 for the next pull.
                    startId = resComments.get(resComments.size() - 1).id;
                } else if (startId == 0) {
                    ViewUtils.fillVisibleOrInvisible(false, commentListView);
                    ViewUtils.fillVisibleOrInvisible(true, emptyView);
                }
                // The count is read from the story object captured at attach time.
                commentViewNum.setText(activity.getString(R.string.story_detail_common_num_format, String.valueOf(frag.commentCount)));
                commentListView.onRefreshComplete();
            });

            // Initial load, starting from whatever startId holds (0 on a fresh dialog).
            viewModel.queryStoryComments(frag, startId, pageSize);

        });

    }


    /**
     * One flag sets both focusability and outside-touch dismissal; returns this for chaining.
     */
    public StoryCommentBottomDialog backActionCancel(boolean backActionCancel) {
        setFocusable(backActionCancel);
        setOutsideTouchDismiss(backActionCancel);
        return this;
    }

    /**
     * Only enabling has an effect; false leaves the current behaviour unchanged. When enabled, a
     * click on the root view that no child consumes dismisses the dialog if it is showing.
     */
    public StoryCommentBottomDialog outsideTouchDismiss(boolean isOutsideTouchDismiss) {
        if (!isOutsideTouchDismiss) {
            return this;
        }
        showView.setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });
        return this;
    }

}
