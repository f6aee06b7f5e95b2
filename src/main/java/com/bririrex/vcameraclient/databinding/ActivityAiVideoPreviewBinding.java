/*
 * Binds the preview screen's layout to typed fields: inflate builds the view tree and passes it to
 * bind, which finds the export button, the player container and the included title bar, then
 * returns them in one immutable holder. Both inflate overloads end in bind, so every instance has
 * passed its checks.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityAiVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnExport;

  @NonNull
  public final FrameLayout flVideoPlayer;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  private ActivityAiVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnExport, @NonNull FrameLayout flVideoPlayer,
      @NonNull PartCommonTitleBackBinding includeTitleBack) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.flVideoPlayer = flVideoPlayer;
    this.includeTitleBack = includeTitleBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while a non-null parent still supplies
    // layout params; the manual addView then attaches only on request, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ai_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiVideoPreviewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_export;
      Button btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.fl_video_player;
      FrameLayout flVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoPlayer == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The include is found as a plain View and then wrapped by its own binding, so title-bar
      // children are reached through includeTitleBack.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every id is found.
      return new ActivityAiVideoPreviewBinding((ConstraintLayout) rootView, btnExport,
          flVideoPlayer, binding_includeTitleBack);
    }
    // Reached only by a break. For example, a tree without fl_video_player leaves id at
    // R.id.fl_video_player, and the message ends with a name of the form
    // package:id/fl_video_player.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
