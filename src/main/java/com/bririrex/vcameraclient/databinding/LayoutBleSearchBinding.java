/*
 * Binds the BLE search layout by inflating it or taking an existing LinearLayout root. It looks up
 * six required children by id and keeps them in final fields that callers use directly. The
 * empty-state child is wrapped by LayoutBlelistEmptyBinding, so building this binding also runs
 * that class's bind. Both inflate overloads end in bind, which throws a NullPointerException
 * naming the first child id it cannot find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutBleSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView bleList;

  @NonNull
  public final ImageView ivBleSearch;

  @NonNull
  public final LinearLayout llCancel;

  /**
   * This is not a view but the nested binding of the ll_empty child, whose bind needs that child
   * to be a LinearLayout.
   */
  @NonNull
  public final LayoutBlelistEmptyBinding llEmpty;

  @NonNull
  public final TextView tvBleSearch;

  @NonNull
  public final TextView tvCancel;

  private LayoutBleSearchBinding(@NonNull LinearLayout rootView, @NonNull ListView bleList,
      @NonNull ImageView ivBleSearch, @NonNull LinearLayout llCancel,
      @NonNull LayoutBlelistEmptyBinding llEmpty, @NonNull TextView tvBleSearch,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.bleList = bleList;
    this.ivBleSearch = ivBleSearch;
    this.llCancel = llCancel;
    this.llEmpty = llEmpty;
    this.tvBleSearch = tvBleSearch;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBleSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build layout params for the root, while false keeps the root
    // detached. If attachToParent is true, parent must be non-null because addView is then called
    // on it.
    View root = inflater.inflate(R.layout.layout_ble_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBleSearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // Each lookup sets id before it searches, so a break leaves id holding the missing view's id.
    // For example, if ll_cancel is absent, tv_ble_search and tv_cancel are never looked up, and
    // the message names ll_cancel.
    missingId: {
      id = R.id.ble_list;
      ListView bleList = ViewBindings.findChildViewById(rootView, id);
      if (bleList == null) {
        break missingId;
      }

      id = R.id.iv_ble_search;
      ImageView ivBleSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivBleSearch == null) {
        break missingId;
      }

      id = R.id.ll_cancel;
      LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      View llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives the found ll_empty
      // view.
      LayoutBlelistEmptyBinding binding_llEmpty = LayoutBlelistEmptyBinding.bind(llEmpty);

      id = R.id.tv_ble_search;
      TextView tvBleSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvBleSearch == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeed.
      return new LayoutBleSearchBinding((LinearLayout) rootView, bleList, ivBleSearch, llCancel,
          binding_llEmpty, tvBleSearch, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
