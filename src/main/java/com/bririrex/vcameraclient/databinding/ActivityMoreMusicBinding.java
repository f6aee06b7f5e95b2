/*
 * Holds typed references to the three views of R.layout.activity_more_music under a LinearLayout
 * root: a back ImageView, a RoundItemTabLayout and a ViewPager. inflate creates the tree and
 * passes its root to bind. bind looks up each id in turn and either throws a NullPointerException
 * naming the first one absent, or returns a binding whose final fields stay fixed to that tree.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.ui.widget.tablayout.RoundItemTabLayout;
import com.bririrex.vcameraclient.R;

public final class ActivityMoreMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnMoreMusicBack;

  @NonNull
  public final RoundItemTabLayout tlMoreMusic;

  @NonNull
  public final ViewPager vpMoreMusic;

  private ActivityMoreMusicBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnMoreMusicBack, @NonNull RoundItemTabLayout tlMoreMusic,
      @NonNull ViewPager vpMoreMusic) {
    this.rootView = rootView;
    this.btnMoreMusicBack = btnMoreMusicBack;
    this.tlMoreMusic = tlMoreMusic;
    this.vpMoreMusic = vpMoreMusic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind then casts to
    // LinearLayout. parent, when given, only supplies LayoutParams until the explicit addView
    // below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_more_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreMusicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_more_music_back;
      ImageView btnMoreMusicBack = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreMusicBack == null) {
        break missingId;
      }

      id = R.id.tl_more_music;
      RoundItemTabLayout tlMoreMusic = ViewBindings.findChildViewById(rootView, id);
      if (tlMoreMusic == null) {
        break missingId;
      }

      id = R.id.vp_more_music;
      ViewPager vpMoreMusic = ViewBindings.findChildViewById(rootView, id);
      if (vpMoreMusic == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout. Any other root type fails here
      // with a ClassCastException, even when all three children were found.
      return new ActivityMoreMusicBinding((LinearLayout) rootView, btnMoreMusicBack, tlMoreMusic,
          vpMoreMusic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
