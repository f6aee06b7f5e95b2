package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentDiscoverMusicChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvContentList;

  /**
   * Despite the rv prefix this is a RelativeLayout, and bind casts it as one.
   */
  @NonNull
  public final RelativeLayout rvDiscoverMusicContainer;

  @NonNull
  public final TextView tvDiscoverCopyright;

  @NonNull
  public final TextView tvDiscoverMusicEmpty;

  private FragmentDiscoverMusicChildBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvContentList, @NonNull RelativeLayout rvDiscoverMusicContainer,
      @NonNull TextView tvDiscoverCopyright, @NonNull TextView tvDiscoverMusicEmpty) {
    this.rootView = rootView;
    this.rvContentList = rvContentList;
    this.rvDiscoverMusicContainer = rvDiscoverMusicContainer;
    this.tvDiscoverCopyright = tvDiscoverCopyright;
    this.tvDiscoverMusicEmpty = tvDiscoverMusicEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverMusicChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverMusicChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the layout root, not parent, comes back for bind. Setting
    // attachToParent to true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_discover_music_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverMusicChildBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order. If tv_discover_copyright and tv_discover_music_empty were both
    // absent, the block breaks at the first of them and only tv_discover_copyright is reported.
    missingId: {
      id = R.id.rv_content_list;
      RecyclerView rvContentList = ViewBindings.findChildViewById(rootView, id);
      if (rvContentList == null) {
        break missingId;
      }

      id = R.id.rv_discover_music_container;
      RelativeLayout rvDiscoverMusicContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvDiscoverMusicContainer == null) {
        break missingId;
      }

      id = R.id.tv_discover_copyright;
      TextView tvDiscoverCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscoverCopyright == null) {
        break missingId;
      }

      id = R.id.tv_discover_music_empty;
      TextView tvDiscoverMusicEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscoverMusicEmpty == null) {
        break missingId;
      }

      return new FragmentDiscoverMusicChildBinding((RelativeLayout) rootView, rvContentList,
          rvDiscoverMusicContainer, tvDiscoverCopyright, tvDiscoverMusicEmpty);
    }
    // Reached only through a break, so id names the failed lookup, and the NullPointerException
    // carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
