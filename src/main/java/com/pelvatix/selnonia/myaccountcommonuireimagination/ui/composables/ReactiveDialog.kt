/*
 * Shows a modal dialog in which the user picks one plan from a list and then continues.
 * ReactivateDialog owns two pieces of state: the chosen label, kept in rememberSaveable, and the
 * chosen value, kept in remember. It passes both states and their setter lambdas to
 * ReactivateDialogContent. DropDownDemo renders the clickable field and its menu, and on each pick
 * it reports the plan's list index and its label back through those setters. ReactivateButton
 * stays disabled until a label exists, and its colors and text depend on
 * ConstantsUILibV2.isSelnonia().
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.pelvatix.theme.brandSolidColorST
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.reactivateBGColor
import com.pelvatix.theme.reactivateTextColor
import com.pelvatix.theme.selectedTfBottomBarNavItem
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.UBICallStatus
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataUsage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan

import java.util.Locale

/**
 * The caller owns visibility: this composable only asks it to hide through setShowDialog(false)
 * and never removes itself.
 */
@Composable
fun ReactivateDialog(
    onNavigateTo: (route: String, esn: String) -> Unit,
    setShowDialog: (Boolean) -> Unit,
    reactivateDeviceList: List<MyPlan>,
) {
    // Both states start as "", which means nothing is picked yet. The label uses rememberSaveable,
    // so it survives activity recreation, while the selected value uses remember and returns to ""
    // on recreation.
    var selectedText = rememberSaveable { mutableStateOf("") }
    // The lambdas write into the MutableState objects, so children can change the dialog's state
    // without holding a reference to it.
    val onUpdateSelectedText = { newValue: String -> selectedText.value = newValue }
    var selectedESN = remember { mutableStateOf("") }
    val onUpdateSelectedESN = { newValue: String -> selectedESN.value = newValue }
    // A back press calls onDismissRequest and hides the dialog, but a tap outside does nothing,
    // because dismissOnClickOutside is false.
    Dialog(
        onDismissRequest = { setShowDialog(false) },
        properties = DialogProperties(dismissOnClickOutside = false)
    ) {

        // The container is transparent and the border uses a transparent color, so the card draws
        // no visible frame of its own around the content.
        OutlinedCard(
            modifier = Modifier
                .fillMaxWidth(),
            colors = CardDefaults.outlinedCardColors(
                containerColor = Color.Transparent,
                contentColor = Color.Black
            ),
            border = BorderStroke(dimensionResource(R.dimen.space_0dp), Color.Transparent),

            ) {
            // The arguments are passed by position. The two setters share the type (String) ->
            // Unit and the two states share the type MutableState<String>, so swapping either pair
            // would still compile but would mix up label and value.
            ReactivateDialogContent(
                setShowDialog,
                onUpdateSelectedESN,
                reactivateDeviceList,
                onNavigateTo,
                onUpdateSelectedText,
                selectedESN,
                selectedText
            )
        }
    }
}

/**
 * Forwards the given string unchanged to the callback; callers convert the value to a String
 * before calling.
 */
fun updateSelectedESNValue(toString: String, onUpdateSelectedESN: (String) -> Unit) {
    onUpdateSelectedESN(toString)
}

/**
 * Forwards the label unchanged to the callback, just as updateSelectedESNValue does for the value.
 */
fun updateSelectedTextValue(toString: String, onUpdateSelectedText: (String) -> Unit) {
    onUpdateSelectedText(toString)
}



/**
 * Keeps its own copy of the displayed label, separate from the dialog's state, so the parent
 * learns of a choice only through the two update callbacks fired in the item's onClick.
 */
