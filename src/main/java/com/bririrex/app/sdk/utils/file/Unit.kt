/*
 * Storage size units ordered by step, from Byte at 0 to TB at 4.
 */
package com.bririrex.app.sdk.utils.file

/*
 * 单位
 * */
sealed class Unit(val step: Int) {
    object Byte : Unit(0)

    object KB : Unit(1)

    object MB : Unit(2)

    object GB : Unit(3)

    object TB : Unit(4)
}
