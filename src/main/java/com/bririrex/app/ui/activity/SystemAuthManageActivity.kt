/*
 * Shows a permission-status screen with rows for location, camera, storage, microphone and
 * Bluetooth. Tapping a row opens the system permission page through XXPermissions for the matching
 * PermissionInfo group. The status labels are refreshed in onResume, so returning from that page
 * shows the current grant state. Below Android 12, the Bluetooth row leads to the location page
 * instead, and its label is always shown as granted.
 */
package com.bririrex.app.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hjq.permissions.XXPermissions
import com.bririrex.app.ui.util.PermissionInfo
import com.bririrex.vcameraclient.R

class SystemAuthManageActivity : AbsActionbarActivity() {

    override fun isAutoRestoreAPDeviceWifi(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRedirectedToSplash is set after super.onCreate, the rest of setup is skipped, so
        // no layout, title or click listeners are created.
        if (isRedirectedToSplash) return

        setContentView(R.layout.activity_system_auth_manage)

        supportActionBar?.title = getString(R.string.system_auth_manage)
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home, where
        // it closes the screen.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on first show and again after every return from a settings page opened by
        // a row. That lets a grant changed there appear without rebuilding the screen.
        updatePermissionStatus()
    }

    private fun initViews() {
        // 定位权限
        findViewById<View>(R.id.ll_location_auth).setOnClickListener {
            XXPermissions.startPermissionActivity(this, PermissionInfo.Location.permissions)
        }

        // 相机权限
        findViewById<View>(R.id.ll_camera_auth).setOnClickListener {
            XXPermissions.startPermissionActivity(this, PermissionInfo.Camera.permissions)
        }

        // 存储权限
        findViewById<View>(R.id.ll_storage_auth).setOnClickListener {
            XXPermissions.startPermissionActivity(this, PermissionInfo.Storage.permissions)
        }

        // 麦克风权限
        findViewById<View>(R.id.ll_mic_auth).setOnClickListener {
            XXPermissions.startPermissionActivity(this, PermissionInfo.Microphone.permissions)
        }

        // 蓝牙权限
        findViewById<View>(R.id.ll_bluetooth_auth).visibility = View.VISIBLE
        findViewById<View>(R.id.view_bluetooth_line).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_bluetooth_auth).setOnClickListener {
            // Android 12 (S, API 31) introduced separate runtime Bluetooth permissions. Earlier
            // versions tie Bluetooth scanning to location, which is why location is requested in
            // that case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                XXPermissions.startPermissionActivity(this, PermissionInfo.Bluetooth.permissions)
            } else {
                // Android 12以下跳转到定位权限
                XXPermissions.startPermissionActivity(this, PermissionInfo.Location.permissions)
            }
        }
    }

    /**
     * The label shows granted in grey (color_afafaf) only when XXPermissions reports the whole
     * list as granted; otherwise it shows not granted in blue_azure.
     */
    private fun updateItemStatus(viewId: Int, permissions: List<String>) {
        val tvStatus = findViewById<TextView>(viewId)
        if (XXPermissions.isGranted(this, permissions)) {
            tvStatus.text = getString(R.string.auth_granted)
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.color_afafaf))
        } else {
            tvStatus.text = getString(R.string.auth_not_granted)
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.blue_azure))
        }
    }

    /**
     * 更新权限状态显示
     */
    private fun updatePermissionStatus() {
        updateItemStatus(R.id.tv_location_status, PermissionInfo.Location.permissions)

        updateItemStatus(R.id.tv_camera_status, PermissionInfo.Camera.permissions)

        updateItemStatus(R.id.tv_storage_status, PermissionInfo.Storage.permissions)

        updateItemStatus(R.id.tv_mic_status, PermissionInfo.Microphone.permissions)

        // Below Android 12 there is no separate runtime Bluetooth permission to check, so the
        // label is set to the granted text and colour directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            updateItemStatus(R.id.tv_bluetooth_status, PermissionInfo.Bluetooth.permissions)
        } else {
            val tvStatus = findViewById<TextView>(R.id.tv_bluetooth_status)
            tvStatus.text = getString(R.string.auth_granted)
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.color_afafaf))
        }
    }
}
