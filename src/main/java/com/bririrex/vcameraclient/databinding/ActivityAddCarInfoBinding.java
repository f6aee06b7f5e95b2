/*
 * Binds typed fields to the views of activity_add_car_info, whose root is a ScrollView. inflate
 * builds the layout and hands its root to bind. bind looks up each of the 24 required child views
 * by id and passes them, with the root, to the private constructor. If any lookup returns null,
 * bind leaves the labeled block and throws a NullPointerException naming that id's resource, so a
 * layout missing any of these views fails at binding rather than at later use.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityAddCarInfoBinding implements ViewBinding {
  /**
   * The same root view that bind received, returned by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText carNumberEdit;

  @NonNull
  public final TextView carNumberHead;

  @NonNull
  public final LinearLayout carNumberInputLayout;

  @NonNull
  public final LinearLayout carNumberLayout;

  @NonNull
  public final ImageView carTypeBigIcon;

  @NonNull
  public final LinearLayout carTypeBigLayout;

  @NonNull
  public final TextView carTypeBigText;

  @NonNull
  public final LinearLayout carTypeLayout;

  @NonNull
  public final TextView carTypeListTv;

  @NonNull
  public final TableRow carTypeQueryRow;

  @NonNull
  public final ImageView carTypeSmallIcon;

  @NonNull
  public final LinearLayout carTypeSmallLayout;

  @NonNull
  public final TextView carTypeSmallText;

  @NonNull
  public final TextView carTypeText;

  @NonNull
  public final TableRow cityQueryRow;

  @NonNull
  public final EditText engineNumberEdit;

  @NonNull
  public final ImageView engineNumberTipIcon;

  @NonNull
  public final ImageView frameNumberTipIcon;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final TextView saveQueryLayout;

  @NonNull
  public final LinearLayout trafficDisclaimerLy;

  @NonNull
  public final EditText vehicleNumberEdit;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final ProgressBar waitProgress;

  /**
   * Private, so instances come only from bind, after every field has been found non-null.
   */
  private ActivityAddCarInfoBinding(@NonNull ScrollView rootView, @NonNull EditText carNumberEdit,
      @NonNull TextView carNumberHead, @NonNull LinearLayout carNumberInputLayout,
      @NonNull LinearLayout carNumberLayout, @NonNull ImageView carTypeBigIcon,
      @NonNull LinearLayout carTypeBigLayout, @NonNull TextView carTypeBigText,
      @NonNull LinearLayout carTypeLayout, @NonNull TextView carTypeListTv,
      @NonNull TableRow carTypeQueryRow, @NonNull ImageView carTypeSmallIcon,
      @NonNull LinearLayout carTypeSmallLayout, @NonNull TextView carTypeSmallText,
      @NonNull TextView carTypeText, @NonNull TableRow cityQueryRow,
      @NonNull EditText engineNumberEdit, @NonNull ImageView engineNumberTipIcon,
      @NonNull ImageView frameNumberTipIcon, @NonNull LinearLayout llTips,
      @NonNull TextView saveQueryLayout, @NonNull LinearLayout trafficDisclaimerLy,
      @NonNull EditText vehicleNumberEdit, @NonNull View viewDivider,
      @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.carNumberEdit = carNumberEdit;
    this.carNumberHead = carNumberHead;
    this.carNumberInputLayout = carNumberInputLayout;
    this.carNumberLayout = carNumberLayout;
    this.carTypeBigIcon = carTypeBigIcon;
    this.carTypeBigLayout = carTypeBigLayout;
    this.carTypeBigText = carTypeBigText;
    this.carTypeLayout = carTypeLayout;
    this.carTypeListTv = carTypeListTv;
    this.carTypeQueryRow = carTypeQueryRow;
    this.carTypeSmallIcon = carTypeSmallIcon;
    this.carTypeSmallLayout = carTypeSmallLayout;
    this.carTypeSmallText = carTypeSmallText;
    this.carTypeText = carTypeText;
    this.cityQueryRow = cityQueryRow;
    this.engineNumberEdit = engineNumberEdit;
    this.engineNumberTipIcon = engineNumberTipIcon;
    this.frameNumberTipIcon = frameNumberTipIcon;
    this.llTips = llTips;
    this.saveQueryLayout = saveQueryLayout;
    this.trafficDisclaimerLy = trafficDisclaimerLy;
    this.vehicleNumberEdit = vehicleNumberEdit;
    this.viewDivider = viewDivider;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent still supplies layout parameters while the
    // returned view stays the layout's own root. Attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_add_car_info, parent, false);
    if (attachToParent) {
      // Only reached when the caller asked to attach, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCarInfoBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. It is assigned before each lookup, so after a break it still
    // names the view that was not found.
    int id;
    // The labeled block lets every failed lookup jump to the shared error path with break, instead
    // of repeating the throw.
    missingId: {
      id = R.id.car_number_edit;
      // findChildViewById takes its return type from the variable, so a view of a different class
      // under this id throws ClassCastException here rather than the missing-view error.
      EditText carNumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (carNumberEdit == null) {
        break missingId;
      }

      id = R.id.car_number_head;
      TextView carNumberHead = ViewBindings.findChildViewById(rootView, id);
      if (carNumberHead == null) {
        break missingId;
      }

      id = R.id.car_number_input_layout;
      LinearLayout carNumberInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (carNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.car_number_layout;
      LinearLayout carNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (carNumberLayout == null) {
        break missingId;
      }

      id = R.id.car_type_big_icon;
      ImageView carTypeBigIcon = ViewBindings.findChildViewById(rootView, id);
      if (carTypeBigIcon == null) {
        break missingId;
      }

      id = R.id.car_type_big_layout;
      LinearLayout carTypeBigLayout = ViewBindings.findChildViewById(rootView, id);
      if (carTypeBigLayout == null) {
        break missingId;
      }

      id = R.id.car_type_big_text;
      TextView carTypeBigText = ViewBindings.findChildViewById(rootView, id);
      if (carTypeBigText == null) {
        break missingId;
      }

      id = R.id.car_type_layout;
      LinearLayout carTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (carTypeLayout == null) {
        break missingId;
      }

      id = R.id.car_type_list_tv;
      TextView carTypeListTv = ViewBindings.findChildViewById(rootView, id);
      if (carTypeListTv == null) {
        break missingId;
      }

      id = R.id.car_type_query_row;
      // Lookups run in this fixed sequence, so when several ids are absent only the first one in
      // the sequence is reported.
      TableRow carTypeQueryRow = ViewBindings.findChildViewById(rootView, id);
      if (carTypeQueryRow == null) {
        break missingId;
      }

      id = R.id.car_type_small_icon;
      ImageView carTypeSmallIcon = ViewBindings.findChildViewById(rootView, id);
      if (carTypeSmallIcon == null) {
        break missingId;
      }

      id = R.id.car_type_small_layout;
      LinearLayout carTypeSmallLayout = ViewBindings.findChildViewById(rootView, id);
      if (carTypeSmallLayout == null) {
        break missingId;
      }

      id = R.id.car_type_small_text;
      TextView carTypeSmallText = ViewBindings.findChildViewById(rootView, id);
      if (carTypeSmallText == null) {
        break missingId;
      }

      id = R.id.car_type_text;
      TextView carTypeText = ViewBindings.findChildViewById(rootView, id);
      if (carTypeText == null) {
        break missingId;
      }

      id = R.id.city_query_row;
      TableRow cityQueryRow = ViewBindings.findChildViewById(rootView, id);
      if (cityQueryRow == null) {
        break missingId;
      }

      id = R.id.engine_number_edit;
      EditText engineNumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (engineNumberEdit == null) {
        break missingId;
      }

      id = R.id.engine_number_tip_icon;
      ImageView engineNumberTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (engineNumberTipIcon == null) {
        break missingId;
      }

      id = R.id.frame_number_tip_icon;
      ImageView frameNumberTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (frameNumberTipIcon == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.save_query_layout;
      TextView saveQueryLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveQueryLayout == null) {
        break missingId;
      }

      id = R.id.traffic_disclaimer_ly;
      LinearLayout trafficDisclaimerLy = ViewBindings.findChildViewById(rootView, id);
      if (trafficDisclaimerLy == null) {
        break missingId;
      }

      id = R.id.vehicle_number_edit;
      EditText vehicleNumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNumberEdit == null) {
        break missingId;
      }

      id = R.id.view_divider;
      // Declared as plain View, so a view of any class with this id is accepted.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      // Last lookup; reaching the return below means all 24 views were found.
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; a root of any other class throws
      // ClassCastException.
      return new ActivityAddCarInfoBinding((ScrollView) rootView, carNumberEdit, carNumberHead,
          carNumberInputLayout, carNumberLayout, carTypeBigIcon, carTypeBigLayout, carTypeBigText,
          carTypeLayout, carTypeListTv, carTypeQueryRow, carTypeSmallIcon, carTypeSmallLayout,
          carTypeSmallText, carTypeText, cityQueryRow, engineNumberEdit, engineNumberTipIcon,
          frameNumberTipIcon, llTips, saveQueryLayout, trafficDisclaimerLy, vehicleNumberEdit,
          viewDivider, waitProgress);
    }
    // Turns the numeric id into its full resource name, with package, type and entry, so the
    // message names the view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
