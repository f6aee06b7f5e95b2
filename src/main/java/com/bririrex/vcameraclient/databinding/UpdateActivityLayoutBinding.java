/*
 * Binds the views of the update_activity_layout resource to typed, final fields so callers reach
 * each child without repeated id lookups. A binding is built either through inflate, which
 * inflates the layout and passes its root to bind, or directly through bind for a view tree that
 * already exists. bind looks up every required child by id under the root, in a fixed order, and
 * creates the object only after all of them are found. The first missing id stops the lookup with
 * a NullPointerException that names that id. The private constructor only stores the views it is
 * given, and getRoot returns the LinearLayout root that every field sits under.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VLoadStatusView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

/**
 * Holds one final reference per bound child view, set once in the constructor and never
 * reassigned. A binding therefore always points at the tree it was built from; a new or
 * re-inflated tree needs a new call to bind or inflate.
 */
public final class UpdateActivityLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot. bind casts the view it
   * receives to LinearLayout, so a root of any other class fails at that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RelativeLayout fields (this one, phoneCameraLayout and updateAnimationLayout) are
   * containers. bind searches the whole tree below the root, so other fields may hold views nested
   * inside these containers rather than direct children of the root.
   */
  @NonNull
  public final RelativeLayout cloudPhoneLayout;

  /**
   * The seven errorLayout* fields are all plain TextView, each matched by its error_layout_* id.
   * bind fails if any of them is absent from the tree, whether or not the screen ever shows it.
   */
  @NonNull
  public final TextView errorLayoutConnCamera;

  @NonNull
  public final TextView errorLayoutConnInternet;

  @NonNull
  public final TextView errorLayoutDownladView;

  @NonNull
  public final TextView errorLayoutSuccessReboot;

  @NonNull
  public final TextView errorLayoutUpdateBle;

  @NonNull
  public final TextView errorLayoutUpload;

  @NonNull
  public final TextView errorLayoutWaitReboot;

  /**
   * A ProgressBar field; the view behind load_status_ble_update_progressBar must be a ProgressBar
   * or a subclass for the lookup in bind to succeed.
   */
  @NonNull
  public final ProgressBar loadStatusBleUpdateProgressBar;

  @NonNull
  public final LinearLayout loadStatusBleUpdateRow;

  @NonNull
  public final TextView loadStatusBleUpdateText;

  /**
   * Typed as VLoadStatusView, so the view behind load_status_ble_update_view must be of that class
   * or a subclass. A view of another class with the same id makes bind throw ClassCastException
   * instead of taking the missing-id path.
   */
  @NonNull
  public final VLoadStatusView loadStatusBleUpdateView;

  @NonNull
  public final LinearLayout loadStatusConnCameraRow;

  @NonNull
  public final TextView loadStatusConnCameraText;

  @NonNull
  public final VLoadStatusView loadStatusConnCameraView;

  @NonNull
  public final TextView loadStatusConnInternetText;

  /**
   * Field names follow their ids letter for letter, so load_status_downlad_row maps to
   * loadStatusDownladRow, while load_status_download_text maps to loadStatusDownloadText. To find
   * a view, search by its exact id.
   */
  @NonNull
  public final LinearLayout loadStatusDownladRow;

  @NonNull
  public final VLoadStatusView loadStatusDownladView;

  @NonNull
  public final ProgressBar loadStatusDownloadProgressBar;

  @NonNull
  public final TextView loadStatusDownloadProgressBarSize;

  @NonNull
  public final TextView loadStatusDownloadText;

  @NonNull
  public final LinearLayout loadStatusInternetRow;

  @NonNull
  public final VLoadStatusView loadStatusInternetView;

  @NonNull
  public final LinearLayout loadStatusSuccessRow;

  @NonNull
  public final TextView loadStatusSuccessText;

  @NonNull
  public final VLoadStatusView loadStatusSuccessView;

  /**
   * A TextView under load_status_upload_ble_progressBar_size, declared before
   * loadStatusUploadProgressBar because fields are sorted by id.
   */
  @NonNull
  public final TextView loadStatusUploadBleProgressBarSize;

  @NonNull
  public final ProgressBar loadStatusUploadProgressBar;

  @NonNull
  public final TextView loadStatusUploadProgressBarSize;

  @NonNull
  public final LinearLayout loadStatusUploadRow;

  @NonNull
  public final TextView loadStatusUploadText;

  @NonNull
  public final VLoadStatusView loadStatusUploadView;

  @NonNull
  public final LinearLayout loadStatusWaitRebootRow;

  @NonNull
  public final TextView loadStatusWaitRebootText;

  @NonNull
  public final VLoadStatusView loadStatusWaitRebootView;

  @NonNull
  public final RelativeLayout phoneCameraLayout;

  /**
   * RoundTextView comes from net.csdn.roundview. As with every typed field, the id
   * update_again_btn must resolve to that class, or to a subclass, in the inflated tree.
   */
  @NonNull
  public final RoundTextView updateAgainBtn;

  @NonNull
  public final ImageView updateAnimationCamera;

  @NonNull
  public final TextView updateAnimationCameraName;

  @NonNull
  public final ImageView updateAnimationCloud;

  @NonNull
  public final ImageView updateAnimationFrameCloudPhone;

  @NonNull
  public final ImageView updateAnimationFramePhoneCamera;

  @NonNull
  public final RelativeLayout updateAnimationLayout;

  @NonNull
  public final ImageView updateAnimationPhone;

  @NonNull
  public final LinearLayout updateAnimationSuccessLayout;

  @NonNull
  public final TextView updateAnimationSuccessText;

  @NonNull
  public final ImageView updateAnimationTweenCloudPhone;

  @NonNull
  public final ImageView updateAnimationTweenPhoneCamera;

  @NonNull
  public final RoundTextView updateExitBtn;

  @NonNull
  public final LinearLayout updateManualLayout;

  /**
   * Spelled exactly as its id update_run_flag_lable; renaming the field alone does not rename the
   * id that bind looks up.
   */
  @NonNull
  public final TextView updateRunFlagLable;

  @NonNull
  public final TextView updateRunFlagText;

  @NonNull
  public final TextView updateTitleText;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   * Parameters follow field order, sorted by id. A new view must go in at the same position here,
   * in the field list and in the final call in bind. Several neighbouring parameters share a type,
   * so a misplaced argument still compiles.
   */
  private UpdateActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cloudPhoneLayout, @NonNull TextView errorLayoutConnCamera,
      @NonNull TextView errorLayoutConnInternet, @NonNull TextView errorLayoutDownladView,
      @NonNull TextView errorLayoutSuccessReboot, @NonNull TextView errorLayoutUpdateBle,
      @NonNull TextView errorLayoutUpload, @NonNull TextView errorLayoutWaitReboot,
      @NonNull ProgressBar loadStatusBleUpdateProgressBar,
      @NonNull LinearLayout loadStatusBleUpdateRow, @NonNull TextView loadStatusBleUpdateText,
      @NonNull VLoadStatusView loadStatusBleUpdateView,
      @NonNull LinearLayout loadStatusConnCameraRow, @NonNull TextView loadStatusConnCameraText,
      @NonNull VLoadStatusView loadStatusConnCameraView,
      @NonNull TextView loadStatusConnInternetText, @NonNull LinearLayout loadStatusDownladRow,
      @NonNull VLoadStatusView loadStatusDownladView,
      @NonNull ProgressBar loadStatusDownloadProgressBar,
      @NonNull TextView loadStatusDownloadProgressBarSize,
      @NonNull TextView loadStatusDownloadText, @NonNull LinearLayout loadStatusInternetRow,
      @NonNull VLoadStatusView loadStatusInternetView,
      @NonNull LinearLayout loadStatusSuccessRow, @NonNull TextView loadStatusSuccessText,
      @NonNull VLoadStatusView loadStatusSuccessView,
      @NonNull TextView loadStatusUploadBleProgressBarSize,
      @NonNull ProgressBar loadStatusUploadProgressBar,
      @NonNull TextView loadStatusUploadProgressBarSize,
      @NonNull LinearLayout loadStatusUploadRow, @NonNull TextView loadStatusUploadText,
      @NonNull VLoadStatusView loadStatusUploadView,
      @NonNull LinearLayout loadStatusWaitRebootRow, @NonNull TextView loadStatusWaitRebootText,
      @NonNull VLoadStatusView loadStatusWaitRebootView,
      @NonNull RelativeLayout phoneCameraLayout, @NonNull RoundTextView updateAgainBtn,
      @NonNull ImageView updateAnimationCamera, @NonNull TextView updateAnimationCameraName,
      @NonNull ImageView updateAnimationCloud, @NonNull ImageView updateAnimationFrameCloudPhone,
      @NonNull ImageView updateAnimationFramePhoneCamera,
      @NonNull RelativeLayout updateAnimationLayout, @NonNull ImageView updateAnimationPhone,
      @NonNull LinearLayout updateAnimationSuccessLayout,
      @NonNull TextView updateAnimationSuccessText,
      @NonNull ImageView updateAnimationTweenCloudPhone,
      @NonNull ImageView updateAnimationTweenPhoneCamera, @NonNull RoundTextView updateExitBtn,
      @NonNull LinearLayout updateManualLayout, @NonNull TextView updateRunFlagLable,
      @NonNull TextView updateRunFlagText, @NonNull TextView updateTitleText) {
    // Plain stores with no checks. The non-null guarantee in the annotations rests entirely on the
    // lookups in bind.
    this.rootView = rootView;
    this.cloudPhoneLayout = cloudPhoneLayout;
    this.errorLayoutConnCamera = errorLayoutConnCamera;
    this.errorLayoutConnInternet = errorLayoutConnInternet;
    this.errorLayoutDownladView = errorLayoutDownladView;
    this.errorLayoutSuccessReboot = errorLayoutSuccessReboot;
    this.errorLayoutUpdateBle = errorLayoutUpdateBle;
    this.errorLayoutUpload = errorLayoutUpload;
    this.errorLayoutWaitReboot = errorLayoutWaitReboot;
    this.loadStatusBleUpdateProgressBar = loadStatusBleUpdateProgressBar;
    this.loadStatusBleUpdateRow = loadStatusBleUpdateRow;
    this.loadStatusBleUpdateText = loadStatusBleUpdateText;
    this.loadStatusBleUpdateView = loadStatusBleUpdateView;
    this.loadStatusConnCameraRow = loadStatusConnCameraRow;
    this.loadStatusConnCameraText = loadStatusConnCameraText;
    this.loadStatusConnCameraView = loadStatusConnCameraView;
    this.loadStatusConnInternetText = loadStatusConnInternetText;
    this.loadStatusDownladRow = loadStatusDownladRow;
    this.loadStatusDownladView = loadStatusDownladView;
    this.loadStatusDownloadProgressBar = loadStatusDownloadProgressBar;
    this.loadStatusDownloadProgressBarSize = loadStatusDownloadProgressBarSize;
    this.loadStatusDownloadText = loadStatusDownloadText;
    this.loadStatusInternetRow = loadStatusInternetRow;
    this.loadStatusInternetView = loadStatusInternetView;
    this.loadStatusSuccessRow = loadStatusSuccessRow;
    this.loadStatusSuccessText = loadStatusSuccessText;
    this.loadStatusSuccessView = loadStatusSuccessView;
    this.loadStatusUploadBleProgressBarSize = loadStatusUploadBleProgressBarSize;
    this.loadStatusUploadProgressBar = loadStatusUploadProgressBar;
    this.loadStatusUploadProgressBarSize = loadStatusUploadProgressBarSize;
    this.loadStatusUploadRow = loadStatusUploadRow;
    this.loadStatusUploadText = loadStatusUploadText;
    this.loadStatusUploadView = loadStatusUploadView;
    this.loadStatusWaitRebootRow = loadStatusWaitRebootRow;
    this.loadStatusWaitRebootText = loadStatusWaitRebootText;
    this.loadStatusWaitRebootView = loadStatusWaitRebootView;
    this.phoneCameraLayout = phoneCameraLayout;
    this.updateAgainBtn = updateAgainBtn;
    this.updateAnimationCamera = updateAnimationCamera;
    this.updateAnimationCameraName = updateAnimationCameraName;
    this.updateAnimationCloud = updateAnimationCloud;
    this.updateAnimationFrameCloudPhone = updateAnimationFrameCloudPhone;
    this.updateAnimationFramePhoneCamera = updateAnimationFramePhoneCamera;
    this.updateAnimationLayout = updateAnimationLayout;
    this.updateAnimationPhone = updateAnimationPhone;
    this.updateAnimationSuccessLayout = updateAnimationSuccessLayout;
    this.updateAnimationSuccessText = updateAnimationSuccessText;
    this.updateAnimationTweenCloudPhone = updateAnimationTweenCloudPhone;
    this.updateAnimationTweenPhoneCamera = updateAnimationTweenPhoneCamera;
    this.updateExitBtn = updateExitBtn;
    this.updateManualLayout = updateManualLayout;
    this.updateRunFlagLable = updateRunFlagLable;
    this.updateRunFlagText = updateRunFlagText;
    this.updateTitleText = updateTitleText;
  }

  /**
   * Covariant override of ViewBinding.getRoot. Callers get the LinearLayout type without a cast,
   * and the value is the exact view that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The returned tree is detached, and the caller must
   * add getRoot to a window or container itself.
   */
  @NonNull
  public static UpdateActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Overload used when the root should take layout params from a parent. Attachment is handled
   * here rather than by the inflater.
   */
  @NonNull
  public static UpdateActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false to the inflater lets the root receive layout params generated by
    // parent without being added to it. With true, the inflater would return parent instead of the
    // layout root, which bind could not use as the root.
    View root = inflater.inflate(R.layout.update_activity_layout, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    // With false, parent may be null, as in the one-argument overload.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment. If a lookup fails, the root has already been added to parent and
    // stays there while the exception propagates.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds every required id and whose root is a LinearLayout.
   * ViewBindings.findChildViewById searches the root's descendants, not the root itself, so an id
   * that sits only on the root is not found.
   */
  @NonNull
  public static UpdateActivityLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts with its id.
    int id;
    // Labelled block: break missingId jumps past the return to the error lines, with id still
    // holding the id that failed. The label shares its name with the String declared after the
    // block, which Java allows because labels and variables use separate namespaces.
    missingId: {
      // Lookups run in field order. If cloud_phone_layout is absent, nothing else is searched, and
      // the error names cloud_phone_layout even when later views are also missing.
      id = R.id.cloud_phone_layout;
      // findChildViewById is generic in its return type, so the declared RelativeLayout fixes the
      // cast. A view with this id but a different class throws ClassCastException here, before the
      // null check.
      RelativeLayout cloudPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (cloudPhoneLayout == null) {
        break missingId;
      }

      // The error_layout_* views are looked up one after another. Any single missing one aborts
      // the whole bind, and no binding is returned.
      id = R.id.error_layout_conn_camera;
      TextView errorLayoutConnCamera = ViewBindings.findChildViewById(rootView, id);
      if (errorLayoutConnCamera == null) {
        break missingId;
      }

      id = R.id.error_layout_conn_internet;
      TextView errorLayoutConnInternet = ViewBindings.findChildViewById(rootView, id);
      if (errorLayoutConnInternet == null) {
        break missingId;
      }

      id = R.id.error_layout_downlad_view;
      TextView errorLayoutDownladView = ViewBindings.findChildViewById(rootView, id);
      if (errorLayoutDownladView == null) {
        break missingId;
      }

      id = R.id.error_layout_success_reboot;
      TextView errorLayoutSuccessReboot = ViewBindings.findChildViewById(rootView, id);
      if (errorLayoutSuccessReboot == null) {
        break missingId;
      }

      id = R.id.error_layout_update_ble;
      TextView errorLayoutUpdateBle = ViewBindings.findChildViewById(rootView, id);
      if (errorLayoutUpdateBle == null) {
        break missingId;
      }

      id = R.id.error_layout_upload;
      TextView errorLayoutUpload = ViewBindings.findChildViewById(rootView, id);
      if (errorLayoutUpload == null) {
        break missingId;
      }

      id = R.id.error_layout_wait_reboot;
      TextView errorLayoutWaitReboot = ViewBindings.findChildViewById(rootView, id);
      if (errorLayoutWaitReboot == null) {
        break missingId;
      }

      // The id keeps its capital B (progressBar). Resource ids are case-sensitive, so the id in
      // the layout XML must match exactly for this lookup to find the view.
      id = R.id.load_status_ble_update_progressBar;
      ProgressBar loadStatusBleUpdateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusBleUpdateProgressBar == null) {
        break missingId;
      }

      id = R.id.load_status_ble_update_row;
      LinearLayout loadStatusBleUpdateRow = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusBleUpdateRow == null) {
        break missingId;
      }

      id = R.id.load_status_ble_update_text;
      TextView loadStatusBleUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusBleUpdateText == null) {
        break missingId;
      }

      id = R.id.load_status_ble_update_view;
      // Assigning to a VLoadStatusView variable narrows the generic result, so the class
      // requirement noted on the field is enforced at this line.
      VLoadStatusView loadStatusBleUpdateView = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusBleUpdateView == null) {
        break missingId;
      }

      // Each load_status_* group is checked as a unit of row, text and status view, but the checks
      // are independent. A group with a row and no text still fails at the text lookup.
      id = R.id.load_status_conn_camera_row;
      LinearLayout loadStatusConnCameraRow = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusConnCameraRow == null) {
        break missingId;
      }

      id = R.id.load_status_conn_camera_text;
      TextView loadStatusConnCameraText = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusConnCameraText == null) {
        break missingId;
      }

      id = R.id.load_status_conn_camera_view;
      VLoadStatusView loadStatusConnCameraView = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusConnCameraView == null) {
        break missingId;
      }

      id = R.id.load_status_conn_internet_text;
      TextView loadStatusConnInternetText = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusConnInternetText == null) {
        break missingId;
      }

      // load_status_downlad_row and load_status_downlad_view are searched before the
      // load_status_download_* ids because the order is alphabetical, with a before o.
      id = R.id.load_status_downlad_row;
      LinearLayout loadStatusDownladRow = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusDownladRow == null) {
        break missingId;
      }

      id = R.id.load_status_downlad_view;
      VLoadStatusView loadStatusDownladView = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusDownladView == null) {
        break missingId;
      }

      id = R.id.load_status_download_progressBar;
      ProgressBar loadStatusDownloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusDownloadProgressBar == null) {
        break missingId;
      }

      id = R.id.load_status_download_progressBar_size;
      TextView loadStatusDownloadProgressBarSize = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusDownloadProgressBarSize == null) {
        break missingId;
      }

      id = R.id.load_status_download_text;
      TextView loadStatusDownloadText = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusDownloadText == null) {
        break missingId;
      }

      id = R.id.load_status_internet_row;
      LinearLayout loadStatusInternetRow = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusInternetRow == null) {
        break missingId;
      }

      id = R.id.load_status_internet_view;
      VLoadStatusView loadStatusInternetView = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusInternetView == null) {
        break missingId;
      }

      // The success group follows the same row, text and view pattern. Its ids are searched after
      // the internet group and before the upload group.
      id = R.id.load_status_success_row;
      LinearLayout loadStatusSuccessRow = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusSuccessRow == null) {
        break missingId;
      }

      id = R.id.load_status_success_text;
      TextView loadStatusSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusSuccessText == null) {
        break missingId;
      }

      id = R.id.load_status_success_view;
      VLoadStatusView loadStatusSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusSuccessView == null) {
        break missingId;
      }

      // load_status_upload_ble_progressBar_size sorts before load_status_upload_progressBar, so it
      // is checked first even though it reads as a detail of the upload group.
      id = R.id.load_status_upload_ble_progressBar_size;
      TextView loadStatusUploadBleProgressBarSize = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusUploadBleProgressBarSize == null) {
        break missingId;
      }

      id = R.id.load_status_upload_progressBar;
      ProgressBar loadStatusUploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusUploadProgressBar == null) {
        break missingId;
      }

      id = R.id.load_status_upload_progressBar_size;
      TextView loadStatusUploadProgressBarSize = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusUploadProgressBarSize == null) {
        break missingId;
      }

      // The upload row is looked up after its two progress-related views. A missing row is
      // reported only if both of those were found.
      id = R.id.load_status_upload_row;
      LinearLayout loadStatusUploadRow = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusUploadRow == null) {
        break missingId;
      }

      id = R.id.load_status_upload_text;
      TextView loadStatusUploadText = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusUploadText == null) {
        break missingId;
      }

      id = R.id.load_status_upload_view;
      VLoadStatusView loadStatusUploadView = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusUploadView == null) {
        break missingId;
      }

      id = R.id.load_status_wait_reboot_row;
      LinearLayout loadStatusWaitRebootRow = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusWaitRebootRow == null) {
        break missingId;
      }

      id = R.id.load_status_wait_reboot_text;
      TextView loadStatusWaitRebootText = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusWaitRebootText == null) {
        break missingId;
      }

      id = R.id.load_status_wait_reboot_view;
      VLoadStatusView loadStatusWaitRebootView = ViewBindings.findChildViewById(rootView, id);
      if (loadStatusWaitRebootView == null) {
        break missingId;
      }

      // phone_camera_layout opens the ids that begin with p and u. Everything from here to the end
      // is checked only after every load_status_* view is found.
      id = R.id.phone_camera_layout;
      RelativeLayout phoneCameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneCameraLayout == null) {
        break missingId;
      }

      id = R.id.update_again_btn;
      // The RoundTextView type is enforced at this assignment, as with the other typed lookups.
      RoundTextView updateAgainBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateAgainBtn == null) {
        break missingId;
      }

      id = R.id.update_animation_camera;
      ImageView updateAnimationCamera = ViewBindings.findChildViewById(rootView, id);
      if (updateAnimationCamera == null) {
        break missingId;
      }

      id = R.id.update_animation_camera_name;
      TextView updateAnimationCameraName = ViewBindings.findChildViewById(rootView, id);
      if (updateAnimationCameraName == null) {
        break missingId;
      }

      id = R.id.update_animation_cloud;
      ImageView updateAnimationCloud = ViewBindings.findChildViewById(rootView, id);
      if (updateAnimationCloud == null) {
        break missingId;
      }

      id = R.id.update_animation_frame_cloud_phone;
      ImageView updateAnimationFrameCloudPhone = ViewBindings.findChildViewById(rootView, id);
      if (updateAnimationFrameCloudPhone == null) {
        break missingId;
      }

      id = R.id.update_animation_frame_phone_camera;
      ImageView updateAnimationFramePhoneCamera = ViewBindings.findChildViewById(rootView, id);
      if (updateAnimationFramePhoneCamera == null) {
        break missingId;
      }

      // update_animation_layout is found by id anywhere in the tree. Its position in this sequence
      // follows the sort order, not its nesting among the animation views.
      id = R.id.update_animation_layout;
      RelativeLayout updateAnimationLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateAnimationLayout == null) {
        break missingId;
      }

      id = R.id.update_animation_phone;
      ImageView updateAnimationPhone = ViewBindings.findChildViewById(rootView, id);
      if (updateAnimationPhone == null) {
        break missingId;
      }

      id = R.id.update_animation_success_layout;
      LinearLayout updateAnimationSuccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateAnimationSuccessLayout == null) {
        break missingId;
      }

      id = R.id.update_animation_success_text;
      TextView updateAnimationSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (updateAnimationSuccessText == null) {
        break missingId;
      }

      id = R.id.update_animation_tween_cloud_phone;
      ImageView updateAnimationTweenCloudPhone = ViewBindings.findChildViewById(rootView, id);
      if (updateAnimationTweenCloudPhone == null) {
        break missingId;
      }

      id = R.id.update_animation_tween_phone_camera;
      ImageView updateAnimationTweenPhoneCamera = ViewBindings.findChildViewById(rootView, id);
      if (updateAnimationTweenPhoneCamera == null) {
        break missingId;
      }

      id = R.id.update_exit_btn;
      RoundTextView updateExitBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateExitBtn == null) {
        break missingId;
      }

      // update_manual_layout is a LinearLayout looked up like the rest; the root being a
      // LinearLayout too does not matter, because the root itself is never searched.
      id = R.id.update_manual_layout;
      LinearLayout updateManualLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateManualLayout == null) {
        break missingId;
      }

      id = R.id.update_run_flag_lable;
      TextView updateRunFlagLable = ViewBindings.findChildViewById(rootView, id);
      if (updateRunFlagLable == null) {
        break missingId;
      }

      id = R.id.update_run_flag_text;
      TextView updateRunFlagText = ViewBindings.findChildViewById(rootView, id);
      if (updateRunFlagText == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all required views were found.
      id = R.id.update_title_text;
      TextView updateTitleText = ViewBindings.findChildViewById(rootView, id);
      if (updateTitleText == null) {
        break missingId;
      }

      // The cast to LinearLayout is checked only at run time, so a root of another class throws
      // ClassCastException here after every lookup has succeeded. Arguments are positional and
      // many neighbours share a type, such as TextView or VLoadStatusView, so they must stay in
      // constructor order.
      return new UpdateActivityLayoutBinding((LinearLayout) rootView, cloudPhoneLayout,
          errorLayoutConnCamera, errorLayoutConnInternet, errorLayoutDownladView,
          errorLayoutSuccessReboot, errorLayoutUpdateBle, errorLayoutUpload, errorLayoutWaitReboot,
          loadStatusBleUpdateProgressBar, loadStatusBleUpdateRow, loadStatusBleUpdateText,
          loadStatusBleUpdateView, loadStatusConnCameraRow, loadStatusConnCameraText,
          loadStatusConnCameraView, loadStatusConnInternetText, loadStatusDownladRow,
          loadStatusDownladView, loadStatusDownloadProgressBar, loadStatusDownloadProgressBarSize,
          loadStatusDownloadText, loadStatusInternetRow, loadStatusInternetView,
          loadStatusSuccessRow, loadStatusSuccessText, loadStatusSuccessView,
          loadStatusUploadBleProgressBarSize, loadStatusUploadProgressBar,
          loadStatusUploadProgressBarSize, loadStatusUploadRow, loadStatusUploadText,
          loadStatusUploadView, loadStatusWaitRebootRow, loadStatusWaitRebootText,
          loadStatusWaitRebootView, phoneCameraLayout, updateAgainBtn, updateAnimationCamera,
          updateAnimationCameraName, updateAnimationCloud, updateAnimationFrameCloudPhone,
          updateAnimationFramePhoneCamera, updateAnimationLayout, updateAnimationPhone,
          updateAnimationSuccessLayout, updateAnimationSuccessText, updateAnimationTweenCloudPhone,
          updateAnimationTweenPhoneCamera, updateExitBtn, updateManualLayout, updateRunFlagLable,
          updateRunFlagText, updateTitleText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name of the
    // form package:type/entry, for example ending in id/update_title_text when that view is the
    // first missing one.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never get a partly filled binding. The message
    // is the fixed prefix followed directly by the full resource name, for example ending in
    // id/cloud_phone_layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
