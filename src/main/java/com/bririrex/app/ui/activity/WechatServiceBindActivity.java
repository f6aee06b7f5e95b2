/*
 * Fetches a bind token off the main thread and shows its code and the service account name; the
 * user can copy the code and launch WeChat from here. onResume asks for a token when none is held
 * or the held one has expired. queryToken runs the DAO call in an AsyncTask and stores the result
 * in token on the main thread. onClick reads that same field: copying does nothing until a
 * non-empty token has arrived, and opening the app shows a toast when its package has no launch
 * intent.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.model.WechatToken;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.ClipboardUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

/**
 * 绑定微信服务号: shows the bind code that the user sends to the WeChat service account (whose name
 * is shown too) so the cameras' alarms reach him there; the code can be copied and WeChat opened.
 */
public class WechatServiceBindActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "WechatServiceBindActivity";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private TextView tvBindCode;
    private TextView tvBindName;
    private WechatToken token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar is called without a null check, so this page needs a theme that has
        // an action bar.
        getSupportActionBar().setTitle(R.string.wechat_title_main);
        setContentView(R.layout.activity_wechat_service_bind);
        tvBindCode = findViewById(R.id.tv_bind_code);
        tvBindName = findViewById(R.id.tv_bind_name);
        TextView tvCopyCode = findViewById(R.id.tv_copy_code);
        TextView tvExp = findViewById(R.id.tv_exp_ddp_service);
        tvCopyCode.setText(R.string.wechat_btn_copy_code);
        tvExp.setText(R.string.wechat_exp_ddp_service);
        tvCopyCode.setOnClickListener(this);
        tvExp.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The code expires; a fresh one is asked for whenever the old one has.
        if (token == null || token.isExpired()) {
            queryToken();
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    private void queryToken() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, WechatToken>() {
            @Override
            protected WechatToken doInBackground(Object... params) {
                return AppLib.getInstance().devnetMgr.wechatDao.queryBindToken();
            }

            @Override
            protected void onPostExecute(WechatToken result) {
                // A result that arrives after the page has started finishing is dropped, so the
                // views of a closing page are not touched.
                if (isFinishing()) {
                    return;
                }
                VLog.v(TAG, "queryBindToken " + result);
                // A null result leaves token null, so the next onResume queries again.
                token = result;
                if (result == null || TextUtils.isEmpty(result.token)) {
                    VToast.makeLong(R.string.svr_network_err);
                    return;
                }
                // The code line is the label, a space and the token; the name line puts the
                // account name between two string resources.
                tvBindCode.setText(getString(R.string.wechat_lable_bind_code) + " " + result.token);
                tvBindName.setText(getString(R.string.wechat_exp_content_start) + result.name
                        + getString(R.string.wechat_exp_content_end));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_copy_code) {
            if (token != null && !TextUtils.isEmpty(token.token)) {
                ClipboardUtils.copyText(this, token.token);
            }
        } else if (id == R.id.tv_exp_ddp_service) {
            // This returns null when the app is missing or has no launcher activity, which is the
            // toast case.
            Intent intent = getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
            if (intent == null) {
                VToast.makeLong(R.string.third_auth_wx_no_install);
                return;
            }
            startActivity(intent);
        }
    }
}
