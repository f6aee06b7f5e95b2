/*
 * Holds the state behind the ride-month screens: the list of months with rides, the paged ride
 * list for one month, the server's year-month record, and weight and height saving. Each request
 * builds POST parameters, runs httpHelper.postSyn inside an Rx chain, and publishes the result to
 * a MutableLiveData that the UI observes. Paging state lives here in pageNumber and
 * trackDetailBeanList. loadTrackList resets it, loadTrackListMore advances it, and failures roll
 * it back.
 */
package com.bririrex.app.ui.device.track.list;

import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackCurrentMonthBean;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackMonthBean;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.pistore.bean.RideYearMonthRecordResponse;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

public class TrackListViewModel extends BaseViewModel {
    private static final String TAG = "TrackListViewModel";

    /**
     * True only when a save succeeded and the user had no weight and height before.
     */
    public MutableLiveData<Boolean> saveInfoLiveData = new MutableLiveData<>();
    /**
     * Months as yyyyMM strings; the TreeSet sorts them ascending, which is also date order because
     * the width is fixed.
     */
    public MutableLiveData<Set<String>> monthLiveData = new MutableLiveData<>();
    public MutableLiveData<UIResource<TrackMonthBean>> trackMonthLiveData = new MutableLiveData<>();
    public MutableLiveData<UIResource<List<String>>> yearMonthRecord = new MutableLiveData<>();

    private final HttpHelper httpHelper = HttpHelper.getInstance();
    private final AccountService userMgr = AppLib.getInstance().userMgr;
    /**
     * Rides from every page loaded for the current month; cleared when page 1 arrives, and handed
     * out as the response's data list.
     */
    private final List<TrackDetailNewBean> trackDetailBeanList = new ArrayList<>();
    private final SimpleDateFormat sdfYearMonth = new SimpleDateFormat("yyyyMM", Locale.getDefault());

    /**
     * Last successful month response; it is resent inside error resources.
     */
    private TrackMonthBean trackMonthBean;
    /**
     * The highest page requested so far; page 1 is set by loadTrackList.
     */
    private int pageNumber;

    /**
     * Walks back month by month from server time until it reaches the month of the device's first
     * track. With no usable start time, it returns only the current month.
     */
    public void fetchTrackMonthList(Device dev) {
        Set<String> dataList = new TreeSet<>();
        TrackCurrentMonthBean trackCurrentMonth = dev.trackCurrentMonth;
        long currentTimeMillis = userMgr.getServerTime();
        if (trackCurrentMonth != null && trackCurrentMonth.startTime > 0) {
            long time = currentTimeMillis;
            int index = 0;
            // Each pass formats the time returned for index 0, -1, -2 and so on, and stops once
            // that time is no longer after startTime. If it returns month starts, a ride start of
            // Jan 20 viewed on Mar 15 adds March, February, then January, and ends since Jan 1 is
            // not after Jan 20.
            while (time > trackCurrentMonth.startTime) {
                time = TimeUtils.getStartTimeOfMonth(currentTimeMillis, index);
                dataList.add(sdfYearMonth.format(time));
                index--;
            }
        }
        if (dataList.isEmpty()) {
            dataList.add(sdfYearMonth.format(currentTimeMillis));
        }
        monthLiveData.setValue(dataList);
    }

    /**
     * Uses server time, not the device clock; a null argument gives false.
     */
    public boolean isCurrentYearMonth(String yearMonth) {
        long currentTimeMillis = userMgr.getServerTime();
        long time = TimeUtils.getStartTimeOfMonth(currentTimeMillis, 0);
        String currentMonthStr = sdfYearMonth.format(time);
        return Objects.equals(yearMonth, currentMonthStr);
    }