@Composable
internal fun DropDownDemo(
    onUpdateSelectedESN: (String) -> Unit,
    reactivateDeviceList: List<MyPlan>,
    onNavigateTo: (route: String, esn: String) -> Unit,
    setShowDialog: (Boolean) -> Unit,
    onUpdateSelectedText: (String) -> Unit
) {
    // Set to true by a tap on the field and set back to false by dismissal or selection; it also
    // picks the up or down arrow.
    var isDropDownExpanded = remember {
        mutableStateOf(false)
    }

    var itemPosition = remember {
        mutableStateOf(0)
    }

    // An empty label shows the select_plan placeholder in gray. rememberSaveable keeps the chosen
    // label across recreation.
    var selectedText = rememberSaveable { mutableStateOf("") }

    // Overwritten with the label's laid-out pixel size on every text layout.
    var textSize by remember { mutableStateOf(Size.Zero) }
    val density = LocalDensity.current
    // Stays at 0.dp until the divider is first positioned, and is then converted from pixels. For
    // example, 1080 px at a density of 3.0 gives 360.dp.
    var menuWidth = remember { mutableStateOf(0.dp) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box() {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The whole row is the tap target. Weight(1f) on the text pushes the arrow icon to
                // the row's end.
                Row(
                    modifier = Modifier
                        .clickable { isDropDownExpanded.value = true }
                        .background(Color.White),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (selectedText.value.isEmpty()) {
                            stringResource(R.string.select_plan)
                        } else {
                            selectedText.value

                        },
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(R.dimen.space_10dp),
                                top = dimensionResource(R.dimen.space_10dp),
                                bottom = dimensionResource(R.dimen.space_10dp),
                            )
                            .weight(1f)
                            .fillMaxWidth()
                            .background(Color.White),
                        color = if (selectedText.value.isEmpty()) Color.Gray else Color.Black,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        lineHeight = 25.sp,
                        onTextLayout = { textLayoutResult ->
                            textSize = textLayoutResult.size.toSize()
                        }

                    )
                    // The arrow tint uses selectedTfBottomBarNavItem when isSelnonia() is true,
                    // and black otherwise.
                    Image(
                        imageVector = if (isDropDownExpanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                        contentDescription = "DropDown Icon",
                        colorFilter = ColorFilter.tint(
                            if (ConstantsUILibV2.isSelnonia()) selectedTfBottomBarNavItem else Color.Black
                        )
                    )
                }
                // The divider doubles as a width probe. fillMaxWidth fixes its width to the
                // column's, so the width(5.dp) that follows is held to that width, and
                // onGloballyPositioned reports the field's full width so the menu can match it.
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .width(5.dp)
                        .onGloballyPositioned { coordinates ->

                            menuWidth.value = with(density) { coordinates.size.width.toDp() }
                        },
                    color = Color.Black,
                )
            }
            // The menu is anchored to the enclosing Box. Its width follows menuWidth, and the 30dp
            // resource padding on each side narrows the item area inside it.
            DropdownMenu(
                expanded = isDropDownExpanded.value,
                onDismissRequest = { isDropDownExpanded.value = false },
                modifier = Modifier
                    .background(color = Color.White)
                    .width(menuWidth.value)
                    .padding(
                        start = dimensionResource(R.dimen.space_30dp),
                        end = dimensionResource(R.dimen.space_30dp)
                    ),
            ) {
                // Each plan becomes one item labelled "nickName (phoneNumberOrESN)"; for example,
                // "Android" with "123" gives "Android (123)". The local label is assigned before
                // updateSelectedTextValue reads it, so the parent receives the new label rather
                // than the old one. An empty list opens an empty menu.
                reactivateDeviceList.forEachIndexed { index, plan ->
                    DropdownMenuItem(
                        text = {
                            DropDownItemText(plan.nickName+" (${plan.phoneNumberOrESN})")
                            },
                        onClick = {
                            selectedText.value = plan.nickName+" (${plan.phoneNumberOrESN})"
                            isDropDownExpanded.value = false
                            itemPosition.value = index
                            // The index of the chosen plan is reported as the selected ESN
                            updateSelectedESNValue(index.toString(),onUpdateSelectedESN)
                            updateSelectedTextValue(selectedText.value,onUpdateSelectedText)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Stateless apart from its resolved text. Whether the button is enabled depends only on
 * selectedText being non-empty, and the onClick action comes entirely from the caller.
 */
@Composable
fun ReactivateButton(
    selectedText: String,
    selectedESN: String,
    onClick: () -> Unit
) {
    // The button reads "continues" for Selnonia and "reactivate" otherwise.
    var buttonText =
        if (ConstantsUILibV2.isSelnonia()) stringResource(R.string.continues) else stringResource(
            R.string.reactivate
        )
    // The spacer is emitted into the caller's layout, so it produces a vertical gap only when the
    // caller stacks its children vertically.
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_30dp)))
    Button(
        onClick = onClick,
        enabled = selectedText.isNotEmpty(),
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.space_50dp))
            .padding(
                start = dimensionResource(R.dimen.space_24dp),
                end = dimensionResource(R.dimen.space_24dp),
                bottom = dimensionResource(R.dimen.space_10dp)
            )
            .semantics(mergeDescendants = true) {

            }
            .clickable(role = Role.Button) {
            },

        colors = if (selectedText.isEmpty()) {
            // This branch pairs with enabled = false: an empty selection both disables the button
            // and selects the reactivateBGColor colors.
            ButtonDefaults.buttonColors(
                containerColor = reactivateBGColor,
                contentColor = reactivateBGColor
            )
        } else {
            // Once a label exists, the colors depend on isSelnonia(): selectedTfBottomBarNavItem
            // when it is true, brandSolidColorST otherwise.
            if (ConstantsUILibV2.isSelnonia()) ButtonDefaults.buttonColors(
                containerColor = selectedTfBottomBarNavItem,
                contentColor = selectedTfBottomBarNavItem
            )
            else
                ButtonDefaults.buttonColors(
                    containerColor = brandSolidColorST,
                    contentColor = brandSolidColorST
                )
        },
    )
    {
        // Upper-casing uses the device's default locale, so the result follows that locale's case
        // rules. The text color is reactivateTextColor when nothing is selected, white when
        // isSelnonia() is true, and black otherwise.
        Text(
            buttonText.uppercase(Locale.getDefault()),
            color = if (selectedText.isEmpty()) {
                reactivateTextColor
            } else
                if (ConstantsUILibV2.isSelnonia()) {
                    Color.White
                } else {
                    Color.Black
                },
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            letterSpacing = 1.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
    }
}


