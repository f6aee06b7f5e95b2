/*
 * The two display states of expandable text: expanded and contracted.
 */
package com.bririrex.app.ui.widget.github.expandabletextview.type;

public enum StatusType {

    STATUS_EXPAND,

    STATUS_CONTRACT
}
