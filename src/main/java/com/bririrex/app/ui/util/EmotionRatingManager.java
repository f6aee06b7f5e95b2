/*
 * Shows a one-time emoji rating popup and routes each answer: a good rating goes to the in-app
 * review flow of the Play review library, falling back to the store listing, and the complaint
 * option opens a feedback screen. Each popup button first reports a click event tagged with the
 * scene label from getTrigerSceneStr. queryRatingPopup asks the server on a background runnable
 * whether the popup may show and stores the answer in isSverShow; it is skipped once the persisted
 * shown flag is set or when offline. The review manager is created lazily on a positive rating and
 * cleared after a review flow completes, so the next positive rating builds a fresh one.
 */
package com.bririrex.app.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.collection.service.CollectionService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.params.GetRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.activity.FeedBackRecordActivity;
import com.bririrex.app.ui.feedback.ServiceAndFeedbackActivity;
import com.bririrex.app.ui.util.popup.XPopupUtils;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * 表情评分管理器
 *
 * 好评处理流程: 自定义弹窗 -> In-App Review -> Play Store落地页
 */
public class EmotionRatingManager {
    private static final String TAG = "EmotionRatingManager";

    /**
     * Single process-wide instance, published through volatile so the double-checked locking in
     * getInstance sees a fully constructed object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile EmotionRatingManager instance;

    /**
     * Server permission to show the popup; it starts true, so showing is allowed until a query
     * answers, and becomes false when the server reports a showCount of 0 or less.
     */
    private boolean isSverShow = true;

    private EmotionRatingManager() {

    }

    /**
     * 记录评分触发来源
     */
    public enum TriggerScene {
        COMMUNITY_SHARE_SUCCESS,     // 社区分享成功
        VIDEO_EDIT_EXPORT_SUCCESS,   // 编辑并创建视频成功
        AI_FEATURE_SUCCESS           // 使用 AI 功能成功
    }

    // 原生评分管理器
    private ReviewManager reviewManager;

