/*
 * Binds the item_ai_template_small layout: a ConstraintLayout root with a cover image, a name text
 * and a vSelectedBorder view, all required. inflate creates the tree and passes it to bind, which
 * resolves the three ids in order and builds the binding only when none are absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * 模板项 Item 视图绑定类（小尺寸）
 */
public final class ItemAiTemplateSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvName;

  /**
   * Declared as plain View, so the lookup accepts any view type carrying the v_selected_border id.
   */
  @NonNull
  public final View vSelectedBorder;

  private ItemAiTemplateSmallBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCover,
      @NonNull TextView tvName, @NonNull View vSelectedBorder) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvName = tvName;
    this.vSelectedBorder = vSelectedBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiTemplateSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiTemplateSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so bind receives the item root; addView below does
    // the attaching when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ai_template_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiTemplateSmallBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_selected_border;
      View vSelectedBorder = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedBorder == null) {
        break missingId;
      }

      // All three lookups succeeded; the root cast can still fail if the layout root is not a
      // ConstraintLayout.
      return new ItemAiTemplateSmallBinding((ConstraintLayout) rootView, ivCover, tvName,
          vSelectedBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException carries the resource name, for example one ending in
    // id/v_selected_border when only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
