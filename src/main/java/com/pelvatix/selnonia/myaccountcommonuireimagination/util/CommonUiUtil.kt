/*
 * Top-level helpers that UI code calls directly to format money, dates, card icons, phone numbers
 * and spoken accessibility text, and to pick a zip code from stored values. Most functions are
 * standalone and use only their arguments. getDefaultZipcode calls isZipCodeExpired, which can
 * clear the stored zip code, so it reads values in a set order. extractPathFromUrl reports parse
 * failures through writeToCrashlytics, which forwards to both APILogger and the Firebase log
 * helpers.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.Spanned
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.utils.APILogger
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DiscountPriceByDeviceModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.UpcomingRefillDeviceModel
import java.math.BigDecimal
import java.net.URL
import java.text.DecimalFormat
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.absoluteValue

/* Function to check two decimal places, if there is no decimal or decimal has zero's it will ignore it */
fun trimToTwoDecimalPlaces(number: Double): String {
    // Whole values print with no decimals, so 5.0 gives "5".
    if (number % 1.0 == 0.0)
        return number.toInt().toString()

    // The digits are cut from Double.toString rather than rounded, so 3.14159 gives "3.14", 2.999
    // gives "2.99" and 2.5 is padded to "2.50".
    val decimalString = number.toString()
    val indexOfDecimal = decimalString.indexOf('.')
    val wholeNumberPart = decimalString.substring(0, indexOfDecimal)
    var decimalPart = decimalString.substring(indexOfDecimal + 1)

    // Pad or cut the decimal part to exactly two digits.
    decimalPart = decimalPart.padEnd(2, '0').take(2)

    return "$wholeNumberPart.$decimalPart"
}

fun getFormattedAmount(amount: BigDecimal): String {
    // A negative amount gets its minus sign before the dollar sign, and the absolute value prints
    // at the BigDecimal's own scale, so -12.5 gives "-$12.5".
    val isAmountNegative: Boolean = amount < BigDecimal.ZERO.setScale(2)
    return if (isAmountNegative) "-$" + amount.abs() else "$" + amount
}

fun getFormattedAmount(amount: Double): String {
    val isAmountNegative: Boolean = amount < 0.0
    // The absolute value goes through the localized "0.00" number format, so the sign is placed
    // before the dollar sign rather than after it.
    return (if (isAmountNegative) "-$" else "$") + CustomizeLocaleManager.LocalizeNumberFormat("0.00").format(amount.absoluteValue)
}

// Function to reorganize a group device list
fun reorderGroupDeviceList(
    groupDeviceList: GroupDeviceList,
    defaultDisplayEsn: String?
): GroupDeviceList {
    // Search groupOrDevice list for the search ESN and store the position
    var defaultEsnGroupPosition: Int? = null
    // This keeps the index of the last group that holds a device flagged as the account default,
    // because later matches overwrite earlier ones.
    var accountDefaultDevicePosition: Int? = null
    // The break only leaves the inner loop. A later group that holds the same ESN still overwrites
    // the position, and devices after the match in that group are not checked for the default
    // flag.
    for (i in groupDeviceList.groupOrDeviceList.indices) {
        for (j in groupDeviceList.groupOrDeviceList[i].deviceList.indices) {
            if (defaultDisplayEsn != null && defaultDisplayEsn == groupDeviceList.groupOrDeviceList[i].deviceList[j].deviceEsn) {
                defaultEsnGroupPosition = i
                break
            }
            if (groupDeviceList.groupOrDeviceList[i].deviceList[j].accountDetailsDefaultDevice)
                accountDefaultDevicePosition = i
        }
    }
    // Move search result to front of list
    if (defaultEsnGroupPosition != null && defaultEsnGroupPosition != 0) {
        val testVal = groupDeviceList.groupOrDeviceList[defaultEsnGroupPosition]
        // Removing the group and inserting it at 0 shifts the groups before it back by one, so [A,
        // B, C] with a match at 2 becomes [C, A, B].
        groupDeviceList.groupOrDeviceList.remove(testVal)
        groupDeviceList.groupOrDeviceList.add(0, testVal)
    } else if (accountDefaultDevicePosition != null && accountDefaultDevicePosition != 0) {
        val testVal = groupDeviceList.groupOrDeviceList[accountDefaultDevicePosition]
        groupDeviceList.groupOrDeviceList.remove(testVal)
        groupDeviceList.groupOrDeviceList.add(0, testVal)
    }
    return groupDeviceList
}

