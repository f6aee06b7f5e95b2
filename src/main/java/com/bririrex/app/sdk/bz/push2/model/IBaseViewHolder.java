/*
 * Declares the single callback that refreshes a view holder from a UserMsg;
 * BaseMsgDetail.updateView receives such a holder.
 */
package com.bririrex.app.sdk.bz.push2.model;

public interface IBaseViewHolder {

    void updateViewContent(UserMsg userMsg);
}
