/*
 * Wraps one inflated layout in an object whose final fields point at seventeen of its descendant
 * views, found by id. The call path runs inflate, then bind, then the private constructor; bind
 * can also be called directly on a view tree that has already been inflated. Bind checks each id
 * in a fixed order and throws a NullPointerException naming the first id it cannot find, so
 * callers never receive a partly filled binding. The root is a LinearLayout and is returned
 * unchanged by getRoot, typically for use as the screen's content view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class HicarAboutActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVerText;

  @NonNull
  public final TextView appVersionTv;

  @NonNull
  public final LinearLayout appverLayout;

  @NonNull
  public final LinearLayout devVersionLy;

  @NonNull
  public final TextView deviceVerText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView holineText;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final TextView layoutEmailTv;

  @NonNull
  public final LinearLayout layoutHoline;

  @NonNull
  public final LinearLayout layoutWebsite;

  @NonNull
  public final TextView layoutWebsiteTv;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView terminalVersionTv;

  @NonNull
  public final TextView tvHotLine;

  @NonNull
  public final TextView websiteText;

  /**
   * Only bind calls this, after every lookup has produced a non-null view. The argument order must
   * match bind's call exactly, because many parameters share the TextView or LinearLayout type and
   * a swap would still compile.
   */
  private HicarAboutActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appVerText, @NonNull TextView appVersionTv,
      @NonNull LinearLayout appverLayout, @NonNull LinearLayout devVersionLy,
      @NonNull TextView deviceVerText, @NonNull TextView emailText, @NonNull TextView holineText,
      @NonNull LinearLayout layoutEmail, @NonNull TextView layoutEmailTv,
      @NonNull LinearLayout layoutHoline, @NonNull LinearLayout layoutWebsite,
      @NonNull TextView layoutWebsiteTv, @NonNull ImageView logo, @NonNull LinearLayout rightLayout,
      @NonNull TextView terminalVersionTv, @NonNull TextView tvHotLine,
      @NonNull TextView websiteText) {
    this.rootView = rootView;
    this.appVerText = appVerText;
    this.appVersionTv = appVersionTv;
    this.appverLayout = appverLayout;
    this.devVersionLy = devVersionLy;
    this.deviceVerText = deviceVerText;
    this.emailText = emailText;
    this.holineText = holineText;
    this.layoutEmail = layoutEmail;
    this.layoutEmailTv = layoutEmailTv;
    this.layoutHoline = layoutHoline;
    this.layoutWebsite = layoutWebsite;
    this.layoutWebsiteTv = layoutWebsiteTv;
    this.logo = logo;
    this.rightLayout = rightLayout;
    this.terminalVersionTv = terminalVersionTv;
    this.tvHotLine = tvHotLine;
    this.websiteText = websiteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HicarAboutActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarAboutActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the parent only supplies layout params. Attaching happens
    // in the next step so that bind always receives the layout's own root rather than the parent.
    // A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.hicar_about_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarAboutActivityLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path.
    // Meanwhile, id always holds the last id tried.
    missingId: {
      id = R.id.app_ver_text;
      // The generic lookup is assigned to a TextView, so a view with this id but of another class
      // throws ClassCastException here rather than returning null.
      TextView appVerText = ViewBindings.findChildViewById(rootView, id);
      if (appVerText == null) {
        break missingId;
      }

      id = R.id.app_version_tv;
      TextView appVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTv == null) {
        break missingId;
      }

      id = R.id.appver_layout;
      LinearLayout appverLayout = ViewBindings.findChildViewById(rootView, id);
      if (appverLayout == null) {
        break missingId;
      }

      id = R.id.dev_version_ly;
      LinearLayout devVersionLy = ViewBindings.findChildViewById(rootView, id);
      if (devVersionLy == null) {
        break missingId;
      }

      id = R.id.device_ver_text;
      TextView deviceVerText = ViewBindings.findChildViewById(rootView, id);
      if (deviceVerText == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.holine_text;
      TextView holineText = ViewBindings.findChildViewById(rootView, id);
      if (holineText == null) {
        break missingId;
      }

      id = R.id.layout_email;
      LinearLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_email_tv;
      TextView layoutEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailTv == null) {
        break missingId;
      }

      id = R.id.layout_holine;
      LinearLayout layoutHoline = ViewBindings.findChildViewById(rootView, id);
      if (layoutHoline == null) {
        break missingId;
      }

      id = R.id.layout_website;
      LinearLayout layoutWebsite = ViewBindings.findChildViewById(rootView, id);
      if (layoutWebsite == null) {
        break missingId;
      }

      id = R.id.layout_website_tv;
      TextView layoutWebsiteTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutWebsiteTv == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.terminal_version_tv;
      TextView terminalVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (terminalVersionTv == null) {
        break missingId;
      }

      id = R.id.tv_hot_line;
      TextView tvHotLine = ViewBindings.findChildViewById(rootView, id);
      if (tvHotLine == null) {
        break missingId;
      }

      id = R.id.website_text;
      TextView websiteText = ViewBindings.findChildViewById(rootView, id);
      if (websiteText == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The cast throws ClassCastException if
      // the inflated root is not a LinearLayout.
      return new HicarAboutActivityLayoutBinding((LinearLayout) rootView, appVerText, appVersionTv,
          appverLayout, devVersionLy, deviceVerText, emailText, holineText, layoutEmail,
          layoutEmailTv, layoutHoline, layoutWebsite, layoutWebsiteTv, logo, rightLayout,
          terminalVersionTv, tvHotLine, websiteText);
    }
    // Example: if layout_email and logo are both missing, the seven lookups before layout_email
    // pass and the jump leaves id at R.id.layout_email. Only that name appears in the message;
    // logo is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
