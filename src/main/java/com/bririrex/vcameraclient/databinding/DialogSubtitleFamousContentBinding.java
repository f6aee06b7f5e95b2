/*
 * Binds the dialog_subtitle_famous_content resource: a FrameLayout top view holding a list view
 * and two progress bars. Each inflate overload loads the layout and hands it to bind. bind
 * requires all three children by id, checked in the order load_more_subtitle_progress,
 * lv_subtitle_famous, subtitle_famous_waiting_progress, and reports the first missing one by its
 * resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogSubtitleFamousContentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The two ProgressBar fields share a type and differ only by id. If their ids were swapped in
     * the layout, each field would bind to the other's view with no error.
     */
    @NonNull
    public final ProgressBar loadMoreSubtitleProgress;

    @NonNull
    public final ListView lvSubtitleFamous;

    @NonNull
    public final ProgressBar subtitleFamousWaitingProgress;

    private DialogSubtitleFamousContentBinding(@NonNull FrameLayout rootView,
            @NonNull ProgressBar loadMoreSubtitleProgress, @NonNull ListView lvSubtitleFamous,
            @NonNull ProgressBar subtitleFamousWaitingProgress) {
        this.rootView = rootView;
        this.loadMoreSubtitleProgress = loadMoreSubtitleProgress;
        this.lvSubtitleFamous = lvSubtitleFamous;
        this.subtitleFamousWaitingProgress = subtitleFamousWaitingProgress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and leaves the view detached for the caller to add.
     */
    @NonNull
    public static DialogSubtitleFamousContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSubtitleFamousContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is never delegated to the inflater; the addView below needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_subtitle_famous_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSubtitleFamousContentBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        // If the list view is missing, the search stops after the first progress bar is found, and
        // the waiting progress bar is never looked up.
        missingId: {
            id = R.id.load_more_subtitle_progress;
            ProgressBar loadMoreSubtitleProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreSubtitleProgress == null) {
                break missingId;
            }

            id = R.id.lv_subtitle_famous;
            ListView lvSubtitleFamous = ViewBindings.findChildViewById(rootView, id);
            if (lvSubtitleFamous == null) {
                break missingId;
            }

            id = R.id.subtitle_famous_waiting_progress;
            ProgressBar subtitleFamousWaitingProgress = ViewBindings.findChildViewById(rootView, id);
            if (subtitleFamousWaitingProgress == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after every lookup has succeeded, so missing views
            // are reported ahead of a wrong top view type.
            return new DialogSubtitleFamousContentBinding((FrameLayout) rootView,
                    loadMoreSubtitleProgress, lvSubtitleFamous, subtitleFamousWaitingProgress);
        }
        // Converts the failing id into its full resource name for the message; an id without a
        // name here throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
