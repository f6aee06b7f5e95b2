package com.bririrex.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

public class SubTitleView extends LinearLayout {
    TextView titleView;
    TextView subTitleView;

    public SubTitleView(Context context) {
        super(context);
    }

    public SubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public SubTitleView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void bindTo(String title) {
        bindTo(title, "");
    }

    public void bindTo(String title, String subTitle) {
        hideOrSetText(titleView, title);
        hideOrSetText(subTitleView, subTitle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views are looked up here, so bindTo called before inflation finishes would
        // find null fields.
        titleView = findViewById(R.id.header_view_title);
        subTitleView =  findViewById(R.id.header_view_sub_title);

    }

    /**
     * An empty or null text hides the view but never makes it visible again, so a view hidden once
     * stays gone on later binds.
     */
    private void hideOrSetText(TextView textView, String text){

        if (text != null && !text.equals("")){
            textView.setText(text);
        }
        else {
            textView.setVisibility(GONE);
        }
    }


}
