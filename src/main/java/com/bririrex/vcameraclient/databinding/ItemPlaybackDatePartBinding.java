/*
 * Wraps the item_playback_date_part layout, a FrameLayout root with one TextView, and exposes that
 * text view as a final field. inflate builds the tree and hands it to bind, which returns a
 * binding only if the text view is present; otherwise it throws, naming the id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bririrex.vcameraclient.R;

/**
 * Binds R.layout.item_playback_date_part.
 */
public final class ItemPlaybackDatePartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by bind under the root view; non-null for the life of the binding because the
   * constructor is reached only after the lookup succeeds.
   */
  @NonNull
  public final TextView tvPlayBackDate;

  private ItemPlaybackDatePartBinding(@NonNull FrameLayout rootView, @NonNull TextView tvPlayBackDate) {
    this.rootView = rootView;
    this.tvPlayBackDate = tvPlayBackDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaybackDatePartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaybackDatePartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false; the attachToParent flag is applied by the explicit
    // addView call that follows.
    View root = inflater.inflate(R.layout.item_playback_date_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaybackDatePartBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      id = R.id.tv_play_back_date;
      TextView tvPlayBackDate = ViewBindings.findChildViewById(rootView, id);
      // On null, control leaves the labeled block with id still R.id.tv_play_back_date, which the
      // error path turns into a name.
      if (tvPlayBackDate == null) {
        break missingId;
      }

      return new ItemPlaybackDatePartBinding((FrameLayout) rootView, tvPlayBackDate);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
