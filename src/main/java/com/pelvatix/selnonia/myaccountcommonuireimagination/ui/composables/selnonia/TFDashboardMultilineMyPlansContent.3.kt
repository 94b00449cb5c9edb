package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlanstextBlackcolorTF
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2

// Clickable row with the video settings icon and label; reports a fixed key when tapped.
@Composable
private fun VideoSettingButton(
    onClick:(String)->Unit,
    modifier : Modifier,
){
    // Padding is applied before the click handler, so the outer padding is not tappable. Merged
    // semantics let screen readers treat the icon and label as one button.
    Row(
        modifier = modifier
            .wrapContentWidth()
            .padding(
                start = dimensionResource(R.dimen.space_16dp),
                top = dimensionResource(R.dimen.space_6dp),
                bottom = dimensionResource(R.dimen.space_10dp),
                end = 0.dp
            )
            .semantics(mergeDescendants = true) { }
            .clickable (
                role = Role.Button,
                onClick = {
                    onClick("videosetting_dialog")
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    )
    {
        // No content description is needed because the label text names the merged button.
        Icon(
            painter = painterResource(R.drawable.ic_video_settings),
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.space_5dp),
                end = dimensionResource(R.dimen.space_5dp),
            ),
            contentDescription = null,
            tint = if (ConstantsUILibV2.isTotal){
                // isTotal is checked first, so it wins when both brand flags are set. The tint is
                // then inherited from the surrounding content colour.
                LocalContentColor.current
            }else{
                if (ConstantsUILibV2.isSelnonia){
                    myPlanstextBlackcolorTF
                }else{
                    // If neither brand flag is set, the tint falls back to white.
                    Color.White
                }
            },
        )

        // This colour chain mirrors the icon tint so the icon and label always match; change both
        // together.
        Text(
            text = stringResource(R.string.video_streaming),
            color = if (ConstantsUILibV2.isTotal){
                LocalContentColor.current
            }else{
                if (ConstantsUILibV2.isSelnonia){
                    myPlanstextBlackcolorTF
                }else{
                    Color.White
                }
            },
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Left,
            lineHeight = 20.sp,
        )
    }
}
