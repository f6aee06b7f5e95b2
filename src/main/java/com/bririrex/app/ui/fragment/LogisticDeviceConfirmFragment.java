/*
 * Shows a logistic device record for confirmation and saves it when the confirm button is tapped.
 * The host must implement OnLogisticDeviceConfirmListener, or onAttach throws. setParameters must
 * supply the LogisticDevice before onActivityCreated, which fills the views from it. Saving runs
 * on an AsyncTask: a waiting dialog is shown first, the repair service saves on a background
 * thread, then the dialog is dismissed, and a result of 0 notifies the host. The accessories grid
 * reuses an adapter owned by the host activity.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.repairmgr.model.LogisticDevice;
import com.bririrex.app.sdk.bz.repairmgr.service.RepairService;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.LogisticDeviceActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

public class LogisticDeviceConfirmFragment extends AbsFragment {
    private TextView mTvModel;
    private TextView mTvOrderNumber;
    private TextView mTvLogisticCompany;
    private TextView mTvLogisticNumber;
    private TextView tvLogisticDeviceAddress;
    private TextView tvLogisticDeviceName;
    private TextView tvLogisticDevicePhone;
    private TextView mBtnConfirm;
    private ImageView deviceIv;
    private RepairService mRepairService;
    private LogisticDevice mLogisticDevice;
    private WaitingDialog mWaitingDialog;
    private View mRootView;
    /**
     * Host callback, set in onAttach and cleared in onDetach. It is null after detachment, so it
     * is checked before use.
     */
    private OnLogisticDeviceConfirmListener mOnLogisticDeviceConfirmListener;
    private GridView mGvAccessories;
    private TextView mTvAccessories;

    @Override
    public String getTitle() {
        return getString(R.string.confirm_message);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The repair service is assigned before the click handler is installed, because
        // doInBackground reads it.
        mRepairService = AppLib.getInstance().repairMgr;
        // Needs the views bound in onCreateView and mLogisticDevice already set through
        // setParameters.
        initLogisticDetail();
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

                    @Override
                    protected Integer doInBackground(Object... params) {
                        // Runs off the main thread. The integer status it returns is handed to
                        // onPostExecute.
                        return mRepairService.saveLogistic(mLogisticDevice);
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);
                        // The field is set to null so that the next save creates a fresh dialog in
                        // onPreExecute.
                        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
                            mWaitingDialog.dismiss();
                            mWaitingDialog = null;
                        }
                        // Only a result of 0 reaches the listener; any other value just closes the
                        // dialog. The null check covers a fragment that was detached while the
                        // save ran.
                        if (result == 0 && mOnLogisticDeviceConfirmListener != null) {
                            mOnLogisticDeviceConfirmListener.onLogisticDeviceConfirm();
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // If a dialog is already showing it is kept, so a second tap does not open
                        // another dialog. Each tap still starts its own save task.
                        if (mWaitingDialog == null || !mWaitingDialog.isShowing()) {
                            mWaitingDialog = WaitingDialog.createGeneralDialog(getActivity(), getString(R.string
                                    .comm_waiting));
                            mWaitingDialog.show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here means the listener can be taken to be the host context for as long as the
        // fragment stays attached.
        if (context instanceof OnLogisticDeviceConfirmListener) {
            mOnLogisticDeviceConfirmListener = (OnLogisticDeviceConfirmListener) context;
        } else {
            throw new RuntimeException(context.toString() + "must be implements OnLogisticDeviceConfirmListener!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_logistic_device_confirm, container, false);
        mTvModel = (TextView) mRootView.findViewById(R.id.tv_model);
        mTvOrderNumber = (TextView) mRootView.findViewById(R.id.tv_order_number);
        mTvLogisticCompany = (TextView) mRootView.findViewById(R.id.tv_logistic_company);
        mTvLogisticNumber = (TextView) mRootView.findViewById(R.id.tv_logistic_number);
        tvLogisticDeviceAddress = (TextView) mRootView.findViewById(R.id.tv_logistic_device_address);
        tvLogisticDeviceName = (TextView) mRootView.findViewById(R.id.tv_logistic_device_name);
        tvLogisticDevicePhone = (TextView) mRootView.findViewById(R.id.tv_logistic_device_phone);
        mBtnConfirm = (TextView) mRootView.findViewById(R.id.btn_confirm);
        deviceIv = (ImageView) mRootView.findViewById(R.id.iv_repair);

        mGvAccessories = (GridView) mRootView.findViewById(R.id.gv_pack_accessories);
        return mRootView;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnLogisticDeviceConfirmListener = null;
    }

    @Override
    public void setParameters(Object parameters) {
        // The cast is unchecked. A non-null value of any type other than LogisticDevice throws
        // ClassCastException here.
        mLogisticDevice = (LogisticDevice) parameters;
    }

    private void initLogisticDetail() {
        // The host activity must be a LogisticDeviceActivity. Its accessories adapter is shared
        // with this grid.
        mGvAccessories.setAdapter(((LogisticDeviceActivity) getActivity()).mAccessoriesAdapter);
        DisplayUtils.setDeviceImage(deviceIv, mLogisticDevice.model, false);
        mTvModel.setText(mLogisticDevice.name);
        mTvLogisticCompany.setText(mLogisticDevice.logisticsCompany);
        mTvLogisticNumber.setText(mLogisticDevice.logisticsCode);
        tvLogisticDeviceName.setText(mLogisticDevice.username);
        tvLogisticDevicePhone.setText(mLogisticDevice.phone);
        tvLogisticDeviceAddress.setText(mLogisticDevice.address);
    }

    public interface OnLogisticDeviceConfirmListener {
        void onLogisticDeviceConfirm();
    }

}