/**
 * Renders the dialog in the IDE preview with no-op callbacks and three sample plans, two with the
 * Inactive card type and one with Pending, so the menu shows several rows.
 */
@Preview(showBackground = true)
@Composable
private fun ReactivateDialogPreview() {

    ReactivateDialog(
        onNavigateTo = { route, esn -> },
        setShowDialog = {},
        reactivateDeviceList = listOf(
            MyPlan(
                phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
                nickName = "Android",
                planPrice = "\$30/mo",
                dataUsage = DataUsage(
                    callStatus = UBICallStatus.FAILURE,
                    isUnlimitedPlan = false,
                    usedData = "6.4",
                    totalData = "15 GB",
                    progressBarValue = 0.3f,
                ),
                cardType = CardType.Inactive,
                serviceEndDate = "",
            ),
            MyPlan(
                phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
                nickName = "Android",
                planPrice = "\$30/mo",
                dataUsage = DataUsage(
                    callStatus = UBICallStatus.FAILURE,
                    isUnlimitedPlan = false,
                    usedData = "6.4",
                    totalData = "15 GB",
                    progressBarValue = 0.3f,
                ),
                cardType = CardType.Inactive,
                serviceEndDate = "",
            ),
            MyPlan(
                phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
                nickName = "Android",
                planPrice = "\$30/mo",
                dataUsage = DataUsage(
                    callStatus = UBICallStatus.SUCCESS,
                    isUnlimitedPlan = false,
                    usedData = "6.4",
                    totalData = "15 GB",
                    progressBarValue = 0.3f,
                ),
                cardType = CardType.Pending,
                serviceEndDate = "",
            ),
        ),
    )


}

/** One line of the reactivation drop-down: the line's nickname and number. */
@Composable
private fun DropDownItemText(text: String) {
    Text(text = text, fontFamily = brandingFont, fontSize = 16.sp, color = Color.Black)
}
