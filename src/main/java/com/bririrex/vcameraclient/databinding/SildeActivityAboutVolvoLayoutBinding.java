/*
 * Holds typed references to the views of one about-screen layout whose root is a LinearLayout.
 * Callers either inflate the layout through one of the two inflate overloads, both of which end in
 * bind, or pass an already inflated tree straight to bind. bind looks up each required child by id
 * in a fixed order and stops at the first one it cannot find. A successful binding therefore has
 * no null public field. Instances never change after construction; their only state is the final
 * view references.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class SildeActivityAboutVolvoLayoutBinding implements ViewBinding {
  /**
   * Same object as the public root field; getRoot returns this one, typed as LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appCopyrightText;

  @NonNull
  public final RelativeLayout appEMailLayout;

  @NonNull
  public final RelativeLayout appFaqLayout;

  @NonNull
  public final RelativeLayout appMainWebsiteLayout;

  @NonNull
  public final TextView appNameText;

  @NonNull
  public final RelativeLayout appServerHotlineLayout;

  @NonNull
  public final TextView appTreatyText;

  @NonNull
  public final RelativeLayout appUbkRecommentLayout;

  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final LinearLayout bottomAreaLayout;

  @NonNull
  public final TextView checkLabText;

  @NonNull
  public final RelativeLayout feedbackLayout;

  @NonNull
  public final ImageView feedbackNewIcon;

  @NonNull
  public final TextView feedbackkText;

  @NonNull
  public final ImageView imgArrowsName;

  @NonNull
  public final RelativeLayout newFunctionLayout;

  @NonNull
  public final ImageView personalVerNew;

  /**
   * Refers to the very same LinearLayout as rootView, because bind casts the root view itself
   * rather than searching for a child with this id.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RelativeLayout versionCheckLayout;

  /**
   * Private, so every instance comes from bind, which has already rejected null for each argument;
   * the constructor itself only stores them.
   */
  private SildeActivityAboutVolvoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appCopyrightText, @NonNull RelativeLayout appEMailLayout,
      @NonNull RelativeLayout appFaqLayout, @NonNull RelativeLayout appMainWebsiteLayout,
      @NonNull TextView appNameText, @NonNull RelativeLayout appServerHotlineLayout,
      @NonNull TextView appTreatyText, @NonNull RelativeLayout appUbkRecommentLayout,
      @NonNull TextView appVersionText, @NonNull LinearLayout bottomAreaLayout,
      @NonNull TextView checkLabText, @NonNull RelativeLayout feedbackLayout,
      @NonNull ImageView feedbackNewIcon, @NonNull TextView feedbackkText,
      @NonNull ImageView imgArrowsName, @NonNull RelativeLayout newFunctionLayout,
      @NonNull ImageView personalVerNew, @NonNull LinearLayout root,
      @NonNull RelativeLayout versionCheckLayout) {
    this.rootView = rootView;
    this.appCopyrightText = appCopyrightText;
    this.appEMailLayout = appEMailLayout;
    this.appFaqLayout = appFaqLayout;
    this.appMainWebsiteLayout = appMainWebsiteLayout;
    this.appNameText = appNameText;
    this.appServerHotlineLayout = appServerHotlineLayout;
    this.appTreatyText = appTreatyText;
    this.appUbkRecommentLayout = appUbkRecommentLayout;
    this.appVersionText = appVersionText;
    this.bottomAreaLayout = bottomAreaLayout;
    this.checkLabText = checkLabText;
    this.feedbackLayout = feedbackLayout;
    this.feedbackNewIcon = feedbackNewIcon;
    this.feedbackkText = feedbackkText;
    this.imgArrowsName = imgArrowsName;
    this.newFunctionLayout = newFunctionLayout;
    this.personalVerNew = personalVerNew;
    this.root = root;
    this.versionCheckLayout = versionCheckLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when the eventual parent is known.
   */
  @NonNull
  public static SildeActivityAboutVolvoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SildeActivityAboutVolvoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that match the
    // parent's type, while attaching is left to the next step; when attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.silde_activity_about_volvo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a complete binding or throws a NullPointerException naming the first missing
   * id; it never returns a partial binding.
   */
  @NonNull
  public static SildeActivityAboutVolvoLayoutBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break out of the labelled block the
    // error message names exactly the view that was absent.
    int id;
    // Each lookup sets id first and breaks out on null; getting through the whole block reaches
    // the return, so the lines after the block run only on failure.
    missingId: {
      id = R.id.app_copyright_text;
      // findChildViewById searches beneath rootView and returns null when nothing matches, and
      // that null is what drives each break below.
      TextView appCopyrightText = ViewBindings.findChildViewById(rootView, R.id.app_copyright_text);
      if (appCopyrightText == null) {
        break missingId;
      }

      id = R.id.app_e_mail_layout;
      RelativeLayout appEMailLayout = ViewBindings.findChildViewById(rootView, R.id.app_e_mail_layout);
      if (appEMailLayout == null) {
        break missingId;
      }

      id = R.id.app_faq_layout;
      RelativeLayout appFaqLayout = ViewBindings.findChildViewById(rootView, R.id.app_faq_layout);
      if (appFaqLayout == null) {
        break missingId;
      }

      id = R.id.app_main_website_layout;
      RelativeLayout appMainWebsiteLayout = ViewBindings.findChildViewById(rootView, R.id.app_main_website_layout);
      if (appMainWebsiteLayout == null) {
        break missingId;
      }

      id = R.id.app_name_text;
      TextView appNameText = ViewBindings.findChildViewById(rootView, R.id.app_name_text);
      if (appNameText == null) {
        break missingId;
      }

      id = R.id.app_server_hotline_layout;
      RelativeLayout appServerHotlineLayout = ViewBindings.findChildViewById(rootView, R.id.app_server_hotline_layout);
      if (appServerHotlineLayout == null) {
        break missingId;
      }

      id = R.id.app_treaty_text;
      TextView appTreatyText = ViewBindings.findChildViewById(rootView, R.id.app_treaty_text);
      if (appTreatyText == null) {
        break missingId;
      }

      id = R.id.app_ubk_recomment_layout;
      RelativeLayout appUbkRecommentLayout = ViewBindings.findChildViewById(rootView, R.id.app_ubk_recomment_layout);
      if (appUbkRecommentLayout == null) {
        break missingId;
      }

      id = R.id.app_version_text;
      TextView appVersionText = ViewBindings.findChildViewById(rootView, R.id.app_version_text);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.bottom_area_layout;
      LinearLayout bottomAreaLayout = ViewBindings.findChildViewById(rootView, R.id.bottom_area_layout);
      if (bottomAreaLayout == null) {
        break missingId;
      }

      id = R.id.check_lab_text;
      TextView checkLabText = ViewBindings.findChildViewById(rootView, R.id.check_lab_text);
      if (checkLabText == null) {
        break missingId;
      }

      id = R.id.feedback_layout;
      RelativeLayout feedbackLayout = ViewBindings.findChildViewById(rootView, R.id.feedback_layout);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.feedback_new_icon;
      ImageView feedbackNewIcon = ViewBindings.findChildViewById(rootView, R.id.feedback_new_icon);
      if (feedbackNewIcon == null) {
        break missingId;
      }

      id = R.id.feedbackk_text;
      TextView feedbackkText = ViewBindings.findChildViewById(rootView, R.id.feedbackk_text);
      if (feedbackkText == null) {
        break missingId;
      }

      id = R.id.img_arrows_name;
      ImageView imgArrowsName = ViewBindings.findChildViewById(rootView, R.id.img_arrows_name);
      if (imgArrowsName == null) {
        break missingId;
      }

      id = R.id.new_function_layout;
      RelativeLayout newFunctionLayout = ViewBindings.findChildViewById(rootView, R.id.new_function_layout);
      if (newFunctionLayout == null) {
        break missingId;
      }

      id = R.id.personal_ver_new;
      ImageView personalVerNew = ViewBindings.findChildViewById(rootView, R.id.personal_ver_new);
      if (personalVerNew == null) {
        break missingId;
      }

      // This cast happens before the version_check_layout lookup, so a root that is not a
      // LinearLayout fails with ClassCastException even when that later view is also missing.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.version_check_layout;
      RelativeLayout versionCheckLayout = ViewBindings.findChildViewById(rootView, R.id.version_check_layout);
      if (versionCheckLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; many adjacent parameters
      // share a type, so a swap would still compile but bind the wrong view.
      return new SildeActivityAboutVolvoLayoutBinding((LinearLayout) rootView, appCopyrightText,
          appEMailLayout, appFaqLayout, appMainWebsiteLayout, appNameText, appServerHotlineLayout,
          appTreatyText, appUbkRecommentLayout, appVersionText, bottomAreaLayout, checkLabText,
          feedbackLayout, feedbackNewIcon, feedbackkText, imgArrowsName, newFunctionLayout,
          personalVerNew, root, versionCheckLayout);
    }
    // Example: if the tree lacks feedback_new_icon, id still holds R.id.feedback_new_icon,
    // getResourceName yields a name of the form package:id/feedback_new_icon, and the exception
    // text is the fixed prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
