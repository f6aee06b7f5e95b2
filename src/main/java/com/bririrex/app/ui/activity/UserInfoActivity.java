/*
 * Shows the current user's nickname and signature and swaps between that list and an editing
 * fragment. onCreate reads the user once and binds both rows to onClick. onClick adds the matching
 * fragment to the back stack and hides the main area. backAction undoes this: with no back-stack
 * entry, or no AbsFragment on show, it finishes the screen. Otherwise the fragment may handle back
 * through onBack; if it does not, the fragment is popped, the two areas swap back and showUser
 * redraws the rows.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.UserNickNameFragment;
import com.bririrex.app.ui.fragment.UserSignatureFragment;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

/**
 * The logged-on user's profile (account_info): its nickname and signature rows open their pages
 * (UserNickNameFragment, UserSignatureFragment) in the fragment area over the rows; back closes them.
 */
public class UserInfoActivity extends AbsActionbarActivity implements View.OnClickListener {
    private User user;
    private View mainArea;
    private View fragmentArea;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_info);
        // The user is read once here, and showUser later redraws from this same object, so the
        // rows show only changes made to it.
        user = AppLib.getInstance().userMgr.getUser();
        mainArea = findViewById(R.id.main_area_layout);
        fragmentArea = findViewById(R.id.fragment_area_layout);
        findViewById(R.id.setting_nick_layout).setOnClickListener(this);
        findViewById(R.id.setting_signature_layout).setOnClickListener(this);
        showUser();
    }

    private void showUser() {
        setTitle(R.string.user_info_title);
        ((EmojiconTextView) findViewById(R.id.user_nick_tv)).setString(user.nickName);
        ((EmojiconTextView) findViewById(R.id.user_signature_tv)).setString(user.des);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the nickname row is taken as the signature row, since those are
        // the only two views given this listener.
        AbsFragment fragment = v.getId() == R.id.setting_nick_layout ? new UserNickNameFragment() : new UserSignatureFragment();
        fragment.setParameters(user);
        // commitAllowingStateLoss lets the transaction go through even after the state is saved,
        // and the back-stack entry it adds is what backAction counts.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_area_layout, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
        mainArea.setVisibility(View.GONE);
        fragmentArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void backAction() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment shown = fragmentManager.findFragmentById(R.id.fragment_area_layout);
        if (fragmentManager.getBackStackEntryCount() == 0 || !(shown instanceof AbsFragment)) {
            finish();
        } else if (!((AbsFragment) shown).onBack()) {
            fragmentManager.popBackStack();
            fragmentArea.setVisibility(View.GONE);
            mainArea.setVisibility(View.VISIBLE);
            showUser();
        }
    }
}
