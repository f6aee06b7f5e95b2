/*
 * Static factory helpers that build and configure the app's dialogs. Several size-based factories
 * set the width to 80% of the shorter screen side. The SimpleDialog factories fill in title,
 * description and confirm text; createRepairIllegalDialog builds on createContentWrapDialog, while
 * createDevnetDialog and createExceptionDialog build on createSimpleConfirmDialog and choose their
 * texts from device or SIM status. Most methods return a configured dialog for the caller to show,
 * but createEditWeightHeightInfoDialog and showDeviceListBottomDialog show their views themselves.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.pistore.adapter.BottomDeviceAdapter;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.List;

public class DialogUitls {
    private static final String TAG = "DialogUtils";


    /**
     * Width is 80% of the shorter side, so both 1920x1080 and 1080x1920 give 864 px. The car
     * version overrides this with 60% of widthPixels regardless of orientation, e.g. 1920 gives
     * 1152. Height wraps the content.
     */
    public static InfoSimpleDlg createConfirmDlg(Context act, String id) {
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int dialogWidth;
        if (screenWidth > screenHeight) {
            dialogWidth = (int) ((float) screenHeight * 0.8);
        } else {
            dialogWidth = (int) ((float) screenWidth * 0.8);
        }
        if (GlobalConfig.isCarVersion()) {
            dialogWidth = (int) ((float) dm.widthPixels * 0.6);
        }
        return new InfoSimpleDlg(act, id, dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Uses the same width rule but also fixes the height at 25% of the longer side, e.g. 1080x1920
     * gives 864x480; there is no car-version override here.
     */
    public static InfoSimpleDlg createConfirmDlg2(Context act, String id) {
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int dialogWidth;
        int dialogHeight;
        if (screenWidth > screenHeight) {
            dialogWidth = (int) ((float) screenHeight * 0.8);
            dialogHeight = (int) ((float) screenWidth * 0.25);
        } else {
            dialogWidth = (int) ((float) screenWidth * 0.8);
            dialogHeight = (int) ((float) screenHeight * 0.25);
        }
        return new InfoSimpleDlg(act, id, dialogWidth, dialogHeight);
    }

    /**
     * Uses the same 80%-of-shorter-side width as createConfirmDlg, without the car-version
     * override.
     */
    public static InfoEditDlg createInfoEditDlg(Context act, String id) {
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int dialogWidth;
        if (screenWidth > screenHeight) {
            dialogWidth = (int) ((float) screenHeight * 0.8);
        } else {
            dialogWidth = (int) ((float) screenWidth * 0.8);
        }
        return new InfoEditDlg(act, id, dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static SimpleDialog createRepairIllegalDialog(Context context, String rescuePhone) {
        String serviceCallNumber = context.getString(R.string.app_server_call);
        String msg = MessageFormat.format(context.getString(R.string.dialog_location_no_match_content), rescuePhone);
        String confirm = context.getString(R.string.comm_btn_confirm1);
        // Content is passed as an empty string, which createContentWrapDialog skips; the
        // description is then filled below with styled text.
        SimpleDialog dialog = createContentWrapDialog(context, context.getString(R.string.repair_location_no_match_title),
                "", confirm, null, false, false);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(msg);
        ssb.append(serviceCallNumber);
        // Underlines only the appended number, spanning from the end of the message to the end of
        // the text; for example, a 20-char message and an 8-char number give a span over
        // characters 20 to 28.
        ssb.setSpan(new UnderlineSpan(), msg.length(), msg.length() + serviceCallNumber.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        dialog.getSimpleDes().setText(ssb);
        dialog.getSimpleDes().setTextSize(13);
        dialog.getSimpleDes().getPaint().setFakeBoldText(false);
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter());
        // A tap anywhere in the description, not just on the underlined number, opens the dialer
        // with the number prefilled.
        dialog.getSimpleDes().setOnClickListener(v -> {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceCallNumber));
            // The new-task flag lets the dialer start when the given context is not an Activity.
            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialIntent);
        });
        return dialog;
    }

    public static SimpleDialog createDevnetDialog(Context context, DevnetStatus status, SimBaseinfo simBaseinfo) {
        // Starts with the authorization-bind texts, which also remain in use when none of the
        // branches below match.
        String simTitle = context.getString(R.string.devnet_title_authbind_hint),
                simContent = context.getString(R.string.devnet_con_authbind_hint),
                simConfirmText = context.getString(R.string.dialog_confirm_authorization);
        // 需要激活
        if (simBaseinfo.isNeedActivate()) {
            simTitle = context.getString(R.string.devnet_title_activate_hint);
            simContent = context.getString(R.string.devnet_con_activate_hint);
            simConfirmText = context.getString(R.string.sim_one_key_enable_tip);
            VLog.d(TAG, "需要激活，category = "+ simBaseinfo.category + "，status = " + simBaseinfo.status + "，flag = " + simBaseinfo.flag);
        } else if (status.isBindedNone()) {
            // This branch assigns the same texts as the defaults and differs only in what it logs.
            simTitle = context.getString(R.string.devnet_title_authbind_hint);
            simContent = context.getString(R.string.devnet_con_authbind_hint);
            simConfirmText = context.getString(R.string.dialog_confirm_authorization);
            VLog.d(TAG, "未授权，需要授权，status.isFromServer = "+ status.isFromServer + "，bindUsername = " + status.bindUsername);
        }else if(status.isBindedOther()){
            simTitle = context.getString(R.string.devnet_title_authbind_hint);
            simContent = context.getString(R.string.devnet_con_authbind_hint_1);
            simConfirmText = context.getString(R.string.dialog_confirm_author_new);
            VLog.d(TAG, "他人授权了，status.isBindedNone = "+ status.isBindedNone() + "，isBindedMyself = " + status.isBindedMyself());
        }
        return createSimpleConfirmDialog(context, simTitle,
                simContent, simConfirmText);
    }

    public static FlowRemindDialog createRemoteFlowRemindDialog(Context act, String id, String content) {
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int dialogWidth;
        // Width follows the 80%-of-shorter-side rule; the dialog also gets black text on both
        // buttons and centered content.
        if (screenWidth > screenHeight) {
            dialogWidth = (int) ((float) screenHeight * 0.8);
        } else {
            dialogWidth = (int) ((float) screenWidth * 0.8);
        }
        FlowRemindDialog mInfoSimpleDlg = new FlowRemindDialog(act, id, dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mInfoSimpleDlg.setRemindText(content);
        mInfoSimpleDlg.getCancelBtn().setTextColor(ContextCompat.getColor(act,R.color.black_full));
        mInfoSimpleDlg.getConfirmBtn().setTextColor(ContextCompat.getColor(act,R.color.black_full));
        mInfoSimpleDlg.getContent().setGravity(Gravity.CENTER);
        return mInfoSimpleDlg;
    }

    /**
     * Produces a single-action dialog: close icon shown, cancel hidden, and a scrollable
     * description at 13sp so long content still fits.
     */
    public static SimpleDialog createSimpleConfirmDialog(Context act, String title, String content, String confirm) {
        SimpleDialog dialog = new SimpleDialog(act);
        dialog.setSimpleCloseVisible(true);
        dialog.setSimpleCancelVisible(false);
        dialog.setDesScrollable(true);
        dialog.getSimpleDes().setTextSize(13);
        dialog.getSimpleConfirmButton().getPaint().setFakeBoldText(true);

        dialog.setSimpleTitleBig(title);
        dialog.setSimpleDes(content);
        dialog.setSimpleConfirmTxt(confirm);

        // isBackCancel is set to true on every dialog built here.
        dialog.isBackCancel = true;
        return dialog;
    }

    /**
     * Each text is applied only when StringUtils.isEmpty is false, so null or empty arguments
     * leave the dialog's existing text untouched; the two visibility flags are always applied.
     */
    public static SimpleDialog createContentWrapDialog(Context act, String title, String content, String confirmText,
                                                       String cancelText, boolean cancelVisible, boolean closeVisible) {
        SimpleDialog dialog = new SimpleDialog(act);
        if (!StringUtils.isEmpty(title)) {
            dialog.setSimpleTitleBig(title);
        }
        if (!StringUtils.isEmpty(content)) {
            dialog.setSimpleDes(content);
        }
        if (!StringUtils.isEmpty(confirmText)) {
            dialog.setSimpleConfirmTxt(confirmText);
        }
        if (!StringUtils.isEmpty(cancelText)) {
            dialog.setSimpleCancelTxt(cancelText);
        }
        dialog.setSimpleCancelVisible(cancelVisible);
        dialog.setSimpleCloseVisible(closeVisible);

        dialog.isBackCancel = true;
        return dialog;
    }

    /**
     * 创建不可关闭的上传进度dialog
     */
    public static FileOperateProgressDialog createUploadDialog(Context context, String text) {
        FileOperateProgressDialog mCloudUploadDialog = new FileOperateProgressDialog(context);
        // Hides the close control so the user cannot dismiss it, and uses a maximum of 100 so
        // progress is given in percent.
        mCloudUploadDialog.setCloseVisible(false);
        mCloudUploadDialog.setMax(100);
        mCloudUploadDialog.setProgressDes(text);
        return mCloudUploadDialog;
    }

    public static SimpleDialog createExceptionDialog(Context act, Device device) {
        String desc = act.getString(R.string.dialog_device_exception_title);
        String content = act.getString(R.string.dialog_device_in_exception_content);
        // Devices without eMMC support get different exception content; the title and confirm text
        // are the same in both cases.
        if (!device.isSupportEmmc()) {
            content = act.getString(R.string.dialog_device_out_exception_content);
        }
        String confirm = act.getString(R.string.dialog_device_exception_confirm);
        return createSimpleConfirmDialog(act,desc,content,confirm);
    }

    /**
     * The XPopup is shown immediately and returned. It is destroyed on dismiss, ignores outside
     * touches, and opens the soft keyboard.
     */
    public static BasePopupView createEditWeightHeightInfoDialog(Context act, Pair<Double, Double> originalValue, ResultAction<Pair<Double, Double>> action) {
        HeightWeightEditPopupView weightHeightView = new HeightWeightEditPopupView(act).setOriginalValue(originalValue).setResultAction(action);
        return new XPopup.Builder(act)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .autoOpenSoftInput(true)
                .isViewMode(true)
                .asCustom(weightHeightView)
                .show();
    }

    /**
     * Shows a bottom sheet listing the devices. Cancel dismisses without calling the callback.
     * Tapping a device calls deviceCallback first and then dismisses, while a null device is
     * ignored and the sheet stays open.
     */
    public static void showDeviceListBottomDialog(Activity activity, List<Device> devices, ResultAction<Device> deviceCallback) {
        View view = VViewInflate.inflate(R.layout.dialog_bottom_device_select, null);
        BottomDialog bottomDialog = new BottomDialog(activity, view,true);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v->{
            bottomDialog.dismiss();
        });
        RecyclerView recyclerView = view.findViewById(R.id.rv_dialog_bottom_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        BottomDeviceAdapter bottomDeviceAdapter = new BottomDeviceAdapter(activity, devices, device -> {
            if (device == null) {
                return;
            }
            deviceCallback.invoke(device);
            bottomDialog.dismiss();
        });
        recyclerView.setAdapter(bottomDeviceAdapter);
        bottomDialog.setOutsideTouchDismiss(true);
        bottomDialog.setFocusable(true);
        bottomDialog.show();
    }
}
