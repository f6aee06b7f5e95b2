// Stand-in for XXPermissions (not served): checks permissions, asks Android for the missing ones through a headless fragment and calls back; opens the app's settings page.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {
    private static final String TAG = "XXPermissions";
    private static final String NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        if (permissions != null) this.permissions.addAll(permissions);
        return this;
    }

    /** Asks for the permissions not yet granted, then calls back on the main thread. */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) if (!granted(context, p)) missing.add(p);
        if (missing.isEmpty()) {
            if (callback != null) callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        FragmentActivity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            Log.w(TAG, "no activity to request " + missing + " from");
            if (callback != null) callback.onDenied(missing, false);
            return;
        }
        // Every missing permission goes into one runtime request dialog. Special permissions, such
        // as notifications below API 33, get no settings screen from this stub, while
        // XXPermissions opens the matching settings page for them.
        RequestFragment fragment = new RequestFragment();
        fragment.requested = new ArrayList<>(permissions);
        fragment.missing = missing;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... permissions) {
        return isGranted(context, permissions == null ? Collections.emptyList() : Arrays.asList(permissions));
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String p : permissions) if (!granted(context, p)) return false;
        return true;
    }

    private static boolean granted(Context context, String permission) {
        if (NOTIFICATIONS.equals(permission) && Build.VERSION.SDK_INT < 33) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the app's page in the system settings, where permissions can be granted. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        // The permissions list is ignored, so this stub always opens the app details page, while
        // XXPermissions picks a settings page suited to the permissions given.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startPermissionActivity(Context context, String... permissions) {
        startPermissionActivity(context, permissions == null ? Collections.emptyList() : Arrays.asList(permissions));
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) return (FragmentActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Headless fragment that makes the system request and reports its result. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5A1;
        List<String> requested;
        List<String> missing;
        OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // Re-created after a process death: the request is gone.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            super.onRequestPermissionsResult(requestCode, perms, results);
            if (requestCode != REQUEST_CODE) return;
            Context ctx = requireContext();
            List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
            for (String p : requested) (granted(ctx, p) ? granted : denied).add(p);
            boolean never = false;
            for (String p : denied) {
                if (!(NOTIFICATIONS.equals(p) && Build.VERSION.SDK_INT < 33) && !shouldShowRequestPermissionRationale(p)) never = true;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) return;
            if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
            if (!denied.isEmpty()) callback.onDenied(denied, never);
        }
    }
}
