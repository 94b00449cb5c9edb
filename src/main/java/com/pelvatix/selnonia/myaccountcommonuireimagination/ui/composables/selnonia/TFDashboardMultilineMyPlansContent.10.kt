package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

// Helpers that pick the icon for a plan line and format the data, balance and usage
// values shown on the dashboard.
@Composable
fun getRemainingDataInfoIcons(key: String): Painter {
    // Keys are matched against localized strings, so a caller must pass the label in the current
    // locale. Any key that matches none of them falls back to the data icon.
    return when {
        key == stringResource(R.string.minutes) -> painterResource(R.drawable.ic_minute_icon)
        key == stringResource(R.string.texts) -> painterResource(R.drawable.ic_text_icon)
        key == stringResource(R.string.data) -> painterResource(R.drawable.ic_data_icon)
        key == stringResource(R.string.hotspot_data) -> painterResource(R.drawable.ic_hotspotdata_icon)
        key == stringResource(R.string.int_roaming) -> painterResource(R.drawable.ic_introming_icon)
        key == stringResource(R.string.global_calling) -> painterResource(R.drawable.ic_global_calling)
        else -> painterResource(R.drawable.ic_data_icon)
    }
}

@Composable
fun getDataValue(value: String, configId: String, dataUnit: String): String {
    var result = value
    val unit = dataUnit.ifBlank { null } // Treat a blank unit as missing

    // Config ids not listed here return the value unchanged. A blank unit falls back to MB or GB
    // depending on the id. For example, value "2", configId "1004" and dataUnit "" give "2 " plus
    // the MB string.
    when (configId) {
        "1004", "1005", "1015", "1016" -> result += " ${unit ?: stringResource(R.string.data_unit_mb)}"
        "1018" -> if (value != stringResource(R.string.unlimited)) result += " ${unit ?: stringResource(
            R.string.data_unit_gb
        )}"
    }

    return result
}

@Composable
fun getBalanceValue(value: String, configId: String): String {
    val dataSeparator = stringResource(R.string.data_separator)
    val dataUnitGb = stringResource(R.string.data_unit_gb)
    var result = value

    // Only these ids get the GB suffix, and an unlimited value is left bare.
    when (configId) {
        "1001", "1002", "1003", "1017" -> if (value != stringResource(R.string.unlimited)) {
            result += " $dataUnitGb"
        }
    }
    return result
}

@Composable
fun getUsedData(value: String, configId: String): String {
    val dataLeft = stringResource(R.string.data_left)
    val dataSeparator = stringResource(R.string.data_separator)
    val dataUnitGb = stringResource(R.string.data_unit_gb)

    // For "1012" the text reads as data left. Otherwise it ends with the separator so the total
    // can follow.
    return if (configId == "1012") {
        "$value $dataLeft"
    } else {
        "$value $dataUnitGb$dataSeparator"
    }
}

@Composable
fun getTotalData(value: String, configId: String): String {
    val dataOf = stringResource(R.string.data_of)
    val dataUnitGb = stringResource(R.string.data_unit_gb)
    // The "1012" form starts with a space to join the used text. The other form has no space
    // between value and unit.
    return if (configId == "1012") {
        " $dataOf $value $dataUnitGb"
    } else {
        "$value$dataUnitGb"
    }
}
