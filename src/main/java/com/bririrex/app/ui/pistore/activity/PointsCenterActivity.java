/*
 * Runs a points screen that shows the point balance, an optional banner ad, a menu and one row per
 * reward task, and lets the user start or claim tasks. initView wires the views and the observers
 * on PointsViewModel, and loadData queries tasks and points. Each task-list result fills rows by
 * task code and then triggers a duration-task query, whose result updates the device and city
 * rows. Submit results that pass the view model's isNeedRefreshSubmitTask flag show a toast and
 * reload data. A warranty-payment message builds a task-301 result locally, and onDestroy releases
 * the ad handlers and the message registration.
 */
package com.bririrex.app.ui.pistore.activity;

import android.content.Intent;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.advertising.service.ADHandler;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.activity.TushangSettingActivity;
import com.bririrex.app.ui.ad.RewardedVideoAdHandler;
import com.bririrex.app.ui.pistore.bean.TaskBean;
import com.bririrex.app.ui.pistore.viewmodel.PointsViewModel;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.shopping.util.WareUtil;
import com.bririrex.app.ui.strategy.MainAndOverseasUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.ThirdADFactoryProxy;
import com.bririrex.app.ui.util.TypefaceMgr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.PointsCenterItemView;
import com.bririrex.app.ui.widget.dialog.BubbleDialog;
import com.bririrex.vcameraclient.R;

import java.util.LinkedList;
import java.util.List;

/**
 * The PointsCenterItemView fields are looked up once in initView and reused by every later
 * task-list, duration-task and submit callback, so those callbacks rely on initView having run
 * first.
 */
public class PointsCenterActivity extends BaseAbsActivity {
    private static final String TAG = "PointsCenterActivity";

    private PointsViewModel viewModel;

