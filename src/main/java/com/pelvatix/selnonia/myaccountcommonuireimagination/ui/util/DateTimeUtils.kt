/*
 * Reformats a date string from one SimpleDateFormat pattern to another, using the default locale
 * for both. If parsing fails, it returns either the input unchanged or an empty string, depending
 * on the flag.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat

const val DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd"

const val DATE_FORMAT_MM_DD = "MM/dd"
fun formatDateTime(
    dateTime: String,
    actualFormat: String,
    expectedFormat: String,
    shouldReturnActualFormatDateTimeOnFail : Boolean = false
): String {
    val fromSdf = SimpleDateFormat(actualFormat)
    val toSdf: DateFormat = SimpleDateFormat(expectedFormat)
    return try {
        val date = fromSdf.parse(dateTime)
        toSdf.format(date)
    }
    catch (e : ParseException) {
        // For example, "abc" with the pattern yyyy-MM-dd throws ParseException, so the call
        // returns "abc" when the flag is true and "" when it is false.
        if (shouldReturnActualFormatDateTimeOnFail)
            dateTime
        else
            Constants.EMPTY_STRING
    }

}
