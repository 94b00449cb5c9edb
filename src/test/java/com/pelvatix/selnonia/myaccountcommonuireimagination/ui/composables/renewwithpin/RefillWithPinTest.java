/*
 * Drives the PIN refill flow on the dashboard end to end against the local API. Each test signs in
 * fresh, opens the refill route directly through the nav controller, puts the PIN into the
 * screen's own view model, taps Redeem, and checks both the screen and the server's state. The
 * helpers read Compose's unmerged semantics tree, because the error sits on the field node, and
 * the clickable and disabled flags sit on the button rather than on its text.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavBackStackEntry;

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.RouteKt;
import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Refill with a PIN, from the start and signed in, on the dashboard's refill route. */
@RunWith(RobolectricTestRunner.class)
public class RefillWithPinTest extends FromTheStart {
    /**
     * This must be an unredeemed PIN in the API's initial data; preparePhone resets that data
     * before each test, so every test starts with it available.
     */
    private static final String PIN = "880012345678902";
    /**
     * Matches one entry of the API's request log, written as method and path.
     */
    private static final String ORDER = "POST /api/order-mgmt/service-order";
    private static final String REFUSED = "This PIN is not valid. Please check it and try again.";

    /**
     * Signed in, the dashboard's refill route as My Plans' Refill with Plan PIN opens it
     * (NavigationHost: onNavigateToRefillWithPIN); the My Plans list itself is the dashboard's.
     */
    private static Activity openRefill(Activity home) {
        RouteKt.onNavigateToRefillWithPIN(((HomeActivity) home).getNavController());
        AppStart.await(() -> !AppStart.find(home, "Plan PIN").isEmpty(), "the refill screen");
        return home;
    }

    /**
     * The PIN field hides its text from semantics (it announces itself as one node): the digits go in
     * as the field's own input handler hands them on, to the screen's view model.
     */
    private static void enterPin(Activity home, String pin) {
        // The provider is scoped to the current back stack entry, so it returns the instance the
        // refill screen already uses rather than a new one.
        NavBackStackEntry entry = ((HomeActivity) home).getNavController().getCurrentBackStackEntry();
        new ViewModelProvider(entry).get(PinRedemptionViewModel.class).onPinChanged(pin);
        AppStart.settle();
    }

    /** The PIN field's error (announced on the field, whose own semantics replace its children's). */
    private static boolean shows(Activity home, String error) {
        return errors(home).contains(error);
    }

    private static java.util.List<String> errors(Activity home) {
        java.util.List<String> found = new java.util.ArrayList<>();
        java.util.ArrayDeque<SemanticsNode> nodes = new java.util.ArrayDeque<>();
        // Breadth-first over every node, so an error set anywhere is collected; an empty list
        // means no error is shown.
        nodes.add(rootOf(home));
        while (!nodes.isEmpty()) {
            SemanticsNode n = nodes.poll();
            if (n.getConfig().contains(SemanticsProperties.INSTANCE.getError())) {
                found.add(n.getConfig().get(SemanticsProperties.INSTANCE.getError()));
            }
            nodes.addAll(n.getChildren());
        }
        return found;
    }

    private static SemanticsNode rootOf(Activity home) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(home.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof ViewRootForTest) {
                // Uses the first Compose view found in breadth-first order; a screen with more
                // than one Compose view is read only through this one.
                return ((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode();
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no Compose content");
    }

    private static boolean redeemDisabled(Activity home) {
        // Walks up from the Redeem text to the first node with a click action, the button, since
        // only that node carries the disabled flag; get(0) fails if no Redeem text is shown.
        for (SemanticsNode n = AppStart.find(home, "Redeem").get(0); n != null; n = n.getParent()) {
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                return n.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled());
            }
        }
        return false;
    }

    @Test
    public void validPinIsRedeemedAndTheConfirmationGetsTheNewPlanAndDate() {
        Activity home = openRefill(AppStart.signIn("alex.rivera@example.com", "Secret123!"));
        enterPin(home, PIN);
        AppStart.tap(home, "Redeem");
        NavController nav = ((HomeActivity) home).getNavController();
        AppStart.await(() -> "refill_with_pin_confirmation".equals(nav.getCurrentDestination().getRoute()), "the confirmation");
        // what the confirmation screen is handed to show
        PinRedemptionResult result = nav.getPreviousBackStackEntry().getSavedStateHandle().get("pinRedemptionResult");
        assertEquals("Unlimited 45", result.getPlanName());
        assertEquals("the refilled line's number, not its serial number", "(305) 555-0101", result.getPhoneNumber());
        // The screen shows MM/dd/yyyy while the account stores yyyy-MM-dd, so both assertions
        // check the same new end date.
        assertEquals("02/14/2099", result.getServiceEndDate());
        assertEquals("2099-02-14", AppStart.api.state().account("100200300").lines.get(0).serviceEndDate);

    }

    @Test
    public void usedPinIsRefusedWithTheCodesMessage() {
        AppStart.api.state().pins.removeIf(p -> p.pin.equals(PIN)); // redeemed before, as the test above does
        Activity home = openRefill(AppStart.signIn("alex.rivera@example.com", "Secret123!"));
        enterPin(home, PIN);
        AppStart.tap(home, "Redeem");
        AppStart.await(() -> shows(home, REFUSED), "the refusal");
        // Exactly one order request shows the refusal came from the server, not from a check on
        // the device.
        assertEquals(1, AppStart.api.requests().stream().filter(ORDER::equals).count());
        // The date is unchanged; the first test shows a redeemed PIN moving it to 2099-02-14.
        assertEquals("2099-01-15", AppStart.api.state().account("100200300").lines.get(0).serviceEndDate);
    }

    @Test
    public void pinOfTheWrongLengthIsRefusedBeforeAnyRequest() {
        Activity home = openRefill(AppStart.signIn("alex.rivera@example.com", "Secret123!"));
        // One digit short: substring(1) drops the first digit.
        enterPin(home, PIN.substring(1));
        AppStart.tap(home, "Redeem");
        // Either outcome passes: an error on the field, or a Redeem button left disabled so the
        // tap does nothing.
        assertTrue(shows(home, REFUSED) || redeemDisabled(home));
        assertFalse(AppStart.api.requests().contains(ORDER));
    }
}
