/*
 * Builds explicit intents for the share editor, the story detail screens and the image and video
 * pickers, and starts each one at once from the given context. Entry points differ only in which
 * extras and flags they set. The share editor is reached with a list of selected paths, a Resfrag,
 * or one local video file. The pickers get topic and entry flags plus an IntentBean stamped with
 * the source and the current time. Story taps branch on storyShowType and the track-video check
 * into one of two native detail screens or a web page, and nothing is kept between calls.
 */
package com.bririrex.app.ui.router.onroad;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.ui.activity.ShareEditActivity;
import com.bririrex.app.ui.activity.SharingExposureSelectActivity;
import com.bririrex.app.ui.activity.SharingImageSelectActivity;
import com.bririrex.app.ui.activity.SharingVideoSelectActivity;
import com.bririrex.app.ui.onroad.activity.OnroadDetailActivity;
import com.bririrex.app.ui.onroad.detail.activity.OnRoadDetailNewActivity;
import com.bririrex.app.ui.onroad.utils.OnRoadUtils;
import com.bririrex.app.ui.router.RouterHelper;

public class OnRoadIntents {

    /**
     * 跳转分享页面
     *
     * @param context 上下文
     * @param resultList 目标资源集合
     */
    public static void routeToShareEditWithResultList(Context context, @NonNull final String[] resultList, @NonNull IntentBean bean) {
        // The selected paths go in as a String array under select_result_list; the bean then adds
        // its own routing extras to the same intent before it starts.
        Intent intent = new Intent(context, ShareEditActivity.class);
        intent.putExtra("select_result_list", resultList);
        // 支持进入分享选择页面时候的跳转
        bean.initIntentBean(intent);
        // setFlags replaces any earlier flags with FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到编辑发现页面
     *
     * @param context 上下文
     * @param resObj 资源
     */
    public static void routeToShareEditWithResFrag(Context context, @NonNull final Resfrag resObj) {
        // Delegates with tpId 0 and a null bean, so the intent carries only extra_resfrag.
        routeToShareEditWithResFrag(context, resObj, 0, null);
    }

    /**
     * 跳转到编辑发现页面
     *
     * @param context 上下文
     * @param resObj 资源
     * @param bean 分享页面回退路由
     */
    public static void routeToShareEditWithResFrag(Context context, @NonNull final Resfrag resObj, @NonNull final IntentBean bean) {
        // Same as above but with the bean's routing extras; tpId 0 still leaves topic_id out.
        routeToShareEditWithResFrag(context, resObj, 0, bean);
    }

    /**
     * 跳转到编辑发现页面
     *
     * @param context 上下文
     * @param resObj 资源
     * @param tpId 活动id
     * @param bean 分享页面回退路由
     */
    public static void routeToShareEditWithResFrag(Context context, @NonNull final Resfrag resObj, long tpId, @Nullable IntentBean bean) {
        Intent intent = new Intent(context, ShareEditActivity.class);
        // The cast needs Resfrag to implement Parcelable, otherwise ClassCastException is thrown
        // before anything starts.
        intent.putExtra("extra_resfrag", (Parcelable) resObj);
        // 0 means no topic, so for tpId 0 the topic_id extra is left out and the receiver falls
        // back to its own default; any other value, negative included, is passed on.
        if (0 != tpId) {
            intent.putExtra("topic_id", tpId);
        }
        if (null != bean) {
            bean.initIntentBean(intent);
        }
        context.startActivity(intent);
    }

    /**
     * 进入发现详情页
     *
     * @param context 上下文
     * @param resFrag 故事实体
     * @param sourceType  请求类型
     * @param isCommentJump 是否来自评论跳转
     */
    public static void toStoryDetail(Context context, @NonNull Resfrag resFrag, int sourceType, boolean isCommentJump) {
        // storyShowType 4 opens resFrag.adLink as a web page; every other value opens a native
        // detail screen.
        if (resFrag.storyShowType != 4) {
            // 轨迹类型
            if (OnRoadUtils.isRideTrackVideoStory(resFrag)) {
                Intent intent = new Intent(context, OnRoadDetailNewActivity.class);
                intent.putExtra("extra_resfrag", (Parcelable) resFrag);
                intent.putExtra("request_type", sourceType);
                // This branch writes the comment flag as is_comment_jump, while the other branch
                // writes iscomment_jump, so each key has to match the screen it is sent to.
                intent.putExtra("is_comment_jump", isCommentJump);
                // FLAG_ACTIVITY_SINGLE_TOP lets an instance already on top of the task take this
                // intent instead of a second copy being stacked on it.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, OnroadDetailActivity.class);
                intent.putExtra("extra_resfrag", (Parcelable) resFrag);
                intent.putExtra("request_type", sourceType);
                intent.putExtra("iscomment_jump", isCommentJump);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        } else {
            //按需连接网络
            AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null);
            RouterHelper.routeToWebActivity(context, resFrag.adLink, "");
        }
    }

    /**
     * 跳转分享页面
     *
     * @param context 上下文
     * @param resultList 目标资源集合
     * @param tpId 活动id
     * @param intent 外部进入时携带的参数
     */
    public static void routeToShareEditWithResultList(@NonNull Context context, @NonNull String[] resultList, long tpId, @NonNull Intent intent) {
        Intent goIntent = new Intent(context, ShareEditActivity.class);
        goIntent.putExtra("select_result_list", resultList);
        // Unlike the Resfrag variant, topic_id is written here even when tpId is 0.
        goIntent.putExtra("topic_id", tpId);
        // The incoming intent is handed to IntentBean.toNewIntent together with the new one, so
        // the parameters it brought in can follow into ShareEditActivity; no flags are set in this
        // variant.
        IntentBean.toNewIntent(goIntent, intent);
        context.startActivity(goIntent);
    }

    /**
     * 跳转分享页面
     *
     * @param context 上下文
     * @param resultList 目标资源集合
     * @param tpId 活动id
     * @param isSameCity 是否来自同城分享入口
     */
    public static void routeToShareEditWithResultList(final Context context, @NonNull final String[] resultList, long tpId, boolean isSameCity) {
        Intent intent = new Intent(context, ShareEditActivity.class);
        intent.putExtra("select_result_list", resultList);
        intent.putExtra("topic_id", tpId);
        intent.putExtra("key_same_city_intent", isSameCity);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing ShareEditActivity in
        // the task and brings that one forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到视频编辑页面
     */
    public static void routeToShareEditForTrack(Context context, @NonNull String videoPath, @NonNull String videoCover, long duration) {
        Intent intent = new Intent(context, ShareEditActivity.class);
        // extra_video_flag marks a video share, and the same videoPath is written as source, zip
        // and local path, so all three keys point at one file.
        intent.putExtra("extra_video_flag", true);
        intent.putExtra("extra_video_cover", videoCover);
        intent.putExtra("extra_src_video_path", videoPath);
        intent.putExtra("extra_zip_video_path", videoPath);
        intent.putExtra("extra_local_video_path", videoPath);
        intent.putExtra("extra_video_duration", duration);
        context.startActivity(intent);
    }

    /***
     * 跳转分享曝光查询
     */
    public static void toSharingExposureSelect(Context context, int fromWhere) {
        // The bean records where the share began and, in intentStoryShareOptDuration, the launch
        // time in milliseconds; initIntentBean then hands both to the intent.
        IntentBean intentBean = new IntentBean();
        intentBean.intentFrom = fromWhere;
        intentBean.intentStoryShareOptDuration = System.currentTimeMillis();

        Intent intent = new Intent(context, SharingExposureSelectActivity.class);
        intentBean.initIntentBean(intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转分享图片选择页
     * @param topicId 活动id
     * @param topicType 参与活动类型
     * @param isSameCity 是否来自同城入口
     * @param isInterEditPage 是否从编辑页进入
     * @param fromWhere 分享出去来源
     */
    public static void toSharingImageSelect(Context context, long topicId, int topicType,
                                            boolean isSameCity, boolean isInterEditPage, int fromWhere) {
        IntentBean intentBean = new IntentBean();
        intentBean.intentFrom = fromWhere;
        intentBean.intentStoryShareOptDuration = System.currentTimeMillis();

        Intent intent = new Intent(context, SharingImageSelectActivity.class);
        // Keys come from OnRoadExtras and are the same strings written as literals above;
        // KEY_TOPIC_ID, for example, is topic_id.
        intent.putExtra(OnRoadExtras.KEY_SELECT_INTER_EDIT_PAGE, isInterEditPage);
        intent.putExtra(OnRoadExtras.KEY_TOPIC_ID, topicId);
        intent.putExtra(OnRoadExtras.KEY_TOPIC_TYPE, topicType);
        intent.putExtra(OnRoadExtras.KEY_SAME_CITY_INTENT, isSameCity);
        intentBean.initIntentBean(intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转视频选择页
     * @param topicId 活动id
     * @param topicType 参与活动类型
     * @param isSameCity 是否来自同城入口
     * @param isTopicIntent 是否从话题进入
     * @param isInterEditPage 是否从编辑页进入
     * @param fromWhere 分享出去来源
     */
    public static void toSharingVideoSelect(Context context, long topicId, int topicType, boolean isSameCity,
                                            boolean isTopicIntent, boolean isInterEditPage, int fromWhere) {
        IntentBean intentBean = new IntentBean();
        intentBean.intentFrom = fromWhere;
        intentBean.intentStoryShareOptDuration = System.currentTimeMillis();

        // Same extras as the image picker, plus KEY_TOPIC_INTENT to flag entry from a topic.
        Intent intent = new Intent(context, SharingVideoSelectActivity.class);
        intent.putExtra(OnRoadExtras.KEY_SELECT_INTER_EDIT_PAGE, isInterEditPage);
        intent.putExtra(OnRoadExtras.KEY_TOPIC_ID, topicId);
        intent.putExtra(OnRoadExtras.KEY_TOPIC_TYPE, topicType);
        intent.putExtra(OnRoadExtras.KEY_SAME_CITY_INTENT, isSameCity);
        intent.putExtra(OnRoadExtras.KEY_TOPIC_INTENT, isTopicIntent);
        intentBean.initIntentBean(intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
