/*
 * Shows an about screen with the connected device's version, the app version and three contact
 * rows (hotline, email, website), then resizes that layout for the current screen shape. onCreate
 * inflates the layout, fills the title and both version labels, and wires the back button. It
 * calls initScreen last. initScreen binds the remaining views and runs at most one adapt method,
 * chosen by AdaptiveMgr's aspect-ratio checks. Each adapt method overrides the XML sizes with logo
 * dimensions, top margins, a left padding and pixel text sizes scaled through AdaptiveMgr.
 */
package com.bririrex.app.ui.hicar.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.hicar.AdaptiveMgr;
import com.bririrex.vcameraclient.R;

public class HicarAboutActivity extends HicarAbsActivity{
    private TextView mTvAlbumTitle;
    private TextView deviceVer;
    private TextView appVer;

    private TextView deviceVerText;
    private TextView appVerText;
    private TextView holinetTitil;
    private TextView holineTv;
    private TextView emailTitl;
    private TextView emailTv;
    private TextView websiteTitle;
    private TextView websiteTv;
    private LinearLayout holineLayout;
    private LinearLayout emailLayout;
    private LinearLayout websiteLayout;
    private LinearLayout versionLayout;
    private LinearLayout appverLayout;
    private LinearLayout rightLayout;
    private ImageView logoImg;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise those lookups have
        // no view tree to search and return null.
        setContentView(R.layout.hicar_about_activity_layout);
        mTvAlbumTitle = findViewById(R.id.tv_title);
        mTvAlbumTitle.setText(R.string.device_setting_about_device);
        deviceVer = findViewById(R.id.terminal_version_tv);
        appVer = findViewById(R.id.app_version_tv);
        // The app version is read from the AppLib singleton's appVer field and is set regardless
        // of whether any device extras were passed in.
        appVer.setText(AppLib.getInstance().appVer);
        findViewById(R.id.title_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area just finishes this activity, returning to whatever screen launched
                // it.
                finish();
            }
        });

        // Extras are optional: with no bundle the device version label keeps whatever text the XML
        // layout gives it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String devUuid = bundle.getString("devUuid");
            String bssid = bundle.getString("bssid");
            // The device is matched on both devUuid and bssid. Missing keys give null strings that
            // are passed straight to the lookup. A null result leaves the label unchanged instead
            // of failing.
            Device dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);
            if(dev != null) {
                deviceVer.setText(dev.version);
            }
        }
        // Must run after deviceVer and appVer are bound above, because every adapt method resizes
        // those two fields directly.
        initScreen();
    }

    private void initScreen(){
        // The title bar is scaled by AdaptiveMgr separately from the body views handled below.
        AdaptiveMgr.getInstance().initTitleScreen((ViewGroup) findViewById(R.id.title_back_layout));
        logoImg = (ImageView) findViewById(R.id.logo);
        versionLayout = findViewById(R.id.dev_version_ly);
        deviceVerText = findViewById(R.id.device_ver_text);
        appVerText = findViewById(R.id.app_ver_text);
        holinetTitil = findViewById(R.id.holine_text);
        holineTv = findViewById(R.id.tv_hot_line);
        emailTitl = findViewById(R.id.email_text);
        emailTv = findViewById(R.id.layout_email_tv);
        websiteTitle = findViewById(R.id.website_text);
        websiteTv = findViewById(R.id.layout_website_tv);
        holineLayout = (LinearLayout) findViewById(R.id.layout_holine);
        emailLayout = (LinearLayout) findViewById(R.id.layout_email);
        websiteLayout = (LinearLayout) findViewById(R.id.layout_website);
        appverLayout = (LinearLayout) findViewById(R.id.appver_layout);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);

        // The ratio checks run in this order and only the first true one applies. If none matches,
        // every size, margin and orientation stays as the XML layout defines it.
        if(AdaptiveMgr.getInstance().isScreen3_4()){
            adapt3_4();
        }else if(AdaptiveMgr.getInstance().isScreen4_3()){
            adapt4_3();
        }else if(AdaptiveMgr.getInstance().isScreen16_9()){
            adapt16_9();
        }else if(AdaptiveMgr.getInstance().isScreen24_9()){
            adapt24_9();
        }
    }

    /**
     * The 3:4 variant turns each contact row vertical, stacking its label above its value. It uses
     * the smallest logo of the four variants (185 by 172).
     */
    private void adapt3_4(){
        holineLayout.setOrientation(LinearLayout.VERTICAL);
        emailLayout.setOrientation(LinearLayout.VERTICAL);
        websiteLayout.setOrientation(LinearLayout.VERTICAL);
        AdaptiveMgr.setLinearParamsSite(logoImg, 185.0F, 172.0F);
        // setLinearParamsSite returns the view's layout params, so the chained topMargin
        // assignment edits the same params it just sized. Here the gap is a height-scaled 30.
        AdaptiveMgr.setLinearParamsSite(versionLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(30.0F);
        AdaptiveMgr.setLinearParamsSite(appverLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(20.0F);
        // Only the left padding of the right-hand column is set; top, right and bottom are forced
        // to 0.
        rightLayout.setPadding(AdaptiveMgr.getInstance().getScaleheigth(60.0F), 0, 0, 0);
        AdaptiveMgr.setLinearParamsSite(emailLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(70.0F);
        AdaptiveMgr.setLinearParamsSite(websiteLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(70.0F);
        // Version labels use a height-scaled 35. COMPLEX_UNIT_PX makes setTextSize take the
        // already scaled value as raw pixels, so density and font scale are not applied a second
        // time.
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(35.0F);
        deviceVer.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        deviceVerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        appVer.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        appVerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Contact rows get a larger height-scaled 46, so in this variant they read bigger than the
        // version lines.
        int textSize2 = AdaptiveMgr.getInstance().getScaleheigth(46.0F);
        holinetTitil.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        holineTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        emailTitl.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        emailTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        websiteTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        websiteTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);

    }

    /**
     * The 4:3 variant matches the 3:4 steps with different numbers: logo 200 by 184, padding 70,
     * contact margins 60 and version text 38. Contact text stays at 46.
     */
    private void adapt4_3(){
        holineLayout.setOrientation(LinearLayout.VERTICAL);
        emailLayout.setOrientation(LinearLayout.VERTICAL);
        websiteLayout.setOrientation(LinearLayout.VERTICAL);
        AdaptiveMgr.setLinearParamsSite(logoImg, 200.0F, 184.0F);
        AdaptiveMgr.setLinearParamsSite(versionLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(30.0F);
        AdaptiveMgr.setLinearParamsSite(appverLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(20.0F);
        rightLayout.setPadding(AdaptiveMgr.getInstance().getScaleheigth(70.0F), 0, 0, 0);
        AdaptiveMgr.setLinearParamsSite(emailLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(60.0F);
        AdaptiveMgr.setLinearParamsSite(websiteLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(60.0F);
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(38.0F);
        deviceVer.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        deviceVerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        appVer.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        appVerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int textSize2 = AdaptiveMgr.getInstance().getScaleheigth(46.0F);
        holinetTitil.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        holineTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        emailTitl.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        emailTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        websiteTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        websiteTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);

    }

    /**
     * The 16:9 variant keeps the XML row orientation and uses the largest logo (240 by 224) and
     * contact margins (150).
     */
    private void adapt16_9(){
        AdaptiveMgr.setLinearParamsSite(logoImg, 240.0F, 224.0F);
        AdaptiveMgr.setLinearParamsSite(versionLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(80.0F);
        AdaptiveMgr.setLinearParamsSite(appverLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(30.0F);
        rightLayout.setPadding(AdaptiveMgr.getInstance().getScaleheigth(130.0F), 0, 0, 0);
        AdaptiveMgr.setLinearParamsSite(emailLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(150.0F);
        AdaptiveMgr.setLinearParamsSite(websiteLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(150.0F);
        // This is the only variant that scales text by width (getScaleWight) rather than height.
        // One value of 60 is applied to all ten text views.
        int textSize = AdaptiveMgr.getInstance().getScaleWight(60.0F);
        deviceVer.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        deviceVerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        appVer.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        appVerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        holinetTitil.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holineTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        emailTitl.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        emailTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        websiteTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        websiteTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    }

    /**
     * The 24:9 variant also keeps the XML orientation. It has the widest left padding (170) and a
     * logo of 212 by 200.
     */
    private void adapt24_9(){
        AdaptiveMgr.setLinearParamsSite(logoImg, 212.0F, 200.0F);
        AdaptiveMgr.setLinearParamsSite(versionLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(70.0F);
        AdaptiveMgr.setLinearParamsSite(appverLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(30.0F);
        rightLayout.setPadding(AdaptiveMgr.getInstance().getScaleheigth(170.0F), 0, 0, 0);
        AdaptiveMgr.setLinearParamsSite(emailLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(110.0F);
        AdaptiveMgr.setLinearParamsSite(websiteLayout, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = AdaptiveMgr.getInstance().getScaleheigth(110.0F);

        // A single height-scaled 42 is shared by the version and contact text views alike.
        int textSize2 = AdaptiveMgr.getInstance().getScaleheigth(42.0F);
        deviceVer.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        deviceVerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        appVer.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        appVerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);

        holinetTitil.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        holineTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        emailTitl.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        emailTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        websiteTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        websiteTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);

    }
}
