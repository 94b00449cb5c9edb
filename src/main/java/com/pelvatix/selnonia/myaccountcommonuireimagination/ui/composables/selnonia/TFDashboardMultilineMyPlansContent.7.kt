package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlansTextColorTF
import com.pelvatix.theme.nicknameColor
import com.pelvatix.theme.nicknamebackground
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getSpacedNumber
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.isStringWithNumbers
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Shows a device identifier chip. isFocusNeeded decides whether it is announced or hidden from
 * accessibility services entirely.
 */
@Composable
fun MyPlanDeviceIdentifier(text: String, isFocusNeeded: Boolean,isLayoutContainsTalkBrands : Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .run {
                if (isLayoutContainsTalkBrands) {
                    // clearAndSetSemantics drops every descendant's semantics, so the Text's
                    // hyphen-free label below is never read on this branch; only the description
                    // set here reaches accessibility services.
                    semantics(mergeDescendants = true) {}
                        .clearAndSetSemantics {
                            if (isFocusNeeded) {
                                // Text containing numbers gets spaced digits; other text is
                                // announced unchanged.
                                contentDescription = if (text.isStringWithNumbers()) {
                                    text.getSpacedNumber()
                                } else {
                                    text
                                }
                            } else {
                                invisibleToUser()
                            }
                        }
                } else {
                    // Merging pulls the child Text's label into this node, so it is read as one
                    // item that takes focus when isFocusNeeded is true.
                    semantics(mergeDescendants = true) {
                        focused = isFocusNeeded
                        if (!isFocusNeeded) {
                            invisibleToUser()
                        }
                    }
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .background(nicknamebackground, shape = RoundedCornerShape(15.dp))
                .padding(
                    start = dimensionResource(R.dimen.space_8dp),
                    top = dimensionResource(R.dimen.space_6dp),
                    end = dimensionResource(R.dimen.space_8dp),
                    bottom = dimensionResource(R.dimen.space_6dp)
                )
                .clearAndSetSemantics {
                    // Takes effect only when the parent merges descendants rather than clearing
                    // them, which is the non-isLayoutContainsTalkBrands branch.
                    contentDescription =
                       text.getSpacedNumber().replace("-", " ")
                },
            text = text,
            color = myPlansTextColorTF,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = brandingFont,
            letterSpacing = TextUnit(1f, TextUnitType.Sp),
            lineHeight = 16.sp,
            softWrap = false,
            maxLines = 1
        )
        if(ConstantsUILibV2.isStraightTalk()) {
            // A null contentDescription keeps this decorative bubble out of the spoken output.
            Icon(
                painter = painterResource(R.drawable.ic_bubble_st),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = dimensionResource(R.dimen.space_50dp)),
                tint = androidx.compose.ui.graphics.Color.Unspecified
            )
        }

    }


}

@Composable
fun MyPlanNickName(text: String,isLayoutContainsTalkBrands: Boolean) {
    Text(
        modifier = Modifier
            .fillMaxWidth().semantics(mergeDescendants = true) {
                // Hidden here and again in clearAndSetSemantics below, so without
                // isLayoutContainsTalkBrands the nickname is never announced.
                if (!isLayoutContainsTalkBrands) {
                    invisibleToUser()
                }
            }
            .clearAndSetSemantics {
                // Both branches hide the node when isLayoutContainsTalkBrands is false; the check
                // only chooses spaced versus raw text for the label.
                if (text.isStringWithNumbers()) {
                    // Digits are spaced so TalkBack reads them one by one
                    val stringSpaced = text.getSpacedNumber()
                    if (isLayoutContainsTalkBrands) {
                        contentDescription = stringSpaced
                    } else {
                        invisibleToUser()
                    }
                } else {
                    if (isLayoutContainsTalkBrands) {
                        contentDescription = text
                    } else {
                        invisibleToUser()
                    }
                }
            },
        text = text,
        color = nicknameColor,
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        letterSpacing = TextUnit(1f, TextUnitType.Sp),
        lineHeight = 30.sp
    )
}
