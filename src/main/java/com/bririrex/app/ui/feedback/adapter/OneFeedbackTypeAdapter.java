/*
 * Lists one group's feedback types as toggleable chips. A tap flips the type's check flag, writes
 * it back through updateOne so that only that chip is rebound, then reports it through the
 * FeedbackCategoryCallBack shared with FeedbackCategoryPageAdapter. Each bind sets the chip's text
 * and its background from isCheck.
 */
package com.bririrex.app.ui.feedback.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.feedback.model.FeedbackTypeGroup;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class OneFeedbackTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<FeedbackTypeGroup.FeedbackType> typeArrayList = new ArrayList<>();
    /**
     * Set by FeedbackCategoryPageAdapter when it builds the page.
     */
    private FeedbackCategoryPageAdapter.FeedbackCategoryCallBack callback;

    @Override
    public int getItemCount() {
        return typeArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedbackTypeViewHolder feedbackTypeViewHolder = (FeedbackTypeViewHolder) holder;
        feedbackTypeViewHolder.bind(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_type_layout, parent, false);
        return new FeedbackTypeViewHolder(view);
    }

    /**
     * Copies the type references, so a toggle changes the same FeedbackType objects the group
     * holds; a null list clears the chips.
     */
    public void update(List<FeedbackTypeGroup.FeedbackType> typeArrayList) {
        this.typeArrayList.clear();
        if (typeArrayList != null) {
            this.typeArrayList.addAll(typeArrayList);
        }
        notifyDataSetChanged();
    }

    /**
     * After replacing the entry, notifyItemChanged makes the RecyclerView bind that position
     * again, which runs bind and updateCheckState.
     */
    public void updateOne(int position, FeedbackTypeGroup.FeedbackType type) {
        // Rejects a null type, negative positions and positions past the end.
        if (type != null && position >= 0 && position < this.typeArrayList.size() && this.typeArrayList.size() > 0) {
            this.typeArrayList.set(position, type);
            notifyItemChanged(position);
        }
    }

    public void setCallback(FeedbackCategoryPageAdapter.FeedbackCategoryCallBack callback) {
        this.callback = callback;
    }

    class FeedbackTypeViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTypeName;
        /**
         * It is the type bound last, read by the click listener set once in the constructor; it is
         * null before the first bind.
         */
        private FeedbackTypeGroup.FeedbackType type;

        public FeedbackTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTypeName = itemView.findViewById(R.id.tv_feedback_type);
            tvTypeName.setOnClickListener(v -> {
                if (type != null && callback != null) {
                    // The flag is flipped on the shared object before any redraw, so the rebind
                    // triggered next already sees the new state.
                    type.setCheck(!type.isCheck());
                    // getAdapterPosition can return NO_POSITION (-1) while the data is changing,
                    // and updateOne ignores that negative value.
                    updateOne(getAdapterPosition(), type);
                    // The callback gets the type after the toggle, so isCheck already holds the
                    // new selection.
                    callback.selectType(type);
                }
            });
        }

        void bind(int position) {
            type = typeArrayList.get(position);
            tvTypeName.setText(type.getDesc());
            updateCheckState();
        }

        void updateCheckState() {
            // Both states set a background explicitly, so a recycled chip never keeps another
            // type's highlight.
            tvTypeName.setBackgroundResource(type.isCheck() ? R.drawable.bg_feedback_select_pre : R.drawable.bg_feedback_type_nor);
        }
    }
}
