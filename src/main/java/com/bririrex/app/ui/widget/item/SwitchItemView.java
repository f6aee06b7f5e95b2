/*
 * Shows a settings row with a title, an optional description and a SwitchButton whose starting
 * state comes from an XML attribute. initAttrs loads the title, the description, their pixel sizes
 * and the on state. initView applies them to the views of view_switch_item. switchAction takes
 * over touches on the switch, so the row's owner decides the new state and applies it with
 * checked().
 */
package com.bririrex.app.ui.widget.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.BaseCustomView;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public class SwitchItemView extends BaseCustomView {

    private TextView tvTitle;
    private TextView tvDes;

    private String title;
    private float titleSize;

    private String des;
    private float desSize;

    private boolean isOn;

    private SwitchButton switchButton;

    public SwitchItemView(@NonNull Context context) {
        super(context);
    }

    public SwitchItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttrs(@Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchItemView);
        title = array.getString(3);
        // The sizes default to 16 and 13 dp converted to pixels, and initView applies them as
        // pixel sizes.
        titleSize = array.getDimension(4,
                DisplayUtils.dip2px(context,16));

        des = array.getString(0);
        desSize = array.getDimension(1,
                DisplayUtils.dip2px(context,13));

        isOn = array.getBoolean(2,false);

        array.recycle();
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvDes = findViewById(R.id.tv_des);
        switchButton = findViewById(R.id.switch_button);

        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);

        tvDes.setText(des);
        tvDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,desSize);

        // The description is hidden only when its attribute is empty; des() later updates the text
        // without changing visibility.
        ViewUtils.fillVisibleOrGone(!TextUtils.isEmpty(des),tvDes);
        switchButton.setChecked(isOn);
    }

    public SwitchItemView title(String title){
        tvTitle.setText(title);
        return this;
    }

    public SwitchItemView des(String des){
        tvDes.setText(des);
        return this;
    }

    public SwitchItemView checked(Boolean isOn){
        // This is how a state gets applied after switchAction reports one, since the button does
        // not toggle itself under that listener.
        switchButton.setChecked(isOn);
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_switch_item;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void switchAction(ResultAction<Boolean> action){
        // Touches are consumed; on release the action receives the toggled state
        switchButton.setOnTouchListener((view1, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                // Passes the opposite of the current state without changing it: with the switch
                // off, releasing passes true, and the switch stays off until checked(true) is
                // called.
                action.invoke(!switchButton.isChecked());
            }
            // Returning true for every event keeps the touch from reaching the button's own touch
            // handling, so it never flips by itself.
            return true;
        });
    }
}
