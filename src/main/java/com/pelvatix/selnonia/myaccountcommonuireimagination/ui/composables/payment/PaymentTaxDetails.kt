/*
 * Renders a payment summary's charges as up to three collapsible groups: discounts, mandatory
 * taxes and fees, and other fees and surcharges. PaymentTaxDetails holds every expanded flag and
 * rotation angle and passes them down with toggle lambdas, so the group composables keep no state
 * of their own. Each group draws a header through PaymentDetailsExpandableHeader. When the group
 * is expanded, its line items animate in as PaymentDetailsBody rows. The two tax groups also show
 * a zip code row above their items, and any group whose item list is empty is left out.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.textSecondary
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.individualDigitAccessibility
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PaymentDetailsModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.TaxGroup
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.TaxLineItem
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun PaymentTaxDetails(paymentDetailSummary: PaymentDetailsModel) {
    // The flags are remembered for this composition, so each group keeps its open or closed state
    // across recompositions and starts collapsed.
    var discountExpanded by remember { mutableStateOf(false) }
    var taxesExpanded by remember { mutableStateOf(false) }
    var feesExpanded by remember { mutableStateOf(false) }
    // The target is 0 when expanded and 180 when collapsed. animateFloatAsState eases between the
    // two when the flag flips, so the header gets a changing angle on each frame of the
    // transition.
    val discountRotationAngle by animateFloatAsState(
        targetValue = if (discountExpanded) 0f else 180f,
        label = "DiscountDetails"
    )
    val taxesRotationAngle by animateFloatAsState(
        targetValue = if (taxesExpanded) 0f else 180f,
        label = "MandatoryTaxesAndFees"
    )
    val surchargesRotationAngle by animateFloatAsState(
        targetValue = if (feesExpanded) 0f else 180f,
        label = "OtherFeesAndSurcharges"
    )
    Spacer(modifier = Modifier.height(16.dp))

    // The discount group is shown only if it has line items, so a discount total with an empty
    // item list renders nothing.
    if (paymentDetailSummary.discountLineItems.isNotEmpty()) {
        PaymentDiscountGroup(
            discountLineItems = paymentDetailSummary.discountLineItems,
            discount = paymentDetailSummary.discount,
            title = stringResource(R.string.discount_breakdown),
            expanded = discountExpanded,
            rotation = discountRotationAngle,
            onToggle = { discountExpanded = !discountExpanded }
        )
        // Each spacer sits inside its group's condition, so hidden groups leave no gap. The last
        // group has no trailing spacer.
        Spacer(modifier = Modifier.height(16.dp))
    }
    if (paymentDetailSummary.mandatoryTaxesAndFees.taxLineItems.isNotEmpty()) {
        PaymentTaxGroup(
            taxGroup = paymentDetailSummary.mandatoryTaxesAndFees,
            title = stringResource(R.string.mandatory_taxes_and_fees),
            expanded = taxesExpanded,
            rotation = taxesRotationAngle,
            onToggle = { taxesExpanded = !taxesExpanded }
        )
        Spacer(modifier = Modifier.height(16.dp))
    }

    if (paymentDetailSummary.otherFeesAndSurcharges.taxLineItems.isNotEmpty()) {
        PaymentTaxGroup(
            taxGroup = paymentDetailSummary.otherFeesAndSurcharges,
            title = stringResource(R.string.other_fees_and_surcharges),
            expanded = feesExpanded,
            rotation = surchargesRotationAngle,
            onToggle = { feesExpanded = !feesExpanded }
        )
    }
}

/**
 * Lays out one tax group: a header with the group's total, then, only while expanded, a zip code
 * row followed by one body row per line item.
 */
