// Stand-in for PermissionX's RationaleDialog in its older package (not served there): a dialog explaining permissions, whose buttons PermissionX wires to request or cancel.
package com.permissionx.guolindev.request;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class RationaleDialog extends Dialog {
    public RationaleDialog(@NonNull Context context) {
        super(context);
    }

    public RationaleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The button that goes on to the request. */
    @NonNull
    public abstract View getPositiveButton();

    /** The button that cancels; may be null when there is none. */
    @Nullable
    public abstract View getNegativeButton();

    /** The permissions that the positive button requests. */
    @NonNull
    public abstract List<String> getPermissionsToRequest();
}
