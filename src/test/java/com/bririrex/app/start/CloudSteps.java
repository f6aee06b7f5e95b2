package com.bririrex.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.vcameraclient.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What a user does on the screens of the cloud jobs: taps a main tab, types, taps, reads a text message. */
final class CloudSteps {
    private CloudSteps() {
    }

    /**
     * host.prepare() once the cloud's port is free: a stand-in that another run left listening there would
     * answer instead of this one (it is waited out, up to ten minutes).
     */
    static void prepare(StartHost host) throws Exception {
        int port = URI.create(host.app.getString(R.string.vyou_server_api_pre_release_https)).getPort();
        long end = System.currentTimeMillis() + 600_000;
        while (listening(port) && System.currentTimeMillis() < end) {
            Thread.sleep(2_000);
        }
        host.prepare();
    }

    /**
     * Logs out a user that is still logged on (the app keeps its account service across the tests of one
     * run), then host.close().
     */
    static void close(StartHost host) {
        try {
            if (AppLib.getInstance().userMgr.isLogon()) {
                AppLib.getInstance().userMgr.logoutServer();
            }
        } finally {
            host.close();
        }
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A new user signs up as the account job does: the store tab sends them to the login screen, they go on
     * to register with the phone number, the code the cloud texts and a password, and then leave the login
     * screen. Returns once the app holds the logged-on user.
     */
    static void signUp(StartHost host, Activity main, String phone, String password) throws Exception {
        signUp(host, main, "", phone, password);
    }

    /** The same with a country code typed before the number (the account is then "+code-number"). */
    static void signUp(StartHost host, Activity main, String phoneCode, String phone, String password) throws Exception {
        JobSteps.answerNotificationExplanation(host, main);
        JobSteps.touch(tab(main, R.string.pi_store));
        Activity login = openNext(host, main);
        tap(login, R.id.btn_login_register);
        Activity register = openNext(host, login);
        type(register, R.id.et_phone_code, phoneCode);
        type(register, R.id.et_login_phone_number, phone);
        tap(register, R.id.cb_privacy_policy_register);
        String before = lastMessage(host);
        tap(register, R.id.btn_get_verify_code);
        type(register, R.id.et_verify_code, waitForSentCode(host, before));
        type(register, R.id.et_login_password, password);
        tap(register, R.id.btn_confirm);
        if (!host.waitUntil(60_000, () -> AppLib.getInstance().userMgr.isLogon() && register.isFinishing())) {
            throw new AssertionError("not registered and logged on");
        }
        login.onBackPressed();
        host.settle(500);
    }

    /** Mine -> settings. */
    static Activity openSettings(StartHost host, Activity main) throws Exception {
        JobSteps.answerNotificationExplanation(host, main);
        JobSteps.touch(tab(main, R.string.main_fragment_setting));
        host.settle(500);
        tap(main, R.id.table_row_app_setting);
        return openNext(host, main);
    }

    /** Logs out on the settings screen and waits until the app has. */
    static void logOut(StartHost host, Activity settings) {
        tap(settings, R.id.btn_logout);
        tapInDialog(host, R.id.btn_simple_dialog_confirm);
        if (!host.waitUntil(30_000, () -> !AppLib.getInstance().userMgr.isLogon() && settings.isFinishing())) {
            throw new AssertionError("not logged out");
        }
    }

    /**
     * The store tab asks for the login: the number (after its country code, if any) and the password typed,
     * login tapped. Returns the login screen, which closes once logged on.
     */
    static Activity logOn(StartHost host, Activity main, String phoneCode, String phone, String password) throws Exception {
        JobSteps.touch(tab(main, R.string.pi_store));
        Activity login = openNext(host, main);
        type(login, R.id.et_phone_code, phoneCode);
        type(login, R.id.et_login_phone_number, phone);
        type(login, R.id.et_login_password, password);
        tap(login, R.id.cb_privacy_policy_login);
        tap(login, R.id.btn_login);
        return login;
    }

    /** Whether a shown view with this id under root has this text (list rows included). */
    static boolean showsText(View root, int id, String text) {
        if (root == null || !root.isShown()) {
            return false;
        }
        if (root.getId() == id && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (showsText(g.getChildAt(i), id, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The main screen's tab whose title is this string. */
    static View tab(Activity main, int titleRes) {
        String title = main.getString(titleRes);
        List<View> tabs = new ArrayList<>();
        StartHost.collectClickable(main.findViewById(R.id.mi_main_tabs), tabs);
        for (View t : tabs) {
            if (JobSteps.anyText(t, title) != null) {
                return t;
            }
        }
        throw new AssertionError("no main tab titled " + title + " among " + tabs.size());
    }

    /** Waits for the screen that `from` opens and opens it. */
    static Activity openNext(StartHost host, Activity from) throws Exception {
        Intent[] next = new Intent[1];
        if (!host.waitUntil(30_000, () -> (next[0] = host.nextStarted(from)) != null)) {
            throw new AssertionError("no screen opened from " + from.getClass().getSimpleName());
        }
        return host.open(next[0]);
    }

    /** Types into the field once a finger reached it. */
    static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        JobSteps.touch(e);
        e.requestFocus();
        e.setText(text);
    }

    static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("nothing to tap: " + a.getResources().getResourceEntryName(id));
        }
        JobSteps.touch(v);
    }

    /** Taps a button of the dialog shown last. */
    static void tapInDialog(StartHost host, int id) {
        host.waitUntil(5_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || d.findViewById(id) == null) {
            throw new AssertionError("no dialog with " + host.app.getResources().getResourceEntryName(id));
        }
        JobSteps.touch(d.findViewById(id));
    }

    static String text(Activity a, int id) {
        TextView t = a.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /** The code in the text message that the cloud sent last, as the user reads it on the phone. */
    static String waitForSentCode(StartHost host) {
        return waitForSentCode(host, null);
    }

    /** The same, once it is another code than this one (sent before). */
    static String waitForSentCode(StartHost host, String before) {
        String[] code = new String[1];
        host.waitUntil(30_000, () -> (code[0] = lastMessage(host)) != null && !code[0].equals(before));
        if (code[0] == null || code[0].equals(before)) {
            throw new AssertionError("the cloud sent no code");
        }
        return code[0];
    }

    /** What an operator sets on the cloud for the run (a POST of JSON to one of the stand-in's own addresses). */
    static void operator(StartHost host, String path, String json) {
        operator(host, path, json.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** The same with a body of this type (a file that the operator puts up). */
    static void operator(StartHost host, String path, byte[] body, String type) {
        try {
            URL url = new URL(host.app.getString(R.string.vyou_server_api_pre_release_https) + path);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.getOutputStream().write(body);
            if (c.getResponseCode() != 200) {
                throw new AssertionError("the cloud refused " + path + ": " + c.getResponseCode());
            }
            c.disconnect();
        } catch (IOException e) {
            throw new AssertionError("the cloud's " + path + ": " + e, e);
        }
    }

    private static String lastMessage(StartHost host) {
        try {
            URL url = new URL(host.app.getString(R.string.vyou_server_api_pre_release_https) + "/stand-in/outbox");
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                JSONArray list = new JSONObject(out.toString(StandardCharsets.UTF_8.name())).getJSONArray("messages");
                return list.length() == 0 ? null : list.getJSONObject(list.length() - 1).getString("text");
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            throw new AssertionError("the cloud's outbox: " + e, e);
        }
    }

}
