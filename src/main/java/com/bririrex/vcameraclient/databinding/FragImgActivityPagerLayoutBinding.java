/*
 * Wraps the views of the frag_img_activity_pager_layout resource in typed, final fields so callers
 * need no lookups by id. Either inflate overload builds the view tree and passes it to bind. bind
 * finds each required child, and the instance then holds the root and those children for its whole
 * life. bind also works on a tree that was inflated elsewhere.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.photoviewer.PhotoViewPager;
import com.bririrex.vcameraclient.R;

public final class FragImgActivityPagerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout desArea;

  @NonNull
  public final EmojiconTextView imgDes;

  @NonNull
  public final TextView imgLoc;

  @NonNull
  public final PhotoViewPager pager;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RelativeLayout waitProgress;

  /**
   * Only bind calls this, after every lookup has returned a non-null view; rootView and root
   * arrive here as the same object.
   */
  private FragImgActivityPagerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout desArea, @NonNull EmojiconTextView imgDes, @NonNull TextView imgLoc,
      @NonNull PhotoViewPager pager, @NonNull FrameLayout root,
      @NonNull RelativeLayout waitProgress) {
    this.rootView = rootView;
    this.desArea = desArea;
    this.imgDes = imgDes;
    this.imgLoc = imgLoc;
    this.pager = pager;
    this.root = root;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragImgActivityPagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragImgActivityPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView separately still lets parent
    // supply layout parameters. parent must be non-null whenever attachToParent is true, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.frag_img_activity_pager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragImgActivityPagerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Any break leaves this block with id still holding the lookup that failed, so the code after
    // the block can name it. A view of the wrong class makes the typed assignment throw
    // ClassCastException instead.
    missingId: {
      id = R.id.des_area;
      RelativeLayout desArea = ViewBindings.findChildViewById(rootView, id);
      if (desArea == null) {
        break missingId;
      }

      id = R.id.img_des;
      EmojiconTextView imgDes = ViewBindings.findChildViewById(rootView, id);
      if (imgDes == null) {
        break missingId;
      }

      id = R.id.img_loc;
      TextView imgLoc = ViewBindings.findChildViewById(rootView, id);
      if (imgLoc == null) {
        break missingId;
      }

      id = R.id.pager;
      PhotoViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // This is not a lookup: the root field is rootView itself. If the root is not a FrameLayout,
      // this cast throws ClassCastException before wait_progress is checked.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.wait_progress;
      RelativeLayout waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      return new FragImgActivityPagerLayoutBinding((FrameLayout) rootView, desArea, imgDes, imgLoc,
          pager, root, waitProgress);
    }
    // For example, if img_loc is absent, the block exits with id set to R.id.img_loc and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
