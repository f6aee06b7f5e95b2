/*
 * Shows one month of a device's rides, with monthly totals at the top and a paged ride list below.
 * The month and device come from the arguments that newInstance writes and initVariants reads.
 * onResume asks TrackListViewModel for page 1, and the footer's load-more asks it for each next
 * page. The fragment observes trackMonthLiveData to fill the statistics, the list and the empty
 * view. The weight and height dialog writes through the same view model, and saveInfoLiveData
 * reports back whether to show a success popup.
 */
package com.bririrex.app.ui.device.track.list;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackMonthBean;
import com.bririrex.app.sdk.bz.gpsmgr.constant.TrackConstant;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.impl.http.HttpRequestInternet;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.fragment.BaseAbsFragment;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.RideUnitUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.DeflectionAngleView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.SaveWeightHeightSuccessDialog;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.footer.DDPFooter;
import com.bririrex.app.ui.widget.listview.recyclerview.MiddleRowDecoration;
import com.bririrex.vcameraclient.R;

import java.net.ConnectException;
import java.util.List;
import java.util.Locale;

/**
 * @Desc 行程列表页面
 */
public class TrackListNewFragment extends BaseAbsFragment {
    /** 当前加载的年月，格式为：yyyyMM */
    public static final String LAUNCH_YEAR_MONTH = "launch_year_month";
    /**
     * Device id and the month shown, as yyyyMM; both stay null if no arguments were set.
     */
    private String uuid;
    private String yearMonth;
    /**
     * The device clock's month, used only to pick the empty-view wording.
     */
    private String currentYearMonth;

    private TrackListViewModel viewModel;
    private TextView tvRideCount;//骑行次数
    private TextView tvMileageNum;//总里程数值
    private TextView tvMileageDes;//总里程描述
    private TextView tvDurationNum;//总时长数值
    private TextView tvDurationDes;//总时长描述
    private TextView tvMaxSpeedNum;//最高速度数值
    private TextView tvMaxSpeedDes;//最高速度描述
    private TextView tvSingleMaxDurationNum;//单次最大时长数值
    private TextView tvSingleMaxDurationDes;//单次最大时长描述
    private TextView tvEditGuide;//编辑引导
    private ConstraintLayout clConsume;//运动消耗
    private TextView tvCalorieNum;// 运动消耗-热量数值
    private TextView tvBodyWeight;// 运动消耗-体重
    private TextView tvBodyHeight;// 运动消耗-身高
    /**
     * The open weight and height editor, if any; it is held so it can be closed before a new one
     * opens and when the view is destroyed.
     */
    private BasePopupView saveInfoDialog;
    private ConstraintLayout clBendingAngle;//转弯角度
    private DeflectionAngleView bendingAngle;//转弯角度

    private TextView tvDuration;//运动时长
    private TextView tvDurationUnit;//运动时长单位
    private TextView tvAverageSpeed;//骑行速度
    private SmartRefreshLayout refreshLayout;
    private TextView tvEmpty;//空数据引导

    private TrackListAdapter adapter;

    /**
     * The keys written here must match the ones initVariants reads back.
     */
    public static TrackListNewFragment newInstance(String uuid, String yearMonth) {
        TrackListNewFragment fragment = new TrackListNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devUuid", uuid);
        bundle.putString(LAUNCH_YEAR_MONTH, yearMonth);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_track_list;
    }

    @Override
    public void initVariants(@Nullable Bundle savedInstanceState) {
        // The bundle is the fragment's arguments (BaseAbsFragment hands them on), as newInstance fills them.
        if (savedInstanceState != null) {
            uuid = savedInstanceState.getString("devUuid");
            yearMonth = savedInstanceState.getString(LAUNCH_YEAR_MONTH);
        }
        // This uses the device clock, while the edit guide in updateTrackStatisticsData uses the
        // view model's server-time check, so the two tests can disagree near a month boundary.
        currentYearMonth = TimeUtils.format(System.currentTimeMillis(), "yyyyMM");
        viewModel = ViewModelUtils.getViewModel(this, TrackListViewModel.class);
    }

