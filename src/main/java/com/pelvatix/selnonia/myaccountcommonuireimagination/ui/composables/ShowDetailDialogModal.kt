/*
 * Shows a modal dialog built on Material's AlertDialog while the caller's show flag is true, with
 * a close icon above one fixed description text. The caller owns the visibility state: a tap
 * outside and a tap on the close icon both call onDismiss, and the dialog goes away only when the
 * caller sets show to false. All content sits in the buttons slot, so the dialog has no separate
 * title or text area.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

// Custom Dialog Composable
@Composable
fun ShowCustomDialog(show: Boolean, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // When show is false nothing is composed, so the dialog disappears on the first recomposition
    // after the caller changes its state.
    if (show) {
        // onDismissRequest fires on a back press or a tap outside the dialog, and does not hide
        // the dialog by itself.
        AlertDialog(
            onDismissRequest = { onDismiss() },
            buttons = {
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .background(Color.White)
                        .padding(dimensionResource(R.dimen.space_20dp))
                        .clip(RoundedCornerShape(22.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // align(End) pushes the close icon to the right edge even though the column
                    // starts its children at the left.
                    Image(
                        imageVector = Icons.Default.Close, contentDescription = stringResource(
                            R.string.close
                        ),
                        modifier = Modifier
                            .wrapContentWidth()
                            .align(Alignment.End)
                            .clickable { onDismiss() },
                        alignment = Alignment.TopEnd
                    )
                    // The text comes from a string resource, so its wording follows the locale
                    // rather than the caller.
                    Text(
                        text = stringResource(R.string.more_details_desc),
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = brandingFont,
                        textAlign = TextAlign.Start,
                    )
                    // Adds a fixed 16dp gap below the text, on top of the column's padding.
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        )
    }
}
