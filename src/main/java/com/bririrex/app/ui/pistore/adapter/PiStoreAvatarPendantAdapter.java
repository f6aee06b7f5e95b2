/*
 * Shows avatar pendant wares through PiStoreBaseAdapter's shared row binding and selection
 * handling, with its own row layout. A chosen ware is routed to its detail screen through the
 * login check helper.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.app.Activity;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.vcameraclient.R;

/**
 * <li>Description: 头像挂件，外包边框
 */
public class PiStoreAvatarPendantAdapter extends PiStoreBaseAdapter {

    /**
     * Kept as an Activity because both the login check and the detail route receive it.
     */
    private final Activity activity;

    public PiStoreAvatarPendantAdapter(Activity activity) {
        super(activity, R.layout.item_pi_store_avatar_pendant);
        this.activity = activity;
    }

    /**
     * Runs both on a row tap and when selectBeanByCode picks a ware.
     */
    @Override
    protected void onClick(int position, WareDetailInfoBean bean) {
        ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean isLogon) {
                // The route is taken whatever value isLogon carries.
                PiStoreIntents.routeToPiStoreDetail(activity, bean.getGroupCode(), bean.getCode());
            }
        });
    }
}
