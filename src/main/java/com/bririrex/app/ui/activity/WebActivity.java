/*
 * Hosts one WebView, created in code, that loads the URL from the intent, under a custom title bar
 * that replaces the common one. onCreate reads the extras, builds the bar and the WebView, then
 * loads the URL, or finishes when the URL is empty. initWebView sends page start and finish to the
 * progress bar and to the static pageListener, and sends page titles to updateTitle. backAction
 * steps back through web history before finishing, and finish may first start MainActivity with
 * the launch extras. onDestroy tells pageListener the page is gone, clears it and tears down the
 * WebView.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.router.CommonExtras;
import com.bririrex.vcameraclient.R;

/**
 * Shows a web page (extras web_url and title; islocal for a page in the app's assets). Opened from
 * the splash ad, leaving it goes on to MainActivity with the splash screen's extras.
 */
public class WebActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "WebActivity";
    /**
     * Prefix that turns a relative asset path into a URL the WebView loads from the app's assets.
     */
    private static final String LOCAL_ASSET_PREFIX = "file:///android_asset/";

    /** Told when a page starts and finishes loading; cleared when the screen closes. */
    public interface OnWebviewPageListener {
        void onPageStarted(WebActivity activity, WebView mWebView, RelativeLayout mWebViewLayout, String url);

        void onPageFinished(WebActivity activity, WebView mWebView, RelativeLayout mWebViewLayout, String url);

        /** The page is closed; a login flow waiting on it ends. */
        void onPageDestroy();
    }

    /**
     * Static, so it is shared by every instance, and onDestroy of any instance reports to it and
     * then clears it.
     */
    public static OnWebviewPageListener pageListener;

    private WebView mWebView;
    private RelativeLayout mWebViewLayout;
    private ProgressBar waitProgress;
    /** The page's title; the page's script may set it (DdpJavaScriptInterface.setTitle). */
    public TextView tvTitle;
    private String url;
    private boolean isCanGoBack;
    private boolean isFromSplashAd;
    private boolean isJumpIntoMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Intent intent = getIntent();
        url = intent.getStringExtra(CommonExtras.KEY_WEB_URL);
        String title = intent.getStringExtra(CommonExtras.KEY_TITLE);
        boolean isLocal = intent.getBooleanExtra(CommonExtras.KEY_IS_LOCAL, false);
        // Refresh and in-page back stay on unless the caller turns them off through these extras.
        boolean hasRefreshBtn = intent.getBooleanExtra("hasRefeshBtn", true);
        isCanGoBack = intent.getBooleanExtra("isCanGoBack", true);
        isFromSplashAd = intent.getBooleanExtra("is_from_splashactivity_ad", false);
        isJumpIntoMain = intent.getBooleanExtra("extra_jumpInto_main", false);
        if (isLocal && url != null && !url.contains("://")) {
            url = LOCAL_ASSET_PREFIX + url;
        }
        VLog.v(TAG, "url = " + url + ", isFromSplashAd = " + isFromSplashAd);

        // The page's own title bar (title, close and refresh) takes the place of the common one.
        View commonTitle = findViewById(R.id.include_title_back);
        ViewGroup titleParent = (ViewGroup) commonTitle.getParent();
        View titleBar = getLayoutInflater().inflate(R.layout.web_browser_custom_layout, titleParent, false);
        // The new bar is inserted at the old bar's index before the old bar is removed, so it
        // takes the same place among its siblings.
        titleParent.addView(titleBar, titleParent.indexOfChild(commonTitle));
        titleParent.removeView(commonTitle);
        tvTitle = findViewById(R.id.title_text);
        // An empty title here is what later lets updateTitle fill in the page's own title.
        tvTitle.setText(title == null ? "" : title);
        ImageView exitBtn = findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(this);
        ImageView refreshBtn = findViewById(R.id.refresh_btn);
        refreshBtn.setVisibility(hasRefreshBtn ? View.VISIBLE : View.GONE);
        refreshBtn.setOnClickListener(this);
        waitProgress = findViewById(R.id.wait_progress);
        mWebViewLayout = findViewById(R.id.dlg_layout);

        // Because the WebView is created here and added to parentLayout, onDestroy detaches it
        // from its parent before destroying it.
        mWebView = new WebView(this);
        FrameLayout parentLayout = findViewById(R.id.parentLayout);
        parentLayout.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // initWebView runs before the empty-URL check, so the WebView is set up even when the
        // screen closes at once; that finish still starts MainActivity when the splash flags are
        // set.
        initWebView();
        if (StringUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled for the page's scripts, and wide viewport with
        // overview mode fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                waitProgress.setVisibility(View.VISIBLE);
                // pageListener is read at each callback, so a listener set or cleared while the
                // page is open applies from the next page event.
                if (pageListener != null) {
                    pageListener.onPageStarted(WebActivity.this, mWebView, mWebViewLayout, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                waitProgress.setVisibility(View.GONE);
                if (pageListener != null) {
                    pageListener.onPageFinished(WebActivity.this, mWebView, mWebViewLayout, url);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                updateTitle(title);
            }
        });
    }

    /** The page's own title is used only when the caller gave none. */
    public void updateTitle(String title) {
        // With the caller's title "Help", the page title is ignored. With an empty caller title, a
        // page title "FAQ" is shown, and any later title is ignored because the text is no longer
        // empty.
        if (StringUtils.isEmpty(tvTitle.getText().toString()) && !StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exit_btn) {
            finish();
        } else if (v.getId() == R.id.refresh_btn) {
            mWebView.reload();
        }
    }

    @Override
    public void backAction() {
        // With isCanGoBack off, back closes the screen even when the WebView has history.
        if (isCanGoBack && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        if (isFromSplashAd || isJumpIntoMain) {
            // The splash screen's extras (ad query, push message, scheme) go on to MainActivity.
            Intent main = new Intent(this, MainActivity.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                main.putExtras(extras);
            }
            // Only these three extras are dropped; every other launch extra reaches MainActivity.
            main.removeExtra("is_from_splashactivity_ad");
            main.removeExtra(CommonExtras.KEY_WEB_URL);
            main.removeExtra(CommonExtras.KEY_TITLE);
            startActivity(main);
            // Clearing both flags stops a second call to finish from starting MainActivity again.
            isFromSplashAd = false;
            isJumpIntoMain = false;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The listener gets onPageDestroy before it is cleared, so it does not outlive this
        // screen.
        if (pageListener != null) {
            pageListener.onPageDestroy();
        }
        pageListener = null;
        if (mWebView != null) {
            // Loading stops before the view is detached and destroyed, and setting mWebView to
            // null makes backAction's null check hold after teardown.
            mWebView.stopLoading();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
