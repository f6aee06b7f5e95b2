/*
 * Inflates or wraps the flow-business layout and exposes eleven typed child views, among them a
 * Button, four TextViews, three LinearLayouts, three ImageViews and a MyViewPager. Both inflate
 * overloads end in bind, which looks the children up by ID one by one in declaration order. The
 * binding is built only after every lookup returns a view. The first ID that finds nothing ends
 * the sequence and its resource name goes into a NullPointerException, so IDs after it are not
 * checked.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.vcameraclient.R;

public final class ActivitySimFlowBusinessBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button confirmPayBtn;

    @NonNull
    public final TextView firstFragmentTitle;

    @NonNull
    public final LinearLayout incrementFlowHandleTab;

    @NonNull
    public final ImageView incrementFlowState;

    @NonNull
    public final ImageView lineNor;

    @NonNull
    public final LinearLayout mainFlowHandleTab;

    @NonNull
    public final ImageView mianFlowState;

    @NonNull
    public final MyViewPager pager;

    @NonNull
    public final TextView payPrice;

    @NonNull
    public final TextView secondFragmentTitle;

    @NonNull
    public final LinearLayout tabArea;

    private ActivitySimFlowBusinessBinding(@NonNull RelativeLayout rootView, @NonNull Button confirmPayBtn,
                                           @NonNull TextView firstFragmentTitle, @NonNull LinearLayout incrementFlowHandleTab,
                                           @NonNull ImageView incrementFlowState, @NonNull ImageView lineNor,
                                           @NonNull LinearLayout mainFlowHandleTab, @NonNull ImageView mianFlowState,
                                           @NonNull MyViewPager pager, @NonNull TextView payPrice, @NonNull TextView secondFragmentTitle,
                                           @NonNull LinearLayout tabArea) {
        this.rootView = rootView;
        this.confirmPayBtn = confirmPayBtn;
        this.firstFragmentTitle = firstFragmentTitle;
        this.incrementFlowHandleTab = incrementFlowHandleTab;
        this.incrementFlowState = incrementFlowState;
        this.lineNor = lineNor;
        this.mainFlowHandleTab = mainFlowHandleTab;
        this.mianFlowState = mianFlowState;
        this.pager = pager;
        this.payPrice = payPrice;
        this.secondFragmentTitle = secondFragmentTitle;
        this.tabArea = tabArea;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySimFlowBusinessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySimFlowBusinessBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the call returns the layout's own root, which bind must receive, not
        // the parent. The parent only lends layout params and the explicit addView attaches it, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_sim_flow_business, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySimFlowBusinessBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its ID can be reported.
        int id;
        missingId: {
            id = R.id.confirm_pay_btn;
            // findChildViewById is generic, so the assignment casts the result to Button; a view
            // of another class under this ID throws ClassCastException rather than being reported
            // as missing.
            Button confirmPayBtn = ViewBindings.findChildViewById(rootView, id);
            if (confirmPayBtn == null) {
                break missingId;
            }

            id = R.id.first_fragment_title;
            TextView firstFragmentTitle = ViewBindings.findChildViewById(rootView, id);
            if (firstFragmentTitle == null) {
                break missingId;
            }

            id = R.id.increment_flow_handle_tab;
            LinearLayout incrementFlowHandleTab = ViewBindings.findChildViewById(rootView, id);
            if (incrementFlowHandleTab == null) {
                break missingId;
            }

            id = R.id.increment_flow_state;
            ImageView incrementFlowState = ViewBindings.findChildViewById(rootView, id);
            if (incrementFlowState == null) {
                break missingId;
            }

            id = R.id.line_nor;
            ImageView lineNor = ViewBindings.findChildViewById(rootView, id);
            if (lineNor == null) {
                break missingId;
            }

            id = R.id.main_flow_handle_tab;
            LinearLayout mainFlowHandleTab = ViewBindings.findChildViewById(rootView, id);
            if (mainFlowHandleTab == null) {
                break missingId;
            }

            // The ID is looked up exactly as spelled here, mian_flow_state, so the layout must use
            // the same spelling or this step reports the view as missing.
            id = R.id.mian_flow_state;
            ImageView mianFlowState = ViewBindings.findChildViewById(rootView, id);
            if (mianFlowState == null) {
                break missingId;
            }

            id = R.id.pager;
            // The result is cast to MyViewPager, so the layout must declare that class or a
            // subclass at this ID.
            MyViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.pay_price;
            TextView payPrice = ViewBindings.findChildViewById(rootView, id);
            if (payPrice == null) {
                break missingId;
            }

            id = R.id.second_fragment_title;
            TextView secondFragmentTitle = ViewBindings.findChildViewById(rootView, id);
            if (secondFragmentTitle == null) {
                break missingId;
            }

            id = R.id.tab_area;
            LinearLayout tabArea = ViewBindings.findChildViewById(rootView, id);
            if (tabArea == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; the cast requires the layout root to
            // be a RelativeLayout and throws ClassCastException otherwise.
            return new ActivitySimFlowBusinessBinding((RelativeLayout) rootView, confirmPayBtn, firstFragmentTitle,
                    incrementFlowHandleTab, incrementFlowState, lineNor, mainFlowHandleTab, mianFlowState, pager,
                    payPrice, secondFragmentTitle, tabArea);
        }
        // id still holds the ID that failed, because each step assigns it before its lookup. For
        // example, if only tab_area is absent, the first ten lookups pass and the message names
        // tab_area's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
