/*
 * Binds the dialog_track_rank resource: a FrameLayout top view with one button and three text
 * views, all required. Each inflate overload loads the layout and passes it to bind. bind looks up
 * bt_i_know, tv_mileage, tv_score and tv_time in that order and throws on the first absent one;
 * the returned object just holds the references.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogTrackRankBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as Button, so a view with the bt_i_know id that is not a Button makes bind throw
     * ClassCastException rather than report it missing.
     */
    @NonNull
    public final Button btIKnow;

    @NonNull
    public final TextView tvMileage;

    @NonNull
    public final TextView tvScore;

    @NonNull
    public final TextView tvTime;

    private DialogTrackRankBinding(@NonNull FrameLayout rootView, @NonNull Button btIKnow,
            @NonNull TextView tvMileage, @NonNull TextView tvScore, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.btIKnow = btIKnow;
        this.tvMileage = tvMileage;
        this.tvScore = tvScore;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, and the view stays detached until the caller adds getRoot().
     */
    @NonNull
    public static DialogTrackRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTrackRankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches. When attachToParent is true the view is added by hand,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_track_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTrackRankBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        // If tv_score and tv_time are both absent, the break happens at tv_score, so only tv_score
        // is named in the exception.
        missingId: {
            id = R.id.bt_i_know;
            Button btIKnow = ViewBindings.findChildViewById(rootView, id);
            if (btIKnow == null) {
                break missingId;
            }

            id = R.id.tv_mileage;
            TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
            if (tvMileage == null) {
                break missingId;
            }

            id = R.id.tv_score;
            TextView tvScore = ViewBindings.findChildViewById(rootView, id);
            if (tvScore == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // The top view is cast to FrameLayout only here, after all four views were found.
            return new DialogTrackRankBinding((FrameLayout) rootView, btIKnow, tvMileage, tvScore,
                    tvTime);
        }
        // getResourceName gives the form <package>:id/<entry> for the failing id, or throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
