/*
 * Static helpers shared by the ranking rows. They pick a medal image or a plain number for a row's
 * position and show an avatar with a fallback image. They also handle a tap by querying the user
 * by id in the background and then opening that user's personal page. A static flag stops a new
 * lookup from starting while an earlier one is still pending.
 */
package com.bririrex.app.ui.widget.adapter.trackRank;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.router.account.AccountIntents;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.vcameraclient.R;

public class TrackRankUtil {
    /**
     * Set just before a lookup starts and cleared when its result arrives. While it is set,
     * further taps are ignored.
     */
    static private boolean isLoadingUserData = false;

    static void setIsLoadingUserData(boolean isLoading) {
        isLoadingUserData = isLoading;
    }

    /**
     * 跳转到用户个人空间
     *
     * @param user    用户
     */
    public static void jumpToUserPage(final Context context, final User user) {
        if (user == null) {
            return;
        }

        // Drops the tap while a lookup is pending, so quick repeated taps open the page only once.
        if (TrackRankUtil.isLoadingUserData) {
            return;
        }

        TrackRankUtil.setIsLoadingUserData(true);
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, User>() {
            @Override
            protected User doInBackground(Object[] params) {
                // Runs off the main thread. The passed user supplies only the id, and the page
                // opens with the freshly queried record.
                return AppLib.getInstance().userMgr.queryUserById(user.id);
            }

            @Override
            protected void onPostExecute(User userFomServer) {
                // Runs on the main thread after the query. The flag is cleared first so the next
                // tap can start a new lookup.
                TrackRankUtil.setIsLoadingUserData(false);
                AccountIntents.toPersonalHomePage(context, userFomServer);
            }
        });
    }

    public static void setRankTextView(Context context, TextView tvLevelView, int rank) {
        // Cleared first so that a view which earlier showed a number keeps no stale text once it
        // gets a medal image.
        tvLevelView.setText(null);
        switch (rank) {
            case 1:
                tvLevelView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_first));
                break;
            case 2:
                tvLevelView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_second));
                break;
            case 3:
                tvLevelView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_third));
                break;
            // Any rank other than 1, 2 or 3, including 0, drops the image and shows the bare
            // number; for example, rank 4 shows "4".
            default:
                tvLevelView.setBackgroundDrawable(null);
                tvLevelView.setText(String.valueOf(rank));
                break;
        }
    }

    /**
     * 显示用户的头像
     */
    public static void showUserAvatar(CircleNetworkImageView img, User user) {
        // A null or empty cover path falls back to the built-in unknown-user image instead of
        // loading a URL.
        if (TextUtils.isEmpty(user.coverPath)) {
            img.setImageResource(R.drawable.user_img_unknown_user);
        } else {
            img.setImageUrl(user.coverPath);
        }
    }
}
