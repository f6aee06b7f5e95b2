/*
 * Binds R.layout.logon_third_instagram_confirm_dlg, whose LinearLayout root holds one required
 * TextView, confirmBtn. Either inflate overload inflates the layout and calls bind, and bind
 * throws a NullPointerException naming confirm_btn if that view is absent rather than returning a
 * binding with a null field.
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

public final class LogonThirdInstagramConfirmDlgBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView confirmBtn;

    private LogonThirdInstagramConfirmDlgBinding(@NonNull LinearLayout rootView,
            @NonNull TextView confirmBtn) {
        this.rootView = rootView;
        this.confirmBtn = confirmBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LogonThirdInstagramConfirmDlgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LogonThirdInstagramConfirmDlgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the layout params; attaching is done separately below and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.logon_third_instagram_confirm_dlg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LogonThirdInstagramConfirmDlgBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id left in `id`.
        int id;
        // With a single lookup, id can only be R.id.confirm_btn when the break is taken.
        missingId: {
            id = R.id.confirm_btn;
            TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (confirmBtn == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, or this cast throws ClassCastException.
            return new LogonThirdInstagramConfirmDlgBinding((LinearLayout) rootView, confirmBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
