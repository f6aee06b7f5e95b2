// Stand-in for XPopup (not served): the popup animations that the app asks for.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter, TranslateFromRight, TranslateFromBottom
}