    @Override
    public void initView(View rootView) {
        tvRideCount = rootView.findViewById(R.id.tv_ride_count);
        tvMileageNum = rootView.findViewById(R.id.tv_mileage_num);
        tvMileageDes = rootView.findViewById(R.id.tv_mileage_des);
        tvDurationNum = rootView.findViewById(R.id.tv_duration_num);
        tvDurationDes = rootView.findViewById(R.id.tv_duration_des);
        tvMaxSpeedNum = rootView.findViewById(R.id.tv_max_speed_num);
        tvMaxSpeedDes = rootView.findViewById(R.id.tv_max_speed_des);
        tvSingleMaxDurationNum = rootView.findViewById(R.id.tv_single_max_duration_num);
        tvSingleMaxDurationDes = rootView.findViewById(R.id.tv_single_max_duration_des);
        tvEditGuide = rootView.findViewById(R.id.tv_edit_guide);
        clConsume = rootView.findViewById(R.id.include_track_consume);
        tvCalorieNum = rootView.findViewById(R.id.tv_calorie_num);
        tvBodyWeight = rootView.findViewById(R.id.tv_body_weight);
        tvBodyHeight = rootView.findViewById(R.id.tv_body_height);
        clBendingAngle = rootView.findViewById(R.id.include_track_bending_angle);
        bendingAngle = rootView.findViewById(R.id.v_bending_angle);

        tvDuration = rootView.findViewById(R.id.tv_duration);
        tvDurationUnit = rootView.findViewById(R.id.tv_duration_unit);
        tvAverageSpeed = rootView.findViewById(R.id.tv_average_speed);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        tvEmpty = rootView.findViewById(R.id.tv_empty);
        // yearMonth must already be set by initVariants; an equal month gets the "no track yet"
        // text, and any other month, including null, gets the "none this month" text.
        tvEmpty.setText(getString(currentYearMonth.equals(yearMonth) ? R.string.there_is_no_itinerary_track_yet : R.string.no_itinerary_for_this_month));

        RecyclerView rvTrackList = rootView.findViewById(R.id.rv_track_list);
        refreshLayout.setEnableOverScrollBounce(false);
        // Pull-to-refresh is off, so new data comes only from onResume reloads and footer
        // load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new DDPFooter(getContext()));

        rvTrackList.setLayoutManager(new LinearLayoutManager(activity));
        rvTrackList.setAdapter(adapter = new TrackListAdapter(activity));
        // The 10 dp spacing is converted to pixels for the decoration.
        rvTrackList.addItemDecoration(new MiddleRowDecoration(DisplayUtils.dip2px(activity, 10)));

    }

