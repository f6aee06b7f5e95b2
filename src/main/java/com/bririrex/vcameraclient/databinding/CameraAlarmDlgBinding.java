/*
 * Holds the views of the camera_alarm_dlg layout: a PullToRefreshAndSwipeMenu and a TextView
 * inside a LinearLayout root. The inflate overloads create the tree and hand it to bind. bind
 * resolves msg_lv, then scan_more, and throws a NullPointerException naming the first one that is
 * absent.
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

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.vcameraclient.R;

/**
 * 告警消息列表
 */
@SuppressWarnings("ALL")
public final class CameraAlarmDlgBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PullToRefreshAndSwipeMenu msgLv;

    /**
     * The same LinearLayout as rootView and getRoot, not a separate child view.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView scanMore;

    private CameraAlarmDlgBinding(@NonNull LinearLayout rootView,
            @NonNull PullToRefreshAndSwipeMenu msgLv, @NonNull LinearLayout root,
            @NonNull TextView scanMore) {
        this.rootView = rootView;
        this.msgLv = msgLv;
        this.root = root;
        this.scanMore = scanMore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraAlarmDlgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraAlarmDlgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only provides layout params. Attaching happens
        // through addView, which needs a non-null parent if attachToParent is true.
        View root = inflater.inflate(R.layout.camera_alarm_dlg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraAlarmDlgBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.msg_lv;
            PullToRefreshAndSwipeMenu msgLv = ViewBindings.findChildViewById(rootView, id);
            if (msgLv == null) {
                break missingId;
            }

            // This cast sits between the two lookups. A missing msg_lv is reported before a wrong
            // root type, and a wrong root type (ClassCastException) is reported before a missing
            // scan_more.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.scan_more;
            TextView scanMore = ViewBindings.findChildViewById(rootView, id);
            if (scanMore == null) {
                break missingId;
            }

            return new CameraAlarmDlgBinding((LinearLayout) rootView, msgLv, root, scanMore);
        }
        // Example: if msg_lv exists but scan_more does not, id was last set to R.id.scan_more, so
        // the message names scan_more.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
