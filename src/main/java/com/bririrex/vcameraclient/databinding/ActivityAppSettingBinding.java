/*
 * Binds the views of the activity_app_setting layout into typed final fields, so callers reach
 * each settings row, switch and label without looking it up again. An instance comes from inflate,
 * which inflates the layout and hands its root to bind, or from bind directly on a view tree that
 * is already inflated. bind resolves every child id in a fixed order and builds the binding only
 * when all of them resolve; otherwise it throws, naming the first id it could not find. The root
 * must be a RelativeLayout, because bind casts it to that type before construction.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.DisplayItemView;
import com.bririrex.app.ui.widget.SwitchItemView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

/**
 * Every field is assigned once in the constructor and points into the same tree as rootView. None
 * of them can be null once bind returns, because bind throws before calling the constructor if any
 * lookup fails.
 */
public final class ActivityAppSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed RelativeLayout because bind casts the
   * view it receives to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final View accountLine;

  @NonNull
  public final LinearLayout advancedSettingLayout;

  /**
   * Resolved like any other descendant. The binding only stores the reference and does not touch
   * its scroll position or its children.
   */
  @NonNull
  public final ScrollView appSettingScrollView;

  @NonNull
  public final LinearLayout appStorageLayout;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final DisplayItemView ctvUserService;

  /**
   * The only text-entry view in the binding. Nothing here reads or parses its content.
   */
  @NonNull
  public final EditText etClipThreshold;

  /**
   * Stored as an empty-handed reference. The binding adds nothing to this container, so whatever
   * it shows is placed there by other code after binding.
   */
  @NonNull
  public final FrameLayout flAppSettingFragmentContainer;

  @NonNull
  public final LinearLayout languageLayout;

  @NonNull
  public final LinearLayout llAutoDownSnapshot;

  @NonNull
  public final LinearLayout llAutoDownUrgency;

  @NonNull
  public final LinearLayout llMyJourney;

  @NonNull
  public final LinearLayout offlineMapLayout;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final LinearLayout realNameAuthLayout;

  /**
   * Both this field and the next use the app's own widget classes. Their lookups rely on the same
   * generic typing as the platform views, so a class mismatch in the layout fails at the
   * assignment in bind.
   */
  @NonNull
  public final SwitchItemView sivPiAgentFloatingball;

  @NonNull
  public final SwitchButton switchLandscapeVisiableGps;

  @NonNull
  public final LinearLayout timeFormatLayout;

  @NonNull
  public final EmojiconTextView tvAccount;

  @NonNull
  public final TextView tvAccountTitle;

  @NonNull
  public final TextView tvAutoDownSnapshot;

  @NonNull
  public final TextView tvAutoDownUrgency;

  @NonNull
  public final TextView tvDownloadTitle;

  @NonNull
  public final TextView tvGeneralTitle;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvOtherTitle;

  @NonNull
  public final TextView tvRealNameContent;

  @NonNull
  public final TextView tvTimeFormat;

  @NonNull
  public final View viewAboutTitleLine;

  @NonNull
  public final View viewGeneralTitleLine;

  @NonNull
  public final View viewOtherTitleLine;

  /**
   * Private so that bind is the only way to build an instance, which is what makes every argument
   * non-null in practice.
   */
  private ActivityAppSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout accountLayout, @NonNull View accountLine,
      @NonNull LinearLayout advancedSettingLayout, @NonNull ScrollView appSettingScrollView,
      @NonNull LinearLayout appStorageLayout, @NonNull TextView btnLogout,
      @NonNull DisplayItemView ctvUserService, @NonNull EditText etClipThreshold,
      @NonNull FrameLayout flAppSettingFragmentContainer, @NonNull LinearLayout languageLayout,
      @NonNull LinearLayout llAutoDownSnapshot, @NonNull LinearLayout llAutoDownUrgency,
      @NonNull LinearLayout llMyJourney, @NonNull LinearLayout offlineMapLayout,
      @NonNull LinearLayout passwordLayout, @NonNull LinearLayout realNameAuthLayout,
      @NonNull SwitchItemView sivPiAgentFloatingball,
      @NonNull SwitchButton switchLandscapeVisiableGps,
      @NonNull LinearLayout timeFormatLayout, @NonNull EmojiconTextView tvAccount,
      @NonNull TextView tvAccountTitle, @NonNull TextView tvAutoDownSnapshot,
      @NonNull TextView tvAutoDownUrgency, @NonNull TextView tvDownloadTitle,
      @NonNull TextView tvGeneralTitle, @NonNull TextView tvLanguage, @NonNull TextView tvOtherTitle,
      @NonNull TextView tvRealNameContent, @NonNull TextView tvTimeFormat,
      @NonNull View viewAboutTitleLine, @NonNull View viewGeneralTitleLine,
      @NonNull View viewOtherTitleLine) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.accountLine = accountLine;
    this.advancedSettingLayout = advancedSettingLayout;
    this.appSettingScrollView = appSettingScrollView;
    this.appStorageLayout = appStorageLayout;
    this.btnLogout = btnLogout;
    this.ctvUserService = ctvUserService;
    this.etClipThreshold = etClipThreshold;
    this.flAppSettingFragmentContainer = flAppSettingFragmentContainer;
    this.languageLayout = languageLayout;
    this.llAutoDownSnapshot = llAutoDownSnapshot;
    this.llAutoDownUrgency = llAutoDownUrgency;
    this.llMyJourney = llMyJourney;
    this.offlineMapLayout = offlineMapLayout;
    this.passwordLayout = passwordLayout;
    this.realNameAuthLayout = realNameAuthLayout;
    this.sivPiAgentFloatingball = sivPiAgentFloatingball;
    this.switchLandscapeVisiableGps = switchLandscapeVisiableGps;
    this.timeFormatLayout = timeFormatLayout;
    this.tvAccount = tvAccount;
    this.tvAccountTitle = tvAccountTitle;
    this.tvAutoDownSnapshot = tvAutoDownSnapshot;
    this.tvAutoDownUrgency = tvAutoDownUrgency;
    this.tvDownloadTitle = tvDownloadTitle;
    this.tvGeneralTitle = tvGeneralTitle;
    this.tvLanguage = tvLanguage;
    this.tvOtherTitle = tvOtherTitle;
    this.tvRealNameContent = tvRealNameContent;
    this.tvTimeFormat = tvTimeFormat;
    this.viewAboutTitleLine = viewAboutTitleLine;
    this.viewGeneralTitleLine = viewGeneralTitleLine;
    this.viewOtherTitleLine = viewOtherTitleLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact view object that bind received, not a new wrapper.
    return rootView;
  }

  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout attributes are not resolved against any
    // container. The returned tree is detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false here, even when attachment is requested. With true,
    // LayoutInflater would return the parent instead of the layout's own root, and bind would then
    // search the wrong tree. The parent is still passed so the root gets layout params suited to
    // it.
    View root = inflater.inflate(R.layout.activity_app_setting, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before the lookups. If a required view is missing, the exception arrives
    // after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAppSettingBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A labeled block lets each failed lookup break out past the return to the error path below.
    // The block can only be left by a break or the return. For example, if account_layout resolves
    // but account_line does not, id still holds R.id.account_line when the block ends, and none of
    // the later ids are ever checked.
    missingId: {
      id = R.id.account_layout;
      // ViewBindings.findChildViewById returns null if rootView is not a ViewGroup. Otherwise it
      // searches through the root's children, so an id carried by the root view itself is never
      // matched.
      LinearLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.account_line;
      View accountLine = ViewBindings.findChildViewById(rootView, id);
      if (accountLine == null) {
        break missingId;
      }

      id = R.id.advanced_setting_layout;
      LinearLayout advancedSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettingLayout == null) {
        break missingId;
      }

      id = R.id.app_setting_scroll_view;
      ScrollView appSettingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (appSettingScrollView == null) {
        break missingId;
      }

      id = R.id.app_storage_layout;
      LinearLayout appStorageLayout = ViewBindings.findChildViewById(rootView, id);
      if (appStorageLayout == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.ctv_user_service;
      // The generic return is cast at this assignment. A view that has this id but a different
      // class throws ClassCastException here rather than reaching the missing-view error.
      DisplayItemView ctvUserService = ViewBindings.findChildViewById(rootView, id);
      if (ctvUserService == null) {
        break missingId;
      }

      id = R.id.et_clip_threshold;
      EditText etClipThreshold = ViewBindings.findChildViewById(rootView, id);
      if (etClipThreshold == null) {
        break missingId;
      }

      id = R.id.fl_app_setting_fragment_container;
      FrameLayout flAppSettingFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAppSettingFragmentContainer == null) {
        break missingId;
      }

      id = R.id.language_layout;
      LinearLayout languageLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageLayout == null) {
        break missingId;
      }

      id = R.id.ll_auto_down_snapshot;
      LinearLayout llAutoDownSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (llAutoDownSnapshot == null) {
        break missingId;
      }

      id = R.id.ll_auto_down_urgency;
      LinearLayout llAutoDownUrgency = ViewBindings.findChildViewById(rootView, id);
      if (llAutoDownUrgency == null) {
        break missingId;
      }

      id = R.id.ll_my_journey;
      LinearLayout llMyJourney = ViewBindings.findChildViewById(rootView, id);
      if (llMyJourney == null) {
        break missingId;
      }

      id = R.id.offline_map_layout;
      LinearLayout offlineMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (offlineMapLayout == null) {
        break missingId;
      }

      id = R.id.password_layout;
      LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.real_name_auth_layout;
      LinearLayout realNameAuthLayout = ViewBindings.findChildViewById(rootView, id);
      if (realNameAuthLayout == null) {
        break missingId;
      }

      id = R.id.siv_pi_agent_floatingball;
      SwitchItemView sivPiAgentFloatingball = ViewBindings.findChildViewById(rootView, id);
      if (sivPiAgentFloatingball == null) {
        break missingId;
      }

      id = R.id.switch_landscape_visiable_gps;
      // Every lookup follows the same pattern. Adding a view to the binding means adding a lookup
      // block in this sequence, a field, a constructor parameter and an assignment, all in
      // matching order.
      SwitchButton switchLandscapeVisiableGps = ViewBindings.findChildViewById(rootView, id);
      if (switchLandscapeVisiableGps == null) {
        break missingId;
      }

      id = R.id.time_format_layout;
      LinearLayout timeFormatLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeFormatLayout == null) {
        break missingId;
      }

      id = R.id.tv_account;
      EmojiconTextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_account_title;
      TextView tvAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_auto_down_snapshot;
      TextView tvAutoDownSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDownSnapshot == null) {
        break missingId;
      }

      id = R.id.tv_auto_down_urgency;
      TextView tvAutoDownUrgency = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDownUrgency == null) {
        break missingId;
      }

      id = R.id.tv_download_title;
      TextView tvDownloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadTitle == null) {
        break missingId;
      }

      id = R.id.tv_general_title;
      TextView tvGeneralTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneralTitle == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_other_title;
      TextView tvOtherTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherTitle == null) {
        break missingId;
      }

      id = R.id.tv_real_name_content;
      TextView tvRealNameContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRealNameContent == null) {
        break missingId;
      }

      id = R.id.tv_time_format;
      TextView tvTimeFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeFormat == null) {
        break missingId;
      }

      id = R.id.view_about_title_line;
      View viewAboutTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (viewAboutTitleLine == null) {
        break missingId;
      }

      id = R.id.view_general_title_line;
      View viewGeneralTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (viewGeneralTitleLine == null) {
        break missingId;
      }

      id = R.id.view_other_title_line;
      View viewOtherTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (viewOtherTitleLine == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups succeeded. The cast is the last check: a root
      // of another class throws ClassCastException even though every child was found.
      return new ActivityAppSettingBinding((RelativeLayout) rootView, accountLayout, accountLine,
          advancedSettingLayout, appSettingScrollView, appStorageLayout, btnLogout, ctvUserService,
          etClipThreshold, flAppSettingFragmentContainer, languageLayout, llAutoDownSnapshot,
          llAutoDownUrgency, llMyJourney, offlineMapLayout, passwordLayout, realNameAuthLayout,
          sivPiAgentFloatingball, switchLandscapeVisiableGps, timeFormatLayout, tvAccount,
          tvAccountTitle, tvAutoDownSnapshot, tvAutoDownUrgency, tvDownloadTitle, tvGeneralTitle,
          tvLanguage, tvOtherTitle, tvRealNameContent, tvTimeFormat, viewAboutTitleLine,
          viewGeneralTitleLine, viewOtherTitleLine);
    }
    // getResourceName returns the full "package:type/entry" form, such as
    // com.bririrex.vcameraclient:id/account_line. That lets the message identify the missing view
    // even though id is an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so inflate and bind need no throws clause. Callers see the failure
    // at binding time instead of getting a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
