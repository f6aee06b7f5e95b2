/*
 * Edits the current user's nickname in a single-line emoji-capable text field. setParameters must
 * supply the User before onCreateView, which fills the field from user.nickName. Tapping the save
 * menu item runs isDataOk and then doSave. doSave writes the new name into that same User and
 * sends the update in the background. On success it refreshes the self user, posts a notification
 * and closes; on failure it restores the old name and shows a toast.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.ChineseTextWatcher;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.vcameraclient.R;

public class UserNickNameFragment extends AbsFragment {
    private EmojiconEditText editText;
    private User user;
    private static final int character_length = 25;
    private static final int max_length = character_length*2;

    public UserNickNameFragment() {
        super();
    }

    @Override
    public void setParameters(Object params) {
        // The cast throws ClassCastException for anything but a User, and the field must be set
        // before onCreateView dereferences it.
        user = (User) params;
    }

    @Override
    public String getTitle() {
        return getStrings(R.string.user_title_set_nick_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.account_fragment_nick_name_layout, null);
        editText = (EmojiconEditText) view.findViewById(R.id.nick_name_edit);
        editText.setSingleLine();
        editText.setString(user.nickName);
        editText.addTextChangedListener(new ChineseTextWatcher(32,editText));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        MenuItem item  = menu.findItem(R.id.action_save_btn);
        // Clearing the icon makes the item show its title text, and the span from 0 to the title's
        // length colours all of it black.
        item.setIcon(null);
        SpannableString spannableString = new SpannableString(item.getTitle());
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableString.length(),0);
        item.setTitle(spannableString);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_btn) {
            // Save runs only when validation passes, but the item is consumed either way, so the
            // superclass handler is never reached for it.
            if (isDataOk())
                doSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBack() {
        // Both null checks let back be pressed before the view or input manager exist without
        // touching the keyboard.
        if (imm!=null&&editText!=null)imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        return super.onBack();
    }

    private void doSave() {
        // myNewUser is the same object as user, so the new nickname lands in the caller's User at
        // once, and lastNickName is kept for the rollback on failure.
        final User myNewUser = user;
        final String lastNickName = myNewUser.nickName;
        myNewUser.nickName = editText.getString();
        AsyncUtils.execute(() -> AppLib.getInstance().userMgr.updateUser(myNewUser), result -> {
            // The rollback runs before the activity checks, so the User is restored even when the
            // screen is gone and no toast can be shown.
            if (result != 0)
                myNewUser.nickName = lastNickName;
            // If the activity is finishing or not showing, the callback ends here, which on
            // success also skips the refresh, the notification and finish.
            if(getActivity() == null || getActivity().isFinishing())
                return;
            if (!((AbsActionbarActivity)getActivity()).isActivityShow()) {
                return;
            }
            if (result == 0) {
                // The refresh runs in the background. An exception there is only logged and the
                // task still returns 0, so the notification and finish follow every successful
                // update.
                AsyncUtils.execute(() -> {
                    try {
                        AppLib.getInstance().userMgr.queryAndUpdateSelfUser(myNewUser);
                    } catch (Exception e) {
                        VLog.e(TAG, "保存昵称出错，msg = "+e.getMessage());
                    }
                    return 0;
                }, result1 -> {
                    AppLib.getInstance().userMgr.notifyMessage(655364, myNewUser);
                    finish();
                });
            } else {
                myNewUser.nickName = lastNickName;
                // Code 65542 selects the illegal-name message; every other nonzero code gets the
                // generic save-failed toast.
                if(result == 65542){
                    VToast.makeShort(R.string.user_name_illegal_not_change);
                } else
                    VToast.makeShort(R.string.comm_msg_save_failed);
            }
        });

    }


    private boolean isDataOk() {
        Editable edit = editText.getText();
        if (edit == null || StringUtils.isEmpty(edit.toString().trim())) {
            editText.setError(getStrings(R.string.comm_msg_input_cannot_blank));
            return false;
        }
        // Length is measured after trimming, so "  a  " fails with the tips message while "ab"
        // passes.
        if (edit.toString().trim().length() < 2) {
            editText.setError(getStrings(R.string.user_nick_name_input_tips));
            return false;
        }
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        return true;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
