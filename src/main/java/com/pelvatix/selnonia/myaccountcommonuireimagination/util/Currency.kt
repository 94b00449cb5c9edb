/*
 * Turns strings or doubles into BigDecimal currency amounts with scale 2, rounded half up. The
 * string is first stripped down to digits, minus signs and the decimal separators of the US and
 * default locales. The default number-format separator is then swapped for '.', and BigDecimal
 * parses the result. A NumberFormatException or NullPointerException becomes null, and
 * toDecimalOrZero replaces that null with 0.00.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

private const val defaultDecimalSeparator = '.'
private const val scaleCurrency: Int = 2
private val roundingMode: RoundingMode = RoundingMode.HALF_UP

/**
 * For example, "$12.345" filters to "12.345", parses, and rounds half up to 12.35. "abc" filters
 * to "", fails to parse, and yields 0.00.
 */
fun String.toCurrency() = this.toDecimalOrZero(scaleCurrency, roundingMode)

fun Double.toCurrency() = this.toString().toDecimalOrZero(scaleCurrency, roundingMode)

private fun String.toDecimalOrZero(scale: Int, roundingMode: RoundingMode): BigDecimal {
    return this.toDecimalOrNull(scale, roundingMode) ?: BigDecimal.ZERO.setScale(scale, roundingMode)
}
private fun String.toDecimalOrNull(scale: Int, roundingMode: RoundingMode): BigDecimal? {
    return try {
        this.filterNumber().toDecimalOrThrow(scale, roundingMode)
    } catch (e: NullPointerException) {
        null
    } catch (e: NumberFormatException) {
        null
    }
}

private fun String.filterNumber(): String {
    val enUSDecimalFormatSymbols = (NumberFormat.getCurrencyInstance(Locale.US) as DecimalFormat).decimalFormatSymbols
    val usDecimalSeparator = enUSDecimalFormatSymbols.decimalSeparator
    val defaultDecimalFormatSymbols = (NumberFormat.getCurrencyInstance() as DecimalFormat).decimalFormatSymbols
    // This local value shadows the file-level '.' constant, but only inside filterNumber.
    val defaultDecimalSeparator = defaultDecimalFormatSymbols.decimalSeparator
    return this.filter { char -> char.isDigit() || char in arrayOf(defaultDecimalSeparator, usDecimalSeparator, '-') }
}

private fun String.toDecimalOrThrow(scale: Int, roundingMode: RoundingMode): BigDecimal{
    return this.normalizeToDefaultDecimalSeparator().toBigDecimal().setScale(scale, roundingMode)
}

private fun String.normalizeToDefaultDecimalSeparator(): String {
    val defaultDecimalFormatSymbols = (NumberFormat.getInstance() as DecimalFormat).decimalFormatSymbols
    val decimalSeparator = defaultDecimalFormatSymbols.decimalSeparator
    // Compares with the file-level '.' constant. When the locale already uses '.', the string is
    // returned without replacement.
    if (decimalSeparator == defaultDecimalSeparator) {
        return this
    } else {
        return this.replace(decimalSeparator, defaultDecimalSeparator)
    }
}
