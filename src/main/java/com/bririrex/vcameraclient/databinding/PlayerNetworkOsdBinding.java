/*
 * Binds the views of the player_network_osd layout to typed fields, so callers do not repeat id
 * lookups. Both inflate overloads end in bind, and bind can also be handed an existing view tree.
 * bind looks up twenty-two descendant ids in a fixed order. Only when every one of them is found
 * does the private constructor store them, together with the RelativeLayout root. A layout that
 * lacks a required id fails inside bind with an exception that names that id, instead of leaving a
 * null field for later code to hit.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * Every field is final and set once by the constructor, and only bind calls that constructor, so
 * every field of an existing instance is non-null.
 */
public final class PlayerNetworkOsdBinding implements ViewBinding {
  /**
   * This is the view bind received, typed as RelativeLayout, and getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView batteryChargingImage;

  @NonNull
  public final ImageView batteryLevelImage;

  @NonNull
  public final TextView batteryLevelText;

  @NonNull
  public final TextView controlHint;

  @NonNull
  public final LinearLayout controlbarBottom;

  @NonNull
  public final LinearLayout controlbarButtomTop;

  @NonNull
  public final ImageView fullSrceenAdaterImg;

  @NonNull
  public final ImageView menuSnapshot;

  @NonNull
  public final ImageView pause;

  @NonNull
  public final ImageView playerMenuRec;

  @NonNull
  public final TextView playerVideoResolution;

  @NonNull
  public final TextView playerVideoTitle;

  /**
   * This field is not looked up by id: bind fills it with the root view itself, so it is the same
   * instance as rootView and getRoot(), not a child view.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView sportDataSwitch;

  @NonNull
  public final LinearLayout timeBatteryLayout;

  @NonNull
  public final TextView timeCurrent;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView timeTotal;

  @NonNull
  public final SeekBar timeseekBar;

  @NonNull
  public final ImageView titleBack;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ImageView titleDownload;

  @NonNull
  public final SeekBar videoSeekBar;

  /**
   * The parameter order must match the argument order in bind exactly, because many parameters
   * share a type and a swapped pair would still compile while binding the wrong views.
   */
  private PlayerNetworkOsdBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView batteryChargingImage, @NonNull ImageView batteryLevelImage,
      @NonNull TextView batteryLevelText, @NonNull TextView controlHint,
      @NonNull LinearLayout controlbarBottom, @NonNull LinearLayout controlbarButtomTop,
      @NonNull ImageView fullSrceenAdaterImg, @NonNull ImageView menuSnapshot,
      @NonNull ImageView pause, @NonNull ImageView playerMenuRec,
      @NonNull TextView playerVideoResolution, @NonNull TextView playerVideoTitle,
      @NonNull RelativeLayout root, @NonNull ImageView sportDataSwitch,
      @NonNull LinearLayout timeBatteryLayout, @NonNull TextView timeCurrent,
      @NonNull TextView timeText, @NonNull TextView timeTotal, @NonNull SeekBar timeseekBar,
      @NonNull ImageView titleBack, @NonNull RelativeLayout titleBar,
      @NonNull ImageView titleDownload, @NonNull SeekBar videoSeekBar) {
    this.rootView = rootView;
    this.batteryChargingImage = batteryChargingImage;
    this.batteryLevelImage = batteryLevelImage;
    this.batteryLevelText = batteryLevelText;
    this.controlHint = controlHint;
    this.controlbarBottom = controlbarBottom;
    this.controlbarButtomTop = controlbarButtomTop;
    this.fullSrceenAdaterImg = fullSrceenAdaterImg;
    this.menuSnapshot = menuSnapshot;
    this.pause = pause;
    this.playerMenuRec = playerMenuRec;
    this.playerVideoResolution = playerVideoResolution;
    this.playerVideoTitle = playerVideoTitle;
    this.root = root;
    this.sportDataSwitch = sportDataSwitch;
    this.timeBatteryLayout = timeBatteryLayout;
    this.timeCurrent = timeCurrent;
    this.timeText = timeText;
    this.timeTotal = timeTotal;
    this.timeseekBar = timeseekBar;
    this.titleBack = titleBack;
    this.titleBar = titleBar;
    this.titleDownload = titleDownload;
    this.videoSeekBar = videoSeekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerNetworkOsdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container from which to build layout params for the
    // root; use the three-argument overload when the view goes into a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerNetworkOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; passing parent still lets it build matching
    // layout params for the root. Attaching is done by hand below, so bind receives the inflated
    // root rather than the parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.player_network_osd, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This also works on a tree that was not created by inflate, as long as its root is a
   * RelativeLayout and it contains every required id.
   */
  @NonNull
  public static PlayerNetworkOsdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step writes the id it is about to search for into id before the lookup, so a break
    // leaves id holding exactly the missing one, and reaching the return skips the throw. Example:
    // if battery_charging_image and battery_level_image are found but battery_level_text is not,
    // id equals R.id.battery_level_text at the break and the message names that resource.
    missingId: {
      id = R.id.battery_charging_image;
      // findChildViewById searches rootView and its descendants and returns null when no view has
      // the id, which is what each check below tests for.
      ImageView batteryChargingImage = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingImage == null) {
        break missingId;
      }

      id = R.id.battery_level_image;
      ImageView batteryLevelImage = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelImage == null) {
        break missingId;
      }

      id = R.id.battery_level_text;
      TextView batteryLevelText = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelText == null) {
        break missingId;
      }

      id = R.id.control_hint;
      TextView controlHint = ViewBindings.findChildViewById(rootView, id);
      if (controlHint == null) {
        break missingId;
      }

      id = R.id.controlbar_bottom;
      LinearLayout controlbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (controlbarBottom == null) {
        break missingId;
      }

      id = R.id.controlbar_buttom_top;
      LinearLayout controlbarButtomTop = ViewBindings.findChildViewById(rootView, id);
      if (controlbarButtomTop == null) {
        break missingId;
      }

      id = R.id.full_srceen_adater_img;
      ImageView fullSrceenAdaterImg = ViewBindings.findChildViewById(rootView, id);
      if (fullSrceenAdaterImg == null) {
        break missingId;
      }

      id = R.id.menu_snapshot;
      ImageView menuSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (menuSnapshot == null) {
        break missingId;
      }

      id = R.id.pause;
      ImageView pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.player_menu_rec;
      ImageView playerMenuRec = ViewBindings.findChildViewById(rootView, id);
      if (playerMenuRec == null) {
        break missingId;
      }

      id = R.id.player_video_resolution;
      TextView playerVideoResolution = ViewBindings.findChildViewById(rootView, id);
      if (playerVideoResolution == null) {
        break missingId;
      }

      id = R.id.player_video_title;
      TextView playerVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerVideoTitle == null) {
        break missingId;
      }

      // The cast happens partway through the lookups. A root that is not a RelativeLayout throws
      // ClassCastException here only after the first twelve ids are found; if one of those twelve
      // is missing, the NullPointerException below is thrown instead.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.sport_data_switch;
      ImageView sportDataSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sportDataSwitch == null) {
        break missingId;
      }

      id = R.id.time_battery_layout;
      LinearLayout timeBatteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeBatteryLayout == null) {
        break missingId;
      }

      id = R.id.time_current;
      TextView timeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (timeCurrent == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.time_total;
      TextView timeTotal = ViewBindings.findChildViewById(rootView, id);
      if (timeTotal == null) {
        break missingId;
      }

      id = R.id.timeseek_bar;
      SeekBar timeseekBar = ViewBindings.findChildViewById(rootView, id);
      if (timeseekBar == null) {
        break missingId;
      }

      id = R.id.title_back;
      ImageView titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_download;
      ImageView titleDownload = ViewBindings.findChildViewById(rootView, id);
      if (titleDownload == null) {
        break missingId;
      }

      id = R.id.video_seek_bar;
      SeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoSeekBar == null) {
        break missingId;
      }

      // rootView is cast again and passed both as the private rootView and as the public root, so
      // these two arguments are one object.
      return new PlayerNetworkOsdBinding((RelativeLayout) rootView, batteryChargingImage,
          batteryLevelImage, batteryLevelText, controlHint, controlbarBottom, controlbarButtomTop,
          fullSrceenAdaterImg, menuSnapshot, pause, playerMenuRec, playerVideoResolution,
          playerVideoTitle, root, sportDataSwitch, timeBatteryLayout, timeCurrent, timeText,
          timeTotal, timeseekBar, titleBack, titleBar, titleDownload, videoSeekBar);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // resource name so the message is readable, and it throws Resources.NotFoundException if those
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
