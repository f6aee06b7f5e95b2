/*
 * Shows one community member's profile, taken from the extra_user or show_user parcelable, and
 * keeps the follow state in step with the server. onCreate decides whether the member is the
 * logged-in user, which switches the follow, edit and admin buttons. It then wires a single-page
 * pager holding the member's ShareFragment, paints the fields already in the parcel and has
 * loadUserInfo fetch counts and follow state in the background. showUser is the one painter,
 * reused after each load and on restart. The attention field stays null until the first successful
 * load, and until then toggleAttention does nothing.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.Attention;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.fragment.ShareFragment;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

/**
 * A community member's page (extra extra_user or show_user): nickname, signature, how many they
 * follow and how many follow them, the follow button and their posts. The more button opens the admin options
 * for admins; ReportAsyncTask reports the member.
 */
public class PersonalHomePageActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "PersonalHomePageActivity";

    private User user;
    private Attention attention;
    private TextView attentionStatusTv;
    /**
     * True when a logged-in user's id equals the shown member's id. It is fixed in onCreate and
     * decides whether follow or edit is offered and whether onRestart repaints.
     */
    private boolean isSelf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_homepage);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        user = getIntent().getParcelableExtra("extra_user");
        // The second extra key is tried only when the first carries no user; with neither, the
        // screen closes before any view is bound.
        if (user == null) {
            user = getIntent().getParcelableExtra("show_user");
        }
        if (user == null) {
            VLog.e(TAG, "no user to show");
            finish();
            return;
        }
        AccountService userMgr = AppLib.getInstance().userMgr;
        isSelf = userMgr.isLogon() && userMgr.getUser() != null && userMgr.getUser().id == user.id;
        attentionStatusTv = findViewById(R.id.attention_status_tv);
        attentionStatusTv.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        attentionStatusTv.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        View more = findViewById(R.id.iv_more);
        // The admin menu appears only for a logged-in admin who is looking at someone else's page.
        more.setVisibility(userMgr.isLogon() && userMgr.isAdmin(userMgr.getUser()) && !isSelf ? View.VISIBLE : View.GONE);
        more.setOnClickListener(this);
        View edit = findViewById(R.id.iv_edit);
        edit.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        edit.setOnClickListener(this);
        // The member's posts, on the page's pager.
        ShareFragment posts = new ShareFragment();
        posts.setUser(user);
        ((ViewPager) findViewById(R.id.id_stickynavlayout_viewpager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Fragment getItem(int position) {
                return posts;
            }
        });
        showUser();
        loadUserInfo();
    }

    /** Back from editing one's own profile, the page shows what was saved. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isSelf) {
            user = AppLib.getInstance().userMgr.getUser();
            showUser();
        }
    }

    private void showUser() {
        ((TextView) findViewById(R.id.person_nickname)).setText(user.nickName);
        ((TextView) findViewById(R.id.person_signature)).setText(user.des);
        ((TextView) findViewById(R.id.num_follows)).setText(String.valueOf(user.followNum));
        ((TextView) findViewById(R.id.num_fans)).setText(String.valueOf(user.inviteNum));
        // The follow label changes only once attention is known; before the first load it keeps
        // the layout's text. With ATTENTION_TYPE_NULL the label offers to follow, and any other
        // type shows as already followed.
        if (attention != null) {
            attentionStatusTv.setText(attention.attentionType == Attention.ATTENTION_TYPE_NULL
                    ? R.string.onroad_follow : R.string.onroad_follows_already);
        }
    }

    /** The counts and the follow state come from the server off the main thread. */
    private void loadUserInfo() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Attention>() {
            @Override
            protected Attention doInBackground(Object... params) {
                try {
                    // The return of queryAttentonNums is not used; only the attention info from
                    // the second call reaches onPostExecute.
                    AppLib.getInstance().userMgr.queryAttentonNums(user);
                    return AppLib.getInstance().userMgr.queryAttentonInfo(user);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Attention result) {
                // Results arriving after the activity is destroyed are dropped without touching
                // views or fields.
                if (isDestroy()) {
                    return;
                }
                attention = result;
                showUser();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_edit) {
            startActivity(new Intent(this, UserInfoActivity.class));
        } else if (id == R.id.iv_more) {
            Intent intent = new Intent(this, UserAdminOptActivity.class);
            intent.putExtra("extra_user", (android.os.Parcelable) user);
            startActivity(intent);
        } else if (id == R.id.attention_status_tv) {
            // Following and unfollowing go through the logon check. The callback runs
            // toggleAttention whatever value its notLoggedInYet flag has.
            ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean notLoggedInYet) {
                    toggleAttention();
                }
            });
        }
    }

    private void toggleAttention() {
        if (attention == null) {
            return;
        }
        // The direction is fixed from the state at tap time: ATTENTION_TYPE_NULL means add, and
        // any other type means remove.
        boolean add = attention.attentionType == Attention.ATTENTION_TYPE_NULL;
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return AppLib.getInstance().userMgr.doAttentionOpt(attention, add, false);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // A zero result counts as success and triggers a full reload, so the label and
                // counts come from the server. Any other value shows the network-error toast, even
                // if the activity is already destroyed.
                if (result != 0) {
                    VToast.makeShort(R.string.svr_network_err);
                } else if (!isDestroy()) {
                    loadUserInfo();
                }
            }
        });
    }

    /** Reports a member to the server; the result is told with a toast. */
    public static class ReportAsyncTask extends AsyncTask<Object, Void, Boolean> {
        /**
         * May be null, in which case no report is sent and the result is false, so the
         * network-error toast shows.
         */
        private final User user;

        public ReportAsyncTask(User user) {
            this.user = user;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            return user != null && AppLib.getInstance().userMgr.reportUser(user.id);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            VToast.makeShort(result ? R.string.onroad_msg_report_success : R.string.svr_network_err);
        }
    }
}
