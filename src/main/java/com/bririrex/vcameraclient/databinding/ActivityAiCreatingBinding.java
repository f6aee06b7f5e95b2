/*
 * Binds the views of the activity_ai_creating layout to typed fields. Each inflate overload builds
 * the view tree from that layout and passes its root to bind. bind looks up every required id
 * under the root, wraps the included title bar in its own binding, and hands the results to the
 * private constructor. The first id that is not found stops bind with a NullPointerException
 * naming it, so any binding it returns has every field set. Callers reach the top-level layout
 * through getRoot.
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

import com.bririrex.app.ui.aiworkshop.widget.AiPreviewLoadingView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

/**
 * Implementing ViewBinding lets generic code reach the layout's top view through getRoot, while
 * each child reference stays final and is assigned once.
 */
public final class ActivityAiCreatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnBackground;

  @NonNull
  public final TextView btnFailureAck;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final AiPreviewLoadingView ivLoading;

  @NonNull
  public final RoundImageView ivPreview;

  @NonNull
  public final LinearLayout llFailureCard;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFailureContent;

  @NonNull
  public final TextView tvFailureTitle;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private ActivityAiCreatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnBackground, @NonNull TextView btnFailureAck,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull AiPreviewLoadingView ivLoading,
      @NonNull RoundImageView ivPreview, @NonNull LinearLayout llFailureCard,
      @NonNull TextView tvCancel, @NonNull TextView tvFailureContent,
      @NonNull TextView tvFailureTitle, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnBackground = btnBackground;
    this.btnFailureAck = btnFailureAck;
    this.includeTitleBack = includeTitleBack;
    this.ivLoading = ivLoading;
    this.ivPreview = ivPreview;
    this.llFailureCard = llFailureCard;
    this.tvCancel = tvCancel;
    this.tvFailureContent = tvFailureContent;
    this.tvFailureTitle = tvFailureTitle;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams from, so the root's
   * layout_ attributes in the XML are not applied at this point.
   */
  @NonNull
  public static ActivityAiCreatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiCreatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater create LayoutParams suited to that parent
    // without adding the root yet; the add happens below only on request.
    View root = inflater.inflate(R.layout.activity_ai_creating, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiCreatingBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a failed lookup it still holds the id that was
    // missing, and the code after the block can report it.
    int id;
    // The labeled block is a single exit for every failed lookup: each break skips the return and
    // falls through to the throw.
    missingId: {
      id = R.id.btn_background;
      TextView btnBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnBackground == null) {
        break missingId;
      }

      id = R.id.btn_failure_ack;
      TextView btnFailureAck = ViewBindings.findChildViewById(rootView, id);
      if (btnFailureAck == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      // The include is found as a plain View, and PartCommonTitleBackBinding.bind then turns it
      // into a nested binding before the next lookup.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_loading;
      AiPreviewLoadingView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      RoundImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.ll_failure_card;
      LinearLayout llFailureCard = ViewBindings.findChildViewById(rootView, id);
      if (llFailureCard == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_failure_content;
      TextView tvFailureContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFailureContent == null) {
        break missingId;
      }

      id = R.id.tv_failure_title;
      TextView tvFailureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFailureTitle == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new ActivityAiCreatingBinding((ConstraintLayout) rootView, btnBackground,
          btnFailureAck, binding_includeTitleBack, ivLoading, ivPreview, llFailureCard, tvCancel,
          tvFailureContent, tvFailureTitle, tvStatus);
    }
    // Converts the numeric id to its full resource name. For example, if iv_loading were absent,
    // id would still equal R.id.iv_loading here, and the message would end with id/iv_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
