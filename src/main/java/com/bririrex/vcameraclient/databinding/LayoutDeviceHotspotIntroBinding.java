/*
 * Holds direct references to the sixteen views of the layout_device_hotspot_intro layout, under a
 * ConstraintLayout root. The inflate overloads build the tree from that resource and pass its root
 * to bind, which looks up every id among the root's descendants in field order. The binding is
 * built only when all sixteen are found. Otherwise the first id missing is named in a
 * NullPointerException, so every field of a returned instance is non-null. The instance keeps only
 * these final references, and getRoot returns the root for the caller to attach.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * Fields are final and set once by the private constructor, which only bind calls after checking
 * each lookup, so none of them can be null.
 */
public final class LayoutDeviceHotspotIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline is a View subclass, so it is looked up by id like the other children and must exist
   * in the layout even though it is a helper rather than visible content.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Typed as plain View, so any kind of view under indicator_title satisfies the lookup and
   * callers get only the View API without a cast.
   */
  @NonNull
  public final View indicatorTitle;

  @NonNull
  public final View indicatorTitleHelp;

  @NonNull
  public final TextView introDesc1;

  @NonNull
  public final TextView introDesc2;

  @NonNull
  public final TextView introDesc3;

  @NonNull
  public final TextView introDesc4;

  @NonNull
  public final TextView introTip2;

  @NonNull
  public final TextView introTitle1;

  @NonNull
  public final TextView introTitle2;

  @NonNull
  public final TextView introTitle3;

  @NonNull
  public final TextView introTitle4;

  @NonNull
  public final View lineDivide;

  @NonNull
  public final TextView tvHelpContent;

  @NonNull
  public final TextView tvHelpTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns the references as given with no checks of its own; the non-null guarantee comes from
   * bind, its only caller.
   */
  private LayoutDeviceHotspotIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull View indicatorTitle, @NonNull View indicatorTitleHelp,
      @NonNull TextView introDesc1, @NonNull TextView introDesc2, @NonNull TextView introDesc3,
      @NonNull TextView introDesc4, @NonNull TextView introTip2, @NonNull TextView introTitle1,
      @NonNull TextView introTitle2, @NonNull TextView introTitle3, @NonNull TextView introTitle4,
      @NonNull View lineDivide, @NonNull TextView tvHelpContent, @NonNull TextView tvHelpTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.indicatorTitle = indicatorTitle;
    this.indicatorTitleHelp = indicatorTitleHelp;
    this.introDesc1 = introDesc1;
    this.introDesc2 = introDesc2;
    this.introDesc3 = introDesc3;
    this.introDesc4 = introDesc4;
    this.introTip2 = introTip2;
    this.introTitle1 = introTitle1;
    this.introTitle2 = introTitle2;
    this.introTitle3 = introTitle3;
    this.introTitle4 = introTitle4;
    this.lineDivide = lineDivide;
    this.tvHelpContent = tvHelpContent;
    this.tvHelpTitle = tvHelpTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same view that was passed to bind, narrowed from View to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is built detached, and the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static LayoutDeviceHotspotIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, since parent.addView is then called
   * on it.
   */
  @NonNull
  public static LayoutDeviceHotspotIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root; the parent
    // only supplies layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.layout_device_hotspot_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also binds a tree inflated elsewhere from this layout; rootView must be a ConstraintLayout
   * whose descendants carry all sixteen ids.
   */
  @NonNull
  public static LayoutDeviceHotspotIntroBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it names the one that failed; only the
    // first missing id is reported, even if several are absent.
    missingId: {
      id = R.id.guideline;
      // findChildViewById returns null if rootView is not a ViewGroup and searches only the
      // children's subtrees, so a root carrying one of these ids does not count as a match.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.indicator_title;
      View indicatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTitle == null) {
        break missingId;
      }

      id = R.id.indicator_title_help;
      View indicatorTitleHelp = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTitleHelp == null) {
        break missingId;
      }

      id = R.id.intro_desc_1;
      TextView introDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (introDesc1 == null) {
        break missingId;
      }

      id = R.id.intro_desc_2;
      TextView introDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (introDesc2 == null) {
        break missingId;
      }

      id = R.id.intro_desc_3;
      TextView introDesc3 = ViewBindings.findChildViewById(rootView, id);
      if (introDesc3 == null) {
        break missingId;
      }

      id = R.id.intro_desc_4;
      TextView introDesc4 = ViewBindings.findChildViewById(rootView, id);
      if (introDesc4 == null) {
        break missingId;
      }

      id = R.id.intro_tip_2;
      TextView introTip2 = ViewBindings.findChildViewById(rootView, id);
      if (introTip2 == null) {
        break missingId;
      }

      id = R.id.intro_title_1;
      TextView introTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (introTitle1 == null) {
        break missingId;
      }

      id = R.id.intro_title_2;
      TextView introTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (introTitle2 == null) {
        break missingId;
      }

      id = R.id.intro_title_3;
      TextView introTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (introTitle3 == null) {
        break missingId;
      }

      id = R.id.intro_title_4;
      TextView introTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (introTitle4 == null) {
        break missingId;
      }

      id = R.id.line_divide;
      View lineDivide = ViewBindings.findChildViewById(rootView, id);
      if (lineDivide == null) {
        break missingId;
      }

      id = R.id.tv_help_content;
      TextView tvHelpContent = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpContent == null) {
        break missingId;
      }

      id = R.id.tv_help_title;
      TextView tvHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the cast throws ClassCastException if
      // rootView is another ViewGroup type.
      return new LayoutDeviceHotspotIntroBinding((ConstraintLayout) rootView, guideline,
          indicatorTitle, indicatorTitleHelp, introDesc1, introDesc2, introDesc3, introDesc4,
          introTip2, introTitle1, introTitle2, introTitle3, introTitle4, lineDivide, tvHelpContent,
          tvHelpTitle, tvTitle);
    }
    // Example: if only intro_tip_2 is missing, the lookups through intro_desc_4 pass, id holds
    // R.id.intro_tip_2, and the message ends with that id's full resource name in
    // package:id/intro_tip_2 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
