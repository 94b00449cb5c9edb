/*
 * Renders the body of a plan-reactivation dialog inside a column: a close icon, a heading, two
 * instruction lines, a dropdown of candidate plans and a confirm button. State flows one way. The
 * dropdown is handed the callbacks that write the selection, the caller keeps that selection in
 * selectedESN and mSelectedText, and the next recomposition reads it back to resolve a device
 * identifier and label the button. Close and confirm both hide the dialog through
 * setShowDialog(false). Confirm then navigates to the "reActivateNowFlow" route with the resolved
 * identifier.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.selectedTfBottomBarNavItem
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan

/**
 * Dialog content for choosing one plan to reactivate. The selection and text state belong to the
 * caller, and this function only reads and reports them through the callbacks.
 */
@Composable
internal fun ColumnScope.ReactivateDialogContent(
    setShowDialog: (Boolean) -> Unit,
    updateSelectedESN: (String) -> Unit,
    reactivateDeviceList: List<MyPlan>,
    onNavigateTo: (String, String) -> Unit,
    updateSelectedText: (String) -> Unit,
    selectedESN: MutableState<String>,
    mSelectedText: MutableState<String>
) {
    // Background is applied before padding, so the white card with 10dp corners covers the whole
    // box and the 24dp inset falls inside the painted area.
    Box(
        modifier = Modifier
            .background(
                Color.White, RoundedCornerShape(
                    topStart = dimensionResource(id = R.dimen.space_10dp),
                    topEnd = dimensionResource(id = R.dimen.space_10dp),
                    bottomStart = dimensionResource(id = R.dimen.space_10dp),
                    bottomEnd = dimensionResource(id = R.dimen.space_10dp)
                )
            )
            .padding(dimensionResource(id = R.dimen.space_24dp))
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Children are start-aligned. The close icon overrides this with its own
        // align(Alignment.End) to sit at the right edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color.White,
                    RoundedCornerShape(dimensionResource(id = R.dimen.space_12dp))
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Tapping the icon only calls setShowDialog(false). The selection held in selectedESN
            // and mSelectedText is not reset here.
            Image(
                imageVector = Icons.Default.Close,
                contentDescription = stringResource(id = R.string.close),
                modifier = Modifier
                    .clickable(
                        onClick = { setShowDialog(false) }
                    )
                    .align(Alignment.End)
            )

            // The string is read into a local because the clearAndSetSemantics lambda is not a
            // composable scope, so stringResource cannot be called inside it.
            val contentDesc = stringResource(id = R.string.which_plan_u_want_to_reactivate)
            Text(
                text = stringResource(id = R.string.which_plan_u_want_to_reactivate),
                color = if (ConstantsUILibV2.isSelnonia()) {
                    // The colour is re-evaluated through ConstantsUILibV2.isSelnonia() on each
                    // recomposition. The other two texts keep the default colour.
                    selectedTfBottomBarNavItem
                } else Color.Black,
                fontSize = 20.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                letterSpacing = 1.sp,
                lineHeight = 28.sp,
                modifier = Modifier
                    .padding(
                        top = dimensionResource(id = R.dimen.space_8dp),
                        bottom = dimensionResource(id = R.dimen.space_8dp)
                    )
                    .semantics(mergeDescendants = true) {}
                    .clearAndSetSemantics {
                        // clearAndSetSemantics discards the Text's own semantics, so the heading
                        // role has to be set again here for screen readers to announce it as a
                        // heading.
                        heading()
                        contentDescription = contentDesc
                    }
            )

            // Same pattern as the heading, but without a heading role: the node exposes only its
            // content description.
            val contentDesc1 = stringResource(id = R.string.you_can_reactivate_one_at_time)
            Text(
                text = stringResource(id = R.string.you_can_reactivate_one_at_time),
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                letterSpacing = 1.sp,
                lineHeight = 20.sp,
                modifier = Modifier
                    .padding(bottom = dimensionResource(id = R.dimen.space_8dp))
                    .semantics(mergeDescendants = true) {}
                    .clearAndSetSemantics { contentDescription = contentDesc1 }
            )

            val contentDesc2 = stringResource(id = R.string.select_a_plan)
            Text(
                text = stringResource(id = R.string.select_a_plan),
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                letterSpacing = 1.sp,
                lineHeight = 20.sp,
                modifier = Modifier
                    .padding(
                        top = dimensionResource(id = R.dimen.space_8dp),
                        bottom = dimensionResource(id = R.dimen.space_8dp)
                    )
                    .semantics(mergeDescendants = true) {}
                    .clearAndSetSemantics { contentDescription = contentDesc2 }
            )

            // Whatever the dropdown reports through updateSelectedESN and updateSelectedText comes
            // back only after the caller updates selectedESN and mSelectedText and this function
            // recomposes.
            DropDownDemo(
                updateSelectedESN,
                reactivateDeviceList,
                onNavigateTo,
                setShowDialog,
                updateSelectedText
            )

            // The selection holds a list index; prefer the device MIN, falling back to the ESN
            val deviceESN =
                if (reactivateDeviceList.isNotEmpty() && selectedESN.value.isNotEmpty()) {
                    // Precondition: a non-empty selectedESN must parse as an Int that indexes into
                    // reactivateDeviceList. Otherwise toInt throws NumberFormatException, or the
                    // lookup throws IndexOutOfBoundsException. For example, "2" with three plans
                    // selects the third plan.
                    val esn = selectedESN.value.toInt()
                    val myPlan = reactivateDeviceList[esn]
                    // For example, if deviceMin is "" and deviceEsn is "A1", the result is "A1". A
                    // non-empty deviceMin always wins.
                    myPlan.deviceInfo.deviceMin.ifEmpty {
                        myPlan.deviceInfo.deviceEsn
                    }
                } else {
                    // With an empty list or no selection, the raw selectedESN value passes through
                    // unchanged, even if it is empty.
                    selectedESN.value
                }

            // deviceESN is computed during this composition, so the click lambda navigates with
            // the identifier resolved at the last recomposition. The button itself receives the
            // raw selectedESN value rather than the resolved identifier.
            ReactivateButton(mSelectedText.value, selectedESN.value, onClick = {
                setShowDialog(false)
                onNavigateTo("reActivateNowFlow", deviceESN)
            })

        }
    }
}
