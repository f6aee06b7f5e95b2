/*
 * Gives typed access to the ten views of the mine_collect_onroad_fragment_item_detail layout, all
 * under a LinearLayout root. They are text views for address, time and speed, an EmojiconTextView
 * for the site, a VNetworkImageView, several ImageViews and two LinearLayout containers. The
 * inflate overloads create the tree and pass it to bind, which resolves each ID in turn and either
 * builds the holder or throws for the first ID it lacks. The fields are final, so the holder
 * reflects the views found at bind time.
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

import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class MineCollectOnroadFragmentItemDetailBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its LinearLayout type, matching the cast bind applies before
   * construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView onroadAddress;

  @NonNull
  public final LinearLayout onroadAddressLayout;

  @NonNull
  public final VNetworkImageView onroadInfoImg;

  @NonNull
  public final ImageView onroadMapthumbImg;

  @NonNull
  public final EmojiconTextView onroadSite;

  @NonNull
  public final TextView onroadSpeed;

  @NonNull
  public final TextView onroadTime;

  @NonNull
  public final ImageView permissionImg;

  @NonNull
  public final LinearLayout speedLayout;

  @NonNull
  public final ImageView videoTagView;

  /**
   * Stores the ten child views without checking them; only bind calls it, after every lookup has
   * succeeded.
   */
  private MineCollectOnroadFragmentItemDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView onroadAddress, @NonNull LinearLayout onroadAddressLayout,
      @NonNull VNetworkImageView onroadInfoImg, @NonNull ImageView onroadMapthumbImg,
      @NonNull EmojiconTextView onroadSite, @NonNull TextView onroadSpeed,
      @NonNull TextView onroadTime, @NonNull ImageView permissionImg,
      @NonNull LinearLayout speedLayout, @NonNull ImageView videoTagView) {
    this.rootView = rootView;
    this.onroadAddress = onroadAddress;
    this.onroadAddressLayout = onroadAddressLayout;
    this.onroadInfoImg = onroadInfoImg;
    this.onroadMapthumbImg = onroadMapthumbImg;
    this.onroadSite = onroadSite;
    this.onroadSpeed = onroadSpeed;
    this.onroadTime = onroadTime;
    this.permissionImg = permissionImg;
    this.speedLayout = speedLayout;
    this.videoTagView = videoTagView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineCollectOnroadFragmentItemDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineCollectOnroadFragmentItemDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only shapes the root's layout params and the attachment
    // itself is left to addView. That call needs parent to be non-null.
    View root = inflater.inflate(R.layout.mine_collect_onroad_fragment_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineCollectOnroadFragmentItemDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go in alphabetical order from onroad_address to video_tag_view. If permission_img
    // were the only absent view, the first seven lookups succeed, the eighth breaks out with id
    // holding R.id.permission_img, and speed_layout and video_tag_view are never searched.
    missingId: {
      id = R.id.onroad_address;
      TextView onroadAddress = ViewBindings.findChildViewById(rootView, id);
      if (onroadAddress == null) {
        break missingId;
      }

      id = R.id.onroad_address_layout;
      LinearLayout onroadAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (onroadAddressLayout == null) {
        break missingId;
      }

      id = R.id.onroad_info_img;
      // Custom view types are matched by ID only. The result is typed through the variable's
      // declared class, so a view of a different class under onroad_info_img would fail with
      // ClassCastException at this assignment.
      VNetworkImageView onroadInfoImg = ViewBindings.findChildViewById(rootView, id);
      if (onroadInfoImg == null) {
        break missingId;
      }

      id = R.id.onroad_mapthumb_img;
      ImageView onroadMapthumbImg = ViewBindings.findChildViewById(rootView, id);
      if (onroadMapthumbImg == null) {
        break missingId;
      }

      id = R.id.onroad_site;
      EmojiconTextView onroadSite = ViewBindings.findChildViewById(rootView, id);
      if (onroadSite == null) {
        break missingId;
      }

      id = R.id.onroad_speed;
      TextView onroadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (onroadSpeed == null) {
        break missingId;
      }

      id = R.id.onroad_time;
      TextView onroadTime = ViewBindings.findChildViewById(rootView, id);
      if (onroadTime == null) {
        break missingId;
      }

      id = R.id.permission_img;
      ImageView permissionImg = ViewBindings.findChildViewById(rootView, id);
      if (permissionImg == null) {
        break missingId;
      }

      id = R.id.speed_layout;
      LinearLayout speedLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedLayout == null) {
        break missingId;
      }

      id = R.id.video_tag_view;
      ImageView videoTagView = ViewBindings.findChildViewById(rootView, id);
      if (videoTagView == null) {
        break missingId;
      }

      return new MineCollectOnroadFragmentItemDetailBinding((LinearLayout) rootView, onroadAddress,
          onroadAddressLayout, onroadInfoImg, onroadMapthumbImg, onroadSite, onroadSpeed, onroadTime,
          permissionImg, speedLayout, videoTagView);
    }
    // getResourceName converts the stored ID into its package-qualified name, so in the example
    // above the message ends with id/permission_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
