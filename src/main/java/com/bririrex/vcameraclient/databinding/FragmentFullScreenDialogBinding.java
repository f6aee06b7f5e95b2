/*
 * Binds the full-screen dialog layout, a LinearLayout root containing two FrameLayouts, to typed
 * fields. inflate inflates the layout and passes its root to bind. bind finds both FrameLayouts by
 * ID and returns the holder, or throws naming whichever one is missing first. getRoot gives back
 * the LinearLayout for use as the dialog's content view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentFullScreenDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fullScreenDialogFragmentContainer;

  @NonNull
  public final FrameLayout fullScreenDialogPageTitle;

  /**
   * Both FrameLayouts reach this constructor only after bind's null checks, and rootView is the
   * view passed to bind, cast to LinearLayout.
   */
  private FragmentFullScreenDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fullScreenDialogFragmentContainer,
      @NonNull FrameLayout fullScreenDialogPageTitle) {
    this.rootView = rootView;
    this.fullScreenDialogFragmentContainer = fullScreenDialogFragmentContainer;
    this.fullScreenDialogPageTitle = fullScreenDialogPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so layout_ attributes on the root are not converted into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false lets inflate return the layout root, which bind expects. parent, when present,
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_full_screen_dialog, parent, false);
    // parent must be non-null whenever this flag is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullScreenDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The container is checked before the title, and id always names the view being searched. A
    // break therefore reports the container if both are missing.
    missingId: {
      id = R.id.full_screen_dialog_fragment_container;
      FrameLayout fullScreenDialogFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenDialogFragmentContainer == null) {
        break missingId;
      }

      id = R.id.full_screen_dialog_page_title;
      FrameLayout fullScreenDialogPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenDialogPageTitle == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the root is not a LinearLayout.
      return new FragmentFullScreenDialogBinding((LinearLayout) rootView,
          fullScreenDialogFragmentContainer, fullScreenDialogPageTitle);
    }
    // This is reached only by a break. The id is turned into its resource name so the error
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
