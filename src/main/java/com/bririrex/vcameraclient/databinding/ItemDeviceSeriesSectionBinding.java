package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * 用于 {@link com.bririrex.vcameraclient.databinding.ItemDeviceSeriesSectionBinding} 的 ViewBinding 类，
 * 对应于 {@code item_device_series_section.xml} 布局文件。
 * <p>
 * 这个类使得直接访问布局中的视图变得容易，避免了使用 {@code findViewById()} 的需求。
 */
public final class ItemDeviceSeriesSectionBinding implements ViewBinding {
    // 根视图，即 ConstraintLayout
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 用于显示设备系列部分标题的 TextView。
     */
    @NonNull
    public final TextView tvSectionTitle;

    /**
     * 私有构造函数，确保只能通过 static bind() 或 inflate() 方法创建实例。
     *
     * @param rootView       布局的根 ConstraintLayout。
     * @param tvSectionTitle 部分标题的 TextView。
     */
    private ItemDeviceSeriesSectionBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView tvSectionTitle
    ) {
        // Both references point into the same inflated hierarchy and are never reassigned.
        this.rootView = rootView;
        this.tvSectionTitle = tvSectionTitle;
    }

    /**
     * 获取此 ViewBinding 对象的根视图。
     *
     * @return 布局的根视图。
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The root returned is the same instance bind() received.
        return rootView;
    }

    /**
     * 将 {@code item_device_series_section.xml} 布局文件充气到 View 中，
     * 并返回绑定到该视图的 ItemDeviceSeriesSectionBinding 实例。
     *
     * @param inflater 要使用的 LayoutInflater。
     * @return 绑定到 View 的新 ItemDeviceSeriesSectionBinding 实例。
     */
    @NonNull
    public static ItemDeviceSeriesSectionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes have no LayoutParams to go into.
        return inflate(inflater, null, false);
    }

    /**
     * 将 {@code item_device_series_section.xml} 布局文件充气到 View 中，
     * 并返回绑定到该视图的 ItemDeviceSeriesSectionBinding 实例。
     *
     * @param inflater       要使用的 LayoutInflater。
     * @param parent         充气视图将附加到的可选 ViewGroup。
     *                       如果为 null，则布局的 LayoutParams 将不会生效。
     * @param attachToParent 是否应将充气的视图附加到 parent (如果 parent 非空)。
     * @return 绑定到 View 的新 ItemDeviceSeriesSectionBinding 实例。
     */
    @NonNull
    public static ItemDeviceSeriesSectionBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // false is passed so the inflater returns the section root for bind() rather than the
        // parent.
        View root = inflater.inflate(R.layout.item_device_series_section, parent, false);
        if (attachToParent) {
            // This throws NullPointerException when attaching is requested but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将现有的 View 层次结构绑定到 ItemDeviceSeriesSectionBinding 对象。
     *
     * @param rootView 要绑定的 View 层次结构的根视图。
     * @return 绑定到 View 的 ItemDeviceSeriesSectionBinding 实例。
     * @throws NullPointerException 如果 XML 布局中缺少必需的视图，则抛出此异常。
     */
    @NonNull
    public static ItemDeviceSeriesSectionBinding bind(@NonNull View rootView) {
        // R.id.tv_section_title 视图的查找
        int idSectionTitle = R.id.tv_section_title;
        // Only children are searched, so tv_section_title must sit below the root, not on it.
        TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, idSectionTitle);
        if (tvSectionTitle == null) {
            String missingId = rootView.getResources().getResourceName(idSectionTitle);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the bound root is another ViewGroup type.
        return new ItemDeviceSeriesSectionBinding(
            (ConstraintLayout) rootView, // 强制类型转换，假设 rootView 实际上是 ConstraintLayout
            tvSectionTitle
        );
    }
}
