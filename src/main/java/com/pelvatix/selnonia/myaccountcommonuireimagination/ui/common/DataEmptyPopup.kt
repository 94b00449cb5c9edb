@file:OptIn(ExperimentalLayoutApi::class)

package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Displays a reusable "No Data Available" popup dialog.
 *
 * This composable presents a modal dialog with:
 *  - Scrollable tooltip content describing the missing data
 *  - A "Go to Dashboard" button to navigate back to the main screen
 *
 * @param setShowDialog Function to control dialog visibility
 * @param scrollState The scroll state for the tooltip content
 * @param onNavigateTo Navigation action when the "Go to Dashboard" button is clicked
 */
@Composable
fun DataEmptyPopup(
    setShowDialog: (Boolean) -> Unit,
    scrollState: ScrollState,
    onNavigateTo: (String) -> Unit
) {
    // Tapping outside does nothing, but a back press still calls onDismissRequest, because
    // dismissOnBackPress keeps its default.
    Dialog(
        onDismissRequest = { setShowDialog(false) },
        properties = DialogProperties(
            dismissOnClickOutside = false,
        )
    ) {
        // Clip comes before background so the white fill follows the 16dp corners, and padding
        // comes after so the spacing stays inside the white card.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(dimensionResource(R.dimen.space_20dp))
        ) {
            // The title scrolls with the points, while the button sits outside this scroll area
            // and stays below it. The points array sets the row count, and getOrNull keeps a
            // shorter desc array from throwing. For example, 3 points and 2 descs give rows
            // tooltipPopup_0 to tooltipPopup_2, with the last value null; any extra desc entries
            // are ignored.
            FlowColumn(content = {
                val title = stringResource(R.string.no_data_available_title)
                Text(
                    text = title,
                    style = TextStyle(
                        fontSize = 32.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        fontFamily = brandingFont,
                    ),
                    color = Color.Black,
                    modifier = Modifier.semantics {
                        // Marking this as a heading lets TalkBack users jump to it.
                        heading()
                        contentDescription = title
                    }
                )

                val points = stringArrayResource(id = R.array.data_empty_popup_points)
                val desc = stringArrayResource(id = R.array.data_empty_popup_desc)

                points.forEachIndexed { index, point ->
                    LabelValueToolTip(
                        label = point,
                        value = desc.getOrNull(index),
                        modifier = Modifier
                            .testTag("tooltipPopup_$index")
                            .fillMaxWidth()
                            .padding(
                                top = dimensionResource(R.dimen.space_20dp),
                            )
                    )

                }
            }, modifier = Modifier.weight(1f, fill = false).verticalScroll(scrollState))

            GoToDashboardButton {
                // Navigation is requested before the dialog is hidden, so the callback runs while
                // the popup is still shown. The "dashboard" route must be one the caller's
                // onNavigateTo handles.
                onNavigateTo("dashboard")
                setShowDialog(false)
            }
        }
    }
}

/**
 * A composable representing a single tooltip point in the popup.
 *
 * Displays the tooltip point text as a heading with its text as the
 * content description for TalkBack. The flag selects bold or normal weight.
 *
 * @param tooltip The text content of the tooltip point
 * @param isSpecialAndPunjabiReason Whether the text is drawn bold
 */
@Composable
private fun ToolTipPoints(
    tooltip: String,
    isSpecialAndPunjabiReason: Boolean
) {
    Text(
        text = tooltip,
        textAlign = TextAlign.Center,
        fontSize = 20.sp,
        lineHeight = 24.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = if (isSpecialAndPunjabiReason) FontWeight.Bold else FontWeight.Normal,
        fontFamily = brandingFont,
        color = Color.Black,
        modifier = Modifier
            .semantics {
                heading()
                contentDescription = tooltip
            }
            .padding(
                top = dimensionResource(R.dimen.space_15dp),
                bottom = dimensionResource(R.dimen.space_15dp)
            )
    )
}

/**
 * A composable button displayed at the bottom of the popup.
 *
 * Provides a single-action button ("Go to Dashboard") to navigate
 * the user back to the dashboard screen.
 *
 * @param onClick Lambda triggered when the button is clicked
 */
@Composable
private fun GoToDashboardButton(
    onClick: () -> Unit
) {
    // This spacer is placed in the caller's Column, giving a 10dp gap above the button.
    Spacer(modifier = Modifier.height(10.dp))
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        shape = RoundedCornerShape(30.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Black,
            contentColor = Color.Black
        ),
        border = BorderStroke(1.dp, color = Color.Black)
    ) {
        // The white text overrides the button's black content color; without it the label would be
        // black on black.
        Text(
            text = stringResource(R.string.go_to_dashboard),
            color = Color.White
        )
    }
}

/**
 * Preview of the popup with default values.
 */
@Preview(
    name = "Generic DataEmptyPopup Preview",
    showSystemUi = true,
)
@Composable
fun DataEmptyPopup() {
    val showDialogInitialState = remember { mutableStateOf(true) }

    if (showDialogInitialState.value) {
        // This scroll state starts at the top.
        val genericScrollState = ScrollState(0)

        // These callbacks ignore dismissal, so the state stays true and the dialog stays shown in
        // the preview.
        DataEmptyPopup(
            setShowDialog = { /* Handle dialog state dismissal */ },
            scrollState = genericScrollState,
            onNavigateTo = { /* Handle navigation action to dashboard */ }
        )
    }

}

/** A bold label with its explanation under it, when there is one. */
@Composable
private fun LabelValueToolTip(label: String, value: String?, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(text = label, fontFamily = brandingFont, fontWeight = FontWeight.Bold, fontSize = 16.sp, color = Color.Black)
        if (!value.isNullOrEmpty()) {
            Text(text = value, fontFamily = brandingFont, fontSize = 16.sp, lineHeight = 24.sp, color = Color.Black)
        }
    }
}
