/*
 * Renders a scrollable auto-pay enrollment screen: a header with a brand-specific icon and a
 * title, a description, a terms-and-conditions block showing caller-supplied disclosure text, and
 * a consent checkbox with a label. The composable holds no state of its own. The checkbox shows
 * whatever isChecked says and reports taps through onCheckedChangeListener, so the caller must
 * store the new value and recompose with it, or the box will not change. Two separate brand checks
 * choose the header icon and the description string. A preview renders the screen with fixed
 * sample values.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandStraightTalk
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.textColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2

/**
 * isChecked drives the checkbox's fill, border and checkmark. onCheckedChangeListener receives the
 * value the checkbox asks to switch to. autoPayDisclosure is shown verbatim under the terms
 * heading. autoRefillDiscount is used only when the description's brand check picks the string
 * that takes a format argument.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EnrollInAutoPayDisclosure(
    onCheckedChangeListener: (Boolean) -> Unit,
    isChecked: Boolean,
    autoPayDisclosure: String,
    autoRefillDiscount: String,
) {
    // The column fills the available space on a white background and holds three lazy items:
    // header, terms and checkbox. A long disclosure text therefore scrolls rather than being
    // clipped.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        content = {
            item {
                Column(
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen.space_16dp),
                        top = dimensionResource(id = R.dimen.space_20dp),
                        end = dimensionResource(R.dimen.space_16dp)
                    )
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = dimensionResource(id = R.dimen.space_8dp))
                            .align(Alignment.CenterHorizontally),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Both branches draw a 32dp image and differ only in the drawable chosen
                        // by brandStraightTalk(). A null contentDescription keeps the icon out of
                        // screen-reader focus, so the title next to it carries the meaning.
                        if (brandStraightTalk())
                            Image(
                                painter = painterResource(id = R.drawable.ic_enroll_auto_pay),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(dimensionResource(id = R.dimen.space_32dp))
                            )
                        else
                            Image(
                                painter = painterResource(id = R.drawable.ic_auto_pay),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(dimensionResource(id = R.dimen.space_32dp))
                            )
                        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.space_12dp)))
                        // The string is read once into a local so the visible text and its spoken
                        // description are the same value.
                        val enrollAutoRefill = stringResource(id = R.string.enroll_auto_refill)
                        Text(
                            text = enrollAutoRefill,
                            modifier = Modifier
                                .semantics(mergeDescendants = true) {
                                    // Merging descendants and marking the text as a heading lets
                                    // screen readers announce it as one heading and reach it
                                    // through heading navigation.
                                    contentDescription = enrollAutoRefill
                                    heading()
                                },
                            color = textColor,
                            fontSize = 20.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Bold,
                            fontFamily = brandingFont,
                            textAlign = TextAlign.Left,
                            lineHeight = 30.sp
                        )
                    }

                    // This check calls ConstantsUILibV2.isStraightTalk(), not the
                    // brandStraightTalk() used for the icon, and the two are evaluated
                    // independently. On the true branch, autoRefillDiscount is passed as the
                    // format argument, so the preview's "300" fills the placeholder in
                    // auto_pay_description_st. On the false branch the discount is ignored.
                    val autoPayDescription = if (ConstantsUILibV2.isStraightTalk()) {
                        stringResource(id = R.string.auto_pay_description_st, autoRefillDiscount)
                    } else {
                        stringResource(id = R.string.auto_pay_description)
                    }
                    Text(
                        text = autoPayDescription,
                        color = textColor,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        fontFamily = brandingFont,
                        textAlign = TextAlign.Left,
                        lineHeight = 20.sp
                    )
                }
            }
            item {
                Column(
                    modifier = Modifier.padding(
                        vertical = dimensionResource(id = R.dimen.space_12dp),
                        horizontal = dimensionResource(id = R.dimen.space_16dp)
                    )
                ) {
                    val teamsAndConditions = stringResource(id = R.string.teams_and_conditions)
                    Text(
                        text = teamsAndConditions,
                        modifier = Modifier
                            .semantics(mergeDescendants = true) {
                                // This uses the same heading semantics as the title, so a screen
                                // reader can jump straight to the terms section.
                                heading()
                                contentDescription = teamsAndConditions
                            },
                        color = textColor,
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = brandingFont,
                        textAlign = TextAlign.Left,
                        lineHeight = 18.sp
                    )

                    // The disclosure is drawn as given, 8dp below its heading. An empty string
                    // still produces a Text with nothing visible.
                    Text(
                        text = autoPayDisclosure,
                        modifier = Modifier.padding(top = dimensionResource(id = R.dimen.space_8dp)),
                        color = textColor,
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        fontFamily = brandingFont,
                        textAlign = TextAlign.Left,
                        lineHeight = 18.sp
                    )
                }
            }
            item {
                // When checked, the box is filled with textColor and carries a white checkmark so
                // the mark shows against the fill. When unchecked, it is white.
                val colors = CheckboxDefaults.colors(
                    checkedColor = textColor,
                    uncheckedColor = Color.White,
                    checkmarkColor = Color.White
                )
                // This string becomes the checkbox's own spoken description, because the visible
                // label beside it is hidden from accessibility.
                val autoPayCheckboxDescription = stringResource(R.string.auto_pay_checkbox)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(id = R.dimen.space_16dp)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Providing 0.dp removes the minimum interactive size Material3 normally pads
                    // the checkbox to. The box then measures exactly 24dp and lines up with the
                    // label, and its touch target shrinks to that size as well.
                    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
                        // The background and border repeat the checked/unchecked colour choice on
                        // an 8dp rounded shape. With isChecked true, both use textColor. With
                        // isChecked false, the fill is white and a 2dp light-grey border outlines
                        // the box.
                        Checkbox(
                            checked = isChecked,
                            onCheckedChange = { onCheckedChangeListener(it) },
                            modifier = Modifier
                                .size(dimensionResource(id = R.dimen.space_24dp))
                                .background(
                                    color = if (isChecked) textColor else Color.White,
                                    shape = RoundedCornerShape(dimensionResource(R.dimen.space_8dp))
                                )
                                .border(
                                    width = dimensionResource(id = R.dimen.space_2dp),
                                    color = if (isChecked) textColor else Color.LightGray,
                                    shape = RoundedCornerShape(dimensionResource(R.dimen.space_8dp))
                                )
                                .semantics {
                                    // This will allow screen readers to read the contentDescription
                                    contentDescription = autoPayCheckboxDescription
                                },
                            colors = colors
                        )
                    }
                    // An 8dp gap separates the 24dp box from its label.
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.space_8dp)))
                    // The label reuses the checkbox's description string. It is not clickable, so
                    // only the box itself toggles the value.
                    val text = stringResource(id = R.string.auto_pay_checkbox)
                    Text(
                        text = text,
                        modifier = Modifier
                            .semantics {
                                // Hiding the label from accessibility stops the same phrase from
                                // being read twice, once from the checkbox's contentDescription
                                // and once from this text.
                                invisibleToUser()
                            },
                        color = textColor,
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        fontFamily = brandingFont,
                        textAlign = TextAlign.Left,
                        lineHeight = 24.sp
                    )


                }
                // This 20dp square sits below the checkbox row, inside the last lazy item, and
                // adds empty space at the end of the list.
                Spacer(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.space_20dp))
                        .height(dimensionResource(id = R.dimen.space_20dp))
                )
            }
        })
}

/**
 * The preview shows only how the screen looks in the IDE and is not called at runtime.
 */
@Preview(showBackground = true)
@Composable
fun EnrollInAutoPayDisclosurePreview() {
    // isChecked = true renders the filled checkbox styling, and the no-op listener means tapping
    // does nothing. The "300" discount appears only if the brand check picks the description
    // string that takes an argument.
    EnrollInAutoPayDisclosure(
        onCheckedChangeListener = {},
        isChecked = true,
        autoPayDisclosure = "Terms and conditions description",
        autoRefillDiscount = "300"
    )
}
