/*
 * Opens the personal home page for a user by passing the User as a Parcelable extra. A null user
 * does nothing.
 */
package com.bririrex.app.ui.router.account;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.activity.PersonalHomePageActivity;

public class AccountIntents {


    public static void toPersonalHomePage(Context context, @Nullable User user) {
        if (user != null) {
            Intent intent = new Intent(context, PersonalHomePageActivity.class);
            // The cast requires the runtime User object to implement Parcelable, or it throws
            // ClassCastException.
            intent.putExtra("extra_user", (Parcelable) user);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }
}
