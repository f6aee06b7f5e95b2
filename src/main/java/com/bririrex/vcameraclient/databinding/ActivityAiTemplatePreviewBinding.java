/*
 * Binds the views of the activity_ai_template_preview layout to typed fields. The inflate
 * overloads create the view tree from that layout and pass its root to bind. bind fetches every
 * required child by id, turning the included title bar into a nested binding partway through, and
 * builds the instance through the private constructor. The first lookup that returns null ends
 * bind with a NullPointerException holding that id's resource name, so a returned binding has
 * every field filled. getRoot hands back the top ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityAiTemplatePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnUseTemplate;

  /**
   * A second ConstraintLayout nested inside the layout, kept separate from rootView; bind finds it
   * by its own id and does not cast the root for it.
   */
  @NonNull
  public final ConstraintLayout clMoreTemplates;

  @NonNull
  public final FrameLayout flVideoPlayer;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rvOtherTemplates;

  @NonNull
  public final TextView tvClipCount;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvMoreTemplates;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvQuota;

  /**
   * Typed as plain View, so any view class in the XML satisfies the lookup; bind checks only that
   * the id is present.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Private, leaving bind as the only way to build an instance, after every argument has been
   * checked against null.
   */
  private ActivityAiTemplatePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnUseTemplate, @NonNull ConstraintLayout clMoreTemplates,
      @NonNull FrameLayout flVideoPlayer, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView rvOtherTemplates,
      @NonNull TextView tvClipCount, @NonNull TextView tvDescription,
      @NonNull TextView tvMoreTemplates, @NonNull TextView tvNote, @NonNull TextView tvQuota,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnUseTemplate = btnUseTemplate;
    this.clMoreTemplates = clMoreTemplates;
    this.flVideoPlayer = flVideoPlayer;
    this.includeTitleBack = includeTitleBack;
    this.nestedScrollView = nestedScrollView;
    this.rvOtherTemplates = rvOtherTemplates;
    this.tvClipCount = tvClipCount;
    this.tvDescription = tvDescription;
    this.tvMoreTemplates = tvMoreTemplates;
    this.tvNote = tvNote;
    this.tvQuota = tvQuota;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses the parent only to pick LayoutParams for the root and leaves
    // the attaching to the step below.
    View root = inflater.inflate(R.layout.activity_ai_template_preview, parent, false);
    // Calling with true and a null parent fails here, because addView runs on the parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiTemplatePreviewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so once a lookup fails it still carries the id to report after the
    // block.
    int id;
    // Any failed lookup breaks out of this block to the throw; falling through the block is not
    // possible, since it ends in a return.
    missingId: {
      id = R.id.btn_use_template;
      Button btnUseTemplate = ViewBindings.findChildViewById(rootView, id);
      if (btnUseTemplate == null) {
        break missingId;
      }

      id = R.id.cl_more_templates;
      ConstraintLayout clMoreTemplates = ViewBindings.findChildViewById(rootView, id);
      if (clMoreTemplates == null) {
        break missingId;
      }

      id = R.id.fl_video_player;
      FrameLayout flVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoPlayer == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      // The include is fetched as a plain View and then wrapped by
      // PartCommonTitleBackBinding.bind. This happens in the middle of the lookups, after the
      // first three children have passed their checks.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rv_other_templates;
      RecyclerView rvOtherTemplates = ViewBindings.findChildViewById(rootView, id);
      if (rvOtherTemplates == null) {
        break missingId;
      }

      id = R.id.tv_clip_count;
      TextView tvClipCount = ViewBindings.findChildViewById(rootView, id);
      if (tvClipCount == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_more_templates;
      TextView tvMoreTemplates = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreTemplates == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_quota;
      TextView tvQuota = ViewBindings.findChildViewById(rootView, id);
      if (tvQuota == null) {
        break missingId;
      }

      id = R.id.view_divider;
      // Returns whatever view carries this id; no cast to a narrower type is needed, because the
      // field is plain View.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException if the layout's top
      // element is any other type.
      return new ActivityAiTemplatePreviewBinding((ConstraintLayout) rootView, btnUseTemplate,
          clMoreTemplates, flVideoPlayer, binding_includeTitleBack, nestedScrollView,
          rvOtherTemplates, tvClipCount, tvDescription, tvMoreTemplates, tvNote, tvQuota,
          viewDivider);
    }
    // Converts the failing id to its full name. For example, if tv_quota were missing, id would
    // equal R.id.tv_quota and the message would end with id/tv_quota.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
