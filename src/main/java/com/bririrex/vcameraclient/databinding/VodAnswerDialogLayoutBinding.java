/*
 * Binds the vod_answer_dialog_layout view tree to typed fields. inflate builds the tree from the
 * layout resource and hands its root to bind, which looks up eight required child views by ID and
 * stores them with the root in an immutable instance. A caller that already has an inflated tree
 * can call bind directly. If any required child is absent, no instance is produced and bind throws
 * instead.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class VodAnswerDialogLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts it to LinearLayout, so a root of any
   * other type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bgBottom;

  @NonNull
  public final ImageView headTop;

  @NonNull
  public final ImageView noIv;

  @NonNull
  public final CircleNetworkImageView requesterHeadImg;

  @NonNull
  public final RelativeLayout requesterHeadLy;

  @NonNull
  public final EmojiconTextView requesterNicknameTv;

  @NonNull
  public final ImageView vodRequestBg;

  @NonNull
  public final ImageView yesIv;

  /**
   * Private, so instances come only from bind, which has already found every argument before
   * calling this.
   */
  private VodAnswerDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView bgBottom,
      @NonNull ImageView headTop, @NonNull ImageView noIv,
      @NonNull CircleNetworkImageView requesterHeadImg, @NonNull RelativeLayout requesterHeadLy,
      @NonNull EmojiconTextView requesterNicknameTv, @NonNull ImageView vodRequestBg,
      @NonNull ImageView yesIv) {
    this.rootView = rootView;
    this.bgBottom = bgBottom;
    this.headTop = headTop;
    this.noIv = noIv;
    this.requesterHeadImg = requesterHeadImg;
    this.requesterHeadLy = requesterHeadLy;
    this.requesterNicknameTv = requesterNicknameTv;
    this.vodRequestBg = vodRequestBg;
    this.yesIv = yesIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not turned into layout params
   * until it is added to a container.
   */
  @NonNull
  public static VodAnswerDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VodAnswerDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes become LayoutParams for that parent. The
    // false flag keeps the inflater returning the new root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.vod_answer_dialog_layout, parent, false);
    // A true attachToParent with a null parent fails on this addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodAnswerDialogLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // naming exactly the first view not found. The lookups search below rootView, not rootView
    // itself.
    missingId: {
      id = R.id.bg_bottom;
      ImageView bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      id = R.id.head_top;
      ImageView headTop = ViewBindings.findChildViewById(rootView, id);
      if (headTop == null) {
        break missingId;
      }

      id = R.id.no_iv;
      ImageView noIv = ViewBindings.findChildViewById(rootView, id);
      if (noIv == null) {
        break missingId;
      }

      id = R.id.requester_head_img;
      CircleNetworkImageView requesterHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (requesterHeadImg == null) {
        break missingId;
      }

      id = R.id.requester_head_ly;
      RelativeLayout requesterHeadLy = ViewBindings.findChildViewById(rootView, id);
      if (requesterHeadLy == null) {
        break missingId;
      }

      id = R.id.requester_nickname_tv;
      EmojiconTextView requesterNicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (requesterNicknameTv == null) {
        break missingId;
      }

      id = R.id.vod_request_bg;
      ImageView vodRequestBg = ViewBindings.findChildViewById(rootView, id);
      if (vodRequestBg == null) {
        break missingId;
      }

      id = R.id.yes_iv;
      ImageView yesIv = ViewBindings.findChildViewById(rootView, id);
      if (yesIv == null) {
        break missingId;
      }

      return new VodAnswerDialogLayoutBinding((LinearLayout) rootView, bgBottom, headTop, noIv,
          requesterHeadImg, requesterHeadLy, requesterNicknameTv, vodRequestBg, yesIv);
    }
    // getResourceName turns the numeric ID into a readable resource name, so a missing no_iv is
    // reported by a name ending in id/no_iv rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
