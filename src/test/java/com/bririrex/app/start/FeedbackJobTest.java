package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.ui.feedback.model.FeedbackProblemType;
import com.bririrex.app.ui.feedback.popup.FeedbackTypeSelectorPopup;
import com.bririrex.vcameraclient.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * Feedback (mine -> help and feedback -> feedback) against the cloud stand-in: with none sent yet the form
 * opens; an empty description is not sent; a picture picked on the phone shows in the form; the type is chosen in its
 * popup; once the cloud ends the session a send is refused and the app logs on again by itself; each send's message
 * shows once; the sent feedback, with its type, is kept by the cloud and listed from it
 * after logging on again, with its picture, uploaded through the old upload API and served back by the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sentFeedbackIsListed() throws Exception {
        host.saveScreensTo(new File("target/start-screens/feedback"));
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13977778888", "road2024x");

        Activity submit = CloudSteps.openNext(host, openFeedback(main));
        CloudSteps.tap(submit, R.id.btn_submit);
        host.settle(1_000);
        assertFalse("an empty description is not sent", submit.isFinishing());

        String text = "The screen goes dark at night";
        CloudSteps.type(submit, R.id.et_desc, text);
        // A picture from the phone: the add cell opens the picker, which hands one back; the form shows it.
        RecyclerView cells = submit.findViewById(R.id.rv_attachments);
        assertTrue("the add cell shows", cells.getChildCount() == 1 && cells.getChildAt(0).getHeight() > 0);
        JobSteps.tap(cells.getChildAt(0));
        Intent[] pick = new Intent[1];
        assertTrue(host.waitUntil(10_000, () -> (pick[0] = host.nextStarted(submit)) != null));
        File picture = new File(submit.getCacheDir(), "night.png");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff0000);
        ImageIO.write(image, "png", picture);
        Shadows.shadowOf(submit).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue("the picture is in the form", host.waitUntil(10_000, () -> cells.getChildCount() == 2));
        host.show("feedback form", submit);

        // The type's popup lists each type as a row; a touch on one (not the default's) chooses it; Confirm reads.
        CloudSteps.tap(submit, R.id.ll_type_selector);
        FeedbackTypeSelectorPopup popup = JobSteps.find(JobSteps.root(submit), FeedbackTypeSelectorPopup.class);
        JobSteps.frames(popup);
        host.show("feedback type popup", submit);
        RecyclerView types = popup.findViewById(R.id.rv_types);
        assertEquals("a row for each type", FeedbackProblemType.values().length, types.getChildCount());
        String chosen = submit.getString(R.string.feedback_type_product_suggestion);
        JobSteps.touch(JobSteps.shownText(popup, chosen));
        host.show("feedback type chosen", submit);
        TextView confirm = popup.findViewById(R.id.btn_confirm);
        JobSteps.readsOnScreen(confirm);
        JobSteps.touch(confirm);
        assertEquals(chosen, CloudSteps.text(submit, R.id.tv_type_value));
        host.show("feedback type confirmed", submit);

        // The cloud ends the app's session, as one that times out: the send is refused with its message, and the
        // app logs on again by itself, so that the next send goes through.
        long id = AppLib.getInstance().userMgr.getUser().id;
        int logins = logins(host, id);
        String cookie = AppLib.getInstance().userMgr.cookie;
        HttpURLConnection end = (HttpURLConnection) new URL(ServerApiV1.SERVER_LOGOUT).openConnection();
        end.setRequestProperty("Cookie", cookie);
        assertEquals(200, end.getResponseCode());
        CloudSteps.tap(submit, R.id.btn_submit);
        String failed = submit.getString(R.string.feedback_submit_failed);
        assertTrue("refused", JobSteps.waitWithClock(host, 60_000, () -> toasts(host, failed) == 1));
        host.show("feedback refused", submit);
        host.waitUntil(30_000, () -> !cookie.equals(AppLib.getInstance().userMgr.cookie));
        assertEquals("the cloud saw the app log on again", logins + 1, logins(host, id));
        assertFalse(submit.isFinishing());

        CloudSteps.tap(submit, R.id.btn_submit);
        assertTrue("sent", host.waitUntil(60_000, submit::isFinishing));
        // Each message shows once.
        String success = submit.getString(R.string.feedback_submit_success);
        JobSteps.waitWithClock(host, 3_000, () -> false);
        assertEquals("\"" + success + "\" toasts", 1, toasts(host, success));
        assertEquals("\"" + failed + "\" toasts", 1, toasts(host, failed));

        // Logged on again, the app holds no feedback of its own: the list comes from the cloud.
        Activity settings = CloudSteps.openSettings(host, main);
        CloudSteps.logOut(host, settings);
        Activity login = CloudSteps.logOn(host, main, "", "13977778888", "road2024x");
        assertTrue(host.waitUntil(60_000, () -> AppLib.getInstance().userMgr.isLogon() && login.isFinishing()));
        Activity records = CloudSteps.openNext(host, openFeedback(main));
        assertTrue("listed", host.waitUntil(30_000, () -> JobSteps.shownText(JobSteps.root(records), text) != null));
        host.show("feedback listed", records);
        // It carries its picture: uploaded through the old upload API to the stand-in, which serves it back.
        Feedback sent = listed(JobSteps.root(records), text);
        assertEquals("the picture's address", 1, sent.mediaUrls == null ? 0 : sent.mediaUrls.size());
        assertEquals("the chosen type", Collections.singletonList(FeedbackProblemType.PRODUCT_SUGGESTION.getTypeId()),
                sent.type);
        byte[] served;
        try (InputStream in = new URL(sent.mediaUrls.get(0)).openStream()) {
            served = in.readAllBytes();
        }
        BufferedImage shown = ImageIO.read(new ByteArrayInputStream(served));
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
    }

    /** How many of the app's toasts have shown this text. */
    private static long toasts(StartHost host, String text) {
        return Shadows.shadowOf(host.app).getShownToasts().stream()
                .filter(t -> t.getView() != null && JobSteps.anyText(t.getView(), text) != null).count();
    }

    /** How many times the cloud stand-in logged this account on. */
    private static int logins(StartHost host, long id) {
        try (InputStream in = new URL(host.app.getString(R.string.vyou_server_api_pre_release_https) + "/stand-in/logins")
                .openStream()) {
            JSONArray all = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("logins");
            int n = 0;
            for (int i = 0; i < all.length(); i++) {
                n += all.getLong(i) == id ? 1 : 0;
            }
            return n;
        } catch (Exception e) {
            throw new AssertionError("the cloud's logins: " + e, e);
        }
    }

    /** The feedback with this description in the list's data. */
    private static Feedback listed(View v, String text) {
        if (v instanceof AdapterView) {
            Adapter items = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < items.getCount(); i++) {
                if (items.getItem(i) instanceof Feedback && text.equals(((Feedback) items.getItem(i)).feedbackDes)) {
                    return (Feedback) items.getItem(i);
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Feedback f = listed(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * The help page's "school" and "customer service" rows open the web screen on the pages that the app's
     * settings name, on this machine, where the cloud serves what its operator put up.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void helpRowsOpenTheirPages() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        CloudSteps.operator(host, "/stand-in/page/help", "{\"html\": \"<h1>Road school</h1>\"}");
        CloudSteps.operator(host, "/stand-in/page/online-service", "{\"html\": \"<h1>Ask us</h1>\"}");
        Activity help = openHelp(main);
        String[] shown = {"<h1>Road school</h1>", "<h1>Ask us</h1>"};
        int[] rows = {R.id.cl_beltetix_school, R.id.cl_customer};
        for (int i = 0; i < rows.length; i++) {
            CloudSteps.tap(help, rows[i]);
            Activity web = CloudSteps.openNext(host, help);
            host.show("help page " + (i + 1), web);
            String url = loadedUrl(web);
            try (InputStream in = new URL(url).openStream()) {
                assertEquals(url, shown[i], new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            refreshAndExit(host, web);
        }
    }

    /** The address that the web screen's page loaded. */
    static String loadedUrl(Activity web) {
        return Shadows.shadowOf(webView(web)).getLastLoadedUrl();
    }

    private static WebView webView(Activity web) {
        ViewGroup frame = web.findViewById(R.id.parentLayout);
        return (WebView) frame.getChildAt(frame.getChildCount() - 1);
    }

    /** The web screen's bar reads; its refresh, touched, loads the page again, and its exit leaves the screen. */
    static void refreshAndExit(StartHost host, Activity web) {
        JobSteps.readable(web.findViewById(R.id.title_text));
        JobSteps.touch(web.findViewById(R.id.refresh_btn));
        assertEquals("the page is loaded again", 1, Shadows.shadowOf(webView(web)).getReloadInvocations());
        JobSteps.touch(web.findViewById(R.id.exit_btn));
        assertTrue("exit leaves the web screen", host.waitUntil(5_000, web::isFinishing));
    }

    /** Mine -> help and feedback -> feedback; returns the help page, which opens the form or the list. */
    private Activity openFeedback(Activity main) throws Exception {
        Activity help = openHelp(main);
        CloudSteps.tap(help, R.id.cl_feedback);
        return help;
    }

    /** Mine -> help and feedback. */
    private Activity openHelp(Activity main) throws Exception {
        JobSteps.answerNotificationExplanation(host, main);
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        host.settle(500);
        CloudSteps.tap(main, R.id.table_row_help);
        return CloudSteps.openNext(host, main);
    }
}
