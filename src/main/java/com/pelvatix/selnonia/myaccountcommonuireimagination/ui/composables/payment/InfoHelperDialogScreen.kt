/*
 * Shows a full-width modal dialog with a close button, a bold heading and a block of body text,
 * and reports dismissal through the single onDismiss callback. The caller owns visibility: the
 * close button and the dialog's own dismiss request (back press or a tap outside, under the
 * default DialogProperties) both call onDismiss, and the dialog stays on screen until the caller
 * stops composing it. The body string passes through fromHtml before being shown. The preview
 * renders the dialog with fixed sample strings and a no-op callback.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.textColor
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.fromHtml
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * The title is shown as given, while content is passed through fromHtml and then toString, so the
 * body Text always receives a plain String rather than styled text.
 */
@Composable
fun InfoHelperDialogScreen(title:String, content:String, onDismiss: () -> Unit) {

    // usePlatformDefaultWidth = false lets the dialog span the window width, so the 16dp
    // horizontal padding on the Box sets the side margins instead of the platform's default dialog
    // width.
    Dialog(onDismissRequest = { onDismiss() },
        properties =
        DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        // Padding comes before background in the modifier chain, so the white rounded card is
        // inset 16dp from each side; swapping the order would paint white into the margins
        // instead.
        Box(
            Modifier
                .wrapContentHeight()
                .padding(
                    start = dimensionResource(R.dimen.space_16dp),
                    end = dimensionResource(R.dimen.space_16dp)
                )
                .background(
                    color = Color.White, shape = RoundedCornerShape(
                        dimensionResource(R.dimen.space_16dp)
                    )
                ),
            contentAlignment = Alignment.TopStart,
        ) {

            // Only 8dp of top padding because the close-button row sits first; the text column
            // below adds its own 24dp sides and bottom.
            Column(modifier = Modifier.padding(top = dimensionResource(R.dimen.space_8dp))) {
                // Icon at top-right
                Row(
                    horizontalArrangement = Arrangement.End,
                    modifier = Modifier.fillMaxWidth().padding(end = dimensionResource(R.dimen.space_8dp)).semantics { traversalIndex = 0f},
                ) {
                    // The button calls the same onDismiss as the dialog's dismiss request, so
                    // every way of closing goes through one callback.
                    IconButton(
                        onClick = { onDismiss() },
                        content = { Icon(Icons.Rounded.Close, contentDescription = null) }
                    )
                }
                // traversalIndex 1f here and 0f on the button row make screen readers visit the
                // close button before the title and body.
                Column (modifier =
                    Modifier
                        .padding(
                            start = dimensionResource(R.dimen.space_24dp),
                            top = dimensionResource(R.dimen.space_0dp),
                            end = dimensionResource(R.dimen.space_24dp),
                            bottom = dimensionResource(R.dimen.space_24dp)
                        ).semantics { traversalIndex = 1f}
                ){

                    // Marked as a heading so accessibility services can jump straight to the
                    // title.
                    Text(
                        text = title,
                        modifier = Modifier.semantics { heading() },
                        style = TextStyle(
                            fontSize = 20.sp,
                            lineHeight = 30.sp,
                            fontFamily = brandingFont,
                            fontWeight = FontWeight(700),
                            fontStyle = FontStyle.Normal,
                            textAlign = TextAlign.Left,
                            color = textColor,
                        )
                    )
                    Spacer(Modifier.height(dimensionResource(R.dimen.space_16dp)))
                    // verticalScroll sits on this Text alone, so long content scrolls within the
                    // available height while the title and close button stay in place.
                    Text(
                        text = fromHtml(content).toString(),
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        style = TextStyle(
                            fontSize = 18.sp, lineHeight = 24.sp,
                            fontFamily = brandingFont,
                            fontWeight = FontWeight(400),
                            fontStyle = FontStyle.Normal,
                            textAlign = TextAlign.Left,
                            color = textColor,
                        )
                    )
                    // This spacer adds 16dp below the body on top of the column's 24dp bottom
                    // padding, giving 40dp in all.
                    Spacer(Modifier.height(dimensionResource(R.dimen.space_16dp)))

                }
            }
        }
    }
}

@Preview
@Composable
fun InfoHelperDialogScreenPreview() {
    // The empty lambda means dismissing does nothing in the preview.
    InfoHelperDialogScreen("Heading", "Content", {})
}
