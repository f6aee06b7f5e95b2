/*
 * Holds this popup layout's root LinearLayout and its one RecyclerView, looked up once by id.
 * inflate creates the views and passes them to bind. bind finds the list and either builds the
 * binding or throws with the missing id's name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bririrex.vcameraclient.R;

/**
 * Binds R.layout.custom_bubble_list_attach_popup.
 */
public final class CustomBubbleListAttachPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  private CustomBubbleListAttachPopupBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBubbleListAttachPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomBubbleListAttachPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that inflate returns the new root rather than the parent; the view is
    // added afterwards only when asked.
    View root = inflater.inflate(R.layout.custom_bubble_list_attach_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomBubbleListAttachPopupBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      // A null lookup breaks out with id still set to the view not found.
      if (rvContent == null) {
        break missingId;
      }

      // The root is cast, so the layout's root must be a LinearLayout.
      return new CustomBubbleListAttachPopupBinding((LinearLayout) rootView, rvContent);
    }
    // getResourceName turns the failing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
