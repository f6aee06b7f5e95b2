/*
 * Binds the local-music layout, a LinearLayout root with a RecyclerView and a TextView, to typed
 * fields. inflate inflates the layout and passes the root to bind. bind finds both children by ID
 * and returns a holder only when both exist. Otherwise it throws, naming the first ID it could not
 * resolve.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentLocalMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvContentList;

  @NonNull
  public final TextView tvLocalMusicEmpty;

  /**
   * bind null-checks both children before calling this, and passes its root view cast to
   * LinearLayout.
   */
  private FragmentLocalMusicBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvContentList, @NonNull TextView tvLocalMusicEmpty) {
    this.rootView = rootView;
    this.rvContentList = rvContentList;
    this.tvLocalMusicEmpty = tvLocalMusicEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // When there is no parent, the root's layout_ attributes yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false makes inflate return the layout root, which bind needs. A non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_local_music, parent, false);
    // If this flag is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalMusicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is set before each search, a break exits with id holding the unresolved view. The
    // list is checked before the text view, so only the first miss is reported.
    missingId: {
      id = R.id.rv_content_list;
      RecyclerView rvContentList = ViewBindings.findChildViewById(rootView, id);
      if (rvContentList == null) {
        break missingId;
      }

      id = R.id.tv_local_music_empty;
      TextView tvLocalMusicEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalMusicEmpty == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root is not a LinearLayout.
      return new FragmentLocalMusicBinding((LinearLayout) rootView, rvContentList,
          tvLocalMusicEmpty);
    }
    // This is reached only through a break. getResourceName gives the readable name of the missing
    // id for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
