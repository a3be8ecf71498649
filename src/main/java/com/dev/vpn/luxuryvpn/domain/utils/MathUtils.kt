/*
 * Rounds a float half up to two decimals by way of its decimal string form.
 */
package com.dev.vpn.luxuryvpn.domain.utils

import java.math.BigDecimal

object MathUtils {
    @JvmStatic
    fun roundToTwoDecimals(value: Float): Float {
        val bigDecimal = BigDecimal(value.toString())
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
    }
}
