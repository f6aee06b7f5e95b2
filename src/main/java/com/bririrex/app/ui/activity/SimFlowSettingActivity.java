/*
 * Lets the user pause or reactivate a device's SIM card. The device is looked up from the devUuid
 * and bssid intent extras. A tap that leaves the pause switch checked opens a confirmation dialog
 * whose confirm button halts the card. Otherwise the card is reactivated, unless its total data
 * traffic is zero. Each request runs its simflowDao call on a background task and then resets the
 * switch from dev.simCardParamInfo.isUserSelfStopSim(). onResume does the same reset, so the
 * switch follows the stored state rather than the user's tap.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.switcher.Switch;
import com.bririrex.vcameraclient.R;

public class SimFlowSettingActivity extends AbsActionbarActivity implements View.OnClickListener {

    private Context mContext;
    private Switch pauseSimCard;
    private Switch flowUseUpStopNet;
    private TextView dayLimitTv;
    private DeviceService devMgr;
    private Device dev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_flow_setting_layout);
        getSupportActionBar().setTitle(R.string.camera_activity_flow_manger_title);
        mContext = this;
        devMgr = AppLib.getInstance().devMgr;
        // Looked up once here and used by every later handler and background task.
        dev = devMgr.getDevByUuidAndBssid(getIntent().getStringExtra("devUuid"), getIntent().getStringExtra("bssid"));
        pauseSimCard = (Switch) findViewById(R.id.setting_pause_simcard);
        flowUseUpStopNet = (Switch) findViewById(R.id.setting_flow_switch);
        dayLimitTv = (TextView) findViewById(R.id.day_consume_toplimit);
        
        pauseSimCard.setOnClickListener(this);
        flowUseUpStopNet.setOnClickListener(this);
        dayLimitTv.setOnClickListener(this);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_pause_simcard:
                // A checked switch means a pause request, which must be confirmed first; an
                // unchecked switch means reactivation.
                if (pauseSimCard.isChecked()) {
                    createUserConfirmDlg();
                } else {
                    // Zero total traffic blocks reactivation: a tip is shown and the DAO is never
                    // called.
                    if(dev.simCardParamInfo.dataTotalTraffic == 0){
                        VToast.makeLong(R.string.sim_setting_pause_no_flow_tip);
                    } else {
                        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                            @Override
                            protected Integer doInBackground(Object... params) {
                                return AppLib.getInstance().devnetMgr.simflowDao.setStatusFlagActivation(dev);
                            }
                
                            @Override
                            protected void onPostExecute(Integer result) {
                                // Any non-zero result counts as failure. Either way the switch is
                                // reset from the device's stored pause state.
                                if (result!=0) {
                                    VToast.makeLong(R.string.sim_setting_stop_pause_state_failed_tip);
                                }
                                refreshPauseBtnState();
                            }
                        });
                    }
                    // Runs right after the task is started or the tip is shown, so the switch is
                    // reset at once and again when the task finishes.
                    refreshPauseBtnState();
                }
                break;
            default:
                break;
        }

    }

    private void createUserConfirmDlg() {
        String pauseSimCard = mContext.getString(R.string.sim_setting_pause_tip_for_user);
        String title = mContext.getString(R.string.sim_setting_pause_simcard_tip);
        // Cancelling resets the switch from stored state, which undoes the tap when the user
        // declines.
        final InfoSimpleDlg dlg = new InfoSimpleDlg(mContext, pauseSimCard, 3) {
            
            @Override
            public void onCancel() {
                refreshPauseBtnState();
            }
        };
        dlg.setTileText(title);
        // 点击返回直接恢复按钮状态
        dlg.isBackCancel = true;
        dlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set status asynchronously
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Object... params) {
                        return AppLib.getInstance().devnetMgr.simflowDao.setStatusFlagHalt(dev);
                    }
        
                    @Override
                    protected void onPostExecute(Integer result) {
                        if (result!=0) {
                            VToast.makeLong(R.string.sim_setting_pause_failed_tip);
                        }
                        refreshPauseBtnState();
                    }
                });

                // The dialog closes as soon as the halt task starts, without waiting for its
                // result.
                dlg.dismiss();
    
            }

        });
        dlg.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
               finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    /**
     * The switch is derived from the device's SIM info instead of the widget, so after a failed
     * call it matches what is stored.
     */
    private void refreshPauseBtnState() {
        if(dev.simCardParamInfo.isUserSelfStopSim()) {
            pauseSimCard.setChecked(true);
        } else {
            pauseSimCard.setChecked(false);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the switch every time the screen returns to the foreground.
        refreshPauseBtnState();
    }

}
