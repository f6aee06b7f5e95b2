/*
 * Binds the views of the activity_image_and_video layout, a ConstraintLayout root with
 * twenty-three required children: a Button, TextViews, ImageViews, nested ConstraintLayout,
 * RelativeLayout and LinearLayout containers, a VMapView, a FrameMapView, a Mode360TabBar, a
 * MyViewPager and an included part bound as PlayerVerticalTitleLayoutBinding. inflate builds the
 * tree and passes it to bind, which checks each child by id in a fixed order and, once all are
 * found, passes them with the root to the private constructor. Each field is final and set once
 * there, so one instance stays tied to one inflated tree.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.player.FrameMapView;
import com.bririrex.app.ui.widget.Mode360TabBar;
import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

public final class ActivityImageAndVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to ConstraintLayout there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAiPreviewNext;

  @NonNull
  public final TextView btnDownloadImage;

  @NonNull
  public final TextView btnDownloadImageMap;

  @NonNull
  public final TextView btnDownloadOfflineMap;

  @NonNull
  public final TextView btnShareImage;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clPanoramaShareTips;

  @NonNull
  public final RelativeLayout flDownloadImage;

  @NonNull
  public final RelativeLayout flMapLayout;

  @NonNull
  public final RelativeLayout flMenuSnapshot;

  @NonNull
  public final RelativeLayout flShareImage;

  /**
   * Unlike the other fields this is a binding of an included layout, created in bind from the view
   * with id include_title_back, so its child views are reached through it.
   */
  @NonNull
  public final PlayerVerticalTitleLayoutBinding includeTitleBack;

  @NonNull
  public final ImageView ivCaptureImgImageAndVideo;

  @NonNull
  public final ImageView ivDownloadImageGoneMap;

  @NonNull
  public final ImageView ivPanoramaShareTipsClose;

  @NonNull
  public final VMapView mapView;

  @NonNull
  public final FrameMapView mapViewLay;

  @NonNull
  public final TextView menuSnapshot;

  @NonNull
  public final Mode360TabBar mode360TabBar;

  @NonNull
  public final LinearLayout rlDownloadImageButtonLayout;

  @NonNull
  public final RelativeLayout rlDownloadImageMap;

  @NonNull
  public final MyViewPager rvDownloadImage;

  @NonNull
  public final TextView tvPanoramaShareTips;

  /**
   * Private: instances come only from bind, which supplies every argument non-null in the same
   * order as the fields; the constructor only stores them.
   */
  private ActivityImageAndVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAiPreviewNext, @NonNull TextView btnDownloadImage,
      @NonNull TextView btnDownloadImageMap, @NonNull TextView btnDownloadOfflineMap,
      @NonNull TextView btnShareImage, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clPanoramaShareTips, @NonNull RelativeLayout flDownloadImage,
      @NonNull RelativeLayout flMapLayout, @NonNull RelativeLayout flMenuSnapshot,
      @NonNull RelativeLayout flShareImage,
      @NonNull PlayerVerticalTitleLayoutBinding includeTitleBack,
      @NonNull ImageView ivCaptureImgImageAndVideo, @NonNull ImageView ivDownloadImageGoneMap,
      @NonNull ImageView ivPanoramaShareTipsClose, @NonNull VMapView mapView,
      @NonNull FrameMapView mapViewLay, @NonNull TextView menuSnapshot,
      @NonNull Mode360TabBar mode360TabBar, @NonNull LinearLayout rlDownloadImageButtonLayout,
      @NonNull RelativeLayout rlDownloadImageMap, @NonNull MyViewPager rvDownloadImage,
      @NonNull TextView tvPanoramaShareTips) {
    this.rootView = rootView;
    this.btnAiPreviewNext = btnAiPreviewNext;
    this.btnDownloadImage = btnDownloadImage;
    this.btnDownloadImageMap = btnDownloadImageMap;
    this.btnDownloadOfflineMap = btnDownloadOfflineMap;
    this.btnShareImage = btnShareImage;
    this.clBottom = clBottom;
    this.clPanoramaShareTips = clPanoramaShareTips;
    this.flDownloadImage = flDownloadImage;
    this.flMapLayout = flMapLayout;
    this.flMenuSnapshot = flMenuSnapshot;
    this.flShareImage = flShareImage;
    this.includeTitleBack = includeTitleBack;
    this.ivCaptureImgImageAndVideo = ivCaptureImgImageAndVideo;
    this.ivDownloadImageGoneMap = ivDownloadImageGoneMap;
    this.ivPanoramaShareTipsClose = ivPanoramaShareTipsClose;
    this.mapView = mapView;
    this.mapViewLay = mapViewLay;
    this.menuSnapshot = menuSnapshot;
    this.mode360TabBar = mode360TabBar;
    this.rlDownloadImageButtonLayout = rlDownloadImageButtonLayout;
    this.rlDownloadImageMap = rlDownloadImageMap;
    this.rvDownloadImage = rvDownloadImage;
    this.tvPanoramaShareTips = tvPanoramaShareTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageAndVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no parent to build params from
    // and the root is not attached; the caller has to add it somewhere, for example by passing
    // getRoot to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageAndVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than parent,
    // which bind needs to find the children; attaching is left to the addView below.
    View root = inflater.inflate(R.layout.activity_image_and_video, parent, false);
    if (attachToParent) {
      // addView on a null parent throws NullPointerException, so attachToParent true needs a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageAndVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight past the return to the error path; id
    // is overwritten before each lookup so that, on that jump, it holds the id that was not found.
    missingId: {
      id = R.id.btn_ai_preview_next;
      // findChildViewById is generic, so the result is cast to Button on assignment and a view
      // with this id of another class throws ClassCastException instead of taking the break.
      Button btnAiPreviewNext = ViewBindings.findChildViewById(rootView, id);
      if (btnAiPreviewNext == null) {
        break missingId;
      }

      id = R.id.btn_download_image;
      TextView btnDownloadImage = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadImage == null) {
        break missingId;
      }

      id = R.id.btn_download_image_map;
      TextView btnDownloadImageMap = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadImageMap == null) {
        break missingId;
      }

      id = R.id.btn_download_offline_map;
      TextView btnDownloadOfflineMap = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadOfflineMap == null) {
        break missingId;
      }

      id = R.id.btn_share_image;
      TextView btnShareImage = ViewBindings.findChildViewById(rootView, id);
      if (btnShareImage == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_panorama_share_tips;
      ConstraintLayout clPanoramaShareTips = ViewBindings.findChildViewById(rootView, id);
      if (clPanoramaShareTips == null) {
        break missingId;
      }

      id = R.id.fl_download_image;
      RelativeLayout flDownloadImage = ViewBindings.findChildViewById(rootView, id);
      if (flDownloadImage == null) {
        break missingId;
      }

      id = R.id.fl_map_layout;
      RelativeLayout flMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (flMapLayout == null) {
        break missingId;
      }

      id = R.id.fl_menu_snapshot;
      RelativeLayout flMenuSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (flMenuSnapshot == null) {
        break missingId;
      }

      id = R.id.fl_share_image;
      RelativeLayout flShareImage = ViewBindings.findChildViewById(rootView, id);
      if (flShareImage == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      // Found as a plain View because it is the root of an included layout;
      // PlayerVerticalTitleLayoutBinding.bind then binds that part's own children before the outer
      // lookups continue with iv_capture_img_image_and_video.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PlayerVerticalTitleLayoutBinding binding_includeTitleBack = PlayerVerticalTitleLayoutBinding.bind(includeTitleBack);

      id = R.id.iv_capture_img_image_and_video;
      ImageView ivCaptureImgImageAndVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptureImgImageAndVideo == null) {
        break missingId;
      }

      id = R.id.iv_download_image_gone_map;
      ImageView ivDownloadImageGoneMap = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadImageGoneMap == null) {
        break missingId;
      }

      id = R.id.iv_panorama_share_tips_close;
      ImageView ivPanoramaShareTipsClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPanoramaShareTipsClose == null) {
        break missingId;
      }

      id = R.id.map_view;
      VMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.map_view_lay;
      FrameMapView mapViewLay = ViewBindings.findChildViewById(rootView, id);
      if (mapViewLay == null) {
        break missingId;
      }

      id = R.id.menu_snapshot;
      TextView menuSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (menuSnapshot == null) {
        break missingId;
      }

      id = R.id.mode_360_tab_bar;
      Mode360TabBar mode360TabBar = ViewBindings.findChildViewById(rootView, id);
      if (mode360TabBar == null) {
        break missingId;
      }

      id = R.id.rl_download_image_button_layout;
      LinearLayout rlDownloadImageButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlDownloadImageButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_download_image_map;
      RelativeLayout rlDownloadImageMap = ViewBindings.findChildViewById(rootView, id);
      if (rlDownloadImageMap == null) {
        break missingId;
      }

      id = R.id.rv_download_image;
      MyViewPager rvDownloadImage = ViewBindings.findChildViewById(rootView, id);
      if (rvDownloadImage == null) {
        break missingId;
      }

      id = R.id.tv_panorama_share_tips;
      TextView tvPanoramaShareTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPanoramaShareTips == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded; the cast of rootView to
      // ConstraintLayout throws ClassCastException if the layout's root is of another class.
      return new ActivityImageAndVideoBinding((ConstraintLayout) rootView, btnAiPreviewNext,
          btnDownloadImage, btnDownloadImageMap, btnDownloadOfflineMap, btnShareImage, clBottom,
          clPanoramaShareTips, flDownloadImage, flMapLayout, flMenuSnapshot, flShareImage,
          binding_includeTitleBack, ivCaptureImgImageAndVideo, ivDownloadImageGoneMap,
          ivPanoramaShareTipsClose, mapView, mapViewLay, menuSnapshot, mode360TabBar,
          rlDownloadImageButtonLayout, rlDownloadImageMap, rvDownloadImage, tvPanoramaShareTips);
    }
    // Example: with the first twenty-two lookups succeeding and tv_panorama_share_tips absent, id
    // is that view's id, getResourceName turns it into its full package:id/entry name, and the
    // message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
