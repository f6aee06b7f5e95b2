/*
 * Binds the video_filter_sr_style_list_item layout, a LinearLayout root holding two ImageViews and
 * a TextView. inflate builds the tree and passes it to bind, which looks up the three children by
 * id. The binding is built only when all three are found; otherwise bind throws with the resource
 * name of the first missing view.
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

import com.bririrex.vcameraclient.R;

public final class VideoFilterSrStyleListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemSrStyle;

  @NonNull
  public final ImageView ivItemSrStyleBg;

  @NonNull
  public final TextView tvItemSrStyle;

  private VideoFilterSrStyleListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemSrStyle, @NonNull ImageView ivItemSrStyleBg,
      @NonNull TextView tvItemSrStyle) {
    this.rootView = rootView;
    this.ivItemSrStyle = ivItemSrStyle;
    this.ivItemSrStyleBg = ivItemSrStyleBg;
    this.tvItemSrStyle = tvItemSrStyle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFilterSrStyleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFilterSrStyleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below rather than the inflater, so attachToParent set
    // to true needs a non-null parent; the parent is still used for the root's LayoutParams.
    View root = inflater.inflate(R.layout.video_filter_sr_style_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFilterSrStyleListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order iv_item_sr_style, iv_item_sr_style_bg, tv_item_sr_style; the first
    // null result stops the search, and its id is the one the exception reports.
    missingId: {
      id = R.id.iv_item_sr_style;
      ImageView ivItemSrStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSrStyle == null) {
        break missingId;
      }

      id = R.id.iv_item_sr_style_bg;
      ImageView ivItemSrStyleBg = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSrStyleBg == null) {
        break missingId;
      }

      id = R.id.tv_item_sr_style;
      TextView tvItemSrStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSrStyle == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, otherwise the cast throws
      // ClassCastException.
      return new VideoFilterSrStyleListItemBinding((LinearLayout) rootView, ivItemSrStyle,
          ivItemSrStyleBg, tvItemSrStyle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
