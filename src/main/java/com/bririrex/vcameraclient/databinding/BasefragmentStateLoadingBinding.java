/*
 * Binds the basefragment_state_loading layout: a RelativeLayout root plus an ImageView, a
 * LoadingView and a TextView found by id. The inflate overloads create the tree and pass it to
 * bind. bind looks up each required child in a fixed order and fails fast, naming the first one it
 * cannot find. rlProgressBar is the root itself rather than a child, so it always equals
 * getRoot().
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.LoadingView;
import com.bririrex.vcameraclient.R;

/**
 * 状态——加载中
 */
@SuppressWarnings("ALL")
public final class BasefragmentStateLoadingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgProgress;

    @NonNull
    public final RelativeLayout rlProgressBar;

    @NonNull
    public final LoadingView waitProgress;

    @NonNull
    public final TextView waittingText;

    private BasefragmentStateLoadingBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imgProgress, @NonNull RelativeLayout rlProgressBar,
            @NonNull LoadingView waitProgress, @NonNull TextView waittingText) {
        this.rootView = rootView;
        this.imgProgress = imgProgress;
        this.rlProgressBar = rlProgressBar;
        this.waitProgress = waitProgress;
        this.waittingText = waittingText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BasefragmentStateLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BasefragmentStateLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent provide layout params only. Attaching
        // then happens through addView, which throws if attachToParent is true but parent is null.
        View root = inflater.inflate(R.layout.basefragment_state_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasefragmentStateLoadingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.img_progress;
            ImageView imgProgress = ViewBindings.findChildViewById(rootView, id);
            if (imgProgress == null) {
                break missingId;
            }
            // The root doubles as rlProgressBar. This cast runs only after img_progress is found,
            // so a missing img_progress is reported before a wrong root type is.
            RelativeLayout rlProgressBar = (RelativeLayout) rootView;

            id = R.id.wait_progress;
            LoadingView waitProgress = ViewBindings.findChildViewById(rootView, id);
            if (waitProgress == null) {
                break missingId;
            }

            id = R.id.waitting_text;
            TextView waittingText = ViewBindings.findChildViewById(rootView, id);
            if (waittingText == null) {
                break missingId;
            }

            return new BasefragmentStateLoadingBinding((RelativeLayout) rootView, imgProgress, rlProgressBar, waitProgress, waittingText);
        }
        // Example: if img_progress and wait_progress exist but waitting_text does not, id is
        // R.id.waitting_text. The message then ends with that resource's full name, in the form
        // package:id/waitting_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
