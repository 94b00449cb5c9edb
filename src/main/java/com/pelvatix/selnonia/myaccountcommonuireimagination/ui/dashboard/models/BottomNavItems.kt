/*
 * Lists the bottom bar's tabs as plain values. Each item holds a route string plus string and
 * drawable resource ids, not resolved text or images. The fixed list is what the bar iterates.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/** One tab of the dashboard's bottom bar: the route it opens, its label and its vector icon. */
data class BottomNavItem(val route: String, val title: Int, val icon: Int)

/** The bottom bar's tabs, in order. The routes are those of NavigationHost. */
object BottomNavItems {
    /**
     * List order is display order. The my_plans route is a pattern with an {id} query placeholder,
     * not a literal path.
     */
    val bottomNavItems = listOf(
        BottomNavItem("dashboard", R.string.dashboard, R.drawable.ic_nav_home),
        BottomNavItem("my_plans?id={id}", R.string.my_plans, R.drawable.ic_nav_my_plans),
        BottomNavItem("support", R.string.support, R.drawable.ic_nav_support),
        BottomNavItem("more", R.string.more, R.drawable.ic_nav_more),
    )
}
