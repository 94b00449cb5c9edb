/*
 * Renders plan specifications as rows of styled text, then plan benefits below them, in one
 * column. Each specification row may end with an info icon that opens a tooltip.
 * ProposedPlanSpecificationsContent measures its own size after layout and reports it to
 * onWidthChanged. getInlineContent strips a few HTML pieces from specsName, bolds marked segments
 * through parseHtmlTag or parses the text with HtmlCompat, and then appends an inline icon
 * placeholder. The icon's click and the text's accessibility click make the same two calls,
 * onSpecInfoIconClick with specsDesc and then onCloseTooltipCTA(true).
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.changeplan

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.selnonia.generic.myaccountlibrary.plans.model.PlanBenefits
import com.selnonia.generic.myaccountlibrary.plans.model.PlanSpecification
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.onPrimaryLight
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.formatStringForAccessibility
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun ProposedPlanSpecificationsContent(
    specs: List<PlanSpecification>?,
    benefits: List<PlanBenefits>?,
    onSpecInfoIconClick: (String) -> Unit,
    onCloseTooltipCTA: (Boolean) -> Unit,
    minHeight: Dp = 0.dp,
    onWidthChanged: ((Dp) -> Unit)? = null
) {
    var height by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    Column(
        Modifier
            .onGloballyPositioned { coordinates ->  // reports the measured height of the composable
                val h = with(density) { coordinates.size.height.toDp() }
                // The size comes in pixels and is converted with the current density, so 300 px at
                // density 2.0 gives 150.dp.
                height = h
                // The callback gets the measured height, despite its name, and is called again on
                // every new placement.
                onWidthChanged?.invoke(h)
            }
            .heightIn(minHeight),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {

        // A null list skips its part. Specifications always come before benefits.
        specs?.forEach { planSpecs ->
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(), horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                getInlineContent(
                    planSpecification = planSpecs, onSpecInfoIconClick, onCloseTooltipCTA
                )
            }
        }
        benefits?.forEach { planbenefits ->
            ProposedPlanBenefitsContent(
                planbenefits, onSpecInfoIconClick, onCloseTooltipCTA
            )
        }
    }

}

@Composable
fun getInlineContent(
    planSpecification: PlanSpecification,
    onSpecInfoIconClick: (String) -> Unit,
    onCloseTooltipCTA: (Boolean) -> Unit,
) {

    // This string becomes the placeholder's alternate text, which is also read back through
    // summaryDescription.toString() below.
    val tooltipContent = stringResource(R.string.change_plan_accessibility)
    // Only <p>, </p> and &amp; are handled here. Other tags and entities pass through to the later
    // steps.
    var proposedPlanSpecs =
        planSpecification.specsName.replace("<p>", "").replace("</p>", "").replace("&amp;", "&")
    // A trailing '\n' picks the branch. "Data\n" not from benefits becomes "Data" and goes through
    // parseHtmlTag. From benefits, HtmlCompat parses the whole string, newline included.
    val summaryDescription = buildAnnotatedString {
        // An empty name after stripping takes the plain path and renders no text.
        if (proposedPlanSpecs.lastOrNull() != '\n') {
            append(parseHtmlTag(proposedPlanSpecs))
        } else {
            if (planSpecification.isfromPlanbenefits) {
                append(
                    HtmlCompat.fromHtml(proposedPlanSpecs, HtmlCompat.FROM_HTML_MODE_LEGACY)
                )
            } else {
                // This drops the last character, which the check above proved is '\n'.
                proposedPlanSpecs =
                    proposedPlanSpecs.substring(startIndex = 0, endIndex = proposedPlanSpecs.lastIndex)
                append(parseHtmlTag(proposedPlanSpecs))
            }
        }
        // The placeholder is always appended, so its 19sp width is always reserved. With an empty
        // specsDesc the alternate text is a single space and no icon is drawn.
        appendInlineContent(
            id = "inlineContent",
            if (planSpecification.specsDesc.isNotEmpty()) tooltipContent else " "
        )
    }
    // The map key must equal the id passed to appendInlineContent, or the placeholder shows
    // nothing.
    val inlineContentMap = mapOf(
        "inlineContent" to InlineTextContent(
            Placeholder(
                width = 19.sp,
                height = 19.sp,
                PlaceholderVerticalAlign.Center
            )
        ) {
            if (planSpecification.specsDesc.isNotEmpty()) {
                val accessibilityText = planSpecification.accessibilityText
                Image(
                    painterResource(id = R.drawable.ic_circle_info_white),
                    contentDescription = accessibilityText,
                    modifier = Modifier
                        .clickable {
                            // The description is sent before the tooltip flag, and the
                            // accessibility action below uses the same order.
                            onSpecInfoIconClick(planSpecification.specsDesc)
                            onCloseTooltipCTA(true)
                        }
                        .padding(start = dimensionResource(id = R.dimen.space_2dp))
                )
            }
        }
    )
    Text(
        text = summaryDescription, modifier = Modifier
            .padding(bottom = dimensionResource(id = R.dimen.space_20dp))
            .clearAndSetSemantics {
                // clearAndSetSemantics replaces the semantics of the children, including the
                // icon's contentDescription. Screen readers therefore hear only this formatted
                // text, which includes the placeholder's alternate text.
                contentDescription =
                    formatStringForAccessibility(summaryDescription.toString())
                if (planSpecification.specsDesc.isNotEmpty()) {
                    role = Role.Button
                    // Returning true reports the action as handled.
                    onClick {
                        onSpecInfoIconClick(planSpecification.specsDesc)
                        onCloseTooltipCTA(true)
                        true
                    }
                }
            },
        color = onPrimaryLight,
        fontSize = 16.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Medium,
        fontFamily = brandingFont,
        lineHeight = 24.sp,
        inlineContent = inlineContentMap
    )
}

// Segments between <b> and </b> are rendered bold, the rest plain.
@Composable
private fun parseHtmlTag(proposedPlanSpecs: String): AnnotatedString {
    return buildAnnotatedString {
        // Either tag toggles the style, so segments alternate plain, bold, plain. "a<b>b</b>c"
        // splits to ["a","b","c"] with only "b" bold. An unmatched "<b>x" gives ["","x"], so "x"
        // is bold.
        val segments = proposedPlanSpecs.split("<b>", "</b>")
        var isBold = false
        segments.forEach { text ->
            if (isBold) {
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(text)
                }
            } else {
                append(text)
            }
            // Toggling after each segment keeps even indexes plain and odd indexes bold.
            isBold = !isBold
        }
    }
}

@Composable
@Preview(name = "PhoneVerification")
fun ProposedPlanSpecificationsContentPreview() {
    // Thirty numbered long specs give the preview enough rows to check wrapping and height.
    val specs: MutableList<PlanSpecification> = ArrayList()
    for (i in 1..30) {
        specs.add(
            PlanSpecification(
                specsName = "${i} - Mobile hotspot is limited to one device.  Total 5G+ plans have unlimited hotspot data at speeds up to 5 Mbps. "
            )
        )
    }
    // An empty benefits list renders no benefit rows.
    val benefits: List<PlanBenefits> = emptyList()
    ProposedPlanSpecificationsContent(specs,benefits, {}, {})
}
