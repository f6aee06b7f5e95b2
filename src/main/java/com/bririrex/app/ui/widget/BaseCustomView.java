package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the app's compound views: reads its attributes (initAttrs), inflates getLayoutId()
 * into itself and then lets the subclass find and set up its children (initView).
 */
public abstract class BaseCustomView extends FrameLayout {
    protected Context context;

    public BaseCustomView(@NonNull Context context) {
        this(context, null);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (attrs != null) {
            initAttrs(attrs);
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        initView();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /** Reads the view's XML attributes; runs before the layout is inflated. */
    protected void initAttrs(AttributeSet attrs) {
    }

    /** Finds and sets up the inflated children. */
    protected abstract void initView();
}