/**
 * outFormat picks the output pattern from the cases below. Any other code keeps the "MM/dd/yyyy"
 * default.
 */
fun reformatISO8601Date(outFormat: Int, date: String): String {
    try {
        // Create date formatter for reading the date.
        val isoDate = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        // Build the desired date format.
        var formatter = SimpleDateFormat("MM/dd/yyyy", Locale.US)

        when (outFormat) {
            //"MMM dd, yyyy"
            1 -> formatter = SimpleDateFormat("MMM dd, yyyy", Locale.US)
            //"MM/dd/yyyy"
            2 -> formatter = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            //"MM/dd/yy HH:mm a"
            3 -> formatter = SimpleDateFormat("MM/dd/yy HH:mm a", Locale.US)
            //"yyyy-MM-dd"
            4 -> formatter = isoDate
            //"MM/dd/yy"
            5 -> formatter = SimpleDateFormat("MM/dd/yy", Locale.US)
            //"MM/dd"
            6 -> formatter = SimpleDateFormat("MM/dd", Locale.US)
            //"MMMM dd"
            7 -> formatter = SimpleDateFormat("MMMM dd", Locale.US)
            //"MMM dd"
            8 -> formatter = SimpleDateFormat("MMM dd", Locale.US)
            //"MM/dd/yyyy"
            9 -> formatter = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        }

        // Parse and format the date.
        val dateWithoutTime = isoDate.parse(date, ParsePosition(0))
        // Parsing with a ParsePosition reads only the leading "yyyy-MM-dd" and ignores any time
        // suffix after it. An unparsable start gives null, and formatting that null throws, which
        // sends control to the catch.
        return formatter.format(dateWithoutTime)
    } catch (e: Exception) {
        try {
            // As a fallback the text before "T" is returned. If there is no "T", indexOf gives -1,
            // substring throws, and the input comes back unchanged.
            return date.substring(0, date.indexOf("T"))
        } catch (e: Exception) {
            return date
        }
    }
}

fun formatStringForAccessibility(input: String): String {
    // Only the first match of each pattern is found, but replace then changes every occurrence of
    // that exact text. "$25/mo" becomes "25 dollars per month" and "3x" becomes "3 times".
    val pricePattern = Regex("""\$\d{1,2}\/mo""")
    val quantityPattern = Regex("""\d{1,2}x""")
    var formattedString = input

    val priceMatchResult = pricePattern.find(input)
    priceMatchResult?.let {
        val match = it.value
        val numberMatch = Regex("""\d{1,2}""").find(match)
        numberMatch?.let { number -> formattedString = formattedString.replace(match, "${number.value} dollars per month") }
    }

    // The quantity search runs on the original input, not on the string after the price
    // replacement.
    val quantityMatchResult = quantityPattern.find(input)
    quantityMatchResult?.let {
        val match = it.value
        val numberMatch = Regex("""\d{1,2}""").find(match)
        numberMatch?.let { number -> formattedString = formattedString.replace(match, "${number.value} times") }
    }

    return formattedString
}


/**
 * Keys are matched case-sensitively. A null or unlisted name falls through to the generic add-card
 * icon, the same icon "DinersClub" gets.
 */
