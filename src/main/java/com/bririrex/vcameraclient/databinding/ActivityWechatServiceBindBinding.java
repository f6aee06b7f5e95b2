/*
 * Binds the activity_wechat_service_bind layout, whose root is a LinearLayout, to four typed
 * TextView references. inflate creates the tree and hands its root to bind, which fetches each
 * TextView by id in a fixed order and passes them to the private constructor; a missing view ends
 * in an exception that names its id. getRoot then gives the caller the LinearLayout to install as
 * content.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityWechatServiceBindBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind fills it by casting its argument, so a root of any other type
     * throws ClassCastException once all four lookups succeed.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvBindCode;

    @NonNull
    public final TextView tvBindName;

    @NonNull
    public final TextView tvCopyCode;

    @NonNull
    public final TextView tvExpDdpService;

    private ActivityWechatServiceBindBinding(@NonNull LinearLayout rootView,
                                             @NonNull TextView tvBindCode, @NonNull TextView tvBindName, @NonNull TextView tvCopyCode,
                                             @NonNull TextView tvExpDdpService) {
        this.rootView = rootView;
        this.tvBindCode = tvBindCode;
        this.tvBindName = tvBindName;
        this.tvCopyCode = tvCopyCode;
        this.tvExpDdpService = tvExpDdpService;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWechatServiceBindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWechatServiceBindBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_wechat_service_bind, parent, false);
        // parent is dereferenced only when attachToParent is true; with false, a null parent is
        // accepted and the root stays detached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWechatServiceBindBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each lookup assigns id before searching, so breaking out of this block leaves id at the
        // failing view; if tv_bind_name is absent, tv_copy_code and tv_exp_ddp_service are never
        // searched.
        missingId: {
            id = R.id.tv_bind_code;
            TextView tvBindCode = ViewBindings.findChildViewById(rootView, id);
            if (tvBindCode == null) {
                break missingId;
            }

            id = R.id.tv_bind_name;
            TextView tvBindName = ViewBindings.findChildViewById(rootView, id);
            if (tvBindName == null) {
                break missingId;
            }

            id = R.id.tv_copy_code;
            TextView tvCopyCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyCode == null) {
                break missingId;
            }

            id = R.id.tv_exp_ddp_service;
            TextView tvExpDdpService = ViewBindings.findChildViewById(rootView, id);
            if (tvExpDdpService == null) {
                break missingId;
            }

            return new ActivityWechatServiceBindBinding((LinearLayout) rootView, tvBindCode,
                    tvBindName, tvCopyCode, tvExpDdpService);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