@Composable
private fun PaymentTaxGroup(
    taxGroup: TaxGroup,
    title: String,
    expanded: Boolean,
    rotation: Float,
    onToggle: () -> Unit
) {
    // The header shows taxGroup.totalAmount next to the title. It does not show a sum of the line
    // items, so the two can differ if the model's data does.
    PaymentDetailsExpandableHeader(
        title, taxGroup.totalAmount, null, rotation, onToggle
    )
    AnimatedVisibility(
        visible = expanded,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        Column {
            Spacer(Modifier.height(dimensionResource(id = R.dimen.space_2dp)))
            // The zip code row appears only inside the expanded content, so it is hidden together
            // with the items.
            ZipCodeLineItem(
                label = stringResource(R.string.based_on_zipcode),
                zipCode = taxGroup.zipCode
            )
            Spacer(Modifier.height(dimensionResource(id = R.dimen.space_6dp)))

            taxGroup.taxLineItems.forEach {
                // Each item's description is passed both as the key and as the fifth argument. The
                // row is also given an empty lambda and fixed false flags, so all rows in a group
                // look and behave the same.
                PaymentDetailsBody(
                    paymentDetailBodyNonZeldaKey = it.description,
                    paymentDetailBodyNonZeldaValue = it.amount,
                    null,
                    false,
                    it.description,
                    {},
                    false
                )
            }
        }
    }
}

@Composable
private fun ZipCodeLineItem(
    label: String,
    zipCode: String
) {
    // The visible text and the spoken text differ only in the zip part. For zipCode "30341", the
    // screen shows the label followed by "30341", while accessibilityText carries the transformed
    // zip.
    val text = "$label $zipCode"
    // Screen readers announce the zip code digit by digit
    val accessibilityText = "$label ${zipCode.individualDigitAccessibility()}"
    // Modifier order matters here: the live region is set first, then focusTarget makes the text
    // focusable, and clearAndSetSemantics comes last so the Text's own semantics are dropped and
    // only accessibilityText is exposed.
    Text(
        text = text,
        color = textSecondary,
        fontSize = 14.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Medium,
        fontFamily = brandingFont,
        textAlign = TextAlign.Left,
        lineHeight = 20.sp,
        modifier = Modifier
            .padding(dimensionResource(id = R.dimen.space_2dp))
            .semantics(mergeDescendants = false) {
                // Assertive asks accessibility services to announce changes to this node right
                // away, interrupting other speech, instead of waiting as Polite would.
                this.liveRegion = LiveRegionMode.Assertive
            }
            .focusTarget()
            .clearAndSetSemantics {
                this.contentDescription = accessibilityText
            }
    )
}

/**
 * Works like PaymentTaxGroup but has no zip code row. It uses the separately passed discount
 * string as the header total and adds only the 6dp top spacer before the items.
 */
@Composable
private fun PaymentDiscountGroup(
    discountLineItems: List<TaxLineItem>,
    discount: String,
    title: String,
    expanded: Boolean,
    rotation: Float,
    onToggle: () -> Unit
) {
    PaymentDetailsExpandableHeader(
        title, discount,null, rotation, onToggle
    )
    AnimatedVisibility(
        visible = expanded,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        Column {
            Spacer(Modifier.height(dimensionResource(id = R.dimen.space_6dp)))
            discountLineItems.forEach {
                PaymentDetailsBody(
                    paymentDetailBodyNonZeldaKey = it.description,
                    paymentDetailBodyNonZeldaValue = it.amount,
                    null,
                    false,
                    it.description,
                    {},
                    false
                )
            }
        }
    }
}


/**
 * The preview sets only the two tax groups, so whether the discount group appears depends on
 * PaymentDetailsModel's default for discountLineItems.
 */
@Preview
@Composable
private fun PaymentTaxDetailsPreview() {
    val lineItems = listOf(
        TaxLineItem("FL State 911 Fee", "${'$'}X.XX"),
        TaxLineItem("FL State Sales Tax", "${'$'}X.XX"),
        TaxLineItem("Dade Cnty  Sales Tax", "${'$'}X.XX")
    )
    // Both preview groups share the same zip code and placeholder amounts, so the layout can be
    // checked without real values.
    val taxGroup = TaxGroup(
        totalAmount = "${'$'}X.XX",
        zipCode = "30341",
        taxLineItems = lineItems
    )
    val lineItems2 = listOf(
        TaxLineItem("Regulatory Cost Recovery", "${'$'}X.XX"),
        TaxLineItem("Fed Universal Service Charge2", "${'$'}X.XX")
    )
    val taxGroup2 = TaxGroup(
        totalAmount = "${'$'}X.XX",
        zipCode = "30341",
        taxLineItems = lineItems2
    )
    val model = PaymentDetailsModel(mandatoryTaxesAndFees = taxGroup, otherFeesAndSurcharges = taxGroup2)
    Column {
        PaymentTaxDetails(model)
    }
}
