/*
 * Wraps the item_ware_parameter_layout layout, a FrameLayout holding two RoundTextView children,
 * in an object with typed references to them. inflate builds the hierarchy and delegates to bind.
 * bind succeeds only when both children are found and otherwise throws with the name of the
 * missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class ItemWareParameterLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundTextView tvParameterName;

  @NonNull
  public final RoundTextView tvParameterTag;

  private ItemWareParameterLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RoundTextView tvParameterName, @NonNull RoundTextView tvParameterTag) {
    this.rootView = rootView;
    this.tvParameterName = tvParameterName;
    this.tvParameterTag = tvParameterTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWareParameterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates without a parent and never attaches the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWareParameterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the returned root is the FrameLayout item. Any
    // attaching is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ware_parameter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWareParameterLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // tv_parameter_name is checked first, so when both children are absent the message names
    // tv_parameter_name and tv_parameter_tag is never looked up.
    missingId: {
      id = R.id.tv_parameter_name;
      RoundTextView tvParameterName = ViewBindings.findChildViewById(rootView, id);
      if (tvParameterName == null) {
        break missingId;
      }

      id = R.id.tv_parameter_tag;
      RoundTextView tvParameterTag = ViewBindings.findChildViewById(rootView, id);
      if (tvParameterTag == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new ItemWareParameterLayoutBinding((FrameLayout) rootView, tvParameterName,
          tvParameterTag);
    }
    // Reached only through a break, with id left at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
