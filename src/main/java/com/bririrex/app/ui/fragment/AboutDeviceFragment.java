/*
 * Shows an about screen for one Device: model, serial, IMEI, firmware and upgrade-package
 * versions, SSID, running time, voice activation state and login records, plus contact and
 * update-check rows. setParameter must supply the device and the device service before the
 * activity is created. onCreateView binds every view; onActivityCreated then closes the screen if
 * no device was set, and otherwise runs initViews, initData and initListener in that order.
 * initViews picks one of three row layouts from the device's 4G and preview support, and onResume
 * refreshes voice state, the remote-event row and, through background tasks, the login list and
 * running time. Login records flow from DeviceService into the nested LoginAdapter, whose list is
 * swapped whole, and clicks are routed by view id in onClick.
 */
package com.bririrex.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.LogonInfo;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.AbsNetworkConnectListener;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.DevRemoteEventDetailShowActivity;
import com.bririrex.app.ui.activity.SlideAboutActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.handlerview.UpdateCheckHandler;
import com.bririrex.app.ui.hicar.HicarUtils;
import com.bririrex.app.ui.util.DeviceUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.listview.NoScrollListView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我的设备
 *
 */
public class AboutDeviceFragment extends AbsTabFragment implements View.OnClickListener {
    private static final String TAG = "AboutDeviceFragment";
    /**
     * Set only through setParameter; every lifecycle method reads it, and onActivityCreated closes
     * the screen when it is still null.
     */
    private Device mDevice;
    private ViewGroup mRemoteEventDetailLayout;
    private TextView mTvRunningTime;
    private TextView mTvWebsite;
    private ViewGroup mWebsiteLayout;
    private ViewGroup mDeviceModelLayout;
    private TextView mTvDeviceModel;
    private TextView mTvDeviceSnCode;
    private TextView mTvHotLine;
    private ViewGroup mVersionLayout;
    private TextView mTvDeviceVersion;
    private ViewGroup mHotLineLayout;
    private ViewGroup mEmailLayout;
    private TextView mTvEmail;
    /**
     * Set together with mDevice in setParameter; the background tasks call it off the main thread
     * to load logon records and query the running time.
     */
    private DeviceService mDevMgr;
    /**
     * Created lazily by initViews only for 4G devices and bound to mVersionCheckLayout; onPause
     * forwards to it and onDestroyView releases and clears it.
     */
    private UpdateCheckHandler mUpdateCheckHandler;
    /**
     * Replaced by initData and its task, but updated in place through notifyDataSetChanged(List)
     * by the refresh and toggle tasks, which use whichever instance is current when they finish.
     */
    private LoginAdapter mLoginAdapter;
    private TextView mTvCurrentLogin;
    private NoScrollListView mLvLoginList;
    private TextView mTvCurrentLoginTitle;
    private ViewGroup mLBVersionLayout;
    private TextView mLBVersionTv;
    private ViewGroup mConnectedLayout;
    private ViewGroup llDeviceSsid;
    private TextView tvDeviceSsid;
    private ViewGroup mDeviceSnCodeLayout;
    private ViewGroup mDeviceImeiLayout;
    private View viewFragmentAboutDeviceYoumeraBg;
    private ViewGroup llFragmentAboutDeviceYoumeraBg;
    private ViewGroup mVersionCheckLayout;
    private TextView mTvDeviceModelTitle;
    private TextView mTvDeviceImei;
    private TextView tvDeviceVoiceStatus;
    private ViewGroup llDeviceVoiceStatus;
    private View ivCompanyName;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already bound the views by now, so this guard only has to keep
        // initViews and the rest from dereferencing a device that setParameter never supplied.
        if (mDevice == null) {
            VLog.v(TAG, "device is null");
            finish();
            return;
        }
        initViews();
        initData();
        initListener();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public String getTitle() {
        return getStrings(R.string.device_setting_about_device);
    }

    /**
     * Serves logon records to the login list; rows reuse convertView with a holder stored in the
     * tag, so findViewById runs only once per inflated row.
     */
    private static final class LoginAdapter extends BaseAdapter {
        private List<LogonInfo> loginInfoList;
        private LayoutInflater inflater;

