/*
 * Renders one points-task row: an icon chosen by task code, a title with an optional progress
 * count, a description that can end in a highlighted bonus, and an action button whose text,
 * colours and click behaviour follow the current status. updateView must run first, because it
 * stores the task, the done and undone labels, and the click handler. setStatus and the two
 * duration-task updates do nothing until that task is set. The row starts hidden after initView,
 * and callers reveal it with fillVisible. The click handler reads the status field at click time,
 * so each later setStatus call changes what a tap does without rebinding the listener.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.pistore.bean.DurationTaskBean;
import com.bririrex.app.ui.pistore.bean.TaskBean;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public class PointsCenterItemView extends BaseCustomView {
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvDes;
    private RoundTextView tvBtn;
    private TextView tvBtnDes;
    private TextView tvSubDes;
    /**
     * Filled from the XML attributes in initAttrs and applied in initView.
     */
    private String titleStr;
    /**
     * The button labels for DONE and UNDONE, stored by updateView and applied only when setStatus
     * selects those states.
     */
    private CharSequence doneStr;
    private CharSequence undoneStr;
    private boolean showDivider;
    /**
     * Read by the button's click listener to choose between the undone and pending callbacks.
     */
    @Status
    private int status = Status.UNDONE;
    /**
     * Stays null until updateView runs, so setStatus and the duration updates return early before
     * then.
     */
    private TaskBean taskBean;

    /**
     * Restricts status ints to these four values; DONE and RECEIVED share the grey button style,
     * and only UNDONE and PENDING react to clicks.
     */
    @IntDef({Status.DONE, Status.UNDONE, Status.PENDING, Status.RECEIVED})
    public @interface Status {
        int DONE = 0;
        int UNDONE = 1;
        int PENDING = 2;
        int RECEIVED = 3;
    }

    public PointsCenterItemView(@NonNull Context context) {
        super(context);
    }

    public PointsCenterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PointsCenterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void fillGone() {
        ViewUtils.fillVisibleOrGone(false, this);
    }

    public void fillVisible() {
        ViewUtils.fillVisibleOrGone(true, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.points_center_item_layout;
    }

    public TaskBean getTaskBean() {
        return taskBean;
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        // titleStr and showDivider are consumed by initView, so they must be set before it runs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PointsCenterItemView);
        titleStr = typedArray.getString(R.styleable.PointsCenterItemView_pointsCenterTitle);
        // The divider is shown unless the layout sets the attribute to false.
        showDivider = typedArray.getBoolean(R.styleable.PointsCenterItemView_pointsCenterShowDivider, true);
        // The TypedArray must be recycled after reading; no attribute can be read from it after
        // this.
        typedArray.recycle();
    }

    @Override
    protected void initView() {
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDes = (TextView) findViewById(R.id.tv_des);
        tvBtn = (RoundTextView) findViewById(R.id.tv_btn);
        tvBtnDes = (TextView) findViewById(R.id.tv_btn_des);
        tvSubDes = (TextView) findViewById(R.id.tv_sub_des);
        View divider = findViewById(R.id.divider);

        // A null or empty attribute leaves whatever title the layout file provides.
        if (!TextUtils.isEmpty(titleStr)) {
            tvTitle.setText(titleStr);
        }
        ViewUtils.fillVisibleOrGone(showDivider, divider);

        // The row starts hidden; callers show it with fillVisible once it has data.
        fillGone();
    }

    public void setStatus(@Status int status) {
        if (taskBean == null) {
            return;
        }
        // Only the PENDING and RECEIVED branches use points, for the "+N" button text.
        int points = taskBean.getPoints();
        // There is no default branch, so a value outside the four constants changes no views but
        // is still stored below.
        switch (status) {
            case Status.DONE:
                tvBtn.setText(doneStr);
                tvBtn.setTextColor(ContextCompat.getColor(context, R.color.black_30));
                tvBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.white_grey_3));
                ViewUtils.fillVisibleOrGone(false, tvBtnDes);
                break;
            case Status.UNDONE:
                tvBtn.setText(undoneStr);
                tvBtn.setTextColor(Color.parseColor("#5D3A0B"));
                tvBtn.setBackgroundColor(Color.parseColor("#F7BD68"));
                ViewUtils.fillVisibleOrGone(false, tvBtnDes);
                break;
            case Status.PENDING:
                tvBtn.setText("+" + points + "盯豆");
                tvBtn.setTextColor(ContextCompat.getColor(context, R.color.white_full));
                tvBtn.setBackgroundColor(Color.parseColor("#FF8E12"));
                // Both points states show the secondary label under the button; the duration
                // updates fill its text.
                ViewUtils.fillVisibleOrGone(true, tvBtnDes);
                break;
            case Status.RECEIVED:
                tvBtn.setText("+" + points + "盯豆");
                tvBtn.setTextColor(ContextCompat.getColor(context, R.color.black_30));
                tvBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.white_grey_3));
                ViewUtils.fillVisibleOrGone(true, tvBtnDes);
                break;
        }

        // Stored after the views are updated; the click listener reads it when the button is
        // tapped.
        this.status = status;
    }

    /**
     * The argument shadows the field: this.taskBean supplies the done flag, while the
     * DurationTaskBean argument supplies the sub-description, the remaining time and the points
     * shown.
     */
    public void updateAddDeiceDurationTask(DurationTaskBean taskBean, boolean firstTask) {
        if (this.taskBean == null) {
            return;
        }
        ViewUtils.fillVisibleOrGone(true, tvSubDes);
        tvSubDes.setText(taskBean.getDes());
        // Only a done task that is also the first task shows a countdown or a claim state; every
        // other case falls back to UNDONE.
        if (this.taskBean.isDone() && firstTask) {
            long leftTime = taskBean.getLeftTime();
            // A leftTime of exactly 0 makes the reward claimable (PENDING); any other value shows
            // it as RECEIVED.
            setStatus(leftTime == 0L ? Status.PENDING : Status.RECEIVED);
            if (leftTime > 0) {
                // Milliseconds are truncated to whole days, so 172800000 gives 2 and 100000000
                // gives 1.
                int days = (int) (leftTime / 86400000L);
                tvBtnDes.setText(days + "天后可领");
            } else {
                tvBtnDes.setText("待领取");
            }
            // Replaces the "+N" text that setStatus built from the row task's points with the
            // duration task's points.
            tvBtn.setText("+" + taskBean.getPoints() + "盯豆");
        } else {
            setStatus(Status.UNDONE);
        }
    }

    /**
     * Runs the same sequence as updateAddDeiceDurationTask: show the sub-description, then choose
     * PENDING, RECEIVED or UNDONE from the done flag, firstTask and leftTime.
     */
    public void updateImproveTrafficDurationTask(DurationTaskBean taskBean, boolean firstTask) {
        if (this.taskBean == null) {
            return;
        }
        ViewUtils.fillVisibleOrGone(true, tvSubDes);
        tvSubDes.setText(taskBean.getDes());
        if (this.taskBean.isDone() && firstTask) {
            long leftTime = taskBean.getLeftTime();
            setStatus(leftTime == 0L ? Status.PENDING : Status.RECEIVED);
            if (leftTime > 0) {
                int days = (int) (leftTime / 86400000L);
                tvBtnDes.setText(days + "天后可领");
            } else {
                tvBtnDes.setText("待领取");
            }
            tvBtn.setText("+" + taskBean.getPoints() + "盯豆");
        } else {
            setStatus(Status.UNDONE);
        }
    }

    public void updateTitle(TaskBean taskBean, boolean showTimes) {
        String title = taskBean.getName();
        if (showTimes) {
            int maxTimes = taskBean.getMaxTimes();
            // With name "X", times 2 and maxTimes 5, the title becomes "X（2/5）", using full-width
            // brackets.
            title += "（" + taskBean.getTimes() + "/" + maxTimes + "）";
        }
        tvTitle.setText(title);
    }

    /**
     * Uses the same steps as the full overload with the progress count turned off.
     */
    public void updateView(TaskBean taskBean, int addPoints, @NonNull CharSequence doneStr, @NonNull CharSequence undoneStr, @NonNull VoidAction undoneListener, @NonNull VoidAction pendingListener) {
        updateView(taskBean, false, addPoints, doneStr, undoneStr, undoneListener, pendingListener);
    }

    public void updateView(TaskBean taskBean, boolean showTimes, int addPoints, @NonNull CharSequence doneStr, @NonNull CharSequence undoneStr, @NonNull VoidAction undoneListener, @NonNull VoidAction pendingListener) {
        // A task code not listed here leaves the icon as it was.
        switch (taskBean.getTaskCode()) {
            case "1":
                ivIcon.setImageResource(R.drawable.ic_points_sign_in);
                break;
            case "2":
                ivIcon.setImageResource(R.drawable.ic_points_register);
                break;
            case "101":
                ivIcon.setImageResource(R.drawable.ic_points_browse_ad_video);
                break;
            case "201":
                ivIcon.setImageResource(R.drawable.ic_points_add_device);
                break;
            case "202":
                ivIcon.setImageResource(R.drawable.ic_points_city_improve_traffic_auth);
                break;
            case "301":
                ivIcon.setImageResource(R.drawable.ic_points_buy_warranty);
                break;
            case "302":
                ivIcon.setImageResource(R.drawable.ic_points_buy_store_ware);
                break;
        }

        updateTitle(taskBean, showTimes);

        // With submitDes "Finish" and addPoints 10, the text is "Finish +10". The span covers the
        // last 4 characters, " +10", which are enlarged 1.27 times and recoloured.
        if (addPoints > 0) {
            String addPointsStr = " +" + addPoints;
            SpannableString finelDes = new SpannableString(taskBean.getSubmitDes() + addPointsStr);
            finelDes.setSpan(new RelativeSizeSpan(1.27F), finelDes.length() - addPointsStr.length(), finelDes.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            finelDes.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7912")), finelDes.length() - addPointsStr.length(), finelDes.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvDes.setText(finelDes);
        } else {
            tvDes.setText(taskBean.getSubmitDes());
        }

        this.doneStr = doneStr;
        this.undoneStr = undoneStr;
        // The status is checked when the tap happens; DONE and RECEIVED fall through both branches
        // and do nothing.
        tvBtn.setOnClickListener(v -> {
            if (status == Status.UNDONE) {
                undoneListener.invoke();
            } else if (status == Status.PENDING) {
                pendingListener.invoke();
            }
        });
        // Set last, so a setStatus call made before the first updateView returns without changing
        // the button.
        this.taskBean = taskBean;
    }
}
