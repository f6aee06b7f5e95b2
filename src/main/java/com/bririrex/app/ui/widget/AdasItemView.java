/*
 * A settings row of icon, title, status text and divider, set up from XML attributes and then by
 * the page. initAttrs reads the title, icon and divider flag into fields, and initView binds the
 * child views and applies them, so initAttrs must have run first. setTitle and setContent change
 * the text afterwards.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.vcameraclient.R;

/**
 * 一行 ADAS 设置项: 图标、标题、当前状态文字和右箭头; 点击由设置页处理(弹出选项)。
 */
public class AdasItemView extends BaseCustomView {
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvContent;
    private View divider;

    // Set by initAttrs while the base constructor runs, so these fields take no initializers.
    private CharSequence title;
    private Drawable icon;
    private boolean hideDivider;

    public AdasItemView(@NonNull Context context) {
        super(context);
    }

    public AdasItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdasItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AdasItemView);
        title = ta.getText(R.styleable.AdasItemView_aiv_title);
        icon = ta.getDrawable(R.styleable.AdasItemView_aiv_icon);
        // The attribute says whether to show the divider and defaults to true; it is stored
        // negated, so a row with no attribute shows its divider.
        hideDivider = !ta.getBoolean(R.styleable.AdasItemView_aiv_show_divider, true);
        ta.recycle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.part_adas_item_view;
    }

    @Override
    protected void initView() {
        ivIcon = findViewById(R.id.iv_adas_icon);
        tvTitle = findViewById(R.id.tv_adas_title);
        tvContent = findViewById(R.id.tv_adas_content);
        divider = findViewById(R.id.adas_item_divider);
        if (title != null) {
            tvTitle.setText(title);
        }
        if (icon != null) {
            ivIcon.setImageDrawable(icon);
        }
        // A row without an icon removes the icon view entirely instead of keeping its space.
        ivIcon.setVisibility(icon != null ? VISIBLE : GONE);
        divider.setVisibility(hideDivider ? GONE : VISIBLE);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        // Requires initView to have bound tvTitle.
        tvTitle.setText(title);
    }

    public CharSequence getTitle() {
        // Reads the shown text rather than the field; both match after setTitle.
        return tvTitle.getText();
    }

    /** 当前状态文字(开/关/高/低...) */
    public void setContent(CharSequence content) {
        tvContent.setText(content);
    }
}