    @Override
    public void initListener() {
        // Each load-more asks the view model for the next page number it keeps, not a page chosen
        // here.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> viewModel.loadTrackListMore(uuid, yearMonth));
        viewModel.saveInfoLiveData.observe(getViewLifecycleOwner(), isSuccess -> {
            // The editor is closed whatever the result; the success popup needs a non-null true,
            // which the view model sends only for a first-time save.
            dismissSaveInfoDialog();
            if(isSuccess != null && isSuccess){
                SaveWeightHeightSuccessDialog successDialog = new SaveWeightHeightSuccessDialog(activity);
                successDialog.show(3);
            }
        });
        viewModel.trackMonthLiveData.observe(getViewLifecycleOwner(), trackBean -> {
            if(trackBean == null){
                return;
            }
            // Any other state value is ignored, so the views keep their last content.
            switch (trackBean.getUiState()){
                case 3: //加载成功，没有更多数据
                case 4: //加载成功，还有更多数据
                    if (trackBean.getUiState() == 3) {
                        // State 3 locks the footer, and state 4 unlocks it again, since a reload
                        // may follow an earlier no-more-data.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.resetNoMoreData();
                        refreshLayout.finishLoadMore();
                    }
                    TrackMonthBean monthBean = trackBean.getData();
                    if (monthBean != null) {
                        updateTrackStatisticsData(monthBean);
                        List<TrackDetailNewBean> trackDetailNewBeans = monthBean.data;
                        // The view model hands back the whole list loaded so far, not only the
                        // latest page, so the adapter is given everything each time.
                        adapter.setData(trackDetailNewBeans);

                        boolean isDataEmpty = trackDetailNewBeans == null || trackDetailNewBeans.isEmpty();
                        ViewUtils.fillVisibleOrGone(isDataEmpty, tvEmpty);
                        ViewUtils.fillVisibleOrGone(!isDataEmpty, refreshLayout);
                    }
                    break;
                case 5: //加载错误
                    refreshLayout.finishLoadMore();//加载出错回弹的动画

                    Throwable throwable = trackBean.getThrowable();
                    // Only network-type failures show a toast; errors raised by the view model's
                    // own error path carry a null throwable and show nothing.
                    if(throwable != null && (throwable instanceof HttpRequest.HttpRequestException
                    || throwable instanceof HttpRequestInternet.HttpRequestException
                    || throwable instanceof ConnectException)){
                        VToast.makeLong(getStrings(R.string.sim_no_network_tip));
                    }
                    // An error hides the list only when no earlier page has loaded.
                    boolean hasLoadedData = adapter.getItemCount() > 0;
                    ViewUtils.fillVisibleOrGone(!hasLoadedData, tvEmpty);
                    ViewUtils.fillVisibleOrGone(hasLoadedData, refreshLayout);
                    break;
            }
        });
    }

