/*
 * Binds an address item layout whose LinearLayout root holds three TextViews, and exposes that
 * root both through getRoot and as the public receiverLocOrder field. inflate creates the view
 * tree from the layout resource and passes it to bind. bind resolves the three TextViews by id and
 * throws on the first one that is missing.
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

/**
 * {@link LinearLayout}
 * The following views are included: <ul>
 *     <li>{@code receiver_loc} - {@code TextView}</li>
 *     <li>{@code receiver_name} - {@code TextView}</li>
 *     <li>{@code receiver_phone} - {@code TextView}</li>
 *   </ul>
 * 
 */
public final class AddrItemLayoutBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView receiverLoc;

  /**
   * Same object as rootView, so changes made through this field affect the view that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout receiverLocOrder;

  @NonNull
  public final TextView receiverName;

  @NonNull
  public final TextView receiverPhone;

  private AddrItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView receiverLoc,
      @NonNull LinearLayout receiverLocOrder, @NonNull TextView receiverName,
      @NonNull TextView receiverPhone) {
    this.rootView = rootView;
    this.receiverLoc = receiverLoc;
    this.receiverLocOrder = receiverLocOrder;
    this.receiverName = receiverName;
    this.receiverPhone = receiverPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddrItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddrItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so the inflater returns the item layout itself
    // rather than the parent.
    View root = inflater.inflate(R.layout.addr_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddrItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break from this block skips the constructor and falls through to the throw, with id
    // holding the lookup that failed.
    missingId: {
      id = R.id.receiver_loc;
      TextView receiverLoc = ViewBindings.findChildViewById(rootView, id);
      if (receiverLoc == null) {
        break missingId;
      }

      // Taken by casting the root rather than by a lookup, so it can never trigger the
      // missing-view exception. A root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout receiverLocOrder = (LinearLayout) rootView;

      id = R.id.receiver_name;
      TextView receiverName = ViewBindings.findChildViewById(rootView, id);
      if (receiverName == null) {
        break missingId;
      }

      id = R.id.receiver_phone;
      TextView receiverPhone = ViewBindings.findChildViewById(rootView, id);
      if (receiverPhone == null) {
        break missingId;
      }

      return new AddrItemLayoutBinding((LinearLayout) rootView, receiverLoc, receiverLocOrder,
          receiverName, receiverPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached by a break, so receiver_loc, receiver_name or receiver_phone, whichever was
    // checked first and absent, is the one named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
