/*
 * Inflates intro_activity_layout and binds its ConstraintLayout root together with three child
 * views: a LinearLayout, a RoundTextView and a ViewPager. inflate hands the new tree to bind,
 * which finds each child by ID and throws, naming the first absent one, instead of returning a
 * partial binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class IntroActivityLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout directorLayout;

  @NonNull
  public final RoundTextView startButton;

  @NonNull
  public final ViewPager welcomePager;

  private IntroActivityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout directorLayout, @NonNull RoundTextView startButton,
      @NonNull ViewPager welcomePager) {
    this.rootView = rootView;
    this.directorLayout = directorLayout;
    this.startButton = startButton;
    this.welcomePager = welcomePager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, while
    // the root view itself is what gets returned and bound.
    View root = inflater.inflate(R.layout.intro_activity_layout, parent, false);
    // When true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroActivityLayoutBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in field order, and a break on the first null skips the remaining lookups and
    // the constructor.
    missingId: {
      id = R.id.director_layout;
      LinearLayout directorLayout = ViewBindings.findChildViewById(rootView, id);
      if (directorLayout == null) {
        break missingId;
      }

      id = R.id.start_button;
      RoundTextView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.welcome_pager;
      ViewPager welcomePager = ViewBindings.findChildViewById(rootView, id);
      if (welcomePager == null) {
        break missingId;
      }

      return new IntroActivityLayoutBinding((ConstraintLayout) rootView, directorLayout,
          startButton, welcomePager);
    }
    // Turns the integer ID into its resource name so the message is readable, for example the full
    // name of start_button when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
