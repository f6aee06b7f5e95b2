/*
 * Binds the views of the item_device_service layout to typed fields so callers can reach them
 * without ID lookups. Both inflate overloads end in bind, which casts the root to
 * ConstraintLayout, looks up six descendants by ID in a fixed order, and builds the binding only
 * when every one is found. The root is stored twice, as rootView for getRoot and as
 * clDeviceWarranty. If any lookup fails, no binding is built and bind throws a
 * NullPointerException naming the first ID that was not found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

/**
 * 此类为 `item_device_service.xml` 布局提供了 ViewBinding 对象。
 * ViewBinding 使视图的访问安全且高效。
 */
public final class ItemDeviceServiceBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as clDeviceWarranty.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 布局的根 ConstraintLayout，与 rootView 是同一个视图。
     */
    @NonNull
    public final ConstraintLayout clDeviceWarranty;

    /**
     * 布局中的 ivElectronicWarrantyTitle 视图的引用。
     */
    @NonNull
    public final ImageView ivElectronicWarrantyTitle;

    /**
     * 布局中的 ivServiceBg 视图的引用。
     */
    @NonNull
    public final ImageView ivServiceBg;

    /**
     * 布局中的 tvElectronicWarrantyTitle 视图的引用。
     */
    @NonNull
    public final TextView tvElectronicWarrantyTitle;

    /**
     * 布局中的 tvRedTips 视图的引用。
     */
    @NonNull
    public final RoundTextView tvRedTips;

    /**
     * 布局中的 tvRepairRemainDay 视图的引用。
     */
    @NonNull
    public final TextView tvRepairRemainDay;

    /**
     * 布局中的 viewDeviceServiceDivider 视图的引用。
     */
    @NonNull
    public final View viewDeviceServiceDivider;

    /**
     * 此类的私有构造函数。
     * 用于初始化根视图和所有绑定视图的引用。
     *
     * @param rootView 此 ViewBinding 的根视图。
     * @param clDeviceWarranty 根 ConstraintLayout，与 rootView 相同。
     * @param ivElectronicWarrantyTitle 电子保修标题图标。
     * @param ivServiceBg 服务的背景图标。
     * @param tvElectronicWarrantyTitle 电子保修标题文本。
     * @param tvRedTips 红色提示信息文本。
     * @param tvRepairRemainDay 维修剩余天数文本。
     * @param viewDeviceServiceDivider 设备服务分隔线视图。
     */
    private ItemDeviceServiceBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout clDeviceWarranty,
        @NonNull ImageView ivElectronicWarrantyTitle,
        @NonNull ImageView ivServiceBg,
        @NonNull TextView tvElectronicWarrantyTitle,
        @NonNull RoundTextView tvRedTips,
        @NonNull TextView tvRepairRemainDay,
        @NonNull View viewDeviceServiceDivider
    ) {
        // The constructor only stores references and runs no checks, because bind has already
        // rejected any null view.
        this.rootView = rootView;
        this.clDeviceWarranty = clDeviceWarranty;
        this.ivElectronicWarrantyTitle = ivElectronicWarrantyTitle;
        this.ivServiceBg = ivServiceBg;
        this.tvElectronicWarrantyTitle = tvElectronicWarrantyTitle;
        this.tvRedTips = tvRedTips;
        this.tvRepairRemainDay = tvRepairRemainDay;
        this.viewDeviceServiceDivider = viewDeviceServiceDivider;
    }

    /**
     * Narrows the return type to ConstraintLayout so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 将 `item_device_service.xml` 布局文件填充到它自己的视图中，并返回此布局的
     * <code>ItemDeviceServiceBinding</code> 实例。
     * @param inflater 用于填充的 LayoutInflater。
     * @return 表示新视图的新 ItemDeviceServiceBinding 实例。
     */
    @NonNull
    public static ItemDeviceServiceBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no parent to build layout params for, so layout_
        // attributes on the root element are dropped.
        return inflate(inflater, null, false);
    }

    /**
     * 将 `item_device_service.xml` 布局文件填充到新视图中，并返回此布局的
     * <code>ItemDeviceServiceBinding</code> 实例。
     * @param inflater 用于填充的 LayoutInflater。
     * @param parent 如果此 View 将添加到父 ViewGroup，则为可选的父级。
     * @param attachToParent 是否应将此 View 添加到父级。
     *
     * @return 新 View 对应的 ItemDeviceServiceBinding 实例。
     */
    @NonNull
    public static ItemDeviceServiceBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches to the parent. With attach set to true, LayoutInflater.inflate
        // would return the parent rather than the new root, and bind must receive the root.
        View root = inflater.inflate(R.layout.item_device_service, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将布局视图绑定到 ItemDeviceServiceBinding。
     *
     * @param rootView 用于绑定的根 View。
     *
     * @return 绑定到 <var>rootView</var> 的新 ItemDeviceServiceBinding 实例。
     *
     * @throws NullPointerException 如果布局中缺少任何必需的视图。
     */
    @NonNull
    public static ItemDeviceServiceBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a break it still holds the ID that failed.
        int id;
        // Any break leaves the block and reaches the throw below. Only the return inside the block
        // finishes normally.
        missingId:
        {
            // Throws ClassCastException if the root is not a ConstraintLayout, before any child
            // lookup runs.
            ConstraintLayout clDeviceWarranty = (ConstraintLayout) rootView;

            id = R.id.iv_electronic_warranty_title;
            // The search covers views below the root, not the root itself. The lookups run in
            // order, so the first missing ID wins. For example, if both tv_red_tips and the
            // divider are absent, the break happens while id is still R.id.tv_red_tips.
            ImageView ivElectronicWarrantyTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivElectronicWarrantyTitle == null) {
                break missingId;
            }

            id = R.id.iv_service_bg;
            ImageView ivServiceBg = ViewBindings.findChildViewById(rootView, id);
            if (ivServiceBg == null) {
                break missingId;
            }

            id = R.id.tv_electronic_warranty_title;
            TextView tvElectronicWarrantyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvElectronicWarrantyTitle == null) {
                break missingId;
            }

            id = R.id.tv_red_tips;
            // The result type is inferred from the variable. A view with this ID that is not a
            // RoundTextView fails with ClassCastException, not with the missing-view exception.
            RoundTextView tvRedTips = ViewBindings.findChildViewById(rootView, id);
            if (tvRedTips == null) {
                break missingId;
            }

            id = R.id.tv_repair_remain_day;
            TextView tvRepairRemainDay = ViewBindings.findChildViewById(rootView, id);
            if (tvRepairRemainDay == null) {
                break missingId;
            }

            id = R.id.view_device_service_divider;
            View viewDeviceServiceDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDeviceServiceDivider == null) {
                break missingId;
            }

            // The root is passed both as rootView and as clDeviceWarranty.
            return new ItemDeviceServiceBinding(
                    (ConstraintLayout) rootView,
                    clDeviceWarranty,
                    ivElectronicWarrantyTitle,
                    ivServiceBg,
                    tvElectronicWarrantyTitle,
                    tvRedTips,
                    tvRepairRemainDay,
                    viewDeviceServiceDivider
            );
        }
        // getResourceName yields the full package:type/entry name of the missing ID for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
