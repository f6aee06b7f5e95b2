/*
 * Drives Baidu's MKOfflineMap: onCreate starts it with this screen as its listener and imports
 * offline data; the search box then fills searchRecords, and the downloaded tab fills downloaded
 * from getAllUpdateInfo. Each list is kept in step with its ArrayAdapter, so a row's position
 * indexes that row's record in click handlers. The SDK's state callbacks re-read the downloaded
 * list on the UI thread, and the SDK object is destroyed in onDestroy.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.MapOfflineActivityBinding;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Offline maps: search a city and download its map (first tab), or see the downloaded cities with
 * their progress, where a tap pauses or restarts the download and a long tap removes it (second tab).
 */
public class MapOfflineActivity extends AbsActionbarActivity implements MKOfflineMapListener {
    private static final String TAG = "MapOfflineActivity";
    private MapOfflineActivityBinding binding;
    private MKOfflineMap mOfflineMap;
    /**
     * Same order and size as searchAdapter after every search, so a clicked position indexes its
     * record.
     */
    private final List<MKOLSearchRecord> searchRecords = new ArrayList<>();
    private final List<MKOLUpdateElement> downloaded = new ArrayList<>();
    /**
     * City ids paused from this screen; a row's ratio alone cannot tell paused from running, so
     * this set decides whether a tap pauses or resumes. It starts empty for each new screen.
     */
    private final Set<Integer> pausedCities = new HashSet<>();
    private ArrayAdapter<String> searchAdapter;
    private ArrayAdapter<String> downloadedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK object stays null when setup stops here; onDestroy checks for that.
        if (isFinishing()) {
            return;
        }
        binding = MapOfflineActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.download_offline_map);
        }
        mOfflineMap = new MKOfflineMap();
        // init comes before importOfflineData and every other call on the SDK object.
        mOfflineMap.init(this);
        mOfflineMap.importOfflineData();

        searchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        binding.searchList.setAdapter(searchAdapter);
        binding.searchList.setOnItemClickListener((parent, view, position, id) -> {
            MKOLSearchRecord record = searchRecords.get(position);
            VLog.v(TAG, "start download " + record.cityName);
            mOfflineMap.start(record.cityID);
            // Switching to the downloaded tab fires the tab listener, which shows that tab and
            // refreshes its list.
            binding.offlineTabTitle.selectTab(binding.offlineTabTitle.getTabAt(1));
        });
        downloadedAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        binding.downloadedList.setAdapter(downloadedAdapter);
        binding.downloadedList.setOnItemClickListener((parent, view, position, id) -> {
            MKOLUpdateElement element = downloaded.get(position);
            // A finished city (ratio 100) ignores the tap apart from the refresh.
            if (element.ratio < 100) {
                // A tap pauses a running download and restarts a paused one.
                if (pausedCities.remove(element.cityID)) {
                    mOfflineMap.start(element.cityID);
                } else if (mOfflineMap.pause(element.cityID)) {
                    pausedCities.add(element.cityID);
                }
            }
            // Re-reads the list so the row shows the new progress.
            updateDownloaded();
        });
        binding.downloadedList.setOnItemLongClickListener((parent, view, position, id) -> {
            // Removed from the paused set too, so downloading the same city again starts unpaused.
            pausedCities.remove(downloaded.get(position).cityID);
            mOfflineMap.remove(downloaded.get(position).cityID);
            updateDownloaded();
            return true;
        });
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit searches again; trimming makes a box of spaces clear the results.
                search(s.toString().trim());
            }
        });
        TabLayout tabs = binding.offlineTabTitle;
        tabs.addTab(tabs.newTab().setText(R.string.download_offline_map));
        tabs.addTab(tabs.newTab().setText(R.string.playback_downloaded));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is added after the tabs, so the first tab's selection is not reported to
        // it; the starting tab is shown directly.
        showTab(0);
    }

    private void showTab(int index) {
        binding.offlineAllLayout.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        binding.offlineDownloadedLayout.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        // The downloaded list is re-read only when its tab becomes visible.
        if (index == 1) {
            updateDownloaded();
        }
    }

    private void search(String cityName) {
        // Both lists are cleared first, so an empty query or a null result leaves an empty list.
        searchRecords.clear();
        searchAdapter.clear();
        if (!cityName.isEmpty()) {
            List<MKOLSearchRecord> records = mOfflineMap.searchCity(cityName);
            if (records != null) {
                searchRecords.addAll(records);
                for (MKOLSearchRecord record : records) {
                    searchAdapter.add(record.cityName);
                }
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    private void updateDownloaded() {
        downloaded.clear();
        downloadedAdapter.clear();
        List<MKOLUpdateElement> all = mOfflineMap.getAllUpdateInfo();
        if (all != null) {
            downloaded.addAll(all);
            for (MKOLUpdateElement element : all) {
                // A city at 45% is shown as its name, two spaces, then 45%.
                downloadedAdapter.add(element.cityName + "  " + element.ratio + "%");
            }
        }
        downloadedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // type and state are not used; the whole list is re-read, posted to the UI thread because
        // it updates the adapter.
        runOnUi(this::updateDownloaded);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early.
        if (mOfflineMap != null) {
            mOfflineMap.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
