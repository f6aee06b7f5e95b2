package com.bririrex.app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.ui.router.account.AccountIntents;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Following against the cloud stand-in: two people sign up on the phone; the second opens the first one's page
 * (as a post's avatar does) and follows them; the first logs on again and finds the new follower on their own
 * page and a follow message in "my messages".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CommunityFollowJobTest {
    private static final String PASSWORD = "road2024x";
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void followShowsOnTheFollowedPageAndMessagesThem() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        JobSteps.allowMedia(host);
        JobSteps.answerNotificationExplanation(host, main);
        AccountService account = AppLib.getInstance().userMgr;
        String lenaPhone = "13912345601";
        CloudSteps.signUp(host, main, lenaPhone, PASSWORD);
        User lena = new User();
        lena.id = account.getUser().id;
        lena.nickName = account.getUser().nickName;
        CloudSteps.logOut(host, CloudSteps.openSettings(host, main));
        CloudSteps.signUp(host, main, "13912345602", PASSWORD);

        AccountIntents.toPersonalHomePage(main, lena);
        Activity page = CloudSteps.openNext(host, main);
        String follow = page.getString(R.string.onroad_follow);
        assertTrue("the follow button", host.waitUntil(30_000,
                () -> follow.equals(CloudSteps.text(page, R.id.attention_status_tv))));
        CloudSteps.tap(page, R.id.attention_status_tv);
        String followed = page.getString(R.string.onroad_follows_already);
        boolean shown = host.waitUntil(30_000, () -> followed.equals(CloudSteps.text(page, R.id.attention_status_tv))
                && "1".equals(CloudSteps.text(page, R.id.num_fans)));
        if (!shown) {
            host.show("followed page", page);
        }
        assertTrue("her page shows the new follower", shown);
        page.finish();
        CloudSteps.logOut(host, CloudSteps.openSettings(host, main));

        // Lena logs on again: her own page counts the follower, and her messages hold the follow.
        Activity login = CloudSteps.logOn(host, main, "", lenaPhone, PASSWORD);
        assertTrue("logged on", host.waitUntil(60_000, () -> account.isLogon() && login.isFinishing()));
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        CloudSteps.tap(main, R.id.table_row_personal);
        Activity own = CloudSteps.openNext(host, main);
        assertTrue("her own page counts one fan", host.waitUntil(30_000, () -> "1".equals(CloudSteps.text(own, R.id.num_fans))));
        own.finish();

        CloudSteps.tap(main, R.id.table_row_my_message);
        Activity messages = CloudSteps.openNext(host, main);
        String note = "You have a new follower";
        boolean listed = host.waitUntil(30_000,
                () -> CloudSteps.showsText(messages.getWindow().getDecorView(), R.id.user_des_small, note));
        if (!listed) {
            host.show("messages", messages);
        }
        assertTrue("the follow message is in her messages", listed);
        // The phone turned, the screen is made again from its saved state and lists the follow again.
        Activity turned = host.recreateTop();
        assertTrue("the turned messages screen lists the follow", host.waitUntil(30_000,
                () -> CloudSteps.showsText(turned.getWindow().getDecorView(), R.id.user_des_small, note)));
        // The "follows and likes" row opens its list, where the follow is a row of its own.
        JobSteps.tap(JobSteps.shownText(JobSteps.root(turned), note));
        Activity follows = CloudSteps.openNext(host, turned);
        assertTrue("the follow list of her messages shows it", host.waitUntil(30_000,
                () -> CloudSteps.showsText(follows.getWindow().getDecorView(), R.id.user_des, "followed you")));
    }
}
