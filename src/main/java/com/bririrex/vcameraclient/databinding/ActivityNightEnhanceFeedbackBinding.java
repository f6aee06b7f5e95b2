/*
 * Holds typed references to the views of R.layout.activity_night_enhance_feedback under a
 * ConstraintLayout root: RadioGroups rgQ1 to rgQ3, twelve RadioButtons rbQ1A through rbQ3D, the
 * EditText etQ4, a NestedScrollView, the tvSubmit TextView and a nested PartCommonTitleBackBinding
 * for an included view. inflate creates the tree and hands its root to bind. bind looks up each id
 * in a fixed order and wraps the included view in its own binding as soon as that view is found.
 * It then either builds this binding or throws a NullPointerException naming the first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityNightEnhanceFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etQ4;

  /**
   * Holds a binding for the view found at include_title_back rather than a raw View. It is built
   * by PartCommonTitleBackBinding.bind inside this class's bind.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final RadioButton rbQ1A;

  @NonNull
  public final RadioButton rbQ1B;

  @NonNull
  public final RadioButton rbQ1C;

  @NonNull
  public final RadioButton rbQ1D;

  @NonNull
  public final RadioButton rbQ2A;

  @NonNull
  public final RadioButton rbQ2B;

  @NonNull
  public final RadioButton rbQ2C;

  @NonNull
  public final RadioButton rbQ2D;

  @NonNull
  public final RadioButton rbQ3A;

  @NonNull
  public final RadioButton rbQ3B;

  @NonNull
  public final RadioButton rbQ3C;

  @NonNull
  public final RadioButton rbQ3D;

  @NonNull
  public final RadioGroup rgQ1;

  @NonNull
  public final RadioGroup rgQ2;

  @NonNull
  public final RadioGroup rgQ3;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Receives the nested title binding, not the raw included View. It is reached only from bind,
   * once all nineteen lookups have succeeded.
   */
  private ActivityNightEnhanceFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etQ4, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull RadioButton rbQ1A, @NonNull RadioButton rbQ1B, @NonNull RadioButton rbQ1C,
      @NonNull RadioButton rbQ1D, @NonNull RadioButton rbQ2A, @NonNull RadioButton rbQ2B,
      @NonNull RadioButton rbQ2C, @NonNull RadioButton rbQ2D, @NonNull RadioButton rbQ3A,
      @NonNull RadioButton rbQ3B, @NonNull RadioButton rbQ3C, @NonNull RadioButton rbQ3D,
      @NonNull RadioGroup rgQ1, @NonNull RadioGroup rgQ2, @NonNull RadioGroup rgQ3,
      @NonNull NestedScrollView scrollContent, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etQ4 = etQ4;
    this.includeTitleBack = includeTitleBack;
    this.rbQ1A = rbQ1A;
    this.rbQ1B = rbQ1B;
    this.rbQ1C = rbQ1C;
    this.rbQ1D = rbQ1D;
    this.rbQ2A = rbQ2A;
    this.rbQ2B = rbQ2B;
    this.rbQ2C = rbQ2C;
    this.rbQ2D = rbQ2D;
    this.rbQ3A = rbQ3A;
    this.rbQ3B = rbQ3B;
    this.rbQ3C = rbQ3C;
    this.rbQ3D = rbQ3D;
    this.rgQ1 = rgQ1;
    this.rgQ2 = rgQ2;
    this.rgQ3 = rgQ3;
    this.scrollContent = scrollContent;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNightEnhanceFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNightEnhanceFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root for bind, and parent only shapes
    // its LayoutParams. parent must be non-null when attachToParent is true, because addView is
    // then called on it.
    View root = inflater.inflate(R.layout.activity_night_enhance_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNightEnhanceFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in this order, so the message names the earliest absent one. For example, if
    // rb_q1_a and rb_q2_a were both missing, id would hold R.id.rb_q1_a at the break, and rb_q2_a
    // would never be looked up.
    missingId: {
      id = R.id.et_q4;
      EditText etQ4 = ViewBindings.findChildViewById(rootView, id);
      if (etQ4 == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The nested bind runs at once, before any RadioButton lookup. Whatever it requires of the
      // included view is checked at this point, and any exception it throws leaves this method
      // ahead of the checks below.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.rb_q1_a;
      RadioButton rbQ1A = ViewBindings.findChildViewById(rootView, id);
      if (rbQ1A == null) {
        break missingId;
      }

      id = R.id.rb_q1_b;
      RadioButton rbQ1B = ViewBindings.findChildViewById(rootView, id);
      if (rbQ1B == null) {
        break missingId;
      }

      id = R.id.rb_q1_c;
      RadioButton rbQ1C = ViewBindings.findChildViewById(rootView, id);
      if (rbQ1C == null) {
        break missingId;
      }

      id = R.id.rb_q1_d;
      RadioButton rbQ1D = ViewBindings.findChildViewById(rootView, id);
      if (rbQ1D == null) {
        break missingId;
      }

      id = R.id.rb_q2_a;
      RadioButton rbQ2A = ViewBindings.findChildViewById(rootView, id);
      if (rbQ2A == null) {
        break missingId;
      }

      id = R.id.rb_q2_b;
      RadioButton rbQ2B = ViewBindings.findChildViewById(rootView, id);
      if (rbQ2B == null) {
        break missingId;
      }

      id = R.id.rb_q2_c;
      RadioButton rbQ2C = ViewBindings.findChildViewById(rootView, id);
      if (rbQ2C == null) {
        break missingId;
      }

      id = R.id.rb_q2_d;
      RadioButton rbQ2D = ViewBindings.findChildViewById(rootView, id);
      if (rbQ2D == null) {
        break missingId;
      }

      id = R.id.rb_q3_a;
      RadioButton rbQ3A = ViewBindings.findChildViewById(rootView, id);
      if (rbQ3A == null) {
        break missingId;
      }

      id = R.id.rb_q3_b;
      RadioButton rbQ3B = ViewBindings.findChildViewById(rootView, id);
      if (rbQ3B == null) {
        break missingId;
      }

      id = R.id.rb_q3_c;
      RadioButton rbQ3C = ViewBindings.findChildViewById(rootView, id);
      if (rbQ3C == null) {
        break missingId;
      }

      id = R.id.rb_q3_d;
      RadioButton rbQ3D = ViewBindings.findChildViewById(rootView, id);
      if (rbQ3D == null) {
        break missingId;
      }

      // Each group is looked up separately from its buttons, and each lookup searches the tree
      // under rootView, so a button nested inside its RadioGroup is still found by its own id.
      id = R.id.rg_q1;
      RadioGroup rgQ1 = ViewBindings.findChildViewById(rootView, id);
      if (rgQ1 == null) {
        break missingId;
      }

      id = R.id.rg_q2;
      RadioGroup rgQ2 = ViewBindings.findChildViewById(rootView, id);
      if (rgQ2 == null) {
        break missingId;
      }

      id = R.id.rg_q3;
      RadioGroup rgQ3 = ViewBindings.findChildViewById(rootView, id);
      if (rgQ3 == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout. The nested binding is
      // passed in place of the included View.
      return new ActivityNightEnhanceFeedbackBinding((ConstraintLayout) rootView, etQ4,
          binding_includeTitleBack, rbQ1A, rbQ1B, rbQ1C, rbQ1D, rbQ2A, rbQ2B, rbQ2C, rbQ2D, rbQ3A,
          rbQ3B, rbQ3C, rbQ3D, rgQ1, rgQ2, rgQ3, scrollContent, tvSubmit);
    }
    // getResourceName gives the id's full name, package:id/entry, so a missing tv_submit would be
    // reported with a name ending in id/tv_submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