    private void loadRemoteTrackList(final String uuid, final String yearMonth, final int pageNum) {
        // Pages hold 10 rides; the page number and month go in with the device id.
        Observable.just(NetRequestUtils.getPostParams(true)
                .setParams("uuid", uuid)
                .setParams("yearMonth", yearMonth)
                .setParams("pageNum", pageNum)
                .setParams("pageSize", 10))
                .map(paramsBuilder -> httpHelper.<TrackMonthBean>postSyn(TAG, ServerApiV1.PI_RIDE_MONTH_TRACK, paramsBuilder, TrackMonthBean.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<TrackMonthBean>>(this) {
                    @Override
                    protected void safeOnError(Throwable e) {
                        super.safeOnError(e);
                        trackMonthLiveData.setValue(UIResource.error(trackMonthBean, null));
                        // Failures are published with the last good data and undo the page step.
                        rollBackPage(pageNum);
                    }

                    @Override
                    public void onNext(BaseResponse<TrackMonthBean> trackData) {
                        if (trackData.isSuccess()) {
                            if (pageNum == 1) {
                                // Page 1 starts the list again, so a reload does not duplicate
                                // rides.
                                trackDetailBeanList.clear();
                            }
                            trackMonthBean = trackData.errorInfo;
                            // 把本页数据累加到已加载的列表里
                            trackDetailBeanList.addAll(trackMonthBean.data);
                            // Replacing data with the shared list means the fragment receives
                            // every loaded ride, not just this page.
                            trackMonthBean.data = trackDetailBeanList;
                            trackMonthLiveData.setValue(trackMonthBean.hasMoreData(pageNum) ?
                                    UIResource.successHasMoreData(trackMonthBean) : UIResource.successNoMoreData(trackMonthBean));
                        } else {
                            trackMonthLiveData.setValue(UIResource.error(trackMonthBean, trackData.throwable));
                            rollBackPage(pageNum);
                        }
                    }
                });
    }

    private void rollBackPage(int pageNum) {
        // Only the newest page, and never page 1, is undone; a late failure for an older page
        // leaves the counter alone. For example, page 3 failing while pageNumber is 3 sets it to
        // 2, and the next load-more asks for 3 again.
        if (pageNum > 1 && pageNum == this.pageNumber) {
            this.pageNumber--;
        }
    }

    public void loadTrackList(final String uuid, final String yearMonth){
        this.pageNumber = 1;
        loadRemoteTrackList(uuid, yearMonth, 1);
    }

    public void loadTrackListMore(final String uuid, final String yearMonth){
        // The counter goes up before the request and is rolled back on failure, so a failed
        // page is requested again on the next load-more.
        this.pageNumber++;
        loadRemoteTrackList(uuid, yearMonth, this.pageNumber);
    }

    /**
     * Fetches the months that have records for the device into yearMonthRecord; on failure it
     * still passes any dates the response carried.
     */
    public void queryYearMonthRecord(String uuid) {
        Observable.just(NetRequestUtils.getPostParams(true).setParams("uuid", uuid))
                .map(params -> httpHelper.<RideYearMonthRecordResponse>postSyn(TAG, ServerApiV1.QUERY_YEAR_MONTH_RECORD, params, RideYearMonthRecordResponse.class))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<RideYearMonthRecordResponse>>(this) {
                    @Override
                    public void onNext(BaseResponse<RideYearMonthRecordResponse> response) {
                        if (response.isSuccess()) {
                            yearMonthRecord.setValue(UIResource.success(response.errorInfo.date));
                        } else {
                            yearMonthRecord.setValue(UIResource.error(response.errorInfo != null ? response.errorInfo.date : null, response.throwable));
                        }
                    }
                });
    }

    /**
     * dateStr is the yyyyMM month shown; weight and height are sent as given.
     */
    public void saveWeightAndHeight(double weight, double height, final String uuid, final String dateStr, final boolean isInputWeightAndHeight) {
        Observable.just(NetRequestUtils.getPostParams(true)
                .setParams("uuid", uuid)
                .setParams("dateStr", dateStr)
                .setParams("weight", weight)
                .setParams("height", height))
                .map(paramsBuilder -> httpHelper.postSyn(TAG, ServerApiV1.PI_RIDE_SAVE_USER_INFORMATION, paramsBuilder))
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<BaseResponse<Object>>(this) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        saveInfoLiveData.setValue(response.isSuccess() && !isInputWeightAndHeight);
                        // Page 1 is reloaded after any reply, success or not, so the totals and
                        // body fields refresh.
                        loadTrackList(uuid, dateStr);
                    }
                });
    }
}
