/*
 * Wraps the measure_snapshot_layout tree in a holder with typed public fields: a LinearLayout
 * holding a content image, a CircleNetworkImageView and two EmojiconTextView labels. Inflating and
 * binding share one path, because both inflate overloads produce a root view and pass it to bind.
 * bind checks the four IDs in order and either constructs the holder or throws, naming the first
 * ID it could not find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class MeasureSnapshotLayoutBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object that was passed to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivContent;

    @NonNull
    public final CircleNetworkImageView ivPersonalHeadImg;

    @NonNull
    public final EmojiconTextView tvPersonLocation;

    @NonNull
    public final EmojiconTextView tvPersonNickname;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private MeasureSnapshotLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivContent,
                                         @NonNull CircleNetworkImageView ivPersonalHeadImg,
                                         @NonNull EmojiconTextView tvPersonLocation, @NonNull EmojiconTextView tvPersonNickname) {
        this.rootView = rootView;
        this.ivContent = ivContent;
        this.ivPersonalHeadImg = ivPersonalHeadImg;
        this.tvPersonLocation = tvPersonLocation;
        this.tvPersonNickname = tvPersonNickname;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeasureSnapshotLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, leaving the caller to place getRoot into
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeasureSnapshotLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToRoot is always false. When attachToParent is true the view is added with addView
        // instead, and parent must then be non-null.
        View root = inflater.inflate(R.layout.measure_snapshot_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeasureSnapshotLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Custom widgets are found the same way as platform views. The result is typed by the
        // local variable it is assigned to, so a view of the wrong class under one of these IDs
        // fails with ClassCastException at the assignment rather than yielding null.
        missingId:
        {
            id = R.id.iv_content;
            ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
            if (ivContent == null) {
                break missingId;
            }

            id = R.id.iv_personal_head_img;
            CircleNetworkImageView ivPersonalHeadImg = ViewBindings.findChildViewById(rootView, id);
            if (ivPersonalHeadImg == null) {
                break missingId;
            }

            id = R.id.tv_person_location;
            EmojiconTextView tvPersonLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvPersonLocation == null) {
                break missingId;
            }

            id = R.id.tv_person_nickname;
            EmojiconTextView tvPersonNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvPersonNickname == null) {
                break missingId;
            }

            return new MeasureSnapshotLayoutBinding((LinearLayout) rootView, ivContent, ivPersonalHeadImg,
                    tvPersonLocation, tvPersonNickname);
        }
        // If ivContent and the head image are found but tv_person_location is not, id holds
        // R.id.tv_person_location here and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
