// Stand-in for XPopup (not served): builder that gives a popup its options and makes the built-in ones.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {
    public static class Builder {
        private final PopupInfo info = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isDestroyOnDismiss(boolean v) {
            info.isDestroyOnDismiss = v;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean v) {
            info.isDismissOnTouchOutside = v;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean v) {
            info.isDismissOnBackPressed = v;
            return this;
        }

        public Builder hasShadowBg(Boolean v) {
            info.hasShadowBg = v;
            return this;
        }

        public Builder shadowBgColor(int color) {
            info.shadowBgColor = color;
            return this;
        }

        public Builder isViewMode(boolean v) {
            info.isViewMode = v;
            return this;
        }

        public Builder enableDrag(boolean v) {
            info.enableDrag = v;
            return this;
        }

        public Builder autoOpenSoftInput(Boolean v) {
            info.autoOpenSoftInput = Boolean.TRUE.equals(v);
            return this;
        }

        public Builder autoFocusEditText(boolean v) {
            info.autoFocusEditText = v;
            return this;
        }

        public Builder isRequestFocus(boolean v) {
            info.isRequestFocus = v;
            return this;
        }

        public Builder isTouchThrough(boolean v) {
            info.isTouchThrough = v;
            return this;
        }

        public Builder keepScreenOn(boolean v) {
            info.keepScreenOn = v;
            return this;
        }

        public Builder isCenterHorizontal(boolean v) {
            info.isCenterHorizontal = v;
            return this;
        }

        public Builder isLightStatusBar(boolean v) {
            info.isLightStatusBar = v;
            return this;
        }

        public Builder isLightNavigationBar(boolean v) {
            info.isLightNavigationBar = v;
            return this;
        }

        public Builder navigationBarColor(int color) {
            info.navigationBarColor = color;
            return this;
        }

        public Builder maxWidth(int px) {
            info.maxWidth = px;
            return this;
        }

        public Builder offsetX(int px) {
            info.offsetX = px;
            return this;
        }

        public Builder offsetY(int px) {
            info.offsetY = px;
            return this;
        }

        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            info.popupPosition = position;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            info.popupAnimation = animation;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            info.xPopupCallback = callback;
            return this;
        }

        /** Gives the popup this builder's options. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText,
                                          OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean isHideCancel,
                                          int bindLayoutId) {
            ConfirmPopupView popup = new ConfirmPopupView(context, bindLayoutId);
            popup.title = title;
            popup.content = content;
            popup.cancelText = cancelText;
            popup.confirmText = confirmText;
            popup.confirmListener = confirmListener;
            popup.cancelListener = cancelListener;
            popup.isHideCancel = isHideCancel;
            asCustom(popup);
            return popup;
        }

        public BottomListPopupView asBottomList(CharSequence title, String[] data, int[] iconIds, int checkedPosition,
                                                OnSelectListener selectListener, int bindLayoutId, int bindItemLayoutId) {
            BottomListPopupView popup = new BottomListPopupView(context, bindLayoutId, bindItemLayoutId);
            popup.title = title;
            popup.data = data;
            popup.iconIds = iconIds;
            popup.checkedPosition = checkedPosition;
            popup.selectListener = selectListener;
            asCustom(popup);
            return popup;
        }

        public BottomListPopupView asBottomList(CharSequence title, String[] data, int[] iconIds, int checkedPosition,
                                                OnSelectListener selectListener) {
            return asBottomList(title, data, iconIds, checkedPosition, selectListener, 0, 0);
        }

        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
            AttachListPopupView popup = new AttachListPopupView(context);
            popup.data = data;
            popup.iconIds = iconIds;
            popup.selectListener = selectListener;
            asCustom(popup);
            return popup;
        }
    }
}
