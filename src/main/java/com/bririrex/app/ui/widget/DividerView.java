/*
 * Builds a horizontal divider from an inflated layout: a line view, a text label and a second line
 * view. initAttrs reads the text, colour, size, style, padding and line height from XML attributes
 * into fields, and initView applies them to the child views, so initView relies on those fields
 * already being filled. Defaults are black 14 sp text, 12 dp side padding and a 1 dp grey line.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.vcameraclient.R;

/**
 * 带文字的分割线view
 */
public class DividerView extends BaseCustomView {

    private TextView tvMiddle;
    private String textStr;
    @ColorInt private int textColor;
    private int textSize;
    private int textStyle ;//0：普通字体，1： 加粗，2：斜体
    private int padding;
    private int lineH;//线的高度
    private int lineColor;//线的颜色

    public DividerView(@NonNull Context context) {
        super(context);
    }
    public DividerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public DividerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.part_divider_view;
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        // context is the field inherited from the base view.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DividerView);
        textStr = typedArray.getString(R.styleable.DividerView_divViewText);
        textColor = typedArray.getColor(R.styleable.DividerView_divViewTextColor, ContextCompat.getColor(context,R.color.black_full));
        // getDimensionPixelSize returns whole pixels, so both the attribute and the sp default end
        // up in pixels.
        textSize = typedArray.getDimensionPixelSize(R.styleable.DividerView_divViewTextSize, DisplayUtils.sp2px(context,14));
        // 0 normal, 1 bold, 2 italic; any other value is kept but ignored in initView.
        textStyle = typedArray.getInt(R.styleable.DividerView_divViewTextStyle,0);
        padding = typedArray.getDimensionPixelSize(R.styleable.DividerView_divViewPadding, DisplayUtils.dip2px(context,12));
        lineH = typedArray.getDimensionPixelSize(R.styleable.DividerView_divViewLineH, DisplayUtils.dip2px(context,1));
        lineColor = typedArray.getColor(R.styleable.DividerView_divViewLineColor, ContextCompat.getColor(context,R.color.gray_divider));
        typedArray.recycle();
    }

    @Override
    protected void initView() {
        View leftDivider = findViewById(R.id.left_divider);
        tvMiddle = findViewById(R.id.tv_middle);
        View rightDivider = findViewById(R.id.right_divider);

        //文字
        if(TextUtils.isEmpty(textStr)) {
            tvMiddle.setText("Unknown");
        }else{
            tvMiddle.setText(textStr);
        }
        tvMiddle.setTextColor(textColor);
        // textSize already holds pixels, so it is set in px units; passing sp here would scale it
        // a second time.
        tvMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Values outside 0 to 2 fall through and leave the label's default typeface in place.
        switch (textStyle){
            case 0:
                tvMiddle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                tvMiddle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                tvMiddle.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                break;
        }
        tvMiddle.setPadding(padding, 0, padding, 0);

        //左右分割线
        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) leftDivider.getLayoutParams();
        paramsLeft.height = lineH;
        // Reassigning the params is what makes the new height take effect in the next layout pass.
        leftDivider.setLayoutParams(paramsLeft);
        leftDivider.setBackgroundColor(lineColor);

        LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) rightDivider.getLayoutParams();
        paramsRight.height = lineH;
        rightDivider.setLayoutParams(paramsRight);
        rightDivider.setBackgroundColor(lineColor);
    }

    /**
     * 设置显示文字
     * @param textStr
     */
    public void setTextStr(String textStr) {
        // tvMiddle exists only after initView, and empty text here is shown as-is without the
        // "Unknown" fallback.
        this.textStr = textStr;
        tvMiddle.setText(textStr);
    }
}
