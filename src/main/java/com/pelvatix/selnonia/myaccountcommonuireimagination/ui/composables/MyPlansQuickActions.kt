/*
 * Lays out a list of quick actions as two rows of tappable icon-and-label buttons. QuickActions
 * splits the list so that the first row takes three items when there are more than four and two
 * otherwise, and the second row takes every remaining item. getModifier gives each row its
 * full-width modifier and adds side padding when there are four or fewer actions.
 * QuickActionButton draws one action and presents it to accessibility services as a single button
 * with the action's label and click handler. ConstantsUILibV2.isSelnonia() changes the second
 * row's spacing, and only when there are exactly five actions.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlansTextColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2

/**
 * Quick Actions Section Component
 *
 * Displays quick action buttons for common account operations.
 */
@Composable
fun QuickActions(
    quickActions: List<QuickAction>
) {
    // True for zero to four actions; both rows use it, so they get the same side padding.
    val isLessthanFive = quickActions.size <= 4
    // Worked split: five actions give three in the first row and two in the second, four give two
    // and two, and three give two and one.
    val firstRowCount = if (quickActions.size > 4) 3 else 2

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.space_16dp))
            .padding(vertical = dimensionResource(R.dimen.space_24dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Row 1 - For all cases
        val row1Modifier = getModifier(isLessthanFive)
        Row(
            modifier = row1Modifier,
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // take returns the whole list when it is shorter than firstRowCount, so with two or
            // fewer actions the second row is empty but the spacer below still renders.
            quickActions.take(firstRowCount).forEach { action ->
                QuickActionButton(action)
            }
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_24dp)))

        // Row 2 - Remaining action items
        if (quickActions.size == 5 && ConstantsUILibV2.isSelnonia()) {
            //show action items at center with a 24dp gap in between
            Row(
                modifier = getModifier(isLessthanFive),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // With five actions this loop gets two buttons; the index check puts the 24dp gap
                // only between them, with none after the last.
                quickActions.drop(n = firstRowCount).forEachIndexed { index, item ->
                    QuickActionButton(item)
                    if(index == 0)
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.space_24dp)))
                }
            }
        } else {
            //show action item at default space evenly
            Row(
                modifier = getModifier(isLessthanFive),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Every action past firstRowCount lands in this single row, so six actions give
                // three per row and seven give three and four.
                quickActions.drop(n = firstRowCount).forEach { item ->
                    QuickActionButton(item)
                }
            }
        }
    }
}

/**
 * Quick Action Button Component
 */
@Composable
fun QuickActionButton(
    action: QuickAction
) {
    // clickable handles touch input, and clearAndSetSemantics replaces the semantics of the image
    // and text, so a screen reader announces only accessibilityLabel as one button.
    Column(
        modifier = Modifier
            .clickable(role = Role.Button, onClick = action.onClick)
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics {
                contentDescription = action.accessibilityLabel
                role = Role.Button
                // The accessibility click calls the same handler as a tap and returns true to
                // report the action as handled.
                onClick {
                    action.onClick.invoke()
                    true
                }
            }
            .padding(bottom = dimensionResource(R.dimen.space_8dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Icon container
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen.space_96dp))
                .background(Color.Transparent),
            contentAlignment = Alignment.Center
        ) {
            // The image has no content description because the parent's semantics already carry
            // the label.
            Image(
                painter = painterResource(id = action.icon),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.space_96dp))
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_8dp)))

        // Label
        Text(
            text = action.label,
            modifier = Modifier.background(Color.Transparent),
            color = myPlansTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}

/*
* For <5 action items, pad the row on both sides to keep the CTAs closer to the center */
@Composable
fun getModifier(isLessthanFive: Boolean): Modifier {
    // Pads both sides of the row by 48dp when isLessthanFive is true, which narrows the
    // SpaceEvenly distribution toward the center; otherwise the row spans the full width.
    val row1Modifier = if (isLessthanFive) {
        Modifier
            .fillMaxWidth()
            .padding(start = dimensionResource(R.dimen.space_48dp))
            .padding(end = dimensionResource(R.dimen.space_48dp))
    } else {
        Modifier
            .fillMaxWidth()
    }
    return row1Modifier
}
