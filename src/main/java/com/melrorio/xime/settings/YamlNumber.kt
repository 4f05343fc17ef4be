package com.melrorio.xime.settings

import java.math.BigDecimal

/**
 * The number as a YAML float: plain decimals (no exponent, at least one decimal place), and
 * `.inf`, `-.inf`, `.nan` for the values YAML spells so.
 */
fun Double.asYamlNumber(): String = when {
    isNaN() -> ".nan"
    this == Double.POSITIVE_INFINITY -> ".inf"
    this == Double.NEGATIVE_INFINITY -> "-.inf"
    else -> BigDecimal.valueOf(this).stripTrailingZeros().toPlainString().let { if ('.' in it) it else "$it.0" }
}
