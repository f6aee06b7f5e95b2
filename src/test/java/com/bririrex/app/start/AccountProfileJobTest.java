/*
 * Drives one newly signed-up account through three profile edits and then checks them after a
 * fresh log-on. It uploads an avatar picked from the album and cropped, then saves a nickname and
 * a signature, logs out and back on, and reads the values shown on screen and served by the
 * server. StartHost opens activities and waits, while CloudSteps and JobSteps tap, type and find
 * views. The steps must run in order: prepare before reachMain, sign-up before any edit, and the
 * last checks read what the earlier steps saved in the same test.
 */
package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.vcameraclient.R;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * The profile edited against the cloud stand-in: mine -> the avatar, whose edit menu (shown to its own user) takes
 * a picture of the album through the crop screen and uploads it; mine -> my page -> edit, whose rows open the
 * nickname page (a one-letter name refused) and the signature page. Logged on again, all three come from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AccountProfileJobTest {
    private static final String PHONE = "13922223333";
    private static final String PASSWORD = "road2024x";
    private static final String NICK = "Night Driver";
    private static final String SIGNATURE = "Eyes on the road";

    /**
     * One host per test instance, which tearDown hands to CloudSteps.close after each test, even a
     * failing one.
     */
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void profileChangesAreKeptByTheCloudAndShownAgain() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, PHONE, PASSWORD);
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        // Gives the mine tab time to show before its avatar view is tapped.
        host.settle(500);

        // The avatar: an 80x60 picture of the album, cropped square on the crop screen, then uploaded.
        CloudSteps.tap(main, R.id.avatar_view);
        Activity avatar = CloudSteps.openNext(host, main);
        View menu = avatar.findViewById(R.id.iv_img_menu);
        assertEquals("the edit menu shows", View.VISIBLE, menu.getVisibility());
        JobSteps.touch(menu);
        String album = avatar.getString(R.string.violation_car_user_info_self_drive_img_pitch);
        // A one-element array lets the waiting lambda hand the found view out, since a lambda can
        // capture only effectively final locals.
        TextView[] choice = new TextView[1];
        assertTrue("the picture choices show", host.waitUntil(5_000,
                () -> (choice[0] = JobSteps.shownText(JobSteps.root(avatar), album)) != null));
        JobSteps.touch(choice[0]);
        // The picker's intent is kept because receiveResult must be given the same intent to match
        // the reply to its request.
        Intent pick = started(avatar);
        File picture = new File(avatar.getCacheDir(), "face.png");
        // An 80x60 blank PNG in the cache directory is returned as the picked file. Its shorter
        // side, 60, is the size later checked on the served copy.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropping = started(avatar);
        // The avatar page only starts the crop intent, so the host opens it for the crop to
        // actually run.
        Activity crop = host.open(cropping);
        host.settle(1_000);
        CloudSteps.tap(crop, com.yalantis.ucrop.R.id.menu_crop);
        assertTrue("cropped", host.waitUntil(30_000, crop::isFinishing));
        // UCrop.getError goes into the message, so a failed crop reports its cause.
        assertEquals("cropped: " + UCrop.getError(shadowOf(crop).getResultIntent()), Activity.RESULT_OK,
                shadowOf(crop).getResultCode());
        // The test opened the crop screen itself, so it passes the crop's result back by hand, and
        // the avatar page then uploads.
        shadowOf(avatar).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        User user = AppLib.getInstance().userMgr.getUser();
        // user is fetched once, so the wait relies on that same object's coverPath being filled
        // when the upload ends.
        assertTrue("uploaded", host.waitUntil(60_000, () -> user.coverPath != null && !user.coverPath.isEmpty()));
        avatar.finish();

        // Nickname and signature: mine -> my page (the app may read the phone's pictures) -> edit.
        JobSteps.allowMedia(host);
        CloudSteps.tap(main, R.id.table_row_personal);
        Activity page = CloudSteps.openNext(host, main);
        CloudSteps.tap(page, R.id.iv_edit);
        Activity info = CloudSteps.openNext(host, page);
        CloudSteps.tap(info, R.id.setting_nick_layout);
        host.settle(500);
        // A one-letter name must be refused with an error on the field instead of being saved.
        CloudSteps.type(info, R.id.nick_name_edit, "N");
        CloudSteps.tap(info, R.id.action_save_btn);
        host.settle(500);
        assertNotNull("a one-letter name is refused", ((EditText) info.findViewById(R.id.nick_name_edit)).getError());
        CloudSteps.type(info, R.id.nick_name_edit, NICK);
        CloudSteps.tap(info, R.id.action_save_btn);
        // The wait checks the info page's nickname row, so it ends only when the page shows the
        // saved name.
        assertTrue("the nickname saved", host.waitUntil(30_000,
                () -> CloudSteps.showsText(JobSteps.root(info), R.id.user_nick_tv, NICK)));
        CloudSteps.tap(info, R.id.setting_signature_layout);
        host.settle(500);
        CloudSteps.type(info, R.id.signature_edit, SIGNATURE);
        CloudSteps.tap(info, R.id.action_save_btn);
        assertTrue("the signature saved", host.waitUntil(30_000,
                () -> CloudSteps.showsText(JobSteps.root(info), R.id.user_signature_tv, SIGNATURE)));
        // Both pages are closed so that main is in front for the log-out that follows.
        info.finish();
        page.finish();

        // Logged on again, the profile comes from the cloud.
        CloudSteps.logOut(host, CloudSteps.openSettings(host, main));
        // Logs on with the same phone and password and an empty country code.
        Activity login = CloudSteps.logOn(host, main, "", PHONE, PASSWORD);
        // Both must hold: the user manager reports logged on, and the login screen is closing.
        assertTrue("logged on", host.waitUntil(60_000, () -> AppLib.getInstance().userMgr.isLogon() && login.isFinishing()));
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        assertTrue("mine shows the nickname", host.waitUntil(30_000,
                () -> CloudSteps.showsText(JobSteps.root(main), R.id.tv_nickname, NICK)));
        CloudSteps.tap(main, R.id.table_row_personal);
        Activity own = CloudSteps.openNext(host, main);
        assertEquals(NICK, CloudSteps.text(own, R.id.person_nickname));
        assertEquals(SIGNATURE, CloudSteps.text(own, R.id.person_signature));
        own.finish();
        // coverPath is read after the new log-on and opened as a URL, so the image is the one the
        // server holds.
        String cover = AppLib.getInstance().userMgr.getUser().coverPath;
        BufferedImage served = ImageIO.read(new URL(cover));
        // 60 by 60 is the 80x60 picture cut square on its 60-pixel side.
        assertEquals("the cloud serves the avatar cut square", 60, served.getWidth());
        assertEquals("the cloud serves the avatar cut square", 60, served.getHeight());
        CloudSteps.tap(main, R.id.avatar_view);
        Activity shown = CloudSteps.openNext(host, main);
        ImageView face = shown.findViewById(R.id.account_img);
        // The default avatar's intrinsic width tells the placeholder apart, so the wait ends once
        // the view holds a bitmap of a different width.
        int placeholder = shown.getDrawable(R.drawable.ic_user_default_big).getIntrinsicWidth();
        assertTrue("the avatar page shows the cloud's picture", host.waitUntil(10_000,
                () -> face.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() != placeholder));
    }

    /**
     * Polls host.nextStarted for up to ten seconds and returns the first intent the activity
     * started, failing the test if none came.
     */
    private Intent started(Activity from) {
        Intent[] next = new Intent[1];
        assertTrue("a screen opened", host.waitUntil(10_000, () -> (next[0] = host.nextStarted(from)) != null));
        return next[0];
    }
}
