/*
 * Holds references to the popup_bottom_multi_permission_explain layout's RecyclerView list, three
 * TextViews (description, not-open-yet, title) and a to-open RoundTextView, under a
 * RoundConstraintLayout root. Each inflate overload inflates the layout and passes its root to
 * bind. bind collects the five views by ID in a fixed order and returns them as public final
 * fields, throwing instead if any one is missing.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

public final class PopupBottomMultiPermissionExplainBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  /**
   * Only held as a reference. This class configures nothing on the list.
   */
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvNotOpenYet;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RoundTextView tvToOpen;

  /**
   * Private, so instances exist only through bind, after all five views were found.
   */
  private PopupBottomMultiPermissionExplainBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull RecyclerView rvList, @NonNull TextView tvDes, @NonNull TextView tvNotOpenYet,
      @NonNull TextView tvTitle, @NonNull RoundTextView tvToOpen) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.tvDes = tvDes;
    this.tvNotOpenYet = tvNotOpenYet;
    this.tvTitle = tvTitle;
    this.tvToOpen = tvToOpen;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomMultiPermissionExplainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes have nothing to resolve against, and the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomMultiPermissionExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns this layout's root and not the parent.
    // Attaching, if requested, is done by hand below.
    View root = inflater.inflate(R.layout.popup_bottom_multi_permission_explain, parent, false);
    // A true flag requires a non-null parent, since it is used here without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomMultiPermissionExplainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break out of this block carries the ID of the missing view
    // to the throw.
    missingId: {
      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_not_open_yet;
      TextView tvNotOpenYet = ViewBindings.findChildViewById(rootView, id);
      if (tvNotOpenYet == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_open;
      RoundTextView tvToOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvToOpen == null) {
        break missingId;
      }

      // Reached only after all five views were found. rootView must be a RoundConstraintLayout for
      // the cast.
      return new PopupBottomMultiPermissionExplainBinding((RoundConstraintLayout) rootView, rvList,
          tvDes, tvNotOpenYet, tvTitle, tvToOpen);
    }
    // Example: if rv_list, tv_des and tv_not_open_yet are found but tv_title is not, id is
    // R.id.tv_title. The exception message then ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
