/*
 * Shows a modal restart notice as a Compose dialog: a bold heading, a description and a full-width
 * OK button, all drawn on a white rounded panel. The caller owns whether the dialog is visible and
 * passes dismissShowDialog, which every close path calls with false. OkButton is reused here as
 * the last child of the dialog's Column, so its spacer and button lay out in that Column's
 * vertical flow.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel

import java.util.Locale

/**
 * Both the back-press dismissal and the OK button call dismissShowDialog(false), so the caller
 * only ever sees a request to hide the dialog.
 */
@Composable
fun RestartDialog(
    dismissShowDialog: (Boolean) -> Unit,
    dashboardViewModel: DashboardViewModel
) {
    // Taps outside the dialog are ignored, but DialogProperties leaves dismissOnBackPress at its
    // default, so back press still reaches onDismissRequest.
    Dialog(
        properties = DialogProperties(dismissOnClickOutside = false),
        onDismissRequest = { dismissShowDialog(false) },
    ) {
        // The card is made transparent with a zero-width transparent border, so the white rounded
        // Box below is the only visible surface.
        OutlinedCard(
            modifier = Modifier.fillMaxWidth(),

            colors =  CardDefaults.outlinedCardColors(
                containerColor = Color.Transparent,
                contentColor = Color.Black
            ),
          border = BorderStroke(dimensionResource(R.dimen.space_0dp),Color.Transparent),
        ) {
            // Background comes before padding in this chain, so the white rounded shape also fills
            // the 24dp inset around the content; reversing the two would leave the inset
            // transparent.
            Box(
                modifier = Modifier
                    .background(
                        Color.White, RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.space_12dp),
                            topEnd = dimensionResource(R.dimen.space_12dp),
                            bottomStart = dimensionResource(R.dimen.space_12dp),
                            bottomEnd = dimensionResource(R.dimen.space_12dp)
                        )
                    )
                    .padding(dimensionResource(R.dimen.space_24dp))
                    .fillMaxWidth()) {

                Column(
                    modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(dimensionResource(R.dimen.space_12dp))),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                )
                {

                    // The resolved string is held in a local so the same text feeds both the
                    // visible Text and its accessibility description.
                    val heading = stringResource(R.string.restart_heading)
                    Text(
                        text = heading,
                        modifier = Modifier.padding(
                            top = dimensionResource(id = R.dimen.space_8dp),
                            bottom = dimensionResource(id = R.dimen.space_8dp)
                        ).semantics(mergeDescendants = true) {}
                            .clearAndSetSemantics {
                                    // clearAndSetSemantics drops the Text's own semantics, so the
                                    // heading role has to be set again here, or screen readers
                                    // would not announce this line as a heading.
                                    heading()
                                    contentDescription = heading
                            },
                        fontSize = 20.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        fontFamily = brandingFont,
                        letterSpacing = 1.sp,
                        lineHeight = 28.sp
                    )

                    // Handled like the heading, with the string set as the content description,
                    // but it gets no heading role, so it is read as plain text.
                    val desc = stringResource(R.string.restart_desc)
                    Text(
                        text = desc,
                        modifier = Modifier
                            .padding(bottom = dimensionResource(id = R.dimen.space_8dp))
                            .semantics(mergeDescendants = true) {}
                            .clearAndSetSemantics { contentDescription = desc },
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = brandingFont,
                        letterSpacing = 1.sp,
                        lineHeight = 20.sp
                    )
                    // OK closes the dialog through the same callback and value as back press, so
                    // the caller cannot tell the two apart.
                    OkButton(onClick = {
                        dismissShowDialog(false)
                    })

                }

            }
        }
    }

}

/**
 * Emits a spacer and a button as siblings rather than one wrapped node, so the parent layout
 * decides their arrangement; in a Column the spacer gives a 24dp gap above the button.
 */
@Composable
fun OkButton(onClick: () -> Unit) {
    val strOk = stringResource(R.string.okay)
    Spacer(
        Modifier
            .height(dimensionResource(R.dimen.space_24dp))
    )
    Button(
        onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        shape = RoundedCornerShape(30.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Black,
            contentColor = Color.White

        ),
        border = BorderStroke(1.dp, Color.Black)
    ) {
        // The label is uppercased using the device's default locale, so a value such as "Okay"
        // shows as "OKAY", with casing rules following that locale.
        Text(
            text = strOk.uppercase(Locale.getDefault()),
            color = Color.White,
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