fun getImageName(cardName: String?): Int {
    when (cardName) {
        "AMEX" -> return R.drawable.ic_amex_icon
        "MC" -> return R.drawable.ic_mastercard_icon
        "VISA" -> return R.drawable.ic_visa_blue
        "Visa" -> return R.drawable.ic_visa_blue
        "visa" -> return R.drawable.ic_visa_blue
        "DISCOVER" -> return R.drawable.ic_discover
        "DinersClub" -> return R.drawable.ic_addcard_icon
        "JCB" -> return R.drawable.ic_jcb_icon
        "American Express" -> return R.drawable.ic_amex_icon
        "mastercard" -> return R.drawable.ic_mastercard_icon
        "MasterCard" -> return R.drawable.ic_mastercard_icon
        "MASTERCARD" -> return R.drawable.ic_mastercard_icon
    }
    return R.drawable.ic_addcard_icon
}

fun String.byteToGB(): Double {
    // Binary units are used, so "1073741824" gives 1.0. Text that is not a number counts as 0
    // bytes.
    val divisor: Double = 1024.0 * 1024 * 1024
    return (this.toDoubleOrNull() ?: 0.0) / divisor
}

fun String.byteToMB(): Double {
    val divisor: Double = 1024.0 * 1024
    return (this.toDoubleOrNull() ?: 0.0) / divisor
}

fun getCurrentDateAndTime(): String {
    // The current time is formatted in the default time zone. The fixed US locale keeps the digits
    // ASCII.
    val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
    return sdf.format(Date())
}

/**
 * PAY_GO counts as an add-on only when the plan type equals "Add Ons", ignoring case. The other
 * listed groups count whatever their type.
 */
fun isAddOnPlan(servicePlanGroup: String, servicePlanType: String): Boolean =
    (servicePlanGroup == "ADD_ON_DATA" || servicePlanGroup == "ADD_ON_ILD" || servicePlanGroup == "ADD_ON_VOICE" ||
            servicePlanGroup == "SMS_ONLY" || servicePlanGroup == "ADD_ON_HS_DATA" ||
            (servicePlanGroup == "PAY_GO" && servicePlanType.equals("Add Ons", true)))


fun insertSpaceAfterFourDigits(creditCardInput: String): String {
    // "12345678" becomes "1234 5678".
    return creditCardInput.insertSpaceAfterDigit(4)
}

fun String.insertSpaceAfterDigit(size: Int = 1): String {
    // Existing spaces are removed first, so input that is already spaced is regrouped rather than
    // doubled. With size 2, "12 345" becomes "12 34 5".
    return this.replace(" ", "")
        .chunked(size)
        .joinToString(" ")
}

fun convertHtmlTextToString(htmlText: String): List<String> {
    val splitStr: String
    val splitChars: Array<String>
    // Both branches strip tabs and list wrappers. When line breaks are present they become the
    // literal "/n" marker, and the split is on that marker. Otherwise the split is on the item
    // tags.
    if (htmlText.contains("<br />")) {
        splitStr = htmlText.replace("\t", "")
            .replace("<ul>", "")
            .replace("</ul>", "")
            .replace("<br />", "/n")
        splitChars = arrayOf("/n")
    } else {
        splitStr = htmlText.replace("\t", "")
            .replace("<ul>", "")
            .replace("</ul>", "")
            .replace("<br />", "/n")
        splitChars = arrayOf("<li>", "</li>")
    }
    // Empty pieces, such as those between adjacent tags, are dropped from the result.
    return splitStr.split(*splitChars).filter { !it.isNullOrEmpty() }
}

/**
 * Every character is followed by a space, including the last one, so "123" gives "1 2 3 ".
 */
fun getSpacedNumber(pwd: String): String {
    var strBuffer = StringBuilder()
    var i = 0
    while (i < pwd.length) {
        strBuffer.append(pwd[i])
        strBuffer.append(" ")
        i++
    }
    return strBuffer.toString()
}

/**
 * Null, empty or all-space input returns true. "12 34" returns true and "12a" returns false.
 */
fun isStringWithNumbers(inputString: String?): Boolean {
    if (inputString != null) {
        val trimmedString = inputString.replace(" ".toRegex(), "")
        for (element in trimmedString) {
            if (!element.isDigit()) {
                return false
            }
        }
    }
    return true
}

