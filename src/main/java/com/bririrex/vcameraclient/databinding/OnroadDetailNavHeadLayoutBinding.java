/*
 * Holds typed references to the seventeen views of the onroad_detail_nav_head_layout tree under a
 * LinearLayout root. Among them are comment counters, a follow label, several section containers,
 * custom score, topic and emoji text widgets, a nested binding for an included user-info block,
 * and a ViewStub. inflate builds the tree and hands it to bind. bind looks each id up in a fixed
 * order and throws as soon as one is absent, so a missing id never leaves a null field behind.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.OnRoadDriveScoreLayout;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.story.TopicTagView;
import com.bririrex.vcameraclient.R;

public final class OnroadDetailNavHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentNo;

  @NonNull
  public final EmojiconTextView desArea;

  @NonNull
  public final OnRoadDriveScoreLayout driveScoreView;

  @NonNull
  public final TextView followTv;

  @NonNull
  public final ImageView imageViewMore;

  @NonNull
  public final LinearLayout imgsArea;

  /**
   * The included user-info block is exposed as its own binding, so its children are reached
   * through includeUserInfo rather than through this class. This field holds that binding, not the
   * included View.
   */
  @NonNull
  public final PartStoryHeaderUserInfoBinding includeUserInfo;

  @NonNull
  public final TextView middleCommentDot;

  @NonNull
  public final LinearLayout middleCommentLayout;

  @NonNull
  public final TextView middleCommentNum;

  @NonNull
  public final TextView middleCommentTitle;

  @NonNull
  public final LinearLayout sameModelLayout;

  @NonNull
  public final TopicTagView topicsViewOnRoadDetail;

  @NonNull
  public final RelativeLayout trackInfoArea;

  @NonNull
  public final LinearLayout trafficEventLayout;

  @NonNull
  public final LinearLayout voteArea;

  /**
   * The stub is held as found at bind time. Once it is inflated, Android removes it from the
   * hierarchy, so this field keeps pointing at the detached stub and the inflated content must be
   * taken from inflate's return value.
   */
  @NonNull
  public final ViewStub webUrlViewstub;

  private OnroadDetailNavHeadLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commentNo, @NonNull EmojiconTextView desArea,
      @NonNull OnRoadDriveScoreLayout driveScoreView, @NonNull TextView followTv,
      @NonNull ImageView imageViewMore, @NonNull LinearLayout imgsArea,
      @NonNull PartStoryHeaderUserInfoBinding includeUserInfo,
      @NonNull TextView middleCommentDot, @NonNull LinearLayout middleCommentLayout,
      @NonNull TextView middleCommentNum, @NonNull TextView middleCommentTitle,
      @NonNull LinearLayout sameModelLayout, @NonNull TopicTagView topicsViewOnRoadDetail,
      @NonNull RelativeLayout trackInfoArea, @NonNull LinearLayout trafficEventLayout,
      @NonNull LinearLayout voteArea, @NonNull ViewStub webUrlViewstub) {
    this.rootView = rootView;
    this.commentNo = commentNo;
    this.desArea = desArea;
    this.driveScoreView = driveScoreView;
    this.followTv = followTv;
    this.imageViewMore = imageViewMore;
    this.imgsArea = imgsArea;
    this.includeUserInfo = includeUserInfo;
    this.middleCommentDot = middleCommentDot;
    this.middleCommentLayout = middleCommentLayout;
    this.middleCommentNum = middleCommentNum;
    this.middleCommentTitle = middleCommentTitle;
    this.sameModelLayout = sameModelLayout;
    this.topicsViewOnRoadDetail = topicsViewOnRoadDetail;
    this.trackInfoArea = trackInfoArea;
    this.trafficEventLayout = trafficEventLayout;
    this.voteArea = voteArea;
    this.webUrlViewstub = webUrlViewstub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnroadDetailNavHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the three-argument overload does the work.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnroadDetailNavHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; addView afterwards attaches the root itself.
    // Passing attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.onroad_detail_nav_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnroadDetailNavHeadLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes id before searching, so when any check breaks out, id holds the first
    // missing view's id and the error message names it. For example, if only vote_area is absent,
    // all earlier lookups succeed and the message ends with vote_area's resource name.
    missingId: {
      id = R.id.comment_no;
      TextView commentNo = ViewBindings.findChildViewById(rootView, id);
      if (commentNo == null) {
        break missingId;
      }

      id = R.id.des_area;
      EmojiconTextView desArea = ViewBindings.findChildViewById(rootView, id);
      if (desArea == null) {
        break missingId;
      }

      id = R.id.drive_score_view;
      OnRoadDriveScoreLayout driveScoreView = ViewBindings.findChildViewById(rootView, id);
      if (driveScoreView == null) {
        break missingId;
      }

      id = R.id.follow_tv;
      TextView followTv = ViewBindings.findChildViewById(rootView, id);
      if (followTv == null) {
        break missingId;
      }

      id = R.id.image_view_more;
      ImageView imageViewMore = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMore == null) {
        break missingId;
      }

      id = R.id.imgs_area;
      LinearLayout imgsArea = ViewBindings.findChildViewById(rootView, id);
      if (imgsArea == null) {
        break missingId;
      }

      id = R.id.include_user_info;
      // Found as a plain View and only checked for presence here; its inner views are resolved by
      // PartStoryHeaderUserInfoBinding.bind on the next line.
      View includeUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeUserInfo == null) {
        break missingId;
      }
      // This nested bind runs in the middle of the sequence, so anything it throws surfaces before
      // the lookups for middle_comment_dot and the later ids are attempted.
      PartStoryHeaderUserInfoBinding binding_includeUserInfo = PartStoryHeaderUserInfoBinding.bind(includeUserInfo);

      id = R.id.middle_comment_dot;
      TextView middleCommentDot = ViewBindings.findChildViewById(rootView, id);
      if (middleCommentDot == null) {
        break missingId;
      }

      id = R.id.middle_comment_layout;
      LinearLayout middleCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleCommentLayout == null) {
        break missingId;
      }

      id = R.id.middle_comment_num;
      TextView middleCommentNum = ViewBindings.findChildViewById(rootView, id);
      if (middleCommentNum == null) {
        break missingId;
      }

      id = R.id.middle_comment_title;
      TextView middleCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (middleCommentTitle == null) {
        break missingId;
      }

      id = R.id.same_model_layout;
      LinearLayout sameModelLayout = ViewBindings.findChildViewById(rootView, id);
      if (sameModelLayout == null) {
        break missingId;
      }

      id = R.id.topics_view_on_road_detail;
      TopicTagView topicsViewOnRoadDetail = ViewBindings.findChildViewById(rootView, id);
      if (topicsViewOnRoadDetail == null) {
        break missingId;
      }

      id = R.id.track_info_area;
      RelativeLayout trackInfoArea = ViewBindings.findChildViewById(rootView, id);
      if (trackInfoArea == null) {
        break missingId;
      }

      id = R.id.traffic_event_layout;
      LinearLayout trafficEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (trafficEventLayout == null) {
        break missingId;
      }

      id = R.id.vote_area;
      LinearLayout voteArea = ViewBindings.findChildViewById(rootView, id);
      if (voteArea == null) {
        break missingId;
      }

      id = R.id.web_url_viewstub;
      ViewStub webUrlViewstub = ViewBindings.findChildViewById(rootView, id);
      if (webUrlViewstub == null) {
        break missingId;
      }

      // The root is cast rather than looked up because findChildViewById searches beneath the
      // root. The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new OnroadDetailNavHeadLayoutBinding((LinearLayout) rootView, commentNo, desArea,
          driveScoreView, followTv, imageViewMore, imgsArea, binding_includeUserInfo,
          middleCommentDot, middleCommentLayout, middleCommentNum, middleCommentTitle,
          sameModelLayout, topicsViewOnRoadDetail, trackInfoArea, trafficEventLayout, voteArea,
          webUrlViewstub);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message, so the
    // error shows which child of the layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
