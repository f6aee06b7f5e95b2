/*
 * Binds a list of comment beans to rows of a RecyclerView, one text line per comment. The
 * constructor copies the given beans into the adapter's own ArrayList, so later additions or
 * removals in the caller's list do not reach the adapter. onCreateViewHolder inflates each row
 * with the constructor's context, and onBindViewHolder writes either "replier: message" or
 * "replier <reply word> respondent: message" into the holder's tvContent.
 */
package com.bririrex.app.ui.onroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.onroad.bean.StoryCommentBean;
import com.bririrex.app.ui.onroad.holder.StoryCommentHolder;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class StoryCommentAdapter extends RecyclerView.Adapter<StoryCommentHolder> {
    private Context context;
    /**
     * 数据源
     */
    private List<StoryCommentBean> commentBeans;

    public StoryCommentAdapter(Context context, List<StoryCommentBean> list) {
        this.context = context;
        // A fresh list is used so the adapter owns its list; a null argument fails at addAll with
        // a NullPointerException.
        this.commentBeans = new ArrayList<>();
        this.commentBeans.addAll(list);
    }

    @Override
    public int getItemCount() {
        return commentBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull StoryCommentHolder holder, int position) {
        // A bound row is left empty when the bean, its message or its replier is null or
        // empty, so a recycled holder does not keep older text.
        StoryCommentBean storyCommentBean = commentBeans.get(position);
        holder.tvContent.setText("");
        if (storyCommentBean == null) {
            return;
        }
        String content = storyCommentBean.message;
        if (content == null || content.isEmpty()) {
            return;
        }
        String replier = storyCommentBean.replier;
        if (replier == null || replier.isEmpty()) {
            return;
        }
        String respondent = storyCommentBean.respondent;
        if (respondent == null || respondent.isEmpty()) { // 没有评论谁，直接显示
            holder.tvContent.setText(replier + ": " + content);
        } else { // 有回复谁，则多显示一个回复。
            // The reply word comes from the row view's own context, so it follows that view's
            // resources rather than the stored context.
            holder.tvContent.setText(replier + " " + holder.tvContent.getContext().getString(R.string.user_msg_replay_text)
                    + " " + respondent + ": " + content);
        }
    }

    @NonNull
    @Override
    public StoryCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_story_comment, parent, false);
        return new StoryCommentHolder(view);
    }


}
