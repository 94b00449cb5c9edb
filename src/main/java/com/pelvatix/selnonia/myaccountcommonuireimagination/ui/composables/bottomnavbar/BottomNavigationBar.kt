/*
 * Draws a white bottom navigation bar from BottomNavItems.bottomNavItems, works out which item is
 * selected, and handles taps on the items. BottomNavigationBar puts BottomNavigationBarComponent
 * inside a FlowRow. The component reads the NavHostController's current back-stack entry as state,
 * so each navigation change recomposes the items and recomputes their selection. A tap first
 * passes the item's route to onItemClicked and then either navigates or leaves navigation to the
 * caller, depending on the route. ProfileButton, MessageButton and the bar items all draw their
 * contents with BottomNavBarItemIcon and BottomNavBarItemLabel, which style the icon and text by
 * the selected flag.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.NavDestination.Companion.hierarchy

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.selectedBottomBarNavItem
import com.pelvatix.theme.selectedTfBottomBarNavItem
import com.pelvatix.theme.unSelectedBottomBarNavItem
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.navigateToMyPlans
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.BottomNavItems

@Composable
fun BottomNavigationBar(
    navController: NavHostController,
    onItemClicked: (String) -> Unit,
    messageCount: Int,
    isMoreMenuSelected: Boolean
) {

    // The row holds at most five children and centers them, but it has only one child here, so the
    // whole bar takes a single row.
    FlowRow(
        horizontalArrangement = Arrangement.Absolute.Center,
        maxItemsInEachRow = 5
    ) {

        // weight(1f) comes from the FlowRow scope, so the only child stretches to the full row
        // width.
        BottomNavigationBarComponent(
            navController = navController,
            onItemClicked = onItemClicked,
            modifier = Modifier.weight(1f),
            isMoreMenuSelected = isMoreMenuSelected
        )

    }
}


@Composable
private fun BottomNavigationBarComponent(
    navController: NavHostController,
    onItemClicked: (String) -> Unit,
    modifier: Modifier,
    isMoreMenuSelected: Boolean
) {


    // navigationBarsPadding adds the system navigation-bar inset, so the items sit above the
    // system navigation bar instead of under it.
    BottomNavigation(

        modifier = modifier.navigationBarsPadding(),
        backgroundColor = Color.White
    ) {
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        // This is null before the first back-stack entry exists, and in that case no item counts
        // as selected.
        val currentDestination = navBackStackEntry?.destination

        BottomNavItems.bottomNavItems.forEach { screen ->
            val selected = if (isMoreMenuSelected) {
                // While the more menu is open, only the "more" item is shown as selected, whatever
                // the back stack holds.
                screen.route == "more"
            } else {
                // hierarchy walks from the destination up through its parent graphs, so an item
                // whose route names a nested graph stays selected for any screen inside that
                // graph. The == true check turns a null result into false.
                currentDestination?.hierarchy?.any { it.route == screen.route } == true
            }
            // The resolved title is used both for the visible label and for the accessibility
            // description.
            val title =  stringResource(id = screen.title)
            val iconRes = screen.icon

            BottomNavigationItem(
                selectedContentColor = com.pelvatix.theme.selectedBottomBarNavItem,
                unselectedContentColor = com.pelvatix.theme.unSelectedBottomBarNavItem,
                selected = selected,
                modifier = Modifier
                    .background(Color.White)
                    .height(64.dp)
                    .semantics(mergeDescendants = true) { }
                    .clearAndSetSemantics {
                        // clearAndSetSemantics drops the icon and label semantics, so a screen
                        // reader announces one button named by the title.
                        role = Role.Button
                        contentDescription = title
                        onClick {
                            onItemClicked(screen.route)
                            // This copies the normal tap handler below, so activation through
                            // accessibility takes the same path as a touch.
                            when (screen.route) {
                                "support", "more" -> {
                                    // No navigation for these routes
                                }
                                "my_plans?id={id}" -> navController.navigateToMyPlans()
                                else -> navController.navigate(screen.route)
                            }
                            // Returning true reports the accessibility action as handled.
                            true
                        }
                    },
                onClick = {
                    onItemClicked(screen.route)

                    when (screen.route) {
                        "support", "more" -> {
                            // No navigation for these routes
                        }

                        "my_plans?id={id}" -> {
                            // This route is a pattern with an {id} placeholder, so it goes through
                            // navigateToMyPlans instead of being passed to navigate as it is.
                            navController.navigateToMyPlans()
                        }

                        else -> {
                            // Every other route is passed straight to navigate, with no extra
                            // options.
                            navController.navigate(screen.route)
                        }
                    }
                },
                icon = {
                    BottomNavBarItemIcon(
                        iconRes,
                        selected
                    )
                },
                label =
                {
                    BottomNavBarItemLabel(
                        title,
                        selected
                    )
                }
            )
        }
    }
}

/**
 * Builds a column button with the profile icon and label. Both a touch and the accessibility
 * action report "profileFlow" through onItemClicked.
 */
