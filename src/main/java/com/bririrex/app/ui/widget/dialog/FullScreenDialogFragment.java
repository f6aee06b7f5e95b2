/*
 * An abstract dialog fragment that fills the whole window with a transparent, undimmed background
 * anchored to the top. Its layout has a top strip whose height is diffY, taken from the bottom of
 * an anchor view passed to setDropDown. Tapping that strip dismisses the dialog. Below the strip,
 * the fragment returned by createContentFragment is placed into a container through the child
 * fragment manager. setDropDown must be called before the view is created for the strip height to
 * take effect. The result action and the dismiss callback are stored for subclasses and for
 * onDismiss.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bririrex.app.sdk.utils.callback.OnDismiss;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.vcameraclient.R;

abstract class FullScreenDialogFragment<T> extends DialogFragment {
    private OnDismiss onDismiss;
    /**
     * Package-private and raw-typed so that subclasses can invoke it. setResultAction is the typed
     * way to set it.
     */
    ResultAction resultAction;

    /**
     * Stays 0 unless setDropDown is called, which gives the top strip no height.
     */
    private int diffY = 0;

    private void loadFragment(Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        // A null content fragment leaves the container empty.
        if(fragment != null) {
            fm.beginTransaction()
                    .replace(R.id.full_screen_dialog_fragment_container, fragment)
                    .commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_screen_dialog, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The caller's callback runs before the framework dismiss handling.
        if(onDismiss != null) onDismiss.invoke();
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = getContext();
        if(context == null) return;
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The transparent background and zero dim let whatever lies under the top strip remain
        // visible and undarkened.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0);
    }

    abstract Fragment createContentFragment();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        if(context == null) return;
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window == null) return;
        FrameLayout titleView = view.findViewById(R.id.full_screen_dialog_page_title);
        // For example, an anchor bottom of 200 px makes a 200 px tappable strip; the content fills
        // the area below it.
        titleView.getLayoutParams().height = diffY;
        titleView.setOnClickListener(v->dismiss());
        StatusBarCompat.setExtraStatusBar(window);
        StatusBarCompat.switchStatusBarTextColorCompat(window, false);
        // Creates a new content fragment each time the view is created and replaces any fragment
        // already in the container.
        loadFragment(createContentFragment());
    }

    public void setResultAction(ResultAction<T> resultAction) {
        this.resultAction = resultAction;
    }

    public void setOnDismiss(OnDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    public void setDropDown(View view) {
        // getBottom is read once, at call time, relative to the view's parent; a view that has not
        // been laid out yet reports 0.
        this.diffY = view.getBottom();
    }
}
