/*
 * Binds the fragment_music_discover layout, a TabLayout over a ViewPager inside a LinearLayout
 * root, to typed final fields. The inflate overloads create the tree and delegate to bind. bind
 * resolves tl_music_discover and then vp_discover_music. A missing view ends the lookups early and
 * raises a NullPointerException with that view's resource name.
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

public final class FragmentMusicDiscoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tlMusicDiscover;

  @NonNull
  public final ViewPager vpDiscoverMusic;

  private FragmentMusicDiscoverBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tlMusicDiscover, @NonNull ViewPager vpDiscoverMusic) {
    this.rootView = rootView;
    this.tlMusicDiscover = tlMusicDiscover;
    this.vpDiscoverMusic = vpDiscoverMusic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because attachToRoot is false; when attachToParent is true the
    // root is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_music_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicDiscoverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ID is assigned before each lookup, so when the block is exited early id identifies the
    // view that returned null. If tl_music_discover is absent, vp_discover_music is never
    // searched.
    missingId: {
      id = R.id.tl_music_discover;
      TabLayout tlMusicDiscover = ViewBindings.findChildViewById(rootView, id);
      if (tlMusicDiscover == null) {
        break missingId;
      }

      id = R.id.vp_discover_music;
      ViewPager vpDiscoverMusic = ViewBindings.findChildViewById(rootView, id);
      if (vpDiscoverMusic == null) {
        break missingId;
      }

      // Both views exist at this point; the cast requires the root to be a LinearLayout and throws
      // a ClassCastException otherwise.
      return new FragmentMusicDiscoverBinding((LinearLayout) rootView, tlMusicDiscover,
          vpDiscoverMusic);
    }
    // The numeric ID is resolved to its resource name, so the exception text identifies the absent
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
