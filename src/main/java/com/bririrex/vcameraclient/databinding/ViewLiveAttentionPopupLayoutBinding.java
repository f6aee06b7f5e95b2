/*
 * Binds the view_live_attention_popup_layout layout. inflate produces the view tree, and bind
 * gathers two nested LinearLayouts and a text view from it into a holder alongside the
 * LinearLayout root. Binding throws on the first required id not found, so the public fields are
 * never null.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ViewLiveAttentionPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout attentionLayout1;

  @NonNull
  public final LinearLayout attentionLayout2;

  @NonNull
  public final TextView tvUrgentEventTag;

  private ViewLiveAttentionPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout attentionLayout1, @NonNull LinearLayout attentionLayout2,
      @NonNull TextView tvUrgentEventTag) {
    this.rootView = rootView;
    this.attentionLayout1 = attentionLayout1;
    this.attentionLayout2 = attentionLayout2;
    this.tvUrgentEventTag = tvUrgentEventTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveAttentionPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveAttentionPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the returned view the inflated root. The manual addView that
    // follows requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_live_attention_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveAttentionPopupLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Each lookup updates id first, so breaking out leaves id on the absent view. When both
      // attention layouts are missing, only attention_layout_1 is reported.
      id = R.id.attention_layout_1;
      LinearLayout attentionLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (attentionLayout1 == null) {
        break missingId;
      }

      id = R.id.attention_layout_2;
      LinearLayout attentionLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (attentionLayout2 == null) {
        break missingId;
      }

      id = R.id.tv_urgent_event_tag;
      TextView tvUrgentEventTag = ViewBindings.findChildViewById(rootView, id);
      if (tvUrgentEventTag == null) {
        break missingId;
      }

      // The root cast happens after all three lookups. A layout whose root is not a LinearLayout
      // therefore fails with a ClassCastException, not the missing-view error.
      return new ViewLiveAttentionPopupLayoutBinding((LinearLayout) rootView, attentionLayout1,
          attentionLayout2, tvUrgentEventTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
