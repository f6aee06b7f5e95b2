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
 * 此类是一个 ViewBinding 类，专为 `item_device_service_not_east_asian_languages.xml`
 * 布局文件而生成。它提供了方便的访问方式，
 * 以便直接访问此特定布局中的视图。
 *
 * 生成的类使用非空和可空注解，从而允许
 * 在处理视图引用时进行空值安全处理。
 */
public final class ItemDeviceServiceNotEastAsianLanguagesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 布局的根 ConstraintLayout，与 rootView 是同一个视图。
     */
    @NonNull
    public final ConstraintLayout clDeviceWarranty;

    /**
     * 布局中标识为 <code>ivArraw</code> 的视图实例。
     * 用于显示指示箭头的图像视图。
     */
    @NonNull
    public final ImageView ivArraw;

    /**
     * 布局中标识为 <code>ivElectronicWarrantyTitle</code> 的视图实例。
     * 用于显示电子保修标题的图像视图。
     */
    @NonNull
    public final ImageView ivElectronicWarrantyTitle;

    /**
     * 布局中标识为 <code>ivServiceBg</code> 的视图实例。
     * 用作服务背景的图像视图。
     */
    @NonNull
    public final ImageView ivServiceBg;

    /**
     * 布局中标识为 <code>tvElectronicWarrantyTitle</code> 的视图实例。
     * 显示电子保修标题的文本视图。
     */
    @NonNull
    public final TextView tvElectronicWarrantyTitle;

    /**
     * 布局中标识为 <code>tvRedTips</code> 的视图实例。
     * 显示红色提示的圆角文本视图。
     */
    @NonNull
    public final RoundTextView tvRedTips;

    /**
     * 布局中标识为 <code>tvRepairRemainDay</code> 的视图实例。
     * 显示维修剩余天数的文本视图。
     */
    @NonNull
    public final TextView tvRepairRemainDay;

    /**
     * 布局中标识为 <code>viewDeviceServiceDivider</code> 的视图实例。
     * 显示设备服务分隔线的视图。
     */
    @NonNull
    public final View viewDeviceServiceDivider;

    /**
     * {@link ItemDeviceServiceNotEastAsianLanguagesBinding} 的私有构造函数，
     * 用于绑定的布局中每个重要的视图。
     *
     * @param rootView                  此 ViewBinding 对象的根视图。
     * @param clDeviceWarranty          根 ConstraintLayout，与 rootView 相同。
     * @param ivArraw                   标识为 ivArraw 的视图实例。
     * @param ivElectronicWarrantyTitle 标识为 ivElectronicWarrantyTitle 的视图实例。
     * @param ivServiceBg               标识为 ivServiceBg 的视图实例。
     * @param tvElectronicWarrantyTitle 标识为 tvElectronicWarrantyTitle 的视图实例。
     * @param tvRedTips                 标识为 tvRedTips 的视图实例。
     * @param tvRepairRemainDay         标识为 tvRepairRemainDay 的视图实例。
     * @param viewDeviceServiceDivider  标识为 viewDeviceServiceDivider 的视图实例。
     */
    private ItemDeviceServiceNotEastAsianLanguagesBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout clDeviceWarranty,
        @NonNull ImageView ivArraw,
        @NonNull ImageView ivElectronicWarrantyTitle,
        @NonNull ImageView ivServiceBg,
        @NonNull TextView tvElectronicWarrantyTitle,
        @NonNull RoundTextView tvRedTips,
        @NonNull TextView tvRepairRemainDay,
        @NonNull View viewDeviceServiceDivider) {
        // No checks are needed here, because bind() has already found every view.
        this.rootView = rootView;
        this.clDeviceWarranty = clDeviceWarranty;
        this.ivArraw = ivArraw;
        this.ivElectronicWarrantyTitle = ivElectronicWarrantyTitle;
        this.ivServiceBg = ivServiceBg;
        this.tvElectronicWarrantyTitle = tvElectronicWarrantyTitle;
        this.tvRedTips = tvRedTips;
        this.tvRepairRemainDay = tvRepairRemainDay;
        this.viewDeviceServiceDivider = viewDeviceServiceDivider;
    }

    /**
     * @return 布局的根 ConstraintLayout。
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The same ConstraintLayout is also exposed as clDeviceWarranty.
        return rootView;
    }

    /**
     * 为此布局填充 <code>ItemDeviceServiceNotEastAsianLanguagesBinding</code> 类，
     * 不附加到父级。
     *
     * @param inflater 所需的布局填充器 (LayoutInflater)。
     *
     * @return 表示填充视图的新 <code>ItemDeviceServiceNotEastAsianLanguagesBinding</code>。
     */
    @NonNull
    public static ItemDeviceServiceNotEastAsianLanguagesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent drops the root layout_* attributes until the view is added to
        // a container.
        return inflate(inflater, null, false);
    }

    /**
     * 为此布局填充 Binding 类，返回视图层次结构并根据 <code>attachToParent</code> 将其附加到父级。
     *
     * @param inflater 所需的布局填充器 (LayoutInflater)。
     * @param parent 如果在 attachToParent 为 true 的情况下将填充的层次结构添加到父级，
     *               则使用该父级。
     * @param attachToParent 是否要将填充的层次结构添加到所提供的父级中。
     *
     * @return 表示填充视图的新 <code>ItemDeviceServiceNotEastAsianLanguagesBinding</code>。
     */
    @NonNull
    public static ItemDeviceServiceNotEastAsianLanguagesBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent) {
        // false keeps the inflater from attaching, so it returns this item's root and not the
        // parent, which bind() needs.
        View root = inflater.inflate(R.layout.item_device_service_not_east_asian_languages, parent, false);
        if (attachToParent) {
            // This throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将新填充的布局视图绑定到 {@link ItemDeviceServiceNotEastAsianLanguagesBinding}，如果布局中缺少 xml 声明的
     * 视图，则抛出异常。
     *
     * @param rootView 要将视图绑定到的根 View，通常是填充布局文件的结果。
     * @return 新的 {@link ViewBinding} 实例。
     *
     * @throws NullPointerException 如果在布局中找不到所有视图，则抛出此异常。
     */
    @NonNull
    public static ItemDeviceServiceNotEastAsianLanguagesBinding bind(@NonNull View rootView) {
        // id always holds the ID currently being looked up. After a break, the throw at the end of
        // the method uses it to name the missing view.
        int id;
        missingId:
        {
            // The cast runs first, so a root that is not a ConstraintLayout throws
            // ClassCastException before any child is checked.
            ConstraintLayout clDeviceWarranty = (ConstraintLayout) rootView;

            // This lookup uses iv_arraw exactly as spelled. The layout must declare that same ID.
            id = R.id.iv_arraw;
            ImageView ivArraw = ViewBindings.findChildViewById(rootView, id);
            if (ivArraw == null) {
                // Any failed lookup leaves the block. Later lookups are skipped, so only the first
                // missing view in this order is reported.
                break missingId;
            }

            id = R.id.iv_electronic_warranty_title;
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
            // The result is cast to RoundTextView. A different view type under tv_red_tips throws
            // ClassCastException, not the missing-view NullPointerException.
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

            // The root is passed both as rootView and as clDeviceWarranty, since the two fields
            // refer to one view.
            return new ItemDeviceServiceNotEastAsianLanguagesBinding(
                (ConstraintLayout) rootView,
                clDeviceWarranty,
                ivArraw,
                ivElectronicWarrantyTitle,
                ivServiceBg,
                tvElectronicWarrantyTitle,
                tvRedTips,
                tvRepairRemainDay,
                viewDeviceServiceDivider
            );
        }
        // Only a break reaches this line. The message uses getResourceName on the last assigned
        // id, which is the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
