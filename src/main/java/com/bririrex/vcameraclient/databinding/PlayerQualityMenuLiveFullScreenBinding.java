/*
 * Binds the views of the player_quality_menu_live_full_screen layout to typed fields. There are
 * five quality entries, 2k, 2k plus, fhd, hd and sd, and each has a button, an image, a layout and
 * a text view, each found by its own id, plus the LinearLayout root. inflate builds the tree and
 * hands it to bind. bind looks up all twenty ids in a fixed order and then either constructs the
 * binding or throws, naming the first id it could not find.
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

/**
 * Only bind calls the private constructor, and it does so after checking every lookup for null, so
 * every final field of an instance is non-null.
 */
public final class PlayerQualityMenuLiveFullScreenBinding implements ViewBinding {
  /**
   * This is the same object as qualityFullScreenBtn, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields follow one pattern per quality: Btn, Img, Layout and Txt. These are four separate
   * descendants, and bind resolves each one independently.
   */
  @NonNull
  public final LinearLayout playerVideQuality2kBtn;

  @NonNull
  public final ImageView playerVideQuality2kImg;

  @NonNull
  public final LinearLayout playerVideQuality2kLayout;

  @NonNull
  public final LinearLayout playerVideQuality2kPlusBtn;

  @NonNull
  public final ImageView playerVideQuality2kPlusImg;

  @NonNull
  public final LinearLayout playerVideQuality2kPlusLayout;

  @NonNull
  public final TextView playerVideQuality2kPlusTxt;

  @NonNull
  public final TextView playerVideQuality2kTxt;

  @NonNull
  public final LinearLayout playerVideQualityFhdBtn;

  @NonNull
  public final ImageView playerVideQualityFhdImg;

  @NonNull
  public final LinearLayout playerVideQualityFhdLayout;

  @NonNull
  public final TextView playerVideQualityFhdTxt;

  @NonNull
  public final LinearLayout playerVideQualityHdBtn;

  @NonNull
  public final ImageView playerVideQualityHdImg;

  @NonNull
  public final LinearLayout playerVideQualityHdLayout;

  @NonNull
  public final TextView playerVideQualityHdTxt;

  @NonNull
  public final LinearLayout playerVideQualitySdBtn;

  @NonNull
  public final ImageView playerVideQualitySdImg;

  @NonNull
  public final LinearLayout playerVideQualitySdLayout;

  @NonNull
  public final TextView playerVideQualitySdTxt;

  /**
   * This field is not found by id: bind assigns the root view itself, so it is the same
   * LinearLayout as rootView and getRoot(), not a child.
   */
  @NonNull
  public final LinearLayout qualityFullScreenBtn;

