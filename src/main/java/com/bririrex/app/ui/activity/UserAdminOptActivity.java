/*
 * This admin screen acts on one user passed in the launching intent under "extra_user". It shows
 * the user's id and phone with copy and dial actions, and offers report, mute, freeze, IP and
 * device ban, and story shield. Mute, freeze and ban open a duration picker, and the chosen option
 * goes into one of three slots of blockUser, which posts to the account block endpoint. Shield
 * posts the login name to the story block endpoint. Each request shows a waiting dialog that
 * closes on success, failure or network error, and a toast appears only when error_code is 0.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.util.ClipboardUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.UserAdminOptDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import org.json.JSONObject;

public class UserAdminOptActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "UserAdminOptActivity";
    private TextView userId,userPhone;
    /**
     * Shared by the report and shield confirmations and replaced each time one opens. The
     * listeners read the field, so dismiss acts on the dialog most recently created.
     */
    private InfoSimpleDlg confirmDlg;
    private User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_admin_opt);

        getSupportActionBar().setTitle(R.string.comm_more);

        Bundle data = getIntent().getExtras();
        // Without extras the activity finishes before any view is bound.
        if (data != null) {
            user = data.getParcelable("extra_user");
            // A missing login name becomes an empty string before it is sent as the "username"
            // parameter.
            if (user != null && user.loginName == null) {
                user.loginName = "";
            }
            initView();
        } else {
            finish();
        }
    }

    private void initView() {
        userId = (TextView) findViewById(R.id.user_id_tv);
        // The numeric id is shown as text, and the copy action reads it back from the view.
        userId.setText(String.valueOf(user.id));
        userPhone = (TextView) findViewById(R.id.user_phone_tv);
        userPhone.setText(user.phoneNo);
        userPhone.setOnClickListener(this);

        findViewById(R.id.user_id_copy).setOnClickListener(this);
        findViewById(R.id.user_phone_copy).setOnClickListener(this);
        findViewById(R.id.setting_report_layout).setOnClickListener(this);
        findViewById(R.id.setting_mute_layout).setOnClickListener(this);
        findViewById(R.id.setting_freeze_layout).setOnClickListener(this);
        findViewById(R.id.setting_ban_layout).setOnClickListener(this);
        findViewById(R.id.setting_shield_layout).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_id_copy) {
            // Copies whatever the view currently shows rather than reading the user object.
            ClipboardUtils.copyText(this,userId.getText().toString());
        }else if(id == R.id.user_phone_copy) {
            ClipboardUtils.copyText(this,userPhone.getText().toString());
        }else if (id == R.id.user_phone_tv) {
            CommonUtil.navigationSystemCallPhone(this, userPhone.getText().toString());
        }else if (id == R.id.setting_report_layout) {
            confirmDlg = DialogUitls.createConfirmDlg(this, getString(R.string.tip_confirm_report_user));
            confirmDlg.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report task runs only after the login check calls back. The confirmation
                    // closes right away, without waiting for the check or the report.
                    ServerUiUtils.checkLogonAndDoSomething(UserAdminOptActivity.this, new ServerUiUtils.OnLogonCallback() {
                        @Override
                        public void onLogon(boolean result) {
                            SystemUtils.asyncTaskExec(new PersonalHomePageActivity.ReportAsyncTask(user));
                        }
                    });
                    confirmDlg.dismiss();
                }
            });
            confirmDlg.show();
        }else if(id == R.id.setting_mute_layout) {
            UserAdminOptDialog dlg = new UserAdminOptDialog();
            dlg.setTitle(getString(R.string.tip_mute_duration));
            dlg.setDesc(getString(R.string.desc_mute_user));
            dlg.addOpts(UserAdminOptDialog.muteOpts);
            dlg.setConfirmListener(new VCallBack() {
                @Override
                public Object callBack(Object v) {
                    // The picker hands back the chosen option as an Object. It is cast and placed
                    // in the mute slot, leaving freeze and ban null.
                    blockUser((UserAdminOptDialog.Opt) v, null,null);
                    return null;
                }
            });
            dlg.show(getSupportFragmentManager(),null);
        }else if (id == R.id.setting_freeze_layout) {
            UserAdminOptDialog dlg = new UserAdminOptDialog();
            dlg.setTitle(getString(R.string.tip_freeze_duration));
            dlg.setDesc(getString(R.string.desc_freeze_user));
            // Freeze offers the same duration list as mute but fills the freeze slot.
            dlg.addOpts(UserAdminOptDialog.muteOpts);
            dlg.setConfirmListener(new VCallBack() {
                @Override
                public Object callBack(Object v) {
                    blockUser(null, (UserAdminOptDialog.Opt) v, null);
                    return null;
                }
            });
            dlg.show(getSupportFragmentManager(),null);
        }else if (id == R.id.setting_ban_layout) {
            UserAdminOptDialog dlg = new UserAdminOptDialog();
            dlg.setTitle(getString(R.string.tip_ban_duration));
            dlg.setDesc(getString(R.string.desc_ban_ip));
            // Ban uses its own option list and fills the third slot, which maps to the IP and
            // device lock parameters.
            dlg.addOpts(UserAdminOptDialog.banOpts);
            dlg.setConfirmListener(new VCallBack() {
                @Override
                public Object callBack(Object v) {
                    blockUser(null, null, (UserAdminOptDialog.Opt) v);
                    return null;
                }
            });
            dlg.show(getSupportFragmentManager(),null);
        }else if (id == R.id.setting_shield_layout) {
            confirmDlg = DialogUitls.createConfirmDlg(this, getString(R.string.tip_confirm_shield_user));
            confirmDlg.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation closes before the request starts, and blockStory shows its
                    // own waiting dialog.
                    confirmDlg.dismiss();
                    blockStory();
                }
            });
            confirmDlg.show();
        }
    }

    /**
     * Posts only the login name; the response shows a toast on error_code 0 and otherwise just
     * closes the waiting dialog.
     */
    private void blockStory(){
        WaitingDialog dialog = WaitingDialog.createGeneralDialog(this, getString(R.string.comm_waiting));
        dialog.show();
        PostRequestParams params = NetRequestUtils.getPostParams(true).setParams("username",user.loginName);
        HttpHelper.getInstance().post(TAG, ServerApiV1.STORY_BLOCK_STORY,
                params,
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // A null body or a nonzero error_code gives no toast, but the waiting
                        // dialog still closes.
                        if (object != null) {
                            int error_code = object.optInt("error_code");
                            if (error_code == 0) {
                                VToast.makeLong(R.string.tip_shield_user_success);
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onNetworkError(String e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int errorNo, String err) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Each caller passes exactly one non-null option, and each non-null option adds its flag and
     * time. Example: a mute option with value v sends username, muteUser=true and muteTime=v.
     */
    private void blockUser(UserAdminOptDialog.Opt mute,UserAdminOptDialog.Opt freeze,UserAdminOptDialog.Opt ip){
        WaitingDialog dialog = WaitingDialog.createGeneralDialog(this, getString(R.string.comm_waiting));
        dialog.show();
        PostRequestParams params = NetRequestUtils.getPostParams(true).setParams("username",user.loginName);
        if (mute != null) {
            params.setParams("muteUser",true).setParams("muteTime", mute.value);
        }

        if (freeze != null) {
            params.setParams("lockUser",true).setParams("lockTime", freeze.value);
        }

        if (ip != null) {
            params.setParams("lockIpAndImei",true).setParams("lockIpAndImeiTime", ip.value);
        }

        HttpHelper.getInstance().post(TAG, ServerApiV1.ACCOUNT_BLOCK_USER,
                params,
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        if (object != null) {
                            int error_code = object.optInt("error_code");
                            if (error_code == 0) {
                                // The toast follows the first non-null slot in mute, freeze, ban
                                // order and is formatted with that option's title.
                                if (mute != null) {
                                    VToast.makeLong(getString(R.string.tip_mute_success, mute.title));
                                } else if (freeze != null) {
                                    VToast.makeLong(getString(R.string.tip_freeze_success, freeze.title));
                                } else if (ip != null) {
                                    VToast.makeLong(getString(R.string.tip_ban_success, ip.title));
                                }
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int errorNo, String err) {
                        // On failure or network error only the waiting dialog closes; no message
                        // is shown here.
                        dialog.dismiss();
                    }

                    @Override
                    public void onNetworkError(String e) {
                        dialog.dismiss();
                    }
                });
    }

    // ActionBar处理
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity; other items fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home: // 返回
                finish();
                return true;
            default: // 其他菜单
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