fun cleanPhoneNumberForAnnouncement(input: String): String {
    // Each non-digit first becomes a space, then every character is joined with spaces, so digits
    // are announced one at a time.
    return input.replace("[^\\d]".toRegex(), " ").map { it.toString() }.joinToString(" ")
}

fun getStringFromHtml(input: String): String =
    Html.fromHtml(input, Html.FROM_HTML_MODE_COMPACT).toString()

fun splitStrToList(input: String, punctuation: String): List<String> {
    return input.split(punctuation)

}

fun formatMessageWithDate(message: String): String {
    // Only word-bounded month/day pairs of one or two digits match. A pair such as "3/5" is
    // replaced by the full month name and day in the device locale.
    val regex = Pattern.compile("\\b(\\d{1,2})/(\\d{1,2})\\b")
    val matcher = regex.matcher(message)

    val sb = StringBuffer()
    while (matcher.find()) {
        val month = matcher.group(1)?.toInt()
        val day = matcher.group(2)?.toInt()
        // The parser is lenient, so an out-of-range pair rolls over into a later month instead of
        // failing.
        val dateStr = SimpleDateFormat("MM/dd").parse("$month/$day")
        val humanReadableDate = dateStr?.let {
            SimpleDateFormat(
                "MMMM d",
                Locale.getDefault()
            ).format(it)
        }
        humanReadableDate?.let { matcher.appendReplacement(sb, it) }
    }
    // appendTail copies the text after the last match, so text with no pairs comes back unchanged.
    matcher.appendTail(sb)

    return sb.toString()
}

fun convertToUnlimitedForAccessibility(value: String): String {
    // The match ignores case, so "unl data" becomes "Unlimited data".
    return if (value.contains("UNL", ignoreCase = true))
        value.replace("UNL", "Unlimited", ignoreCase = true)
    else
        value
}

fun fromHtml(htmlInput: String?): Spanned =
    Html.fromHtml(htmlInput, Html.FROM_HTML_MODE_COMPACT)!!

fun isNotNullAndNonEmpty(str: String?) = ((str != null) && str.isNotEmpty())

/**
 * The stored stamp uses "yyyyMMddHHmmss". An empty stamp or a ParseException returns false without
 * clearing anything.
 */
