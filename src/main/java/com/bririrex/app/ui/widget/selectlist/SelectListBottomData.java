/*
 * Mutable row model for the select-list dialog: a non-null simFlowPackage selects the text row,
 * otherwise the title-and-icon pay row.
 */
package com.bririrex.app.ui.widget.selectlist;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devnet.model.SimFlowPackage;

public class SelectListBottomData {

    public String title;
    public String secondDesc;
    public String rightDesc;
    @Nullable
    public SimFlowPackage simFlowPackage;

    @DrawableRes
    public int leftDrawableResultId;

    public int payType;

}
