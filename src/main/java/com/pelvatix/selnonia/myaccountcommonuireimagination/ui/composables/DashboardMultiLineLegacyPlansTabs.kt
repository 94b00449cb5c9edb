/*
 * Shows a two-tab plan selector whose only remembered state is the selected index, which drives
 * both the tab highlight and the yellow indicator bar. Tapping the first tab just selects it.
 * Tapping the second never leaves it selected: the click puts the selection back on the first tab
 * and hands a route string to the caller's onNavigateTo callback, which performs the navigation.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.appBackground
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.yellow
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun DashboardMultiLineLegacyPlansTabs(
    onNavigateTo: (String) -> Unit,
) {
    // Kept across recompositions; after each click it ends as 0, because a write of 1 is undone in
    // the same handler.
    var tabIndex by remember { mutableIntStateOf(0) }
    // The order is significant: the click handler treats index 1, the thirty-days tab, as the
    // navigation trigger.
    val tabs = listOf(
        stringResource(R.string.tab_monthly_plan),
        stringResource(R.string.tab_thirty_days_plan)
    )

    // The indicator reads tabPositions[tabIndex]; tabIndex only ever holds 0 or 1, so it stays
    // within these two tabs.
    TabRow(
        selectedTabIndex = tabIndex,
        modifier = Modifier.fillMaxWidth(),
        containerColor = appBackground,
        indicator = { tabPositions ->
            TabIndicator(
                Modifier.tabIndicatorOffset(tabPositions[tabIndex]),
                color = yellow,
            )
        },
    ) {
        tabs.forEachIndexed { index, title ->
            val isSelected = tabIndex == index
            // Both content colours are appBackground, so the Text sets white explicitly, and bold
            // weight alone marks the selected tab.
            Tab(
                selected = isSelected,
                onClick = {
                    tabIndex = index
                    // The second tab stays unselected and opens the legacy redirect flow instead
                    if(tabIndex == 1){
                        tabIndex = 0
                        // With tabIndex back at 0, the monthly tab stays highlighted while the
                        // caller handles this route.
                        onNavigateTo("legacyRedirectModalFlow")
                    }
                },
                modifier = Modifier.semantics(mergeDescendants = true) {},
                text = {
                    Text(
                        text = title,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                        fontFamily = brandingFont,
                        lineHeight = 18.sp,
                    )
                },
                selectedContentColor = appBackground,
                unselectedContentColor = appBackground,
            )
        }
    }
}

/**
 * Fills the width it is given, which tabIndicatorOffset narrows and moves to the selected tab, as
 * a 3dp bar by default.
 */
@Composable
private fun TabIndicator(
    modifier: Modifier = Modifier,
    height: Dp = 3.dp,
    color: Color,
) =
    Box(
        modifier
            .fillMaxWidth()
            .height(height)
            .background(color = color)
    )

/**
 * The empty lambda makes taps on the second tab do nothing here.
 */
@Preview
@Composable
private fun DashboardWelcomePreview() {
    DashboardMultiLineLegacyPlansTabs(onNavigateTo = {})
}
