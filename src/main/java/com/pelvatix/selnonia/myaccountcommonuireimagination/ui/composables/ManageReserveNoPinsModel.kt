/*
 * Shows a blocking notice as a dialog with a heading, a description, a close icon and one
 * full-width outlined button, over a white full-screen backdrop. The caller owns the visibility
 * flag: nothing is drawn while showDialog is false. Both the close icon and the button call
 * onDismiss, so the caller must clear the flag there for the dialog to go away.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.pelvatix.theme.textColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Stateless; it keeps no state of its own and shows or hides purely from showDialog, so
 * recomposing with false removes both the backdrop and the dialog.
 */
@Composable
fun ManageReserveNoPinsDialog(
    showDialog: Boolean,
    onDismiss: () -> Unit
) {
    if (showDialog) {
        // Paints the whole parent area white behind the dialog window, so the screen underneath is
        // not visible while the notice is up.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .clickable(enabled = false, onClick = {})
        ) {
            // The empty onDismissRequest means the back key and taps outside the card do nothing.
            // The close icon and the button are the only ways out.
            Dialog(onDismissRequest = {}) {
                // Background is applied before padding, so the 16dp padding sits inside the white
                // rounded shape rather than outside it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(Color.White, RoundedCornerShape(dimensionResource(R.dimen.space_20dp)))
                        .padding(dimensionResource(R.dimen.space_16dp))
                ) {
                    // Top right close X
                    IconButton(
                        onClick = { onDismiss() },
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(dimensionResource(R.dimen.space_24dp))
                            .semantics { this.traversalIndex = -1f }
                    ) {
                        // contentDescription gives the close icon an accessible label. The 24dp
                        // size on the enclosing IconButton bounds the tap target.
                        Image(
                            painter = painterResource(id = R.drawable.ic_close),
                            contentDescription = stringResource(R.string.close_icon),
                        )
                    }

                    // traversalIndex 1f is higher than the close icon's -1f, so screen readers
                    // visit the close icon first and then this content. The 20dp top padding moves
                    // the content down beneath the top-right icon.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                top = dimensionResource(R.dimen.space_20dp)
                            ).semantics { this.traversalIndex = 1f },
                        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.space_8dp)),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The full-width Row with Start arrangement left-aligns the heading, even
                        // though the column centers its direct children.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Marking this text as a heading lets screen-reader users jump
                            // straight to it.
                            Text(
                                modifier = Modifier.semantics { heading() },
                                text = stringResource(R.string.no_plan_pin_in_reserve_heading),
                                color = textColor,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.headlineSmall
                            )
                        }
                        // This text is a direct child of the column, so it is centered
                        // horizontally, unlike the heading above.
                        Text(
                            text = stringResource(R.string.no_plan_pin_in_reserve_description),
                            color = textColor,
                            style = MaterialTheme.typography.bodyLarge
                        )
                        // White container, black content and a 1dp black border give an outlined
                        // look. Its onClick is the same onDismiss as the close icon, so pressing
                        // it only dismisses the dialog.
                        Button(
                            onClick = { onDismiss() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(R.dimen.space_46dp)),
                            shape = RoundedCornerShape(dimensionResource(R.dimen.space_30dp)),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.White,
                                contentColor = Color.Black
                            ), border = BorderStroke(1.dp, Color.Black)
                        ) {
                            // The label color comes from a color resource, which takes precedence
                            // over the button's contentColor.
                            Text(
                                stringResource(R.string.Shop_REIMAG),
                                color = colorResource(R.color.black),
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                    }
                }
            }
        }
    }
}