    /**
     * The unlocked first check avoids taking the class lock after creation; the second check
     * inside the lock stops two racing threads from each building an instance.
     */
    public static EmotionRatingManager getInstance() {
        if (instance == null) {
            synchronized (EmotionRatingManager.class) {
                if (instance == null) {
                    instance = new EmotionRatingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a scene to the label sent with every click event, e.g. VIDEO_EDIT_EXPORT_SUCCESS
     * reports "after_download"; a null scene throws NullPointerException from the switch.
     */
    private String getTrigerSceneStr(TriggerScene triggerScene) {
        switch (triggerScene) {
            case COMMUNITY_SHARE_SUCCESS:
                return "after_shared";
            case VIDEO_EDIT_EXPORT_SUCCESS:
                return "after_download";
            case AI_FEATURE_SUCCESS:
                return "after_ai";
            default:
                return "unknown_scene";
        }
    }

    /**
     * 初始化原生评分管理器
     */
    private void initReviewManager(Activity activity) {
        // An existing manager is reused; it is only rebuilt after startReviewFlow has set the
        // field back to null.
        if (reviewManager == null) {
            reviewManager = ReviewManagerFactory.create(activity);
        }
    }

    /**
     * 查询服务端是否允许展示评分弹窗
     */
    public void queryRatingPopup() {
        // Once the shown flag is persisted the server is no longer asked, so isSverShow keeps
        // whatever value it holds in this process.
        if (isInternalDialogShown()) {
            return;
        }
        if (!AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
            return;
        }

        // The request runs off the caller's thread inside a named VRunnable; its result is only
        // written to isSverShow and nothing is returned to the caller.
        new VRunnable("queryRatingPopup") {
            @Override
            public void vrun() {
                GetRequestParams params = NetRequestUtils.getGetParams(true).setParams("sysType", String.valueOf(2));
                HttpHelper.getInstance().getCellular("EmotionRatingManager", ServerApiV1.QUERY_RATINGPOPUP, params, new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        JSONObject error_info = response.optJSONObject("error_info");
                        int error_code = response.optInt("error_code");
                        // Only a reply with error_code 0 and an error_info object updates the
                        // flag; any other reply leaves it unchanged. Example: showCount 3 gives
                        // true, while 0 or a missing field (optInt yields 0) gives false.
                        if (error_code == 0 && error_info != null) {
                            int showCount = error_info.optInt("showCount");
                            isSverShow = showCount > 0;
                            VLog.d(TAG, "queryRatingPopup，showCount = " + showCount + " isSverShow:" + isSverShow);
                        }
                    }
                });
            }
        }.start();
    }

    public void checkAndShowRatingDialog(@NonNull Activity activity, TriggerScene triggerScene) {
    }

    /**
     * 检查是否已经弹出过内部弹窗
     */
    private boolean isInternalDialogShown() {
        // Reads the persisted flag with a default of false, so nothing stored counts as not yet
        // shown; the cast expects VParams to hand back a Boolean for this key.
        return (boolean) VParams.getParam("emotion_rating_dialog_shown_tagboolean", false);
    }

    /**
     * 标记已经弹出过
     */
    private void markInternalDialogAsShown() {
        // Writes the same key isInternalDialogShown reads; once set, queryRatingPopup stops
        // querying.
        VParams.putParam("emotion_rating_dialog_shown_tagboolean", true);
    }

    /**
     * 显示表情评分弹窗
     */
    private void showRatingDialog(Activity activity, TriggerScene triggerScene) {
        VLog.d(TAG, "showRatingDialog triggerScene: " + triggerScene);
        // The label is computed once and captured by all four button callbacks below.
        String trigerSceneStr = getTrigerSceneStr(triggerScene);
        CollectionService reportService = AppLib.getInstance().reportService;
        // The four lambdas are, in order, the good, needs-improvement, complaint and close
        // handlers, each returning null for the Kotlin Unit return type; only good and complaint
        // navigate further, the other two just report.
        XPopupUtils.showEmotionRatingPopup(activity,
                () -> {
                    //上报彳亍
                    reportService.addEvent(CollectionFactory.createCollectionEvent("",
                            new CollectionEvent.EmotionRatingClick(trigerSceneStr, "rate_good")));
                    onPositiveEmotionSelected(activity);
                    return null;
                }, () -> {
                    //上报需要努力
                    reportService.addEvent(CollectionFactory.createCollectionEvent("",
                            new CollectionEvent.EmotionRatingClick(trigerSceneStr, "needs_improve")));
                    return null;
                }, () -> {
                    //上报吐槽一下
                    reportService.addEvent(CollectionFactory.createCollectionEvent("",
                            new CollectionEvent.EmotionRatingClick(trigerSceneStr, "feedback")));
                    onNegativeEmotionSelected(activity);
                    return null;
                }, () -> {
                    //上报关闭
                    reportService.addEvent(CollectionFactory.createCollectionEvent("",
                            new CollectionEvent.EmotionRatingClick(trigerSceneStr,
                                    "close")));
                    return null;
                });
    }

    /**
     * 处理积极评价
     */
    private void onPositiveEmotionSelected(Activity activity) {
        // The manager must exist before launchInAppReview, which otherwise goes straight to the
        // store page.
        initReviewManager(activity);
        launchInAppReview(activity);
    }

    /**
     * 处理消极评价
     */
    private void onNegativeEmotionSelected(Activity activity) {
        try {
            Intent intent = new Intent(activity, FeedBackRecordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // If the feedback record screen cannot be started, the service-and-feedback screen is
            // tried with a from_rating extra; if that also throws, the failure is only logged and
            // the user sees no screen.
            try {
                Intent intent = new Intent(activity, ServiceAndFeedbackActivity.class);
                intent.putExtra("from_rating", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception ex) {
                VLog.v(TAG, "ServiceAndFeedbackActivity is not available");
            }
        }
    }

    /**
     * 启动Google 原生评分
     */
    private void launchInAppReview(Activity activity) {
        // Without a manager the in-app flow cannot be requested, so the store listing is opened
        // instead.
        if (reviewManager == null) {
            openPlayStoreRatingPage(activity);
            return;
        }
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        // requestReviewFlow completes asynchronously, so by the time this listener runs the
        // activity may be finishing; hence the isFinishing checks before using it.
        request.addOnCompleteListener(task -> {
            boolean success = task.isSuccessful();
            VLog.v(TAG, "In-App Review launchInAppReview, success: " + success);
            // A successful request leads to the review sheet and a failed one to the store page;
            // when the activity is null or finishing, neither happens.
            if (success) {
                ReviewInfo reviewInfo = task.getResult();
                if (activity != null && !activity.isFinishing()) {
                    startReviewFlow(activity, reviewInfo);
                }

            } else {
                if (activity != null && !activity.isFinishing()) {
                    openPlayStoreRatingPage(activity);
                }
            }

        });
    }

    /**
     * 启动原生评分界面
     */
    private void startReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
        flow.addOnCompleteListener(task -> {
            boolean success = task.isSuccessful();
            VLog.v(TAG, "In-App Review startReviewFlow, success: " + success);
            // The field is cleared after every completed flow, successful or not, so the next
            // positive rating creates a new manager through initReviewManager.
            reviewManager = null;
        });
    }

    /**
     * 打开 Google 商店的评分页
     */
    private void openPlayStoreRatingPage(Activity activity) {
        try {
            String packageName = activity.getPackageName();
            // Opens the app's own store listing through the market URI built from its package
            // name; if no app handles it, startActivity throws and the catch only logs.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            VLog.v(TAG, "Play Store is not available,openPlayStoreRatingPage");
        }
    }
}
