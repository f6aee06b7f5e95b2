/*
 * Wraps the silde_activity_about_layout view tree: a ScrollView root and 26 descendant views (text
 * views, image views, linear and relative layouts, and one plain View), which callers reach
 * through public final fields. Either inflate overload builds the tree and passes it to bind, and
 * bind can also attach to a tree inflated elsewhere. bind resolves every child by id in one fixed
 * order, stops at the first one that is absent and throws a NullPointerException naming it, so a
 * returned binding has all 26 fields non-null. The constructor only stores what bind found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class SildeActivityAboutLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike the public fields, it is the layout root itself rather than a
   * lookup result, so bind never searches for it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appCopyrightText;

  @NonNull
  public final LinearLayout appEMailLayout;

  @NonNull
  public final RelativeLayout appFaqLayout;

  @NonNull
  public final LinearLayout appMainWebsiteLayout;

  @NonNull
  public final LinearLayout appServerHotlineLayout;

  @NonNull
  public final TextView appTreatyText;

  @NonNull
  public final RelativeLayout appUbkRecommentLayout;

  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final LinearLayout bottomAreaLayout;

  @NonNull
  public final LinearLayout cameraVersionLayout;

  @NonNull
  public final TextView cameraVersionSeeMode;

  @NonNull
  public final TextView cameraVersionText;

  @NonNull
  public final LinearLayout beltetixWechatPublicLayout;

  @NonNull
  public final LinearLayout beltetixWeiboHomePage;

  @NonNull
  public final ImageView imgArrowsName;

  @NonNull
  public final ImageView ivCompanyName;

  @NonNull
  public final LinearLayout llYoumeraBg;

  @NonNull
  public final LinearLayout newFunctionLayout;

  @NonNull
  public final ImageView personalVerNew;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvHotLine;

  @NonNull
  public final TextView tvIcpCaseNumber;

  @NonNull
  public final TextView tvWebsite;

  @NonNull
  public final LinearLayout versionCheckLayout;

  /**
   * Held as a plain View, so any view class may fill it.
   */
  @NonNull
  public final View viewLine;

  /**
   * Takes 27 views by position. Several neighbouring parameters share a type, so bind's argument
   * order must match this list exactly, or fields would silently swap views.
   */
  private SildeActivityAboutLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView appCopyrightText, @NonNull LinearLayout appEMailLayout,
      @NonNull RelativeLayout appFaqLayout, @NonNull LinearLayout appMainWebsiteLayout,
      @NonNull LinearLayout appServerHotlineLayout, @NonNull TextView appTreatyText,
      @NonNull RelativeLayout appUbkRecommentLayout, @NonNull TextView appVersionText,
      @NonNull LinearLayout bottomAreaLayout, @NonNull LinearLayout cameraVersionLayout,
      @NonNull TextView cameraVersionSeeMode, @NonNull TextView cameraVersionText,
      @NonNull LinearLayout beltetixWechatPublicLayout, @NonNull LinearLayout beltetixWeiboHomePage,
      @NonNull ImageView imgArrowsName, @NonNull ImageView ivCompanyName,
      @NonNull LinearLayout llYoumeraBg, @NonNull LinearLayout newFunctionLayout,
      @NonNull ImageView personalVerNew, @NonNull TextView textView10, @NonNull TextView tvEmail,
      @NonNull TextView tvHotLine, @NonNull TextView tvIcpCaseNumber, @NonNull TextView tvWebsite,
      @NonNull LinearLayout versionCheckLayout, @NonNull View viewLine) {
    // Every field is final and assigned once, so a binding keeps pointing at the same views for as
    // long as it exists.
    this.rootView = rootView;
    this.appCopyrightText = appCopyrightText;
    this.appEMailLayout = appEMailLayout;
    this.appFaqLayout = appFaqLayout;
    this.appMainWebsiteLayout = appMainWebsiteLayout;
    this.appServerHotlineLayout = appServerHotlineLayout;
    this.appTreatyText = appTreatyText;
    this.appUbkRecommentLayout = appUbkRecommentLayout;
    this.appVersionText = appVersionText;
    this.bottomAreaLayout = bottomAreaLayout;
    this.cameraVersionLayout = cameraVersionLayout;
    this.cameraVersionSeeMode = cameraVersionSeeMode;
    this.cameraVersionText = cameraVersionText;
    this.beltetixWechatPublicLayout = beltetixWechatPublicLayout;
    this.beltetixWeiboHomePage = beltetixWeiboHomePage;
    this.imgArrowsName = imgArrowsName;
    this.ivCompanyName = ivCompanyName;
    this.llYoumeraBg = llYoumeraBg;
    this.newFunctionLayout = newFunctionLayout;
    this.personalVerNew = personalVerNew;
    this.textView10 = textView10;
    this.tvEmail = tvEmail;
    this.tvHotLine = tvHotLine;
    this.tvIcpCaseNumber = tvIcpCaseNumber;
    this.tvWebsite = tvWebsite;
    this.versionCheckLayout = versionCheckLayout;
    this.viewLine = viewLine;
  }

  /**
   * This covariant override of ViewBinding.getRoot gives callers the ScrollView type without
   * casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SildeActivityAboutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout root are not applied, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SildeActivityAboutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the ScrollView root that bind casts. A
    // requested attach is a separate addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.silde_activity_about_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same inflated root is bound whether or not it was attached, so getRoot returns the very
    // view that was added to parent.
    return bind(root);
  }

  @NonNull
  public static SildeActivityAboutLayoutBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id holding that child's id.
    int id;
    missingId: {
      // Each step stores the id before searching, so a break leaves id naming exactly the absent
      // child. The lookups below follow the same pattern, and only the first gap is reported even
      // when several children are missing.
      id = R.id.app_copyright_text;
      // findChildViewById searches the root's descendants, and its generic result is cast at this
      // assignment. A view of another class carrying this id throws ClassCastException instead of
      // reaching the null check.
      TextView appCopyrightText = ViewBindings.findChildViewById(rootView, id);
      if (appCopyrightText == null) {
        break missingId;
      }

      id = R.id.app_e_mail_layout;
      LinearLayout appEMailLayout = ViewBindings.findChildViewById(rootView, id);
      if (appEMailLayout == null) {
        break missingId;
      }

      id = R.id.app_faq_layout;
      RelativeLayout appFaqLayout = ViewBindings.findChildViewById(rootView, id);
      if (appFaqLayout == null) {
        break missingId;
      }

      id = R.id.app_main_website_layout;
      LinearLayout appMainWebsiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (appMainWebsiteLayout == null) {
        break missingId;
      }

      id = R.id.app_server_hotline_layout;
      LinearLayout appServerHotlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (appServerHotlineLayout == null) {
        break missingId;
      }

      id = R.id.app_treaty_text;
      TextView appTreatyText = ViewBindings.findChildViewById(rootView, id);
      if (appTreatyText == null) {
        break missingId;
      }

      id = R.id.app_ubk_recomment_layout;
      RelativeLayout appUbkRecommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (appUbkRecommentLayout == null) {
        break missingId;
      }

      id = R.id.app_version_text;
      TextView appVersionText = ViewBindings.findChildViewById(rootView, id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.bottom_area_layout;
      LinearLayout bottomAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomAreaLayout == null) {
        break missingId;
      }

      // Reordering these lookup blocks changes only which missing id gets reported. When all
      // children exist, the result is the same.
      id = R.id.camera_version_layout;
      LinearLayout cameraVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraVersionLayout == null) {
        break missingId;
      }

      id = R.id.camera_version_see_mode;
      TextView cameraVersionSeeMode = ViewBindings.findChildViewById(rootView, id);
      if (cameraVersionSeeMode == null) {
        break missingId;
      }

      id = R.id.camera_version_text;
      TextView cameraVersionText = ViewBindings.findChildViewById(rootView, id);
      if (cameraVersionText == null) {
        break missingId;
      }

      id = R.id.beltetix_wechat_public_layout;
      LinearLayout beltetixWechatPublicLayout = ViewBindings.findChildViewById(rootView, id);
      if (beltetixWechatPublicLayout == null) {
        break missingId;
      }

      id = R.id.beltetix_weibo_home_page;
      LinearLayout beltetixWeiboHomePage = ViewBindings.findChildViewById(rootView, id);
      if (beltetixWeiboHomePage == null) {
        break missingId;
      }

      id = R.id.img_arrows_name;
      ImageView imgArrowsName = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowsName == null) {
        break missingId;
      }

      id = R.id.iv_company_name;
      ImageView ivCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (ivCompanyName == null) {
        break missingId;
      }

      id = R.id.ll_youmera_bg;
      LinearLayout llYoumeraBg = ViewBindings.findChildViewById(rootView, id);
      if (llYoumeraBg == null) {
        break missingId;
      }

      id = R.id.new_function_layout;
      LinearLayout newFunctionLayout = ViewBindings.findChildViewById(rootView, id);
      if (newFunctionLayout == null) {
        break missingId;
      }

      id = R.id.personal_ver_new;
      ImageView personalVerNew = ViewBindings.findChildViewById(rootView, id);
      if (personalVerNew == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_hot_line;
      TextView tvHotLine = ViewBindings.findChildViewById(rootView, id);
      if (tvHotLine == null) {
        break missingId;
      }

      id = R.id.tv_icp_case_number;
      TextView tvIcpCaseNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvIcpCaseNumber == null) {
        break missingId;
      }

      id = R.id.tv_website;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      id = R.id.version_check_layout;
      LinearLayout versionCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionCheckLayout == null) {
        break missingId;
      }

      id = R.id.view_line;
      // Because the target type is View, this check fails only when no descendant carries
      // view_line.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The ScrollView cast comes after all 26 lookups, so a wrong root type is noticed only once
      // every child has been found. The argument list mirrors the constructor's parameter order.
      return new SildeActivityAboutLayoutBinding((ScrollView) rootView, appCopyrightText,
          appEMailLayout, appFaqLayout, appMainWebsiteLayout, appServerHotlineLayout, appTreatyText,
          appUbkRecommentLayout, appVersionText, bottomAreaLayout, cameraVersionLayout,
          cameraVersionSeeMode, cameraVersionText, beltetixWechatPublicLayout, beltetixWeiboHomePage,
          imgArrowsName, ivCompanyName, llYoumeraBg, newFunctionLayout, personalVerNew, textView10,
          tvEmail, tvHotLine, tvIcpCaseNumber, tvWebsite, versionCheckLayout, viewLine);
    }
    // For example, if tv_hot_line is the first absent child, id still holds R.id.tv_hot_line here.
    // getResourceName then returns it in package:id/tv_hot_line form, and the exception message
    // ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
