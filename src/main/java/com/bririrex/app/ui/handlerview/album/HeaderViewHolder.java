/*
 * Holds a section header's section and position indexes and its day and location text views.
 */
package com.bririrex.app.ui.handlerview.album;

import android.widget.TextView;

public class HeaderViewHolder {
    public int     section;
    public int     position;
    public TextView dayTextView;
    public TextView     tvLocation;
}
