/*
 * Shows a PermissionX rationale dialog with a custom layout, message and optional button labels.
 * The constructors store the text and a private copy of the permission list. onCreate inflates the
 * layout, finds the message and two button views, fills them and sizes the window. The library
 * reads the buttons and the permission list through the three overrides, and the button views are
 * only assigned once onCreate has run.
 */
package com.bririrex.app.sdk.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.permissionx.guolindev.request.RationaleDialog;
import com.bririrex.beltetix.app.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class CustomPermissionDialog extends RationaleDialog {
    /**
     * The constructor clears this list and then refills it, so later changes to the caller's list
     * do not reach it.
     */
    private final List<String> permissions = new ArrayList<>();
    private final String message;
    private TextView tvMessage;
    private String posStr;
    private String negStr;
    private TextView tvPositive;
    private TextView tvNegative;

    public CustomPermissionDialog(Context context, String message, List<String> permissions) {
        super(context, R.style.CustomPermissionDialog);
        this.message = message;
        this.permissions.clear();
        this.permissions.addAll(permissions);
    }

    public CustomPermissionDialog(Context context, String message, String posStr, String negStr, List<String> permissions) {
        this(context, message, permissions);
        this.posStr = posStr;
        this.negStr = negStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_custom_permission);

        tvMessage = findViewById(R.id.tv_permission_dialog_content);
        tvPositive = findViewById(R.id.tv_permission_dialog_positive);
        tvNegative = findViewById(R.id.tv_permission_dialog_negative);

        tvMessage.setText(message);

        // Null or empty labels keep whatever text the layout gives the buttons.
        if (!TextUtils.isEmpty(posStr)) {
            tvPositive.setText(posStr);
        }
        if (!TextUtils.isEmpty(negStr)) {
            tvNegative.setText(negStr);
        }

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width becomes 80% of the screen width, cast down to int: 1080 px gives 864. Height
            // keeps the window's current attribute value.
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8), layoutParams.height);
        }
    }

    @NonNull
    @Override
    public View getPositiveButton() {
        return tvPositive;
    }

    @Nullable
    @Override
    public View getNegativeButton() {
        return tvNegative;
    }

    @NonNull
    @Override
    public List<String> getPermissionsToRequest() {
        return permissions;
    }
}
