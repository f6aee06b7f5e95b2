/*
 * An overlay on the player screen that holds the SR button and tip, the live-attention marker, the
 * speed control and the snapshot, share and download buttons. It starts hidden, listens for clicks
 * on its own buttons and registers with the resource, device and live managers for message ids
 * that msgArrival switches on. Most clicks go to the VMediaController given through setMediaCtrl.
 * The SR button's Boolean callback result sets its open or closed drawable. setButtonVisibility
 * switches between a downloaded-file button set and a download-only set and stores the requested
 * tip state, so setPanoramaSr2TipSuppressed can hide or restore ivSRTip. destroy undoes the
 * registrations and destroys uiHandler.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.SRTipsActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.app.ui.viewmodel.player.PlayerViewModel;
import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.app.ui.widget.VideoPlaySpeedCtrlView;
import com.bririrex.vcameraclient.R;

public class FrameVerticalShowView extends RelativeLayout implements View.OnClickListener, IMsgObserver{

    private static final String TAG = "FrameVerticalShowView";

    private Context context;
    private PopupWindow remindPopupWindow;
    /**
     * Set on the first updateSpeedCtrlView call so the speed control's initView runs at most once
     * per view.
     */
    private boolean speedCtrlInitialized;
    // 主界面控件及事件监听器
    public SRProgressView ivSrBtn;
    public ImageView ivSRTip;
    /**
     * When true, the SR reminder popup shows the plain text without the clickable link.
     */
    private boolean isRideSr = false;
    /**
     * While true, ivSRTip is kept hidden and showRemindPopupWindow returns at once.
     */
    private boolean panoramaSr2TipSuppressed = false;
    /**
     * The tip visibility that setButtonVisibility last asked for, apart from suppression. It is
     * read back when suppression is lifted.
     */
    private boolean srTipRequestedVisible = false;

    public TextView tvSrTips;
    private ImageView ivLiveAttention;  // 紧急事件提示标识
    private PopupWindow liveAttentionPopupWindow;
    private View snapshotMenu;
    private View btnShare;
    public VideoPlaySpeedCtrlView speedCtrlView;
    private Device device;
    private LocalResService resMgr;
    private VMediaController mediaCtrl;
    private RelativeLayout topButtonLayout;
    private View downFilewIV; //下载文件
    /**
     * Holds this view through a WeakHandler. msgArrival posts work through it, and destroy tears
     * it down.
     */
    public WeakHandler<FrameVerticalShowView> uiHandler = new WeakHandler<FrameVerticalShowView>(this) {};

    public FrameVerticalShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before init, because initViews looks up the children with
        // findViewById.
        inflate(context, R.layout.frame_vertical_show_view_lay, this);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        resMgr = AppLib.getInstance().localResMgr;
        // The device is read only once, at construction, so a later change of the connected device
        // is not seen by this view.
        device = AppLib.getInstance().devMgr.getCurConnectDev();
        initViews();
        // The view stays hidden until a caller makes it visible.
        setVisibility(GONE);
        initListener();
    }

    private void initListener() {
        ivLiveAttention.setOnClickListener(this);
        ivSrBtn.setOnClickListener(this);
        ivSRTip.setOnClickListener(this);
        snapshotMenu.setOnClickListener(this);
        downFilewIV.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        // Registers this view as an observer for numeric message ids. Those ids reach msgArrival,
        // which acts on some of them.
        resMgr.register(196611, this);
        resMgr.register(143382, this);
        AppLib.getInstance().devMgr.register(265220, this);
        AppLib.getInstance().devMgr.register(265221, this);
        AppLib.getInstance().liveMgr.register(851970, this);
    }

    private void initViews() {
        topButtonLayout = findViewById(R.id.rl_top_button_layout);
        ivLiveAttention = findViewById(R.id.btn_live_attention);
        ivSrBtn = (SRProgressView) findViewById(R.id.iv_sr_btn);
        ivSRTip = (ImageView) findViewById(R.id.iv_sr_tip);
        tvSrTips = (TextView) findViewById(R.id.tv_sr_tips);
        speedCtrlView = (VideoPlaySpeedCtrlView) findViewById(R.id.vpscv_frame_vertical_show);
        downFilewIV = findViewById(R.id.menu_down_new);
        snapshotMenu = findViewById(R.id.menu_snapshot);
        btnShare = findViewById(R.id.tv_player_share_btn);
    }

    private void setSpeedinessPlay(float speed) {
        // Speed changes are dropped with a warning until setMediaCtrl has supplied a controller
        // whose player library exists.
        if (mediaCtrl == null || mediaCtrl.getMediaPlayerLib() == null) {
            VLog.w(TAG, "Ignore speed update because media player is not ready");
            return;
        }
        mediaCtrl.getMediaPlayerLib().setSpeedinessPlay(speed, 1.0f);
    }

    /**
     * A new popup is built on every call. The urgent variant shows the tag and the second layout,
     * and the other variant shows only the first layout.
     */
    private void showLiveAttentionPopup(boolean isUrgentEvent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_live_attention_popup_layout, null);
        View viewLayout1 = contentView.findViewById(R.id.attention_layout_1);
        View viewLayout2 = contentView.findViewById(R.id.attention_layout_2);
        TextView tvUrgentEventTag = contentView.findViewById(R.id.tv_urgent_event_tag);
        tvUrgentEventTag.setVisibility(isUrgentEvent ? VISIBLE : GONE);
        viewLayout1.setVisibility(isUrgentEvent ? GONE : VISIBLE);
        viewLayout2.setVisibility(isUrgentEvent ? VISIBLE : GONE);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The content is measured unconstrained so its natural width can be given to the
        // PopupWindow, which does not measure itself.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        liveAttentionPopupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        liveAttentionPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // close it.
        liveAttentionPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        liveAttentionPopupWindow.setOutsideTouchable(true);
        liveAttentionPopupWindow.setTouchable(true);
        liveAttentionPopupWindow.setFocusable(true);
        liveAttentionPopupWindow.update();
        liveAttentionPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        liveAttentionPopupWindow.showAsDropDown(ivLiveAttention);
    }

    public void destroy(){
        uiHandler.destroy();
        // The resource and device managers drop every registration of this observer. The live
        // manager is unregistered by id.
        resMgr.unRegister(this);
        AppLib.getInstance().devMgr.unRegister(this);
        AppLib.getInstance().liveMgr.unRegister(851970, this);
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case 851970:
                final ILiveStateListener.PLAYBACK_STATUS liveStatus = (ILiveStateListener.PLAYBACK_STATUS) obj;
                break;

            case 265221:
                if(device != null){
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!device.getCurOprDev().isPostCamDev()){
                                device.getCurOprDev();
                            }
                        }
                    });
                }
                break;
            case 143382:
                // The message is turned into a click on the snapshot menu, so it takes the same
                // onClick path and reaches mediaCtrl.onPerformClick(v, null) when a controller is
                // set.
                snapshotMenu.performClick();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_back) {
            mediaCtrl.exitPlayer();

        } else if (i == R.id.btn_live_attention) {
            // Toggles the popup: it is shown when none exists or the last one is closed, and
            // dismissed otherwise.
            if (liveAttentionPopupWindow == null || !liveAttentionPopupWindow.isShowing()) {
                // Example: a null device gives false, and so does video_download_mode == 1. Any
                // other mode on a known device gives the urgent variant.
                boolean isUrgentEvent = device != null && device.params.video_download_mode != 1;
                showLiveAttentionPopup(isUrgentEvent);
            } else {
                liveAttentionPopupWindow.dismiss();
            }

        } else if (i == R.id.iv_sr_btn) {
            if (mediaCtrl != null) {
                // The controller reports the new SR state through the callback. Only a Boolean
                // result updates the button drawable; any other result is ignored.
                this.mediaCtrl.onPerformClick(v, new VCallBack() {
                    @Override
                    public Object callBack(Object object) {
                        if (object instanceof Boolean) {
                            boolean isSROpen = (Boolean) object;
                            setSRBtnBg(isSROpen);
                        }
                        return null;
                    }
                });
            }
        } else if (i == R.id.iv_sr_tip) {
            showRemindPopupWindow();

        } else if (i == R.id.iv_snapshot_btn || i == R.id.menu_snapshot || i == R.id.menu_down_new || i == R.id.tv_player_share_btn || i == R.id.tv_player_track_menu) {
            if (mediaCtrl != null) {
                mediaCtrl.onPerformClick(v, null);
            }

        } else if (i == R.id.media_switch_btn) {
            // The switch is forwarded only when the device supports it. Otherwise a toast explains
            // why nothing changed.
            if (device != null && device.isSupportSwitch()) {
                mediaCtrl.onPerformClick(v, null);
            } else {
                VToast.makeLong(R.string.double_camera_not_support_switch);
            }
        }
    }

    /**
     * 设置  SR 按钮和下载按钮的可见
     */
    public void setButtonVisibility(boolean isSrShow, boolean isOpenSr, boolean isDownloaded) {
        VLog.d(TAG, "设置 SR 按钮和下载按钮的可见，isSrShow = " + isSrShow + "，isOpenSr = " + isOpenSr + "，isDownloaded = " + isDownloaded);
        // Example: isDownloaded true, isSrShow true and suppression on gives a visible SR button
        // and a hidden tip. srTipRequestedVisible becomes true, so a later
        // setPanoramaSr2TipSuppressed(false) shows the tip.
        if (isDownloaded) {
            // Remembered so setPanoramaSr2TipSuppressed can restore the tip after suppression is
            // lifted. It is cleared for files not yet downloaded.
            srTipRequestedVisible = isSrShow;
            ViewUtils.fillVisibleOrGone(false, ivLiveAttention, downFilewIV);
            ViewUtils.fillVisibleOrGone(true, speedCtrlView, btnShare);
            ViewUtils.fillVisibleOrGone(isSrShow, ivSrBtn);
            ViewUtils.fillVisibleOrGone(isSrShow && !panoramaSr2TipSuppressed, ivSRTip);
            if (isSrShow) {
                setSRBtnBg(isOpenSr);
            }
        } else {
            // For files not yet downloaded, only the download button is left. ivSRTip is hidden
            // with its SR button.
            srTipRequestedVisible = false;
            ViewUtils.fillVisibleOrGone(false, ivLiveAttention, btnShare, ivSrBtn, speedCtrlView, ivSRTip);
            ViewUtils.fillVisibleOrGone(true, downFilewIV);
        }
    }

    public void setIsRideSr(boolean isRideSr) {
        this.isRideSr = isRideSr;
    }

    public void setMediaCtrl(VMediaController mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
    }

    public void setPanoramaSr2TipSuppressed(boolean suppressed) {
        // When the state does not change, an active suppression still hides the tip again, so
        // repeated calls keep it hidden.
        if (panoramaSr2TipSuppressed == suppressed) {
            if (suppressed) {
                ViewUtils.fillVisibleOrGone(false, ivSRTip);
            }
            return;
        }
        panoramaSr2TipSuppressed = suppressed;
        // Turning suppression on also closes a reminder popup that is open, so no reminder stays
        // on screen for a hidden tip.
        if (suppressed && remindPopupWindow != null && remindPopupWindow.isShowing()) {
            remindPopupWindow.dismiss();
        }
        // The tip comes back only if setButtonVisibility last asked for it and suppression is off.
        ViewUtils.fillVisibleOrGone(srTipRequestedVisible && !suppressed, ivSRTip);
    }

    public void setProgress(int progress) {
        // The progress indicator is made visible on every update.
        ivSrBtn.setProgressVisibility(VISIBLE);
        ivSrBtn.setProgress(progress);
        // Only exactly 100 counts as done. The tips text is hidden 2000 ms later through
        // View.postDelayed.
        if (progress == 100) {
            postDelayed(() -> tvSrTips.setVisibility(GONE), 2000);
        }
    }

    public void setSRBtnBg(boolean isOpenSr) {
        int sr_drawable = isOpenSr ? R.drawable.ic_sr_open : R.drawable.ic_sr_close;
        ivSrBtn.setBackgroundResource(sr_drawable);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * A new popup is built on every call. The tip icon is forced visible and switched to its
     * clicked image while the popup is open.
     */
    public void showRemindPopupWindow() {
        if (panoramaSr2TipSuppressed) {
            return;
        }
        View contentView = View.inflate(context, R.layout.popupwindow_sr_tips, null);
        ivSRTip.setVisibility(VISIBLE);
        ivSRTip.setImageResource(R.drawable.sr_tip_click);
        TextView tvPopupwindowSrTips = contentView.findViewById(R.id.tv_popupwindow_sr_tips);
        SpanOptions builder = new SpanOptions.Builder()
                .setClickListener(v -> {
                    VLog.v(TAG, "ClickableSpan");
                    remindPopupWindow.dismiss();
                    ivSRTip.setImageResource(R.drawable.sr_tip_normal);
                    getContext().startActivity(new Intent(getContext(), SRTipsActivity.class));
                })
                .setHasUnderline(true)
                .setForegroundSpanColor(getResources().getColor(R.color.color_FF188AE2))
                .build();
        // isRideSr picks the plain string. Otherwise the clickable span is applied to the given
        // substring of the full tips text.
        if (isRideSr) {
            tvPopupwindowSrTips.setText(R.string.popupwindow_sr_tips_simple);
        } else {
            SpanUtils.setClickSpan(tvPopupwindowSrTips, getContext().getString(R.string.popupwindow_sr_tips), builder, new String[]{getContext().getString(R.string.popupwindow_sr_tips_click_span)});
        }
        // The width is fixed at 280 dp and the height wraps the content.
        remindPopupWindow = new PopupWindow(contentView, DisplayUtils.dip2px(getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        remindPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        remindPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        remindPopupWindow.setOutsideTouchable(true);
        remindPopupWindow.setTouchable(true);
        remindPopupWindow.setFocusable(true);
        remindPopupWindow.update();
        remindPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        int[] loc = new int[2];
        ivSRTip.getLocationOnScreen(loc);
        int left = loc[0];
        // The popup is anchored under the tip in screen coordinates. Example: tip at (100, 300)
        // with height 48 px gives left 100 and top 348 plus 2 dp in pixels.
        int top = loc[1] + ivSRTip.getHeight() + DisplayUtils.dip2px(getContext(), 2);
        remindPopupWindow.showAtLocation(ivSRTip, Gravity.NO_GRAVITY, left, top);
        // Any dismissal, by the link or by an outside touch, puts the tip icon back to its normal
        // image.
        remindPopupWindow.setOnDismissListener(() -> ivSRTip.setImageResource(R.drawable.sr_tip_normal));
    }

    public void updateSpeedCtrlView(@NonNull Fragment fragment) {
        // Needs a fragment whose view lifecycle owner is available. The PlayerViewModel supplies
        // the slow-speed state, and the three callbacks set speeds 1x, 0.5x and 2x in that order.
        if (speedCtrlView != null && !speedCtrlInitialized) {
            speedCtrlInitialized = true;
            PlayerViewModel ownerViewModel = ViewModelUtils.getViewModel(fragment, PlayerViewModel.class);
            speedCtrlView.initView(
                    fragment.getViewLifecycleOwner(),
                    ownerViewModel.getIsSlowPlaySpeed(),
                    () -> setSpeedinessPlay(1f),
                    () -> setSpeedinessPlay(0.5f),
                    () -> setSpeedinessPlay(2f)
            );
        }
    }
}