    private PointsCenterItemView dailyCheckIn;              //每日签到
    private PointsCenterItemView browseRewardedVideos;      //浏览视频广告
    private PointsCenterItemView register;                  //注册
    private PointsCenterItemView addDevice;                 //添加设备
    private PointsCenterItemView cityImproveTrafficAuth;    //共建城市
    private PointsCenterItemView buyWarranty;              //买延保服务
    private PointsCenterItemView buyPiStoreWare;            //买派视页面的会员益享商品
    private RewardedVideoAdHandler rewardedVideoAdHandler;
    /**
     * Created only when the ad service returns a third-party ad entry for position 2, so it stays
     * null otherwise and onDestroy checks for that.
     */
    private ADHandler adHandlerBanner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_center;
    }

    @Override
    public void initView() {
        super.initView();
        TypefaceMgr typefaceMgr = TypefaceMgr.getInstance(this, TypefaceMgr.ANTON_REGULAR);
        // The message id must match the check in msgArrival, and unRegister in onDestroy must
        // pair with this call so the activity is not kept after it closes.
        AppLib.getInstance().shoppingService.register(GlobalMsgID.EXTENDED_WARRANTY_PAY_SUCCESS,this);
        ImageView back = findViewById(R.id.common_back);
        TextView title = findViewById(R.id.common_title);
        ImageView iv_more = findViewById(R.id.iv_more);
        TextView tv_tips = findViewById(R.id.tv_tips);
        back.setOnClickListener(v -> {
            finish();
        });
        back.setColorFilter(Color.WHITE);
        iv_more.setColorFilter(Color.WHITE);

        title.setText(getString(R.string.ding_dou_receive));
        title.setTextColor(Color.WHITE);
        iv_more.setOnClickListener(v -> {
            // The menu item index picks the action below: index 0 opens the points record and
            // index 1 opens the rules page, so reordering these adds changes what each item does.
            List<String> data = new LinkedList<>();
            data.add(getString(R.string.ding_dou_detail));
            data.add(getString(R.string.ding_dou_rules));
            new BubbleDialog.Builder(getContext())
                    .setContentLayoutId(R.layout.layout_bubble_linear)
                    .setItemId(R.layout.item_bubble_linear_arrow)
                    .setAnchorView(iv_more)
                    .setStrList(data)
                    .setClickAction(integer -> {
                        // A null index is ignored here because switching on a null Integer would
                        // throw when it is unboxed.
                        if (integer == null) {
                            return;
                        }
                        switch (integer) {
                            case 0: //订豆明细
                                PiStoreIntents.routeToPointsRecord(PointsCenterActivity.this);
                                break;
                            case 1: //订豆规则
                                CommonIntents.toWeb(this,"https://cdn.vendor.example/h5/market/pointsExplain/explanation_v8.x.html");
                                break;
                        }
                    }).build().showBubble(
                    BubbleDialog.Direction.BOTTOM,
                    BubbleDialog.BubbleGravity.END
            );
        });

        // Posts the same to_pi_store event that the task-302 row posts and then closes this
        // screen, leaving any subscriber to react to the event.
        tv_tips.setOnClickListener(v -> {
            LiveEventBusUtils.post("to_pi_store");
            finish();
        });

        viewModel = ViewModelUtils.getViewModel(this, PointsViewModel.class);
        TextView tv_points = findViewById(R.id.tv_points);
        typefaceMgr.initView(tv_points);
        viewModel.points.observe(this, points -> {
            // A null value is shown as 0 rather than failing or showing the text null.
            tv_points.setText(String.valueOf(points != null ? points.intValue() : 0));
        });

        FrameLayout frameLayout = findViewById(R.id.fl_banner_app_points_center);
        // The banner is built and loaded only when an ad entry exists for position 2; otherwise
        // the frame is left as the layout defines it.
        if (AppLib.getInstance().adService.getShowThirdAdByPosition(2) != null) {
            adHandlerBanner = ThirdADFactoryProxy.getInstance().createBanner(0, this, frameLayout);
            adHandlerBanner.load();
        }

        dailyCheckIn = findViewById(R.id.daily_check_in);
        browseRewardedVideos = findViewById(R.id.browse_rewarded_videos);
        register = findViewById(R.id.register);
        addDevice = findViewById(R.id.add_device);
        cityImproveTrafficAuth = findViewById(R.id.city_improve_traffic_auth);
        buyWarranty = findViewById(R.id.buy_warranty);
        buyPiStoreWare = findViewById(R.id.buy_pi_store_ware);

        // Only codes present in the list are filled, and unknown codes are skipped. A row whose
        // code is absent keeps its state from the layout or from an earlier emission.
        viewModel.observeTaskList(this, taskBeans -> {
            if (taskBeans != null) {
                CollectionUtils.foreach(taskBeans, taskBean -> {
                    String taskCode = taskBean.getTaskCode();
                    int points = taskBean.getPoints();
                    boolean isDone = taskBean.isDone();
                    switch (taskCode) {
                        case "1": {
                            dailyCheckIn.fillVisible();
                            dailyCheckIn.updateView(taskBean, points,
                                    "已签到", "去签到", () -> {

                                    }, () -> {

                                    });
                            // Status 0 marks a finished task and 1 an open one; the register,
                            // video and warranty rows use the same mapping.
                            dailyCheckIn.setStatus(isDone ? 0 : 1);
                            // An open check-in is submitted as soon as the list arrives, so merely
                            // loading this screen triggers the check-in submit.
                            if (!isDone) {
                                viewModel.submitPointsTask("1");
                            }
                            break;
                        }
                        case "2": {
                            register.fillVisible();
                            register.updateView(taskBean, points,
                                    "已完成", "去完成", () -> {

                                    }, () -> {

                                    });
                            register.setStatus(isDone ? 0 : 1);
                            break;
                        }
                        case "101": {
                            //这个组件特殊些，要填充"看视频"标题参数，看完后，要回调提交任务
                            browseRewardedVideos.fillGone();
                            browseRewardedVideos.updateView(taskBean, true, points,
                                    "已完成", "去浏览", () -> {
                                        VLog.d(TAG, "点击去浏览广告，开始加载广告");
                                        // Each tap releases the previous handler before
                                        // replacing it; onDestroy cleans up the latest one.
                                        if (rewardedVideoAdHandler != null) {
                                            rewardedVideoAdHandler.onDestroy();
                                        }
                                        rewardedVideoAdHandler = new RewardedVideoAdHandler(this, () ->
                                                viewModel.submitPointsTask("101"));
                                    }, () -> {

                                    });
                            browseRewardedVideos.setStatus(isDone ? 0 : 1);
                            break;
                        }
                        case "201": {
                            addDevice.fillVisible();
                            addDevice.updateView(taskBean, points,
                                    "已完成", "去完成", () -> {
                                        PermissionUtils.requestConnectDevicePermission(this, () -> {
                                            MainAndOverseasUtils.iMainAndOverseasIntent.startChooseDeviceSeriesActivity(this);
                                            return null;
                                        });
                                        // The screen is finished as soon as the permission request
                                        // call returns, regardless of when its callback starts
                                        // device selection.
                                        finish();
                                    },  () -> {
                                        // The second action claims duration task 251, the code
                                        // that the duration observer maps back onto this same row.
                                        viewModel.submitDurationTask("251");
                                    });
                            break;
                        }
                        case "202": {
                            //部分情况下不显示该条目
                            if (AppLib.getInstance().devMgr.isShowMapugcSetting()) {
                                cityImproveTrafficAuth.fillVisible();
                            }
                            cityImproveTrafficAuth.updateView(taskBean, points,
                                    "已完成", "去完成", () -> {
                                        Intent intent = new Intent(this, TushangSettingActivity.class);
                                        startActivityForResult(intent,202);
                                    }, () -> {
                                        // Claims duration task 252, which the duration observer
                                        // maps back onto this city row.
                                        viewModel.submitDurationTask("252");
                                    });
                            break;
                        }
                        case "301": {
                            // Visibility follows whether any extended-warranty activity exists, so
                            // the row can disappear on a later emission even if it was shown
                            // before.
                            boolean isHavExtendedWarrantyActivity = WareUtil.isThereAnyExtendedWarrantyActivity();
                            if(isHavExtendedWarrantyActivity){
                                buyWarranty.fillVisible();
                            }else{
                                buyWarranty.fillGone();
                            }
                            buyWarranty.updateView(taskBean, points,
                                    "已完成", "去完成", () -> {
                                        WareUtil.activateExtendedWarranty();
                                    }, () -> {
                                    });
                            buyWarranty.setStatus(isDone ? 0 : 1);
                            break;
                        }
                        case "302": {
                            buyPiStoreWare.fillVisible();
                            buyPiStoreWare.updateView(taskBean, points,
                                    "已完成", "去完成", () -> {
                                        LiveEventBusUtils.post("to_pi_store");
                                        finish();
                                    }, () -> {
                                        viewModel.submitPointsTask("302");
                                    });
                            // The status here comes from points rather than isDone: any positive
                            // points value gives status 2, otherwise 1. For example, points 5
                            // gives 2 and points 0 gives 1.
                            buyPiStoreWare.setStatus(points > 0 ? 2 : 1);
                            break;
                        }
                    }
                });
            }

            // This runs even when the list is null, so every task-list emission is followed by a
            // duration-task query and the duration rows update after their base rows are filled.
            viewModel.queryDurationTask();
        });

        viewModel.observeDurationTaskList(this, durationTaskBeans -> {
            // A null or empty duration list resets both duration rows to the open status 1.
            if (durationTaskBeans != null && !durationTaskBeans.isEmpty()) {
                CollectionUtils.foreach(durationTaskBeans, durationTaskBean -> {
                    String taskCode = durationTaskBean.getTaskCode();
                    switch (taskCode) {
                        //任务：进入蜂鸣页面浏览，并连接派视设备时长
                        case "251": {
                            // The second argument reports whether a matching device is currently
                            // present, so the row reflects live device state alongside the server
                            // data.
                            addDevice.updateAddDeiceDurationTask(durationTaskBean, AppLib.getInstance().devMgr.hasPiStoreDev());
                            break;
                        }
                        //任务：进入蜂鸣-图上开灯页面浏览，收到订阅个人图上开灯协议平台推送的蜂鸣-图上开灯通知
                        case "252": {
                            cityImproveTrafficAuth.updateImproveTrafficDurationTask(durationTaskBean,
                                    AppLib.getInstance().devMgr.isCheckAuthorizedMapugc());
                            break;
                        }
                    }
                });
            } else {
                addDevice.setStatus(1);
                cityImproveTrafficAuth.setStatus(1);
            }

        });

        viewModel.observeSubmitTask(this, taskBean -> {
            // Only a result flagged by a submit path is handled. Clearing the flag first means a
            // repeated delivery of the same value is ignored.
            if (!viewModel.isNeedRefreshSubmitTask) {
                return;
            }
            viewModel.isNeedRefreshSubmitTask = false;
            // A null result means the submit failed; the flag is already cleared and no reload
            // happens.
            if (taskBean == null) {
                VLog.e(TAG, "提交任务失败");
                return;
            }
            String taskCode = taskBean.getTaskCode();
            // For example, a result with 3 points gives "+3盯豆", so a check-in toast reads
            // "今日已成功签到+3盯豆".
            String pointsStr = "+" + taskBean.getPoints() + "盯豆";
            switch (taskCode) {
                //签到成功显示"今日已成功签到+1盯豆"
                case "1": {
                    VToast.makeShort("今日已成功签到" + pointsStr);
                    break;
                }
                //浏览视频广告成功后显示"+1盯豆"(此时要点击组件文字更新成"已完成")
                case "101": {
                    // The title is refreshed directly from the result so the row shows completion
                    // before the reload below finishes.
                    browseRewardedVideos.updateTitle(taskBean, true);
                    VToast.makeShort("任务完成" + pointsStr);
                    break;
                }
                case "201":
                case "202":
                case "251":
                case "252":
                case "301":
                case "302": {
                    VToast.makeShort("任务完成" + pointsStr);
                    break;
                }
            }
            // The reload runs for any handled result, including codes that match no case, so the
            // balance and rows reflect the submit.
            loadData();
        });
    }

    @Override
    public void loadData() {
        viewModel.queryTask();
        viewModel.queryPoints();
    }

    @Override
    public boolean msgArrival(int what, Object msg) {
        // This assumes the task list has already filled buyWarranty, since the points are copied
        // from its current TaskBean. The flag is set before postValue so that the submit observer
        // accepts the posted result.
        if(what==GlobalMsgID.EXTENDED_WARRANTY_PAY_SUCCESS){
            TaskBean taskBean = new TaskBean();
            taskBean .setTaskCode("301");
            taskBean.setPoints(buyWarranty.getTaskBean().getPoints());
            viewModel.isNeedRefreshSubmitTask=true;
            viewModel.submitResult.postValue(taskBean);
        }

        // The message is always forwarded to the base class, including after the warranty case is
        // handled here.
        return super.msgArrival(what, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request code and result, including a return from the settings screen
        // started with request code 202.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Both ad handlers may be null if no ad was loaded or no video was requested, hence the
        // checks.
        if (rewardedVideoAdHandler != null) {
            rewardedVideoAdHandler.onDestroy();
        }
        if (adHandlerBanner != null) {
            adHandlerBanner.onDestroy();
        }
        // The shopping-service registration is released before the base teardown, pairing with the
        // register call in initView.
        AppLib.getInstance().shoppingService.unRegister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }
}
