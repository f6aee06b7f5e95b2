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

/**
 * ViewBinding 类，用于 item_device_position.xml 布局。
 * 此类提供了一种类型安全且高效的方式，用于从布局中访问视图。
 */
public final class ItemDevicePositionBinding implements ViewBinding {
    // 此 ViewBinding 对象的根视图，即 ConstraintLayout。
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 显示与设备位置相关的图标的 ImageView。
     */
    @NonNull
    public final ImageView ivIcon;

    /**
     * 显示设备位置的名称或标识符的 TextView。
     */
    @NonNull
    public final TextView tvName;

    /**
     * 私有构造函数，确保通过 inflate 或 bind 方法实例化。
     * 用于初始化根视图和绑定的子视图。
     *
     * @param rootView 此 ViewBinding 对象的根 ConstraintLayout。
     * @param ivIcon 绑定到 'iv_icon' 视图的 ImageView。
     * @param tvName 绑定到 'tv_name' 视图的 TextView。
     */
    private ItemDevicePositionBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView ivIcon,
        @NonNull TextView tvName
    ) {
        // The fields are final and assigned once. Each binding holds references to exactly one
        // inflated hierarchy.
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // This returns the same ConstraintLayout instance that bind() received.
        return rootView;
    }

    /**
     * 将 item_device_position.xml 布局文件充气到新的 View 实例中，
     * 并返回绑定到该布局视图的 ItemDevicePositionBinding 实例。
     * <p>
     * 此版本不会将布局附加到父 ViewGroup。
     *
     * @param inflater 用于充气视图的 LayoutInflater。
     * @return 新视图的 ItemDevicePositionBinding 实例。
     */
    @NonNull
    public static ItemDevicePositionBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, layout_width, layout_height and similar root attributes are not
        // applied when inflating.
        return inflate(inflater, null, false);
    }

    /**
     * 将 item_device_position.xml 布局文件充气到新的 View 实例中，
     * 并返回绑定到该布局视图的 ItemDevicePositionBinding 实例。
     *
     * @param inflater 用于充气视图的 LayoutInflater。
     * @param parent 充气后的视图将附加到的可选 ViewGroup。
     *               如果为 null，则布局视图不会附加到任何父级。
     * @param attachToParent 是否应将充气的视图附加到 'parent' ViewGroup。
     *                       即使 'attachToParent' 为 false，'parent' 参数仍用于创建
     *                       正确的 {@link ViewGroup.LayoutParams} 子类。
     * @return 新视图的 ItemDevicePositionBinding 实例。
     */
    @NonNull
    public static ItemDevicePositionBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The view is inflated detached, so the inflater returns the root that bind() expects.
        // Attaching happens manually afterwards.
        View root = inflater.inflate(R.layout.item_device_position, parent, false);
        if (attachToParent) {
            // This throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将现有的充气 View 绑定到 ItemDevicePositionBinding 实例。
     *
     * @param rootView 根 View，通常是使用布局的视图层次结构的根。
     * @return 新视图的 ItemDevicePositionBinding 实例。
     * @throws NullPointerException 如果布局中缺少任何必需的视图，则抛出此异常。
     */
    @NonNull
    public static ItemDevicePositionBinding bind(@NonNull View rootView) {
        int id;

        // 在子视图中查找具有指定 ID 的 ImageView。
        ImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.iv_icon);
        // The lookup searches descendants only, so the root's own ID never satisfies it.
        if (ivIcon == null) {
            id = R.id.iv_icon;
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // 在子视图中查找具有指定 ID 的 TextView。
        TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
        if (tvName == null) {
            id = R.id.tv_name;
            // If both views are missing, only iv_icon is reported, because it is checked first.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // 如果找到所有视图，则创建并返回新的 ItemDevicePositionBinding 实例。
        return new ItemDevicePositionBinding(
            (ConstraintLayout) rootView,
            ivIcon,
            tvName
        );
    }
}
