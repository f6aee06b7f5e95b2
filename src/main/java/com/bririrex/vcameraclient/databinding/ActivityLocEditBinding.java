/*
 * Holds typed references to the views of the activity_loc_edit layout, with a LinearLayout as the
 * layout root: text fields, a switch, an image and a toolbar. Both inflate overloads inflate the
 * layout and return what bind returns. bind looks up ten IDs in a fixed order, wraps the view with
 * ID toolbar_header_view in a LocLayoutHeaderViewBinding, and passes everything to the private
 * constructor. If any lookup returns null, bind throws with that ID's resource name, so every
 * field of a binding that is returned is non-null.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.switcher.Switch;
import com.bririrex.vcameraclient.R;

/**
 * Holds the views of R.layout.activity_loc_edit that have an ID. Switch here is
 * com.bririrex.app.ui.widget.switcher.Switch, not android.widget.Switch, and the header include is
 * exposed as a LocLayoutHeaderViewBinding.
 */
public final class ActivityLocEditBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * The EditText fields and the EmojiconEditText below are found the same way; only the declared
     * type differs, and a view class in the layout that does not match fails in bind with
     * ClassCastException.
     */
    @NonNull
    public final EditText contactLocEdt;

    @NonNull
    public final LinearLayout contactLocLayout;

    @NonNull
    public final EditText contactPhoneEdit;

    @NonNull
    public final Switch defaultLocSwitch;

    @NonNull
    public final ImageView locUpdateIv;

    @NonNull
    public final EmojiconEditText receiverDetailEdit;

    @NonNull
    public final EditText receiverNameEdit;

    @NonNull
    public final Toolbar toolbar;

    /**
     * A nested binding built from the toolbar_header_view view; the header's own views are reached
     * through it.
     */
    @NonNull
    public final LocLayoutHeaderViewBinding toolbarHeaderView;

    /**
     * Private, so instances come only from bind; the argument order must match the call at the end
     * of bind.
     */
    private ActivityLocEditBinding(@NonNull LinearLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull EditText contactLocEdt,
            @NonNull LinearLayout contactLocLayout, @NonNull EditText contactPhoneEdit,
            @NonNull Switch defaultLocSwitch, @NonNull ImageView locUpdateIv,
            @NonNull EmojiconEditText receiverDetailEdit, @NonNull EditText receiverNameEdit,
            @NonNull Toolbar toolbar, @NonNull LocLayoutHeaderViewBinding toolbarHeaderView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.contactLocEdt = contactLocEdt;
        this.contactLocLayout = contactLocLayout;
        this.contactPhoneEdit = contactPhoneEdit;
        this.defaultLocSwitch = defaultLocSwitch;
        this.locUpdateIv = locUpdateIv;
        this.receiverDetailEdit = receiverDetailEdit;
        this.receiverNameEdit = receiverNameEdit;
        this.toolbar = toolbar;
        this.toolbarHeaderView = toolbarHeaderView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLocEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since addView is called on it
     * otherwise.
     */
    @NonNull
    public static ActivityLocEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false leaves the only attaching step to the check below, so
        // the root is never added twice.
        View root = inflater.inflate(R.layout.activity_loc_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocEditBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Checks the IDs in declaration order and stops at the first one missing. Example: if
        // contact_phone_edit is absent, the first three lookups succeed and the exception names
        // contact_phone_edit.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.contact_loc_edt;
            EditText contactLocEdt = ViewBindings.findChildViewById(rootView, id);
            if (contactLocEdt == null) {
                break missingId;
            }

            id = R.id.contact_loc_layout;
            LinearLayout contactLocLayout = ViewBindings.findChildViewById(rootView, id);
            if (contactLocLayout == null) {
                break missingId;
            }

            id = R.id.contact_phone_edit;
            EditText contactPhoneEdit = ViewBindings.findChildViewById(rootView, id);
            if (contactPhoneEdit == null) {
                break missingId;
            }

            id = R.id.default_loc_switch;
            Switch defaultLocSwitch = ViewBindings.findChildViewById(rootView, id);
            if (defaultLocSwitch == null) {
                break missingId;
            }

            // The resource name is loc_update_Iv with a capital I, and this R.id reference must
            // match that spelling in the layout.
            id = R.id.loc_update_Iv;
            ImageView locUpdateIv = ViewBindings.findChildViewById(rootView, id);
            if (locUpdateIv == null) {
                break missingId;
            }

            id = R.id.receiver_detail_edit;
            EmojiconEditText receiverDetailEdit = ViewBindings.findChildViewById(rootView, id);
            if (receiverDetailEdit == null) {
                break missingId;
            }

            id = R.id.receiver_name_edit;
            EditText receiverNameEdit = ViewBindings.findChildViewById(rootView, id);
            if (receiverNameEdit == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_header_view;
            // Found as a plain View because only the nested binding below needs the header's
            // concrete views.
            View toolbarHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHeaderView == null) {
                break missingId;
            }
            // The header binding is built last, only after every other view has been found.
            LocLayoutHeaderViewBinding binding_toolbarHeaderView = LocLayoutHeaderViewBinding.bind(toolbarHeaderView);

            // Assumes the layout root is a LinearLayout; another root class fails here with
            // ClassCastException.
            return new ActivityLocEditBinding((LinearLayout) rootView, appBarLayout, contactLocEdt,
                    contactLocLayout, contactPhoneEdit, defaultLocSwitch, locUpdateIv,
                    receiverDetailEdit, receiverNameEdit, toolbar, binding_toolbarHeaderView);
        }
        // id still holds the ID whose lookup failed; its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
