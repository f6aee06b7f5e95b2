/*
 * Task that, when run, calls checkAndCacheSubscribeCap on accountService. The accountService field
 * must be set before the task runs.
 */
package com.bririrex.app.sdk.bz.usermgr.service;

import com.bririrex.app.sdk.utils.VRunnable;

class AccountService$4 extends VRunnable {

    AccountService accountService;

    @Override
    public void vrun() {
        accountService.checkAndCacheSubscribeCap();
    }


    protected AccountService$4() {
        super(null);
    }

}
