/*
 * Binds the activity_wechat_public layout to typed view references: inflate builds the view tree,
 * bind looks up the save button, the linear container and the included title bar by id, and the
 * private constructor stores them in final fields. Both inflate overloads end in bind, so every
 * instance passes the same missing-view check, and getRoot returns the top ConstraintLayout for
 * the caller to use as content.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class ActivityWechatPublicBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which the ViewBinding interface requires;
     * bind fills it by casting the view it receives to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RoundTextView btnSaveQrcode;

    @NonNull
    public final LinearLayout flQrCode;

    /**
     * Holds a nested binding rather than a raw View, built in bind from the included title bar's
     * view.
     */
    @NonNull
    public final PartCommonTitleBackBinding includeTitleBack;

    private ActivityWechatPublicBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull RoundTextView btnSaveQrcode, @NonNull LinearLayout flQrCode,
                                        @NonNull PartCommonTitleBackBinding includeTitleBack) {
        this.rootView = rootView;
        this.btnSaveQrcode = btnSaveQrcode;
        this.flQrCode = flQrCode;
        this.includeTitleBack = includeTitleBack;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWechatPublicBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the root gets no layout params from a parent and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWechatPublicBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build the root's layout params from
        // parent while still returning the root itself; attaching here would return parent
        // instead, so the view is added by hand below.
        View root = inflater.inflate(R.layout.activity_wechat_public, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWechatPublicBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.btn_save_qrcode;
            RoundTextView btnSaveQrcode = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveQrcode == null) {
                break missingId;
            }

            id = R.id.fl_qr_code;
            LinearLayout flQrCode = ViewBindings.findChildViewById(rootView, id);
            if (flQrCode == null) {
                break missingId;
            }

            id = R.id.include_title_back;
            View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (includeTitleBack == null) {
                break missingId;
            }
            PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

            return new ActivityWechatPublicBinding((ConstraintLayout) rootView, btnSaveQrcode,
                    flQrCode, binding_includeTitleBack);
        }
        // id still holds the lookup that failed, so the message names the first missing view in
        // order; a missing fl_qr_code, for example, stops before include_title_back is checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
