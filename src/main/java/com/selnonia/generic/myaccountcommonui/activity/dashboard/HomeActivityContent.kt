/*
 * Builds the dashboard screen of HomeActivity as a Compose Scaffold with a top bar, a bottom
 * navigation bar, the ReImaginationApp content and a sliding more-menu overlay. Most state lives
 * on the activity: this code stores the remembered nav controller into activity.navController,
 * hands the activity's web view intent to dashboardViewModel, and flips activity.isMoreMenuVisible
 * from the top bar's menu icon. A local showBars flag, changed by ReImaginationApp through
 * onShowBars, decides whether both bars are drawn. invoke must be called from a composition.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.rememberNavController

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.ReImaginationApp
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardTopAppBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.MoreMenuScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar.BottomNavigationBar

class HomeActivityContent(private val activity: HomeActivity) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Runs on every recomposition, but rememberNavController returns the same controller each
        // time, so the bottom bar and ReImaginationApp keep sharing one instance.
        activity.navController = rememberNavController()
        // ReImaginationApp toggles this through onShowBars; false removes both the top and bottom
        // bars.
        val showBars = remember { mutableStateOf(true) }
        // Its nestedScrollConnection is attached to the Scaffold below, so scrolling in the
        // content moves the top bar in and out.
        val topAppBarState = TopAppBarDefaults.enterAlwaysScrollBehavior()
        // Reading this State through the delegate subscribes the screen, so the badge and the more
        // menu both recompose when the count changes.
        val unreadMessagesCount by activity.dashboardViewModel.unreadCount

        // Written on every recomposition, before ReImaginationApp reads the view model.
        activity.dashboardViewModel.webViewIntent = activity.webViewIntent
        activity.dashboardViewModel.constantWebViewKeys = Triple("Min", "flow", "pageTitle")

        Scaffold(
            modifier = Modifier.nestedScroll(topAppBarState.nestedScrollConnection),
            topBar = {
                if (showBars.value) {
                    // While the more menu is open, the title becomes the "more" string in place of
                    // the activity's toolbarTitle.
                    val title = if (!activity.isMoreMenuVisible) activity.toolbarTitle else stringResource(R.string.more)
                    DashboardTopAppBar(
                        title = title,
                        onMenuClick = remember(activity) { { activity.isMoreMenuVisible = !activity.isMoreMenuVisible } },
                        onRightIconClick = remember(activity) { {
                            // The localized profile string is passed as the page title, alongside
                            // the "profile" key and a false flag.
                            val profile = activity.getString(R.string.profile)
                            activity.navigateToGenericWebViewActivity("profile", false, profile)
                        } },
                        menuIconId = R.drawable.ic_selnonia_logo_home,
                        rightIconImageVector = Icons.Filled.Person,
                        behavior = topAppBarState
                    )
                }
            },
            bottomBar = {
                if (showBars.value) {
                    BottomNavigationBar(
                        navController = activity.navController,
                        onItemClicked = remember(activity) { { route -> activity.handleBottomNavClick(route) } },
                        messageCount = unreadMessagesCount,
                        isMoreMenuSelected = activity.isMoreMenuVisible,
                    )
                }
            },
            content = { innerPadding ->
                Box(
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Set just before ReImaginationApp is composed, so the support view model
                    // holds the current value when the content reads it.
                    activity.supportViewModel.isQualtrics = CommonUIGlobalValues.isQualtrics()
                    ReImaginationApp(
                        dashboardViewModel = activity.dashboardViewModel,
                        supportViewModel = activity.supportViewModel,
                        navController = activity.navController,
                        onShowBars = remember { { x -> showBars.value = x } },
                    )
                    // Placed after ReImaginationApp in the Box, so it is drawn on top of it. An
                    // offset of the full width ({ it }) makes it enter from the right edge and
                    // leave the same way.
                    AnimatedVisibility(
                        visible = activity.isMoreMenuVisible,
                        enter = slideInHorizontally(initialOffsetX = { it }),
                        exit = slideOutHorizontally(targetOffsetX = { it })
                    ) {
                        // Collected only inside the visible content, so payNow is observed only
                        // while the more menu is shown or animating.
                        val payNow by activity.dashboardViewModel.payNow.collectAsState()
                        MoreMenuScreen(
                            model = activity.moreMenuViewModel,
                            isAutoPayEnrolled = payNow.isEnrolledInAutoRenew,
                            unreadMessagesCount = unreadMessagesCount,
                        )
                    }
                }
            }
        )
    }

}
