/*
 * Binds the paiu_dialog_more_reply layout, giving typed references to its container, cancel image,
 * add-reply area, pull-to-refresh list, bottom name text and title under a LinearLayout root. The
 * inflate overloads build the view tree and delegate to bind. bind resolves the six children by ID
 * and returns a binding only when all of them exist; otherwise it throws a NullPointerException
 * that names the first one missing.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

public final class PaiuDialogMoreReplyBinding implements ViewBinding {
  /**
   * The root of the layout; dlgLayout is a separate child found by lookup, not this view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dlgLayout;

  @NonNull
  public final ImageView imageReplyDialogCancel;

  @NonNull
  public final LinearLayout replyDialogAddReplyLayout;

  /**
   * Held as PullToRefreshListView; the generic lookup casts to that type on assignment, so a view
   * of another type under this ID fails with ClassCastException.
   */
  @NonNull
  public final PullToRefreshListView replyDialogRecyclerview;

  @NonNull
  public final EmojiconTextView textReplyDialogBottomName;

  @NonNull
  public final TextView textReplyDialogTitle;

  private PaiuDialogMoreReplyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dlgLayout, @NonNull ImageView imageReplyDialogCancel,
      @NonNull LinearLayout replyDialogAddReplyLayout,
      @NonNull PullToRefreshListView replyDialogRecyclerview,
      @NonNull EmojiconTextView textReplyDialogBottomName, @NonNull TextView textReplyDialogTitle) {
    this.rootView = rootView;
    this.dlgLayout = dlgLayout;
    this.imageReplyDialogCancel = imageReplyDialogCancel;
    this.replyDialogAddReplyLayout = replyDialogAddReplyLayout;
    this.replyDialogRecyclerview = replyDialogRecyclerview;
    this.textReplyDialogBottomName = textReplyDialogBottomName;
    this.textReplyDialogTitle = textReplyDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaiuDialogMoreReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaiuDialogMoreReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives the root matching layout params; the
    // addView below attaches it once, when asked.
    View root = inflater.inflate(R.layout.paiu_dialog_more_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaiuDialogMoreReplyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break jumps past the return with id set to the failed ID; for example, a missing
    // image_reply_dialog_cancel stops the search before the four later IDs are checked.
    missingId: {
      id = R.id.dlg_layout;
      LinearLayout dlgLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlgLayout == null) {
        break missingId;
      }

      id = R.id.image_reply_dialog_cancel;
      ImageView imageReplyDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageReplyDialogCancel == null) {
        break missingId;
      }

      id = R.id.reply_dialog_add_reply_layout;
      LinearLayout replyDialogAddReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyDialogAddReplyLayout == null) {
        break missingId;
      }

      id = R.id.reply_dialog_recyclerview;
      PullToRefreshListView replyDialogRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (replyDialogRecyclerview == null) {
        break missingId;
      }

      id = R.id.text_reply_dialog_bottom_name;
      EmojiconTextView textReplyDialogBottomName = ViewBindings.findChildViewById(rootView, id);
      if (textReplyDialogBottomName == null) {
        break missingId;
      }

      id = R.id.text_reply_dialog_title;
      TextView textReplyDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textReplyDialogTitle == null) {
        break missingId;
      }

      // Runs only after all six lookups return non-null views.
      return new PaiuDialogMoreReplyBinding((LinearLayout) rootView, dlgLayout,
          imageReplyDialogCancel, replyDialogAddReplyLayout, replyDialogRecyclerview,
          textReplyDialogBottomName, textReplyDialogTitle);
    }
    // The name comes from the same id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
