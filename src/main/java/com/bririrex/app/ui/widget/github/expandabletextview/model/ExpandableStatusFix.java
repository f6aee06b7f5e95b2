/*
 * Gives an item its own expanded or contracted StatusType through a getter and setter.
 */
package com.bririrex.app.ui.widget.github.expandabletextview.model;

import com.bririrex.app.ui.widget.github.expandabletextview.type.StatusType;

/**
 * 修复状态变化
 */
public interface ExpandableStatusFix {

    StatusType getStatus();

    void setStatus(StatusType status);
}
