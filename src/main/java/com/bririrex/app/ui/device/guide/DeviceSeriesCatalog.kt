package com.bririrex.app.ui.device.guide

import com.bririrex.vcameraclient.R

// Device-series catalogue: pure data plus filtering.
object DeviceSeriesCatalog {

    // Rows as declared here = domestic order. overseasOrder = -1 moves the no-screen row to
    // the top when the items are sorted overseas. domesticOnly rows are dropped overseas;
    // requiresBluetooth rows are dropped on the Fanttik flavour.
    private val sections = listOf(
        DeviceSeriesSection(
            R.string.title_device,
            listOf(
                DeviceSeriesItem(R.string.title_bluetooth_device_series, R.drawable.ic_bluetooth_device, DeviceSeriesAction.Guide(21), domesticOnly = true),
                DeviceSeriesItem(R.string.title_screen_device_series, R.drawable.ic_screen_device_series, DeviceSeriesAction.Guide(17)),
                DeviceSeriesItem(R.string.title_no_screen_device_series, R.drawable.ic_camera_device_series, DeviceSeriesAction.Guide(16), overseasOrder = -1),
                DeviceSeriesItem(R.string.title_rear_camera_device_series, R.drawable.ic_rear_device_series, DeviceSeriesAction.Guide(18))
            )
        ),
        DeviceSeriesSection(
            R.string.sports_cycling_camera,
            listOf(
                DeviceSeriesItem(R.string.title_ride_device_series, R.drawable.ic_ranger_device, DeviceSeriesAction.Scan("DDP01"), requiresBluetooth = true),
                DeviceSeriesItem(R.string.title_ranger_m1_series, R.drawable.ic_ranger_m1, DeviceSeriesAction.Scan("DDP11"), requiresBluetooth = true)
            )
        ),
        DeviceSeriesSection(
            R.string.title_device_car,
            listOf(
                DeviceSeriesItem(R.string.title_huawei_hicar_series, R.drawable.ic_huawei_hicar, DeviceSeriesAction.Guide(22), domesticOnly = true),
                DeviceSeriesItem(R.string.title_c100_series, R.drawable.ic_image_c100, DeviceSeriesAction.Guide(23), domesticOnly = true),
                DeviceSeriesItem(R.string.title_bledevice, R.drawable.ic_ble_device, DeviceSeriesAction.Guide(19), domesticOnly = true)
            )
        )
    )

    // Build the screen's sections for the current build flavour / region. Overseas drops the
    // domestic-only rows and sorts the remaining items by overseasOrder; Fanttik drops the
    // bluetooth rows. Sections left empty are removed.
    fun create(overseas: Boolean, fanttik: Boolean): List<DeviceSeriesSection> {
        // Sections always keep their declared order. Only the items inside each section are
        // filtered and reordered.
        val result = mutableListOf<DeviceSeriesSection>()
        for (section in sections) {
            // A row is dropped if it is domestic-only while overseas, or needs bluetooth while
            // fanttik is set.
            val kept = section.items
                .filterNot { (overseas && it.domesticOnly) || (fanttik && it.requiresBluetooth) }
                .sortedBy { if (overseas) it.overseasOrder else 0 }
            // copy leaves the shared declared sections unchanged, so repeated calls with different
            // flags don't affect each other. With overseas true, the car section loses all its
            // rows and is omitted. With fanttik true, the cycling section is omitted.
            if (kept.isNotEmpty()) result.add(section.copy(items = kept))
        }
        return result
    }
}
