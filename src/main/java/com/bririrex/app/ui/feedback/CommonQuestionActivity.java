/*
 * Shows a list of FAQ entries passed in as a string extra. initVariants reads the "data" extra,
 * and loadData hands that string to FeedbackSubmitViewModel.convertDevFaqData. The observer
 * registered in initView turns each item the view model emits in devFaqBeanList into a full-width
 * TextView that opens the item's link in a web screen.
 */
package com.bririrex.app.ui.feedback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.feedback.viewmodel.FeedbackSubmitViewModel;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.vcameraclient.R;

public class CommonQuestionActivity extends BaseAbsActivity {
    private static final String TAG = ServiceAndFeedbackActivity.class.getSimpleName();

    private FeedbackSubmitViewModel viewModel;

    private String dataArrayStr;

    public CommonQuestionActivity() {
    }

    @Override
    protected String genTitle() {
        return getString(R.string.common_question_help);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_question;
    }

    @Override
    public boolean initVariants(@Nullable Bundle savedInstanceState) {
        // The raw FAQ string is kept in a field so that loadData can pass it to the view model
        // later.
        dataArrayStr = getIntent().getStringExtra("data");
        viewModel = ViewModelUtils.getViewModel(this, FeedbackSubmitViewModel.class);
        // The result is false only when the "data" extra is null or empty, which is the single
        // case in which this method rejects the intent.
        return !TextUtils.isEmpty(dataArrayStr);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {
        super.initView();
        LinearLayout llItemContainer = findViewById(R.id.ll_item_container);
        // Each emission appends new rows without clearing llItemContainer, so a second emission
        // adds its items after the ones already shown.
        viewModel.devFaqBeanList.observe(this, listEntity -> {
            CollectionUtils.foreach(listEntity, item -> {
                TextView textView = new TextView(this);
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setText(item.getName());
                textView.setOnClickListener(v -> RouterHelper.routeToWebActivity(this, item.getLink()));
                llItemContainer.addView(textView);
            });
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        viewModel.convertDevFaqData(dataArrayStr);
    }
}
