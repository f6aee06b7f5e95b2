/*
 * Shows a vertical RecyclerView list of CommonPopupData rows in a PopupWindow below an anchor
 * view. The constructor inflates the list layout and attaches a DropDownAdapter. setData fills the
 * rows and limits the list height, setOnClickItemListener passes row clicks through to the
 * adapter, and toggleDownView opens or closes the popup.
 */
package com.bririrex.app.ui.widget.popwindow.dropdown;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class DropDownPopup extends PopupWindow {

    private RecyclerView mRecyclerView;
    private List<CommonPopupData> mData;
    private DropDownAdapter mAdapter;

    public DropDownPopup(Context context) {
        super(context);
        init(context);
    }

    private int getResourceId() {
        return R.layout.layout_measure_type_list;
    }


    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(getResourceId(), null);
        setContentView(view);
        mData = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mAdapter = new DropDownAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Focusable and outside-touchable, together with a non-null (fully transparent)
        // background, let a tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setData(List<CommonPopupData> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }

        //超过4项时限制列表高度
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        // With more than four rows the list is fixed at 144dp and scrolls, so five rows scroll
        // inside that box; four or fewer rows wrap their content.
        layoutParams.height = mData.size() > 4 ? DisplayUtils.dip2px(mRecyclerView.getContext(), 144.0F) : ViewGroup.LayoutParams.WRAP_CONTENT;
        mRecyclerView.setLayoutParams(layoutParams);

        // The adapter receives the caller's list itself, not the mData copy, and its update
        // ignores null, so a null list leaves the adapter's earlier rows in place.
        mAdapter.update(list);
    }

    public void setOnClickItemListener(DropDownAdapter.onClickItemListener listener) {
        mAdapter.setOnClickItemListener(listener);
    }

    public void toggleDownView(View anchor, int xoff, int yoff) {
        // A second call while the popup is showing closes it, and a call while it is closed opens
        // it.
        mAdapter.notifyDataSetChanged();
        if (isShowing()) {
            dismiss();
        } else {
            // The popup takes the anchor's current width so it lines up directly under the anchor.
            setWidth(anchor.getWidth());
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            showAsDropDown(anchor, xoff, yoff);
        }
    }
}
