/*
 * Binds the music-import layout, a LinearLayout root holding a TabLayout and a ViewPager, into
 * final fields. inflate builds the tree and passes it to bind, which checks that both children
 * exist before constructing the binding. A missing child ends in a NullPointerException naming its
 * id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bririrex.vcameraclient.R;

public final class FragmentMusicImportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tlImportMusic;

  @NonNull
  public final ViewPager vpImportMusic;

  private FragmentMusicImportBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tlImportMusic, @NonNull ViewPager vpImportMusic) {
    this.rootView = rootView;
    this.tlImportMusic = tlImportMusic;
    this.vpImportMusic = vpImportMusic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. Attaching happens below, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_music_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicImportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The tab layout is looked up first, so when both ids are absent the message names
    // tl_import_music.
    missingId: {
      id = R.id.tl_import_music;
      TabLayout tlImportMusic = ViewBindings.findChildViewById(rootView, id);
      if (tlImportMusic == null) {
        break missingId;
      }

      id = R.id.vp_import_music;
      ViewPager vpImportMusic = ViewBindings.findChildViewById(rootView, id);
      if (vpImportMusic == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentMusicImportBinding((LinearLayout) rootView, tlImportMusic, vpImportMusic);
    }
    // id holds whichever lookup failed, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
