/*
 * Shows a help screen for failed Wi-Fi connections or failed device additions, with an optional
 * retry button. onCreate inflates the layout, reads a device UUID and BSSID from the launching
 * intent's extras and looks the device up through the device manager; if no device is found, the
 * retry button is hidden. The retry button finishes with RESULT_OK so the launching screen can
 * react, while the back area finishes without setting a result. initScreen then picks one of four
 * aspect-ratio branches, each rescaling fonts, margins and padding through AdaptiveMgr. onResume
 * records this activity as the application's current one.
 */
package com.bririrex.app.ui.hicar.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.hicar.AdaptiveMgr;
import com.bririrex.vcameraclient.R;

/**
 * 解决连接wifi或添加设备失败指引界面
 */
public class HicarHelpActivity extends HicarAbsActivity {
    /**
     * These views are bound in onCreate and initScreen, and the adapt methods read them, so they
     * must be assigned before any adapt method runs.
     */
    private TextView  mTvAlbumTitle;
    private TextView  connectText, searchText, searchInfo, addText, addInfo;
    private Button    connetBtn;
    /**
     * Stays null when the intent has no extras or the lookup returns null; whether it is null
     * alone decides if the retry button is shown.
     */
    private Device    curConnectDev;                                           // 当前连接的设备
    private LinearLayout helpContentLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.hicar_help_activity_layout);

        mTvAlbumTitle = (TextView) findViewById(R.id.tv_title);
        mTvAlbumTitle.setText(R.string.device_search_connected_help_text);
        // Extras may be absent when the screen is started without device data, in which case
        // curConnectDev keeps its default null.
        Bundle data = getIntent().getExtras();
        if(data!=null){
            String uuID = data.getString("devUuid");
            String bssid = data.getString("bssid");
            // Both keys are passed on as read, so a missing key hands a null UUID or BSSID to the
            // lookup.
            curConnectDev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuID, bssid);
        }
        connetBtn = (Button) findViewById(R.id.try_connect);
        // GONE, unlike INVISIBLE, also frees the button's space in the layout; the listener
        // attached below stays but cannot be tapped.
        if(curConnectDev==null){
            connetBtn.setVisibility(View.GONE);
        }
        // Leaving through the back area sets no result, so the caller receives RESULT_CANCELED,
        // the Android default.
        findViewById(R.id.title_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        connetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish() so that it reaches the caller's
                // onActivityResult; RESULT_OK tells the caller that the user asked to retry.
                setResult(RESULT_OK);
                finish();
            }
        });
        // Runs after setContentView because it looks up further views from the inflated layout.
        initScreen();
    }

    /**
     * Binds the remaining text views and the content container, then applies at most one
     * screen-ratio branch. The checks run in the order 3:4, 4:3, 16:9, 24:9 and the first match
     * wins; if none matches, the sizes from the XML layout are left unchanged.
     */
    private void initScreen(){
        // Title bar scaling is applied whatever the screen ratio.
        AdaptiveMgr.getInstance().initTitleScreen((ViewGroup) findViewById(R.id.title_back_layout));
        connectText = (TextView) findViewById(R.id.connet_fail_text);
        searchText = (TextView) findViewById(R.id.search_fail_text);
        searchInfo = (TextView) findViewById(R.id.search_fail_info);
        addText = (TextView) findViewById(R.id.add_fail_text);
        addInfo = (TextView) findViewById(R.id.add_fail_info);
        helpContentLayout = (LinearLayout) findViewById(R.id.help_content);
        if(AdaptiveMgr.getInstance().isScreen3_4()){
            adapt3_4();
        }else  if(AdaptiveMgr.getInstance().isScreen4_3()){
            adapt4_3();
        }else if(AdaptiveMgr.getInstance().isScreen16_9()){
            adapt16_9();
        }else if(AdaptiveMgr.getInstance().isScreen24_9()){
            adapt24_9();
        }
    }
    
    /**
     * @Title: adapt3_4
     * @Description: 针对3:4 屏幕的适配
     */
    private void adapt3_4(){
        // Each size is a base value passed through getScaleheigth and applied with
        // COMPLEX_UNIT_PX, so it is taken as raw pixels with no further density scaling. In this
        // branch the heading gets the largest base (45), section titles 40, body text 34 and
        // button text 32.
        int textViewSize = AdaptiveMgr.getInstance().getScaleheigth(45);
        connectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        textViewSize = AdaptiveMgr.getInstance().getScaleheigth(40);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        addText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        ((LinearLayout.LayoutParams)addText.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(50);
        ((LinearLayout.LayoutParams)searchText.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        ((LinearLayout.LayoutParams)searchInfo.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(30);
        ((LinearLayout.LayoutParams)addInfo.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(30);
        
        // The cast requires help_content's parent to be a RelativeLayout; any other parent type
        // would throw ClassCastException here. Margins are edited in place, which takes effect
        // because onCreate runs before the first layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helpContentLayout.getLayoutParams();
        params.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(26);
        params.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        params.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(61);
        
        textViewSize = AdaptiveMgr.getInstance().getScaleheigth(34);
        searchInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        addInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        // The same params variable is reused for the button, whose parent must also be a
        // RelativeLayout; its right margin (61) matches the content container's, so both line up
        // on the right edge.
        params = (RelativeLayout.LayoutParams) connetBtn.getLayoutParams();
        params.topMargin = AdaptiveMgr.getInstance().getScaleheigth(60);
        params.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(61);
        int paddingSize = AdaptiveMgr.getInstance().getScaleheigth(15);
        // Horizontal padding is double the vertical: if getScaleheigth(15) returned 20, the button
        // would get 40 px left and right and 20 px top and bottom.
        connetBtn.setPadding(2*paddingSize, paddingSize, 2*paddingSize, paddingSize);
        textViewSize = AdaptiveMgr.getInstance().getScaleheigth(32);
        connetBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
    }
    
    /**
     * @Title: adapt4_3
     * @Description: 针对4:3 屏幕的适配
     */
    private void adapt4_3(){
        // Follows the same steps as adapt3_4; it differs in the add-title top margin (40 instead
        // of 50), the button's top and right margins (38 and 60) and wider button padding.
        int textViewSize = AdaptiveMgr.getInstance().getScaleheigth(45);
        connectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        textViewSize = AdaptiveMgr.getInstance().getScaleheigth(40);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        addText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        ((LinearLayout.LayoutParams)addText.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        ((LinearLayout.LayoutParams)searchText.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        ((LinearLayout.LayoutParams)searchInfo.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(30);
        ((LinearLayout.LayoutParams)addInfo.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(30);
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helpContentLayout.getLayoutParams();
        params.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(26);
        params.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        params.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(61);
        
        textViewSize = AdaptiveMgr.getInstance().getScaleheigth(34);
        searchInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        addInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        params = (RelativeLayout.LayoutParams) connetBtn.getLayoutParams();
        params.topMargin = AdaptiveMgr.getInstance().getScaleheigth(38);
        params.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(60);
        int paddingSize = AdaptiveMgr.getInstance().getScaleheigth(18);
        // Horizontal padding is four times the vertical: a scaled value of 24 gives 96 px on each
        // side and 24 px at top and bottom.
        connetBtn.setPadding(4*paddingSize, paddingSize, 4*paddingSize, paddingSize);
        textViewSize = AdaptiveMgr.getInstance().getScaleheigth(32);
        connetBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
    }
    
    /**
     * @Title: adapt16_9
     * @Description: 针对16:9 屏幕的适配 
     */
    private void adapt16_9(){
        // The 16:9 branch uses the largest bases of the four, such as 56 for the heading and 52
        // for section titles and button text.
        int textViewSize = AdaptiveMgr.getInstance().getScaleheigth(56);
        connectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        textViewSize = AdaptiveMgr.getInstance().getScaleheigth(52);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        addText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        ((LinearLayout.LayoutParams)addText.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(50);
        ((LinearLayout.LayoutParams)searchText.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(50);
        ((LinearLayout.LayoutParams)searchInfo.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        ((LinearLayout.LayoutParams)addInfo.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helpContentLayout.getLayoutParams();
        // Side margins are wider here (36 left, 104 right); the button's right margin below
        // repeats 104 to stay aligned with the content.
        params.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(36);
        params.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        params.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(104);
        
        textViewSize = AdaptiveMgr.getInstance().getScaleheigth(46);
        searchInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        addInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        
        params = (RelativeLayout.LayoutParams) connetBtn.getLayoutParams();
        params.topMargin = AdaptiveMgr.getInstance().getScaleheigth(50);
        params.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(104);
        int paddingSize = AdaptiveMgr.getInstance().getScaleheigth(18);
        connetBtn.setPadding(4*paddingSize, paddingSize, 4*paddingSize, paddingSize);
        textViewSize = AdaptiveMgr.getInstance().getScaleheigth(52);
        connetBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
    }
    
    /**
     * @Title: adapt24_9
     * @Description: 针对24:9 屏幕的适配 
     */
    private void adapt24_9(){
        // The 24:9 branch keeps text close to the 3:4 sizes (42 heading, 40 titles, 36 body) but
        // uses wider vertical gaps between sections.
        int textViewSize = AdaptiveMgr.getInstance().getScaleheigth(42);
        connectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        textViewSize = AdaptiveMgr.getInstance().getScaleheigth(40);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        addText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        ((LinearLayout.LayoutParams)addText.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(45);
        ((LinearLayout.LayoutParams)searchText.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(45);
        ((LinearLayout.LayoutParams)searchInfo.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        ((LinearLayout.LayoutParams)addInfo.getLayoutParams()).topMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helpContentLayout.getLayoutParams();
        params.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(24);
        params.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        params.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(65);
        
        textViewSize = AdaptiveMgr.getInstance().getScaleheigth(36);
        searchInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        addInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
        
        params = (RelativeLayout.LayoutParams) connetBtn.getLayoutParams();
        // A top margin of 154 is far larger than in the other branches (38 to 60) and pushes the
        // button further down on this screen ratio.
        params.topMargin = AdaptiveMgr.getInstance().getScaleheigth(154);
        params.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(65);
        int paddingSize = AdaptiveMgr.getInstance().getScaleheigth(18);
        // Triple horizontal padding, which lies between the double used for 3:4 and the quadruple
        // used for 4:3 and 16:9.
        connetBtn.setPadding(3*paddingSize, paddingSize, 3*paddingSize, paddingSize);
        textViewSize = AdaptiveMgr.getInstance().getScaleheigth(40);
        connetBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize);
    }
    
    /**
     * Only defers to the superclass; no views, listeners or device references are released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so after each return to the foreground the application's
        // current-activity reference points to this screen again.
        VApplication.getApplication().setCurActivity(this);
    }
}
