/*
 * A centered popup for editing weight and height. It pre-fills the fields from originalValue,
 * whose first element is the weight and second the height. Confirm parses both fields, accepts
 * height only in 100..999 and weight only in 10..999 without a trailing dot, and shows an error
 * label for each invalid field. Only when both are valid does it pass the pair (weight, height) to
 * resultAction and dismiss. setOriginalValue and setResultAction must both be called before the
 * popup is created and confirmed.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.vcameraclient.R;

public class HeightWeightEditPopupView extends CenterPopupView {
    private static final String TAG = "HeightWeightEditPopupView";
    private EditText etHeight;
    private TextView tvHeightError;
    private EditText etWeight;
    private TextView tvWeightError;
    /**
     * Element order is (weight, height), matching the pair sent to resultAction.
     */
    private Pair<Double,Double> originalValue;
    private ResultAction<Pair<Double,Double>> resultAction;

    public HeightWeightEditPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_edit_height_weight_info_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.etHeight=findViewById(R.id.et_height);
        this.tvHeightError=findViewById(R.id.tv_height_error_desc);
        this.etWeight=findViewById(R.id.et_weight);
        this.tvWeightError=findViewById(R.id.tv_weight_error_desc);
        TextView tvCancel=findViewById(R.id.tv_cancel);
        TextView tvConfirm=findViewById(R.id.tv_confirm);
        // Reading originalValue here requires setOriginalValue to have been called before
        // onCreate; a null pair throws at this line.
        double originalWeight=originalValue.first;
        double originalHeight=originalValue.second;
        String weight=String.valueOf(originalWeight);
        String height=String.valueOf(originalHeight);
        // A value of 0 leaves the field empty. Otherwise, for example, 70.0 becomes "70.0" and the
        // cursor is placed at its end.
        if(originalWeight!=0){
            etWeight.setText(weight);
            etWeight.setSelection(weight.length());
        }
        if(originalHeight!=0){
            etHeight.setText(height);
            etHeight.setSelection(height.length());
        }

        TextUtils.limitInputDecimalNum(etWeight,etHeight);
        tvCancel.setOnClickListener(v -> dismiss());
        tvConfirm.setOnClickListener(v -> {
            String updateWeight=etWeight.getText().toString();
            String updateHeight=etHeight.getText().toString();
            double updateWeightNumber= NumberUtil.str2Double(updateWeight);
            double updateHeightNumber=NumberUtil.str2Double(updateHeight);
            // Height must be between 100 and 999 inclusive: 99.5 fails and 100 passes. Text like
            // "175." is rejected by the endsWith check whatever it parses to.
            boolean isHeightValid=updateHeightNumber>=100&&updateHeightNumber<=999&&!updateHeight.endsWith(".");
            // Weight uses the same rule with a lower bound of 10, so 9.9 fails and 10 passes.
            boolean isWeightValid=updateWeightNumber>=10&&updateWeightNumber<=999&&!updateWeight.endsWith(".");
            // Each error label is updated from its own field's result, so both errors can show at
            // once.
            ViewUtils.fillVisibleOrInvisible(!isHeightValid,tvHeightError);
            ViewUtils.fillVisibleOrInvisible(!isWeightValid,tvWeightError);
            if(isHeightValid&&isWeightValid){
                // Sends weight first and height second, the same order as originalValue.
                // resultAction must be set, or this call throws.
                resultAction.invoke(Pair.create(updateWeightNumber,updateHeightNumber));
                dismiss();
            }
        });
    }

    /**
     * Returns this so calls can be chained before the popup is shown.
     */
    public HeightWeightEditPopupView setOriginalValue(Pair<Double, Double> value){
        this.originalValue = value;
        return this;
    }

    public HeightWeightEditPopupView setResultAction(ResultAction<Pair<Double,Double>> resultAction){
        this.resultAction = resultAction;
        return this;
    }
}
