package com.bririrex.app.ui.widget.listview;

/** Told when a HeaderListAdapter's data changed, so the list can size itself again. */
public interface OnDataChangedListener {
    void onDataChange(HeaderListAdapter changedInst);
}
