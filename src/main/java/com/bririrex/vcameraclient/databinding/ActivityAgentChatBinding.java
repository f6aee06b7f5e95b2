/*
 * Inflates the activity_agent_chat layout, whose root is a LinearLayout, and binds ten children.
 * These are send and stop buttons, an input field and its container, a back image, a message list,
 * a toolbar, two text views, and the welcome panel as a nested binding. Instances are built only
 * through bind, reached directly or from inflate. bind resolves ids in order and throws on the
 * first missing one, so every field of a returned binding is non-null.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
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
 * Fields are final and set once; getRoot returns a LinearLayout, matching the cast in bind.
 */
public final class ActivityAgentChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnSend;

  @NonNull
  public final ImageButton btnStop;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpgrade;

  /**
   * Holds a LayoutWelcomePanelBinding rather than a View, so the panel's children are reached
   * through that binding's own members.
   */
  @NonNull
  public final LayoutWelcomePanelBinding welcomePanel;

  private ActivityAgentChatBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnSend,
      @NonNull ImageButton btnStop, @NonNull EditText etInput, @NonNull ImageView ivBack,
      @NonNull LinearLayout llInput, @NonNull RecyclerView rvMessages,
      @NonNull LinearLayout toolbar, @NonNull TextView tvTitle, @NonNull TextView tvUpgrade,
      @NonNull LayoutWelcomePanelBinding welcomePanel) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.btnStop = btnStop;
    this.etInput = etInput;
    this.ivBack = ivBack;
    this.llInput = llInput;
    this.rvMessages = rvMessages;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.tvUpgrade = tvUpgrade;
    this.welcomePanel = welcomePanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so parent only shapes the root's layout params. attachToParent
    // true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_agent_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup writes its id first, then breaks to the error path on null. For example, if every
   * view up to ll_input exists but rv_messages does not, id is R.id.rv_messages at the break, and
   * that name is reported.
   */
  @NonNull
  public static ActivityAgentChatBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.btn_send;
      ImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      ImageButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_input;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.welcome_panel;
      View welcomePanel = ViewBindings.findChildViewById(rootView, id);
      if (welcomePanel == null) {
        break missingId;
      }
      // Binding the panel applies that layout's own required-view checks to the panel subtree.
      LayoutWelcomePanelBinding binding_welcomePanel = LayoutWelcomePanelBinding.bind(welcomePanel);

      // Casts the root to LinearLayout; the layout's root element must be that type, or this
      // throws ClassCastException.
      return new ActivityAgentChatBinding((LinearLayout) rootView, btnSend, btnStop, etInput, ivBack,
          llInput, rvMessages, toolbar, tvTitle, tvUpgrade, binding_welcomePanel);
    }
    // Converts the remembered id to its package:type/entry name, so the NullPointerException
    // message points at the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
