/*
 * Edits the current user's signature (the User's des field) in an emoji-capable text field.
 * setParameters must supply the User before onCreateView, which fills the field from user.des.
 * Tapping the save menu item calls doSave. doSave writes the text into the shared User and sends
 * the update in the background. On success it refreshes the self user and closes; on failure it
 * restores the old signature and shows a toast.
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
import com.bririrex.app.ui.util.ChineseTextWatcher;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.vcameraclient.R;

public class UserSignatureFragment extends AbsFragment {
    private EmojiconEditText editText;
    private User user;

    public UserSignatureFragment() {
        super();
    }
    @Override
    public void setParameters(Object params) {
        // The cast requires a User, and the field must be set before onCreateView reads user.des.
        user = (User) params;

    }
    @Override
    public String getTitle() {
        return getStrings(R.string.user_title_set_signature);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.account_fragment_signature_layout, null);
        editText = (EmojiconEditText) view.findViewById(R.id.signature_edit);
        editText.setString(user.des);
        editText.addTextChangedListener(new ChineseTextWatcher(40,editText));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        MenuItem item  = menu.findItem(R.id.action_save_btn);
        item.setIcon(null);
        // The span covers the whole title, from 0 to its length, so the save text is drawn in
        // black once the icon is cleared.
        SpannableString spannableString = new SpannableString(item.getTitle());
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableString.length(),0);
        item.setTitle(spannableString);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_btn) {
            doSave();
            // Returning true consumes the save item, so the superclass handler is not called for
            // it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBack() {
        if (imm!=null&&editText!=null)imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        return super.onBack();
    }

    private void doSave() {
        final String lastSignature = user.des;
        // The new text is written into the shared User before the request, and lastSignature holds
        // the value needed to roll back if the update fails.
        user.des = editText.getString();
        AsyncUtils.execute(() -> AppLib.getInstance().userMgr.updateUser(user), result -> {
            if(result == 0){
                // The refresh runs in the background. An exception is only logged and 0 is still
                // returned, so finish always follows a successful update.
                AsyncUtils.execute(() -> {
                    try {
                        AppLib.getInstance().userMgr.queryAndUpdateSelfUser(user);
                    } catch (Exception e) {
                        VLog.e(TAG, "保存签名出错，msg = "+e.getMessage());
                    }
                    return 0;
                }, result1 -> {
                    // No change notification is sent here; the screen simply closes after the
                    // refresh.
                    finish();
                });
            }else {
                user.des = lastSignature;
                // Code 65552 shows the forbidden-content message; any other nonzero code shows the
                // generic save-failed toast.
                if(result == 65552)
                    VToast.makeShort(R.string.title_send_content_forbidden);
                else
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
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        return true;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
