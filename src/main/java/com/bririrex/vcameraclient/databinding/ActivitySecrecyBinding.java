/*
 * Holds typed, final references to the views of the activity_secrecy layout, so callers can reach
 * them without their own id lookups. A caller gets an instance from inflate, which builds the
 * layout and hands the new tree to bind, or calls bind directly on a tree inflated elsewhere. bind
 * looks up each required child by id in a fixed order and binds the included title bar through its
 * own binding class. It then either builds the object with every reference filled or throws,
 * naming the first id it could not find. Since every field is final, the object reflects the tree
 * only as it was at bind time.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundLinearLayout;
import net.csdn.roundview.RoundTextView;

public final class ActivitySecrecyBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind passes the same object for this field and for clContainer, so
   * the two always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbTerms;

  @NonNull
  public final ConstraintLayout clAlreadyContainer;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it and getRoot return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clVerifiedContainer;

  @NonNull
  public final EditText etIdCard;

  @NonNull
  public final EditText etName;

  /**
   * A nested binding for the included title bar rather than a view; the bar's own children are
   * reached through that object's fields.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivIdCardClear;

  @NonNull
  public final ImageView ivNameClear;

  @NonNull
  public final LinearLayout llTipsContainer;

  @NonNull
  public final RoundLinearLayout rllIdCard;

  @NonNull
  public final RoundLinearLayout rllName;

  @NonNull
  public final TextView tvAlreadyVerified;

  @NonNull
  public final RoundTextView tvGoToVerified;

  @NonNull
  public final TextView tvIdCardNum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTips;

  /**
   * Only called from bind once every lookup has succeeded, so no argument is null when it runs.
   */
  private ActivitySecrecyBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbTerms,
      @NonNull ConstraintLayout clAlreadyContainer, @NonNull ConstraintLayout clContainer,
      @NonNull ConstraintLayout clVerifiedContainer, @NonNull EditText etIdCard,
      @NonNull EditText etName, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull ImageView ivBg, @NonNull ImageView ivIdCardClear, @NonNull ImageView ivNameClear,
      @NonNull LinearLayout llTipsContainer, @NonNull RoundLinearLayout rllIdCard,
      @NonNull RoundLinearLayout rllName, @NonNull TextView tvAlreadyVerified,
      @NonNull RoundTextView tvGoToVerified, @NonNull TextView tvIdCardNum,
      @NonNull TextView tvName, @NonNull TextView tvTerms, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.cbTerms = cbTerms;
    this.clAlreadyContainer = clAlreadyContainer;
    this.clContainer = clContainer;
    this.clVerifiedContainer = clVerifiedContainer;
    this.etIdCard = etIdCard;
    this.etName = etName;
    this.includeTitleBack = includeTitleBack;
    this.ivBg = ivBg;
    this.ivIdCardClear = ivIdCardClear;
    this.ivNameClear = ivNameClear;
    this.llTipsContainer = llTipsContainer;
    this.rllIdCard = rllIdCard;
    this.rllName = rllName;
    this.tvAlreadyVerified = tvAlreadyVerified;
    this.tvGoToVerified = tvGoToVerified;
    this.tvIdCardNum = tvIdCardNum;
    this.tvName = tvName;
    this.tvTerms = tvTerms;
    this.tvTips = tvTips;
  }

  /**
   * Returns the top of the tree, the view an activity passes to setContentView or a container adds
   * as a child.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecrecyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout
   * parameters for the root. Attaching happens through addView only when attachToParent is true,
   * which therefore needs a non-null parent.
   */
  @NonNull
  public static ActivitySecrecyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_secrecy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated copy of activity_secrecy. It fails with NullPointerException
   * when an id is missing, and with ClassCastException when the root or a found view has a
   * different type than its field expects.
   */
  @NonNull
  public static ActivitySecrecyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so on a miss the reported id matches the view just
      // tried. If both et_id_card and et_name were absent, the message would name et_id_card
      // because it is checked first.
      id = R.id.cb_terms;
      // findChildViewById searches only the root's descendants, never the root itself, which is
      // why the root container is handled separately below.
      CheckBox cbTerms = ViewBindings.findChildViewById(rootView, id);
      if (cbTerms == null) {
        break missingId;
      }

      id = R.id.cl_already_container;
      ConstraintLayout clAlreadyContainer = ViewBindings.findChildViewById(rootView, id);
      if (clAlreadyContainer == null) {
        break missingId;
      }

      // The root is cast directly instead of searched for, because the child lookup cannot match
      // the root view. A root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.cl_verified_container;
      ConstraintLayout clVerifiedContainer = ViewBindings.findChildViewById(rootView, id);
      if (clVerifiedContainer == null) {
        break missingId;
      }

      id = R.id.et_id_card;
      EditText etIdCard = ViewBindings.findChildViewById(rootView, id);
      if (etIdCard == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The include is first found as a plain View and then bound separately, so any failure
      // inside the included layout comes from this call rather than through the missing-id report
      // below.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_id_card_clear;
      ImageView ivIdCardClear = ViewBindings.findChildViewById(rootView, id);
      if (ivIdCardClear == null) {
        break missingId;
      }

      id = R.id.iv_name_clear;
      ImageView ivNameClear = ViewBindings.findChildViewById(rootView, id);
      if (ivNameClear == null) {
        break missingId;
      }

      id = R.id.ll_tips_container;
      LinearLayout llTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTipsContainer == null) {
        break missingId;
      }

      id = R.id.rll_id_card;
      RoundLinearLayout rllIdCard = ViewBindings.findChildViewById(rootView, id);
      if (rllIdCard == null) {
        break missingId;
      }

      id = R.id.rll_name;
      RoundLinearLayout rllName = ViewBindings.findChildViewById(rootView, id);
      if (rllName == null) {
        break missingId;
      }

      id = R.id.tv_already_verified;
      TextView tvAlreadyVerified = ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadyVerified == null) {
        break missingId;
      }

      id = R.id.tv_go_to_verified;
      RoundTextView tvGoToVerified = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToVerified == null) {
        break missingId;
      }

      id = R.id.tv_id_card_num;
      TextView tvIdCardNum = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCardNum == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new ActivitySecrecyBinding((ConstraintLayout) rootView, cbTerms, clAlreadyContainer,
          clContainer, clVerifiedContainer, etIdCard, etName, binding_includeTitleBack, ivBg,
          ivIdCardClear, ivNameClear, llTipsContainer, rllIdCard, rllName, tvAlreadyVerified,
          tvGoToVerified, tvIdCardNum, tvName, tvTerms, tvTips);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message,
    // using the resources of the view being bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
