/*
 * Holds typed references to the views of the sr_sport_anime_layout resource, whose root is a
 * ConstraintLayout. Either inflate method builds that view tree and passes its root to bind. bind
 * looks up 27 child views by id and hands them all to the private constructor. A binding therefore
 * exists only when every lookup succeeded; otherwise bind throws and names the first id it could
 * not find. The fields are final, so a newly inflated tree needs a new binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.SixAxisGpsTopView;
import com.bririrex.app.ui.widget.SixAxisTopView;
import com.bririrex.app.ui.widget.ddsport.SRGPSTrackView;
import com.bririrex.app.ui.widget.ddsport.view2.SportTrackView;
import com.bririrex.app.ui.widget.ddsport.view3.SRAnimeAngleView;
import com.bririrex.app.ui.widget.ddsport.view3.SRAnimeGSensorTailView;
import com.bririrex.app.ui.widget.ddsport.view3.SRAnimeSpeedView;
import com.bririrex.vcameraclient.R;

/**
 * Implementing ViewBinding lets generic code reach the inflated tree through getRoot without
 * knowing this concrete type.
 */
public final class SrSportAnimeLayoutBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to ConstraintLayout, and callers can
   * reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSummary;

  @NonNull
  public final LinearLayout event1;

  @NonNull
  public final LinearLayout event2;

  @NonNull
  public final LinearLayout event3;

  @NonNull
  public final ImageView eventStatusImg;

  @NonNull
  public final ImageView ivEvent1;

  @NonNull
  public final ImageView ivEvent2;

  @NonNull
  public final ImageView ivEvent3;

  @NonNull
  public final LinearLayout llEventLayout;

  /**
   * This has the same type as sixAxisTail, but bind finds the two by different ids, so each field
   * refers to its own view.
   */
  @NonNull
  public final SRAnimeGSensorTailView sixAxisGpsTail;

  @NonNull
  public final SixAxisGpsTopView sixAxisGpsTopView;

  @NonNull
  public final SRAnimeGSensorTailView sixAxisTail;

  @NonNull
  public final SixAxisTopView sixAxisTopView;

  /**
   * This shares its type with summaryTrackView, but the two are separate views found under
   * different ids.
   */
  @NonNull
  public final SportTrackView sportTrackView;

  @NonNull
  public final SRAnimeAngleView srAnimeAngle;

  @NonNull
  public final SRGPSTrackView srAnimeGpsView;

  @NonNull
  public final SRAnimeSpeedView srAnimeSpeedView;

  @NonNull
  public final SportTrackView summaryTrackView;

  @NonNull
  public final TextView tvEvent1;

  @NonNull
  public final TextView tvEvent2;

  @NonNull
  public final TextView tvEvent3;

  @NonNull
  public final TextView tvLeftTurn;

  @NonNull
  public final TextView tvLeftTurnTitle;

  @NonNull
  public final TextView tvRightTurn;

  @NonNull
  public final TextView tvRightTurnTitle;

  @NonNull
  public final TextView tvSummaryTime;

  @NonNull
  public final TextView tvSummaryTimeTitle;

  /**
   * Only bind calls this constructor, after checking every argument for null, so the NonNull marks
   * hold for every instance. Many parameters share a type, such as the three LinearLayout events
   * or the many TextViews, so a reordered argument list would still compile but wire the wrong
   * views.
   */
  private SrSportAnimeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSummary, @NonNull LinearLayout event1,
      @NonNull LinearLayout event2, @NonNull LinearLayout event3, @NonNull ImageView eventStatusImg,
      @NonNull ImageView ivEvent1, @NonNull ImageView ivEvent2, @NonNull ImageView ivEvent3,
      @NonNull LinearLayout llEventLayout, @NonNull SRAnimeGSensorTailView sixAxisGpsTail,
      @NonNull SixAxisGpsTopView sixAxisGpsTopView, @NonNull SRAnimeGSensorTailView sixAxisTail,
      @NonNull SixAxisTopView sixAxisTopView, @NonNull SportTrackView sportTrackView,
      @NonNull SRAnimeAngleView srAnimeAngle, @NonNull SRGPSTrackView srAnimeGpsView,
      @NonNull SRAnimeSpeedView srAnimeSpeedView, @NonNull SportTrackView summaryTrackView,
      @NonNull TextView tvEvent1, @NonNull TextView tvEvent2, @NonNull TextView tvEvent3,
      @NonNull TextView tvLeftTurn, @NonNull TextView tvLeftTurnTitle, @NonNull TextView tvRightTurn,
      @NonNull TextView tvRightTurnTitle, @NonNull TextView tvSummaryTime,
      @NonNull TextView tvSummaryTimeTitle) {
    this.rootView = rootView;
    this.clSummary = clSummary;
    this.event1 = event1;
    this.event2 = event2;
    this.event3 = event3;
    this.eventStatusImg = eventStatusImg;
    this.ivEvent1 = ivEvent1;
    this.ivEvent2 = ivEvent2;
    this.ivEvent3 = ivEvent3;
    this.llEventLayout = llEventLayout;
    this.sixAxisGpsTail = sixAxisGpsTail;
    this.sixAxisGpsTopView = sixAxisGpsTopView;
    this.sixAxisTail = sixAxisTail;
    this.sixAxisTopView = sixAxisTopView;
    this.sportTrackView = sportTrackView;
    this.srAnimeAngle = srAnimeAngle;
    this.srAnimeGpsView = srAnimeGpsView;
    this.srAnimeSpeedView = srAnimeSpeedView;
    this.summaryTrackView = summaryTrackView;
    this.tvEvent1 = tvEvent1;
    this.tvEvent2 = tvEvent2;
    this.tvEvent3 = tvEvent3;
    this.tvLeftTurn = tvLeftTurn;
    this.tvLeftTurnTitle = tvLeftTurnTitle;
    this.tvRightTurn = tvRightTurn;
    this.tvRightTurnTitle = tvRightTurnTitle;
    this.tvSummaryTime = tvSummaryTime;
    this.tvSummaryTimeTitle = tvSummaryTimeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SrSportAnimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied until the caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrSportAnimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs. A non-null parent is still used to build matching layout params.
    View root = inflater.inflate(R.layout.sr_sport_anime_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call fails with a
      // NullPointerException. The root stays attached even if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SrSportAnimeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that lookup's id;
    // the block is left normally only through the return below. If cl_summary and event_1 are
    // found but event_2 is not, id holds R.id.event_2 at the break, and any later missing views go
    // unreported.
    missingId: {
      // The lookups run in this fixed order, and that order decides which id is reported when
      // several views are missing.
      id = R.id.cl_summary;
      // findChildViewById searches below rootView and casts to the declared type. A view with this
      // id but of another class raises a ClassCastException rather than taking the null branch.
      ConstraintLayout clSummary = ViewBindings.findChildViewById(rootView, id);
      if (clSummary == null) {
        break missingId;
      }

      id = R.id.event_1;
      LinearLayout event1 = ViewBindings.findChildViewById(rootView, id);
      if (event1 == null) {
        break missingId;
      }

      id = R.id.event_2;
      LinearLayout event2 = ViewBindings.findChildViewById(rootView, id);
      if (event2 == null) {
        break missingId;
      }

      id = R.id.event_3;
      LinearLayout event3 = ViewBindings.findChildViewById(rootView, id);
      if (event3 == null) {
        break missingId;
      }

      id = R.id.event_status_img;
      ImageView eventStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (eventStatusImg == null) {
        break missingId;
      }

      id = R.id.iv_event_1;
      ImageView ivEvent1 = ViewBindings.findChildViewById(rootView, id);
      if (ivEvent1 == null) {
        break missingId;
      }

      id = R.id.iv_event_2;
      ImageView ivEvent2 = ViewBindings.findChildViewById(rootView, id);
      if (ivEvent2 == null) {
        break missingId;
      }

      id = R.id.iv_event_3;
      ImageView ivEvent3 = ViewBindings.findChildViewById(rootView, id);
      if (ivEvent3 == null) {
        break missingId;
      }

      id = R.id.ll_event_layout;
      LinearLayout llEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (llEventLayout == null) {
        break missingId;
      }

      id = R.id.six_axis_gps_tail;
      SRAnimeGSensorTailView sixAxisGpsTail = ViewBindings.findChildViewById(rootView, id);
      if (sixAxisGpsTail == null) {
        break missingId;
      }

      id = R.id.six_axis_gps_top_view;
      SixAxisGpsTopView sixAxisGpsTopView = ViewBindings.findChildViewById(rootView, id);
      if (sixAxisGpsTopView == null) {
        break missingId;
      }

      id = R.id.six_axis_tail;
      SRAnimeGSensorTailView sixAxisTail = ViewBindings.findChildViewById(rootView, id);
      if (sixAxisTail == null) {
        break missingId;
      }

      id = R.id.six_axis_top_view;
      SixAxisTopView sixAxisTopView = ViewBindings.findChildViewById(rootView, id);
      if (sixAxisTopView == null) {
        break missingId;
      }

      id = R.id.sport_track_view;
      SportTrackView sportTrackView = ViewBindings.findChildViewById(rootView, id);
      if (sportTrackView == null) {
        break missingId;
      }

      id = R.id.sr_anime_angle;
      SRAnimeAngleView srAnimeAngle = ViewBindings.findChildViewById(rootView, id);
      if (srAnimeAngle == null) {
        break missingId;
      }

      id = R.id.sr_anime_gps_view;
      SRGPSTrackView srAnimeGpsView = ViewBindings.findChildViewById(rootView, id);
      if (srAnimeGpsView == null) {
        break missingId;
      }

      id = R.id.sr_anime_speed_view;
      SRAnimeSpeedView srAnimeSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (srAnimeSpeedView == null) {
        break missingId;
      }

      id = R.id.summary_track_view;
      SportTrackView summaryTrackView = ViewBindings.findChildViewById(rootView, id);
      if (summaryTrackView == null) {
        break missingId;
      }

      id = R.id.tv_event_1;
      TextView tvEvent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvEvent1 == null) {
        break missingId;
      }

      id = R.id.tv_event_2;
      TextView tvEvent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvEvent2 == null) {
        break missingId;
      }

      id = R.id.tv_event_3;
      TextView tvEvent3 = ViewBindings.findChildViewById(rootView, id);
      if (tvEvent3 == null) {
        break missingId;
      }

      id = R.id.tv_left_turn;
      TextView tvLeftTurn = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTurn == null) {
        break missingId;
      }

      id = R.id.tv_left_turn_title;
      TextView tvLeftTurnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTurnTitle == null) {
        break missingId;
      }

      id = R.id.tv_right_turn;
      TextView tvRightTurn = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTurn == null) {
        break missingId;
      }

      id = R.id.tv_right_turn_title;
      TextView tvRightTurnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTurnTitle == null) {
        break missingId;
      }

      id = R.id.tv_summary_time;
      TextView tvSummaryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTime == null) {
        break missingId;
      }

      id = R.id.tv_summary_time_title;
      TextView tvSummaryTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTimeTitle == null) {
        break missingId;
      }

      // The root cast happens only after all 27 lookups succeed. A layout whose root is not a
      // ConstraintLayout fails here with a ClassCastException, not the NullPointerException below.
      return new SrSportAnimeLayoutBinding((ConstraintLayout) rootView, clSummary, event1, event2,
          event3, eventStatusImg, ivEvent1, ivEvent2, ivEvent3, llEventLayout, sixAxisGpsTail,
          sixAxisGpsTopView, sixAxisTail, sixAxisTopView, sportTrackView, srAnimeAngle,
          srAnimeGpsView, srAnimeSpeedView, summaryTrackView, tvEvent1, tvEvent2, tvEvent3,
          tvLeftTurn, tvLeftTurnTitle, tvRightTurn, tvRightTurnTitle, tvSummaryTime,
          tvSummaryTimeTitle);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into a full
    // name of the form package:id/entry, so the message ends with, for example, id/event_2.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a missing view must catch NullPointerException, since this is
    // the type thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
