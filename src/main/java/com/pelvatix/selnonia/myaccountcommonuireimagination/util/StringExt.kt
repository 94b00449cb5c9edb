/*
 * Replaces the last five characters with XXXXX. Strings shorter than five characters are returned
 * unchanged.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.util

fun String.maskedLastFiveDigit() =  Regex(".{5}$").replaceFirst(this, "XXXXX")
