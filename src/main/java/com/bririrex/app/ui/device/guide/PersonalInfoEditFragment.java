/*
 * Final step of the device guide, where the user enters weight and height. Tapping finish checks
 * both fields and shows an error hint under each invalid one. Only when both pass are the values
 * handed to DeviceViewModel.saveWeightAndHeight. A successful save either submits the novice
 * points task or, if that task is already done, finishes the guide; a failed save shows a toast.
 * Any non-null submit result opens DeviceGuidePopupView, whose action ends the guide.
 */
package com.bririrex.app.ui.device.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.fragment.BaseAbsFragment;
import com.bririrex.app.ui.pistore.viewmodel.PointsViewModel;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.viewmodel.device.DeviceViewModel;
import com.bririrex.vcameraclient.R;

public class PersonalInfoEditFragment extends BaseAbsFragment {

    private static final String TAG = "PersonalInfoEditFragment";

    private EditText etWeight;
    private EditText etHeight;
    private TextView tvIndicator;

    private DeviceViewModel deviceViewModel;
    private String uuid;
    private int size;
    /**
     * When true, a successful save finishes the guide without submitting the points task.
     */
    private boolean isFinishNoviceGuide;
    private PointsViewModel pointsViewModel;

    /**
     * Marks the beginners guide finished for the device found by uuid and closes the activity. It
     * is skipped when the fragment is detached.
     */
    private void finishDeviceGuide(){
        if (getActivity() != null) {
            AppLib.getInstance().devMgr.finishBeginnersGuide(AppLib.getInstance().devMgr.
                    getDevByUuidAndBssid(uuid, null));
            getActivity().finish();
        }
    }

    /**
     * The keys written here must match those read in initView. size is the total page count shown
     * in the indicator.
     */
    public static PersonalInfoEditFragment newInstance(String uuid, int size, boolean isFinishNoviceGuide) {
        PersonalInfoEditFragment personalInfoEdit = new PersonalInfoEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putInt("size", size);
        bundle.putBoolean("is_finish_novice_guide", isFinishNoviceGuide);
        personalInfoEdit.setArguments(bundle);
        return personalInfoEdit;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_info_edit;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        deviceViewModel = ViewModelUtils.getViewModel(this, DeviceViewModel.class);
        pointsViewModel = ViewModelUtils.getViewModel(this, PointsViewModel.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            uuid = arguments.getString("uuid");
            size = arguments.getInt("size");
            // A missing flag defaults to false, which means the points task will be submitted
            // after saving.
            isFinishNoviceGuide = arguments.getBoolean("is_finish_novice_guide", false);
        }
        etWeight = view.findViewById(R.id.et_weight);
        etHeight = view.findViewById(R.id.et_height);
        tvIndicator = view.findViewById(R.id.tv_indicator);
        TextView tvFinish = view.findViewById(R.id.tv_finish);
        TextUtils.limitInputDecimalNum(etWeight, etHeight);
        View tvWeightErrorDesc = view.findViewById(R.id.tv_weight_error_desc);
        View tvHeightErrorDesc = view.findViewById(R.id.tv_height_error_desc);
        // This page is always the last one, so the counter reads size/size, for example "6/6".
        tvIndicator.setText(size + "/" + size);
        // 完成
        tvFinish.setOnClickListener(v -> {
            String weight = etWeight.getText().toString();
            String height = etHeight.getText().toString();
            double weightNum = NumberUtil.str2Double(weight);
            double heightNum = NumberUtil.str2Double(height);
            // Height must be between 100 and 999. The trailing-dot check also rejects a half-typed
            // decimal such as "175.", whatever its parsed value.
            boolean heightLegal = heightNum >= 100 && heightNum <= 999 &&
                    !height.endsWith(".");
            // Weight uses a lower bound of 10, so "65.5" passes and "9" fails. A trailing dot is
            // rejected here too.
            boolean weightLegal = weightNum >= 10 && weightNum <= 999 &&
                    !weight.endsWith(".");
            // Both hints are set again on every tap from the current validity, so a field fixed
            // since the last try hides its hint.
            ViewUtils.fillVisibleOrInvisible(!heightLegal, tvHeightErrorDesc);
            ViewUtils.fillVisibleOrInvisible(!weightLegal, tvWeightErrorDesc);
            // Nothing is saved unless both values pass, so a single bad field blocks the request.
            if (weightLegal && heightLegal){
                deviceViewModel.saveWeightAndHeight(weightNum, heightNum, uuid);
            }
        });
        // 保存体重和身高的结果
        deviceViewModel.saveInfoLiveData.observe(this, result -> {
            // A true save result moves the guide on; false leaves the user on the page with a
            // toast.
            if (result){
                // 新手引导提交任务
                if (!isFinishNoviceGuide) {
                    pointsViewModel.submitTask(uuid);
                } else {
                    finishDeviceGuide();
                }
            } else {
                VToast.makeShort(getString(R.string.failed_to_upload_height_and_weight));
            }
        });

        pointsViewModel.observeSubmitTask(this, taskBean -> {
            Context context = getContext();
            // A result that arrives after the fragment detaches is dropped, and the guide is not
            // finished.
            if (context != null) {
                // A null taskBean counts as a failed submission, and the user can tap finish
                // again.
                if (taskBean == null) {
                    VLog.d(TAG, "盯豆任务提交失败");
                    VToast.makeShort("盯豆任务提交失败");
                } else {
                    int points = taskBean.getPoints();
                    // Unlike the guide pages, this page shows the popup for any non-null result,
                    // including a zero-point award.
                    DeviceGuidePopupView popupView = new DeviceGuidePopupView(context)
                            .setPoints(points)
                            .setIKnowAction(() -> {
                                finishDeviceGuide();
                            });
                    new XPopup.Builder(getContext())
                            .asCustom(popupView).show();
                }
            }
        });
    }
}
