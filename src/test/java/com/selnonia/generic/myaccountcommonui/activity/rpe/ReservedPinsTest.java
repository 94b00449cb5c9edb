/*
 * Robolectric tests of the reserved PINs stash, reached through the dashboard's
 * "manageReserveFlow" route. signedIn signs in, waits for a selected line and triggers the route.
 * Depending on the fake back end's reserved PINs, the dashboard then either starts
 * ReUpWithStashActivity or raises its no-PINs dialog. The first test checks the row order and that
 * moving a PIN to the top reorders the rows and posts the move to the back end. The second empties
 * the PINs before sign-in and checks that no stash opens and no reserved-pins request is sent.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reserved PINs: the stash opened from the dashboard's My Plans, signed in from the start. */
@RunWith(RobolectricTestRunner.class)
public class ReservedPinsTest extends FromTheStart {

    private static HomeActivity signedIn() {
        HomeActivity home = (HomeActivity) AppStart.signIn("alex.rivera@example.com", "Secret123!");
        AppStart.await(() -> home.getDashboardViewModel().getSelectedDevice() != null, "the selected line");
        // as My Plans' quick action "Manage Reserve" does
        home.getDashboardViewModel().redirectToLegacyScreens("manageReserveFlow");
        AppStart.settle();
        return home;
    }

    private static String plan(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.stash_plan_desc)).getText().toString();
    }

    @Test
    public void listsTheLinesReservedPinsAndMovesOneToTheTop() {
        ReUpWithStashActivity stash = (ReUpWithStashActivity) AppStart.follow(signedIn(), ReUpWithStashActivity.class);
        ListView list = stash.findViewById(R.id.reupstash_list);
        // Waits until both rows exist and the first shows Connect 30, so the list is fully loaded
        // before the order is read.
        AppStart.await(() -> list.getChildCount() == 2 && plan(list, 0).equals("Connect 30"), "the line's reserved PINs");
        assertEquals("Value 20", plan(list, 1));
        // The top row has no move-to-top button because it is already first.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.stash_move_to_top).getVisibility());

        // Moving the second row must swap the two rows, which is why the wait below looks for
        // Value 20 in the first row.
        list.getChildAt(1).findViewById(R.id.stash_move_to_top).performClick();
        AppStart.await(() -> plan(list, 0).equals("Value 20"), "the moved PIN first");
        assertEquals("Connect 30", plan(list, 1));
        // The move is posted to a device path ending in reserved-pins/top, as the fake back end
        // logs it.
        assertTrue(AppStart.api.requests().contains("POST /api/balance-mgmt/devices/356938035643809/reserved-pins/top"));
    }

    @Test
    public void aLineWithoutReservedPinsGetsTheNoPinsDialogInsteadOfTheStash() {
        // Cleared before signedIn, so the route finds no PINs from the start.
        AppStart.api.state().account("100200300").reservedPins.clear();
        HomeActivity home = signedIn();
        assertTrue(home.getDashboardViewModel().getShowDialog().getValue());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The dialog comes without any reserved-pins request reaching the fake back end.
        assertFalse(AppStart.api.requests().stream().anyMatch(r -> r.contains("reserved-pins")));
    }
}
