/*
 * Wraps the signature edit layout, a RelativeLayout root with one emoji-capable edit field. Both
 * inflate overloads funnel into bind, which finds that field by id and throws, naming it, when it
 * is absent.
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

public final class AccountFragmentSignatureLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, because bind assigns it straight from the root.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final EmojiconEditText signatureEdit;

  private AccountFragmentSignatureLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout root, @NonNull EmojiconEditText signatureEdit) {
    this.rootView = rootView;
    this.root = root;
    this.signatureEdit = signatureEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFragmentSignatureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFragmentSignatureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_fragment_signature_layout, parent, false);
    // Attaches by hand after an unattached inflate, so the returned view stays the layout root
    // rather than the parent. Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFragmentSignatureLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      // The cast runs before the lookup, so a root of another type throws ClassCastException
      // before any missing-view check.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.signature_edit;
      EmojiconEditText signatureEdit = ViewBindings.findChildViewById(rootView, id);
      if (signatureEdit == null) {
        break missingId;
      }

      return new AccountFragmentSignatureLayoutBinding((RelativeLayout) rootView, root,
          signatureEdit);
    }
    // Only signature_edit is looked up, so this message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
