/*
 * Binds the views of the activity_h265_preview layout: a LinearLayout root holding a
 * PlaySurfaceView, a RelativeLayout, a SeekBar and three TextViews. inflate builds the view tree
 * and hands it to bind, which looks up all six children by id in a fixed order and passes them,
 * with the root, to the private constructor. The resulting fields are final and non-null, so
 * callers can use them directly once an instance exists.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.vcameraclient.R;

/**
 * H265预览
 */
public final class ActivityH265PreviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; its type rests on the cast in bind, so a root of any other class fails
   * there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOpenH265;

  @NonNull
  public final PlaySurfaceView playSurfaceView;

  @NonNull
  public final RelativeLayout rlSurfaceLayout;

  @NonNull
  public final SeekBar timeSeekBar;

  @NonNull
  public final TextView tvH265CurrentTime;

  @NonNull
  public final TextView tvH265TotalTime;

  private ActivityH265PreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOpenH265, @NonNull PlaySurfaceView playSurfaceView,
      @NonNull RelativeLayout rlSurfaceLayout, @NonNull SeekBar timeSeekBar,
      @NonNull TextView tvH265CurrentTime, @NonNull TextView tvH265TotalTime) {
    this.rootView = rootView;
    this.btnOpenH265 = btnOpenH265;
    this.playSurfaceView = playSurfaceView;
    this.rlSurfaceLayout = rlSurfaceLayout;
    this.timeSeekBar = timeSeekBar;
    this.tvH265CurrentTime = tvH265CurrentTime;
    this.tvH265TotalTime = tvH265TotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH265PreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityH265PreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than parent,
    // which is what bind needs; the addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_h265_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH265PreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so a break leaves id on the first missing view
    // and later views are not looked up; for example, if time_seek_bar is absent, the three
    // earlier lookups succeed and the exception names time_seek_bar.
    missingId: {
      id = R.id.btn_open_h265;
      TextView btnOpenH265 = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenH265 == null) {
        break missingId;
      }

      id = R.id.play_surface_view;
      // The lookup's result is cast to the declared type on assignment, so a view with this id but
      // of another class throws ClassCastException instead of taking the break.
      PlaySurfaceView playSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (playSurfaceView == null) {
        break missingId;
      }

      id = R.id.rl_surface_layout;
      RelativeLayout rlSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlSurfaceLayout == null) {
        break missingId;
      }

      id = R.id.time_seek_bar;
      SeekBar timeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (timeSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_h265_current_time;
      TextView tvH265CurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvH265CurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_h265_total_time;
      TextView tvH265TotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvH265TotalTime == null) {
        break missingId;
      }

      return new ActivityH265PreviewBinding((LinearLayout) rootView, btnOpenH265, playSurfaceView,
          rlSurfaceLayout, timeSeekBar, tvH265CurrentTime, tvH265TotalTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
