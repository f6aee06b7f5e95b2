/*
 * Binds a feedback form layout made of a submit button, a description field, a character count
 * text, three rounded selector rows with label and value texts, an attachments list and an
 * included title bar. The inflate overloads build the view tree and pass its root to bind. bind
 * looks up fifteen ids in a fixed order and either constructs the binding or throws, naming the
 * first id it could not find. The included title bar is wrapped in its own binding, so callers
 * reach its views through includeTitleBack and not directly through this class.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundLinearLayout;
import net.csdn.roundview.RoundTextView;

public final class SlideActivityFeedbackLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundTextView btnSubmit;

  @NonNull
  public final EditText etDesc;

  /**
   * Unlike every other field, this holds a nested binding for an included layout rather than a
   * view.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final RoundLinearLayout llDateSelector;

  @NonNull
  public final RoundLinearLayout llTimeSelector;

  @NonNull
  public final RoundLinearLayout llTypeSelector;

  @NonNull
  public final RecyclerView rvAttachments;

  @NonNull
  public final TextView tvCharCount;

  @NonNull
  public final TextView tvDateLabel;

  @NonNull
  public final TextView tvDateValue;

  @NonNull
  public final TextView tvDescLabel;

  @NonNull
  public final TextView tvTimeLabel;

  @NonNull
  public final TextView tvTimeValue;

  @NonNull
  public final TextView tvTypeLabel;

  @NonNull
  public final TextView tvTypeValue;

  private SlideActivityFeedbackLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundTextView btnSubmit, @NonNull EditText etDesc,
      @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull RoundLinearLayout llDateSelector, @NonNull RoundLinearLayout llTimeSelector,
      @NonNull RoundLinearLayout llTypeSelector, @NonNull RecyclerView rvAttachments,
      @NonNull TextView tvCharCount, @NonNull TextView tvDateLabel, @NonNull TextView tvDateValue,
      @NonNull TextView tvDescLabel, @NonNull TextView tvTimeLabel, @NonNull TextView tvTimeValue,
      @NonNull TextView tvTypeLabel, @NonNull TextView tvTypeValue) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etDesc = etDesc;
    this.includeTitleBack = includeTitleBack;
    this.llDateSelector = llDateSelector;
    this.llTimeSelector = llTimeSelector;
    this.llTypeSelector = llTypeSelector;
    this.rvAttachments = rvAttachments;
    this.tvCharCount = tvCharCount;
    this.tvDateLabel = tvDateLabel;
    this.tvDateValue = tvDateValue;
    this.tvDescLabel = tvDescLabel;
    this.tvTimeLabel = tvTimeLabel;
    this.tvTimeValue = tvTimeValue;
    this.tvTypeLabel = tvTypeLabel;
    this.tvTypeValue = tvTypeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideActivityFeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideActivityFeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not the parent, is returned and bound; the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.slide_activity_feedback_layout, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideActivityFeedbackLayoutBinding bind(@NonNull View rootView) {
    // Kept outside the block so that the failing id survives the break and can be named in the
    // exception.
    int id;
    missingId: {
      id = R.id.btn_submit;
      RoundTextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_desc;
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      // An include tag's id is applied to the included layout's root, so this lookup is typed as a
      // plain View and then handed to the nested binding for typed access to its children.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, ahead of the lookups that
      // follow, and is the object the constructor stores for includeTitleBack.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.ll_date_selector;
      RoundLinearLayout llDateSelector = ViewBindings.findChildViewById(rootView, id);
      if (llDateSelector == null) {
        break missingId;
      }

      id = R.id.ll_time_selector;
      RoundLinearLayout llTimeSelector = ViewBindings.findChildViewById(rootView, id);
      if (llTimeSelector == null) {
        break missingId;
      }

      id = R.id.ll_type_selector;
      RoundLinearLayout llTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (llTypeSelector == null) {
        break missingId;
      }

      id = R.id.rv_attachments;
      RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachments == null) {
        break missingId;
      }

      id = R.id.tv_char_count;
      TextView tvCharCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      id = R.id.tv_date_label;
      TextView tvDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDateLabel == null) {
        break missingId;
      }

      id = R.id.tv_date_value;
      TextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateValue == null) {
        break missingId;
      }

      id = R.id.tv_desc_label;
      TextView tvDescLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDescLabel == null) {
        break missingId;
      }

      id = R.id.tv_time_label;
      TextView tvTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_time_value;
      TextView tvTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_type_label;
      TextView tvTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_type_value;
      TextView tvTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeValue == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new SlideActivityFeedbackLayoutBinding((ConstraintLayout) rootView, btnSubmit, etDesc,
          binding_includeTitleBack, llDateSelector, llTimeSelector, llTypeSelector, rvAttachments,
          tvCharCount, tvDateLabel, tvDateValue, tvDescLabel, tvTimeLabel, tvTimeValue, tvTypeLabel,
          tvTypeValue);
    }
    // Converts the failing numeric id to its package:id/entry resource name, so the exception
    // identifies the view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