@Composable
private fun ProfileButton(modifier: Modifier, onItemClicked: (String) -> Unit) {
    val title = stringResource(id = R.string.profile)
    Column(
        modifier = modifier
            .background(Color.White)
            .clickable { onItemClicked("profileFlow") }
            .semantics(mergeDescendants = true) { }
            .clearAndSetSemantics {
                role = Role.Button
                contentDescription = title
                onClick {
                    onItemClicked("profileFlow")
                    true
                }
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // false is passed, so this icon and label are always drawn in the unselected style.
        BottomNavBarItemIcon(R.drawable.ic_profile, false)
        BottomNavBarItemLabel(stringResource(id = R.string.profile), false)
    }
}

/**
 * Builds a message button whose title shows the count. A touch reports "messageRoute" through
 * onItemClicked, while the accessibility action calls controller.navigate("messageRoute")
 * directly.
 */
@Composable
private fun MessageButton(
    controller: NavHostController,
    modifier: Modifier,
    messageCount: Int,
    onItemClicked: (String) -> Unit,
    isSelected: Boolean
) {
    var title = stringResource(id = R.string.message)
    // If the count is zero or negative, the title stays as it is; a count of 3 appends " (3)".
    if (messageCount > 0) {
        title += " ($messageCount)"
    }
    Column(
        modifier = modifier
            .background(Color.White)
            .clickable { onItemClicked("messageRoute") }
            .semantics(mergeDescendants = true) { }
            .clearAndSetSemantics {
                role = Role.Button
                contentDescription = title
                onClick {
                    controller.navigate("messageRoute")
                    true
                }
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BottomNavBarItemIcon(
            R.drawable.ic_message,
            isSelected
        )

        BottomNavBarItemLabel(
            title,
            isSelected
        )
    }
}


/**
 * Loads a vector drawable at 24×24 dp inside 0.5 dp of padding and tints it by the selected flag.
 * It has no content description of its own because the enclosing button supplies one.
 */
@Composable
internal fun BottomNavBarItemIcon(iconRes: Int, selected: Boolean) {
    Image(
        imageVector = ImageVector.vectorResource(id = iconRes),
        contentDescription = null,
        modifier =
        Modifier
            .padding(0.5.dp)
            .width(24.dp)
            .height(24.dp),
        colorFilter = ColorFilter.tint(if (selected) selectedBottomBarNavItem else unSelectedBottomBarNavItem)
    )
}

/**
 * When isSelnonia() is true, the title keeps its case and the selected color is
 * selectedTfBottomBarNavItem. Otherwise the title is uppercased and the selected color is
 * selectedBottomBarNavItem. Unselected text always uses unSelectedBottomBarNavItem.
 */
@Composable
internal fun BottomNavBarItemLabel(title: String, selected: Boolean) {
    Text(
        text = if (ConstantsUILibV2.isSelnonia()) title else title.uppercase(),
        color = if (selected) {
            if (ConstantsUILibV2.isSelnonia()) selectedTfBottomBarNavItem else selectedBottomBarNavItem
        } else {
            unSelectedBottomBarNavItem
        },
        fontSize = 14.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        fontFamily = brandingFont,
        lineHeight = 18.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
