package com.bririrex.app.ui.fragment.listener;

/**
 * Implemented by the activity that hosts the event list fragments: told when the selection state
 * changes (to switch its menu between select-all and cancel) and when a file type is picked.
 */
public interface OnMenuClickListener {
    void onMenuClickCallback(boolean isSelectMode, boolean isSelectAll);

    void onItemClickCallback(int type, int from, int value);
}
