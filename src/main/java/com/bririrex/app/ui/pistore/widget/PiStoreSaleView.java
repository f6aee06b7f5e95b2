/*
 * Displays an item's sale value as a main value with tag and unit, an optional second row for
 * points, and a struck-through original price. initAttrs reads the text sizes and the valueOpen
 * mode from XML attributes, and initView applies those sizes to the text views. updateView picks
 * the form from which of points and price are non-zero. valueOpen then decides whether a mixed
 * offer shows both values or only the price with a 起 suffix.
 */
package com.bririrex.app.ui.pistore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WarePayTypeBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TypefaceMgr;
import com.bririrex.app.ui.widget.BaseCustomView;
import com.bririrex.vcameraclient.R;

public class PiStoreSaleView extends BaseCustomView {
    private TextView tvValue;
    private TextView tvOriginPrice;
    private TextView tvValueTag;
    private TextView tvValueUnit;
    private int valueTextSize;
    private int unitTextSize;

    /**
     * When true, a mixed points-and-price offer gets the second row and the original price reads
     * 原价¥x. When false, the original price reads ¥x元.
     */
    private boolean valueOpen;

    private ViewGroup llSecondValue;
    private TextView tvSecondValue;
    private TextView tvSecondValueUnit;

    public PiStoreSaleView(@NonNull Context context) {
        super(context);
    }

    public PiStoreSaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PiStoreSaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.part_pi_store_point_and_price_view;
    }

    @Override
    protected void initView() {
        tvValueTag = findViewById(R.id.tv_value_tag);
        tvValue = findViewById(R.id.tv_value);
        tvValueUnit = findViewById(R.id.tv_value_unit);
        tvOriginPrice = findViewById(R.id.tv_origin_price);
        llSecondValue = findViewById(R.id.ll_second_value);
        tvSecondValue = findViewById(R.id.tv_second_value);
        tvSecondValueUnit = findViewById(R.id.tv_value_second_unit);


        // The sizes are set in pixels because initAttrs stores pixel dimensions, and
        // COMPLEX_UNIT_PX keeps them from being scaled a second time.
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        tvSecondValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        tvValueTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);
        tvValueUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);
        tvSecondValueUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);
        tvOriginPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);

        tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginPrice.getPaint().setAntiAlias(true);
        TypefaceMgr.getInstance(getContext(), TypefaceMgr.ANTON_REGULAR).initView(tvValue, tvSecondValue);
    }

    public void updateView(WareDetailInfoBean warePiStoreDetail) {
        // Only the first pay type is shown. A null or empty list leaves the views unchanged.
        if (!CollectionUtils.isNullOrEmpty(warePiStoreDetail.getPayTypes())) {
            WarePayTypeBean type = warePiStoreDetail.getPayTypes().get(0);
            updateView(type.getSalePoints(), type.getSalePrice(), warePiStoreDetail.getOriPrice());
        }
    }

    public void updateView(int points, double price, double originPrice) {
        boolean onlyPoint = points != 0 && price == 0.0;
        // Unlike onlyPoint, this ignores price, so points 0 with price 0 still takes the price
        // form and shows 0.0 with the tag.
        boolean onlyPrice = points == 0;
        // Hidden first, so the second row is visible only in the mixed case with valueOpen set.
        ViewUtils.fillVisibleOrGone(false, llSecondValue);
        tvOriginPrice.setText((valueOpen ? "原价" : "") + "¥" + originPrice + (valueOpen ? "" : "元"));
        if (onlyPoint || onlyPrice) {
            if (onlyPoint) {
                ViewUtils.fillVisibleOrGone(false, tvValueTag);
                tvValue.setText(String.valueOf(points));
                tvValueUnit.setText("盯豆");
            } else {
                ViewUtils.fillVisibleOrGone(true, tvValueTag);
                tvValue.setText(String.valueOf(price));
                tvValueUnit.setText("");
            }
        } else {
            ViewUtils.fillVisibleOrGone(true, tvValueTag);
            // Example: points 50 with price 9.9 shows 9.9 above 50 盯豆 when valueOpen is set, and
            // 9.9 followed by 起 otherwise.
            ViewUtils.fillVisibleOrGone(valueOpen, llSecondValue);
            if (valueOpen) {
                tvValue.setText(String.valueOf(price));
                tvValueUnit.setText("");
                tvSecondValue.setText(String.valueOf(points));
                tvSecondValueUnit.setText("盯豆");
            } else {
                tvValue.setText(String.valueOf(price));
                tvValueUnit.setText("起");
            }
        }
    }

    @Override
    protected void initAttrs(@Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PiStoreSaleView);
        // The 16sp and 9sp defaults are converted to pixels, so an attribute value and a default
        // end up in the same unit.
        valueTextSize = typedArray.getDimensionPixelSize(R.styleable.PiStoreSaleView_psvValueTextSize, DisplayUtils.sp2px(context, 16));
        unitTextSize = typedArray.getDimensionPixelSize(R.styleable.PiStoreSaleView_psvUnitTextSize, DisplayUtils.sp2px(context, 9));
        // Defaults to false, giving the single-row form with the 起 suffix for mixed offers.
        valueOpen = typedArray.getBoolean(R.styleable.PiStoreSaleView_psvValueOpen, false);
        typedArray.recycle();
    }
}
