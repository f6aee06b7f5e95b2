/*
 * Binds item_story_attention_recommend_child, one entry of the recommendation list: a
 * ConstraintLayout with a name container, a rounded avatar, a button-like TextView, and
 * description and name text views. The two inflate overloads create the tree and hand it to bind.
 * bind resolves the five children in a fixed order and calls the private constructor only when all
 * are present, so every field of a built instance is non-null. A failed lookup leaves no partial
 * binding behind; the method throws with the name of the first absent ID.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public final class ItemStoryAttentionRecommendChildBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A LinearLayout under this ID; the binding keeps it only as a reference and adds nothing to
     * it.
     */
    @NonNull
    public final LinearLayout containerItemStoryAttentionRecommendName;

    @NonNull
    public final RoundImageView ivItemStoryAttentionRecommendAvatar;

    @NonNull
    public final TextView tvItemStoryAttentionRecommendBtn;

    /**
     * The description and name both have type EmojiconTextView, so a plain TextView under either
     * ID makes the lookup throw ClassCastException instead of the missing-ID exception.
     */
    @NonNull
    public final EmojiconTextView tvItemStoryAttentionRecommendDes;

    @NonNull
    public final EmojiconTextView tvItemStoryAttentionRecommendName;

    /**
     * Private, so instances come only from bind, after all five lookups have succeeded.
     */
    private ItemStoryAttentionRecommendChildBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout containerItemStoryAttentionRecommendName,
            @NonNull RoundImageView ivItemStoryAttentionRecommendAvatar,
            @NonNull TextView tvItemStoryAttentionRecommendBtn,
            @NonNull EmojiconTextView tvItemStoryAttentionRecommendDes,
            @NonNull EmojiconTextView tvItemStoryAttentionRecommendName) {
        this.rootView = rootView;
        this.containerItemStoryAttentionRecommendName = containerItemStoryAttentionRecommendName;
        this.ivItemStoryAttentionRecommendAvatar = ivItemStoryAttentionRecommendAvatar;
        this.tvItemStoryAttentionRecommendBtn = tvItemStoryAttentionRecommendBtn;
        this.tvItemStoryAttentionRecommendDes = tvItemStoryAttentionRecommendDes;
        this.tvItemStoryAttentionRecommendName = tvItemStoryAttentionRecommendName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStoryAttentionRecommendChildBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, returning a detached root without container
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStoryAttentionRecommendChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets LayoutInflater derive layout params without attaching. When
        // attachToParent is true, addView runs on parent, which must then be non-null.
        View root = inflater.inflate(R.layout.item_story_attention_recommend_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStoryAttentionRecommendChildBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out so its ID can be reported.
        int id;
        missingId: {
            id = R.id.container_item_story_attention_recommend_name;
            // The first lookup. If the name container is absent, the avatar, button and text views
            // are never looked up, and the message names this ID.
            LinearLayout containerItemStoryAttentionRecommendName = ViewBindings.findChildViewById(rootView, id);
            if (containerItemStoryAttentionRecommendName == null) {
                break missingId;
            }

            id = R.id.iv_item_story_attention_recommend_avatar;
            RoundImageView ivItemStoryAttentionRecommendAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivItemStoryAttentionRecommendAvatar == null) {
                break missingId;
            }

            id = R.id.tv_item_story_attention_recommend_btn;
            TextView tvItemStoryAttentionRecommendBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvItemStoryAttentionRecommendBtn == null) {
                break missingId;
            }

            id = R.id.tv_item_story_attention_recommend_des;
            // If the container, avatar and button are found but the description is not, id holds
            // R.id.tv_item_story_attention_recommend_des at the break, and the name is never
            // checked.
            EmojiconTextView tvItemStoryAttentionRecommendDes = ViewBindings.findChildViewById(rootView, id);
            if (tvItemStoryAttentionRecommendDes == null) {
                break missingId;
            }

            id = R.id.tv_item_story_attention_recommend_name;
            EmojiconTextView tvItemStoryAttentionRecommendName = ViewBindings.findChildViewById(rootView, id);
            if (tvItemStoryAttentionRecommendName == null) {
                break missingId;
            }

            // Requires a ConstraintLayout root. A root of another type fails this cast even after
            // all five children were found.
            return new ItemStoryAttentionRecommendChildBinding((ConstraintLayout) rootView,
                    containerItemStoryAttentionRecommendName, ivItemStoryAttentionRecommendAvatar,
                    tvItemStoryAttentionRecommendBtn, tvItemStoryAttentionRecommendDes, tvItemStoryAttentionRecommendName);
        }
        // Only a break reaches here, so id names the child whose lookup returned null.
        // getResourceName renders it in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
