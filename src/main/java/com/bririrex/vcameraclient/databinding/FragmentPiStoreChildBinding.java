/*
 * Turns the fragment_pi_store_child layout into a holder of typed view references, so callers
 * reach its views through fields instead of repeated lookups. Either inflate overload inflates the
 * layout and hands the root to bind. bind looks up every required child in a fixed order and only
 * then calls the private constructor. A missing child aborts binding with a NullPointerException
 * naming that id. The result never changes: every reference is a final field set once, and the
 * root comes back through getRoot. The views fall into six sets sharing a name stem, plus one
 * empty view and one scroll container.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CommonEmptyView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class FragmentPiStoreChildBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot, which returns it
   * already typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The ConstraintLayout, RecyclerView, More and Title fields come in six sets keyed by the same
   * stem, e.g. clBootTone, rvBootTone, tvBootToneMore and tvBootToneTitle. bind finds all of them
   * before any object exists, so none is ever null.
   */
  @NonNull
  public final ConstraintLayout clAvatarPendant;

  @NonNull
  public final ConstraintLayout clBootTone;

  @NonNull
  public final ConstraintLayout clDataScreen;

  @NonNull
  public final ConstraintLayout clScreensaver;

  @NonNull
  public final ConstraintLayout clSrSkin;

  @NonNull
  public final ConstraintLayout clWaterMark;

  /**
   * Outside the six sets, but bind requires it like every other field, so the layout must declare
   * common_empty_view or binding fails.
   */
  @NonNull
  public final CommonEmptyView commonEmptyView;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final RecyclerView rvAvatarPendant;

  @NonNull
  public final RecyclerView rvBootTone;

  @NonNull
  public final RecyclerView rvDataScreen;

  @NonNull
  public final RecyclerView rvScreensaver;

  @NonNull
  public final RecyclerView rvSrSkin;

  @NonNull
  public final RecyclerView rvWaterMark;

  @NonNull
  public final RoundTextView tvAvatarPendantMore;

  @NonNull
  public final TextView tvAvatarPendantTitle;

  @NonNull
  public final RoundTextView tvBootToneMore;

  @NonNull
  public final TextView tvBootToneTitle;

  @NonNull
  public final RoundTextView tvDataScreenMore;

  @NonNull
  public final TextView tvDataScreenTitle;

  @NonNull
  public final RoundTextView tvScreensaverMore;

  @NonNull
  public final TextView tvScreensaverTitle;

  @NonNull
  public final RoundTextView tvSrSkinMore;

  @NonNull
  public final TextView tvSrSkinTitle;

  @NonNull
  public final RoundTextView tvWaterMarkMore;

  @NonNull
  public final TextView tvWaterMarkTitle;

  /**
   * Private, so the only way in is bind, which has already checked that every argument is
   * non-null. The parameter order must stay in step with the call in bind whenever a view is added
   * or removed.
   */
  private FragmentPiStoreChildBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clAvatarPendant, @NonNull ConstraintLayout clBootTone,
      @NonNull ConstraintLayout clDataScreen, @NonNull ConstraintLayout clScreensaver,
      @NonNull ConstraintLayout clSrSkin, @NonNull ConstraintLayout clWaterMark,
      @NonNull CommonEmptyView commonEmptyView, @NonNull NestedScrollView nestedScroll,
      @NonNull RecyclerView rvAvatarPendant, @NonNull RecyclerView rvBootTone,
      @NonNull RecyclerView rvDataScreen, @NonNull RecyclerView rvScreensaver,
      @NonNull RecyclerView rvSrSkin, @NonNull RecyclerView rvWaterMark,
      @NonNull RoundTextView tvAvatarPendantMore, @NonNull TextView tvAvatarPendantTitle,
      @NonNull RoundTextView tvBootToneMore, @NonNull TextView tvBootToneTitle,
      @NonNull RoundTextView tvDataScreenMore, @NonNull TextView tvDataScreenTitle,
      @NonNull RoundTextView tvScreensaverMore, @NonNull TextView tvScreensaverTitle,
      @NonNull RoundTextView tvSrSkinMore, @NonNull TextView tvSrSkinTitle,
      @NonNull RoundTextView tvWaterMarkMore, @NonNull TextView tvWaterMarkTitle) {
    this.rootView = rootView;
    this.clAvatarPendant = clAvatarPendant;
    this.clBootTone = clBootTone;
    this.clDataScreen = clDataScreen;
    this.clScreensaver = clScreensaver;
    this.clSrSkin = clSrSkin;
    this.clWaterMark = clWaterMark;
    this.commonEmptyView = commonEmptyView;
    this.nestedScroll = nestedScroll;
    this.rvAvatarPendant = rvAvatarPendant;
    this.rvBootTone = rvBootTone;
    this.rvDataScreen = rvDataScreen;
    this.rvScreensaver = rvScreensaver;
    this.rvSrSkin = rvSrSkin;
    this.rvWaterMark = rvWaterMark;
    this.tvAvatarPendantMore = tvAvatarPendantMore;
    this.tvAvatarPendantTitle = tvAvatarPendantTitle;
    this.tvBootToneMore = tvBootToneMore;
    this.tvBootToneTitle = tvBootToneTitle;
    this.tvDataScreenMore = tvDataScreenMore;
    this.tvDataScreenTitle = tvDataScreenTitle;
    this.tvScreensaverMore = tvScreensaverMore;
    this.tvScreensaverTitle = tvScreensaverTitle;
    this.tvSrSkinMore = tvSrSkinMore;
    this.tvSrSkinTitle = tvSrSkinTitle;
    this.tvWaterMarkMore = tvWaterMarkMore;
    this.tvWaterMarkTitle = tvWaterMarkTitle;
  }

  /**
   * Satisfies ViewBinding with a covariant FrameLayout return type, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: the root is created without a parent's layout params
   * and is attached nowhere.
   */
  @NonNull
  public static FragmentPiStoreChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static FragmentPiStoreChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than parent. parent
    // is still supplied so the root's layout params are generated for that parent type.
    View root = inflater.inflate(R.layout.fragment_pi_store_child, parent, false);
    // Attaching by hand keeps root pointing at the inflated view, which is what bind must receive.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere. rootView must be a FrameLayout, or the cast throws
   * ClassCastException, and that happens only after every lookup has succeeded.
   */
  @NonNull
  public static FragmentPiStoreChildBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // Each lookup first stores its id, so a break leaves id naming the failure. For example,
      // with cl_avatar_pendant found but cl_boot_tone absent, the block is left with id equal to
      // R.id.cl_boot_tone, and the later lookups never run.
      id = R.id.cl_avatar_pendant;
      ConstraintLayout clAvatarPendant = ViewBindings.findChildViewById(rootView, id);
      if (clAvatarPendant == null) {
        break missingId;
      }

      id = R.id.cl_boot_tone;
      ConstraintLayout clBootTone = ViewBindings.findChildViewById(rootView, id);
      if (clBootTone == null) {
        break missingId;
      }

      id = R.id.cl_data_screen;
      ConstraintLayout clDataScreen = ViewBindings.findChildViewById(rootView, id);
      if (clDataScreen == null) {
        break missingId;
      }

      id = R.id.cl_screensaver;
      ConstraintLayout clScreensaver = ViewBindings.findChildViewById(rootView, id);
      if (clScreensaver == null) {
        break missingId;
      }

      id = R.id.cl_sr_skin;
      ConstraintLayout clSrSkin = ViewBindings.findChildViewById(rootView, id);
      if (clSrSkin == null) {
        break missingId;
      }

      id = R.id.cl_water_mark;
      ConstraintLayout clWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (clWaterMark == null) {
        break missingId;
      }

      id = R.id.common_empty_view;
      CommonEmptyView commonEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (commonEmptyView == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.rv_avatar_pendant;
      RecyclerView rvAvatarPendant = ViewBindings.findChildViewById(rootView, id);
      if (rvAvatarPendant == null) {
        break missingId;
      }

      id = R.id.rv_boot_tone;
      RecyclerView rvBootTone = ViewBindings.findChildViewById(rootView, id);
      if (rvBootTone == null) {
        break missingId;
      }

      id = R.id.rv_data_screen;
      RecyclerView rvDataScreen = ViewBindings.findChildViewById(rootView, id);
      if (rvDataScreen == null) {
        break missingId;
      }

      id = R.id.rv_screensaver;
      RecyclerView rvScreensaver = ViewBindings.findChildViewById(rootView, id);
      if (rvScreensaver == null) {
        break missingId;
      }

      id = R.id.rv_sr_skin;
      RecyclerView rvSrSkin = ViewBindings.findChildViewById(rootView, id);
      if (rvSrSkin == null) {
        break missingId;
      }

      id = R.id.rv_water_mark;
      RecyclerView rvWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (rvWaterMark == null) {
        break missingId;
      }

      id = R.id.tv_avatar_pendant_more;
      RoundTextView tvAvatarPendantMore = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarPendantMore == null) {
        break missingId;
      }

      id = R.id.tv_avatar_pendant_title;
      TextView tvAvatarPendantTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarPendantTitle == null) {
        break missingId;
      }

      id = R.id.tv_boot_tone_more;
      RoundTextView tvBootToneMore = ViewBindings.findChildViewById(rootView, id);
      if (tvBootToneMore == null) {
        break missingId;
      }

      id = R.id.tv_boot_tone_title;
      TextView tvBootToneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBootToneTitle == null) {
        break missingId;
      }

      id = R.id.tv_data_screen_more;
      RoundTextView tvDataScreenMore = ViewBindings.findChildViewById(rootView, id);
      if (tvDataScreenMore == null) {
        break missingId;
      }

      id = R.id.tv_data_screen_title;
      TextView tvDataScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDataScreenTitle == null) {
        break missingId;
      }

      id = R.id.tv_screensaver_more;
      RoundTextView tvScreensaverMore = ViewBindings.findChildViewById(rootView, id);
      if (tvScreensaverMore == null) {
        break missingId;
      }

      id = R.id.tv_screensaver_title;
      TextView tvScreensaverTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScreensaverTitle == null) {
        break missingId;
      }

      id = R.id.tv_sr_skin_more;
      RoundTextView tvSrSkinMore = ViewBindings.findChildViewById(rootView, id);
      if (tvSrSkinMore == null) {
        break missingId;
      }

      id = R.id.tv_sr_skin_title;
      TextView tvSrSkinTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSrSkinTitle == null) {
        break missingId;
      }

      id = R.id.tv_water_mark_more;
      RoundTextView tvWaterMarkMore = ViewBindings.findChildViewById(rootView, id);
      if (tvWaterMarkMore == null) {
        break missingId;
      }

      id = R.id.tv_water_mark_title;
      TextView tvWaterMarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWaterMarkTitle == null) {
        break missingId;
      }

      // Reached only when all 26 lookups returned a view, so every field of the new object is
      // non-null.
      return new FragmentPiStoreChildBinding((FrameLayout) rootView, clAvatarPendant, clBootTone,
          clDataScreen, clScreensaver, clSrSkin, clWaterMark, commonEmptyView, nestedScroll,
          rvAvatarPendant, rvBootTone, rvDataScreen, rvScreensaver, rvSrSkin, rvWaterMark,
          tvAvatarPendantMore, tvAvatarPendantTitle, tvBootToneMore, tvBootToneTitle,
          tvDataScreenMore, tvDataScreenTitle, tvScreensaverMore, tvScreensaverTitle,
          tvSrSkinMore, tvSrSkinTitle, tvWaterMarkMore, tvWaterMarkTitle);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull result promise, and the message tells
    // the caller which layout id is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
