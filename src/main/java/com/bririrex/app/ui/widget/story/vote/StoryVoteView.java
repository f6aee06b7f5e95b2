/*
 * Shows one story's vote as a card: a title, a voter count, a deadline line and a vertical list of
 * options, each with a percentage and progress bars. updateVoteView takes a Resfrag and works out
 * from server time whether voting has closed. It checks the local vote cache and then hands the
 * items to the inner adapter. The adapter reads the outer fields isAdminOrMyselfOrTimeout,
 * isHasSelectedItem, isSelectVote and isEndTime when it binds rows and handles clicks. After a
 * login check, a click either restores a cached vote or posts a new vote. On success it caches the
 * record, refreshes the card and reports an event. updateVoteView must run before any click, since
 * the click code reads the stored resfrag.
 */
package com.bririrex.app.ui.widget.story.vote;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.StoryVoteBean;
import com.bririrex.app.sdk.bz.paiyouq.model.StoryVoteRecord;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.vcameraclient.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StoryVoteView extends FrameLayout {
    /**
     * 故事投票视图
     */
    private static final String                TAG          = "StoryVoteView";
    /**
     * 是否选择投票
     */
    private              boolean               isSelectVote;
    /**
     * 是否截止
     */
    private              boolean               isEndTime;
    /**
     * 是否显示投票结果
     */
    private              boolean               isAdminOrMyselfOrTimeout;
    /**
     * 是否有选择的投票选项
     */
    private              boolean               isHasSelectedItem;
    /**
     * Used to inflate rows and cast to Activity for the login check, so the view must be built
     * with an Activity context.
     */
    private final        Context               mContext;
    private              RecyclerView          rvVotes;
    private              StoryVoteAdapter      adapter;
    private              TextView              tvTitle, tvNum, tvDeadline;
    private              Resfrag               resfrag;
    private              long                  startViewingTime;    //开始查看时间，单位为毫秒
    private              int                   interFrom    = 1;    //进入类型（1：列表进入，2：详情进入）

    /**
     * Chains through the two-argument constructor, so init runs before the viewing start time and
     * entry kind are stored.
     */
    public StoryVoteView(Context context, long startViewingTime, @InterFrom int interFrom) {
        this(context, null);
        this.startViewingTime = startViewingTime;
        this.interFrom = interFrom;
    }

    /**
     * Passes a defStyleAttr of 0, the usual constructor for layout inflation.
     */
    public StoryVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * The three-argument constructor calls this, so it runs once on every construction path and
     * binds the adapter before any data arrives.
     */
    private void init() {
        VViewInflate.inflate(R.layout.story_vote_view, this);
        rvVotes = findViewById(R.id.rv_vote);
        tvTitle = findViewById(R.id.tv_vote_title);
        tvNum = findViewById(R.id.tv_vote_num_of_people);
        tvDeadline = findViewById(R.id.tv_vote_deadline);
        adapter = new StoryVoteAdapter();
        rvVotes.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvVotes.setAdapter(adapter);
    }

    /**
     * Returns with nothing changed when the context, resfrag or its vote is null; otherwise it
     * stores resfrag for the click handlers. iniData runs before getNum is read.
     */
    public void updateVoteView(Resfrag resfrag) {
        Context context = getContext();
        if (context == null || resfrag == null || resfrag.vote == null) return;
        this.resfrag = resfrag;
        resfrag.vote.iniData();
        // 投票已经截止
        isEndTime = resfrag.vote.endTime - AppLib.getInstance().userMgr.getServerTime() <= 0;
        tvTitle.setText(resfrag.vote.title);
        tvNum.setText(context.getString(R.string.vote_people_num, resfrag.vote.getNum()));
        // 是否是当前登录用户
        User user = AppLib.getInstance().userMgr.getUser();
        if (user != null && user.isLogon && resfrag.user.id != user.id) {
            AppLib.getInstance().userMgr.isAdmin(user);
        }
        // Set true on every call, so onBindViewHolder fills the percentage text and secondary
        // progress for every row.
        isAdminOrMyselfOrTimeout = true;
        if (isEndTime) {
            tvDeadline.setText(context.getString(R.string.vote_deadline_time_out));
        } else {
            String time = TimeUtils.getDeadlineStr(context, resfrag.vote.endTime);
            tvDeadline.setText(context.getString(R.string.vote_deadline_time, time));
        }
        // 是否有选择的投票选项
        isHasSelectedItem = isHasSelectedItems(resfrag.id, resfrag.vote.items);
        // 登录情况下，设置已选的选项id
        if (isHasSelectedItem && (AppLib.getInstance().userMgr != null)  && (AppLib.getInstance().userMgr.isLogon())) {
            adapter.setSelectVoteId(resfrag.vote.selectVoteId);
        }
        // Runs last so the rebound rows see the flags set above.
        adapter.updateVotes(resfrag.vote.items);
    }

    /**
     * 是否有选择的投票选项
     */
    private boolean isHasSelectedItems(long id, List<StoryVoteBean.StoryVoteItemBean> items) {
        // 本地是否缓存有过投票记录
        long voteRecordId = AppLib.getInstance().storyMgr.getStoryVoteRecordId(id);
        for (StoryVoteBean.StoryVoteItemBean item : items) {
            if (voteRecordId == item.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps its own copy of the items and reads the outer view's flags at bind and click time.
     */
    class StoryVoteAdapter extends RecyclerView.Adapter<StoryVoteAdapter.ViewHolder> {

        private final List<StoryVoteBean.StoryVoteItemBean> voteItemBeans = new ArrayList<>();
        //当前选中项
        private       long                                  selectVoteId  = -10L;

        /**
         * 设置选中项
         *
         * @param selectId 选中的投票项id
         */
        public void setSelectVoteId(long selectId) {
            this.selectVoteId = selectId;
        }

        /**
         * A null list is ignored and the old rows stay; otherwise the contents are replaced and
         * every row is rebound.
         */
        public void updateVotes(List<StoryVoteBean.StoryVoteItemBean> voteItemBeans) {
            if (voteItemBeans == null) {
                return;
            }
            this.voteItemBeans.clear();
            this.voteItemBeans.addAll(voteItemBeans);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return voteItemBeans.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final StoryVoteBean.StoryVoteItemBean bean = voteItemBeans.get(position);
            // A tag "A" and name "Yes" show as "A.Yes".
            holder.tvContent.setText(bean.tag + "." + bean.name);
            if (isAdminOrMyselfOrTimeout || isHasSelectedItem) {
                // The percentage is truncated, so 42.7 shows as "42%" and sets secondary progress
                // to 42.
                holder.tvPercentage.setText((int) (bean.getpercentage()) + "%");
                holder.progressBar.setSecondaryProgress((int) (bean.getpercentage()));
            }
            boolean selected = this.selectVoteId == bean.id;
            if (selected) {
                // Once any bound row matches the selection, the outer flag blocks all further
                // clicks; nothing in this class clears it.
                isSelectVote = true;
            }
            int res = 0;
            // Reset first because a recycled holder can still carry the previous row's progress;
            // only the selected row gets primary progress and the selected icon, and other rows
            // keep res 0.
            holder.progressBar.setProgress(0);
            if (selected) {
                holder.progressBar.setProgress((int) (bean.getpercentage()));
                res = R.drawable.ic_vote_selected;
            }
            DrawableUtils.updateRightDrawable(mContext, holder.tvContent, res);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing after a vote is shown or the deadline has passed.
                    if(isSelectVote || isEndTime){
                        return;
                    }
                    ServerUiUtils.checkLogonAndDoSomething((Activity) mContext, new ServerUiUtils.OnLogonCallback() {
                        @Override
                        public void onLogon(boolean isLogon) {
                            // 需要本地添加是否，该用户已经投过票，投过票不能再投
                            long voteRecordId = AppLib.getInstance().storyMgr.getStoryVoteRecordId(resfrag.id);
                            if (voteRecordId != -1L) {
                                StoryVoteView.this.isSelectVote = true;
                                StoryVoteView.this.isHasSelectedItem = true;
                                resfrag.vote.selectVoteId = voteRecordId;
                                // The selection is set directly here because updateVoteView only
                                // sets it when the user is logged on.
                                adapter.setSelectVoteId(voteRecordId);
                                updateVoteView(resfrag);
                                VToast.makeShort(R.string.already_vote);
                            } else {
                                // 请求服务器投票增加数据
                                String url = ServerApiV1.ON_ROAD_STORY_VOTE_ITEM;
                                // Sends the clicked option's id as itemId.
                                PostRequestParams params = NetRequestUtils.getPostParams(true).setParams("itemId", bean.id);
                                HttpHelper.getInstance().post(TAG, url, params, new JsonCallback() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        // optInt yields 0 when the key is absent, which this
                                        // branch also treats as success; any other code leaves the
                                        // card unchanged.
                                        int errorCode = response.optInt("error_code");
                                        if (errorCode == 0) {
                                            // The count is raised locally rather than fetched
                                            // again, then the card is redrawn from the same
                                            // resfrag.
                                            bean.num++;
                                            resfrag.vote.selectVoteId = bean.id;
                                            // 投票成功，本地缓存这次投票记录
                                            StoryVoteRecord record = new StoryVoteRecord();
                                            record.voteId = bean.id;
                                            record.stroyId = resfrag.id;
                                            AppLib.getInstance().storyMgr.saveStoryVoteFromCache(record);
                                            updateVoteView(resfrag);
                                            VToast.makeShort(R.string.vote_success);
                                            // 埋点
                                            long videoPlayTime = 0;
                                            long imagePlayTime = 0;
                                            // An entry kind of 2 counts elapsed time as video time
                                            // and any other value counts it as image time. For
                                            // example, a start of 10000 ms and a current time of
                                            // 25500 ms give 15500 ms, reported as 15 seconds.
                                            if (interFrom == 2) {
                                                videoPlayTime = System.currentTimeMillis() - startViewingTime;
                                            } else {
                                                imagePlayTime = System.currentTimeMillis() - startViewingTime;
                                            }
                                            AppLib.getInstance().reportService
                                                    .addEvent(CollectionFactory.createStoryActiveEvent(resfrag, (int) imagePlayTime / 1000, (int) videoPlayTime / 1000, 8, 1));
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches row views itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_story_vote, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView    tvContent;
            private final TextView    tvPercentage;
            private final ProgressBar progressBar;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvContent = itemView.findViewById(R.id.tv_story_vote_content);
                tvPercentage = itemView.findViewById(R.id.tv_story_vote_percentage);
                progressBar = itemView.findViewById(R.id.my_progress);
            }
        }
    }

    /**
     * Limits the constructor's entry kind to the two constants below.
     */
    @IntDef({ENTER_FROM_LIST, ENTER_FROM_DETAIL})
    public @interface InterFrom {
    }

    /**
     * The list value 1 is also the field's default, and the detail value 2 is the one the vote
     * callback counts as video time.
     */
    public static final int ENTER_FROM_LIST   = 1;
    public static final int ENTER_FROM_DETAIL = 2;
}
