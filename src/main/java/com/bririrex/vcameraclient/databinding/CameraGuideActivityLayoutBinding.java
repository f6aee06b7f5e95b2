/*
 * Binds the camera_guide_activity_layout tree to public final fields: a LinearLayout root with two
 * nested LinearLayouts, a Button, an ImageView, three TextViews and a ViewPager. inflate builds
 * the tree and hands its root to bind, and bind can also be called alone on a tree inflated
 * elsewhere. bind resolves the eight ids in a fixed order. It then either constructs the binding
 * with all of them or throws, naming the first id not found, so no field of a returned binding is
 * null.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.vcameraclient.R;

public final class CameraGuideActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout director;

  @NonNull
  public final LinearLayout directorLayout;

  @NonNull
  public final Button startButton;

  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final TextView tvTipBig;

  @NonNull
  public final TextView tvTipSmall;

  @NonNull
  public final TextView tvTipSmall12;

  @NonNull
  public final ViewPager welcomePager;

  private CameraGuideActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout director, @NonNull LinearLayout directorLayout,
      @NonNull Button startButton, @NonNull ImageView tvClose, @NonNull TextView tvTipBig,
      @NonNull TextView tvTipSmall, @NonNull TextView tvTipSmall12,
      @NonNull ViewPager welcomePager) {
    this.rootView = rootView;
    this.director = director;
    this.directorLayout = directorLayout;
    this.startButton = startButton;
    this.tvClose = tvClose;
    this.tvTipBig = tvTipBig;
    this.tvTipSmall = tvTipSmall;
    this.tvTipSmall12 = tvTipSmall12;
    this.welcomePager = welcomePager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraGuideActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the root gets default layout params when
    // it is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraGuideActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root itself; with true it
    // would return parent, and bind would search the wrong tree. parent may be null only when
    // attachToParent is false, since addView is then called on it.
    View root = inflater.inflate(R.layout.camera_guide_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraGuideActivityLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup so a missing view can be named in the exception.
    int id;
    // Labeled block: any failed lookup jumps past the return to the throw, carrying in id the
    // resource that was not found. The lookups run top to bottom, so with both start_button and
    // tv_close absent the message names start_button.
    missingId: {
      id = R.id.director;
      LinearLayout director = ViewBindings.findChildViewById(rootView, id);
      if (director == null) {
        break missingId;
      }

      id = R.id.director_layout;
      LinearLayout directorLayout = ViewBindings.findChildViewById(rootView, id);
      if (directorLayout == null) {
        break missingId;
      }

      id = R.id.start_button;
      // The generic lookup returns the found view typed by this variable. If the view with this id
      // is not a Button, the assignment throws ClassCastException rather than reaching the null
      // check.
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_tip_big;
      TextView tvTipBig = ViewBindings.findChildViewById(rootView, id);
      if (tvTipBig == null) {
        break missingId;
      }

      id = R.id.tv_tip_small;
      TextView tvTipSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvTipSmall == null) {
        break missingId;
      }

      id = R.id.tv_tip_small1_2;
      TextView tvTipSmall12 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipSmall12 == null) {
        break missingId;
      }

      id = R.id.welcome_pager;
      ViewPager welcomePager = ViewBindings.findChildViewById(rootView, id);
      if (welcomePager == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the passed root to be a
      // LinearLayout.
      return new CameraGuideActivityLayoutBinding((LinearLayout) rootView, director, directorLayout,
          startButton, tvClose, tvTipBig, tvTipSmall, tvTipSmall12, welcomePager);
    }
    // Turns the numeric id into its readable resource name so the exception names the view, not a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
