/*
 * Full-screen popup that shows a three-column grid of share targets and opens the matching screen
 * for the one tapped. One of the prepare methods fills the shared list of ShareBean entries; the
 * topic variant also records the topic id, topic type and same-city flag. show() copies that list
 * into a new ShareAdapter, attaches the grid and runs the slide-in animation. A tap dismisses the
 * popup first, then hands a callback to ShareUtils.checkShareEnable. That callback blocks banned
 * users and otherwise switches on the entry's id to start a screen. Calling show() without a
 * prepare method leaves the grid empty.
 */
package com.bririrex.app.ui.widget.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.MyJourneyActivity;
import com.bririrex.app.ui.activity.SharingVideoSelectActivity;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.popwindow.KickBackAnimator;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonShareDialog extends PopupWindow {

    private final RecyclerView rvShareList;
    private final Context context;

    private final Activity activity;

    private final LayoutInflater inflater;

    /**
     * Each prepare method clears and refills this list. show() copies it into the adapter, so
     * changes made after show() do not reach a grid that is already showing.
     */
    private final List<ShareBean> shareBeans = new ArrayList<>();

    /**
     * Set only by prepareShareFromTopic and otherwise left at their defaults of 0. The other
     * prepare methods do not reset them, so a reused dialog keeps the last topic values.
     */
    private long topicId = 0;

    private int topicType = 0;

    /**
     * Read at click time and passed to both the picture and the video routes.
     */
    private boolean isFromSameCity;//是否来自同城

    /**
     * Read at click time and forwarded only to the video route (id 1).
     */
    private boolean isFromTopic = false;

    /**
     * id picks the branch in handleClick's switch; the two other fields are resource ids bound to
     * the grid cell.
     */
    private static class ShareBean {

        /**分享类型*/
        public int id;

        /**图标文字资源ID*/
        public int titleStrSrcId;

        /**图表图片资源ID*/
        public int iconImgSrcId;

        ShareBean(int id, int titleStrSrcId, int iconImgSrcId) {
            this.id = id;
            this.titleStrSrcId = titleStrSrcId;
            this.iconImgSrcId = iconImgSrcId;
        }
    }

    public CommonShareDialog(Activity activity) {
        this.context = activity;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        View contentView = View.inflate(context, R.layout.dialog_common_share, null);
        rvShareList = contentView.findViewById(R.id.rv_share_list);

        ImageView imageViewClose = contentView.findViewById(R.id.iv_share_dialog_cancel);
        imageViewClose.setOnClickListener(v -> dismiss());

        // Tapping the root area around the grid, or the close icon, dismisses the popup without
        // choosing a target.
        View dialogRoot = contentView.findViewById(R.id.ll_share_dialog_root);
        dialogRoot.setOnClickListener(v -> dismiss());
        setContentView(contentView);

        DisplayMetrics dm = new DisplayMetrics();
        // The width is taken from the default display's metrics, while the height is taken from
        // DisplayUtils.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 设置大小:全屏
        setWidth(dm.widthPixels);
        // The screen's real height already spans the status bar and the bottom key bar, so the
        // blurred cover spans them too. This only works because clipping is turned off below.
        setHeight(DisplayUtils.getScreenHeight(context));
        //覆盖状态栏
        setClippingEnabled(false);
        setOutsideTouchDismiss(true);
    }

    /**
     * Shows the popup at the bottom of the decor view, then slides the grid's children up from a
     * 600 px offset over 300 ms. Child i starts i*50 ms later, so the fourth child (i = 3) begins
     * at 150 ms. Any child whose id is the close icon is skipped.
     */
    private void showAnimation(ViewGroup contentView) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Deferred with post so that the item views the RecyclerView creates in its first layout
        // pass are the ones counted. Only children that exist when this runs get animated.
        contentView.post(() -> {
            for (int i = 0; i < contentView.getChildCount(); i++) {
                View childAt = contentView.getChildAt(i);
                if (childAt.getId() != R.id.iv_share_dialog_cancel) {
                    // Hidden until its delayed start so it does not flash at its final position
                    // before sliding in.
                    childAt.setVisibility(View.INVISIBLE);
                    // Per-iteration copy of the loop counter, which the lambda below needs for its
                    // delay.
                    int index = i;
                    AsyncUtils.runOnUiThread(()->{
                                childAt.setVisibility(View.VISIBLE);
                                ValueAnimator animator = ObjectAnimator.ofFloat(childAt, "translationY", 600, 0);
                                animator.setDuration(300);
                                //结束位置为0时，添加回弹效果
                                KickBackAnimator kickBackAnimator = new KickBackAnimator();
                                kickBackAnimator.setDuration(150f);
                                animator.setEvaluator(kickBackAnimator);
                                animator.start();
                            }, index *50);
                }
            }
        });
    }

    /**
     * Five entries: ids 0–3 and id 5, which opens the video picker with the admin role. There is
     * no id 4. Returns this so the call can be chained with show().
     */
    public CommonShareDialog prepareShareAdmin() {
        shareBeans.clear();
        shareBeans.add(new ShareBean(0, R.string.share_picture_title, R.drawable.onroad_share_pic));
        shareBeans.add(new ShareBean(1, R.string.share_video_title, R.drawable.onroad_share_video));
        shareBeans.add(new ShareBean(2, R.string.share_trace_title, R.drawable.onroad_share_track));
        shareBeans.add(new ShareBean(3, R.string.share_exposure_title, R.drawable.onroad_share_report));
        shareBeans.add(new ShareBean(5, R.string.share_admin_title, R.drawable.onroad_share_video));
        return this;
    }

    /**
     * Only the picture, video and track entries. It also stores the topic id, topic type and
     * same-city flag that the picture and video routes receive.
     */
    public CommonShareDialog prepareShareFromTopic(long topicId, int topicType, boolean isFromSameCity) {
        shareBeans.clear();
        shareBeans.add(new ShareBean(0, R.string.share_picture_title, R.drawable.onroad_share_pic));
        shareBeans.add(new ShareBean(1, R.string.share_video_title, R.drawable.onroad_share_video));
        shareBeans.add(new ShareBean(2, R.string.share_trace_title, R.drawable.onroad_share_track));
        this.topicId = topicId;
        this.topicType = topicType;
        this.isFromSameCity = isFromSameCity;
        return this;
    }

    /**
     * All five regular entries, ids 0 to 4. This includes the create-activity entry, id 4.
     */
    public CommonShareDialog prepareShareFull() {
        shareBeans.clear();
        shareBeans.add(new ShareBean(0, R.string.share_picture_title, R.drawable.onroad_share_pic));
        shareBeans.add(new ShareBean(1, R.string.share_video_title, R.drawable.onroad_share_video));
        shareBeans.add(new ShareBean(2, R.string.share_trace_title, R.drawable.onroad_share_track));
        shareBeans.add(new ShareBean(3, R.string.share_exposure_title, R.drawable.onroad_share_report));
        shareBeans.add(new ShareBean(4, R.string.create_active, R.drawable.onroad_share_active));
        return this;
    }

    /**
     * Picture, video and track entries. The exposure entry (id 3) is added only when
     * GlobalConfig.isSupportExposure() returns true, so the grid has three or four cells.
     */
    public CommonShareDialog prepareShareNormal() {
        shareBeans.clear();
        shareBeans.add(new ShareBean(0, R.string.share_picture_title, R.drawable.onroad_share_pic));
        shareBeans.add(new ShareBean(1, R.string.share_video_title, R.drawable.onroad_share_video));
        shareBeans.add(new ShareBean(2, R.string.share_trace_title, R.drawable.onroad_share_track));
        if (GlobalConfig.isSupportExposure()) {
            shareBeans.add(new ShareBean(3, R.string.share_exposure_title, R.drawable.onroad_share_report));
        }
        return this;
    }

    /**
     * Affects only the video route (id 1). Returns this for chaining.
     */
    public CommonShareDialog setIsFromTopic(boolean isFromTopic) {
        this.isFromTopic = isFromTopic;
        return this;
    }

    /**
     * When true, outside touches dismiss the popup and the blur cover drawable becomes the
     * background. When false, outside touches do not dismiss it and the background is cleared.
     */
    public void setOutsideTouchDismiss(boolean isOutSideTouch) {
        setOutsideTouchable(isOutSideTouch);
        setBackgroundDrawable(isOutSideTouch ? context.getResources().getDrawable(R.drawable.bg_blur_cover) : null);
    }

    /**
     * Builds a fresh adapter on each call from the current list and topic values. With three
     * columns, five entries lay out as a row of three and a row of two.
     */
    public void show() {
        ShareAdapter adapter = new ShareAdapter(shareBeans, topicId, topicType, this::dismiss);
        rvShareList.setLayoutManager(new GridLayoutManager(context, 3));
        rvShareList.setAdapter(adapter);
        showAnimation(rvShareList);
    }

    /**
     * Inner (non-static) class that reads the outer inflater, context, activity, isFromSameCity
     * and isFromTopic. topicId and topicType are fixed when the adapter is constructed.
     */
    private class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

        private final List<ShareBean> shareBeans = new ArrayList<>();

        private final long topicId;

        private final int topicType;

        /**
         * The popup's own dismiss(), passed as a method reference and used as a plain callback to
         * close the popup before navigating.
         */
        private final PopupWindow.OnDismissListener dismissListener;

        public ShareAdapter(List<ShareBean> shareBeans,
                            long topicId,
                            int topicType,
                            PopupWindow.OnDismissListener dismissListener) {
            this.shareBeans.clear();
            this.shareBeans.addAll(shareBeans);
            this.topicId = topicId;
            this.topicType = topicType;
            this.dismissListener = dismissListener;
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item is inflated against the parent with attachToRoot false, so it gets the
            // RecyclerView's layout params without being added twice.
            return new ShareViewHolder(inflater.inflate(R.layout.item_common_share_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
            ShareBean shareBean = shareBeans.get(position);
            holder.tvTitle.setText(shareBean.titleStrSrcId);
            holder.ivIcon.setImageResource(shareBean.iconImgSrcId);
            // The click listener is replaced on every bind, so a recycled holder always runs the
            // id of the entry it now shows.
            holder.itemView.setOnClickListener(v -> holder.handleClick(shareBean.id, topicId, topicType));
        }

        @Override
        public int getItemCount() {
            return shareBeans.size();
        }

        private class ShareViewHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle;

            public ImageView ivIcon;

            public ShareViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.txt_type_item);
                ivIcon = itemView.findViewById(R.id.img_type_item);
            }

            /**
             * 全部分享类型
             * -----------------------------------
             * 类型 ID：
             * 图片分享 0
             * 视频分享 1
             * 轨迹分享 2
             * 曝光分享 3
             * 创建活动 4
             * -----------------------------------
             * 话题页面进入的分享类型：
             * 图片分享 0
             * 视频分享 1
             * 轨迹分享 2
             * -----------------------------------
             * 其他页面普通进入的分享类型：
             * 图片分享 0
             * 视频分享 1
             * 轨迹分享 2
             * 曝光分享 3
             */
            public void handleClick(int shareType, long topicId, int topicType) {
                //关闭分享弹框
                ShareAdapter.this.dismissListener.onDismiss();
                //检测分享点击
                ServerUiUtils.OnLogonCallback onLogonCallback = new ServerUiUtils.OnLogonCallback() {
                    // Runs only when ShareUtils calls back. The result argument is not read; only
                    // the ban check below gates the navigation.
                    @Override
                    public void onLogon(boolean result) {
                        // A user banned from posting gets a toast instead of navigation. If a lock
                        // time is known, it is inserted into the limit message with MessageFormat;
                        // otherwise a generic message is shown. The return stops every route.
                        if (AppLib.getInstance().userMgr.isBannedToPost()) {
                            String lockT = AppLib.getInstance().userMgr.getLockTime();
                            if (!StringUtils.isEmpty(lockT)) {
                                VToast.makeLong(MessageFormat.format(context.getResources().getString(R.string.limt_error_tip), lockT));
                            } else {
                                VToast.makeLong(R.string.account_share_commit_limt_error);
                            }
                            return;
                        }
                        // Switches on ShareBean.id. Ids with no case, 4 among them, fall into
                        // default and only the dismissal has happened.
                        switch (shareType) {
                            case 0:
                                //打开图片
                                OnRoadIntents.toSharingImageSelect(context, topicId, topicType,
                                        isFromSameCity, true, IntentBean.SHARE_PLUS);
                                break;
                            case 1:
                                //打开视频
                                OnRoadIntents.toSharingVideoSelect(context, topicId, topicType, isFromSameCity, isFromTopic,
                                        true, IntentBean.SHARE_PLUS);
                                break;
                            case 2:
                                //打开轨迹
                                AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null);
                                Intent intent = new Intent(context, MyJourneyActivity.class);
                                // Extra that MyJourneyActivity receives to tell this launch apart
                                // from other ways it is opened.
                                intent.putExtra("IS_JUMP_FROM_SHARE", true);
                                //添加分享的参数
                                IntentBean intentBean = new IntentBean();
                                // SHARE_PLUS marks the launch as coming from share. The same value is
                                // passed as the last argument to the other share routes.
                                intentBean.intentFrom = IntentBean.SHARE_PLUS;
                                // The time of the tap, in epoch milliseconds, carried along with
                                // the share request.
                                intentBean.intentStoryShareOptDuration = System.currentTimeMillis();
                                // Called on the intent before startActivity so the bean's fields
                                // are applied to the launch.
                                intentBean.initIntentBean(intent);
                                context.startActivity(intent);
                                break;
                            case 3:
                                //打开曝光
                                OnRoadIntents.toSharingExposureSelect(context, IntentBean.SHARE_PLUS);
                                break;
                            case 5:
                                // Admin route: the same video picker screen as id 1, but started
                                // directly with the ROLE_ADMIN_NOMAL role.
                                IntentBean bean1 = new IntentBean();
                                bean1.intentFrom = IntentBean.SHARE_PLUS;
                                bean1.intentRole = IntentBean.ROLE_ADMIN_NOMAL;
                                bean1.intentStoryShareOptDuration = System.currentTimeMillis();
                                Intent intent2 = new Intent(context, SharingVideoSelectActivity.class);
                                bean1.initIntentBean(intent2);
                                // setFlags replaces every flag already set on the intent.
                                // CLEAR_TOP makes an existing SharingVideoSelectActivity in the
                                // task come forward, and the activities above it are finished.
                                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent2);
                                break;

                            default:
                                break;
                        }
                    }
                };
                // The activity is passed for the check; the routes above run only if ShareUtils
                // calls onLogon.
                ShareUtils.checkShareEnable(activity, onLogonCallback);
            }
        }
    }

}
