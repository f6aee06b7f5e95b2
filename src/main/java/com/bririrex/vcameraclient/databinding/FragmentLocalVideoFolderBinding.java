/*
 * Binds the local-video-folder layout, a RelativeLayout root holding one RecyclerView, to a typed
 * field. inflate inflates the layout and passes the root to bind. bind looks up the RecyclerView
 * by ID and throws naming it if it is absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentLocalVideoFolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvVideoFolder;

  /**
   * The RecyclerView has already passed bind's null check, and the root is bind's input cast to
   * RelativeLayout.
   */
  private FragmentLocalVideoFolderBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvVideoFolder) {
    this.rootView = rootView;
    this.rvVideoFolder = rvVideoFolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalVideoFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalVideoFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root, which bind requires.
    View root = inflater.inflate(R.layout.fragment_local_video_folder, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalVideoFolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, the only way to break out is a missing rv_video_folder, and id then
    // holds that ID.
    missingId: {
      id = R.id.rv_video_folder;
      RecyclerView rvVideoFolder = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoFolder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentLocalVideoFolderBinding((RelativeLayout) rootView, rvVideoFolder);
    }
    // This turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
