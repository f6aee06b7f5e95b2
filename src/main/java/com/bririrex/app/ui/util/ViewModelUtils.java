/*
 * Fetches ViewModels from a ViewModelStoreOwner through ViewModelProvider, including the app-wide
 * GlobalViewModel scoped to the main activity.
 */
package com.bririrex.app.ui.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.bririrex.app.ui.activity.BaseMainActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.viewmodel.GlobalViewModel;

public final class ViewModelUtils {
    @Nullable
    public static GlobalViewModel getGlobalViewModel() {
        BaseMainActivity baseMainActivity = MainActivity.getMainActivity();
        // Null when MainActivity.getMainActivity returns no activity, so callers must check the
        // result before use.
        if (baseMainActivity == null) {
            return null;
        }
        return getViewModel(baseMainActivity, GlobalViewModel.class);
    }
    public static <T extends ViewModel> T getViewModel(@NonNull ViewModelStoreOwner owner, Class<T> cls) {
        // The provider returns the owner's stored instance of this class if there is one and
        // creates it otherwise, so repeated calls share one instance.
        return new ViewModelProvider(owner).get(cls);
    }
    public static <T extends ViewModel> T getViewModel(ViewModelStoreOwner owner, String key, Class<T> modelClass) {
        // The key keeps several instances of the same class apart on one owner.
        return new ViewModelProvider(owner).get(key, modelClass);
    }
}
