/*
 * Inflates the activity_agent_session_list layout and binds four children under a LinearLayout
 * root: a new-session button, a back image, a session list and an empty-state text. All instances
 * come from bind, which runs after inflate or on an existing tree. It throws on the first required
 * view it cannot find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * Fields are final and point into the tree returned by getRoot; a new inflation needs a new
 * binding.
 */
public final class ActivityAgentSessionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNewSession;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvSessions;

  @NonNull
  public final TextView tvEmpty;

  private ActivityAgentSessionListBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNewSession, @NonNull ImageView ivBack, @NonNull RecyclerView rvSessions,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnNewSession = btnNewSession;
    this.ivBack = ivBack;
    this.rvSessions = rvSessions;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgentSessionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgentSessionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; attaching happens below and requires parent
    // non-null.
    View root = inflater.inflate(R.layout.activity_agent_session_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up btn_new_session, iv_back, rv_sessions and tv_empty in order. If only rv_sessions is
   * missing, the first two succeed, id becomes R.id.rv_sessions, and the break reports that name.
   */
  @NonNull
  public static ActivityAgentSessionListBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.btn_new_session;
      Button btnNewSession = ViewBindings.findChildViewById(rootView, id);
      if (btnNewSession == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_sessions;
      RecyclerView rvSessions = ViewBindings.findChildViewById(rootView, id);
      if (rvSessions == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityAgentSessionListBinding((LinearLayout) rootView, btnNewSession, ivBack,
          rvSessions, tvEmpty);
    }
    // Turns the last assigned id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
