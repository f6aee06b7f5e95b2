/*
 * Shows the comments of a Resfrag in a vertical RecyclerView, with a "more" label below.
 * updateCommentView acts only when the Resfrag has comments. It shows the label when commentCount
 * exceeds 2, and it wires the label and every bound row to open the story detail through
 * OnRoadIntents. CommentAdapter copies the comment list and renders each row as "name: content",
 * using the anonymised name and a colour span.
 */
package com.bririrex.app.ui.widget.commentview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.paiyouq.model.CommentBean;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.onroad.constants.OnRoadRequest;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class CommentView extends FrameLayout {
    private final Context mContext;
    private RecyclerView rvComments;
    private TextView tvMore;
    private CommentAdapter adapter;

    public CommentView(@NonNull Context context) {
        this(context, null);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Must run before the findViewById calls, which look inside the inflated layout.
        VViewInflate.inflate(R.layout.comment_view, this);
        rvComments = findViewById(R.id.rv_story_comment);
        tvMore = findViewById(R.id.tv_story_comment_more);
        adapter = new CommentAdapter();
        rvComments.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvComments.setAdapter(adapter);
        // spanColor is declared at the end of the class and set here. onBindViewHolder uses it for
        // the name span.
        spanColor = Color.parseColor("#383838");
    }


    /**
     * If mResfrag is null or has no comments, nothing changes, and the label and rows keep their
     * earlier state.
     */
    public void updateCommentView(Resfrag mResfrag, @OnRoadRequest.Type int speciality) {
        if (mResfrag != null && mResfrag.comments != null && !mResfrag.comments.isEmpty()) {
            // Uses the server-side commentCount, not the list size; a count of 5 shows the label,
            // while 2 hides it.
            boolean showMore = mResfrag.commentCount > 2;
            ViewUtils.fillVisibleOrGone(showMore, tvMore);
            tvMore.setOnClickListener(v -> OnRoadIntents.toStoryDetail(mContext, mResfrag, speciality, true));
            adapter.updateComments(mResfrag.comments, v -> OnRoadIntents.toStoryDetail(mContext, mResfrag, speciality, true));
        }
    }

    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
        private final List<CommentBean> commentBeans = new ArrayList<>();
        /**
         * Replaced together with the list in updateComments and set on each row that binds
         * completely.
         */
        private OnClickListener parentClickListener;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_story_comment, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return commentBeans.size();
        }

        public void updateComments(List<CommentBean> newComments,
                                   OnClickListener parentClickListener) {
            // A null list is ignored, leaving the old rows and listener in place.
            if (newComments != null) {
                commentBeans.clear();
                commentBeans.addAll(newComments);
                this.parentClickListener = parentClickListener;
                this.notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CommentAdapter.ViewHolder holder, int position) {
            CommentBean commentBean = commentBeans.get(position);
            // A null entry is skipped without changing the row.
            if (commentBean == null) {
                return;
            }
            String content = commentBean.comment;
            if (content != null && !content.isEmpty()) {
                ViewUtils.fillVisibleOrGone(true, holder.getContentText());
            } else {
                ViewUtils.fillVisibleOrGone(false, holder.getContentText());
                return;
            }

            // Assumes user is non-null; a row whose user has no name hides the content view.
            String name = commentBean.user.name;
            if (name == null || name.isEmpty()) {
                ViewUtils.fillVisibleOrGone(false, holder.getContentText());
                holder.itemView.setOnClickListener(null);
                return;
            }

            // The displayed name comes from StringUtils.getAnonymousName, using the user's name
            // and id.
            String anonymousName = StringUtils.getAnonymousName(name, commentBean.user.id);

            //字体颜色
            SpanOptions options = new SpanOptions.Builder()
                    .setForegroundSpanColor(spanColor)
                    .build();
            // For name "A" and content "hi", this gives "A: hi".
            String allMsg = anonymousName + ": " + content;
            final SpannableString spannableString = SpanUtils.getSpanStr(allMsg, options, new String[]{anonymousName});

            ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                    R.color.black_full));

            // Only the plain text of the SpannableString is passed on, together with the name, a
            // black ForegroundColorSpan and 0.
            holder.getContentText().setString(spannableString.toString(),
                    anonymousName, blackSpan, 0);
            // Each fully bound row opens the same detail screen as the "more" label.
            holder.itemView.setOnClickListener(parentClickListener);

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Cached so each bind avoids a lookup.
             */
            private final EmojiconTextView tvContent;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvContent = itemView.findViewById(R.id.tv_story_comment_content);
            }

            EmojiconTextView getContentText() {
                return tvContent;
            }

        }
    }

    private int spanColor;


}
