/*
 * Shows a list row with a title, an optional description, a content value and an optional arrow,
 * set from XML attributes and then through chainable setters. initAttrs reads the styled
 * attributes into fields and recycles the array. initView depends on those fields: it finds the
 * child views in view_common_item_jump and applies the values to them. After that the setters
 * change only text, except that content hides its text view when there is nothing to show.
 */
package com.bririrex.app.ui.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.BaseCustomView;
import com.bririrex.vcameraclient.R;

public class DisplayItemView extends BaseCustomView {

    private TextView tvTitle;
    private TextView tvDes;
    private TextView tvContent;

    private String title;
    private float titleSize;

    private String des;
    private float desSize;

    private String content;
    private String contentHint;
    private float contentSize;
    private boolean showArrow;

    public DisplayItemView(@NonNull Context context) {
        super(context);
    }

    public DisplayItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    @Override
    protected void initAttrs(@Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DisplayItemView);
        // Values are read by styleable index. The sizes default to 16, 12 and 14 dp converted to
        // pixels, which is why initView applies them with COMPLEX_UNIT_PX.
        title = typedArray.getString(6);
        titleSize = typedArray.getDimension(7,
                DisplayUtils.dip2px(context,16));

        des = typedArray.getString(4);
        desSize = typedArray.getDimension(5,
                DisplayUtils.dip2px(context,12));

        content = typedArray.getString(0);
        contentHint = typedArray.getString(1);
        contentSize = typedArray.getDimension(2,
                DisplayUtils.dip2px(context,14));
        showArrow = typedArray.getBoolean(3,false);

        // Recycling returns the array to the framework, so no reads may follow this line.
        typedArray.recycle();
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvDes = findViewById(R.id.tv_sub_des);
        tvContent = findViewById(R.id.tv_content);
        ImageView ivArrow = findViewById(R.id.iv_arrow);

        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);

        tvDes.setText(des);
        tvDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,desSize);

        content(content, contentHint);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentSize);

        // The description is hidden when its attribute is null or empty; des() later changes only
        // its text.
        ViewUtils.fillVisibleOrGone(!TextUtils.isEmpty(des),tvDes);
        ViewUtils.fillVisibleOrGone(showArrow,ivArrow);
    }

    public DisplayItemView title(String title){
        tvTitle.setText(title);
        return this;
    }

    public DisplayItemView des(String des){
        tvDes.setText(des);
        return this;
    }

    /**
     * Shows the first non-empty of value and def: content("", "Select") shows "Select", while
     * content(null, null) clears the text and hides the view. A later call with a value sets the
     * text but does not make the view visible again.
     */
    public DisplayItemView content(@Nullable String value,@Nullable String def){
        if(!TextUtils.isEmpty(value)) {
            tvContent.setText(value);
        }else if(!TextUtils.isEmpty(def)) {
            tvContent.setText(def);
        }else {
            tvContent.setText("");
            ViewUtils.fillVisibleOrGone(false,tvContent);
        }
        return this;
    }

    public void clickAction(VoidAction action){
        // Binds the whole row; a later call replaces the earlier action.
        setOnClickListener(v -> {
            action.invoke();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_common_item_jump;
    }
}