    /**
     * Fills the month totals, the body panel and the latest-ride panel from one response. It also
     * wires the editor click, which is active only for the current month.
     */
    private void updateTrackStatisticsData(TrackMonthBean monthBean) {
        boolean isInputWeightAndHeight = monthBean.isInputWeightAndHeight();
        // total is the month's ride count, placed in the bracketed count format.
        tvRideCount.setText(String.format(Locale.getDefault(),getString(R.string.label_format_count_with_brackets), monthBean.total));
        double monthTotalMileage = monthBean.monthTotalMileage;
        tvMileageNum.setText(RideUnitUtils.getRideMillageNum(monthTotalMileage));
        tvMileageDes.setText(getString(R.string.label_total_mileage_format, RideUnitUtils.getRideMillageUnit(monthTotalMileage)));
        long monthTotalTime = monthBean.monthTotalTime;
        tvDurationNum.setText(RideUnitUtils.getRideDurationNum(monthTotalTime));
        tvDurationDes.setText(getString(R.string.label_total_duration_format, RideUnitUtils.getRideDurationUnit(monthTotalTime)));
        // The speed value is divided by 1000 before rounding to one place, so 25400 becomes 25.4.
        tvMaxSpeedNum.setText(NumUtil.roundingZeros(monthBean.monthSpeakSpeed/1000.0, 1));
        long monthMaxDuration = monthBean.monthMaxDuration;
        tvSingleMaxDurationNum.setText(RideUnitUtils.getRideDurationNum(monthMaxDuration));
        tvSingleMaxDurationDes.setText(getString(R.string.label_single_max_duration_format, RideUnitUtils.getRideDurationUnit(monthMaxDuration)));

        // Calories get the same divide by 1000; without saved weight and height all three fields
        // show placeholders.
        tvCalorieNum.setText(isInputWeightAndHeight ? NumUtil.roundingZeros(monthBean.consumptionSum / 1000.0, 1) : "-");
        tvBodyWeight.setText(isInputWeightAndHeight ? String.format(Locale.getDefault(), getString(R.string.label_weight_desc), NumUtil.roundingZeros(monthBean.weight, 1)) :
                getString(R.string.label_weight_empty));
        tvBodyHeight.setText(isInputWeightAndHeight ? String.format(Locale.getDefault(), getString(R.string.label_height_desc), NumUtil.roundingZeros(monthBean.height, 1)) :
                getString(R.string.label_height_empty));

        boolean isCurrentYearMonth = viewModel.isCurrentYearMonth(yearMonth);
        ViewUtils.fillVisibleOrGone(isCurrentYearMonth, tvEditGuide);
        // Grey edit text when body data exists, blue improve-info prompt when it does not; the
        // same colour tints the guide's end icon below.
        int textColor = ContextCompat.getColor(requireActivity(), isInputWeightAndHeight ? R.color.color_afafaf : R.color.color_0022ff);
        tvEditGuide.setTextColor(textColor);
        tvEditGuide.setText(getStrings(isInputWeightAndHeight ? R.string.recevier_loc_edit_text : R.string.label_improve_user_info));

        TrackDetailNewBean newestTrackDetailBean = monthBean.getNewestTrackDetailBean();
        // With no rides the month counts as bicycle, so the consumption panel shows and the
        // bending-angle panel hides.
        boolean isBicycle = newestTrackDetailBean == null || newestTrackDetailBean.type == TrackConstant.PiRideType.TYPE_BICYCLE;
        ViewUtils.fillVisibleOrGone(isBicycle, clConsume);
        ViewUtils.fillVisibleOrGone(!isBicycle, clBendingAngle);
        if(newestTrackDetailBean != null){
            // The angle is cast to int, dropping any fraction.
            bendingAngle.updateAngle((int)newestTrackDetailBean.getLimitRideAngle());

            long rideDuration = newestTrackDetailBean.duration;
            tvDuration.setText(RideUnitUtils.getRideDurationNum(rideDuration));
            tvDurationUnit.setText("(" + RideUnitUtils.getRideDurationUnit(rideDuration) + ")");
            // Average speed uses the same divide by 1000, via a different rounding helper.
            tvAverageSpeed.setText(NumUtil.roundDecimalStr(newestTrackDetailBean.speedAvg / 1000.0, 1));
        }else{
            tvDuration.setText("--");
            // Placeholders shown when the month has no ride.
            tvDurationUnit.setText("(s)");
            tvAverageSpeed.setText("--");
        }

        // Past months get a null listener, so tapping the consumption panel does nothing there.
        View.OnClickListener clickListener = !isCurrentYearMonth ? null : view -> {
            dismissSaveInfoDialog();
            // The editor opens prefilled with the month's stored weight and height; a null pair
            // means it was left without a value and nothing is sent.
            saveInfoDialog = DialogUitls.createEditWeightHeightInfoDialog(activity, Pair.create(monthBean.weight, monthBean.height), pair -> {
                if (pair == null) {
                    return;
                }
                // The flag tells the view model whether this is a first entry, which decides if a
                // success popup follows.
                viewModel.saveWeightAndHeight(pair.first, pair.second, uuid, yearMonth, monthBean.isInputWeightAndHeight());
            });
            saveInfoDialog.show();
        };
        clConsume.setOnClickListener(clickListener);

        // Index 2 of the relative compound drawables is the end drawable.
        Drawable drawable = tvEditGuide.getCompoundDrawablesRelative()[2];
        if(drawable != null){
            // mutate() gives this view its own drawable copy, so the tint does not reach other
            // users of the same resource.
            DrawableCompat.setTint(drawable.mutate(), textColor);
        }
    }

    private void dismissSaveInfoDialog() {
        // The field is cleared only when the dialog was showing; a dialog already closed by other
        // means stays referenced until the next call.
        if (saveInfoDialog != null && saveInfoDialog.isShow()) {
            saveInfoDialog.dismiss();
            saveInfoDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the editor so no popup outlives the view it was opened from.
        dismissSaveInfoDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from page 1, which resets the view model's page counter and its
        // list of loaded rides.
        viewModel.loadTrackList(uuid, yearMonth);
    }
}
