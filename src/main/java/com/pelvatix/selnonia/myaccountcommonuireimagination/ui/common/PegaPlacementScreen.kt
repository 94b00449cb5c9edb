/*
 * Draws a rounded white placement card whose upper section takes one of two layouts. One is an
 * image layout: a remotely loaded picture plus optional bottom text. The other is a text layout
 * that stacks heading, body, footer, a change action and bottom text. The caller supplies all
 * content and callbacks. The only state the card keeps is a focus requester, which moves focus to
 * the image once. Clicks on the card go to onBoxClick, clicks on the close icon go to
 * crossIconClick, and clicks on the change row go to onChangeClick through a private row
 * composable. Two previews render one layout each with sample values.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.brandSolidColorST
import com.pelvatix.theme.myPlansTextColorST
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.fromHtml

/**
 * The image layout is chosen only when layoutType equals "Image" exactly and imageUrl is
 * non-empty. Any other case gives the text layout, including a null layoutType, "image" in lower
 * case, or "Image" with an empty URL. In the text layout, each of heading, body, footer and
 * changeText shows only when it is non-null.
 */
@Composable
fun PegaPlacementScreen(
    heading: String? = null,
    body: String? = null,
    footer: String? = null,
    imageUrl: String?,
    onNavigateTo: (String) -> Unit,
    crossIconClick: () -> Unit,
    onChangeClick: (() -> Unit)? = null,
    showCloseIcon: Boolean,
    changeText: String? = null,
    onBoxClick: () -> Unit,
    bottomText: String? = null,
    layoutType: String? = null
) {
    // The requester is remembered so the same instance is attached to the image and later used by
    // the effect that requests focus. In the text layout it is created but never attached or used.
    val focusRequester = remember { FocusRequester() }
    // Clip comes before background so the white fill follows the 16dp corners. Clickable comes
    // before padding, so the 20dp side insets are part of the card's click area.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .clickable { onBoxClick() }
            .padding(
                start = dimensionResource(R.dimen.space_20dp),
                end = dimensionResource(R.dimen.space_20dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (!layoutType.isNullOrEmpty() && layoutType == "Image" && !imageUrl.isNullOrEmpty()) {
            // Only the top corners are rounded here. Its semantics set one description on the box,
            // built from heading, body and footer, although this layout does not draw those texts.
            Box(
                modifier = Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
                    .background(brandSolidColorST).semantics(mergeDescendants = false) {
                        // With the preview values this gives: One time ", Heading" then a newline,
                        // then Credit, then a newline, then the footer followed by a quoted
                        // "Button" marker.
                        var args = heading + " \", Heading\" \n " + body + " \n " + footer + " \"Button\""
                        // Bottom text is added on its own line only when it has a non-whitespace
                        // character; a blank string adds nothing.
                        if (!bottomText.isNullOrBlank()) {
                            args = args + "\n " + bottomText
                        }
                        contentDescription = args
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // The icon is aligned to the box's top end, so it sits over the column's top
                // right. The 8dp padding lies outside the clickable region, so only the 30dp icon
                // area reacts. Color.Unspecified keeps the drawable's own colors.
                if (showCloseIcon) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close_pega),
                        contentDescription = "Close",
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(dimensionResource(R.dimen.space_8dp))
                            .clickable { crossIconClick() }
                            .size(dimensionResource(R.dimen.space_30dp)),
                        tint = Color.Unspecified
                    )
                }
                // Insets the image and bottom text by 20dp on each side of the branded box.
                Column(
                    modifier = Modifier
                        .padding(horizontal = dimensionResource(R.dimen.space_20dp))
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The 20:13 ratio sets height from width; for example, 300dp wide gives 195dp
                    // tall. Fit scales the whole picture inside that area without cropping. The
                    // image has no description of its own, leaving the box's combined description
                    // to speak for the card.
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(20f / 13f)
                            .focusRequester(focusRequester),
                        contentScale = ContentScale.Fit
                    )
                    // Keyed on Unit, this runs once each time the image layout enters composition,
                    // not on every recomposition. By then the requester is attached to the image
                    // above.
                    LaunchedEffect(Unit) {
                        focusRequester.requestFocus()
                    }
                    // Null and empty strings are both skipped here; a whitespace-only string is
                    // still drawn.
                    bottomText?.let {
                        if (bottomText.isNotEmpty()) {
                            Text(
                                text = it,
                                color = myPlansTextColorST,
                                fontSize = 14.sp,
                                fontFamily = brandingFont,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        } else {
            // Same shape and color as the image layout, but with no combined description. Each
            // text below carries its own semantics node.
            Box(
                modifier = Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
                    .background(brandSolidColorST),
                contentAlignment = Alignment.TopStart
            ) {
                // Same close icon as the image layout, with the same click area and alignment.
                if (showCloseIcon) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close_pega),
                        contentDescription = "Close",
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(dimensionResource(R.dimen.space_8dp))
                            .clickable { crossIconClick() }
                            .size(dimensionResource(R.dimen.space_30dp)),
                        tint = Color.Unspecified
                    )
                }
                // Content starts 17dp below the box top and keeps a 20dp inset on each side.
                Column(
                    modifier = Modifier
                        .padding(horizontal = dimensionResource(R.dimen.space_20dp))
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_17dp)))
                    // The heading goes through fromHtml and then toString, so the Text receives a
                    // plain String. Body and footer are shown unconverted.
                    if (heading != null) {
                        Text(
                            text = fromHtml(heading).toString(),
                            color = myPlansTextColorST,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = brandingFont,
                            textAlign = TextAlign.Start,
                            modifier = Modifier.padding(
                                bottom = dimensionResource(R.dimen.space_4dp)
                            ).semantics(mergeDescendants = true) {
                            }
                        )
                    }
                    // Body is drawn at 16sp normal weight, larger than the 14sp bold heading above
                    // it.
                    if (body != null) {
                        Text(
                            text = body,
                            color = myPlansTextColorST,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = brandingFont,
                            textAlign = TextAlign.Start,
                            modifier = Modifier.semantics(mergeDescendants = true) {
                            }
                        )
                    }
                    // Footer follows the body with a 4dp top gap.
                    if (footer != null) {
                        Text(
                            text = footer,
                            color = myPlansTextColorST,
                            fontSize = 14.sp,
                            fontFamily = brandingFont,
                            textAlign = TextAlign.Start,
                            modifier = Modifier.padding(top = dimensionResource(R.dimen.space_4dp)).semantics(mergeDescendants = true) {
                            }
                        )
                    }
                    // The change row appears whenever changeText is non-null, even without an
                    // onChangeClick. In that case the ?.invoke makes a tap do nothing.
                    if (changeText != null) {
                        pegaChangeButton(
                            s = changeText,
                            function = { onChangeClick?.invoke() },
                            modifier = Modifier
                                .align(Alignment.Start)
                                .padding(
                                    start = 0.dp,
                                    top = dimensionResource(R.dimen.space_9dp),
                                    end = 0.dp,
                                    bottom = dimensionResource(R.dimen.space_12dp)
                                ).semantics(mergeDescendants = true) {
                                    }
                        )
                    }
                    // Null or empty bottom text is hidden, but whitespace-only text still renders.
                    // The image layout's description uses a blank check instead.
                    if(!bottomText.isNullOrEmpty()) {
                        Text(
                            text = bottomText,
                            color = myPlansTextColorST,
                            fontSize = 14.sp,
                            fontFamily = brandingFont,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(top = dimensionResource(R.dimen.space_4dp)).semantics(mergeDescendants = true) {
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lays out the label and a chevron in a row that only wraps its content. The caller's modifier,
 * including its padding, is applied before clickable, so that padding lies outside the tap area.
 */
@Composable
private fun pegaChangeButton(s: String, function: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .wrapContentWidth()
            .clickable { function() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = s,
            color = myPlansTextColorST,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            modifier = Modifier.semantics(mergeDescendants = true) {
            }
        )
        // Padding is applied after size, so the 5dp start gap is taken from the 20dp box. That
        // leaves a 15dp-wide drawing area, which spaces the chevron from the label. The icon
        // carries no description of its own.
        Icon(
            painter = painterResource(R.drawable.chevron_left),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.space_20dp))
                .padding(
                    start = dimensionResource(R.dimen.space_5dp),
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
            tint = myPlansTextColorST
        )
    }
}

/**
 * Passes layoutType "Image" with a non-empty URL, so the image branch renders with the close icon
 * and bottom text.
 */
@Preview(showBackground = false, showSystemUi = false)
@Composable
fun PreviewPegaPlacementWithImage() {
    MaterialTheme {
        PegaPlacementScreen(
            heading = "One time",
            body = "Credit",
            onNavigateTo = {
            },
            crossIconClick = { },
            showCloseIcon = true,
            changeText = "Accept",
            footer = "Credited to your account on next bill",
            bottomText = "Check eligibility",
            onBoxClick = {},
            imageUrl = "https://images.example/placement.png",
            layoutType = "Image"
        )
    }
}

/**
 * The null imageUrl and the "Heading" layoutType both send this preview to the text layout,
 * showing every text slot and the change row.
 */
@Preview(showBackground = false)
@Composable
fun PreviewPegaPlacementWithoutImage() {
    MaterialTheme {
        PegaPlacementScreen(
            heading = "One time",
            body = "Credit",
            onNavigateTo = {
            },
            crossIconClick = { },
            showCloseIcon = true,
            changeText = "Accept",
            footer = "Credited to your account on next bill",
            bottomText = "Check eligibility",
            onBoxClick = {},
            imageUrl = null,
            layoutType = "Heading"
        )
    }
}