  /**
   * Most parameters share the LinearLayout, ImageView or TextView type, so argument order in bind
   * must match this list exactly; a swapped pair compiles and silently binds the wrong view.
   */
  private PlayerQualityMenuLiveFullScreenBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout playerVideQuality2kBtn, @NonNull ImageView playerVideQuality2kImg,
      @NonNull LinearLayout playerVideQuality2kLayout,
      @NonNull LinearLayout playerVideQuality2kPlusBtn,
      @NonNull ImageView playerVideQuality2kPlusImg,
      @NonNull LinearLayout playerVideQuality2kPlusLayout,
      @NonNull TextView playerVideQuality2kPlusTxt, @NonNull TextView playerVideQuality2kTxt,
      @NonNull LinearLayout playerVideQualityFhdBtn, @NonNull ImageView playerVideQualityFhdImg,
      @NonNull LinearLayout playerVideQualityFhdLayout, @NonNull TextView playerVideQualityFhdTxt,
      @NonNull LinearLayout playerVideQualityHdBtn, @NonNull ImageView playerVideQualityHdImg,
      @NonNull LinearLayout playerVideQualityHdLayout, @NonNull TextView playerVideQualityHdTxt,
      @NonNull LinearLayout playerVideQualitySdBtn, @NonNull ImageView playerVideQualitySdImg,
      @NonNull LinearLayout playerVideQualitySdLayout, @NonNull TextView playerVideQualitySdTxt,
      @NonNull LinearLayout qualityFullScreenBtn) {
    this.rootView = rootView;
    this.playerVideQuality2kBtn = playerVideQuality2kBtn;
    this.playerVideQuality2kImg = playerVideQuality2kImg;
    this.playerVideQuality2kLayout = playerVideQuality2kLayout;
    this.playerVideQuality2kPlusBtn = playerVideQuality2kPlusBtn;
    this.playerVideQuality2kPlusImg = playerVideQuality2kPlusImg;
    this.playerVideQuality2kPlusLayout = playerVideQuality2kPlusLayout;
    this.playerVideQuality2kPlusTxt = playerVideQuality2kPlusTxt;
    this.playerVideQuality2kTxt = playerVideQuality2kTxt;
    this.playerVideQualityFhdBtn = playerVideQualityFhdBtn;
    this.playerVideQualityFhdImg = playerVideQualityFhdImg;
    this.playerVideQualityFhdLayout = playerVideQualityFhdLayout;
    this.playerVideQualityFhdTxt = playerVideQualityFhdTxt;
    this.playerVideQualityHdBtn = playerVideQualityHdBtn;
    this.playerVideQualityHdImg = playerVideQualityHdImg;
    this.playerVideQualityHdLayout = playerVideQualityHdLayout;
    this.playerVideQualityHdTxt = playerVideQualityHdTxt;
    this.playerVideQualitySdBtn = playerVideQualitySdBtn;
    this.playerVideQualitySdImg = playerVideQualitySdImg;
    this.playerVideQualitySdLayout = playerVideQualitySdLayout;
    this.playerVideQualitySdTxt = playerVideQualitySdTxt;
    this.qualityFullScreenBtn = qualityFullScreenBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerQualityMenuLiveFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root; the three-argument overload supplies one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerQualityMenuLiveFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated root itself, which
    // bind needs. parent is still passed so that the root gets layout params suited to that
    // container.
    View root = inflater.inflate(R.layout.player_quality_menu_live_full_screen, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent makes this line
      // throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a LinearLayout containing all twenty ids, whether or not
   * inflate produced it.
   */
  @NonNull
  public static PlayerQualityMenuLiveFullScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Before each search, id is set to the id being looked up, so when a lookup returns null and
    // breaks out, id still names the view that was not found. Example: if all four 2k views are
    // found but player_vide_quality_2k_plus_btn is not, the break leaves id equal to
    // R.id.player_vide_quality_2k_plus_btn and the message names it.
    missingId: {
      id = R.id.player_vide_quality_2k_btn;
      // The order of these lookups decides which id is reported when several are missing, because
      // the first failure ends the block.
      LinearLayout playerVideQuality2kBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQuality2kBtn == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_2k_img;
      ImageView playerVideQuality2kImg = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQuality2kImg == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_2k_layout;
      LinearLayout playerVideQuality2kLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQuality2kLayout == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_2k_plus_btn;
      LinearLayout playerVideQuality2kPlusBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQuality2kPlusBtn == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_2k_plus_img;
      ImageView playerVideQuality2kPlusImg = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQuality2kPlusImg == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_2k_plus_layout;
      LinearLayout playerVideQuality2kPlusLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQuality2kPlusLayout == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_2k_plus_txt;
      TextView playerVideQuality2kPlusTxt = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQuality2kPlusTxt == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_2k_txt;
      TextView playerVideQuality2kTxt = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQuality2kTxt == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_fhd_btn;
      LinearLayout playerVideQualityFhdBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQualityFhdBtn == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_fhd_img;
      ImageView playerVideQualityFhdImg = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQualityFhdImg == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_fhd_layout;
      LinearLayout playerVideQualityFhdLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQualityFhdLayout == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_fhd_txt;
      TextView playerVideQualityFhdTxt = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQualityFhdTxt == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_hd_btn;
      LinearLayout playerVideQualityHdBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQualityHdBtn == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_hd_img;
      ImageView playerVideQualityHdImg = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQualityHdImg == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_hd_layout;
      LinearLayout playerVideQualityHdLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQualityHdLayout == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_hd_txt;
      TextView playerVideQualityHdTxt = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQualityHdTxt == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_sd_btn;
      LinearLayout playerVideQualitySdBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQualitySdBtn == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_sd_img;
      ImageView playerVideQualitySdImg = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQualitySdImg == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_sd_layout;
      LinearLayout playerVideQualitySdLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQualitySdLayout == null) {
        break missingId;
      }

      id = R.id.player_vide_quality_sd_txt;
      TextView playerVideQualitySdTxt = ViewBindings.findChildViewById(rootView, id);
      if (playerVideQualitySdTxt == null) {
        break missingId;
      }

      // The cast comes after all twenty lookups succeed, so a root that is not a LinearLayout but
      // has every id throws ClassCastException here; if an id is missing, the missing-view
      // exception comes first.
      LinearLayout qualityFullScreenBtn = (LinearLayout) rootView;

      // rootView is cast again and passed both as rootView and as qualityFullScreenBtn, so these
      // two fields share one instance.
      return new PlayerQualityMenuLiveFullScreenBinding((LinearLayout) rootView,
          playerVideQuality2kBtn, playerVideQuality2kImg, playerVideQuality2kLayout,
          playerVideQuality2kPlusBtn, playerVideQuality2kPlusImg, playerVideQuality2kPlusLayout,
          playerVideQuality2kPlusTxt, playerVideQuality2kTxt, playerVideQualityFhdBtn,
          playerVideQualityFhdImg, playerVideQualityFhdLayout, playerVideQualityFhdTxt,
          playerVideQualityHdBtn, playerVideQualityHdImg, playerVideQualityHdLayout,
          playerVideQualityHdTxt, playerVideQualitySdBtn, playerVideQualitySdImg,
          playerVideQualitySdLayout, playerVideQualitySdTxt, qualityFullScreenBtn);
    }
    // Only a break reaches this point. The numeric id is turned into its resource name for the
    // message, and getResourceName throws Resources.NotFoundException if the id is not defined in
    // those resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is how this binding reports a layout that does not match it; callers
    // that catch it get the missing resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
