/*
 * Holds direct references to the views of the item_agent_msg_picker layout, so callers need no
 * repeated id lookups. A caller either inflates the layout through one of the inflate overloads,
 * which pass the new root to bind, or hands an already inflated root straight to bind. bind
 * resolves seven required children by id. Only when every one is found does it build the immutable
 * holder; otherwise it throws, naming the first id it could not find.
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

public final class ItemAgentMsgPickerBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the passed view to LinearLayout, so a layout whose root is
   * another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAiAvatar;

  @NonNull
  public final ImageView ivPickerArrow;

  @NonNull
  public final LinearLayout llPickerCard;

  @NonNull
  public final LinearLayout llPickerHeader;

  @NonNull
  public final LinearLayout llPickerOptionsList;

  @NonNull
  public final TextView tvPickerCurrent;

  @NonNull
  public final TextView tvPickerTitle;

  /**
   * Private, so instances come only from bind, which checks every field for null before calling
   * this.
   */
  private ItemAgentMsgPickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAiAvatar,
      @NonNull ImageView ivPickerArrow, @NonNull LinearLayout llPickerCard,
      @NonNull LinearLayout llPickerHeader, @NonNull LinearLayout llPickerOptionsList,
      @NonNull TextView tvPickerCurrent, @NonNull TextView tvPickerTitle) {
    this.rootView = rootView;
    this.ivAiAvatar = ivAiAvatar;
    this.ivPickerArrow = ivPickerArrow;
    this.llPickerCard = llPickerCard;
    this.llPickerHeader = llPickerHeader;
    this.llPickerOptionsList = llPickerOptionsList;
    this.tvPickerCurrent = tvPickerCurrent;
    this.tvPickerTitle = tvPickerTitle;
  }

  /**
   * Returns the same LinearLayout that bind received, so adding it to a parent or list places the
   * whole picker item.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ItemAgentMsgPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentMsgPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the inflated root rather than the parent.
    // The parent, when given, is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.item_agent_msg_picker, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentMsgPickerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Labelled block: a failed lookup breaks out with id still holding the id that was not found,
    // which skips the return below.
    missingId: {
      id = R.id.iv_ai_avatar;
      ImageView ivAiAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAiAvatar == null) {
        break missingId;
      }

      id = R.id.iv_picker_arrow;
      ImageView ivPickerArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPickerArrow == null) {
        break missingId;
      }

      id = R.id.ll_picker_card;
      LinearLayout llPickerCard = ViewBindings.findChildViewById(rootView, id);
      if (llPickerCard == null) {
        break missingId;
      }

      id = R.id.ll_picker_header;
      LinearLayout llPickerHeader = ViewBindings.findChildViewById(rootView, id);
      if (llPickerHeader == null) {
        break missingId;
      }

      id = R.id.ll_picker_options_list;
      LinearLayout llPickerOptionsList = ViewBindings.findChildViewById(rootView, id);
      if (llPickerOptionsList == null) {
        break missingId;
      }

      id = R.id.tv_picker_current;
      TextView tvPickerCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvPickerCurrent == null) {
        break missingId;
      }

      id = R.id.tv_picker_title;
      TextView tvPickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPickerTitle == null) {
        break missingId;
      }

      return new ItemAgentMsgPickerBinding((LinearLayout) rootView, ivAiAvatar, ivPickerArrow,
          llPickerCard, llPickerHeader, llPickerOptionsList, tvPickerCurrent, tvPickerTitle);
    }
    // Reached only after a break. getResourceName turns the numeric id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
