package com.bririrex.app.ui.usermsg.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.vcameraclient.R;

/**
 * The message center: one UsermsgListFragment for the message type in the intent (messages by
 * default, notifications with getIntent(context, UsermsgListFragment.MSG_NOTIFY)).
 */
public class UsermsgListActivity extends AbsActionbarActivity {
    private static final String EXTRA_MSG_TYPE = UsermsgListFragment.MSG_TYPE;
    private static final String STATE_CONTAINER_ID = "usermsg_container_id";

    private int mContainerId;

    public static Intent getIntent(Context context) {
        return getIntent(context, UsermsgListFragment.MSG_MESSAGE);
    }

    public static Intent getIntent(Context context, int msgType) {
        Intent intent = new Intent(context, UsermsgListActivity.class);
        intent.putExtra(EXTRA_MSG_TYPE, msgType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Opens the message center once the user is logged on (asking to log on first if needed). */
    public static void navigationUserMsgList(Activity activity) {
        ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean isUserJustLogon) {
                activity.startActivity(getIntent(activity));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        FrameLayout container = new FrameLayout(this);
        mContainerId = savedInstanceState != null && savedInstanceState.containsKey(STATE_CONTAINER_ID)
                ? savedInstanceState.getInt(STATE_CONTAINER_ID) : View.generateViewId();
        container.setId(mContainerId);
        setContentView(container);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.activity_title_msg);
        }
        if (savedInstanceState == null) {
            UsermsgListFragment fragment = new UsermsgListFragment();
            Bundle args = new Bundle();
            args.putInt(UsermsgListFragment.MSG_TYPE, getIntent().getIntExtra(EXTRA_MSG_TYPE, UsermsgListFragment.MSG_MESSAGE));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, mContainerId);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
