/*
 * Gives typed access to the nine required child views of the activity_choose_phone_code layout and
 * to its LinearLayout root. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each child by id in a fixed order and builds a holder only when all nine are found;
 * otherwise it throws. Every field is set once in the private constructor, so a holder never
 * carries a partial set of views.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.listview.SideBarList;
import com.bririrex.vcameraclient.R;

public final class ActivityChoosePhoneCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancelSearch;

  @NonNull
  public final ImageView btnClearSearch;

  @NonNull
  public final EditText etSearchCode;

  @NonNull
  public final ImageView ivPhoneCodeSearch;

  @NonNull
  public final ListView lvPhoneCode;

  @NonNull
  public final View searchLine;

  /**
   * Typed as the app's SideBarList, so the side_bar view in the layout must be that class or a
   * subclass, or the assignment in bind fails.
   */
  @NonNull
  public final SideBarList sideBar;

  @NonNull
  public final TextView tvPhoneCodeIndex;

  @NonNull
  public final TextView tvSearchResult;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has already
   * checked for null.
   */
  private ActivityChoosePhoneCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancelSearch, @NonNull ImageView btnClearSearch,
      @NonNull EditText etSearchCode, @NonNull ImageView ivPhoneCodeSearch,
      @NonNull ListView lvPhoneCode, @NonNull View searchLine, @NonNull SideBarList sideBar,
      @NonNull TextView tvPhoneCodeIndex, @NonNull TextView tvSearchResult) {
    this.rootView = rootView;
    this.btnCancelSearch = btnCancelSearch;
    this.btnClearSearch = btnClearSearch;
    this.etSearchCode = etSearchCode;
    this.ivPhoneCodeSearch = ivPhoneCodeSearch;
    this.lvPhoneCode = lvPhoneCode;
    this.searchLine = searchLine;
    this.sideBar = sideBar;
    this.tvPhoneCodeIndex = tvPhoneCodeIndex;
    this.tvSearchResult = tvSearchResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoosePhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosePhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // stays false here and is done by hand below, so the root is added at most once. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_choose_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosePhoneCodeBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel_search;
      // The generic lookup is cast to the declared type on assignment. A view with this id but of
      // another class therefore raises ClassCastException instead of taking the missing-view path.
      TextView btnCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSearch == null) {
        break missingId;
      }

      id = R.id.btn_clear_search;
      ImageView btnClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearch == null) {
        break missingId;
      }

      id = R.id.et_search_code;
      EditText etSearchCode = ViewBindings.findChildViewById(rootView, id);
      if (etSearchCode == null) {
        break missingId;
      }

      id = R.id.iv_phone_code_search;
      ImageView ivPhoneCodeSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneCodeSearch == null) {
        break missingId;
      }

      id = R.id.lv_phone_code;
      ListView lvPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (lvPhoneCode == null) {
        break missingId;
      }

      id = R.id.search_line;
      View searchLine = ViewBindings.findChildViewById(rootView, id);
      if (searchLine == null) {
        break missingId;
      }

      id = R.id.side_bar;
      SideBarList sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_phone_code_index;
      TextView tvPhoneCodeIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCodeIndex == null) {
        break missingId;
      }

      id = R.id.tv_search_result;
      TextView tvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchResult == null) {
        break missingId;
      }

      // This cast requires the inflated root itself to be a LinearLayout. It runs only after all
      // nine lookups succeed.
      return new ActivityChoosePhoneCodeBinding((LinearLayout) rootView, btnCancelSearch,
          btnClearSearch, etSearchCode, ivPhoneCodeSearch, lvPhoneCode, searchLine, sideBar,
          tvPhoneCodeIndex, tvSearchResult);
    }
    // Reached only through a break, so id still holds the value set just before the failed check.
    // For example, if btn_cancel_search and btn_clear_search exist but et_search_code does not,
    // the third check breaks and the message names et_search_code. Later ids are never checked, so
    // only the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
