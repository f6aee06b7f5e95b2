/*
 * Shows one APN configuration as a form of eleven TopBar rows and saves it through the device
 * manager's apnDao. The caller must pass the config with setParameters and the mode with
 * setEditTextIsEnable before onCreateView, since initView reads mApnconfig, isEnable and isAction
 * once to fill the rows, enable editing and set hints. Taps on the type, protocol and
 * authentication rows open a bottom selection dialog that writes the chosen entry into the row.
 * Saving copies the rows back into mApnconfig, updates or inserts it, refreshes the host
 * ApnManagerActivity's list and finishes.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.model.ApnConfig;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.ApnManagerActivity;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.TopBar;
import com.bririrex.app.ui.widget.dialog.BottomSelectDlg;
import com.bririrex.vcameraclient.R;

public class ApnDetailFragment extends AbsFragment {

    private TopBar tbLocalName;
    private TopBar tbApnCode;
    private TopBar tbApnType;
    private TopBar tbUserName;
    private TopBar tbPassword;
    private TopBar tbProxy;
    private TopBar tbPort;
    private TopBar tbProtocol;
    private TopBar tbMcc;
    private TopBar tbMnc;
    private TopBar tbAuthenticationType;
    private View tvApnDetailSave;
    private View mView;
    private String titleName;
    private boolean isEnable;
    /**
     * Row whose selection dialog was opened last, used to close the dialog when that row is tapped
     * again.
     */
    private TopBar showingtb;
    private BottomSelectDlg select_dlg;
    /**
     * Decides on save whether mApnconfig is updated (true) or inserted as new (false); it stays
     * true unless setEditTextIsEnable passes false.
     */
    private boolean isBack = true;
    private boolean isAction;
    public ApnConfig mApnconfig;

    private void initListener() {
        // Left and right taps both go to showSelectItems, which for rows without a choice list
        // only closes any open dialog.
        TopBar.TopbarClickListener clickListener = new TopBar.TopbarClickListener() {

            @Override
            public void rightClick(TopBar topBar) {
                showSelectItems(topBar);
            }

            @Override
            public void leftClick(TopBar topBar) {
                showSelectItems(topBar);
            }
        };
        tbLocalName.setOnTopbarClickListener(clickListener);
        tbApnCode.setOnTopbarClickListener(clickListener);
        tbApnType.setOnTopbarClickListener(clickListener);
        tbUserName.setOnTopbarClickListener(clickListener);
        tbPassword.setOnTopbarClickListener(clickListener);
        tbProxy.setOnTopbarClickListener(clickListener);
        tbPort.setOnTopbarClickListener(clickListener);
        tbProtocol.setOnTopbarClickListener(clickListener);
        tbMcc.setOnTopbarClickListener(clickListener);
        tbMnc.setOnTopbarClickListener(clickListener);
        tbAuthenticationType.setOnTopbarClickListener(clickListener);
        tvApnDetailSave.setOnClickListener((view) -> {
            saveApnConfig();
        });
    }

    private void initView() {
        tbLocalName = (TopBar) mView.findViewById(R.id.tb_local_name);
        tbApnCode = (TopBar) mView.findViewById(R.id.tb_apn_code);
        tbApnType = (TopBar) mView.findViewById(R.id.tb_apn_type);
        tbUserName = (TopBar) mView.findViewById(R.id.tb_user_name);
        tbPassword = (TopBar) mView.findViewById(R.id.tb_password);
        tbProxy = (TopBar) mView.findViewById(R.id.tb_proxy);
        tbPort = (TopBar) mView.findViewById(R.id.tb_port);
        tbProtocol = (TopBar) mView.findViewById(R.id.tb_protocol);
        tbMcc = (TopBar) mView.findViewById(R.id.tb_mcc);
        tbMnc = (TopBar) mView.findViewById(R.id.tb_mnc_proxy);
        tvApnDetailSave = mView.findViewById(R.id.tv_apn_detail_save);
        tbAuthenticationType = (TopBar) mView.findViewById(R.id.tb_authentication_type);

        // Rows stay empty for a null or invalid config; the local-name row shows getName(), while
        // saving writes that row into brand.
        if (mApnconfig != null && mApnconfig.isValid()) {
            tbApnCode.setRightText(mApnconfig.apnCode);
            tbProtocol.setRightText(mApnconfig.protocol);
            tbProxy.setRightText(mApnconfig.proxy);
            tbPort.setRightText(mApnconfig.port);
            tbUserName.setRightText(mApnconfig.userName);
            tbMcc.setRightText(mApnconfig.mcc);
            tbMnc.setRightText(mApnconfig.mnc);
            tbLocalName.setRightText(mApnconfig.getName());
            tbApnType.setRightText(mApnconfig.apnType);
            tbPassword.setRightText(mApnconfig.password);
            tbAuthenticationType.setRightText(mApnconfig.authType);
        }

        // Argument order matters: the first two rows get the required hint and the rest the
        // optional one.
        setTopbarEditTextEnable(tbLocalName, tbApnCode, tbProtocol, tbProxy, tbPort, tbUserName, tbMcc, tbMnc, tbApnType , tbPassword , tbAuthenticationType);

        initListener();
    }

    private void saveApnConfig() {
        // The APN code must pass isValidApnName, and then local name and APN code must both be
        // non-empty; either failure shows a toast and saves nothing.
        if (!ApnConfig.isValidApnName(tbApnCode.getmRightText())) {
            VToast.makeShort(R.string.apn_name_illegal);
            return;
        }
        if (StringUtils.isEmpty(tbLocalName.getmRightText()) || StringUtils.isEmpty(tbApnCode.getmRightText() )) {
            VToast.makeShort(R.string.comm_msg_save_failed);
            return;
        }
        setApnConfig(tbLocalName, tbApnCode, tbProtocol, tbProxy, tbPort, tbUserName, tbMcc, tbMnc, tbApnType , tbPassword , tbAuthenticationType);
        // The host must be an ApnManagerActivity; an update only refreshes its list, while an
        // insert also puts the new config at the front of apnConfigList so it shows first.
        if(isBack){
            AppLib.getInstance().devMgr.apnDao.update(mApnconfig);
            ((ApnManagerActivity) getActivity()).refreshListView();
        }else {
            AppLib.getInstance().devMgr.apnDao.insert(mApnconfig);
            ((ApnManagerActivity) getActivity()).apnConfigList.add(0, mApnconfig);
            ((ApnManagerActivity) getActivity()).refreshListView();

        }
        VToast.makeShort(R.string.comm_msg_save_success);
        // Reached only after a successful save, so failed checks above leave the form open for
        // correction.
        finish();
    }

    /**
     * Fills mApnconfig, creating one when setParameters never supplied it, so an insert has an
     * object to store; the returned instance is that same field.
     */
    private ApnConfig setApnConfig(TopBar tbLocalName, TopBar tbApnCode, TopBar tbProtocol, TopBar tbProxy, TopBar tbPort, TopBar tbUserName, TopBar tbMcc, TopBar tbMnc, TopBar tbApnType , TopBar tbPassword , TopBar tbAuthenticationType) {
        if (mApnconfig == null) {
            mApnconfig = new ApnConfig();
        }
        mApnconfig.brand = tbLocalName.getmRightText();
        mApnconfig.apnCode = tbApnCode.getmRightText();
        mApnconfig.protocol = tbProtocol.getmRightText();
        mApnconfig.proxy = tbProxy.getmRightText();
        mApnconfig.port = tbPort.getmRightText();
        mApnconfig.userName = tbUserName.getmRightText();
        mApnconfig.mcc = tbMcc.getmRightText();
        mApnconfig.mnc = tbMnc.getmRightText();
        mApnconfig.apnType = tbApnType.getmRightText() ;
        mApnconfig.password = tbPassword.getmRightText() ;
        mApnconfig.authType = tbAuthenticationType.getmRightText() ;
        return mApnconfig;
    }

    private void setEditTextHint(TopBar topbar) {
        topbar.setEditTextHint(getStrings(R.string.apn_hint_required));
    }

    private void setEditTextHintSelect(TopBar topbar) {
        topbar.setEditTextHint(getStrings(R.string.apn_hint_optional));
    }

    private void setTopbarEditTextEnable(TopBar... topbars) {
        // Assumes at least two rows: indexes 0 and 1 are the required fields and every later index
        // is optional, while editability applies to all rows whatever isAction is.
        for (int i = 0; i < 2; i++) {
            topbars[i].setEditTextEnable(isEnable);
            if (isAction) {
                setEditTextHint(topbars[i]);
            }
        }
        for (int i = 2; i < topbars.length; i++) {
            topbars[i].setEditTextEnable(isEnable);
            if (isAction) {
                setEditTextHintSelect(topbars[i]);
            }
        }
    }

    /**
     * 显示可供选择的项
     */
    private void showSelectItems(TopBar topbar) {
        // A null row or a second tap on the row whose dialog is showing closes the dialog and
        // forgets the row, so repeated taps toggle.
        if (topbar == null || showingtb == topbar) {
            if (select_dlg != null)
                select_dlg.dismiss();
            showingtb = null;
            return;
        }

        // Zero means the row has no choice list; only the type, authentication and protocol rows
        // map to string arrays.
        int itemsId = 0;
        int itemId = topbar.getId();
        if (itemId == R.id.tb_apn_type) {
            itemsId = R.array.apn_type;
        } else if (itemId == R.id.tb_authentication_type) {
            itemsId = R.array.apn_auth_type;
        } else if (itemId == R.id.tb_protocol) {
            itemsId = R.array.apn_protocol_type;
        }
        if (itemsId <= 0) {
            if (select_dlg != null)
                select_dlg.dismiss();
            showingtb = null;
            return;
        }
        final String[] items = getResources().getStringArray(itemsId);
        // A new dialog is built on each open; picking an entry only sets the row's right text, and
        // mApnconfig changes on save.
        select_dlg = new BottomSelectDlg(getActivity(), topbar.getLeftText(), items, 1,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
                        topbar.setRightText(items[position]);
                    }
                });
        select_dlg.show();

        // Remembered so the next tap on this row closes the dialog instead of reopening it, even
        // after an entry was chosen.
        showingtb = topbar;
        return;
    }

    @Override
    public String getTitle() {
        return getString(R.string.apn_setting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_apn_detail, null);
        initView();
        return mView;
    }

    /**
     * isBackList picks update over insert on save and setHint turns on the row hints; call this
     * before the view is created for it to take effect.
     */
    public void setEditTextIsEnable(boolean isEnable, String titleName, boolean isBackList, boolean setHint) {

        this.isEnable = isEnable;
        this.titleName = titleName;
        this.isBack = isBackList;
        this.isAction = setHint;
    }

    @Override
    public void setParameters(Object obj) {
        // obj must be a non-null ApnConfig; the cast keeps the same reference, so saving modifies
        // the caller's object.
        mApnconfig = (ApnConfig) obj;
        titleName = mApnconfig.getName();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
