/*
 * Builds a full-screen recommendation wall inside the given activity: the constructor reads cached
 * recommendation JSON, keeps only ads of type 4, and then builds the views at once. If there is no
 * network or no usable ad, the wall shows one default text or image; otherwise it shows a
 * ViewPager with one page per ad, index dots and a per-page download button. Pages, button labels
 * and the confirm dialog are built on demand and read shared fields (the last built page's views,
 * currentPosition, pages), so the order of calls in the adapter and dialog code matters.
 * Downloads, install checks, impression reports and closing the activity all go through the bridge
 * object.
 */
package com.evnotor.ubk.sdk.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotor.ubk.sdk.config.DownloadDirs;
import com.evnotor.ubk.sdk.config.UiImageUrls;
import com.evnotor.ubk.sdk.util.DisplayUtils;
import com.evnotor.ubk.sdk.util.FileIoUtils;
import com.evnotor.ubk.sdk.util.NetworkUtils;
import com.evnotor.ubk.sdk.util.RecommendDataLoader;
import com.evnotor.ubk.sdk.base.net.volley.VolleyError;
import com.evnotor.ubk.sdk.base.net.volley.toolbox.ImageLoader;
import com.evnotor.ubk.sdk.base.net.volley.toolbox.ImageLoader.ImageContainer;
import com.evnotor.ubk.sdk.base.net.volley.toolbox.ImageLoader.ImageListener;
import com.evnotor.ubk.sdk.base.net.volley.toolbox.NetworkImageView;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.core.bean.AdInfoBean;
import com.evnotor.ubk.sdk.core.bean.AppAdInfoBean;
import com.evnotor.ubk.sdk.core.bean.AppRecommendInfoBean;
import com.evnotor.ubk.sdk.core.bean.BaseResponseHeader;
import com.evnotor.ubk.sdk.ui.component.api.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class OriginalWall
{

    /**
     * Host activity; it supplies every view's Context and receives the root layout through
     * setContentView in initOriginalViews.
     */
    Activity context;

    // Add Ads container view
    FrameLayout         adContainer;

    // Add ViewPager
    private ViewPager   viewPager;

    /**
     * Created in initViewPager only, so it exists only when the pager path is taken.
     */
    private AdAdapter   adapter;

    /**
     * Pages keyed by pager position; only created in the constructor's non-default branch, so it
     * stays null in default mode and setDownloadStatus then does nothing.
     */
    SparseArray<View>   pages;

    private FrameLayout frameTop;

    // Ads description layout
    private RelativeLayout appInfo;

    // App logo
    NetworkImageView    appLogo;

    // App content image
    private NetworkImageView    imageOriginal;

    private FrameLayout         frameBottom;

    /**
     * Id for the content image; with the other fixed ids it lets RelativeLayout rules and
     * findViewById locate views inside a page.
     */
    private final int           imageOriginalID  = 9;

    // Download button id
    private final int           downloadButtonID = 8;

    private RelativeLayout      relativeLayout;

    /**
     * Request passed on to the bridge in the constructor.
     */
    private AdRequest           adReq            = null;

    // App information view ids
    private final int           appInfoID        = 10, appLogoID = 11, appNameID = 12,
            appDescID = 14;

    // App name TextView
    private TextView            appName;

    // App description TextView
    private TextView            appDesc;

    // Download button
    TextView                    downloadButton;

    /**
     * Dot ImageViews in page order; initDots refills it and setDotShapeColor colours it by index.
     */
    List<ImageView>             list;

    private LinearLayout        dots;

    // Title TextView
    private TextView            adTypeName;

    /**
     * Root FrameLayout set as the activity content; the main column, dots and confirm dialog are
     * stacked in it, later children drawing on top.
     */
    private FrameLayout         mFrameLayout;

    private LinearLayout        mainContent;

    private NetworkImageView    closeButton;

    // By UBK TextView
    private TextView            copyRight;

    // Currently selected page
    public static int           currentPosition  = 0;

    private AppRecommendInfoBean        mAppRecommendInfo;

    /**
     * Ads of type 4 collected from every app in the cached list, in list order; its index is the
     * pager position used by every per-page method.
     */
    List<AdInfoBean>            recommonedList;

    private TextView            desc_top;

    private TextView            desc_bottom;

    /**
     * Non-null only while a confirm dialog exists; initConfirmDialog builds a new one only when
     * this is null, and closeConfirmDialog sets it back to null.
     */
    public FrameLayout          confirmFrame;

    TextView                    confirm;

    TextView                    downloadContinue;

    TextView                    downloadCancel;

    private LinearLayout        confirmDownload;

    RelativeLayout              netInfomation;

    /**
     * Static flag read by initMainContent; true selects the default content instead of the pager.
     */
    public static boolean       IS_DEFAULT       = true;

    ImageView                   dialogClose;

    ImageLoader                 mImageLoader;

    UBKH5JsBridge               bridge;

    private AdContext           mAdContext;

    /**
     * Work happens in a fixed order: reset state, build the bridge, take the shared image loader,
     * parse the cache, set IS_DEFAULT, then build views, because initOriginalViews reads
     * IS_DEFAULT and recommonedList.
     */
    public OriginalWall(Activity mContext , AdContext mAdContext , AdRequest adReq)
    {
        recommonedList = new ArrayList<AdInfoBean>();
        currentPosition = 0;

        this.context = mContext;

        this.mAdContext = mAdContext;
        this.adReq = adReq;

        // The bridge handles download, install and run checks, impression reports and closing the
        // activity for every listener below.
        this.bridge = new UBKH5JsBridge(this.mAdContext , this.context , this.adReq);

        mImageLoader = this.mAdContext.getmImageLoader();

        // Get data for App list
        String jsonStr = RecommendDataLoader.loadCachedRecommend(this.mAdContext.getAppContext());

        // Created even when the cache is empty, so getAppNameFor never sees a null bean, although
        // its app list may be null then.
        mAppRecommendInfo = new AppRecommendInfoBean();
        // Each failure level (empty cache, failed header parse, empty data, zero timestamp, null
        // or empty app list, no type-4 ad) ends with IS_DEFAULT true; only a non-empty
        // recommonedList sets it false.
        if (!TextUtils.isEmpty(jsonStr))
        {
            BaseResponseHeader respall = new BaseResponseHeader();

            if (respall.fetchFrom(jsonStr))
            {
                if(!TextUtils.isEmpty(respall.getData()))
                {
                    List<AppAdInfoBean> applist;

                    synchronized(mAppRecommendInfo)
                    {
                        mAppRecommendInfo.fetchFrom(respall.getData());
                        applist = mAppRecommendInfo.getApplist();

                        if ((mAppRecommendInfo.getTimestamp() == 0) || (applist == null)
                                || (applist.size() == 0))
                        {
                            IS_DEFAULT = true;
                        } else
                        {
                            // pages is created only here, before any ad is checked, so it exists
                            // even when no type-4 ad is found and IS_DEFAULT ends true.
                            pages = new SparseArray<View>();

                            for (AppAdInfoBean appAd : applist)
                            {
                                List<AdInfoBean> adlist = appAd.getAdlist();

                                for (AdInfoBean ad : adlist)
                                {
                                    // Only type 4 ads become pages; for example an app with ads of
                                    // types 1, 4 and 4 adds two entries to recommonedList.
                                    if (ad.getAd_type() == 4)
                                    {
                                        recommonedList.add(ad);
                                    }
                                }
                            }

                            if (recommonedList.size() == 0)
                            {
                                IS_DEFAULT = true;
                            } else
                                IS_DEFAULT = false;
                        }
                    }
                } else
                {
                    IS_DEFAULT = true;
                }
            } else
            {
                IS_DEFAULT = true;
            }
        } else
        {
            IS_DEFAULT = true;
        }

        // Builds the whole view tree; IS_DEFAULT and recommonedList must already be final here
        // because initMainContent chooses its branch from them.
        initOriginalViews();

    }

    final void addCopyRight()
    {
        initCopyRight();

        mainContent.addView(copyRight);
    }

    /**
     * Passes the ad's ids, package and both download URLs to the bridge, which picks how to
     * download.
     */
    final void callDownload(AdInfoBean ad)
    {
        bridge.callToDownload(ad.getAppid() , ad.getAd_id() , ad.getPkg_name() , ad.getAd_down_url() , ad.getAd_def_down_url());
    }

    /**
     * Order of checks: a download in progress wins; otherwise neither APK nor install gives
     * DOWNLOAD, APK without install gives INSTALL, and installed gives RUN whatever the APK state.
     * Example: APK present, not installed, not downloading gives INSTALL.
     */
    final Enum<?> checkAppStatus(int position)
    {

        boolean is_pkg_install = bridge.isInstallPackage(recommonedList.get(position).getPkg_name());
        boolean israr_apk_exist = bridge.isApkExist(recommonedList.get(position));

        Enum<?> app_status = bridge.isPackageDownloading(recommonedList.get(position).getPkg_name()) ? Status.DOWNLOADING : (!israr_apk_exist) && (!is_pkg_install)
                ? Status.DOWNLOAD : (israr_apk_exist) && (!is_pkg_install) ? Status.INSTALL : is_pkg_install ? Status.RUN : Status.DOWNLOAD;
        return app_status;
    }

    /**
     * Check the network to see if there is download App
     */
    final void checkDownloadNetwork(int position)
    {
        if (NetworkUtils.isNetworkAvailable(context))
        {
            if (!NetworkUtils.isWifi(context))
            {
                // If there is no wifi, download tips
                initConfirmDialog(position , true);
            } else
            {
                callDownload(recommonedList.get(position));
                setDownloadStatus(position);
            }
        } else
        {
            // For network failure, the download hint bar
            initConfirmDialog(position,false);
        }
    }

    /**
     * DOWNLOAD and DOWNLOADING get the download icon; INSTALL and RUN get the open-app icon.
     */
    private String getAppStatusImg(Enum<?> status)
    {
        return (status== Status.DOWNLOAD||status==Status.DOWNLOADING)?UiImageUrls.DOWNLOAD_ICON_URL:UiImageUrls.OPEN_APP_ICON_URL;
    }

    /**
     * Maps the four states to their button labels; any state not matched earlier falls to the run
     * label.
     */
    private String getAppStatusText(Enum<?> status)
    {
        return status==Status.DOWNLOAD?"下载 APP":status==Status.DOWNLOADING?"下载中...": status==Status.INSTALL?"安装 APP":"运行 APP";
    }

    /**
     * Uses the file name of the primary download URL when it is non-empty, else of the default
     * URL, under the download directory. A null primary URL throws on isEmpty.
     */
    final String getDownloadPath(int position)
    {
        String path ="";
        path = !recommonedList.get(position).getAd_down_url().isEmpty()?DownloadDirs.getDownloadDir()+"/"+ FileIoUtils.getFileName(recommonedList.get(position).getAd_down_url()):DownloadDirs.getDownloadDir()+"/"+FileIoUtils.getFileName(recommonedList.get(position).getAd_def_down_url());
        return path;
    }

    /**
     * The Background of Other views
     */

    private void initAdBackgroudImage()
    {
        // Recreated for each page by initAdContainer, so this field always points at the newest
        // page's image.
        imageOriginal = new NetworkImageView(context);

        imageOriginal.setId(imageOriginalID);

        // -1 is MATCH_PARENT; the 48dp top margin leaves room above the image inside the page.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1 , -1);

        lp.topMargin = DisplayUtils.dp2px(context , 48);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE);
        // For RelativeLayout rules -1 is the same value as RelativeLayout.TRUE.
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP , -1);

        imageOriginal.setLayoutParams(lp);

        // FIT_START keeps the aspect ratio and pins the image to the top left, so the download
        // button's fixed offset lines up with it.
        imageOriginal.setScaleType(ScaleType.FIT_START);

        // Partly transparent so setImageShade's tint and the white background blend under it.
        imageOriginal.setAlpha(0.8f);
    }

    /**
     * Initialize the container views of each pages
     */
    final void initAdContainer()
    {
        // Builds one page; the shared fields (adContainer, imageOriginal, downloadButton, appLogo,
        // appName, appDesc) are all replaced, so callers must read them before the next page is
        // built.
        adContainer = new FrameLayout(context);

        // Sized from the pager's measured size; before the pager is laid out these values are 0.
        LayoutParams lp = new LayoutParams(viewPager.getMeasuredWidth() ,
                viewPager.getMeasuredHeight());

        this.adContainer.setLayoutParams(lp);

        // The bottom frame must be built first because initAdLogoText reads imageOriginal's id,
        // which initAdFrameBottom creates; frameTop is added second so it draws over the image.
        initAdFrameBottom();
        this.adContainer.addView(frameBottom);

        initAdLogoText();

        this.adContainer.addView(frameTop);
    }

    private void initAdFrameBottom()
    {

        frameBottom = new FrameLayout(context);

        relativeLayout = new RelativeLayout(context);
        LayoutParams lp = new LayoutParams(-1 , -1);
        frameBottom.addView(relativeLayout , lp);

        initAdBackgroudImage();

        relativeLayout.addView(imageOriginal);

        initDownloadButton();

        // Fixed 240x36dp button; its top margin places it 64dp below the vertical middle of the
        // screen.
        int buttonWidth = DisplayUtils.dp2px(context , 240);
        int buttonHeight = DisplayUtils.dp2px(context , 36);
        // 设置下载背景按钮大小
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                buttonWidth , buttonHeight);
        // 设置下载背景按钮的位置
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE);
        // Example: on a 1920px tall screen the button top sits at 960px plus 64dp from the top of
        // the page layout.
        relativeLayoutParams.topMargin = +DisplayUtils.getScreenHeight(context) / 2
                + DisplayUtils.dp2px(context , 64);

        relativeLayout.addView(downloadButton , relativeLayoutParams);
    }

    private void initAdLogoText()
    {
        frameTop = new FrameLayout(context);

        // middle layout
        appInfo = new RelativeLayout(context);

        // appInfo fills the top frame; its children are stacked by BELOW rules, not by add order.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1 , -1);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        appInfo.setLayoutParams(lp);
        appInfo.setId(appInfoID);

        frameTop.addView(appInfo);

        // Initialize the NetworkImageView of logo
        appLogo = new NetworkImageView(context);
        appLogo.setId(appLogoID);

        appName = new TextView(context);
        appName.setId(appNameID);

        appDesc = new TextView(context);
        appDesc.setId(appDescID);

        // Add logo to RelativeLayout
        appInfo.addView(appLogo);

        appInfo.addView(appName);

        appInfo.addView(appDesc);
        // Set logo layout_width and layout_height
        int logoSize = DisplayUtils.getScreenWidth(context) / 3;
        // Set the parameters of the logo
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(logoSize , logoSize);
        // CENTER_HORIZONTAL treats any non-zero value as on, so both calls just center the logo;
        // the second call replaces the first value for the same rule.
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL , appInfo.getId());
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL , imageOriginal.getId());
        appLogo.setLayoutParams(rlp);


        int spacing= DisplayUtils.dp2px(context , 24);

        // Add appName to layout
        RelativeLayout.LayoutParams rlpAppName = new RelativeLayout.LayoutParams(
                -1 ,
                -2);
        rlpAppName.addRule(RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE);
        rlpAppName.addRule(RelativeLayout.BELOW , appLogo.getId());
        // getBottom is read before layout, so the margin uses whatever the logo's bottom is at
        // this moment plus 24dp of spacing.
        rlpAppName.topMargin = appLogo.getBottom() + spacing;
        // alignWithParent lets the BELOW rule fall back to the parent edge if the anchor view
        // cannot be found.
        rlpAppName.alignWithParent = true;
        appName.setLayoutParams(rlpAppName);
        appName.setTextColor(Color.WHITE);
        appName.setGravity(Gravity.CENTER_HORIZONTAL);
        appName.setTextSize(DisplayUtils.dp2px(context , 7));
        appName.getPaint().setFakeBoldText(true);

        //Add appDesc to layout
         RelativeLayout.LayoutParams rlpAppDesc = new RelativeLayout.LayoutParams(
                -1 , -2);

         rlpAppDesc.addRule(RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE);
         rlpAppDesc.alignWithParent = true;
         rlpAppDesc.addRule(RelativeLayout.BELOW , appName.getId());
         rlpAppDesc.topMargin = spacing + appName.getBottom();

        appDesc.setLayoutParams(rlpAppDesc);
        appDesc.setGravity(Gravity.CENTER_HORIZONTAL);
        appDesc.setTextColor(Color.WHITE);
        appDesc.setTextSize(DisplayUtils.dp2px(context , 6));
    }
    /**
     * Initialize title TextView
     */
    private void initAdTypeName()
    {
        // Title row with weight 1 and zero height, so it gets a share of the column's spare height
        // rather than its text height.
        adTypeName = new TextView(context);
        setTextViewContent(adTypeName, "猜 你 喜 欢");
        adTypeName.setTextColor(Color.DKGRAY);
        adTypeName.setTextSize(DisplayUtils.dp2px(context , 7));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1 , 0);

        lp.weight = 1;

        adTypeName.setLayoutParams(lp);
        adTypeName.setGravity(Gravity.CENTER);
    }

    /**
     * Initialize close-button on the right of the upper
     */
    private void initCloseButton()
    {
        // close button
        closeButton = new NetworkImageView(context);

        // The image is loaded through the shared loader; the click closes the whole activity
        // through the bridge.
        closeButton.setImageUrl(UiImageUrls.CLOSE_BUTTON_IMAGE_URL , mImageLoader);
        // close button
        closeButton.setScaleType(ScaleType.FIT_CENTER);

        int closeButtonSize = DisplayUtils.dp2px(context , 24);

        // Height is wrap content but weight 1 still adds a share of spare height; RIGHT gravity
        // with a margin of one twentieth of screen width keeps it off the edge, e.g. 54px on
        // 1080px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(closeButtonSize , -2);

        lp.gravity = Gravity.RIGHT;
        lp.weight = 1;

        int rightMargins = DisplayUtils.getScreenWidth(context) / 20;

        lp.rightMargin = rightMargins;
        closeButton.setLayoutParams(lp);
        closeButton.setOnClickListener(new CloseButtonClickListener(this));
    }

    /**
     * Initialize confirm dialog
     */
    private void initConfirmDialog(final int position, boolean is_network)
    {
        setViewPagerUnscrollable(true);
        closeButton.setClickable(false);

        // Only one dialog at a time: while confirmFrame is set, later calls build nothing, so the
        // first dialog's position and variant stay until closeConfirmDialog clears it.
        if (confirmFrame == null)
        {

            confirmFrame = new FrameLayout(context);

            confirmFrame.setLayoutParams(new LayoutParams(-1 , -1));

            confirmFrame.setBackgroundColor(Color.TRANSPARENT);

            confirmFrame.setVisibility(View.VISIBLE);

            confirmDownload = new LinearLayout(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1 , -1);

            confirmDownload.setLayoutParams(params);
            confirmDownload.setOrientation(LinearLayout.VERTICAL);

             // Weight sums match the children added below: Wi-Fi prompt 10+3+3+3+3 = 22 (header,
             // two texts, continue, cancel), no-network 3+1+1+1 = 6 (header, two texts, confirm).
             if(is_network)
             {
                 confirmDownload.setWeightSum(2.2f * 10);
             }
             else
             {
                 confirmDownload.setWeightSum(2 * 3);
             }

            confirmDownload.setGravity(Gravity.CENTER);
            confirmDownload.setBackgroundColor(Color.BLACK);

            // The rounded white drawable replaces the black colour just set, so the dialog ends up
            // white with 18dp corners.
            GradientDrawable mGradientDrawable = new GradientDrawable();
            mGradientDrawable.setCornerRadius(DisplayUtils.dp2px(context , 18));
            mGradientDrawable.setColor(Color.WHITE);
            confirmDownload.setBackgroundDrawable(mGradientDrawable);

            confirmDownload.setLayoutParams(params);

            FrameLayout.LayoutParams frameLayoutDialog = new FrameLayout.LayoutParams(-1 , -1);
            frameLayoutDialog.gravity = Gravity.CENTER;

            // Margins take one eighth of the width from each side and one quarter of the height
            // from top and bottom; on 1080x1920 that is 135px and 480px, leaving an 810x960
            // dialog.
            int dialogHorizontalMargins = DisplayUtils.getScreenWidth(context) / 8;
            int dialogVerticalMargins = DisplayUtils.getScreenHeight(context) / 4;

            frameLayoutDialog.setMargins(dialogHorizontalMargins , dialogVerticalMargins ,
                    dialogHorizontalMargins , dialogVerticalMargins);

            confirmFrame.addView(confirmDownload , frameLayoutDialog);

            /***************************************************************
             * Content views
             ***************************************************************/

            LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(-1 ,
                    0);
            // Header weight, 10 of 22 or 3 of 6, gives the header the largest share in both
            // variants.
            if(is_network)
                contentLp.weight = 10;
            else
                contentLp.weight = 3;

            netInfomation = new RelativeLayout(context);

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(-1 ,-1);
            netInfomation.setLayoutParams(params3);
            confirmDownload.addView(netInfomation , contentLp);

            // The header image loads asynchronously into the background; failure or a null bitmap
            // leaves it transparent.
            mImageLoader.get(UiImageUrls.DIALOG_HEADER_IMAGE_URL , new NetInfoImageListener(this) , netInfomation.getMeasuredWidth() , netInfomation.getMeasuredHeight() ,ScaleType.FIT_XY);

            dialogClose = new NetworkImageView(context);

            dialogClose.setClickable(true);

            // Only the bitmap is used: the listener puts it on dialogClose as a background
            // drawable.
            mImageLoader.get(UiImageUrls.CLOSE_BUTTON_IMAGE_URL , new DialogCloseImageListener(this));

            dialogClose.setScaleType(ScaleType.FIT_CENTER);

            int dialogCloseButtonSize = DisplayUtils.dp2px(context , 20);

            RelativeLayout.LayoutParams dialogCloseParams = new RelativeLayout.LayoutParams(dialogCloseButtonSize , dialogCloseButtonSize);
            dialogCloseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP , -1);
            dialogCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT , -1);
            // The same 8dp value is applied to both the right and top margins.
            dialogCloseParams.rightMargin = dialogCloseParams.topMargin= DisplayUtils.dp2px(context , 8);

            dialogClose.setLayoutParams(dialogCloseParams);

            dialogClose.setOnClickListener(new DialogCloseClickListener(this));

            netInfomation.addView(dialogClose ,dialogCloseParams);

            final NetworkImageView wifi = new NetworkImageView(context);

            RelativeLayout.LayoutParams netInfoParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            netInfoParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);

            wifi.setScaleType(ScaleType.CENTER_CROP);
            wifi.setLayoutParams(netInfoParams);

            // The centered icon differs by variant: a no-Wi-Fi image for the prompt, a no-network
            // image otherwise.
            if(is_network)
                wifi.setImageUrl(UiImageUrls.NO_WIFI_IMAGE_URL, mImageLoader);
            else
                wifi.setImageUrl(UiImageUrls.NO_NETWORK_IMAGE_URL, mImageLoader);

            netInfomation.addView(wifi , netInfoParams);

            /**
             *            TextViews
             */

        desc_top = new TextView(context);
            desc_top.setGravity(Gravity.CENTER);
            desc_top.setTextSize(DisplayUtils.dp2px(context , 6));
            desc_top.setTextColor(Color.BLACK);

            desc_bottom = new TextView(context);
            desc_bottom.setGravity(Gravity.CENTER);
            desc_bottom.setTextSize(DisplayUtils.dp2px(context , 6));

            desc_bottom.setTextColor(Color.BLACK);

            // Height is fixed at 24dp but the weight still adds a share of spare height: 3 of 22
            // in the prompt, 1 of 6 otherwise. The same params object is shared by both text
            // views.
            LinearLayout.LayoutParams TV_layoutParams = new LinearLayout.LayoutParams(-1 ,
                    DisplayUtils.dp2px(context , 24));
            if(is_network)
                TV_layoutParams.weight = 3;
            else
                TV_layoutParams.weight = 1;

            confirmDownload.addView(desc_top , TV_layoutParams);
            confirmDownload.addView(desc_bottom , TV_layoutParams);

            // The buttons are added after the two text views so they sit below them in the
            // vertical dialog.
            if (is_network)
            {
                showConfirmDialogNoWifi(position);
            }
            else
            {
                showConfirmDialogNoNetwork();
            }

             // Added last to the root FrameLayout, so the dialog draws above the pager and dots.
             mFrameLayout.addView(confirmFrame);
        }
    }

    private void initCopyRight()
    {
        // copy right button
        copyRight = new TextView(context);
        setTextViewContent(copyRight, "Powered by UBK");
        copyRight.setTextColor(Color.parseColor("#cccccc"));
        copyRight.setTextSize(DisplayUtils.dp2px(context , 4));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1 , 0);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.weight = 1;

        copyRight.setLayoutParams(lp);
        copyRight.setGravity(Gravity.CENTER);
    }

    /**
     * The dots of the page index
     */
    private void initDots(Context context, int position)
    {
        dots = new LinearLayout(context);

        LinearLayout.LayoutParams lpDots = new LinearLayout.LayoutParams(-1 , -2);

        lpDots.gravity = Gravity.CENTER_HORIZONTAL;

        dots.setOrientation(LinearLayout.HORIZONTAL);

        dots.setLayoutParams(lpDots);

        // The dot list is reused and cleared, so setDotShapeColor only sees the dots of the
        // current row.
        if (list != null)
        {
            list.clear();
        } else
        {
            list = new ArrayList<ImageView>();
        }

        if (position != 0 && position > 1)
        {

            int dot_size = DisplayUtils.dp2px(context , 8);

            for (int i = 0; i < position; i++)
            {
                ImageView dot = new ImageView(context);

                LinearLayout.LayoutParams dot_lp = new LinearLayout.LayoutParams(dot_size ,
                        dot_size);
                // The 6 is used as raw pixels on both sides, so adjacent dots are 12px apart.
                int dot_margins = 6;

                dot_lp.leftMargin = dot_margins;
                dot_lp.rightMargin = dot_margins;

                dot.setLayoutParams(dot_lp);

                list.add(dot);

                dots.addView(dot);
            }
        }
    }

    /**
     * Initialize download button according to the background
     */
    private void initDownloadButton()
    {
        // Id 8 lets setDownloadStatus find this button again in a stored page with
        // findViewById(8).
        downloadButton = new TextView(context);
        downloadButton.setId(downloadButtonID);

        int padding = DisplayUtils.dp2px(context , 16);
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setTextSize(18);
        downloadButton.setPadding(padding , 0, padding , 0);
        downloadButton.setTextColor(Color.WHITE);
    }

    private void initMainContent()
    {
        mainContent = new LinearLayout(context);

        LinearLayout.LayoutParams mainSize = new LinearLayout.LayoutParams(-1 , -1);
        mainContent.setLayoutParams(mainSize);
        mainContent.setOrientation(LinearLayout.VERTICAL);

        initCloseButton();
        mainContent.addView(closeButton);

        initAdTypeName();

        mainContent.addView(adTypeName);

        // Default content is used when there is no network or no usable ad; the pager needs both.
        if (!NetworkUtils.isNetworkAvailable(context) || IS_DEFAULT)
        {

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1 , 0);
            params.gravity = Gravity.CENTER;
            params.weight = 12;

            // Margins of one sixth of the screen height above and below and one sixth of the width
            // at the sides; on 1080x1920 that is 320px and 180px.
            final int right_bottom = DisplayUtils.getScreenHeight(context) / 6;
            final int left_top = DisplayUtils.getScreenWidth(context) / 6;

            params.bottomMargin = right_bottom;
            params.topMargin = right_bottom;
            params.rightMargin = left_top;
            params.leftMargin = left_top;

            if (!NetworkUtils.isNetworkAvailable(context))
            {
                noNetworkDefaultContent(params);
                addCopyRight();
            } else
            {
                mImageLoader.get(UiImageUrls.DEFAULT_CONTENT_IMAGE_URL , new BackgroundParamsImageListener(this,params));
            }
        } else
        {
            // Initialize Viewpager
            initViewPager();

            mainContent.addView(viewPager);

                // One dot per ad, so the dot count matches the adapter's getCount.
                initDots(context,recommonedList.size());

                FrameLayout.LayoutParams paramsDots = new FrameLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT ,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Integer math: height/3*2 minus 50dp, e.g. 1920/3 = 640, times 2 = 1280px minus
                // 50dp, which puts the dots over the lower part of the page.
                paramsDots.topMargin = DisplayUtils.getScreenHeight(context) / 3 * 2
                        - DisplayUtils.dp2px(context , 50);

                paramsDots.gravity = Gravity.CENTER_HORIZONTAL;

            // Dots go straight into the root FrameLayout, not the column, so they overlay the
            // pager at a fixed offset; dot 0 is highlighted to match the first page.
            mFrameLayout.addView(dots , paramsDots);
                setDotShapeColor(context , list , 0);

            addCopyRight();
        }
    }

    /**
     * Initialize view pager
     */
    private void initViewPager()
    {
        // Pages come from AdAdapter; page changes update currentPosition, the dots and impression
        // reports through PageChangeListener.
        viewPager = new ViewPager(context);

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(-1 , 0);

        ll.gravity = Gravity.CENTER;

        ll.weight = 12;

        viewPager.setLayoutParams(ll);

        adapter = new AdAdapter(this);

        viewPager.setAdapter(adapter);
        // Item 0 is selected explicitly; the adapter reports the first impression itself because
        // no page-selected event is fired for the first page.
        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new PageChangeListener(this));

    }

        /**
         * Fills the content slot with a four-line message using the given params; the image
         * listener's error path also calls this.
         */
        final void noNetworkDefaultContent(LinearLayout.LayoutParams params)
    {
        // If there is no network
        TextView noNetworkTextView = new TextView(context);

        setTextViewContent(noNetworkTextView, "哎呀，网络好像没连上呢~");
        noNetworkTextView.setLines(4);
        noNetworkTextView.setTextSize(DisplayUtils.dp2px(context , 6));
        noNetworkTextView.setTextColor(Color.BLACK);
        noNetworkTextView.setGravity(Gravity.CENTER);

        mainContent.addView(noNetworkTextView , params);
    }

    /**
     * Uses the loaded bitmap as the view's background, so it stretches to the view's size inside
     * the given margins.
     */
    final void noRecommendDefaultImage(LinearLayout.LayoutParams params , ImageContainer response)
    {
        // If there is no recommendation list, default content view
        NetworkImageView noRecommendImage = new NetworkImageView(context);
        noRecommendImage.setScaleType(ScaleType.CENTER);
        noRecommendImage.setBackgroundDrawable(new BitmapDrawable(context.getResources() , response.getBitmap()));
        mainContent.addView(noRecommendImage , params);
    }

    /**
     * The content image loads asynchronously; the ad's expand value then tints it through
     * setImageShade.
     */
    final void setAppContentImage(int position)
    {
        imageOriginal.setImageUrl(recommonedList.get(position).getAd_url() , mImageLoader);

        setImageShade(imageOriginal , recommonedList.get(position).getExpand());
    }

    final void setAppDescription(int position)
    {
        // The name comes from the app that owns the ad at this position in the filtered ad list.
        setTextViewContent(appName, getAppNameFor(recommonedList.get(position)));
        setTextViewContent(appDesc, recommonedList.get(position).getAd_desc());
    }

    /**
     * Matches by object identity, which works because recommonedList holds the same AdInfoBean
     * objects read from the app list; returns an empty string when no app owns the ad.
     */
    private String getAppNameFor(AdInfoBean ad)
    {
        for (AppAdInfoBean app : mAppRecommendInfo.getApplist())
        {
            for (AdInfoBean item : app.getAdlist())
            {
                if (item == ad)
                {
                    return app.getAppname();
                }
            }
        }
        return "";
    }

    /**
     * The highlight colour goes to the dot at position and light gray to the rest; e.g. with 3
     * dots and position 1, dots 0 and 2 are gray. A position outside the list leaves all dots
     * gray.
     */
    final void setDotShapeColor(Context context, List<ImageView> list, int position)
    {
        // the radius
        int radius = DisplayUtils.dp2px(context , 12);
        for (int i = 0; i < list.size(); i++)
        {

            if (i == position)
            {

                // Use GradientDrawable to create shapes
                GradientDrawable gd = new GradientDrawable();

                // For an OVAL shape the corner radius has no visible effect; the 8dp square view
                // gives a circle.
                gd.setShape(GradientDrawable.OVAL);

                gd.setCornerRadius(radius);

                gd.setColor(Color.parseColor("#fda03b"));

                list.get(i).setBackgroundDrawable(gd);

            } else
            {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.OVAL);
                gd.setCornerRadius(radius);
                gd.setColor(Color.LTGRAY);

                list.get(i).setBackgroundDrawable(gd);
            }
        }

    }

    /**
     * Requests the shared button background for the current downloadButton; the listener captures
     * that button at construction, so the result lands on the page built last.
     */
    final void setDownloadBackground()
    {
        mImageLoader.get(UiImageUrls.BUTTON_BACKGROUND_URL , new DownloadButtonImageListener(this) , downloadButton.getMeasuredWidth() ,
                downloadButton.getMeasuredHeight() , ScaleType.FIT_XY);
    }

    /**
     * Apply a color shade to the image
     */
    private void setImageShade(ImageView image , String shade)
    {
        // The value is read as a hex colour without its leading '#', e.g. shade "80FF0000" becomes
        // "#80FF0000"; Color.parseColor throws IllegalArgumentException on a value it cannot
        // parse. Empty or null leaves the image untouched.
        if (shade != null && !TextUtils.isEmpty(shade))
        {
            // MULTIPLY blends the colour into the image pixels, so white areas take the full shade
            // and dark areas stay dark.
            String expand = "#" + shade;
            // Set the color shade from the JSON
            image.setColorFilter(Color.parseColor(expand) , PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Loads the image asynchronously and places it as the text view's left compound drawable when
     * it arrives.
     */
    private void setNetworkImageView(TextView textView , String imgUrl)
    {
        mImageLoader.get(imgUrl ,
                new TextCompoundImageListener(this,textView));
    }

    /**
     * Sets the text only when it differs, so repeated calls with the same label skip setText;
     * text.getText() must not be null.
     */
    private void setTextViewContent(TextView text , String s)
    {
        if (!text.getText().equals(s))
        {
            text.setText(s);
        }
    }

    /**
     * The flag is returned by the touch listener: true consumes touches so the pager cannot be
     * swiped, false lets the pager handle them. This needs viewPager, which exists only on the
     * pager path.
     */
    private void setViewPagerUnscrollable(boolean scrollable)
    {
        viewPager.setOnTouchListener(new ViewPagerTouchListener(this,scrollable));
    }

    /**
     * Notify-only variant: two text lines and one confirm button that just closes the dialog.
     */
    private void showConfirmDialogNoNetwork()
    {
        setTextViewContent(desc_top, "亲,没有网络,");
        setTextViewContent(desc_bottom, "请联网再试.");

        confirm = new TextView(context);
        setTextViewContent(confirm, "确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.getPaint().setFakeBoldText(true);
        confirm.setTextColor(Color.WHITE);
        confirm.setTextSize(DisplayUtils.dp2px(context , 6));

        // Measured sizes are read before the button is laid out, so they are 0 at this point.
        mImageLoader.get(UiImageUrls.BUTTON_BACKGROUND_URL ,new ConfirmButtonImageListener(this), confirm.getMeasuredWidth() ,
                confirm.getMeasuredHeight() , ScaleType.FIT_XY);

        // The confirm button has a fixed 18dp height plus weight 1 of the 6 in the dialog's weight
        // sum.
        LinearLayout.LayoutParams confirm_layoutParams = new LinearLayout.LayoutParams(-1 ,
                DisplayUtils.dp2px(context , 18));

        int confirm_margin=DisplayUtils.dp2px(context , 24);

        confirm_layoutParams.topMargin = confirm_margin;
        confirm_layoutParams.leftMargin = confirm_layoutParams.rightMargin =
                DisplayUtils.dp2px(context , 16);
        confirm_layoutParams.gravity = Gravity.CENTER;
        confirm_layoutParams.weight = 1;
        confirm_layoutParams.height = DisplayUtils.dp2px(context , 18);
        confirm_layoutParams.bottomMargin=confirm_margin;

        confirmDownload.addView(confirm , confirm_layoutParams);

        confirm.setOnClickListener(new ConfirmButtonClickListener(this));
    }

    /**
     * Ask variant: continue downloads the ad at position and closes the dialog, cancel only closes
     * it.
     */
    private void showConfirmDialogNoWifi(final int position)
    {
        setTextViewContent(desc_top, "亲,没WIFI,");
        setTextViewContent(desc_bottom, "你要继续下载么？");


        downloadContinue = new TextView(context);
        setTextViewContent(downloadContinue, "继续下载");
        downloadContinue.setGravity(Gravity.CENTER);
        downloadContinue.getPaint().setFakeBoldText(true);
        downloadContinue.setTextColor(Color.WHITE);
        downloadContinue.setTextSize(DisplayUtils.dp2px(context , 6));

        mImageLoader.get(UiImageUrls.BUTTON_BACKGROUND_URL , new DownloadContinueImageListener(this) , downloadContinue.getMeasuredWidth() ,
                downloadContinue.getMeasuredHeight() , ScaleType.FIT_XY);

        // The position is bound now, so the download targets the page whose button opened the
        // dialog, even if currentPosition changes later.
        downloadContinue.setOnClickListener(new DownloadContinueClickListener(this,position));

        downloadCancel = new TextView(context);
        setTextViewContent(downloadCancel, "取消下载");

        downloadCancel.setGravity(Gravity.CENTER);
        downloadCancel.getPaint().setFakeBoldText(true);
        downloadCancel.setTextColor(Color.parseColor("#1697D7"));
        downloadCancel.setTextSize(DisplayUtils.dp2px(context , 6));

        mImageLoader.get(UiImageUrls.CANCEL_BUTTON_BACKGROUND_URL , new DownloadCancelImageListener(this) , downloadCancel.getMeasuredWidth() ,
                downloadCancel.getMeasuredHeight() , ScaleType.FIT_XY);

        downloadCancel.setOnClickListener(new DownloadCancelClickListener(this));

        LinearLayout.LayoutParams confirm_layoutParams1 = new LinearLayout.LayoutParams(-1 , DisplayUtils.dp2px(context , 24));

        confirm_layoutParams1.topMargin = DisplayUtils.dp2px(context , 4);

        confirm_layoutParams1.leftMargin = confirm_layoutParams1.rightMargin =
                (DisplayUtils.dp2px(context , 16));
        // Both buttons take weight 3 of the 22, with the cancel button getting larger top and
        // bottom margins.
        confirm_layoutParams1.weight = 3f;

        confirmDownload.addView(downloadContinue, confirm_layoutParams1);

        LinearLayout.LayoutParams confirm_layoutParams2 = new LinearLayout.LayoutParams(-1 , DisplayUtils.dp2px(context , 24));

        confirm_layoutParams2.topMargin = DisplayUtils.dp2px(context , 16);
        confirm_layoutParams2.leftMargin = confirm_layoutParams2.rightMargin =
                (DisplayUtils.dp2px(context , 16));

        confirm_layoutParams2.weight = 3;
        confirm_layoutParams2.bottomMargin=DisplayUtils.dp2px(context , 16);

        confirmDownload.addView(downloadCancel, confirm_layoutParams2);
    }

    /**
     * Hides and detaches the dialog and nulls its fields so the next initConfirmDialog builds a
     * fresh one for the right variant; then it reopens the close button and paging, undoing
     * initConfirmDialog's locks.
     */
    public void closeConfirmDialog()
    {
        if (confirmFrame != null)
        {
            setViewVisibility(confirmFrame, View.INVISIBLE);
            setViewVisibility(confirmFrame, View.GONE);
            confirmFrame.destroyDrawingCache();
            confirmFrame.removeAllViews();
            mFrameLayout.removeView(confirmFrame);
            confirmDownload = null;
            confirmFrame = null;
        }
        closeButton.setClickable(true);
        setViewPagerUnscrollable(false);
    }

    /**
     * Hides and empties the root layout, drops the stored pages and nulls the root;
     * initOriginalViews creates a new root if called again.
     */
    public void destory()
    {
        setViewVisibility(mFrameLayout, View.INVISIBLE);
        setViewVisibility(mFrameLayout, View.GONE);
        mFrameLayout.removeAllViews();
        mFrameLayout.destroyDrawingCache();
        if (pages != null)
        {
            pages.clear();
            pages = null;
        }

        mFrameLayout = null;
    }

    /**
     * The root is set as the activity content before the column is built, because initMainContent
     * adds the dots straight into mFrameLayout; the column is added afterwards.
     */
    public void initOriginalViews()
    {
        mFrameLayout = new FrameLayout(context);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1 , -1);
        mFrameLayout.setLayoutParams(lp);

        mFrameLayout.setBackgroundColor(Color.WHITE);

        context.setContentView(mFrameLayout);


        initMainContent();

        mFrameLayout.addView(mainContent);
    }
    /**
     * Does nothing in default mode or before any page exists; otherwise it recomputes the app
     * state and updates the page's button (id 8) label and icon. The icon arrives asynchronously,
     * the text at once.
     */
    public void setDownloadStatus(int position)
    {

        if (pages!= null && pages.size() != 0)
        {
            Enum<?> status = checkAppStatus(position);
            setNetworkImageView((TextView)pages.get(position).findViewById(8),getAppStatusImg(status));
            setTextViewContent((TextView) pages.get(position).findViewById(8), getAppStatusText(status));
        }
    }

    /**
     * Changes visibility only when it differs, so callers can step INVISIBLE then GONE without
     * extra redraws.
     */
    public void setViewVisibility(View view, int visibility)
    {
        if (view.getVisibility() != visibility)
        {
            view.setVisibility(visibility);
        }
    }

    /**
     * Adapter over recommonedList; each page is built fresh when the pager asks and stored in
     * pages by position.
     */
    private class AdAdapter extends PagerAdapter
    {
          final OriginalWall wall;
        public AdAdapter(OriginalWall wall) {
            this.wall = wall;
        }

        @Override
        public void destroyItem(ViewGroup container , int position , Object object)
        {

            // Removes the stored view from the pager but keeps it in pages, so setDownloadStatus
            // can still reach it.
            container.removeView(wall.pages.get(position));
        }

        @Override
        public int getCount()
        {
            return wall.recommonedList.size();
        }

        /**
         * Order matters: initAdContainer replaces the shared page fields, the page is stored in
         * pages, and only then do the setters run, since they read those fields and
         * setDownloadStatus reads pages.get(position).
         */
        @Override
        public Object instantiateItem(ViewGroup container , final int position)
        {
            wall.initAdContainer();

            wall.pages.append(position , wall.adContainer);

            container.addView(wall.pages.get(position) , 0);

            final AdAdapter self = this;

            wall.appLogo.setImageUrl(wall.recommonedList.get(position).getLogo() , wall.mImageLoader);

            wall.setAppDescription(position);

            wall.setDownloadBackground();

            wall.setDownloadStatus(position);

                wall.setAppContentImage(position);

            // Add click event download button
            wall.adContainer.findViewById(wall.downloadButtonID).setOnClickListener(
                    new AdDownloadClickListener(this));

            // Only page 0 reports here; later pages report through onPageSelected. The report runs
            // on a new thread so the bridge call stays off the UI thread.
            if (position == 0)
                new Thread(new AdPresentRunnable(self,position)).start();

            // The stored page view is also the key object that isViewFromObject compares by
            // identity.
            return wall.pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view , Object object)
        {
            return view == object;
        }
    }

    // The enum value of downloadAPP Status
    private enum Status
    {
        /**
         * Download states of a recommended app, from not fetched to launchable; checkAppStatus
         * picks one.
         */
        DOWNLOAD , INSTALL , RUN , DOWNLOADING
    }

    /**
       * Shows the default image when there is no recommendation
       *
       */
    private class BackgroundParamsImageListener implements ImageListener
    {
        final OriginalWall wall;
              private final LinearLayout.LayoutParams backgroundParams;

              BackgroundParamsImageListener(OriginalWall wall,LinearLayout.LayoutParams backgroundParams)
              {
                  this.wall = wall;
                  this.backgroundParams = backgroundParams;
              }

              @Override
              public void onErrorResponse(VolleyError error)
              {
                  // Fall back to the no-network content
                  wall.noNetworkDefaultContent(backgroundParams);

                  wall.addCopyRight();
              }

              @Override
              public void onResponse(ImageContainer response , boolean isImmediate)
              {
                  Bitmap bmp = response.getBitmap();

                  if (bmp == null)
                  {
                      return;
                  } else
                  {
                      wall.noRecommendDefaultImage(backgroundParams,response);

                      wall.addCopyRight();
                  }
              }

      }
    /**
     * Closes the notify-only dialog.
     */
    private class ConfirmButtonClickListener implements OnClickListener
    {
        final OriginalWall wall;

        ConfirmButtonClickListener(OriginalWall wall)
        {
            this.wall = wall;
        }

        @Override
        public void onClick(View v)
        {
            wall.closeConfirmDialog();
        }
    }

    /**
     * Gives the confirm button the loaded bitmap as background, or a transparent one on error or a
     * null bitmap.
     */
    private class ConfirmButtonImageListener implements ImageListener
    {
        final OriginalWall wall;

          ConfirmButtonImageListener(OriginalWall wall)
          {
              this.wall = wall;
          }

          @Override
          public void onErrorResponse(VolleyError errorResponse)
          {
              wall.confirm.setBackgroundColor(Color.TRANSPARENT);
          }

          @Override
          public void onResponse(ImageContainer response , boolean isImmediate)
          {
              Bitmap responseBitmap = response.getBitmap();
              if (responseBitmap != null)
              {
                  BitmapDrawable drawable = new BitmapDrawable(wall.context.getResources() , responseBitmap);

                  wall.confirm.setBackgroundDrawable(drawable);
              } else
              {
                  wall.confirm.setBackgroundColor(Color.TRANSPARENT);
              }
          }

    }

    /**
     * Sets the dialog header background; a transparent header on error or a null bitmap.
     */
    private class NetInfoImageListener implements ImageListener
    {
        final OriginalWall wall;

        NetInfoImageListener(OriginalWall wall)
        {
            this.wall = wall;
        }

        @Override
        public void onErrorResponse(VolleyError errorResponse)
        {
            wall.netInfomation.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onResponse(ImageContainer response , boolean isImmediate)
        {
            Bitmap responseBitmap = response.getBitmap();

            if (responseBitmap != null)
            {
                BitmapDrawable drawable = new BitmapDrawable(wall.context.getResources() , responseBitmap);
                wall.netInfomation.setBackgroundDrawable(drawable);
            } else
            {
                wall.netInfomation.setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }

    /**
     * Puts the loaded close image on dialogClose as its background; errors leave it unchanged.
     */
    private class DialogCloseImageListener implements ImageListener
    {
        final OriginalWall wall;

        DialogCloseImageListener(OriginalWall wall)
        {
            this.wall = wall;
        }

        @Override
        public void onErrorResponse(VolleyError errorResponse)
        {
        }

        @Override
        public void onResponse(ImageContainer response , boolean isImmediate)
        {
            Bitmap responseBitmap = response.getBitmap();

            // The bitmap is used even when null, as on the loader's first callback for an uncached
            // image, giving an empty drawable until the real callback replaces it.
            BitmapDrawable drawable = new BitmapDrawable(wall.context.getResources() , responseBitmap);

            wall.dialogClose.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Captures downloadButton at construction, so the background goes to that page's button even
     * after later pages replace the field.
     */
    private class DownloadButtonImageListener implements ImageListener
    {
        final OriginalWall wall;

        private final TextView button;

        DownloadButtonImageListener(OriginalWall wall)
        {
            this.wall = wall;
            this.button = wall.downloadButton;
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            button.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onResponse(ImageContainer response , boolean isImmediate)
        {
            Bitmap bmp = response.getBitmap();

            if (bmp != null)
            {
                BitmapDrawable drawable = new BitmapDrawable(wall.context.getResources() , bmp);
                button.setBackgroundDrawable(drawable);
            } else
            {
                button.setBackgroundColor(Color.LTGRAY);
            }
        }
    }

    /**
     * Puts the loaded icon on the left of the target TextView; errors and null bitmaps leave it
     * unchanged.
     */
    private class TextCompoundImageListener implements ImageListener
    {
        final OriginalWall wall;
        private final TextView targetView;

              TextCompoundImageListener(OriginalWall wall , TextView targetView)
              {
                  this.wall = wall;
                  this.targetView = targetView;
              }

              @Override
              public void onErrorResponse(VolleyError errorResponse)
              {

              }

              @Override
              public void onResponse(ImageContainer response , boolean isImmediate)
              {
                  Bitmap bmp = response.getBitmap();

                  if (bmp != null)
                  {
                      BitmapDrawable drawable = new BitmapDrawable(wall.context.getResources() , bmp);

                      // setCompoundDrawables draws a drawable only within its bounds, so they are
                      // set to its size first; without this the icon would not show.
                      drawable.setBounds(0 , 0 , drawable.getMinimumWidth() ,
                              drawable.getMinimumHeight());

                      this.targetView.setCompoundDrawables(drawable , null , null , null);
                  }
              }
      }

    /**
     * Reports the impression of the first page's ad through the bridge, off the UI thread.
     */
    private class AdPresentRunnable implements Runnable {
        private final int position;
        final AdAdapter adapter;

        AdPresentRunnable(AdAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void run() {
            adapter.wall.bridge.callToPresent(adapter.wall.recommonedList.get(position).getAd_id(), adapter.wall.recommonedList.get(position).getAppid());
        }
    }

    /**
     * Starts the network check and download flow for the selected page.
     */
    private class AdDownloadClickListener implements OnClickListener {
        final AdAdapter adapter;

        AdDownloadClickListener(AdAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {

            adapter.wall.checkDownloadNetwork(currentPosition);
        }
    }
    /**
     * Asks the bridge to close the activity, telling it the button caused the close.
     */
    private class CloseButtonClickListener implements OnClickListener {
        final OriginalWall wall;

        CloseButtonClickListener(OriginalWall wall) {
            this.wall = wall;
        }

        @Override
        public void onClick(View v) {
            wall.bridge.closeUBKActivity(UBKH5JsBridge.TYPE_BUTTON);
        }
    }

    /**
     * Closes the confirm dialog from its corner icon.
     */
    private class DialogCloseClickListener implements OnClickListener
    {
        final OriginalWall wall;

        DialogCloseClickListener(OriginalWall wall)
        {
            this.wall = wall;
        }

        @Override
        public void onClick(View v)
        {
            wall.closeConfirmDialog();
        }
    }

    /**
     * Closes the Wi-Fi prompt without downloading.
     */
    private class DownloadCancelClickListener implements OnClickListener
    {
        final OriginalWall wall;

        DownloadCancelClickListener(OriginalWall wall)
        {
            this.wall = wall;
        }

        @Override
        public void onClick(View v)
        {
            wall.closeConfirmDialog();
        }
    }

    /**
     * Sets the cancel button background, dark gray on error; a null bitmap gives an empty
     * drawable.
     */
    private class DownloadCancelImageListener implements ImageListener
    {
        final OriginalWall wall;

        DownloadCancelImageListener(OriginalWall wall)
        {
            this.wall = wall;
        }

        @Override
        public void onErrorResponse(VolleyError errorResponse)
        {
            wall.downloadCancel.setBackgroundColor(Color.DKGRAY);
        }

        @Override
        public void onResponse(ImageContainer response , boolean isImmediate)
        {
            BitmapDrawable drawable = new BitmapDrawable(wall.context.getResources() , response.getBitmap());

            wall.downloadCancel.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Downloads the bound position's ad, refreshes that page's button state, then closes the
     * dialog.
     */
    private class DownloadContinueClickListener implements OnClickListener
    {
        final OriginalWall wall;
        private final int position;

        DownloadContinueClickListener(OriginalWall wall,int position)
        {
            this.wall = wall;
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            wall.callDownload(wall. recommonedList.get(position));
            wall.setDownloadStatus(position);
            wall.closeConfirmDialog();
        }
    }

    /**
     * Sets the continue button background, dark gray on error; a null bitmap gives an empty
     * drawable.
     */
    private class DownloadContinueImageListener implements ImageListener
    {
        final OriginalWall wall;
         DownloadContinueImageListener(OriginalWall wall)
        {
            this.wall = wall;
        }

        @Override
        public void onErrorResponse(VolleyError errorResponse)
        {
            wall.downloadContinue.setBackgroundColor(Color.DKGRAY);
        }

        @Override
        public void onResponse(ImageContainer response , boolean isImmediate)
        {
            BitmapDrawable drawable = new BitmapDrawable(wall.context.getResources() , response.getBitmap());

            wall.downloadContinue.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Keeps currentPosition and the dots in step with the pager and reports each newly selected
     * page's impression.
     */
    private class PageChangeListener implements OnPageChangeListener
    {
        final OriginalWall  wall;

        PageChangeListener(OriginalWall wall)
        {
            this.wall = wall;
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageScrolled(int position , float positionOffset , int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Writes the static field, so the value is visible to every instance.
            wall.currentPosition = position;

            wall.setDotShapeColor(wall.context , wall.list , position);

            final PageChangeListener self = this;
            new Thread(new PageSelectedRunnable(self , position)).start();
        }
    }

    /**
     * Reports the impression for the selected page's ad on a background thread.
     */
    private class PageSelectedRunnable implements Runnable {
        private final int position;
        final PageChangeListener listener;

        PageSelectedRunnable(PageChangeListener listener, int position) {
            this.listener = listener;
            this.position = position;
        }

        @Override
        public void run() {
            listener.wall.bridge.callToPresent(listener.wall.recommonedList.get(position).getAd_id(), listener.wall.recommonedList.get(position).getAppid());
        }
    }

    /**
     * Returns a fixed flag for every touch: true consumes the event so the pager cannot scroll,
     * false passes it to the pager.
     */
    private class ViewPagerTouchListener implements OnTouchListener
    {
        final OriginalWall  wall;
        private final boolean scrollable;
        ViewPagerTouchListener(OriginalWall wall ,boolean scrollable)
        {
            this.wall = wall;
            this.scrollable = scrollable;
        }

        @Override
        public boolean onTouch(View v , MotionEvent event)
        {
            return scrollable;
        }
    }

}
