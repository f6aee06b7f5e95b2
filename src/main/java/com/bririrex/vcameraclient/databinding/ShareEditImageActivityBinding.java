/*
 * Maps the views of the share_edit_image_activity resource onto final typed fields, one for each
 * required child plus the root. inflate builds the tree with a LayoutInflater, can add it to a
 * parent, and then calls bind; bind can also be called on a tree inflated elsewhere. bind searches
 * for each child by id in a fixed order. It either returns a complete binding or throws a
 * NullPointerException naming the first id it could not find, so a returned instance never has a
 * null field. The binding holds no other state and does no work after construction.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.OnRoadDriveScoreLayout;
import com.bririrex.app.ui.widget.StoryMeasureView;
import com.bririrex.app.ui.widget.StoryVoteEditView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.gridview.VGridView;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

/**
 * Each public field is set once in the constructor and never reassigned. References taken from a
 * binding therefore stay tied to that binding's view tree, and a fresh inflate produces a new set
 * of views.
 */
public final class ShareEditImageActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as RelativeLayout, which bind enforces by casting its argument.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flMeasureContainer;

  /**
   * Paired with the id image_girdView by the lookup in bind, so renaming that id in the layout
   * means changing the lookup too.
   */
  @NonNull
  public final VGridView imageGirdView;

  @NonNull
  public final TextView imageGridHint;

  @NonNull
  public final ImageView imageTrackSelectBg;

  @NonNull
  public final RelativeLayout imageTrackSelectLayout;

  @NonNull
  public final TextView imageTrackSelectText;

  @NonNull
  public final ImageView locationImg;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final ImageView locationModeBtn;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final LinearLayout mapAndImageLayout;

  @NonNull
  public final OnRoadDriveScoreLayout onroadDriveScore;

  @NonNull
  public final ImageView openImg;

  @NonNull
  public final ImageView overlayLayout;

  /**
   * Refers to the same object as rootView; bind gets both from one cast of its argument, not from
   * an id lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final NestedScrollView rootScrollView;

  /**
   * Only the RecyclerView reference is bound; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvShareTopic;

  @NonNull
  public final LinearLayout shareEditVote;

  @NonNull
  public final TextView shareTextAddTopic;

  @NonNull
  public final TextView shareTextQq;

  @NonNull
  public final TextView shareTextSinaWeibo;

  @NonNull
  public final TextView shareTextWechat;

  @NonNull
  public final TextView shareTextWechatMoment;

  @NonNull
  public final StoryMeasureView smvStoryEdit;

  @NonNull
  public final EmojiconEditText storyDescEdit;

  @NonNull
  public final TextView storyDescWordNumText;

  @NonNull
  public final StoryVoteEditView svevShareEdit;

  /**
   * switchSharePermission and switchVoteOpen share the SwitchButton type, so only their ids tell
   * them apart in bind.
   */
  @NonNull
  public final SwitchButton switchSharePermission;

  @NonNull
  public final SwitchButton switchVoteOpen;

  @NonNull
  public final ImageView syncQq;

  @NonNull
  public final LinearLayout syncShareLayout;

  @NonNull
  public final ImageView syncSinaWeibo;

  @NonNull
  public final ImageView syncWechat;

  @NonNull
  public final ImageView syncWeixinMoment;

  @NonNull
  public final FrameLayout traceMapParentLayout;

  @NonNull
  public final VMapView traceMapWrapper;

  @NonNull
  public final TextView tvChangeVideoCover;

  @NonNull
  public final TextView tvSharePermission;

  @NonNull
  public final TextView tvVideoDuration;

  @NonNull
  public final TextView tvVoteOpen;

  @NonNull
  public final TextView tvVoteSelect;

  @NonNull
  public final ImageView videoCoverImage;

  /**
   * Typed as the androidx CardView, so video_cover_layout in the layout must be declared with that
   * class or a subclass.
   */
  @NonNull
  public final CardView videoCoverLayout;

  @NonNull
  public final ProgressBar waitProgress;

  @NonNull
  public final RelativeLayout waitViewLayout;

  /**
   * Private, so instances come only from bind. It stores each argument unchanged in the field of
   * the same name and checks nothing, relying on bind having already rejected nulls.
   */
  private ShareEditImageActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flMeasureContainer, @NonNull VGridView imageGirdView,
      @NonNull TextView imageGridHint, @NonNull ImageView imageTrackSelectBg,
      @NonNull RelativeLayout imageTrackSelectLayout, @NonNull TextView imageTrackSelectText,
      @NonNull ImageView locationImg, @NonNull LinearLayout locationLayout,
      @NonNull ImageView locationModeBtn, @NonNull TextView locationText,
      @NonNull LinearLayout mapAndImageLayout, @NonNull OnRoadDriveScoreLayout onroadDriveScore,
      @NonNull ImageView openImg, @NonNull ImageView overlayLayout, @NonNull RelativeLayout root,
      @NonNull NestedScrollView rootScrollView, @NonNull RecyclerView rvShareTopic,
      @NonNull LinearLayout shareEditVote, @NonNull TextView shareTextAddTopic,
      @NonNull TextView shareTextQq, @NonNull TextView shareTextSinaWeibo,
      @NonNull TextView shareTextWechat, @NonNull TextView shareTextWechatMoment,
      @NonNull StoryMeasureView smvStoryEdit, @NonNull EmojiconEditText storyDescEdit,
      @NonNull TextView storyDescWordNumText, @NonNull StoryVoteEditView svevShareEdit,
      @NonNull SwitchButton switchSharePermission, @NonNull SwitchButton switchVoteOpen,
      @NonNull ImageView syncQq, @NonNull LinearLayout syncShareLayout,
      @NonNull ImageView syncSinaWeibo, @NonNull ImageView syncWechat,
      @NonNull ImageView syncWeixinMoment, @NonNull FrameLayout traceMapParentLayout,
      @NonNull VMapView traceMapWrapper, @NonNull TextView tvChangeVideoCover,
      @NonNull TextView tvSharePermission, @NonNull TextView tvVideoDuration,
      @NonNull TextView tvVoteOpen, @NonNull TextView tvVoteSelect,
      @NonNull ImageView videoCoverImage, @NonNull CardView videoCoverLayout,
      @NonNull ProgressBar waitProgress, @NonNull RelativeLayout waitViewLayout) {
    // Plain reference assignments: the fields alias the live views in the tree, so changes made
    // through them show on screen.
    this.rootView = rootView;
    this.flMeasureContainer = flMeasureContainer;
    this.imageGirdView = imageGirdView;
    this.imageGridHint = imageGridHint;
    this.imageTrackSelectBg = imageTrackSelectBg;
    this.imageTrackSelectLayout = imageTrackSelectLayout;
    this.imageTrackSelectText = imageTrackSelectText;
    this.locationImg = locationImg;
    this.locationLayout = locationLayout;
    this.locationModeBtn = locationModeBtn;
    this.locationText = locationText;
    this.mapAndImageLayout = mapAndImageLayout;
    this.onroadDriveScore = onroadDriveScore;
    this.openImg = openImg;
    this.overlayLayout = overlayLayout;
    this.root = root;
    this.rootScrollView = rootScrollView;
    this.rvShareTopic = rvShareTopic;
    this.shareEditVote = shareEditVote;
    this.shareTextAddTopic = shareTextAddTopic;
    this.shareTextQq = shareTextQq;
    this.shareTextSinaWeibo = shareTextSinaWeibo;
    this.shareTextWechat = shareTextWechat;
    this.shareTextWechatMoment = shareTextWechatMoment;
    this.smvStoryEdit = smvStoryEdit;
    this.storyDescEdit = storyDescEdit;
    this.storyDescWordNumText = storyDescWordNumText;
    this.svevShareEdit = svevShareEdit;
    this.switchSharePermission = switchSharePermission;
    this.switchVoteOpen = switchVoteOpen;
    this.syncQq = syncQq;
    this.syncShareLayout = syncShareLayout;
    this.syncSinaWeibo = syncSinaWeibo;
    this.syncWechat = syncWechat;
    this.syncWeixinMoment = syncWeixinMoment;
    this.traceMapParentLayout = traceMapParentLayout;
    this.traceMapWrapper = traceMapWrapper;
    this.tvChangeVideoCover = tvChangeVideoCover;
    this.tvSharePermission = tvSharePermission;
    this.tvVideoDuration = tvVideoDuration;
    this.tvVoteOpen = tvVoteOpen;
    this.tvVoteSelect = tvVoteSelect;
    this.videoCoverImage = videoCoverImage;
    this.videoCoverLayout = videoCoverLayout;
    this.waitProgress = waitProgress;
    this.waitViewLayout = waitViewLayout;
  }

  /**
   * Meets ViewBinding with the narrower RelativeLayout return type, so callers can use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * For a caller that will attach the returned root itself; equivalent to inflate(inflater, null,
   * false).
   */
  @NonNull
  public static ShareEditImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. A non-null parent is still passed to the
   * inflater, which can use it to build the root's layout params even though it does not attach.
   */
  @NonNull
  public static ShareEditImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the call returns the layout's own root, which bind
    // needs; with true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.share_edit_image_activity, parent, false);
    // Attaching happens before bind runs, so if bind then throws, the view is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout and which contains every required id as
   * a descendant; extra views are ignored. Each lookup walks the tree, so the cost grows with the
   * number of views and is paid again on every call.
   */
  @NonNull
  public static ShareEditImageActivityBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still in "id" for the error below.
    int id;
    missingId: {
      // Lookups run in field order and the first null ends the block. When several ids are
      // missing, only the earliest in this sequence is reported, for example fl_measure_container
      // if it is among them.
      id = R.id.fl_measure_container;
      // findChildViewById is generic and returns whatever view carries the id. The cast to
      // FrameLayout happens at this assignment, so a view of another class under this id throws
      // ClassCastException rather than the missing-id error.
      FrameLayout flMeasureContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMeasureContainer == null) {
        break missingId;
      }

      id = R.id.image_girdView;
      VGridView imageGirdView = ViewBindings.findChildViewById(rootView, id);
      if (imageGirdView == null) {
        break missingId;
      }

      id = R.id.image_grid_hint;
      TextView imageGridHint = ViewBindings.findChildViewById(rootView, id);
      if (imageGridHint == null) {
        break missingId;
      }

      id = R.id.image_track_select_bg;
      ImageView imageTrackSelectBg = ViewBindings.findChildViewById(rootView, id);
      if (imageTrackSelectBg == null) {
        break missingId;
      }

      id = R.id.image_track_select_layout;
      RelativeLayout imageTrackSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageTrackSelectLayout == null) {
        break missingId;
      }

      id = R.id.image_track_select_text;
      TextView imageTrackSelectText = ViewBindings.findChildViewById(rootView, id);
      if (imageTrackSelectText == null) {
        break missingId;
      }

      id = R.id.location_img;
      ImageView locationImg = ViewBindings.findChildViewById(rootView, id);
      if (locationImg == null) {
        break missingId;
      }

      id = R.id.location_layout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.location_mode_btn;
      ImageView locationModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationModeBtn == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.map_and_image_layout;
      LinearLayout mapAndImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapAndImageLayout == null) {
        break missingId;
      }

      id = R.id.onroad_drive_score;
      // OnRoadDriveScoreLayout comes from the app's widget package, so the layout must declare
      // that class or a subclass under onroad_drive_score.
      OnRoadDriveScoreLayout onroadDriveScore = ViewBindings.findChildViewById(rootView, id);
      if (onroadDriveScore == null) {
        break missingId;
      }

      id = R.id.open_img;
      ImageView openImg = ViewBindings.findChildViewById(rootView, id);
      if (openImg == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      ImageView overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      // Unlike every other field, root is not searched for; the argument itself is cast. A
      // rootView that is not a RelativeLayout fails here with ClassCastException, after the
      // earlier children were already found.
      RelativeLayout root = (RelativeLayout) rootView;

      // Later lookups still search from rootView, so views nested inside root_scroll_view are
      // found as well as the scroll view itself.
      id = R.id.root_scroll_view;
      NestedScrollView rootScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rootScrollView == null) {
        break missingId;
      }

      id = R.id.rv_share_topic;
      RecyclerView rvShareTopic = ViewBindings.findChildViewById(rootView, id);
      if (rvShareTopic == null) {
        break missingId;
      }

      id = R.id.share_edit_vote;
      LinearLayout shareEditVote = ViewBindings.findChildViewById(rootView, id);
      if (shareEditVote == null) {
        break missingId;
      }

      id = R.id.share_text_add_topic;
      TextView shareTextAddTopic = ViewBindings.findChildViewById(rootView, id);
      if (shareTextAddTopic == null) {
        break missingId;
      }

      // Each share_text_ id is looked up on its own, with no shared parent lookup, so each view
      // may sit anywhere under rootView.
      id = R.id.share_text_qq;
      TextView shareTextQq = ViewBindings.findChildViewById(rootView, id);
      if (shareTextQq == null) {
        break missingId;
      }

      id = R.id.share_text_sina_weibo;
      TextView shareTextSinaWeibo = ViewBindings.findChildViewById(rootView, id);
      if (shareTextSinaWeibo == null) {
        break missingId;
      }

      id = R.id.share_text_wechat;
      TextView shareTextWechat = ViewBindings.findChildViewById(rootView, id);
      if (shareTextWechat == null) {
        break missingId;
      }

      id = R.id.share_text_wechat_moment;
      TextView shareTextWechatMoment = ViewBindings.findChildViewById(rootView, id);
      if (shareTextWechatMoment == null) {
        break missingId;
      }

      id = R.id.smv_story_edit;
      StoryMeasureView smvStoryEdit = ViewBindings.findChildViewById(rootView, id);
      if (smvStoryEdit == null) {
        break missingId;
      }

      id = R.id.story_desc_edit;
      // EmojiconEditText and the other app widgets bound here, such as StoryMeasureView,
      // StoryVoteEditView, SwitchButton and VMapView, are cast the same way. The layout must
      // therefore name those classes or subclasses for these ids.
      EmojiconEditText storyDescEdit = ViewBindings.findChildViewById(rootView, id);
      if (storyDescEdit == null) {
        break missingId;
      }

      id = R.id.story_desc_word_num_text;
      TextView storyDescWordNumText = ViewBindings.findChildViewById(rootView, id);
      if (storyDescWordNumText == null) {
        break missingId;
      }

      id = R.id.svev_share_edit;
      StoryVoteEditView svevShareEdit = ViewBindings.findChildViewById(rootView, id);
      if (svevShareEdit == null) {
        break missingId;
      }

      id = R.id.switch_share_permission;
      SwitchButton switchSharePermission = ViewBindings.findChildViewById(rootView, id);
      if (switchSharePermission == null) {
        break missingId;
      }

      id = R.id.switch_vote_open;
      SwitchButton switchVoteOpen = ViewBindings.findChildViewById(rootView, id);
      if (switchVoteOpen == null) {
        break missingId;
      }

      id = R.id.sync_qq;
      ImageView syncQq = ViewBindings.findChildViewById(rootView, id);
      if (syncQq == null) {
        break missingId;
      }

      id = R.id.sync_share_layout;
      LinearLayout syncShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncShareLayout == null) {
        break missingId;
      }

      id = R.id.sync_sina_weibo;
      ImageView syncSinaWeibo = ViewBindings.findChildViewById(rootView, id);
      if (syncSinaWeibo == null) {
        break missingId;
      }

      id = R.id.sync_wechat;
      ImageView syncWechat = ViewBindings.findChildViewById(rootView, id);
      if (syncWechat == null) {
        break missingId;
      }

      id = R.id.sync_weixin_moment;
      ImageView syncWeixinMoment = ViewBindings.findChildViewById(rootView, id);
      if (syncWeixinMoment == null) {
        break missingId;
      }

      id = R.id.trace_map_parent_layout;
      FrameLayout traceMapParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (traceMapParentLayout == null) {
        break missingId;
      }

      id = R.id.trace_map_wrapper;
      // bind calls no methods on the found views, VMapView included; it only stores references.
      VMapView traceMapWrapper = ViewBindings.findChildViewById(rootView, id);
      if (traceMapWrapper == null) {
        break missingId;
      }

      id = R.id.tv_change_video_cover;
      TextView tvChangeVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeVideoCover == null) {
        break missingId;
      }

      id = R.id.tv_share_permission;
      TextView tvSharePermission = ViewBindings.findChildViewById(rootView, id);
      if (tvSharePermission == null) {
        break missingId;
      }

      id = R.id.tv_video_duration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      id = R.id.tv_vote_open;
      TextView tvVoteOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteOpen == null) {
        break missingId;
      }

      id = R.id.tv_vote_select;
      TextView tvVoteSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteSelect == null) {
        break missingId;
      }

      id = R.id.video_cover_image;
      ImageView videoCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (videoCoverImage == null) {
        break missingId;
      }

      id = R.id.video_cover_layout;
      CardView videoCoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoCoverLayout == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // Last lookup; reaching the return means every id above resolved to a non-null view of the
      // expected class.
      id = R.id.wait_view_layout;
      RelativeLayout waitViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitViewLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many share a type such as
      // TextView or ImageView, so swapping two would still compile while binding fields to the
      // wrong views.
      return new ShareEditImageActivityBinding((RelativeLayout) rootView, flMeasureContainer,
          imageGirdView, imageGridHint, imageTrackSelectBg, imageTrackSelectLayout,
          imageTrackSelectText, locationImg, locationLayout, locationModeBtn, locationText,
          mapAndImageLayout, onroadDriveScore, openImg, overlayLayout, root, rootScrollView,
          rvShareTopic, shareEditVote, shareTextAddTopic, shareTextQq, shareTextSinaWeibo,
          shareTextWechat, shareTextWechatMoment, smvStoryEdit, storyDescEdit, storyDescWordNumText,
          svevShareEdit, switchSharePermission, switchVoteOpen, syncQq, syncShareLayout,
          syncSinaWeibo, syncWechat, syncWeixinMoment, traceMapParentLayout, traceMapWrapper,
          tvChangeVideoCover, tvSharePermission, tvVideoDuration, tvVoteOpen, tvVoteSelect,
          videoCoverImage, videoCoverLayout, waitProgress, waitViewLayout);
    }
    // Reached only through a break, with id holding the lookup that failed; getResourceName turns
    // it into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException rather than a resource exception, with the
    // missing entry name in its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
