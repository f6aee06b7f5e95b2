package com.bririrex.app.ui.widget.addrselector;

import com.bririrex.app.sdk.bz.devnet.model.AddrInterface;

/** An address of the selector's list was picked on tab tabPosition (0 province, 1 city, 2 area). */
public interface OnItemClickListener {
    void itemClick(AddressSelector addressSelector, AddrInterface item, int tabPosition);
}
