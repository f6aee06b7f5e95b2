/*
 * Wraps the nickname edit layout, a RelativeLayout root holding one emoji-capable edit field. Both
 * inflate overloads inflate the layout and pass the result to bind. Bind looks up the edit field
 * by id and throws if it is absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.vcameraclient.R;

public final class AccountFragmentNickNameLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmojiconEditText nickNameEdit;

  /**
   * Holds the same object as rootView, because bind takes it from the root itself rather than from
   * a lookup.
   */
  @NonNull
  public final RelativeLayout root;

  private AccountFragmentNickNameLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EmojiconEditText nickNameEdit, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.nickNameEdit = nickNameEdit;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFragmentNickNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFragmentNickNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_fragment_nick_name_layout, parent, false);
    // The root is added by hand after an unattached inflate, so the returned view stays the layout
    // root rather than the parent. This branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFragmentNickNameLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      id = R.id.nick_name_edit;
      EmojiconEditText nickNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nickNameEdit == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it can never be the view reported as missing.
      RelativeLayout root = (RelativeLayout) rootView;

      return new AccountFragmentNickNameLayoutBinding((RelativeLayout) rootView, nickNameEdit, root
          );
    }
    // Reached only through the break above, where id still holds nick_name_edit, the one view this
    // method looks up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
