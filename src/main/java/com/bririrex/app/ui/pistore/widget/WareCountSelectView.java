/*
 * Provides a minus/value/plus stepper for a ware count. updateView sets the range and current
 * value, and each button tap changes the value by one, redraws, then reports the new value to the
 * optional callback. Staying in range depends on refreshView disabling a button once the value
 * reaches its bound.
 */
package com.bririrex.app.ui.pistore.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.widget.BaseCustomView;
import com.bririrex.vcameraclient.R;

public class WareCountSelectView extends BaseCustomView {
    private TextView tvReduce;
    private TextView tvValue;
    private ResultAction<Integer> valueChangeAction;
    private TextView tvIncrease;
    /**
     * All three fields are 0 until updateView runs, so with the defaults both buttons show as
     * disabled.
     */
    private int curValue;
    private int minValue;
    private int maxValue;

    public WareCountSelectView(@NonNull Context context) {
        super(context);
    }

    public WareCountSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WareCountSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This is the value from the last tap or the last updateView.
     */
    public int getCurValue() {
        return curValue;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ware_count_select;
    }

    @Override
    protected void initView() {
        tvReduce = findViewById(R.id.tv_reduce);
        tvValue = findViewById(R.id.tv_value);
        tvIncrease = findViewById(R.id.tv_increase);
        // No bound check is made here. The reduce button is disabled at minValue by refreshView,
        // which keeps the value from going lower.
        tvReduce.setOnClickListener(v -> {
            --curValue;
            refreshView();
            // The callback runs after the view is redrawn and receives the new value.
            if (valueChangeAction != null) {
                valueChangeAction.invoke(curValue);
            }
        });
        tvIncrease.setOnClickListener(v -> {
            ++curValue;
            refreshView();
            if (valueChangeAction != null) {
                valueChangeAction.invoke(curValue);
            }
        });
    }

    public void setValueChangeAction(ResultAction<Integer> action) {
        this.valueChangeAction = action;
    }

    /**
     * The value is not clamped. For example, updateView(1, 5, 7) shows 7, enables reduce and
     * disables increase, while updateView(1, 5, 5) disables only increase.
     */
    public void updateView(int minValue, int maxValue, int curValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.curValue = curValue;
        refreshView();
    }

    /**
     * Each button is greyed out and disabled at its bound. When minValue equals maxValue, both are
     * disabled.
     */
    private void refreshView() {
        tvValue.setText(String.valueOf(curValue));
        if (curValue <= minValue) {
            tvReduce.setTextColor(ContextCompat.getColor(tvReduce.getContext(), R.color.black_alpha_40));
            tvReduce.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
            tvReduce.setEnabled(false);
        } else {
            tvReduce.setTextColor(ContextCompat.getColor(tvReduce.getContext(), R.color.black_full));
            tvReduce.setBackgroundColor(Color.parseColor("#FFC1C1C1"));
            tvReduce.setEnabled(true);
        }
        if (curValue >= maxValue) {
            tvIncrease.setTextColor(ContextCompat.getColor(tvIncrease.getContext(), R.color.black_alpha_40));
            tvIncrease.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
            tvIncrease.setEnabled(false);
        } else {
            tvIncrease.setTextColor(ContextCompat.getColor(tvIncrease.getContext(), R.color.black_full));
            tvIncrease.setBackgroundColor(Color.parseColor("#FFC1C1C1"));
            tvIncrease.setEnabled(true);
        }
    }
}
