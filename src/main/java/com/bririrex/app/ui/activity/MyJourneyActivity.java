/*
 * Shows the journey screen on a transparent window, starts a track upload when internet is
 * available, and asks about collecting drive data. It registers with the user manager for message
 * 983042 and unregisters in onDestroy. When that message arrives and the screen was opened with
 * IS_JUMP_FROM_SHARE, the activity finishes.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.vcameraclient.R;

/**我的行程Activity
 * 
 */
public class MyJourneyActivity extends AbsActionbarActivity {
    /**
     * Set from the IS_JUMP_FROM_SHARE extra, which defaults to false.
     */
    boolean jumpFromShare;
    
	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_journey);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		if(netMgr.isInternetConnected())
			AppLib.getInstance().storyMgr.doTransAddrAndUploadTrack();
		
		jumpFromShare=getIntent().getBooleanExtra("IS_JUMP_FROM_SHARE",false);
		AppLib.getInstance().userMgr.register(983042, this);
		
		XPopupUtils.showAllowCollectDriveData(getContext());
	}

    @Override
    public boolean msgArrival(int msgId, Object data) {
        if(msgId == 983042 && jumpFromShare){
            VLog.v("MyJourneyActivity","onroad shared successfull, finish.");
            finish();
        }
        
        // The message is still passed to the superclass after finishing.
        return super.msgArrival(msgId, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLib.getInstance().userMgr.unRegister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
       	return super.onOptionsItemSelected(item);
    }


}
