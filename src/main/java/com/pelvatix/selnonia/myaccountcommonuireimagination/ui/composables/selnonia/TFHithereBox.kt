/*
 * Draws a full-width greeting banner whose right side is rounded: a tinted outer box holds an
 * inner box, 75% as wide and filled with the button color, which shows a large "Hi there" in the
 * branding font. The text's accessibility semantics are replaced, so screen readers announce a
 * heading with the localized welcome message instead of the literal words. A preview function
 * renders the banner on its own.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.BorderStroke

import com.pelvatix.theme.bgColorTF
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.buttonBackgroundTF
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun TFHiThereBox() {
    // Read here because stringResource is composable and cannot be called inside the semantics
    // lambda below.
    val welcomeDescription = stringResource(R.string.welcome_message)
    // The border comes after the padding in the modifier chain, so it is drawn around the padded
    // inner area rather than the clipped outer edge; zero start padding lets the content reach the
    // left edge.
    Box (
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 50.dp, bottomEnd = 50.dp,bottomStart = 0.dp))
            .background(bgColorTF)
            .padding(
                start = 0.dp,
                top = dimensionResource(R.dimen.space_24dp),
                end = dimensionResource(R.dimen.space_24dp),
                bottom = dimensionResource(R.dimen.space_24dp),
            )
            .border(
                border = BorderStroke(
                    1.dp, buttonBackgroundTF
                ),
                shape = RoundedCornerShape(topStart = 0.dp, topEnd = 50.dp, bottomEnd = 50.dp,bottomStart = 0.dp)
            )
    ) {
        // The 75% applies to the outer box's width after padding, e.g. 400dp minus 24dp end
        // padding gives 376dp, so this box is 282dp wide.
        Box(modifier = Modifier
            .fillMaxWidth(0.75f)
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 50.dp, bottomEnd = 50.dp, bottomStart = 0.dp))
            .background(buttonBackgroundTF)
            .padding(
                start = dimensionResource(R.dimen.space_18dp),
                top = dimensionResource(R.dimen.space_16dp),
                end = dimensionResource(R.dimen.space_16dp),
                bottom = dimensionResource(R.dimen.space_16dp),
            )
        )   {
            Text(
                text = "Hi there",
                modifier = Modifier
                    .semantics(mergeDescendants = true){}
                    .clearAndSetSemantics {
                        heading()
                        contentDescription = welcomeDescription
                    },
                fontFamily = brandingFont,
                fontWeight = FontWeight.Black,
                fontSize = 32.sp,
                lineHeight = 38.sp)
        }
    }

}

@Preview(name = "1. HiThere")
@Composable
fun HiThereBoxTFPreview() {
    TFHiThereBox()
}
