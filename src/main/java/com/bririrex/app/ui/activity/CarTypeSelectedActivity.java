/*
 * Loads car brands in a background AsyncTask, sorted by index letter. On the UI thread it then
 * fills two parallel lists, brandList and seriesList, which share indexes and which the expandable
 * adapter reads as groups and children. The side letter bar stays hidden until brands arrive;
 * touching a letter then jumps to the first brand under it. Tapping a series returns it with
 * RESULT_OK and finishes the page.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.report.model.CarBrand;
import com.bririrex.app.sdk.bz.report.model.CarSeries;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.ActivityCarTypeSelectedBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择车型: brands (grouped by their index letter) expand to their series; the chosen series goes
 * back to the caller under {@link #EXTRA_CAR_SERIES}.
 */
public class CarTypeSelectedActivity extends AbsActionbarActivity {

    public static final String TAG = "CarTypeSelectedActivity";
    public static final String EXTRA_CAR_SERIES = "extra_car_series";

    private ActivityCarTypeSelectedBinding binding;
    /**
     * Parallel to seriesList: seriesList.get(i) holds the series of brandList.get(i). Both are
     * cleared and refilled together, and only in onPostExecute.
     */
    private final List<CarBrand> brandList = new ArrayList<>();
    private final List<List<CarSeries>> seriesList = new ArrayList<>();
    private BrandAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCarTypeSelectedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        adapter = new BrandAdapter();
        binding.expandablelistview.setAdapter(adapter);
        binding.expandablelistview.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Intent data = new Intent();
            data.putExtra(EXTRA_CAR_SERIES, seriesList.get(groupPosition).get(childPosition));
            setResult(RESULT_OK, data);
            finish();
            return true;
        });
        binding.sideBar.setTextView(binding.dialog);
        binding.sideBar.setOnTouchingLetterChangedListener(s -> {
            // -1 means no brand has that letter, and the list is left where it is.
            int position = getPositionForLetter(s);
            if (position != -1) {
                binding.expandablelistview.setSelectedGroup(position);
            }
        });
        // The bar stays hidden until brands are loaded, so it is never touched against an empty
        // list.
        binding.sideBar.setVisibility(View.GONE);
        loadBrands();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private int getPositionForLetter(String letter) {
        // A linear scan. Because brands are sorted by preName, the first match is the top of that
        // letter's block.
        for (int i = 0; i < brandList.size(); i++) {
            String pre = brandList.get(i).preName;
            if (pre != null && pre.equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    /** Brands come from the report service; when none are loaded yet the brand file is queried. */
    private void loadBrands() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<CarBrand>>() {
            @Override
            protected List<CarBrand> doInBackground(Object... params) {
                List<CarBrand> brands = AppLib.getInstance().reportMgr.getAllCarBrands();
                // After the query the list is read a second time. It can still be empty, in which
                // case onPostExecute shows nothing.
                if (brands.isEmpty()) {
                    VLog.v(TAG, "no car brand cached, query brand file: " + AppLib.getInstance().reportMgr.queryCarBrandFileMd5());
                    brands = AppLib.getInstance().reportMgr.getAllCarBrands();
                }
                // String.valueOf turns a null preName into the text "null" instead of throwing.
                // For example, "B", null and "A" sort as "A", "B", null, since lowercase n sorts
                // after uppercase letters.
                Collections.sort(brands, (a, b) -> String.valueOf(a.preName).compareTo(String.valueOf(b.preName)));
                return brands;
            }

            @Override
            protected void onPostExecute(List<CarBrand> brands) {
                // When the page is finishing or no brands came back, the lists and the adapter
                // keep what they had.
                if (isFinishing() || brands.isEmpty()) {
                    return;
                }
                brandList.clear();
                seriesList.clear();
                for (CarBrand brand : brands) {
                    // Series are fetched per brand on the UI thread. A null result becomes an
                    // empty list, so getChildrenCount never reads null.
                    List<CarSeries> series = AppLib.getInstance().reportMgr.getAllCarSerues(brand);
                    brandList.add(brand);
                    seriesList.add(series == null ? new ArrayList<>() : series);
                }
                adapter.notifyDataSetChanged();
                binding.sideBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private class BrandAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return brandList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return seriesList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return brandList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return seriesList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The ids come from the models, and hasStableIds returning true relies on them staying
            // the same for each item.
            return brandList.get(groupPosition).id;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return seriesList.get(groupPosition).get(childPosition).id;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled row is reused, so the header's visibility must be set on every call, as
            // below.
            View view = convertView != null ? convertView
                    : View.inflate(CarTypeSelectedActivity.this, R.layout.item_province_listview, null);
            CarBrand brand = brandList.get(groupPosition);
            TextView categoryTv = view.findViewById(R.id.tv_catagory);
            // The letter header shows on the first brand of each index letter only.
            boolean first = groupPosition == 0 || !String.valueOf(brand.preName)
                    .equals(String.valueOf(brandList.get(groupPosition - 1).preName));
            categoryTv.setVisibility(first ? View.VISIBLE : View.GONE);
            categoryTv.setText(brand.preName);
            ((TextView) view.findViewById(R.id.location_name_tv)).setText(brand.name);
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : View.inflate(CarTypeSelectedActivity.this, R.layout.item_cartype_expandlist, null);
            ((TextView) view.findViewById(R.id.child_name)).setText(seriesList.get(groupPosition).get(childPosition).name);
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
