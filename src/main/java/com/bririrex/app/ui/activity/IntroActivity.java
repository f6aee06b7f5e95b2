/*
 * Shows a three-page introduction in a ViewPager, each page a fragment with an image, a title and
 * a description, plus a row of indicator dots that gives way to a start button on the last page.
 * initView finds the views, registers for two user-manager messages, fills the resource arrays
 * through initData and then attaches the adapter, whose getItem builds and caches the fragments in
 * pages. The start button either opens MainActivity (when fromSplash is set) or just finishes.
 * onStop runs the same click unless the user already pressed it, either registered message
 * finishes the activity, and onDestroy unregisters.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends BaseAbsActivity implements IMsgObserver {
    /**
     * Sizes the resource arrays and marks the last page, index INTRO_NUM - 1 = 2, where the start
     * button replaces the dots.
     */
    private final int INTRO_NUM = 3;
    private final List<WelcomeFragment> pages = new ArrayList<>(INTRO_NUM);
    private final int[] titleStrIdArray = new int[INTRO_NUM];
    private final int[] desStrIdArray = new int[INTRO_NUM];

    private List<Integer> imgs = null;
    private ViewGroup directorLayout;
    private View startBtn;

    /**
     * Only set from the saved-state bundle in initVariants; otherwise it stays false and the start
     * button only finishes.
     */
    private boolean fromSplash = false;
    private boolean isUserOpt = false;  //是用户操作的（包含 点击按钮）

    @Override
    protected int getLayoutId() {
        return R.layout.intro_activity_layout;
    }

    @Override
    protected boolean initIsNeedIntent() {
        return false;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    public boolean initVariants(@Nullable Bundle inState) {
        // On a first launch inState is null, so fromSplash keeps its default.
        if(inState != null){
            fromSplash = inState.getBoolean("from_splash",false);
        }
        return super.initVariants(inState);
    }

    @Override
    public void initView() {
        super.initView();
        directorLayout = (ViewGroup) findViewById(R.id.director_layout);
        startBtn = findViewById(R.id.start_button);
        VApplication.getApplication().setCurActivity(this);
        // Both message ids are handled the same way in msgArrival: the activity finishes.
        AppLib.getInstance().userMgr.register(987138,this);
        AppLib.getInstance().userMgr.register(987139,this);
        // Must run after directorLayout and startBtn are found, because initData changes their
        // visibility, and before the adapter is set, because getCount reads imgs.
        initData();
        ViewPager pagers = (ViewPager) findViewById(R.id.welcome_pager);
        pagerAdapter adapter = new pagerAdapter(getSupportFragmentManager());
        pagers.setAdapter(adapter);
        pagers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                // With three pages, position 2 shows the button and hides the dots; positions 0
                // and 1 do the reverse.
                startBtn.setVisibility(position == INTRO_NUM - 1 ? View.VISIBLE : View.INVISIBLE);
                directorLayout.setVisibility(position == INTRO_NUM - 1 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        startBtn.setOnClickListener(v -> {
            isUserOpt = true;
            if(fromSplash){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                Intent mainIntent = new Intent(this, MainActivity.class);
                // If MainActivity is already in the task, the activities above it are cleared
                // instead of a second copy being stacked.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Passes on the launching intent's flag, false when it is absent.
                mainIntent.putExtra("is_need_query_ad",getIntent().getBooleanExtra(("is_need_query_ad"), false));
                startActivity(mainIntent);
                finish();
            }else {
                finish();
            }
        });
        ImmersionBar.with(this)
                .reset()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .transparentBar()
                .statusBarDarkFont(isStatusBarDarkFont())
                .init();
    }

    /**
     * The visibility steps end with the button invisible, the dots visible and the third dot
     * shown, which is the page-0 state, since onPageSelected is not called for the initial page.
     */
    private void initData() {
        imgs = new ArrayList<>(INTRO_NUM);
        imgs.add(R.drawable.ic_intro_item1);
        titleStrIdArray[0] = R.string.intro_des_ride_1;
        desStrIdArray[0] = R.string.intro_des_ride_1_small;
        startBtn.setVisibility(View.VISIBLE);
        directorLayout.setVisibility(View.INVISIBLE);
        imgs.add(R.drawable.ic_intro_item2);
        titleStrIdArray[1] = R.string.intro_des_ride_2;
        desStrIdArray[1] = R.string.intro_des_ride_2_small;
        directorLayout.setVisibility(View.VISIBLE);
        // Assumes directorLayout has at least three children.
        directorLayout.getChildAt(2).setVisibility(View.GONE);
        startBtn.setVisibility(View.INVISIBLE);
        imgs.add(R.drawable.ic_intro_item3);
        titleStrIdArray[2] = R.string.intro_des_ride_3;
        desStrIdArray[2] = R.string.intro_des_ride_3_small;
        directorLayout.getChildAt(2).setVisibility(View.VISIBLE);
    }

    private void updateIndicator(int position) {

        // Every child is cast to ImageView; for position 1, child 1 gets the selected circle and
        // children 0 and 2 get the unselected one.
        for (int i = 0; i < directorLayout.getChildCount(); i++) {
            ImageView iv = (ImageView) directorLayout.getChildAt(i);
            if (i == position) {
                iv.setImageResource(R.drawable.intro_selected_circle);
            } else {
                iv.setImageResource(R.drawable.intro_unselected_circle);
            }
        }
    }

    class pagerAdapter extends FragmentPagerAdapter {
        public pagerAdapter(FragmentManager mgr) {
            super(mgr);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The page count follows imgs, so initData must have filled it first.
            return imgs.size();
        }

        @Override
        public synchronized Fragment getItem(int position) {
            WelcomeFragment f;
            // A fragment is built once per position and reused afterwards. pages.add(position, f)
            // needs position to be at most pages.size(), so positions must first be requested in
            // order.
            if (position >= pages.size()) {
                f = new WelcomeFragment();
                f.setImg(imgs.get(position));
                f.setString(titleStrIdArray[position], desStrIdArray[position]);
                pages.add(position, f);
            } else {
                f = pages.get(position);
            }
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

    }

    /**
     * Setting the image and strings through setImg and setString before the view is created
     * matters, because onCreateView reads the fields only once and they default to 0.
     */
    public static class WelcomeFragment extends Fragment {

        int imgRes;
        int titleRes;
        int desRes;
        View rootView = null;
        ImageView welcomeImg;
        TextView titleView;
        TextView desView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            rootView = inflater.inflate(
                    R.layout.intro_fragment_layout, null);
            welcomeImg = rootView
                    .findViewById(R.id.welcome_img);
            titleView = rootView.findViewById(R.id.tv_title);
            desView = rootView.findViewById(R.id.tv_des);
            welcomeImg.setImageResource(imgRes);
            titleView.setText(titleRes);
            desView.setText(desRes);
            // If the resource is an animation drawable, it starts playing as soon as the page view
            // is built.
            Drawable tmp = welcomeImg.getDrawable();
            if (tmp instanceof AnimationDrawable) {
                ((AnimationDrawable) tmp).start();
            }
            return rootView;
        }

        public void setImg(int imgRes) {
            this.imgRes = imgRes;
        }

        public void setString(int titleRes, int desRes) {
            this.titleRes = titleRes;
            this.desRes = desRes;
        }
    }

    @Override
    public boolean msgArrival(int msgIdentify, Object param) {
        switch (msgIdentify){
            case 987138:
            case 987139:
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the two register calls in initView, so no messages reach this activity after it
        // is destroyed.
        AppLib.getInstance().userMgr.unRegister(this);
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(!isUserOpt){
            startBtn.performClick();
        }
    }
}
