// Stand-in for XPopup (not served): the options that XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss = false;
    /**
     * Never read by these stubs, which always add the popup to the activity's decor view; in
     * XPopup this option decides between that view mode and a dialog.
     */
    public boolean isViewMode = false;
    public boolean enableDrag = true;
    public boolean autoOpenSoftInput = false;
    public boolean autoFocusEditText = false;
    public boolean isRequestFocus = true;
    public boolean isTouchThrough = false;
    public boolean keepScreenOn = false;
    public boolean isCenterHorizontal = false;
    /** Null leaves the activity's bars as they are. */
    public Boolean isLightStatusBar;
    public Boolean isLightNavigationBar;
    public int navigationBarColor = 0;
    public int shadowBgColor = 0x7F000000;
    /**
     * Only maxWidth is kept here; XPopup's options also carry maxHeight, popupWidth and
     * popupHeight, which these stubs don't have.
     */
    public int maxWidth = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public View atView;
    public PopupPosition popupPosition;
    public PopupAnimation popupAnimation;
    public XPopupCallback xPopupCallback;
}
