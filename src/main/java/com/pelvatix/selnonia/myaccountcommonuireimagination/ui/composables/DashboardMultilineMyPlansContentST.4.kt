package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.nicknameColor
import com.pelvatix.theme.nicknameTextColor
import com.pelvatix.theme.nicknamebackground
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.isStringWithNumbers
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getSpacedNumber

/**
 * Shows the line identifier as a single-line pill. Its accessibility output depends on
 * isComponentV3Enabled and isA11yEnabled.
 */
@Composable
fun MyPlanDeviceIdentifierST(
    text: String,
    hasBIllData: Boolean,
    isA11yEnabled: Boolean,
    modifier: Modifier,
    isComponentV3Enabled: Boolean
) {

    // Only show if we have valid data
    if (hasBIllData) {
        // When hasBIllData is false nothing is emitted, so no padding or space is reserved.
        Column(
            modifier.fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen.space_2dp),
                    end = dimensionResource(id = R.dimen.space_4dp),
                    top = dimensionResource(id = R.dimen.space_2dp),
                    bottom = 0.dp
                )
                .then(
                    if (isComponentV3Enabled) {
                        // Component v3: Combine semantics in parent
                        Modifier.semantics(mergeDescendants = true) {}
                            .clearAndSetSemantics {
                                // clearAndSetSemantics drops the semantics of every child, so in
                                // this mode only this description is announced and the inner
                                // Text's own description is never read.
                                if (isA11yEnabled) {
                                    // Only text that contains numbers goes through spacing. Other
                                    // text, such as a plain nickname, is read exactly as shown.
                                    val textA11y = if (isStringWithNumbers(text))
                                        getSpacedNumber(text)
                                    else text
                                    contentDescription = textA11y
                                } else {
                                    invisibleToUser()
                                }
                            }

                    } else {
                        // Legacy component: Use semantics with invisible handling
                        Modifier.semantics (mergeDescendants = true) {
                            // The focused flag tracks the accessibility setting. When the setting
                            // is off, the merged node is also hidden, so nothing from the Text
                            // below is read.
                            this.focused = isA11yEnabled
                            if (!isA11yEnabled) {
                                invisibleToUser()
                            }
                        }
                    }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ────────────  TEXT  ────────────
            Text(
                text = text,
                modifier = Modifier
                    .background(
                        color = nicknamebackground,
                        shape = RoundedCornerShape(10.dp, 10.dp, 10.dp, 10.dp)
                    )
                    .padding(8.dp)
                    .padding(start = 2.dp, end = 2.dp)
                    .height(dimensionResource(id = R.dimen.space_24dp))
                    .align(Alignment.Start)
                    .clearAndSetSemantics {
                        // Read the identifier digit by digit, with dashes as pauses
                        val spacedText = getSpacedNumber(text)
                        // Dashes are swapped for spaces after spacing, so getSpacedNumber receives
                        // the raw text. In the legacy path this description is merged into the
                        // parent and is what gets announced.
                        contentDescription = spacedText.replace("-", " ")
                    },
                color = nicknameTextColor,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                letterSpacing = (-0.6).sp,
                textAlign = TextAlign.Start,
                lineHeight = 20.sp,
                softWrap = false,
                maxLines = 1
            )

            // Bubble icon - show for Straight Talk
            if (ConstantsUILibV2.isStraightTalk()) {
                // A null contentDescription keeps this decorative icon out of accessibility.
                Icon(
                    painter = painterResource(R.drawable.ic_bubble_st),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = dimensionResource(id = R.dimen.space_50dp)),
                    tint = Color.Unspecified
                )
            }

        }
    }
}

@Composable
fun MyPlanNickNameST(
    text: String,
    isA11yEnabled: Boolean
) {
    // Large nickname title. When accessibility is disabled it is hidden from accessibility
    // whatever the text holds.
    Text(
        text = text,
        modifier = Modifier
            .padding(top = dimensionResource(id = R.dimen.space_6dp), start = 0.dp, bottom = dimensionResource(id = R.dimen.space_16dp), end = 0.dp )
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics {
                // Both branches differ only in the source of the description. Numeric text is
                // spaced so it is read digit by digit.
                if (isStringWithNumbers(text)) {
                    if (isA11yEnabled) {
                        contentDescription = getSpacedNumber(text)
                    } else {
                        invisibleToUser()
                    }
                } else {
                    if (isA11yEnabled) {
                        contentDescription = text
                    } else {
                        invisibleToUser()
                    }
                }
            },
        color = nicknameColor,
        fontSize = 24.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        textAlign = TextAlign.Left,
        lineHeight = 32.sp
    )
}
