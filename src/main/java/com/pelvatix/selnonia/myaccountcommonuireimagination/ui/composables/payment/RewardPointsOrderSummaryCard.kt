/*
 * Renders a rewards-points checkout summary as two grey, rounded panels. A divider comes before
 * each panel. The first panel shows available, deducted and remaining points. The second shows
 * fixed zero-dollar subtotal and total-due rows. Each row is a PaymentDetailsBody call that pairs
 * a label string resource with a value string, and the heading and final rows are bold and large.
 * The caller supplies all three point counts, and the card does no arithmetic on them.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelvatix.selnonia.myaccount_reimag_commonui.R

import java.text.NumberFormat
import java.util.Locale

@Composable
fun RewardPointsOrderSummaryCard(
    availablePoints: Int,
    deductedPoints: Int,
    remainingPoints: Int
) {
    // Fixing the locale to US keeps comma grouping whatever the device locale is, so 5000 shows as
    // "5,000".
    val numberFormat = NumberFormat.getNumberInstance(Locale.US)

    PaymentDetailDivider()
    Box(
        modifier = Modifier
            .background(
                color = Color(0xFFF2F2F2),
                shape = RoundedCornerShape(12.dp)
            )
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
        ) {
            // The empty value leaves only the bold, large title, so this row works as the panel's
            // heading.
            PaymentDetailsBody(
                paymentDetailBodyNonZeldaKey = stringResource(R.string.order_summary),
                paymentDetailBodyNonZeldaValue = "",
                weight = FontWeight.Bold,
                onDisplayIconInfo = {},
                largeText = true
            )
            PaymentDetailsBody(
                paymentDetailBodyNonZeldaKey = stringResource(R.string.available_points),
                paymentDetailBodyNonZeldaValue = numberFormat.format(availablePoints),
                onDisplayIconInfo = {}
            )
            // The dash is a literal prefix placed before the formatted number, so 3999 shows as "–
            // 3,999".
            PaymentDetailsBody(
                paymentDetailBodyNonZeldaKey = stringResource(R.string.deducted_points),
                paymentDetailBodyNonZeldaValue = "– ${numberFormat.format(deductedPoints)}",
                onDisplayIconInfo = {}
            )
            // This row reuses the heading's bold, large style, which marks the final balance.
            PaymentDetailsBody(
                paymentDetailBodyNonZeldaKey = stringResource(R.string.remaining_points),
                paymentDetailBodyNonZeldaValue = numberFormat.format(remainingPoints),
                weight = FontWeight.Bold,
                onDisplayIconInfo = {},
                largeText = true
            )
        }
    }
}

@Composable
fun RewardPointsTotalsSection() {
    PaymentDetailDivider()
    Box(
        modifier = Modifier
            .background(
                color = Color(0xFFF2F2F2),
                shape = RoundedCornerShape(12.dp)
            )
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
        ) {
            // Both amounts are literal "$0.00" strings, and the section takes no parameters, so
            // they cannot vary.
            PaymentDetailsBody(
                paymentDetailBodyNonZeldaKey = stringResource(R.string.subtotal),
                paymentDetailBodyNonZeldaValue = "$0.00",
                onDisplayIconInfo = {}
            )
            PaymentDetailsBody(
                paymentDetailBodyNonZeldaKey = stringResource(R.string.total_due_now),
                paymentDetailBodyNonZeldaValue = "$0.00",
                weight = FontWeight.Bold,
                onDisplayIconInfo = {},
                largeText = true
            )
        }
    }
}
@Preview(showBackground = true)
@Composable
private fun RewardPointsOrderSummaryCardPreview() {
    Column(verticalArrangement = Arrangement.Top) {
        // These sample values are consistent, because 5000 minus 3999 gives 1001, the remaining
        // count.
        RewardPointsOrderSummaryCard(
            availablePoints = 5000,
            deductedPoints = 3999,
            remainingPoints = 1001
        )
        // Placing the totals section after the card mirrors a checkout page, with points first and
        // money owed last.
        RewardPointsTotalsSection()
    }
}
