/*
 * Binds the splash screen layout: a background container, logo and splash images, a video view,
 * and an ad area with a large image, a skip button, a circular progress view and skip text. The
 * inflate overloads build the tree and pass it to bind, which checks nine child ids in order and
 * throws, naming the first missing one. Unlike the other bindings, this one exposes the root
 * twice, through getRoot() and through the public rootView field, both holding the same object.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.sdk.widget.VariableHWVideoView;
import com.bririrex.app.ui.widget.CircleProgressView;
import com.bririrex.vcameraclient.R;

public final class SplashActivityLayoutBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this private root apart from the public rootView field that the
   * layout's root id produces; bind stores the same RelativeLayout in both.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final ImageView adBigBg;

  @NonNull
  public final RelativeLayout adParent;

  @NonNull
  public final RelativeLayout adSkipBtn;

  @NonNull
  public final CircleProgressView adStepPro;

  @NonNull
  public final FrameLayout bgLayout;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSplash;

  /**
   * Holds the same object as getRoot(), so code may use either one.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final VariableHWVideoView videoView;

  private SplashActivityLayoutBinding(@NonNull RelativeLayout rootView_,
      @NonNull ImageView adBigBg, @NonNull RelativeLayout adParent,
      @NonNull RelativeLayout adSkipBtn, @NonNull CircleProgressView adStepPro,
      @NonNull FrameLayout bgLayout, @NonNull ImageView ivLogo, @NonNull ImageView ivSplash,
      @NonNull RelativeLayout rootView, @NonNull TextView tvSkip,
      @NonNull VariableHWVideoView videoView) {
    this.rootView_ = rootView_;
    this.adBigBg = adBigBg;
    this.adParent = adParent;
    this.adSkipBtn = adSkipBtn;
    this.adStepPro = adStepPro;
    this.bgLayout = bgLayout;
    this.ivLogo = ivLogo;
    this.ivSplash = ivSplash;
    this.rootView = rootView;
    this.tvSkip = tvSkip;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static SplashActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout root; the parent, if any, only
    // supplies layout params until the explicit addView.
    View root = inflater.inflate(R.layout.splash_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the block so that the id of a failed lookup is still available after the
    // break.
    int id;
    missingId: {
      id = R.id.ad_big_bg;
      ImageView adBigBg = ViewBindings.findChildViewById(rootView, id);
      if (adBigBg == null) {
        break missingId;
      }

      id = R.id.ad_parent;
      RelativeLayout adParent = ViewBindings.findChildViewById(rootView, id);
      if (adParent == null) {
        break missingId;
      }

      id = R.id.ad_skip_btn;
      RelativeLayout adSkipBtn = ViewBindings.findChildViewById(rootView, id);
      if (adSkipBtn == null) {
        break missingId;
      }

      id = R.id.ad_step_pro;
      CircleProgressView adStepPro = ViewBindings.findChildViewById(rootView, id);
      if (adStepPro == null) {
        break missingId;
      }

      id = R.id.bg_layout;
      FrameLayout bgLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgLayout == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_splash;
      ImageView ivSplash = ViewBindings.findChildViewById(rootView, id);
      if (ivSplash == null) {
        break missingId;
      }

      // The layout's root itself carries the root_view id.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      // root_view is not looked up: findChildViewById searches only descendants and would never
      // match the root itself, which is why the direct cast above is used instead.
      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.video_view;
      VariableHWVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // rootView_ is passed for both root parameters, which is what makes getRoot() and the public
      // rootView field refer to the same view.
      return new SplashActivityLayoutBinding(rootView_, adBigBg, adParent, adSkipBtn, adStepPro,
          bgLayout, ivLogo, ivSplash, rootView_, tvSkip, videoView);
    }
    // Reports the failing id by its resource name rather than its number; a wrong root type fails
    // earlier at the cast with ClassCastException and never reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
