/*
 * Copies header1, header2, bulletPoints and textButton, in that order, into STChangePlanData for
 * the shared promotion card, and forwards the card's click to onClick unchanged.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.runtime.Composable
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.STChangePlanData
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaChangePlan

/** The change-plan card of a tax-inclusive (Zelda) account: the promotion card with its texts. */
@Composable
fun DashboardChangePlan(zeldaChangePlan: ZeldaChangePlan, onClick: () -> Unit) {
    STDashboardChangePlanPromo(
        STChangePlanData(
            zeldaChangePlan.header1,
            zeldaChangePlan.header2,
            zeldaChangePlan.bulletPoints,
            zeldaChangePlan.textButton
        )
    ) { onClick() }
}
