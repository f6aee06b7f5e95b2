/*
 * Binds the item_subtitles_layout layout, whose LinearLayout root contains two TextViews,
 * txtCnItem and txtEnItem. inflate creates the tree, and bind resolves both text views by id in
 * order, stopping at the first missing one. The root is exposed twice, through getRoot and through
 * the public root field, and both point at the same LinearLayout.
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

public final class ItemSubtitlesLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a public alias of rootView that bind fills from the cast root, so code can reach the
   * LinearLayout without calling getRoot.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView txtCnItem;

  @NonNull
  public final TextView txtEnItem;

  private ItemSubtitlesLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull TextView txtCnItem, @NonNull TextView txtEnItem) {
    this.rootView = rootView;
    this.root = root;
    this.txtCnItem = txtCnItem;
    this.txtEnItem = txtEnItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubtitlesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubtitlesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams for the root. Attaching is left to the addView
    // below, so the returned view is always the item root.
    View root = inflater.inflate(R.layout.item_subtitles_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubtitlesLayoutBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Casting first means a root of any other view type fails with ClassCastException before
      // either text view is searched for.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.txt_cn_item;
      TextView txtCnItem = ViewBindings.findChildViewById(rootView, id);
      if (txtCnItem == null) {
        break missingId;
      }

      // This is reached only after txt_cn_item was found, so a failure here always names
      // txt_en_item.
      id = R.id.txt_en_item;
      TextView txtEnItem = ViewBindings.findChildViewById(rootView, id);
      if (txtEnItem == null) {
        break missingId;
      }

      return new ItemSubtitlesLayoutBinding((LinearLayout) rootView, root, txtCnItem, txtEnItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
