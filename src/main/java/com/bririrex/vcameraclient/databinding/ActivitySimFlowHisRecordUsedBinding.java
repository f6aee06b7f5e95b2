/*
 * Inflates or wraps the used-flow record layout and exposes a PullToRefreshListView, a TextView
 * and a ProgressBar. Both inflate overloads end in bind, which finds the three children by ID in
 * order. The binding is built only when all three are present; otherwise the first missing one is
 * named in a NullPointerException.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

public final class ActivitySimFlowHisRecordUsedBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PullToRefreshListView simFlowPullRefreshList;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final ProgressBar waitProgress;

    private ActivitySimFlowHisRecordUsedBinding(@NonNull RelativeLayout rootView,
                                                @NonNull PullToRefreshListView simFlowPullRefreshList,
                                                @NonNull TextView tvEmpty, @NonNull ProgressBar waitProgress) {
        this.rootView = rootView;
        this.simFlowPullRefreshList = simFlowPullRefreshList;
        this.tvEmpty = tvEmpty;
        this.waitProgress = waitProgress;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySimFlowHisRecordUsedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySimFlowHisRecordUsedBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the call returns this layout's root for bind, not the parent. addView
        // attaches it afterwards when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_sim_flow_his_record_used, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySimFlowHisRecordUsedBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its ID can be reported.
        int id;
        missingId: {
            id = R.id.sim_flow_pull_refresh_list;
            // The generic result is cast to PullToRefreshListView on assignment; a view of another
            // class here throws ClassCastException instead of being reported as missing.
            PullToRefreshListView simFlowPullRefreshList = ViewBindings.findChildViewById(rootView, id);
            if (simFlowPullRefreshList == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.wait_progress;
            ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
            if (waitProgress == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the RelativeLayout cast fails with
            // ClassCastException for another root type.
            return new ActivitySimFlowHisRecordUsedBinding((RelativeLayout) rootView, simFlowPullRefreshList,
                    tvEmpty, waitProgress);
        }
        // For example, if only wait_progress is absent, the first two lookups pass, id ends at
        // R.id.wait_progress, and the message carries that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
