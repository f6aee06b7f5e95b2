/*
 * Binds the help screen layout R.layout.hicar_help_activity_layout, which holds fail texts, a
 * content container and a retry button, to final typed fields. The inflate overloads inflate that
 * layout and delegate to bind. bind resolves seven children by id in sequence and passes them,
 * with the RelativeLayout root, to the private constructor. When a lookup returns null, bind
 * throws a NullPointerException naming the resource id instead of returning a partial binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class HicarHelpActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addFailInfo;

  @NonNull
  public final TextView addFailText;

  @NonNull
  public final TextView connetFailText;

  @NonNull
  public final LinearLayout helpContent;

  @NonNull
  public final TextView searchFailInfo;

  @NonNull
  public final TextView searchFailText;

  @NonNull
  public final Button tryConnect;

  /**
   * Only reachable from bind, after all seven lookups succeeded, so every field is non-null once
   * constructed.
   */
  private HicarHelpActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addFailInfo, @NonNull TextView addFailText,
      @NonNull TextView connetFailText, @NonNull LinearLayout helpContent,
      @NonNull TextView searchFailInfo, @NonNull TextView searchFailText,
      @NonNull Button tryConnect) {
    this.rootView = rootView;
    this.addFailInfo = addFailInfo;
    this.addFailText = addFailText;
    this.connetFailText = connetFailText;
    this.helpContent = helpContent;
    this.searchFailInfo = searchFailInfo;
    this.searchFailText = searchFailText;
    this.tryConnect = tryConnect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HicarHelpActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarHelpActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is always the layout root. Attaching is done
    // separately, and parent must then be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.hicar_help_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarHelpActivityLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Each failed lookup breaks out with id still set to the id it tried. For example, if
    // add_fail_info and add_fail_text are found but connet_fail_text is not, that id is reported.
    missingId: {
      id = R.id.add_fail_info;
      TextView addFailInfo = ViewBindings.findChildViewById(rootView, id);
      if (addFailInfo == null) {
        break missingId;
      }

      id = R.id.add_fail_text;
      TextView addFailText = ViewBindings.findChildViewById(rootView, id);
      if (addFailText == null) {
        break missingId;
      }

      id = R.id.connet_fail_text;
      TextView connetFailText = ViewBindings.findChildViewById(rootView, id);
      if (connetFailText == null) {
        break missingId;
      }

      id = R.id.help_content;
      LinearLayout helpContent = ViewBindings.findChildViewById(rootView, id);
      if (helpContent == null) {
        break missingId;
      }

      id = R.id.search_fail_info;
      TextView searchFailInfo = ViewBindings.findChildViewById(rootView, id);
      if (searchFailInfo == null) {
        break missingId;
      }

      id = R.id.search_fail_text;
      TextView searchFailText = ViewBindings.findChildViewById(rootView, id);
      if (searchFailText == null) {
        break missingId;
      }

      id = R.id.try_connect;
      // The lookup's result is cast to Button, so a view of an incompatible class under
      // try_connect throws ClassCastException.
      Button tryConnect = ViewBindings.findChildViewById(rootView, id);
      if (tryConnect == null) {
        break missingId;
      }

      // This cast is the only check on the root's class; a layout root that is not a
      // RelativeLayout throws ClassCastException here.
      return new HicarHelpActivityLayoutBinding((RelativeLayout) rootView, addFailInfo, addFailText,
          connetFailText, helpContent, searchFailInfo, searchFailText, tryConnect);
    }
    // Converts the numeric id into its package:type/entry name for the message, for example ending
    // in id/connet_fail_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
