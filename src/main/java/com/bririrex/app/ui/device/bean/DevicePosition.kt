/*
 * Maps each camera mounting position to its numeric device value and to its selected, unselected,
 * picture and name resources. UI code can then take icons and labels from a single enum entry
 * instead of switching on the number.
 */
package com.bririrex.app.ui.device.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.bririrex.app.sdk.bz.devmgr.constant.DevPosValue
import com.bririrex.vcameraclient.R

/**设备摄像头位置*/
enum class DevicePosition(
    @DevPosValue val value: Int,
    @DrawableRes val selectedIcon: Int,
    @DrawableRes val unselectedIcon: Int,
    @DrawableRes val imageSrcId: Int,
    @StringRes val nameSrcId: Int,
) {
    /**
     * Values run from 1 to 6 in declaration order, so each value is the ordinal plus one. No entry
     * uses 0.
     */
    Front(
        1,
        R.drawable.ic_device_position_front_selected,
        R.drawable.ic_device_position_front,
        R.drawable.pic_device_position_front,
        R.string.device_position_front
    ),
    Rear(
        2,
        R.drawable.ic_device_position_rear_selected,
        R.drawable.ic_device_position_rear,
        R.drawable.pic_device_position_rear,
        R.string.device_position_rear
    ),
    Left(
        3,
        R.drawable.ic_device_position_left_selected,
        R.drawable.ic_device_position_left,
        R.drawable.pic_device_position_left,
        R.string.device_position_left
    ),
    Right(
        4,
        R.drawable.ic_device_position_right_selected,
        R.drawable.ic_device_position_right,
        R.drawable.pic_device_position_right,
        R.string.device_position_right
    ),
    Inner(
        5,
        R.drawable.ic_device_position_inner_selected,
        R.drawable.ic_device_position_inner,
        R.drawable.pic_device_position_inner,
        R.string.device_position_inner
    ),
    /**
     * A new position needs its own unused value and all four resources.
     */
    RearRow(
        6,
        R.drawable.ic_device_position_rear_row_selected,
        R.drawable.ic_device_position_rear_row,
        R.drawable.pic_device_position_rear_row,
        R.string.device_position_rear_row
    )
}
