/*
 * Binds the views of the activity_video_filter layout to typed, non-null fields so callers can use
 * them without their own findViewById calls. A caller either inflates the layout through one of
 * the two inflate methods, which pass the new root on to bind, or hands an already inflated root
 * straight to bind. bind looks up all fifty-one child ids under that root in a fixed order and
 * builds the binding through the private constructor only when every one is found. If one is
 * absent, it throws and names the first absent id. The root must be a LinearLayout, and getRoot
 * returns that same instance.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.app.ui.widget.seekbar.MusicFilterView;
import com.bririrex.vcameraclient.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls after each
 * lookup has returned non-null. So a binding obtained from inflate or bind never holds a null
 * view, and it keeps referring to the same view objects for its whole life.
 */
public final class ActivityVideoFilterBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to LinearLayout. It is private and reached only through
   * getRoot, so the caller cannot swap it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAiWorkshopConfirm;

  @NonNull
  public final TextView btnMoreMusic;

  @NonNull
  public final TextView btnMoreSrType;

  @NonNull
  public final TextView btnQuality;

  /**
   * Unlike the other btn fields, this one is typed SRProgressView rather than TextView. The view
   * with id btn_sr must be of that class in the layout, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final SRProgressView btnSr;

  @NonNull
  public final TextView btnStabilization;

  @NonNull
  public final TextView btnVideoFilterCrop;

  @NonNull
  public final TextView btnVideoFilterMusic;

  @NonNull
  public final ImageView btnVrResetView;

  @NonNull
  public final ImageView btnVrToggleGyro;

  /**
   * This is the layout's only CheckBox. Its checked state lives in the view itself, not in the
   * binding.
   */
  @NonNull
  public final CheckBox cbSrStyle;

  @NonNull
  public final FrameLayout flFilterMusic;

  @NonNull
  public final FrameLayout flSrStyle;

  @NonNull
  public final ImageView ivMusicFilterCancel;

  @NonNull
  public final ImageView ivMusicFilterConfirm;

  @NonNull
  public final ImageView ivMusicTailor;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final ImageView ivSrStyleNew;

  @NonNull
  public final ImageView ivVideoPointer;

  @NonNull
  public final LinearLayout llBottomActions;

  /**
   * Typed RelativeLayout even though its name starts with ll, because bind assigns it from
   * ll_music_filter_container with that type. Code that casts it to LinearLayout would fail.
   */
  @NonNull
  public final RelativeLayout llMusicFilterContainer;

  @NonNull
  public final LinearLayout llMusicTabLayout;

  @NonNull
  public final LinearLayout llRangeSeekLayout;

  @NonNull
  public final LinearLayout llSrStyle;

  @NonNull
  public final LinearLayout llVrOverlayActions;

  /**
   * A MusicFilterView from the app's own widget package. bind only requires the id to resolve to
   * this class, and nothing here configures it.
   */
  @NonNull
  public final MusicFilterView musicFilterView;

  /**
   * One of three RecyclerView fields, bound from three distinct ids. No adapter or layout manager
   * is set here, so each must be set up by whoever uses the binding.
   */
  @NonNull
  public final RecyclerView musicRecyclerView;

  @NonNull
  public final RelativeLayout musicTitleLayout;

  @NonNull
  public final NestedScrollView nsvEditorContent;

  @NonNull
  public final PlaySurfaceView playSurfaceView;

  /**
   * The only ConstraintLayout field, bound from range_seek_parent_layout.
   */
  @NonNull
  public final ConstraintLayout rangeSeekParentLayout;

  @NonNull
  public final RelativeLayout rlEditorPanel;

  @NonNull
  public final RelativeLayout rlSrAndQualityLayout;

  @NonNull
  public final RecyclerView rvSrStyle;

  /**
   * sportViewLay and sportViewLayWater are two separate SportHandlerView instances looked up by
   * different ids. A change meant for both has to be applied to each.
   */
  @NonNull
  public final SportHandlerView sportViewLay;

  @NonNull
  public final SportHandlerView sportViewLayWater;

  @NonNull
  public final FrameLayout sportWaterMarkLayout;

  @NonNull
  public final TextView tvCropEndTime;

  @NonNull
  public final TextView tvCropStartTime;

  @NonNull
  public final TextView tvCropVideoTotalTime;

  @NonNull
  public final TextView tvDynamicMusic;

  @NonNull
  public final TextView tvLeisureMusic;

  @NonNull
  public final TextView tvMusicFilterName;

  @NonNull
  public final TextView tvMusicTime;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvOftenUseMusic;

  @NonNull
  public final TextView tvRejoiceMusic;

  @NonNull
  public final TextView tvSrStyle;

  @NonNull
  public final RelativeLayout videoFilterPlayerLayout;

  @NonNull
  public final RecyclerView videoThumbRecyclerView;

  /**
   * Only bind calls this constructor, and it does so only after checking every argument for null.
   * That is why the NonNull annotations hold without any checks here.
   */
  private ActivityVideoFilterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAiWorkshopConfirm, @NonNull TextView btnMoreMusic,
      @NonNull TextView btnMoreSrType, @NonNull TextView btnQuality, @NonNull SRProgressView btnSr,
      @NonNull TextView btnStabilization, @NonNull TextView btnVideoFilterCrop,
      @NonNull TextView btnVideoFilterMusic, @NonNull ImageView btnVrResetView,
      @NonNull ImageView btnVrToggleGyro, @NonNull CheckBox cbSrStyle,
      @NonNull FrameLayout flFilterMusic, @NonNull FrameLayout flSrStyle,
      @NonNull ImageView ivMusicFilterCancel, @NonNull ImageView ivMusicFilterConfirm,
      @NonNull ImageView ivMusicTailor, @NonNull ImageView ivMute, @NonNull ImageView ivNew,
      @NonNull ImageView ivSrStyleNew, @NonNull ImageView ivVideoPointer,
      @NonNull LinearLayout llBottomActions, @NonNull RelativeLayout llMusicFilterContainer,
      @NonNull LinearLayout llMusicTabLayout, @NonNull LinearLayout llRangeSeekLayout,
      @NonNull LinearLayout llSrStyle, @NonNull LinearLayout llVrOverlayActions,
      @NonNull MusicFilterView musicFilterView, @NonNull RecyclerView musicRecyclerView,
      @NonNull RelativeLayout musicTitleLayout, @NonNull NestedScrollView nsvEditorContent,
      @NonNull PlaySurfaceView playSurfaceView, @NonNull ConstraintLayout rangeSeekParentLayout,
      @NonNull RelativeLayout rlEditorPanel, @NonNull RelativeLayout rlSrAndQualityLayout,
      @NonNull RecyclerView rvSrStyle, @NonNull SportHandlerView sportViewLay,
      @NonNull SportHandlerView sportViewLayWater, @NonNull FrameLayout sportWaterMarkLayout,
      @NonNull TextView tvCropEndTime, @NonNull TextView tvCropStartTime,
      @NonNull TextView tvCropVideoTotalTime, @NonNull TextView tvDynamicMusic,
      @NonNull TextView tvLeisureMusic, @NonNull TextView tvMusicFilterName,
      @NonNull TextView tvMusicTime, @NonNull TextView tvMute, @NonNull TextView tvOftenUseMusic,
      @NonNull TextView tvRejoiceMusic, @NonNull TextView tvSrStyle,
      @NonNull RelativeLayout videoFilterPlayerLayout, @NonNull RecyclerView videoThumbRecyclerView) {
    // The parameter list must stay in the same order as the arguments in bind's return statement.
    // Many neighbouring parameters share a type, such as the runs of TextView and ImageView, so
    // swapping two of them would still compile but would wire a view to the wrong field.
    this.rootView = rootView;
    this.btnAiWorkshopConfirm = btnAiWorkshopConfirm;
    this.btnMoreMusic = btnMoreMusic;
    this.btnMoreSrType = btnMoreSrType;
    this.btnQuality = btnQuality;
    this.btnSr = btnSr;
    this.btnStabilization = btnStabilization;
    this.btnVideoFilterCrop = btnVideoFilterCrop;
    this.btnVideoFilterMusic = btnVideoFilterMusic;
    this.btnVrResetView = btnVrResetView;
    this.btnVrToggleGyro = btnVrToggleGyro;
    this.cbSrStyle = cbSrStyle;
    this.flFilterMusic = flFilterMusic;
    this.flSrStyle = flSrStyle;
    this.ivMusicFilterCancel = ivMusicFilterCancel;
    this.ivMusicFilterConfirm = ivMusicFilterConfirm;
    this.ivMusicTailor = ivMusicTailor;
    this.ivMute = ivMute;
    this.ivNew = ivNew;
    this.ivSrStyleNew = ivSrStyleNew;
    this.ivVideoPointer = ivVideoPointer;
    this.llBottomActions = llBottomActions;
    this.llMusicFilterContainer = llMusicFilterContainer;
    this.llMusicTabLayout = llMusicTabLayout;
    this.llRangeSeekLayout = llRangeSeekLayout;
    this.llSrStyle = llSrStyle;
    this.llVrOverlayActions = llVrOverlayActions;
    this.musicFilterView = musicFilterView;
    this.musicRecyclerView = musicRecyclerView;
    this.musicTitleLayout = musicTitleLayout;
    this.nsvEditorContent = nsvEditorContent;
    this.playSurfaceView = playSurfaceView;
    this.rangeSeekParentLayout = rangeSeekParentLayout;
    this.rlEditorPanel = rlEditorPanel;
    this.rlSrAndQualityLayout = rlSrAndQualityLayout;
    this.rvSrStyle = rvSrStyle;
    this.sportViewLay = sportViewLay;
    this.sportViewLayWater = sportViewLayWater;
    this.sportWaterMarkLayout = sportWaterMarkLayout;
    this.tvCropEndTime = tvCropEndTime;
    this.tvCropStartTime = tvCropStartTime;
    this.tvCropVideoTotalTime = tvCropVideoTotalTime;
    this.tvDynamicMusic = tvDynamicMusic;
    this.tvLeisureMusic = tvLeisureMusic;
    this.tvMusicFilterName = tvMusicFilterName;
    this.tvMusicTime = tvMusicTime;
    this.tvMute = tvMute;
    this.tvOftenUseMusic = tvOftenUseMusic;
    this.tvRejoiceMusic = tvRejoiceMusic;
    this.tvSrStyle = tvSrStyle;
    this.videoFilterPlayerLayout = videoFilterPlayerLayout;
    this.videoThumbRecyclerView = videoThumbRecyclerView;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, which Java allows
   * for overriding methods. Callers therefore get the root without a cast, for example to pass to
   * setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when no container is at hand.
   */
  @NonNull
  public static ActivityVideoFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build LayoutParams for the
    // root, and nothing is attached. This suits callers that place the returned root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true. The parent is still supplied
    // so the inflater can build LayoutParams for the root from it, while inflate keeps control of
    // when attaching happens.
    View root = inflater.inflate(R.layout.activity_video_filter, parent, false);
    // When attachToParent is true, parent is used directly, so a caller passing true must also
    // pass a non-null parent. The root is added before bind runs, so if a required id is missing,
    // bind throws after the view is already inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated root goes through the same lookups as an externally supplied one, so a layout
    // missing any required id fails here with the same exception.
    return bind(root);
  }

  /**
   * The argument may come from inflate or from a view the caller inflated elsewhere, but it must
   * be the root of this layout, or an equivalent LinearLayout that holds every required id.
   * Lookups search under this view only, so passing a parent or sibling view makes the ids
   * unreachable.
   */
  @NonNull
  public static ActivityVideoFilterBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // The label missingId and the String variable missingId after the block share a name without
    // conflict, since Java keeps labels and variables in separate namespaces. Only a successful
    // run reaches the return inside the block, and any break falls through to the throw below.
    missingId: {
      // Lookups run in alphabetical order of the field names, so this order decides which id is
      // reported when several are absent. For example, if both btn_more_music and tv_mute are
      // missing, the exception names btn_more_music, and tv_mute is never looked up.
      id = R.id.btn_ai_workshop_confirm;
      // findChildViewById is generic, so the result is cast to the declared local type. A view
      // that exists under this id but has a different class throws ClassCastException here, not
      // the missing-view exception.
      TextView btnAiWorkshopConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnAiWorkshopConfirm == null) {
        break missingId;
      }

      id = R.id.btn_more_music;
      TextView btnMoreMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreMusic == null) {
        break missingId;
      }

      id = R.id.btn_more_sr_type;
      TextView btnMoreSrType = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreSrType == null) {
        break missingId;
      }

      id = R.id.btn_quality;
      TextView btnQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      id = R.id.btn_sr;
      // The one lookup among the btn ids that expects a custom class. A plain TextView under
      // btn_sr would fail the cast rather than the null check.
      SRProgressView btnSr = ViewBindings.findChildViewById(rootView, id);
      if (btnSr == null) {
        break missingId;
      }

      id = R.id.btn_stabilization;
      TextView btnStabilization = ViewBindings.findChildViewById(rootView, id);
      if (btnStabilization == null) {
        break missingId;
      }

      id = R.id.btn_video_filter_crop;
      TextView btnVideoFilterCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoFilterCrop == null) {
        break missingId;
      }

      id = R.id.btn_video_filter_music;
      TextView btnVideoFilterMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoFilterMusic == null) {
        break missingId;
      }

      id = R.id.btn_vr_reset_view;
      ImageView btnVrResetView = ViewBindings.findChildViewById(rootView, id);
      if (btnVrResetView == null) {
        break missingId;
      }

      id = R.id.btn_vr_toggle_gyro;
      ImageView btnVrToggleGyro = ViewBindings.findChildViewById(rootView, id);
      if (btnVrToggleGyro == null) {
        break missingId;
      }

      id = R.id.cb_sr_style;
      CheckBox cbSrStyle = ViewBindings.findChildViewById(rootView, id);
      if (cbSrStyle == null) {
        break missingId;
      }

      id = R.id.fl_filter_music;
      FrameLayout flFilterMusic = ViewBindings.findChildViewById(rootView, id);
      if (flFilterMusic == null) {
        break missingId;
      }

      id = R.id.fl_sr_style;
      FrameLayout flSrStyle = ViewBindings.findChildViewById(rootView, id);
      if (flSrStyle == null) {
        break missingId;
      }

      id = R.id.iv_music_filter_cancel;
      ImageView ivMusicFilterCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicFilterCancel == null) {
        break missingId;
      }

      id = R.id.iv_music_filter_confirm;
      ImageView ivMusicFilterConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicFilterConfirm == null) {
        break missingId;
      }

      id = R.id.iv_music_tailor;
      ImageView ivMusicTailor = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicTailor == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_new;
      ImageView ivNew = ViewBindings.findChildViewById(rootView, id);
      if (ivNew == null) {
        break missingId;
      }

      id = R.id.iv_sr_style_new;
      ImageView ivSrStyleNew = ViewBindings.findChildViewById(rootView, id);
      if (ivSrStyleNew == null) {
        break missingId;
      }

      id = R.id.iv_video_pointer;
      ImageView ivVideoPointer = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPointer == null) {
        break missingId;
      }

      id = R.id.ll_bottom_actions;
      LinearLayout llBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (llBottomActions == null) {
        break missingId;
      }

      id = R.id.ll_music_filter_container;
      // The declared type must match the view class in the layout. Changing this tag to
      // LinearLayout in the XML means changing this local, the field and the constructor parameter
      // together.
      RelativeLayout llMusicFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMusicFilterContainer == null) {
        break missingId;
      }

      id = R.id.ll_music_tab_layout;
      LinearLayout llMusicTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (llMusicTabLayout == null) {
        break missingId;
      }

      id = R.id.ll_range_seek_layout;
      LinearLayout llRangeSeekLayout = ViewBindings.findChildViewById(rootView, id);
      if (llRangeSeekLayout == null) {
        break missingId;
      }

      id = R.id.ll_sr_style;
      LinearLayout llSrStyle = ViewBindings.findChildViewById(rootView, id);
      if (llSrStyle == null) {
        break missingId;
      }

      id = R.id.ll_vr_overlay_actions;
      LinearLayout llVrOverlayActions = ViewBindings.findChildViewById(rootView, id);
      if (llVrOverlayActions == null) {
        break missingId;
      }

      id = R.id.music_filter_view;
      MusicFilterView musicFilterView = ViewBindings.findChildViewById(rootView, id);
      if (musicFilterView == null) {
        break missingId;
      }

      id = R.id.music_recycler_view;
      RecyclerView musicRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (musicRecyclerView == null) {
        break missingId;
      }

      id = R.id.music_title_layout;
      RelativeLayout musicTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicTitleLayout == null) {
        break missingId;
      }

      id = R.id.nsv_editor_content;
      NestedScrollView nsvEditorContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvEditorContent == null) {
        break missingId;
      }

      id = R.id.play_surface_view;
      PlaySurfaceView playSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (playSurfaceView == null) {
        break missingId;
      }

      id = R.id.range_seek_parent_layout;
      // As with every lookup, id is set before the search, so that a null result here leaves id
      // equal to R.id.range_seek_parent_layout for the exception message.
      ConstraintLayout rangeSeekParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekParentLayout == null) {
        break missingId;
      }

      id = R.id.rl_editor_panel;
      RelativeLayout rlEditorPanel = ViewBindings.findChildViewById(rootView, id);
      if (rlEditorPanel == null) {
        break missingId;
      }

      id = R.id.rl_sr_and_quality_layout;
      RelativeLayout rlSrAndQualityLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlSrAndQualityLayout == null) {
        break missingId;
      }

      id = R.id.rv_sr_style;
      RecyclerView rvSrStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvSrStyle == null) {
        break missingId;
      }

      id = R.id.sport_view_lay;
      // Two SportHandlerView lookups run back to back. If sport_view_lay is absent,
      // sport_view_lay_water is never searched.
      SportHandlerView sportViewLay = ViewBindings.findChildViewById(rootView, id);
      if (sportViewLay == null) {
        break missingId;
      }

      id = R.id.sport_view_lay_water;
      SportHandlerView sportViewLayWater = ViewBindings.findChildViewById(rootView, id);
      if (sportViewLayWater == null) {
        break missingId;
      }

      id = R.id.sport_water_mark_layout;
      FrameLayout sportWaterMarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportWaterMarkLayout == null) {
        break missingId;
      }

      id = R.id.tv_crop_end_time;
      TextView tvCropEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCropEndTime == null) {
        break missingId;
      }

      id = R.id.tv_crop_start_time;
      TextView tvCropStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCropStartTime == null) {
        break missingId;
      }

      id = R.id.tv_crop_video_total_time;
      TextView tvCropVideoTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCropVideoTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_dynamic_music;
      TextView tvDynamicMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvDynamicMusic == null) {
        break missingId;
      }

      id = R.id.tv_leisure_music;
      TextView tvLeisureMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvLeisureMusic == null) {
        break missingId;
      }

      id = R.id.tv_music_filter_name;
      TextView tvMusicFilterName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicFilterName == null) {
        break missingId;
      }

      id = R.id.tv_music_time;
      TextView tvMusicTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicTime == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      TextView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tv_often_use_music;
      TextView tvOftenUseMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvOftenUseMusic == null) {
        break missingId;
      }

      id = R.id.tv_rejoice_music;
      TextView tvRejoiceMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvRejoiceMusic == null) {
        break missingId;
      }

      id = R.id.tv_sr_style;
      TextView tvSrStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvSrStyle == null) {
        break missingId;
      }

      id = R.id.video_filter_player_layout;
      RelativeLayout videoFilterPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoFilterPlayerLayout == null) {
        break missingId;
      }

      id = R.id.video_thumb_recycler_view;
      // This is the last lookup. Adding a new required view means adding a lookup here, a field, a
      // constructor parameter and an assignment, all with the same type.
      RecyclerView videoThumbRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbRecyclerView == null) {
        break missingId;
      }

      // Reached only after all fifty-one lookups returned non-null. The cast of rootView is
      // checked only at this point, so a root that is not a LinearLayout throws ClassCastException
      // even when every child was found.
      return new ActivityVideoFilterBinding((LinearLayout) rootView, btnAiWorkshopConfirm,
          btnMoreMusic, btnMoreSrType, btnQuality, btnSr, btnStabilization, btnVideoFilterCrop,
          btnVideoFilterMusic, btnVrResetView, btnVrToggleGyro, cbSrStyle, flFilterMusic, flSrStyle,
          ivMusicFilterCancel, ivMusicFilterConfirm, ivMusicTailor, ivMute, ivNew, ivSrStyleNew,
          ivVideoPointer, llBottomActions, llMusicFilterContainer, llMusicTabLayout,
          llRangeSeekLayout, llSrStyle, llVrOverlayActions, musicFilterView, musicRecyclerView,
          musicTitleLayout, nsvEditorContent, playSurfaceView, rangeSeekParentLayout, rlEditorPanel,
          rlSrAndQualityLayout, rvSrStyle, sportViewLay, sportViewLayWater, sportWaterMarkLayout,
          tvCropEndTime, tvCropStartTime, tvCropVideoTotalTime, tvDynamicMusic, tvLeisureMusic,
          tvMusicFilterName, tvMusicTime, tvMute, tvOftenUseMusic, tvRejoiceMusic, tvSrStyle,
          videoFilterPlayerLayout, videoThumbRecyclerView);
    }
    // Turns the numeric id that caused the break into its full resource name, in the form
    // package:id/entry. For example, a break at tv_crop_start_time yields a name ending in
    // id/tv_crop_start_time. The id always comes from this layout's R class, so the lookup
    // resolves it rather than throwing NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers either get a complete
    // binding or fail at once. The message carries only the first missing id, so fixing one id can
    // reveal the next one on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
