/*
 * Wraps the track ruler seekbar layout and keeps typed references to sixteen of its child views,
 * so callers use fields instead of repeated id lookups. Both inflate overloads build the view tree
 * and then hand its root to bind. bind is the only caller of the private constructor. bind
 * resolves each child id in turn and either returns a binding whose fields are all non-null or
 * throws an exception naming the first id it could not find. The root must be a RelativeLayout,
 * because bind casts it before construction.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VHorizontalScrollView;
import com.bririrex.app.ui.widget.seekbar.rulerseek.RulerScaleView;
import com.bririrex.vcameraclient.R;

public final class WidgetTrackRulerSeekbarBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and returned by getRoot; every public field is a view
   * found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView anchorHead;

  @NonNull
  public final ImageView anchorLine;

  @NonNull
  public final View bottomView;

  @NonNull
  public final ImageView ivTrackRulerGoAhead;

  @NonNull
  public final ImageView ivTrackRulerGoBack;

  @NonNull
  public final LinearLayout llDateLayoute;

  @NonNull
  public final LinearLayout markerLayout;

  @NonNull
  public final TextView markerText;

  @NonNull
  public final View markerView;

  @NonNull
  public final ImageView optAnim;

  @NonNull
  public final LinearLayout optLayout;

  @NonNull
  public final RulerScaleView rulerView;

  @NonNull
  public final VHorizontalScrollView scrollDateView;

  @NonNull
  public final VHorizontalScrollView scrollRulerView;

  @NonNull
  public final View topView;

  @NonNull
  public final View viewRemainTrack;

  /**
   * Private, so every instance comes from bind after all sixteen lookups have succeeded; the
   * constructor only stores the references and checks nothing itself.
   */
  private WidgetTrackRulerSeekbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView anchorHead, @NonNull ImageView anchorLine, @NonNull View bottomView,
      @NonNull ImageView ivTrackRulerGoAhead, @NonNull ImageView ivTrackRulerGoBack,
      @NonNull LinearLayout llDateLayoute, @NonNull LinearLayout markerLayout,
      @NonNull TextView markerText, @NonNull View markerView, @NonNull ImageView optAnim,
      @NonNull LinearLayout optLayout, @NonNull RulerScaleView rulerView,
      @NonNull VHorizontalScrollView scrollDateView,
      @NonNull VHorizontalScrollView scrollRulerView, @NonNull View topView,
      @NonNull View viewRemainTrack) {
    this.rootView = rootView;
    this.anchorHead = anchorHead;
    this.anchorLine = anchorLine;
    this.bottomView = bottomView;
    this.ivTrackRulerGoAhead = ivTrackRulerGoAhead;
    this.ivTrackRulerGoBack = ivTrackRulerGoBack;
    this.llDateLayoute = llDateLayoute;
    this.markerLayout = markerLayout;
    this.markerText = markerText;
    this.markerView = markerView;
    this.optAnim = optAnim;
    this.optLayout = optLayout;
    this.rulerView = rulerView;
    this.scrollDateView = scrollDateView;
    this.scrollRulerView = scrollRulerView;
    this.topView = topView;
    this.viewRemainTrack = viewRemainTrack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTrackRulerSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTrackRulerSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to that parent
    // without adding the view yet. A non-null parent is required when attachToParent is true,
    // since addView is called on it next.
    View root = inflater.inflate(R.layout.widget_track_ruler_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so it inspects the same tree whether or not the root
    // was attached.
    return bind(root);
  }

  @NonNull
  public static WidgetTrackRulerSeekbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is overwritten before each lookup, so after a break it still holds the id that found no
    // view. Lookups run in field order, so if both anchor_line and top_view are absent, only
    // anchor_line is reported.
    missingId: {
      id = R.id.anchor_head;
      ImageView anchorHead = ViewBindings.findChildViewById(rootView, id);
      if (anchorHead == null) {
        break missingId;
      }

      id = R.id.anchor_line;
      ImageView anchorLine = ViewBindings.findChildViewById(rootView, id);
      if (anchorLine == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.iv_track_ruler_go_ahead;
      ImageView ivTrackRulerGoAhead = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackRulerGoAhead == null) {
        break missingId;
      }

      id = R.id.iv_track_ruler_go_back;
      ImageView ivTrackRulerGoBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackRulerGoBack == null) {
        break missingId;
      }

      id = R.id.ll_date_layoute;
      LinearLayout llDateLayoute = ViewBindings.findChildViewById(rootView, id);
      if (llDateLayoute == null) {
        break missingId;
      }

      id = R.id.marker_layout;
      LinearLayout markerLayout = ViewBindings.findChildViewById(rootView, id);
      if (markerLayout == null) {
        break missingId;
      }

      id = R.id.marker_text;
      TextView markerText = ViewBindings.findChildViewById(rootView, id);
      if (markerText == null) {
        break missingId;
      }

      id = R.id.marker_view;
      View markerView = ViewBindings.findChildViewById(rootView, id);
      if (markerView == null) {
        break missingId;
      }

      id = R.id.opt_anim;
      ImageView optAnim = ViewBindings.findChildViewById(rootView, id);
      if (optAnim == null) {
        break missingId;
      }

      id = R.id.opt_layout;
      LinearLayout optLayout = ViewBindings.findChildViewById(rootView, id);
      if (optLayout == null) {
        break missingId;
      }

      id = R.id.ruler_view;
      RulerScaleView rulerView = ViewBindings.findChildViewById(rootView, id);
      if (rulerView == null) {
        break missingId;
      }

      id = R.id.scroll_date_view;
      VHorizontalScrollView scrollDateView = ViewBindings.findChildViewById(rootView, id);
      if (scrollDateView == null) {
        break missingId;
      }

      id = R.id.scroll_ruler_view;
      VHorizontalScrollView scrollRulerView = ViewBindings.findChildViewById(rootView, id);
      if (scrollRulerView == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.view_remain_track;
      View viewRemainTrack = ViewBindings.findChildViewById(rootView, id);
      if (viewRemainTrack == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; if the root is not a RelativeLayout, this
      // cast throws ClassCastException instead of the missing-view exception below.
      return new WidgetTrackRulerSeekbarBinding((RelativeLayout) rootView, anchorHead, anchorLine,
          bottomView, ivTrackRulerGoAhead, ivTrackRulerGoBack, llDateLayoute, markerLayout,
          markerText, markerView, optAnim, optLayout, rulerView, scrollDateView, scrollRulerView,
          topView, viewRemainTrack);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable; the method ends with either a complete binding or this exception, never a partly
    // filled one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
