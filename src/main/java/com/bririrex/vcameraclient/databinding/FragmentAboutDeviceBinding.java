/*
 * Binds the fragment_about_device layout, whose root is a ScrollView, to typed final fields for
 * its text rows, images, a login list and the layouts that contain them. The inflate overloads
 * build the tree and hand it to bind. bind resolves every child by id in a fixed order and stops
 * at the first one that is absent. Only when all of them are found does bind pass them to the
 * private constructor, so an instance never holds a null view. Callers then reach the views
 * through the public fields, and getRoot returns the scroll view at the top of the tree.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.listview.NoScrollListView;
import com.bririrex.vcameraclient.R;

public final class FragmentAboutDeviceBinding implements ViewBinding {
  /**
   * This field is private and typed as ScrollView so that getRoot can return the narrower type. It
   * is the same view that bind received.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout deviceImeiLayout;

  @NonNull
  public final LinearLayout deviceModelLayout;

  @NonNull
  public final LinearLayout deviceSnCodeLayout;

  @NonNull
  public final LinearLayout deviceVoiceStatusLayout;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final LinearLayout hotLineLayout;

  @NonNull
  public final ImageView ivCompanyName;

  @NonNull
  public final LinearLayout lbVersionLayout;

  @NonNull
  public final LinearLayout llConnectedLayout;

  @NonNull
  public final LinearLayout llDeviceSsid;

  @NonNull
  public final LinearLayout llFragmentAboutDeviceYoumeraBg;

  /**
   * Typed as NoScrollListView, so the element with id lv_login_list must be that class or a
   * subclass; otherwise bind fails with ClassCastException.
   */
  @NonNull
  public final NoScrollListView lvLoginList;

  @NonNull
  public final ImageView personalVerNew;

  @NonNull
  public final LinearLayout remoteEventDetailLayout;

  @NonNull
  public final TextView tvCurrentLogin;

  @NonNull
  public final TextView tvCurrentLoginTitle;

  @NonNull
  public final TextView tvDeviceImei;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvDeviceModelTitle;

  @NonNull
  public final TextView tvDeviceSnCode;

  @NonNull
  public final TextView tvDeviceSsid;

  @NonNull
  public final TextView tvDeviceVersion;

  @NonNull
  public final TextView tvDeviceVoiceStatus;

  @NonNull
  public final TextView tvDeviceVoiceStatusTitle;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvHotLine;

  @NonNull
  public final TextView tvLbVersion;

  @NonNull
  public final TextView tvRunningTime;

  @NonNull
  public final TextView tvWebsite;

  @NonNull
  public final LinearLayout versionCheckLayout;

  @NonNull
  public final LinearLayout versionLayout;

  /**
   * Declared as a plain View, so the layout may use any view class for this id without a cast
   * failing.
   */
  @NonNull
  public final View viewFragmentAboutDeviceYoumeraBg;

  @NonNull
  public final LinearLayout websiteLayout;

  /**
   * Reached only from bind, after every lookup has produced a non-null view, which is what makes
   * the NonNull annotations on these fields hold. Arguments are stored exactly as given, with no
   * checks of their own.
   */
  private FragmentAboutDeviceBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout deviceImeiLayout, @NonNull LinearLayout deviceModelLayout,
      @NonNull LinearLayout deviceSnCodeLayout, @NonNull LinearLayout deviceVoiceStatusLayout,
      @NonNull LinearLayout emailLayout, @NonNull LinearLayout hotLineLayout,
      @NonNull ImageView ivCompanyName, @NonNull LinearLayout lbVersionLayout,
      @NonNull LinearLayout llConnectedLayout, @NonNull LinearLayout llDeviceSsid,
      @NonNull LinearLayout llFragmentAboutDeviceYoumeraBg, @NonNull NoScrollListView lvLoginList,
      @NonNull ImageView personalVerNew, @NonNull LinearLayout remoteEventDetailLayout,
      @NonNull TextView tvCurrentLogin, @NonNull TextView tvCurrentLoginTitle,
      @NonNull TextView tvDeviceImei, @NonNull TextView tvDeviceModel,
      @NonNull TextView tvDeviceModelTitle, @NonNull TextView tvDeviceSnCode,
      @NonNull TextView tvDeviceSsid, @NonNull TextView tvDeviceVersion,
      @NonNull TextView tvDeviceVoiceStatus, @NonNull TextView tvDeviceVoiceStatusTitle,
      @NonNull TextView tvEmail, @NonNull TextView tvHotLine, @NonNull TextView tvLbVersion,
      @NonNull TextView tvRunningTime, @NonNull TextView tvWebsite,
      @NonNull LinearLayout versionCheckLayout, @NonNull LinearLayout versionLayout,
      @NonNull View viewFragmentAboutDeviceYoumeraBg, @NonNull LinearLayout websiteLayout) {
    this.rootView = rootView;
    this.deviceImeiLayout = deviceImeiLayout;
    this.deviceModelLayout = deviceModelLayout;
    this.deviceSnCodeLayout = deviceSnCodeLayout;
    this.deviceVoiceStatusLayout = deviceVoiceStatusLayout;
    this.emailLayout = emailLayout;
    this.hotLineLayout = hotLineLayout;
    this.ivCompanyName = ivCompanyName;
    this.lbVersionLayout = lbVersionLayout;
    this.llConnectedLayout = llConnectedLayout;
    this.llDeviceSsid = llDeviceSsid;
    this.llFragmentAboutDeviceYoumeraBg = llFragmentAboutDeviceYoumeraBg;
    this.lvLoginList = lvLoginList;
    this.personalVerNew = personalVerNew;
    this.remoteEventDetailLayout = remoteEventDetailLayout;
    this.tvCurrentLogin = tvCurrentLogin;
    this.tvCurrentLoginTitle = tvCurrentLoginTitle;
    this.tvDeviceImei = tvDeviceImei;
    this.tvDeviceModel = tvDeviceModel;
    this.tvDeviceModelTitle = tvDeviceModelTitle;
    this.tvDeviceSnCode = tvDeviceSnCode;
    this.tvDeviceSsid = tvDeviceSsid;
    this.tvDeviceVersion = tvDeviceVersion;
    this.tvDeviceVoiceStatus = tvDeviceVoiceStatus;
    this.tvDeviceVoiceStatusTitle = tvDeviceVoiceStatusTitle;
    this.tvEmail = tvEmail;
    this.tvHotLine = tvHotLine;
    this.tvLbVersion = tvLbVersion;
    this.tvRunningTime = tvRunningTime;
    this.tvWebsite = tvWebsite;
    this.versionCheckLayout = versionCheckLayout;
    this.versionLayout = versionLayout;
    this.viewFragmentAboutDeviceYoumeraBg = viewFragmentAboutDeviceYoumeraBg;
    this.websiteLayout = websiteLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: the root gets no layout parameters from a parent and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attachment happens only through addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_about_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as a view passed in from outside. A
    // layout that lacks a required id therefore fails here rather than at first use.
    return bind(root);
  }

  @NonNull
  public static FragmentAboutDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the view that was
    // not found. Falling out of the block without a break is impossible, because the block ends in
    // a return.
    missingId: {
      // Lookups run in the same order as the constructor's parameters. When several views are
      // missing, only the first one in this order is reported.
      id = R.id.device_imei_layout;
      LinearLayout deviceImeiLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceImeiLayout == null) {
        break missingId;
      }

      id = R.id.device_model_layout;
      LinearLayout deviceModelLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceModelLayout == null) {
        break missingId;
      }

      id = R.id.device_sn_code_layout;
      LinearLayout deviceSnCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSnCodeLayout == null) {
        break missingId;
      }

      id = R.id.device_voice_status_layout;
      LinearLayout deviceVoiceStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceVoiceStatusLayout == null) {
        break missingId;
      }

      id = R.id.email_layout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.hot_line_layout;
      LinearLayout hotLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotLineLayout == null) {
        break missingId;
      }

      id = R.id.iv_company_name;
      ImageView ivCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (ivCompanyName == null) {
        break missingId;
      }

      id = R.id.lb_version_layout;
      LinearLayout lbVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (lbVersionLayout == null) {
        break missingId;
      }

      id = R.id.ll_connected_layout;
      LinearLayout llConnectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (llConnectedLayout == null) {
        break missingId;
      }

      id = R.id.ll_device_ssid;
      LinearLayout llDeviceSsid = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceSsid == null) {
        break missingId;
      }

      id = R.id.ll_fragment_about_device_youmera_bg;
      LinearLayout llFragmentAboutDeviceYoumeraBg = ViewBindings.findChildViewById(rootView, id);
      if (llFragmentAboutDeviceYoumeraBg == null) {
        break missingId;
      }

      id = R.id.lv_login_list;
      // The typed assignment casts the view that was found. An element of another class with this
      // id throws ClassCastException, not the missing-view exception.
      NoScrollListView lvLoginList = ViewBindings.findChildViewById(rootView, id);
      if (lvLoginList == null) {
        break missingId;
      }

      id = R.id.personal_ver_new;
      ImageView personalVerNew = ViewBindings.findChildViewById(rootView, id);
      if (personalVerNew == null) {
        break missingId;
      }

      id = R.id.remote_event_detail_layout;
      LinearLayout remoteEventDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (remoteEventDetailLayout == null) {
        break missingId;
      }

      id = R.id.tv_current_login;
      TextView tvCurrentLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLogin == null) {
        break missingId;
      }

      id = R.id.tv_current_login_title;
      TextView tvCurrentLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLoginTitle == null) {
        break missingId;
      }

      id = R.id.tv_device_imei;
      TextView tvDeviceImei = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceImei == null) {
        break missingId;
      }

      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_device_model_title;
      TextView tvDeviceModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModelTitle == null) {
        break missingId;
      }

      id = R.id.tv_device_sn_code;
      TextView tvDeviceSnCode = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSnCode == null) {
        break missingId;
      }

      // If this id is absent, every earlier view was found and id equals R.id.tv_device_ssid when
      // the block exits; the views found so far are discarded.
      id = R.id.tv_device_ssid;
      TextView tvDeviceSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSsid == null) {
        break missingId;
      }

      id = R.id.tv_device_version;
      TextView tvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVersion == null) {
        break missingId;
      }

      id = R.id.tv_device_voice_status;
      TextView tvDeviceVoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVoiceStatus == null) {
        break missingId;
      }

      id = R.id.tv_device_voice_status_title;
      TextView tvDeviceVoiceStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVoiceStatusTitle == null) {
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

      id = R.id.tv_lb_version;
      TextView tvLbVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvLbVersion == null) {
        break missingId;
      }

      id = R.id.tv_running_time;
      TextView tvRunningTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRunningTime == null) {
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

      id = R.id.version_layout;
      LinearLayout versionLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionLayout == null) {
        break missingId;
      }

      id = R.id.view_fragment_about_device_youmera_bg;
      View viewFragmentAboutDeviceYoumeraBg = ViewBindings.findChildViewById(rootView, id);
      if (viewFragmentAboutDeviceYoumeraBg == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means every required child was
      // present.
      id = R.id.website_layout;
      LinearLayout websiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (websiteLayout == null) {
        break missingId;
      }

      // The ScrollView cast runs only at this point. A root of another type therefore passes every
      // lookup and then throws ClassCastException instead of the missing-view exception.
      return new FragmentAboutDeviceBinding((ScrollView) rootView, deviceImeiLayout,
          deviceModelLayout, deviceSnCodeLayout, deviceVoiceStatusLayout, emailLayout, hotLineLayout,
          ivCompanyName, lbVersionLayout, llConnectedLayout, llDeviceSsid,
          llFragmentAboutDeviceYoumeraBg, lvLoginList, personalVerNew, remoteEventDetailLayout,
          tvCurrentLogin, tvCurrentLoginTitle, tvDeviceImei, tvDeviceModel, tvDeviceModelTitle,
          tvDeviceSnCode, tvDeviceSsid, tvDeviceVersion, tvDeviceVoiceStatus,
          tvDeviceVoiceStatusTitle, tvEmail, tvHotLine, tvLbVersion, tvRunningTime, tvWebsite,
          versionCheckLayout, versionLayout, viewFragmentAboutDeviceYoumeraBg, websiteLayout);
    }
    // Turns the numeric id into its full resource name, for example one ending in id/tv_email when
    // tv_email was the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing null was dereferenced. Code that wants
    // to handle a layout missing a required view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
