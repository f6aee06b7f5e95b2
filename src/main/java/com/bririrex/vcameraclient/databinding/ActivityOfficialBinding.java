/*
 * Gives typed access to the views of the activity_official layout. Either inflate overload builds
 * the view tree and passes it to bind. bind looks up eight required children by id in a fixed
 * order and creates an instance only when every one is found. Otherwise it throws, naming the
 * first missing id. Each instance holds final references to the root and those children, so it
 * stays tied to the one tree it was built from.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.vcameraclient.R;

public final class ActivityOfficialBinding implements ViewBinding {
  /**
   * The layout's top view, cast from the view passed to bind; callers reach it only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageButton ibOfficial;

  @NonNull
  public final RelativeLayout rlEdit;

  @NonNull
  public final RecyclerView rvOfficial;

  @NonNull
  public final SmartRefreshLayout srlOfficial;

  @NonNull
  public final TextView tvOfficial;

  @NonNull
  public final TextView tvSendMsg;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null.
   */
  private ActivityOfficialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull EditText etInput,
      @NonNull ImageButton ibOfficial, @NonNull RelativeLayout rlEdit,
      @NonNull RecyclerView rvOfficial, @NonNull SmartRefreshLayout srlOfficial,
      @NonNull TextView tvOfficial, @NonNull TextView tvSendMsg) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.etInput = etInput;
    this.ibOfficial = ibOfficial;
    this.rlEdit = rlEdit;
    this.rvOfficial = rvOfficial;
    this.srlOfficial = srlOfficial;
    this.tvOfficial = tvOfficial;
    this.tvSendMsg = tvSendMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityOfficialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfficialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent lets the inflater build layout params for the root, while false keeps the
    // root detached until the explicit addView below. A true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_official, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfficialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each successful lookup falls through to the return inside the block, and any null breaks out
    // with id still holding the id just tried. For example, if et_input is absent,
    // constraintLayout is found, id stays at R.id.et_input and the exception names that resource.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.ib_official;
      ImageButton ibOfficial = ViewBindings.findChildViewById(rootView, id);
      if (ibOfficial == null) {
        break missingId;
      }

      id = R.id.rlEdit;
      RelativeLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.rv_official;
      RecyclerView rvOfficial = ViewBindings.findChildViewById(rootView, id);
      if (rvOfficial == null) {
        break missingId;
      }

      id = R.id.srl_official;
      SmartRefreshLayout srlOfficial = ViewBindings.findChildViewById(rootView, id);
      if (srlOfficial == null) {
        break missingId;
      }

      id = R.id.tv_official;
      TextView tvOfficial = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficial == null) {
        break missingId;
      }

      id = R.id.tv_send_msg;
      TextView tvSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvSendMsg == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root view makes it
      // throw ClassCastException.
      return new ActivityOfficialBinding((ConstraintLayout) rootView, constraintLayout, etInput,
          ibOfficial, rlEdit, rvOfficial, srlOfficial, tvOfficial, tvSendMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
