/*
 * Binds the device recommend product layout to eleven typed references. Ten of them are children
 * looked up by id, and the eleventh is the root LinearLayout, exposed as
 * containerRecommendProduct. inflate creates the tree and passes its root to bind. bind checks the
 * ids in a fixed order and stops at the first one that returns null. It then reports that id by
 * resource name in a NullPointerException, so a binding exists only when every view is present.
 * Fields typed as plain View accept a view of any class under their id. The typed fields fail with
 * ClassCastException if the id belongs to a different view class.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class StubDeviceRecommendProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class with this id binds.
   */
  @NonNull
  public final View clickView;

  /**
   * Same object as rootView; bind casts the root rather than looking it up.
   */
  @NonNull
  public final LinearLayout containerRecommendProduct;

  /**
   * Bound like any other child, so the group_extend id must be present or bind throws.
   */
  @NonNull
  public final Group groupExtend;

  @NonNull
  public final RoundTextView productActivityTip;

  @NonNull
  public final ImageView productArrow;

  @NonNull
  public final ImageView productCover;

  /**
   * Both title bar fields are plain View references, so bind places no class requirement on them.
   */
  @NonNull
  public final View productExpandTitleBar1;

  @NonNull
  public final View productExpandTitleBar2;

  @NonNull
  public final TextView productExtendTitle;

  @NonNull
  public final TextView productName;

  @NonNull
  public final RecyclerView rvProductExtend;

  /**
   * Private; bind calls it only after all ten lookups succeed, which keeps every field non-null.
   */
  private StubDeviceRecommendProductBinding(@NonNull LinearLayout rootView,
      @NonNull View clickView, @NonNull LinearLayout containerRecommendProduct,
      @NonNull Group groupExtend, @NonNull RoundTextView productActivityTip,
      @NonNull ImageView productArrow, @NonNull ImageView productCover,
      @NonNull View productExpandTitleBar1, @NonNull View productExpandTitleBar2,
      @NonNull TextView productExtendTitle, @NonNull TextView productName,
      @NonNull RecyclerView rvProductExtend) {
    this.rootView = rootView;
    this.clickView = clickView;
    this.containerRecommendProduct = containerRecommendProduct;
    this.groupExtend = groupExtend;
    this.productActivityTip = productActivityTip;
    this.productArrow = productArrow;
    this.productCover = productCover;
    this.productExpandTitleBar1 = productExpandTitleBar1;
    this.productExpandTitleBar2 = productExpandTitleBar2;
    this.productExtendTitle = productExtendTitle;
    this.productName = productName;
    this.rvProductExtend = rvProductExtend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubDeviceRecommendProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubDeviceRecommendProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater build matching layout params. Attaching happens only in the addView
    // below, and that call throws on a null parent.
    View root = inflater.inflate(R.layout.stub_device_recommend_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubDeviceRecommendProductBinding bind(@NonNull View rootView) {
    // Resolves each required child in order; the first missing id is reported below.
    int id;
    missingId: {
      // click_view is checked first, so when it is missing the message names it even if other ids
      // are also absent.
      id = R.id.click_view;
      View clickView = ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      // The cast happens after the click_view check. A wrong root class therefore surfaces as a
      // ClassCastException only when click_view resolves.
      LinearLayout containerRecommendProduct = (LinearLayout) rootView;

      id = R.id.group_extend;
      // The generic lookup casts to the declared type at this assignment, so a view of another
      // class under this id throws ClassCastException instead of being reported as missing.
      Group groupExtend = ViewBindings.findChildViewById(rootView, id);
      if (groupExtend == null) {
        break missingId;
      }

      id = R.id.product_activity_tip;
      RoundTextView productActivityTip = ViewBindings.findChildViewById(rootView, id);
      if (productActivityTip == null) {
        break missingId;
      }

      id = R.id.product_arrow;
      ImageView productArrow = ViewBindings.findChildViewById(rootView, id);
      if (productArrow == null) {
        break missingId;
      }

      // Order decides the report: if product_cover and product_name are both absent, the message
      // names product_cover.
      id = R.id.product_cover;
      ImageView productCover = ViewBindings.findChildViewById(rootView, id);
      if (productCover == null) {
        break missingId;
      }

      id = R.id.product_expand_title_bar1;
      View productExpandTitleBar1 = ViewBindings.findChildViewById(rootView, id);
      if (productExpandTitleBar1 == null) {
        break missingId;
      }

      id = R.id.product_expand_title_bar2;
      View productExpandTitleBar2 = ViewBindings.findChildViewById(rootView, id);
      if (productExpandTitleBar2 == null) {
        break missingId;
      }

      id = R.id.product_extend_title;
      TextView productExtendTitle = ViewBindings.findChildViewById(rootView, id);
      if (productExtendTitle == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.rv_product_extend;
      RecyclerView rvProductExtend = ViewBindings.findChildViewById(rootView, id);
      if (rvProductExtend == null) {
        break missingId;
      }

      return new StubDeviceRecommendProductBinding((LinearLayout) rootView, clickView,
          containerRecommendProduct, groupExtend, productActivityTip, productArrow, productCover,
          productExpandTitleBar1, productExpandTitleBar2, productExtendTitle, productName,
          rvProductExtend);
    }
    // id holds the id of the failed lookup, because each assignment precedes its null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
