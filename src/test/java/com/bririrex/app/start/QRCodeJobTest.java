package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bririrex.app.ui.activity.QRCodeBindActivity;
import com.bririrex.app.ui.activity.ScanQRCodeActivity;
import com.bririrex.vcameraclient.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Move-the-car QR codes against the cloud stand-in: mine -> "QR move the car" with no codes opens the scanner;
 * the host has no camera, so the scanner's result is handed to the main screen as the scan screen hands it. A
 * code that the cloud doesn't know is refused; the operator's code is bound with a phone number (its texted code)
 * and a car series from the cloud's brand tables, listed, changed, and unbound, after which the row scans again.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeJobTest {
    /**
     * Registered by the operator in both tests, so scanning it opens the bind screen rather than
     * the refusal toast.
     */
    private static final String CODE = "https://move.example.com/car?a=7f3k2q&b=m9x4";
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        // Runs after every test, failing ones included, so what prepare set up on the host is
        // released before the next test.
        CloudSteps.close(host);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void scannedCodeIsBoundListedChangedAndUnbound() throws Exception {
        CloudSteps.prepare(host);
        // The cloud knows only the codes in this list; the code scanned first below is absent from
        // it and so is refused.
        CloudSteps.operator(host, "/stand-in/qrcodes", "{\"codes\":[\"https://move.example.com/car?a=p2w8e1&b=z7c5\",\""
                + CODE + "\"]}");
        // Posted before sign-up, since the app fetches the brand tables once logged on.
        putUpCarBrands();
        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        CloudSteps.signUp(host, main, "13912345674", "move2024x");
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        host.settle(500);

        // A refused code opens no screen; the test only waits for the toast text.
        scan(main, "https://move.example.com/car?a=unknown&b=none");
        String refused = main.getString(R.string.qr_code_scan_not_ddp_qr_code);
        assertEquals("an unknown code is refused", refused, JobSteps.waitForToast(host, refused));

        scan(main, CODE);
        Activity bind = CloudSteps.openNext(host, main);
        assertTrue(bind instanceof QRCodeBindActivity);
        // Seven digits is too short for a phone number, so tapping for a code shows the error
        // toast and sends nothing; fillIn then reuses the same bind screen.
        CloudSteps.type(bind, R.id.et_login_phone_number, "1391234");
        CloudSteps.tap(bind, R.id.btn_get_verify_code);
        String wrongPhone = main.getString(R.string.login_phone_number_error);
        assertEquals("a short number gets no code", wrongPhone, JobSteps.waitForToast(host, wrongPhone));
        Activity list = fillIn(bind, "13800001111", "Volvo", "XC60");
        assertTrue("the list shows the bound code", listed(list, "13800001111", "XC60"));

        CloudSteps.tap(list, R.id.iv_qr_code_more);
        // The change option opens a bind screen already filled with the bound phone number, as the
        // next assertion checks.
        CloudSteps.tapInDialog(host, R.id.tv_qr_code_update_bind);
        Activity change = CloudSteps.openNext(host, list);
        assertEquals("13800001111", CloudSteps.text(change, R.id.et_login_phone_number));
        Activity changed = fillIn(change, "13800002222", "Toyota", "Corolla");
        assertTrue("the list shows the change", listed(changed, "13800002222", "Corolla"));

        CloudSteps.tap(changed, R.id.iv_qr_code_more);
        CloudSteps.tapInDialog(host, R.id.ll_qr_code_remove_binding);
        // Unbinding the only code leaves the list empty, and both list screens, the first and the
        // one opened after the change, finish.
        assertTrue("the empty list closes", host.waitUntil(30_000, () -> changed.isFinishing() && list.isFinishing()));
        // Clears the recorded starts so that started(main) finds the screen this tap opens.
        JobSteps.forgetStarted(main);
        CloudSteps.tap(main, R.id.table_row_qr_move_the_car);
        assertEquals("with no codes the row scans again", ScanQRCodeActivity.class.getName(),
                started(main).getComponent().getClassName());
    }

    /** A series table of the three fields the app reads (id, name, brand id) lists its series under their brand. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void threeFieldSeriesTableListsItsSeries() throws Exception {
        CloudSteps.prepare(host);
        CloudSteps.operator(host, "/stand-in/qrcodes", "{\"codes\":[\"" + CODE + "\"]}");
        // The series rows carry no brand_name, so brand names come only from the brand table;
        // picking Volvo then XC60 must still finish the picker.
        putUpCarBrands("id,name,brand_id\n11,Corolla,1\n12,Camry,1\n21,XC60,2\n22,S90,2\n");
        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        CloudSteps.signUp(host, main, "13912345675", "move2024x");
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        host.settle(500);
        scan(main, CODE);
        Activity bind = CloudSteps.openNext(host, main);
        CloudSteps.tap(bind, R.id.ll_qr_code_bind_select_car_type);
        // The picker is opened by the host from the intent the bind screen started.
        Activity picker = host.open(started(bind));
        ExpandableListView brands = picker.findViewById(R.id.expandablelistview);
        pick(brands, "Volvo");
        pick(brands, "XC60");
        assertTrue("a series picked", picker.isFinishing());
    }

    /** The row opens the scanner, which reads this code. */
    private void scan(Activity main, String code) {
        CloudSteps.tap(main, R.id.table_row_qr_move_the_car);
        Intent scanner = started(main);
        assertEquals(ScanQRCodeActivity.class.getName(), scanner.getComponent().getClassName());
        // Wraps the text with its UTF-8 bytes, no result points and the QR format;
        // CaptureManager.resultIntent packs it as the scan screen would, and receiveResult
        // delivers it to the main screen with RESULT_OK.
        Result read = new Result(code, code.getBytes(StandardCharsets.UTF_8), null, BarcodeFormat.QR_CODE);
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, CaptureManager.resultIntent(new BarcodeResult(read, null), null));
    }

    /** The bind screen: the phone number with the code texted to it, a car series picked; returns the list it opens. */
    private Activity fillIn(Activity bind, String phone, String brand, String series) throws Exception {
        // Remembers the latest texted code, so the wait below returns only a newer one and not the
        // code sent at sign-up.
        String before = CloudSteps.waitForSentCode(host);
        CloudSteps.type(bind, R.id.et_login_phone_number, phone);
        CloudSteps.tap(bind, R.id.btn_get_verify_code);
        CloudSteps.type(bind, R.id.et_qr_code_bind_check_code, CloudSteps.waitForSentCode(host, before));
        CloudSteps.tap(bind, R.id.ll_qr_code_bind_select_car_type);
        Intent asked = started(bind);
        Activity picker = host.open(asked);
        ExpandableListView brands = picker.findViewById(R.id.expandablelistview);
        // Checked before the brand is picked, while the brand rows are laid out as first shown.
        headerStandsAbove(brands, brand);
        pick(brands, brand);
        pick(brands, series);
        assertTrue("a series picked", picker.isFinishing());
        // The picker's result code and intent are passed back to the bind screen by hand, as if it
        // had returned them.
        shadowOf(bind).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        CloudSteps.tap(bind, R.id.btn_confirm);
        return CloudSteps.openNext(host, bind);
    }

    private void pick(ExpandableListView list, String name) {
        // A one-element array lets the lambda keep the row it found, since a lambda cannot assign
        // a local variable.
        TextView[] row = new TextView[1];
        // Waits up to 30 s, as the rows appear only once the brand files are downloaded and read.
        assertTrue(name + " listed", host.waitUntil(30_000, () -> (row[0] = JobSteps.shownText(list, name)) != null));
        JobSteps.tap(row[0]);
        host.settle(300);
    }

    /** The brand's letter header stands above its name, and the list's expand arrow ends before the name starts. */
    private void headerStandsAbove(ExpandableListView list, String name) throws Exception {
        TextView[] row = new TextView[1];
        assertTrue(name + " listed", host.waitUntil(30_000, () -> (row[0] = JobSteps.shownText(list, name)) != null));
        // The letter header is looked up inside the same row as the brand name.
        TextView header = ((View) row[0].getParent()).findViewById(R.id.tv_catagory);
        Rect h = new Rect(), n = new Rect();
        assertTrue(header.isShown() && header.getGlobalVisibleRect(h) && row[0].getGlobalVisibleRect(n));
        // Passes when the header ends at or above the name's top; a header spanning y 100 to 140
        // over a name from 140 to 180 passes.
        assertTrue(header.getText() + " " + h + " stands above " + name + " " + n, h.bottom <= n.top);
        // mIndicatorRight is a private field of ExpandableListView, read by reflection; the name's
        // left padding must reach at least that x.
        Field arrowEnd = ExpandableListView.class.getDeclaredField("mIndicatorRight");
        arrowEnd.setAccessible(true);
        assertTrue("the expand arrow ends before " + name, row[0].getPaddingLeft() >= arrowEnd.getInt(list));
    }

    private boolean listed(Activity list, String phone, String series) {
        // Both the phone number and the series must show; on a timeout the list is passed to
        // host.show under a label before false is returned.
        boolean shown = host.waitUntil(30_000, () -> CloudSteps.showsText(JobSteps.root(list), R.id.tv_qr_code_bind_phone_number, phone)
                && CloudSteps.showsText(JobSteps.root(list), R.id.tv_qr_code_car_type, series));
        if (!shown) {
            host.show("QR codes", list);
        }
        return shown;
    }

    private Intent started(Activity from) {
        Intent[] next = new Intent[1];
        // Polls the host for the next intent started from this screen and fails the test if none
        // comes within 30 s.
        assertTrue("a screen opened", host.waitUntil(30_000, () -> (next[0] = host.nextStarted(from)) != null));
        return next[0];
    }

    /**
     * The operator's brand and series tables, with a picture for each brand (noise, so that the archive has the
     * size of a real one: the app takes one under 200 KB as cut short). The app downloads them once logged on.
     */
    private void putUpCarBrands() throws Exception {
        // The four-column series table, with each series naming its brand.
        putUpCarBrands("id,name,brand_id,brand_name\n11,Corolla,1,Toyota\n12,Camry,1,Toyota\n"
                + "21,XC60,2,Volvo\n22,S90,2,Volvo\n");
    }

    private void putUpCarBrands(String series) throws Exception {
        // Every archive path sits under this directory, as the app reads it.
        String dir = "beltetix_car_brand_series/";
        JSONObject files = new JSONObject()
                .put(dir + "brand_table.csv", base64(("id,name,pre_name,cover_path\n1,Toyota,T,brand_pictures/large/1.png\n"
                        + "2,Volvo,V,brand_pictures/large/2.png\n").getBytes(StandardCharsets.US_ASCII)))
                .put(dir + "series_table.csv", base64(series.getBytes(StandardCharsets.US_ASCII)));
        // The fixed seed gives the same pictures, and so the same archive size, on every run.
        Random noise = new Random(7);
        for (int brand = 1; brand <= 2; brand++) {
            BufferedImage picture = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int p = 0; p < 200 * 200; p++) {
                // The index runs row by row: p % 200 is x and p / 200 is y, so p = 401 sets pixel
                // (1, 2). Random pixels barely compress, so each picture stays near 200 × 200 × 3
                // = 120,000 bytes.
                picture.setRGB(p % 200, p / 200, noise.nextInt());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            files.put(dir + "brand_pictures/large/" + brand + ".png", base64(png.toByteArray()));
        }
        // Posted as {"files": {path: base64 contents}}, with the two tables and both pictures.
        CloudSteps.operator(host, "/stand-in/car-brands", new JSONObject().put("files", files).toString());
    }

    /**
     * Standard Base64 with padding and no line breaks.
     */
    private static String base64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
