package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button inside a clickable row: it shows itself pressed only when it is pressed, not
 * when the row around it is (a row's pressed state is otherwise passed on to its children).
 */
public class DispatchImageView extends AppCompatImageView {
    public DispatchImageView(Context context) {
        super(context);
    }

    public DispatchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (pressed && getParent() instanceof View && ((View) getParent()).isPressed()) {
            return;
        }
        super.setPressed(pressed);
    }
}