fun isZipCodeExpired(commonUIGlobalValues: CommonUIGlobalValuesV2Interface): Boolean {
    try {
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        val expiryString = commonUIGlobalValues.getFCCZipCodeExpiry()
        // Check if zip cache expired
        if (!expiryString.equals("", ignoreCase = true)) {
            // Formatting the current time and parsing it back drops milliseconds, so both times
            // have whole-second precision.
            val zipcodeValidityTime: Date =
                sdf.parse(sdf.format(Date()))
            val zipcodeExpiryDate: Date = sdf.parse(expiryString)
            val differenceInMillis: Long = zipcodeExpiryDate.time - zipcodeValidityTime.time
            // Whole hours are truncated toward zero and compared as an absolute value. A stamp at
            // least 24 hours before or after now counts as expired and clears the stored zip code.
            val differenceInHours = (differenceInMillis / (1000 * 60 * 60)).toInt()
            if (differenceInHours.toDouble().absoluteValue.toInt() >= 24) {
                // Remove cache if expired
                commonUIGlobalValues.clearZipCode()
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return false
}

/**
 * Priority order: stored zip, then purchase zip, then the FCC zip if it has not expired, then the
 * fixed default.
 */
fun getDefaultZipcode(commonUIGlobalValues: CommonUIGlobalValuesV2Interface): String {
    val zipCode = commonUIGlobalValues.getZipcode()
    return if (isNotNullAndNonEmpty(zipCode)) {
        zipCode
    } else {
        val purchaseZipCode = commonUIGlobalValues.getPurchaseFCCZipCode()
        // The expiry check runs before the FCC zip is read, because it may clear that value. It
        // also runs, with that side effect, when the purchase zip ends up being used.
        val isExpired = isZipCodeExpired(commonUIGlobalValues)
        val fccZipCode = commonUIGlobalValues.getFCCZipCode()
        if (isNotNullAndNonEmpty(purchaseZipCode)) {
            purchaseZipCode
        } else if (!isExpired && isNotNullAndNonEmpty(fccZipCode)) {
            fccZipCode
        } else {
            "33178"
        }
    }
}


/**
 * Hidden text reads "star" once per character with no separator, so three characters give
 * "starstarstar". Visible text is spaced character by character, so "ab1" gives "a b 1".
 */
fun formatPasswordForAnnouncement(passwordText: String, isHidden: Boolean = false): String {
    return if (isHidden) {
        "star".repeat(passwordText.length)
    } else {
        passwordText.map { if (it in '0'..'9') it.toString() else it.toString() }.joinToString(" ")
    }
}

/**
 * The discounted amount is used if it is positive and not NaN. Otherwise the total amount is used
 * under the same test, and "0.00" is the last resort. A discount of 0.0 with a total of 45.5 gives
 * "45.50", and an unknown device gives "0.00".
 */
fun getRefillAmount(devicePrice: List<UpcomingRefillDeviceModel>, deviceEsnOrMin: String): String {
    val decimalFormat = DecimalFormat("0.00")

    return if (devicePrice.isNotEmpty()) {
        val item = devicePrice.firstOrNull { it.deviceMinOrEsn == deviceEsnOrMin }

        when {
            // Check discountedAmount first; fallback to totalAmount
            item?.discountedAmount != null && !item.discountedAmount!!.isNaN() && item.discountedAmount!! > 0.0 ->
                decimalFormat.format(item.discountedAmount!!)
            item?.totalAmount != null && !item.totalAmount!!.isNaN() && item.totalAmount!! > 0.0 ->
                decimalFormat.format(item.totalAmount!!)
            else -> decimalFormat.format(0.0)
        }
    } else {
        decimalFormat.format(0.0)
    }
}

/**
 * The result is the formatted String, typed as Any. Unlike getRefillAmount there is no positivity
 * check, so a negative total still prints. A null or NaN total gives "0.00".
 */
fun getTotalAmount(devicePrice: List<DiscountPriceByDeviceModel>, deviceEsnOrMin: String): Any {
    var price = 0.0
    if (devicePrice.isNotEmpty()) {
        val purchaseDeviceItem = devicePrice.firstOrNull { it.deviceMinOrEsn == deviceEsnOrMin }
        price = purchaseDeviceItem?.totalAmount.takeIf { it?.isNaN() == false } ?: 0.0
    }
    return DecimalFormat("0.00").format(price)
}
fun getDiscountedAmount(devicePrice: List<DiscountPriceByDeviceModel>, deviceEsnOrMin: String): Any {
    var price = 0.0
    if (devicePrice.isNotEmpty()) {
        val purchaseDeviceItem = devicePrice.firstOrNull { it.deviceMinOrEsn == deviceEsnOrMin }
        price = purchaseDeviceItem?.discountedAmount.takeIf { it?.isNaN() == false } ?: 0.0
    }
    return DecimalFormat("0.00").format(price)
}

/**
 * The device type must match one of the uppercase names exactly.
 */
fun isDeviceTypeVoiceCapable(deviceType: String): Boolean = when (deviceType) {
    "SMARTPHONE", "FEATURE_PHONE", "HOMEPHONE", "HOME_CENTER", "BYOP" -> true
    else -> false
}

/**
 * Only the path part of the URL is returned, without the query or fragment. Malformed input is
 * logged and gives an empty string.
 */
fun extractPathFromUrl(urlString: String): String {
    try {
        val url =URL(urlString)
        return url.path
    } catch (e: Exception) {
        println("Error parsing URL: ${e.message}")
        writeToCrashlytics(
            e.toString(),
            javaClass = "CommonUiUtil"
        )
        return ""
    }
}


/**
 * The same text and class name go to APILogger, then to a Crashlytics key and then to the
 * exception log.
 */
fun writeToCrashlytics(result: String, exception: Exception? = null, javaClass: String) {
    APILogger.logException("$result",  exception, javaClass)
    MyAccountFirebaseLogs.crashlyticsSetString(javaClass, exception.toString())
    MyAccountFirebaseLogs.crashlyticsLogException(exception)
}

fun formatPromoExpireDate(rawDate: String?): String {
    return try {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        val outputFormat = SimpleDateFormat("MMM d, yyyy", Locale.US)
        // A null input returns early through the elvis operator. Any parse failure is caught and
        // also gives an empty string.
        val date: Date = inputFormat.parse(rawDate ?: return "") // returns "" if rawDate is null
        outputFormat.format(date)
    } catch (e: Exception) {
        "" // return empty string on error
    }
}

fun convertDateToRequiredFormat(dateString: String): String {
    // This does the same conversion as formatPromoExpireDate, but the input is parsed in the
    // device locale, only ParseException is caught, and a null input is not accepted.
    val inputDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    val expectedDateFormat = SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH)

    return try {
        val date: Date? = inputDateFormat.parse(dateString)
        if (date != null) expectedDateFormat.format(date) else ""
    } catch (e: ParseException) {
        e.printStackTrace()
        ""
    }
}

fun convertDateToRequiredFormatF(dateString: String): String {
    // This only swaps the dashes for slashes, keeping the month-day-year order.
    val inputFormat = SimpleDateFormat("MM-dd-yyyy", Locale.US)
    val outputFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
    return try {
        val date = inputFormat.parse(dateString)
        if (date != null) outputFormat.format(date) else ""
    } catch (e: ParseException) {
        e.printStackTrace()
        ""
    }
}

fun formatDataValue(value: Double?): String {
    if (value == null || value.isNaN()) return "0"
    return try {
        // The value is rounded to two decimals and "0.##" drops trailing zeros. 2.456 becomes
        // 246/100 and gives "2.46", and 3.0 gives "3".
        val roundedValue = Math.round(value * 100.0) / 100.0
        DecimalFormat("0.##").format(roundedValue)
    } catch (e: Exception) {
        value.toString()
    }
}
/** The same rule, for callers that write the value first: 2.50.formatDataValue() gives "2.5". */
@JvmName("formatDataValueOf")
fun Double?.formatDataValue(): String = formatDataValue(this)

/**
 * A 10-digit number keeps only its last four digits in dashed groups, so "0123456789" gives
 * "XXX-XXX-6789". Other lengths mask all but the last four with no dashes, so "1234567" gives
 * "XXX4567". Four digits or fewer are returned unchanged.
 */
fun getFormattedPhoneNumber(minNumber: String = ""): String {
    if (minNumber.isBlank()) return ""
    return if (minNumber.length == 10) {
        val masked = "X".repeat(3)
        val lastFour = minNumber.substring(6)
        "$masked-$masked-$lastFour"
    } else {
        val maskLength = minNumber.length - 4
        val maskedXs = if (maskLength > 0) "X".repeat(maskLength) else ""
        val lastFour = if (maskLength > 0) minNumber.substring(maskLength) else minNumber
        "$maskedXs$lastFour"
    }
}

fun openPhoneCallDialer(mContext: Context,contactNumber: String?) {
    // A number that already starts with "1" only gains "+". Any other number gains "+1", so
    // "0123456789" becomes "tel:+10123456789".
    val phoneNumber = "tel:${
        if (contactNumber?.startsWith("1") == true) {
            "+$contactNumber"
        } else {
        "+1$contactNumber"}
    }"
    val callIntent = Intent(Intent.ACTION_VIEW)
    callIntent.data = Uri.parse(phoneNumber)
    // startActivity throws ActivityNotFoundException when no app handles the tel: URI.
    mContext.startActivity(callIntent)
}
fun isTotalAmountPositive(totalAmount: String): Boolean {
    // Text that is not a number, or is zero or negative, returns false, so "0.00" gives false.
    val amount = totalAmount.toDoubleOrNull()
    return amount != null && amount > 0.0
}
