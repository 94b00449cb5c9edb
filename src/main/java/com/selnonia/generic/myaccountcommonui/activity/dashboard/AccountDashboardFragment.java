/*
 * An empty fragment whose only member is a shared static list of line identifiers.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import androidx.fragment.app.Fragment;

/**
 * The account dashboard page of the earlier dashboard. Only its list of the lines whose refill needs
 * a notice first is used (by the multiline plan edit); nothing fills it in this version.
 */
public class AccountDashboardFragment extends Fragment {
    /**
     * The list is static and never assigned here, so it stays null until other code sets it, and
     * readers must check for null.
     */
    public static java.util.ArrayList<String> nintyDollarMinList;
}
