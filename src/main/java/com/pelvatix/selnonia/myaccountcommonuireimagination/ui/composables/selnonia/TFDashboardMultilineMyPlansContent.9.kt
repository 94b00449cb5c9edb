package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.nicknameColor
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.TFDataUsageDetails
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.UBIData
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

// Shared list of remaining-usage entries, rebuilt from the plan on every composition of RemainingDataInfo.
val remainingList = ArrayList<UBIData>()

@Composable
fun RemainingDataInfo(plan: MyPlan) {
        // Cleared first so rows from the previous composition are not repeated. The order of the
        // adds below is the order in which rows are shown.
        remainingList.clear()
        // Null, empty and whitespace-only values add no row.
        if(plan.dataUsage?.voiceData.isNullOrBlank().not()) {
            val title = stringResource(id = R.string.minutes)
            remainingList.add(
                UBIData(
                    title,
                    title,
                    plan.dataUsage.voiceData
                )
            )
        }
        if(plan.dataUsage?.smsData.isNullOrBlank().not()) {
            val title = stringResource(id = R.string.texts)
            remainingList.add(
                UBIData(
                    title,
                    title,
                    plan.dataUsage.smsData
                )
            )
        }
        // Carry-over text is passed only when isCaryOverData is set; otherwise an empty string is
        // used.
        if(plan.dataUsage?.dataBalance.isNullOrBlank().not()) {
            val title = stringResource(id = R.string.data)
            remainingList.add(
                UBIData(
                    title,
                    title,
                    getDataValue(plan.dataUsage.dataBalance, plan.dataUsage.configId, plan.dataUsage.dataUnit),
                    caryOverData = if (plan.dataUsage.isCaryOverData) plan.dataUsage.caryOverBalanceData else ""
                )
            )
        }

        // Checked independently of the balance above. A plan with both a data balance and
        // isDataPlan set gets two rows with the data title: a plain balance row and a progress-bar
        // row.
        if(plan.dataUsage?.isDataPlan == true) {
            val title = stringResource(id = R.string.data)
            remainingList.add(
                UBIData(
                    title,
                    title,
                    getUsedData(plan.dataUsage.usedData, plan.dataUsage.configId),
                    getTotalData(plan.dataUsage.totalData, plan.dataUsage.configId),
                    plan.dataUsage.progressBarValue,
                    true
                )
            )
        }

    if(plan.dataUsage?.isHotspotPlan == true) {
        val title = stringResource(id = R.string.hotspot_data)
        remainingList.add(
            UBIData(
                title,
                title,
                getUsedData(plan.dataUsage.hotspotUsedData, plan.dataUsage.configId),
                getTotalData(plan.dataUsage.hotspotTotalData, plan.dataUsage.configId),
                plan.dataUsage.hotspotProgressBarValue,
                true
            )
        )
    }

        if(plan.dataUsage?.internationalBalanceData.isNullOrBlank().not()) {
            val title = stringResource(id = R.string.int_roaming)
            remainingList.add(
                UBIData(
                    title,
                    title,
                    getBalanceValue(plan.dataUsage.internationalBalanceData, plan.dataUsage.configId)
                )
            )
        }


    // As with data, a non-blank international balance and isInternationalPlan together produce two
    // international roaming rows.
    if(plan.dataUsage?.isInternationalPlan == true) {
        val title = stringResource(id = R.string.int_roaming)
        remainingList.add(
            UBIData(
                title,
                title,
                getUsedData(plan.dataUsage.internationalUsedData, plan.dataUsage.configId),
                getTotalData(plan.dataUsage.internationalTotalData, plan.dataUsage.configId),
                plan.dataUsage.internationalProgressBarValue,
                true
            )
        )
    }

    // Requires the flag and an amount that parses to a number above zero. Null or non-numeric text
    // counts as 0.0, so "0" and "abc" are skipped. "5.5" is shown as the currency prefix followed
    // by "5.5".
    if(plan.dataUsage?.isGlobalCalling == true
        && (plan.dataUsage?.globalCallingData?.toDoubleOrNull() ?: 0.0) > 0) {
        val title = stringResource(id = R.string.global_calling)
        remainingList.add(
            UBIData(
                title,
                title,
                stringResource(id = R.string.data_global_calling_currency) + plan.dataUsage?.globalCallingData.toString()
            )
        )
    }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,

            ) {
           // The header and its spacers are drawn only when at least one entry qualified; with
           // none, the column stays empty.
           if (remainingList.isNotEmpty()) {
            Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_15dp)))
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.widget_remaining_string),
                color = nicknameColor,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                fontFamily = brandingFont,
                textAlign = TextAlign.Left,
                lineHeight = 20.sp
            )
               Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_20dp)))
               remainingList.forEachIndexed { index, it ->
                if(it.title == stringResource(id = R.string.global_calling)) {
                    Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_20dp)))
                }
                // Each entry's title is also passed as its type, so the icon is chosen by the same
                // localized text.
                TFDataUsageDetails(
                    usageDetailsContentDesc = it.title,
                    dataImageAsset = getRemainingDataInfoIcons(it.type),
                    usedData = it.usedData,
                    totalDataAvailable = it.totalData,
                    dataUsageValue = it.progressValue,
                    isDataUsage = it.isProgressBar,
                    carryOverData = it.caryOverData
                )

                   Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_10dp)))
            }

            }
        }
}
