/*
 * Pages through one or two guide layouts in a ViewPager with a dot indicator, then opens
 * SearchDeviceActivity and relays its result back. mFirstPage is the offset into pageLayouts
 * shared by the adapter, the indicator and the Next button: 0 shows both pages, and 1 shows only
 * the last. The search gets the series and the connect-handle flag, plus single-device extras when
 * a bssid was given.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.router.device.DeviceExtras;
import com.bririrex.vcameraclient.R;

/**
 * Guide for adding a camera: shows how to power on the camera and join its Wi-Fi, then opens the
 * device search. Extras: guide_device_series, guide_easy_mode (only the connect page),
 * mode_from_conn_handle with devUuid and bssid (a failed connect of a known device, searched alone).
 * Returns RESULT_OK once the search was opened.
 */
public class CameraGuideActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "CameraGuideActivity";
    private static final int REQUEST_SEARCH_DEVICE = 1;

    /**
     * Order matters: the first entry opens the full guide, and the last entry is the only page in
     * easy mode.
     */
    private final int[] pageLayouts = {R.layout.camera_guide_fragment_layout, R.layout.camera_guide_fragment_2_layout};
    private ViewPager mPager;
    private LinearLayout mDirector;
    private Button mStartButton;
    /**
     * Pager position p shows pageLayouts[p + mFirstPage].
     */
    private int mFirstPage;
    private int mDeviceSeries;
    private boolean mIsFromConnHandle;
    private String mDevUuid;
    private String mBssid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_guide_activity_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Intent intent = getIntent();
        // The series defaults to 7 when the extra is absent.
        mDeviceSeries = intent.getIntExtra(DeviceExtras.GUIDE_DEVICE_SERIES, 7);
        mIsFromConnHandle = intent.getBooleanExtra("mode_from_conn_handle", false);
        mDevUuid = intent.getStringExtra("devUuid");
        mBssid = intent.getStringExtra("bssid");
        // The easy mode skips the power-on page and shows the connect page alone.
        mFirstPage = intent.getBooleanExtra("guide_easy_mode", false) ? pageLayouts.length - 1 : 0;
        VLog.v(TAG, "series = " + mDeviceSeries + ", fromConnHandle = " + mIsFromConnHandle + ", bssid = " + mBssid);

        mPager = findViewById(R.id.welcome_pager);
        mDirector = findViewById(R.id.director);
        mStartButton = findViewById(R.id.start_button);
        ImageView closeView = findViewById(R.id.tv_close);
        closeView.setOnClickListener(this);
        mStartButton.setText(R.string.do_next);
        mStartButton.setOnClickListener(this);
        mPager.setAdapter(new GuidePagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDirector(position);
            }
        });
        initDirector();
        updateDirector(0);
    }

    private void initDirector() {
        // One dot per shown page: 2 in full mode, and 1 in easy mode, where the lone dot is
        // hidden.
        int count = pageLayouts.length - mFirstPage;
        mDirector.removeAllViews();
        mDirector.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < count; i++) {
            View dot = new View(this);
            int size = getResources().getDimensionPixelSize(R.dimen.dp_5);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Half a dot's width on each side leaves one dot's width between neighbours.
            lp.leftMargin = lp.rightMargin = size / 2;
            dot.setBackgroundResource(R.drawable.widget_banner_indicator_normal);
            mDirector.addView(dot, lp);
        }
    }

    private void updateDirector(int position) {
        // position is the pager position rather than the pageLayouts index, so it matches dot i
        // directly; the current dot is opaque and the others are at 0.4.
        for (int i = 0; i < mDirector.getChildCount(); i++) {
            mDirector.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close) {
            finish();
        } else if (id == R.id.start_button) {
            // Next advances until the last shown page, and a tap there starts the search. Full
            // mode goes page 0, page 1, then search; easy mode searches on the first tap.
            int next = mPager.getCurrentItem() + 1;
            if (next < pageLayouts.length - mFirstPage) {
                mPager.setCurrentItem(next);
            } else {
                startSearchDevice();
            }
        }
    }

    /** The search of a known device looks for that device alone and hands the result back to the connect flow. */
    private void startSearchDevice() {
        Intent intent = new Intent(this, SearchDeviceActivity.class);
        intent.putExtra(DeviceExtras.GUIDE_DEVICE_SERIES, mDeviceSeries);
        intent.putExtra("mode_from_conn_handle", mIsFromConnHandle);
        // Only a bssid switches to the single-device search, carrying the uuid with it; a uuid
        // alone does not.
        if (mBssid != null) {
            intent.putExtra("mode_special_one_connect", true);
            intent.putExtra("devUuid", mDevUuid);
            intent.putExtra("bssid", mBssid);
        }
        startActivityForResult(intent, REQUEST_SEARCH_DEVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the search, even a cancel, finishes this guide with RESULT_OK and the
        // search's data.
        if (requestCode == REQUEST_SEARCH_DEVICE) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private final class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Same count as the indicator, so dots and pages stay aligned.
            return pageLayouts.length - mFirstPage;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adding mFirstPage maps the pager position to the layout index.
            View page = LayoutInflater.from(container.getContext()).inflate(pageLayouts[position + mFirstPage], container, false);
            // The page is added by hand and returned as its own key, which isViewFromObject and
            // destroyItem rely on.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
