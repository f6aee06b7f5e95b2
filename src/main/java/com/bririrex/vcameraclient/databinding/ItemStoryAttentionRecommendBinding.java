/*
 * Binds item_story_attention_recommend: a ConstraintLayout holding a RecyclerView, a title
 * TextView and a divider held as a plain View. inflate creates the tree and calls bind. bind looks
 * up the three children in order and throws, naming the first absent ID, before any binding
 * exists. The instance only holds references; it configures none of the views.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemStoryAttentionRecommendBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The binding sets no adapter or layout manager on this list.
     */
    @NonNull
    public final RecyclerView rvStoryAttentionRecommend;

    @NonNull
    public final TextView tvStoryAttentionRecommendTitle;

    /**
     * Typed as plain View, so any view class under this ID passes the lookup without a cast
     * failure.
     */
    @NonNull
    public final View vStoryAttentionRecommendDivider;

    private ItemStoryAttentionRecommendBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvStoryAttentionRecommend, @NonNull TextView tvStoryAttentionRecommendTitle,
            @NonNull View vStoryAttentionRecommendDivider) {
        this.rootView = rootView;
        this.rvStoryAttentionRecommend = rvStoryAttentionRecommend;
        this.tvStoryAttentionRecommendTitle = tvStoryAttentionRecommendTitle;
        this.vStoryAttentionRecommendDivider = vStoryAttentionRecommendDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStoryAttentionRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root comes back detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStoryAttentionRecommendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's own root and not the parent.
        // attachToParent true then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_story_attention_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStoryAttentionRecommendBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out so its ID can be reported.
        int id;
        missingId: {
            id = R.id.rv_story_attention_recommend;
            // A view under this ID that is not a RecyclerView throws ClassCastException on
            // assignment, not the missing-ID exception.
            RecyclerView rvStoryAttentionRecommend = ViewBindings.findChildViewById(rootView, id);
            if (rvStoryAttentionRecommend == null) {
                break missingId;
            }

            id = R.id.tv_story_attention_recommend_title;
            TextView tvStoryAttentionRecommendTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvStoryAttentionRecommendTitle == null) {
                break missingId;
            }

            // The divider is checked last. It is named in the message only when the list and title
            // were both found.
            id = R.id.v_story_attention_recommend_divider;
            View vStoryAttentionRecommendDivider = ViewBindings.findChildViewById(rootView, id);
            if (vStoryAttentionRecommendDivider == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast fails after all three children
            // were found.
            return new ItemStoryAttentionRecommendBinding((ConstraintLayout) rootView, rvStoryAttentionRecommend,
                    tvStoryAttentionRecommendTitle, vStoryAttentionRecommendDivider);
        }
        // Builds the message from the resource name of the ID held at the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
