/*
 * Lets a host activity close the side menu from code. setUp stores the host's DrawerLayout and the
 * container view looked up by id in the host activity, and closeDrawer uses both.
 */
package com.selnonia.generic.myaccountcommonui.NavigationDrawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * The side menu's fragment, placed under R.id.navigation_drawer: setUp ties it to the host's
 * DrawerLayout, and closeDrawer shuts the menu before a menu entry is acted on.
 */
public class NavigationDrawerFragment extends Fragment {
    private DrawerLayout drawerLayout;
    private View fragmentContainerView;

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        this.fragmentContainerView = requireActivity().findViewById(fragmentId);
    }

    public void closeDrawer() {
        // closeDrawer does nothing until setUp has stored both, and also when the id passed to
        // setUp found no view in the activity.
        if (drawerLayout != null && fragmentContainerView != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
    }
}
