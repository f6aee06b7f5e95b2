/*
 * Base fragment holding a ResultAction callback that is set to receive this fragment's typed
 * result.
 */
package com.bririrex.app.ui.widget.dialog;

import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.fragment.AbsFragment;

abstract public class CommonResultActionFragment<T> extends AbsFragment {
    public ResultAction<T> resultAction;

    protected void setResultAction(ResultAction resultAction) {
        this.resultAction = resultAction;
    }
}
