/*
 * Binds activity_main_content_beltetix. inflate builds the view tree from the layout, and bind
 * finds two MagicIndicator children and a MyViewPager by id before wrapping them. Lookups run in a
 * fixed order and stop at the first miss, which becomes a NullPointerException naming that id.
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

import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds typed references to the views of R.layout.activity_main_content_beltetix. The root
 * LinearLayout is exposed twice, as getRoot() and as rlActivityMainContent.
 */
public final class ActivityMainContentBeltetixBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator miMainTabs;

  @NonNull
  public final MagicIndicator miMainTabsRedPoint;

  @NonNull
  public final MyViewPager pager;

  @NonNull
  public final LinearLayout rlActivityMainContent;

  private ActivityMainContentBeltetixBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator miMainTabs, @NonNull MagicIndicator miMainTabsRedPoint,
      @NonNull MyViewPager pager, @NonNull LinearLayout rlActivityMainContent) {
    this.rootView = rootView;
    this.miMainTabs = miMainTabs;
    this.miMainTabsRedPoint = miMainTabsRedPoint;
    this.pager = pager;
    this.rlActivityMainContent = rlActivityMainContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainContentBeltetixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainContentBeltetixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind always receives the layout's own root. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_main_content_beltetix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainContentBeltetixBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mi_main_tabs;
      // The lookup result is cast to the declared type on assignment. A view with this id but
      // another class throws ClassCastException instead of breaking out.
      MagicIndicator miMainTabs = ViewBindings.findChildViewById(rootView, id);
      if (miMainTabs == null) {
        break missingId;
      }

      id = R.id.mi_main_tabs_red_point;
      MagicIndicator miMainTabsRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (miMainTabsRedPoint == null) {
        break missingId;
      }

      id = R.id.pager;
      MyViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's children, so the root itself is
      // taken directly. This step can never fail.
      LinearLayout rlActivityMainContent = (LinearLayout) rootView;

      return new ActivityMainContentBeltetixBinding((LinearLayout) rootView, miMainTabs,
          miMainTabsRedPoint, pager, rlActivityMainContent);
    }
    // This line is reached only through a break. getResourceName turns the numeric id left in id
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
