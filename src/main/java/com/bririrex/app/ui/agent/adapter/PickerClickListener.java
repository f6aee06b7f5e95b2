/*
 * Captures one picker option's message, title, detail, selected flag and holder, and on a click
 * hands them with the clicked view to PickerViewHolder.handlePickerClick.
 */
package com.bririrex.app.ui.agent.adapter;

import android.view.View;

import com.bririrex.app.ui.agent.bean.UiChatMessage;

public final class PickerClickListener implements View.OnClickListener {
    public final UiChatMessage message;
    public final String title;
    public final String detail;
    public final boolean selected;
    public final PickerViewHolder holder;

    public PickerClickListener(UiChatMessage message, String title, String detail, boolean selected, PickerViewHolder holder) {
        super();

        this.message = message;
        this.title = title;
        this.detail = detail;
        this.selected = selected;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // All fields are final, so the click sees the values from when the listener was built, not
        // the current ones.
        PickerViewHolder.handlePickerClick(this.message, this.title, this.detail, this.selected, this.holder, view);
    }
}
