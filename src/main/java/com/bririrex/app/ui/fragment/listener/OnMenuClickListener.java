package com.bririrex.app.ui.fragment.listener;

/**
 * Implemented by the activity that hosts the event list fragments: told when the selection state
 * changes (to switch its menu between select-all and cancel) and of the selected files: how many, how many
 * pictures and how many videos.
 */
public interface OnMenuClickListener {
    void onMenuClickCallback(boolean isSelectMode, boolean isSelectAll);

    void onItemClickCallback(int selectNum, int imageNum, int videoNum);
}