        LoginAdapter(Context context, List<LogonInfo> loginInfoList) {
            this.loginInfoList = loginInfoList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The backing list must not be null; initData always passes at least an empty list,
            // and the swap method refuses null.
            return loginInfoList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LoginViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.devinfo_listitem_logon_normal, parent, false);
                holder = new LoginViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.logon_name_text);
                holder.dateText = (TextView) convertView.findViewById(R.id.dev_date_text);
                convertView.setTag(holder);
            } else {
                holder = (LoginViewHolder) convertView.getTag();
            }
            LogonInfo info = getItem(position);
            holder.nameText.setText(info.devName);
            holder.dateText.setText(info.logonTime);
            return convertView;
        }

        /**
         * Swaps the backing list rather than editing it: passing the same list instance or null
         * does nothing, so a caller cannot clear the rows by passing null. The new list is
         * installed between an invalidate and a changed notification.
         */
        public void notifyDataSetChanged(List<LogonInfo> loginInfoList) {
            if (this.loginInfoList == loginInfoList || loginInfoList == null) {
                return;
            }
            this.notifyDataSetInvalidated();
            this.loginInfoList = loginInfoList;
            this.notifyDataSetChanged();
        }

        private static final class LoginViewHolder {
            TextView nameText;
            TextView dateText;
        }

        @Override
        public LogonInfo getItem(int position) {
            return loginInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, so they do not follow an entry across a list swap.
            return position;
        }

    }

    private void initListener() {
        mRemoteEventDetailLayout.setOnClickListener(this);
        mHotLineLayout.setOnClickListener(this);
        mEmailLayout.setOnClickListener(this);
        mWebsiteLayout.setOnClickListener(this);
        mTvCurrentLoginTitle.setOnClickListener(this);
        mVersionLayout.setOnClickListener(this);
    }

    private String getLoginInfoStr() {
        // An absent or disconnected device yields an empty string, which clears the current-login
        // text; a connected one gives its logon name and time on two lines.
        if (mDevice == null || !mDevice.isConnected) {
            return "";
        }
        LogonInfo logonInfo = mDevice.logonInfo;
        return logonInfo.devName + "\n" + logonInfo.logonTime;
    }

    @SuppressLint("StaticFieldLeak")
    private void initData() {
        // 登录信息列表
        mLoginAdapter = new LoginAdapter(activity, new ArrayList<LogonInfo>());
        // Installing an empty adapter first keeps the list valid for devices without preview
        // support, which get no populated adapter in this method.
        mLvLoginList.setAdapter(mLoginAdapter);
        if (VerConstant.isSupportPreview(mDevice)) {
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<LogonInfo>>() {
                @Override
                protected List<LogonInfo> doInBackground(Object[] params) {
                    // Runs off the main thread; the result is applied in onPostExecute back on the
                    // main thread.
                    List<LogonInfo> infolist = mDevMgr.getLogonInfos(mDevice);
                    return infolist;
                }

                @Override
                protected void onPostExecute(List<LogonInfo> infolist) {
                    super.onPostExecute(infolist);
                    if ((infolist == null || infolist.isEmpty()) && infolist == null) {
                        infolist = new ArrayList<LogonInfo>();
                    }
                    // On a preview-capable device this task's list replaces the empty adapter that
                    // initData set for every device.
                    mLoginAdapter = new LoginAdapter(activity, infolist);
                    mLvLoginList.setAdapter(mLoginAdapter);
                }
            });
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void refreshLoginInfoList() {
        // Disconnected devices and the two listed devApiType values get no connected section and
        // no background query, so their running time keeps whatever initViews wrote.
        if (mDevice == null || !mDevice.isConnected
                || mDevice.devApiType == 2
                || mDevice.devApiType == 3) {
            mConnectedLayout.setVisibility(View.GONE);
            return;
        }
        // 4G devices without preview keep it hidden, as initViews sets; they have no login adapter.
        mConnectedLayout.setVisibility(mDevice.isSupport4G() && !VerConstant.isSupportPreview(mDevice) ? View.GONE : View.VISIBLE);

        // onPreExecute fills the current-login text at once, doInBackground fetches records and
        // asks the service to query the running time on the same device object, and onPostExecute
        // reads that object's devRunTime, so the query runs before the value is shown.
        AsyncTask<Object, Void, Void> task = new AsyncTask<Object, Void, Void>() {
            private List<LogonInfo> logonInfoList;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Each phase rechecks the connection instead of relying on the check made before
                // the task was created.
                if (mDevice != null && mDevice.isConnected) {
                    mTvCurrentLogin.setText(getLoginInfoStr());
                }

            }

            @Override
            protected Void doInBackground(Object[] params) {
                if (mDevice != null && mDevice.isConnected) {
                    logonInfoList = mDevMgr.getLogonInfos(mDevice);
                    mDevMgr.queryDeviceRunTime(mDevice);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The list is refreshed only while expanded; a collapsed list is reloaded when its
                // title is tapped instead. A null result leaves the current rows in place.
                if (mLvLoginList.getVisibility() == View.VISIBLE && logonInfoList != null) {
                    mLoginAdapter.notifyDataSetChanged(logonInfoList);
                }
                if (mDevice != null && mDevice.isConnected) {
                    // Example: a devRunTime of 3600 is passed as 3600000 to formatDurationTime.
                    mTvRunningTime.setText(TimeUtils.formatDurationTime(mDevice.params.devRunTime * 1000));
                } else {
                    mTvRunningTime.setText(getStrings(R.string.comm_other_decice_not_connected1));
                }
            }
        };
        SystemUtils.asyncTaskExec(task);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound here, before onActivityCreated, so initViews and initListener can rely
        // on every field below being set.
        View view = inflater.inflate(R.layout.fragment_about_device, container, false);
        mDeviceModelLayout = view.findViewById(R.id.device_model_layout);
        mTvDeviceModelTitle = view.findViewById(R.id.tv_device_model_title);
        mTvDeviceModel = view.findViewById(R.id.tv_device_model);
        llDeviceVoiceStatus = view.findViewById(R.id.device_voice_status_layout);
        tvDeviceVoiceStatus = view.findViewById(R.id.tv_device_voice_status);
        mDeviceSnCodeLayout = view.findViewById(R.id.device_sn_code_layout);
        mTvDeviceSnCode = view.findViewById(R.id.tv_device_sn_code);
        mDeviceImeiLayout = view.findViewById(R.id.device_imei_layout);
        mTvDeviceImei = view.findViewById(R.id.tv_device_imei);
        mVersionCheckLayout = view.findViewById(R.id.version_check_layout);
        mRemoteEventDetailLayout = view.findViewById(R.id.remote_event_detail_layout);
        mConnectedLayout = view.findViewById(R.id.ll_connected_layout);
        llFragmentAboutDeviceYoumeraBg = view.findViewById(R.id.ll_fragment_about_device_youmera_bg);
        viewFragmentAboutDeviceYoumeraBg = view.findViewById(R.id.view_fragment_about_device_youmera_bg);
        mVersionLayout = view.findViewById(R.id.version_layout);
        llDeviceSsid = view.findViewById(R.id.ll_device_ssid);
        mTvDeviceVersion = view.findViewById(R.id.tv_device_version);
        mLBVersionLayout = view.findViewById(R.id.lb_version_layout);
        mLBVersionTv = view.findViewById(R.id.tv_lb_version);
        mHotLineLayout = view.findViewById(R.id.hot_line_layout);
        mTvHotLine = view.findViewById(R.id.tv_hot_line);
        mEmailLayout = view.findViewById(R.id.email_layout);
        mTvEmail = view.findViewById(R.id.tv_email);
        mWebsiteLayout = view.findViewById(R.id.website_layout);
        mTvWebsite = view.findViewById(R.id.tv_website);
        mTvRunningTime = view.findViewById(R.id.tv_running_time);
        mTvCurrentLoginTitle = view.findViewById(R.id.tv_current_login_title);
        mTvCurrentLogin = view.findViewById(R.id.tv_current_login);
        tvDeviceSsid = view.findViewById(R.id.tv_device_ssid);
        mLvLoginList = view.findViewById(R.id.lv_login_list);
        ivCompanyName = view.findViewById(R.id.iv_company_name);
        // The header is added before any adapter is set, which older platform versions require; it
        // sits above the logon rows and is not one of LoginAdapter's items.
        mLvLoginList.addHeaderView(
                View.inflate(activity, R.layout.devinfo_listitem_logon_head, null));
        return view;
    }

    private void initViews() {
        // Three layouts: 4G without preview shows model, serial, IMEI and the update checker; 4G
        // with preview also shows version, running time and remote events; any other device hides
        // IMEI and the checker and shows contact rows instead. Code after the branches can still
        // override these choices.
        if (mDevice.isSupport4G() && !VerConstant.isSupportPreview(mDevice)) {
            mDeviceModelLayout.setVisibility(View.VISIBLE);
            mDeviceSnCodeLayout.setVisibility(View.VISIBLE);
            mDeviceImeiLayout.setVisibility(View.VISIBLE);
            mVersionCheckLayout.setVisibility(View.VISIBLE);//检查版本更新

            mVersionLayout.setVisibility(View.GONE);
            mHotLineLayout.setVisibility(View.GONE);
            mEmailLayout.setVisibility(View.GONE);
            mWebsiteLayout.setVisibility(View.GONE);
            mConnectedLayout.setVisibility(View.GONE);
            mRemoteEventDetailLayout.setVisibility(View.GONE);

            // This branch shows the raw model string; the other two branches go through
            // deviceModelSetText for a display alias.
            mTvDeviceModelTitle.setText(getRes().getString(R.string.device_model_title));
            mTvDeviceModel.setText(mDevice.model);
            if (StringUtils.isEmpty(mDevice.sn)) {
                mDeviceSnCodeLayout.setVisibility(View.GONE);
            } else {
                mDeviceSnCodeLayout.setVisibility(View.VISIBLE);
                mTvDeviceSnCode.setText(mDevice.getDecryptSN());
            }

            if (StringUtils.isEmpty(mDevice.simCardParamInfo.imei)) {
                mDeviceImeiLayout.setVisibility(View.GONE);
            } else {
                mDeviceImeiLayout.setVisibility(View.VISIBLE);
                mTvDeviceImei.setText(mDevice.simCardParamInfo.imei);
            }

            // Created once and kept across repeated initViews calls until onDestroyView clears it.
            if (mUpdateCheckHandler == null) {
                mUpdateCheckHandler = new UpdateCheckHandler(activity, mVersionCheckLayout);
            }
        } else if (mDevice.isSupport4G()) {
            mDeviceModelLayout.setVisibility(View.VISIBLE);
            mDeviceSnCodeLayout.setVisibility(View.VISIBLE);
            mDeviceImeiLayout.setVisibility(View.VISIBLE);
            mVersionCheckLayout.setVisibility(View.VISIBLE);//检查版本更新
            mRemoteEventDetailLayout.setVisibility(View.VISIBLE);
            mVersionLayout.setVisibility(View.VISIBLE);

            mHotLineLayout.setVisibility(View.GONE);
            mEmailLayout.setVisibility(View.GONE);
            mWebsiteLayout.setVisibility(View.GONE);

            //别名
            deviceModelSetText();

            if (StringUtils.isEmpty(mDevice.simCardParamInfo.imei)) {
                mDeviceImeiLayout.setVisibility(View.GONE);
            } else {
                mDeviceImeiLayout.setVisibility(View.VISIBLE);
                mTvDeviceImei.setText(mDevice.simCardParamInfo.imei);
            }

            if (mUpdateCheckHandler == null) {
                mUpdateCheckHandler = new UpdateCheckHandler(activity, mVersionCheckLayout);
            }

            mTvDeviceVersion.setText(mDevice.version);
            // This is the value already held on the device; the refresh task started from onResume
            // replaces it after querying the device.
            mTvRunningTime.setText(TimeUtils.formatDurationTime(mDevice.params.devRunTime * 1000));
            mTvCurrentLogin.setText(getLoginInfoStr());
        } else {
            mDeviceImeiLayout.setVisibility(View.GONE);
            mVersionCheckLayout.setVisibility(View.GONE);//检查版本更新
            mRemoteEventDetailLayout.setVisibility(View.GONE);

            mDeviceModelLayout.setVisibility(View.VISIBLE);
            mVersionLayout.setVisibility(View.VISIBLE);
            // Example: an empty app_server_call string, or an abroad phone, hides the hot-line row
            // even in this branch, since tapping the row dials that string.
            boolean isShow = !StringUtils.isEmpty(getString(R.string.app_server_call)) && !GlobalConfig.IS_ABROAD_PHONE;
            ViewUtils.fillVisibleOrGone(isShow, mHotLineLayout);
            mEmailLayout.setVisibility(View.VISIBLE);
            mWebsiteLayout.setVisibility(View.VISIBLE);

            mTvHotLine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            mTvEmail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            mTvWebsite.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

            //别名
            deviceModelSetText();

            mTvDeviceVersion.setText(mDevice.version);
            mTvRunningTime.setText(TimeUtils.formatDurationTime(mDevice.params.devRunTime * 1000));
            mTvCurrentLogin.setText(getLoginInfoStr());
        }

        // Hidden whichever branch ran; refreshLoginInfoList, started from onResume, decides
        // whether it appears.
        mConnectedLayout.setVisibility(View.GONE);

        // Runs after all branches, so the serial row depends only on whether sn is empty, and the
        // decrypted value is shown rather than the stored one.
        if (StringUtils.isEmpty(mDevice.sn)) {
            mDeviceSnCodeLayout.setVisibility(View.GONE);
        } else {
            mDeviceSnCodeLayout.setVisibility(View.VISIBLE);
            mTvDeviceSnCode.setText(mDevice.getDecryptSN());
        }

        // The SSID text is set even when the row is hidden.
        llDeviceSsid.setVisibility(DeviceUtils.isCarDevice(mDevice) ? View.VISIBLE : View.GONE);
        tvDeviceSsid.setText(mDevice.ssid);

        // Outside the Beltetix custom build the contact rows are hidden whatever the branch above
        // chose, and the background colour is overridden.
        if (!GlobalConfig.isBeltetixCustom()) {
            llFragmentAboutDeviceYoumeraBg.setBackgroundColor(getRes().getColor(R.color.color_f9f9f9));
            viewFragmentAboutDeviceYoumeraBg.setBackgroundColor(getRes().getColor(R.color.color_f9f9f9));
            mHotLineLayout.setVisibility(View.GONE);
            mEmailLayout.setVisibility(View.GONE);
            mWebsiteLayout.setVisibility(View.GONE);
        }
        // 展示升级加速包的版本号
        if (mDevice.lb_version > 0) {
            mLBVersionLayout.setVisibility(View.VISIBLE);
            mLBVersionTv.setText(String.valueOf(mDevice.lb_version));
        } else {
            mLBVersionLayout.setVisibility(View.GONE);
        }

        ViewUtils.fillVisibleOrGone(true, ivCompanyName);
    }

    private void deviceModelSetText() {
        // A market name from the product service takes priority; only an empty result falls
        // through to the fixed aliases below.
        String marketName = AppLib.getInstance().productService.getProductMarketName(mDevice.model);
        if (!StringUtils.isEmpty(marketName)) {
            mTvDeviceModel.setText(marketName);
        } else {
            // 常见别名
            if (mDevice.model.equals("BelteTix miniONE_BAOJUN")) {
                mTvDeviceModel.setText("BelteTix_BAOJUN");
            } else if (mDevice.model.equals("BelteTix DVR_D610_K7Pro")) {
                mTvDeviceModel.setText("BelteTix K7pro");
            } else if (mDevice.model.equals("BelteTix DVR_D610_K7")) {
                mTvDeviceModel.setText("BelteTix K7");
            } else {
                // Only the first branch still reaching here is shortened: any "BelteTix" substring is
                // removed wherever it occurs, so "BelteTix X" becomes " X" with a leading space, and
                // the short form is shown only for the Fanttik build.
                String shortModel = mDevice.model.replace("BelteTix", "");
                mTvDeviceModel.setText(GlobalConfig.isFanttikVersion() ? shortModel : mDevice.model);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDevice != null) {
            // Matches the 4G-with-preview branch of initViews, reapplied on every resume.
            mRemoteEventDetailLayout.setVisibility(mDevice.isSupport4G()
                    && VerConstant.isSupportPreview(mDevice) ? View.VISIBLE : View.GONE);
            // Both refreshes run on each resume, so coming back to the screen reloads the voice
            // state, the login records and the running time.
            refreshVoiceActivationState();
            refreshLoginInfoList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field lets initViews build a new handler bound to the new views if the view
        // is created again.
        if (mUpdateCheckHandler != null) {
            mUpdateCheckHandler.onDestroy();
            mUpdateCheckHandler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mUpdateCheckHandler != null) {
            mUpdateCheckHandler.onPause();
        }
    }

    /**
     * Must be called before the fragment reaches onActivityCreated; it also fetches the device
     * service that every background task uses.
     */
    public void setParameter(Device device) {
        this.mDevice = device;
        mDevMgr = AppLib.getInstance().devMgr;
    }

    private void aboutUpdateVersionTips() {
        // Back dismisses the dialog without checking; only confirm opens the update screen.
        SimpleDialog sdialog = new SimpleDialog(getActivity());
        sdialog.isBackCancel = true;
        sdialog.setSimpleDes(R.string.about_update_version_tips_content);
        sdialog.setSimpleConfirmTxt(R.string.about_update_version_tips_confirm);
        sdialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog sdialog) {
                super.onConfirm(sdialog);
                updateCheck();
            }
        });
        sdialog.show();
    }

    private void updateCheck() {
        // CLEAR_TOP brings back an existing instance of the screen in the task, and the
        // is_auto_check_update extra is set to true.
        Intent intent = new Intent(getActivity(), SlideAboutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_auto_check_update", true);
        startActivity(intent);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        // Dispatches by view id; the six views registered in initListener are the ones handled
        // here.
        int vId = v.getId();
        if (vId == R.id.remote_event_detail_layout) {
            // The detail screen is opened from the logon callback, with the device's uuid and
            // bssid passed as extras.
            ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean isLogon) {
                    Intent intent = new Intent(activity, DevRemoteEventDetailShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("devUuid", mDevice.devUuid);
                    intent.putExtra("bssid", mDevice.bssid);
                    startActivity(intent);
                }

            });
        } else if (vId == R.id.hot_line_layout) {
            // ACTION_DIAL only fills in the dialer with the number and needs no call permission.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getStrings(R.string.app_server_call)));
            startActivity(intent);
        } else if (vId == R.id.version_layout) {
            // When this check is true the update screen opens straight away; otherwise the
            // confirmation dialog comes first.
            if (HicarUtils.isHicarConnecting(getActivity())) {
                updateCheck();
            } else {
                aboutUpdateVersionTips();
            }
        } else if (vId == R.id.email_layout) {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:" + getStrings(R.string.app_feedback_email)));
            // Checking for a handler first avoids the ActivityNotFoundException that startActivity
            // throws when no app accepts a mailto intent.
            List<ResolveInfo> tfs = getContext().getPackageManager().queryIntentActivities(data, 0);
            if (tfs == null || tfs.isEmpty()) {
                VLog.v(TAG, "non mail application could jump to views");
                return;
            }
            startActivity(data);
        } else if (vId == R.id.website_layout) {
            // 加上无网络检知
            netMgr.startInternetConnectTask(new AbsNetworkConnectListener() {
                @Override
                public void onConnectResult(boolean connected, boolean isTimeout) {
                    if (connected) {
                        // The result can arrive after the fragment has left its activity, so the
                        // launch is skipped then; a failed or timed-out check does nothing at all.
                        if (isDetached() || getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(AboutDeviceFragment.this.activity, WebActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("web_url", getStrings(R.string.app_main_website));
                        intent.putExtra("title", getStrings(R.string.app_name));
                        startActivity(intent);
                    }
                }

            });

        } else if (vId == R.id.tv_current_login_title) {
            // The title toggles the login list: a tap while it is visible hides it; a tap while it
            // is hidden reloads the entries through the adapter and shows it again.
            if (mLvLoginList.getVisibility() == View.VISIBLE) {
                mLvLoginList.setVisibility(View.GONE);
            } else {
                AsyncTask<Object, Void, List<LogonInfo>> task = new AsyncTask<Object, Void, List<LogonInfo>>() {
                    @Override
                    protected List<LogonInfo> doInBackground(Object[] params) {
                        List<LogonInfo> infolist = mDevMgr.getLogonInfos(mDevice);
                        return infolist;
                    }

                    @Override
                    protected void onPostExecute(List<LogonInfo> infolist) {
                        // The adapter ignores a null result, so the previous rows are shown again.
                        mLoginAdapter.notifyDataSetChanged(infolist);
                        mLvLoginList.setVisibility(View.VISIBLE);
                    }
                };
                SystemUtils.asyncTaskExec(task);
            }
        }

    }

    @Override
    public void tabFragmentAppear(boolean isAppear) {

    }

    private void refreshVoiceActivationState() {
        int voiceActivationStatus = mDevice.voiceActivationState;
        // Example: 1 shows the activated text, 0 the not-activated text, and any other value such
        // as 2 hides the row.
        if(voiceActivationStatus != 0 && voiceActivationStatus != 1) {
            llDeviceVoiceStatus.setVisibility(View.GONE);
        } else {
            llDeviceVoiceStatus.setVisibility(View.VISIBLE);
            tvDeviceVoiceStatus.setText(voiceActivationStatus == 1 ? R.string.device_voice_activated : R.string.device_voice_not_activated);
        }
    }
}
