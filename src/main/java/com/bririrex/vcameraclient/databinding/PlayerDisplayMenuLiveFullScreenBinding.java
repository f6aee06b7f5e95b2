/*
 * Binds the live full-screen display menu, whose root LinearLayout is also the full-screen button,
 * and which holds two ratio choices (16:9 and 24:10), each made of a button container, an icon and
 * a label. Both inflate overloads end in bind, which finds the six children by resource ID and
 * either builds the binding or throws naming the first missing ID. Callers switch ratio
 * highlighting through the Img and Txt fields and attach clicks to the Btn fields.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/** View binding for the live full-screen display menu layout. */
public final class PlayerDisplayMenuLiveFullScreenBinding implements ViewBinding {
  /**
   * The same object as displayFullScreenBtn, kept privately so getRoot returns it typed as
   * LinearLayout.
   */
  @NonNull private final LinearLayout rootView;

  /**
   * Not a child lookup: bind assigns the root view here, so a listener on this field covers the
   * whole menu.
   */
  @NonNull
  public final LinearLayout displayFullScreenBtn;

  @NonNull
  public final LinearLayout playerVideDiplay169Btn;

  @NonNull
  public final ImageView playerVideDiplay169Img;

  @NonNull
  public final TextView playerVideDiplay169Txt;

  @NonNull
  public final LinearLayout playerVideDiplay2410Btn;

  @NonNull
  public final ImageView playerVideDiplay2410Img;

  @NonNull
  public final TextView playerVideDiplay2410Txt;

  /**
   * Private; reached only from bind after all six child lookups have succeeded.
   */
  private PlayerDisplayMenuLiveFullScreenBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout displayFullScreenBtn, @NonNull LinearLayout playerVideDiplay169Btn,
      @NonNull ImageView playerVideDiplay169Img, @NonNull TextView playerVideDiplay169Txt,
      @NonNull LinearLayout playerVideDiplay2410Btn, @NonNull ImageView playerVideDiplay2410Img,
      @NonNull TextView playerVideDiplay2410Txt) {
    this.rootView = rootView;
    this.displayFullScreenBtn = displayFullScreenBtn;
    this.playerVideDiplay169Btn = playerVideDiplay169Btn;
    this.playerVideDiplay169Img = playerVideDiplay169Img;
    this.playerVideDiplay169Txt = playerVideDiplay169Txt;
    this.playerVideDiplay2410Btn = playerVideDiplay2410Btn;
    this.playerVideDiplay2410Img = playerVideDiplay2410Img;
    this.playerVideDiplay2410Txt = playerVideDiplay2410Txt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerDisplayMenuLiveFullScreenBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the menu is inflated without container layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerDisplayMenuLiveFullScreenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false so the returned view is the menu root that bind expects, then
    // attaches it by hand. A null parent with attachToParent true throws from addView.
    View root = inflater.inflate(R.layout.player_display_menu_live_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerDisplayMenuLiveFullScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this block; id then still holds the ID that failed, so the
    // message names it. For example, if player_vide_diplay_24_10_img is missing, the 16:9 group
    // and the 24:10 button are found first, and the 24:10 label is never searched for.
    missingId: {
      // Casts rather than searches; a root that is not a LinearLayout throws ClassCastException
      // before any lookup.
      LinearLayout displayFullScreenBtn = (LinearLayout) rootView;

      id = R.id.player_vide_diplay_16_9_btn;
      LinearLayout playerVideDiplay169Btn = ViewBindings.findChildViewById(rootView, id);
      if (playerVideDiplay169Btn == null) {
        break missingId;
      }

      id = R.id.player_vide_diplay_16_9_img;
      ImageView playerVideDiplay169Img = ViewBindings.findChildViewById(rootView, id);
      if (playerVideDiplay169Img == null) {
        break missingId;
      }

      id = R.id.player_vide_diplay_16_9_txt;
      TextView playerVideDiplay169Txt = ViewBindings.findChildViewById(rootView, id);
      if (playerVideDiplay169Txt == null) {
        break missingId;
      }

      id = R.id.player_vide_diplay_24_10_btn;
      LinearLayout playerVideDiplay2410Btn = ViewBindings.findChildViewById(rootView, id);
      if (playerVideDiplay2410Btn == null) {
        break missingId;
      }

      id = R.id.player_vide_diplay_24_10_img;
      ImageView playerVideDiplay2410Img = ViewBindings.findChildViewById(rootView, id);
      if (playerVideDiplay2410Img == null) {
        break missingId;
      }

      id = R.id.player_vide_diplay_24_10_txt;
      TextView playerVideDiplay2410Txt = ViewBindings.findChildViewById(rootView, id);
      if (playerVideDiplay2410Txt == null) {
        break missingId;
      }

      return new PlayerDisplayMenuLiveFullScreenBinding((LinearLayout) rootView,
          displayFullScreenBtn, playerVideDiplay169Btn, playerVideDiplay169Img,
          playerVideDiplay169Txt, playerVideDiplay2410Btn, playerVideDiplay2410Img,
          playerVideDiplay2410Txt);
    }
    // Converts the failing numeric ID into its resource name so the thrown message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
