/*
 * Marks the first line's balance unreadable in the server state, signs in through
 * DashboardTest.dashboard and drives the dashboard's retries until the card shows its reload link.
 * It then clears the flag and calls the view model's balance request directly, as the link would,
 * and waits for the real minutes to appear. Main looper time is moved by hand because the retries
 * wait on the test's clock.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan;
import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountlibrary.ShadowJobIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import apistandin.State;

/** A line's balance that can't be read, from the start and signed in; a class of its own (a fresh app). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJobIntentService.class, instrumentedPackages = "androidx.core.app", qualifiers = "w411dp-h3000dp")
public class BalanceFailureTest extends FromTheStart {

    @Test
    public void anUnreadableBalanceEndsInTheReloadLinkThatAsksAgain() {
        State.Account account = AppStart.api.state().account("alex.rivera@example.com");
        State.Line first = account.lines.get(0);
        // The flag is set before sign-in so that the very first balance request fails, and so does
        // every retry.
        first.balanceUnavailable = true;
        HomeActivity home = DashboardTest.dashboard(account.email, "Secret123!");
        // each retry waits for its answer (real time), then for its delay (the test's clock)
        AppStart.await(() -> {
            // Each poll moves the test's clock one second so that a pending retry delay can run
            // out; without it the link never appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return AppStart.visibleText(home).contains("Reload data");
        }, "the reload link");
        assertTrue(AppStart.visibleText(home).contains("Unable to display data. \nReload data"));
        // the link (a text span, tapped at its offset) runs the card's onRetry: the view model asks again
        first.balanceUnavailable = false;
        // The first plan in the view model is the first line's card, and its device info names the
        // line to ask for.
        MyPlan plan = home.getDashboardViewModel().getMultipleMyPlans().getValue().get(0);
        home.getDashboardViewModel().performDataUsageBalanceRequest(plan.getDeviceInfo());
        // Sixteen seconds covers the 15 s retry delay noted on dashboard(), so a delayed answer
        // lands before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        AppStart.await(() -> AppStart.visibleText(home).contains("Minutes\n" + first.talk), "the reloaded balance");
        // Once the balance arrives the failure text is gone, so the card was replaced rather than
        // added to.
        assertFalse(AppStart.visibleText(home).contains("Reload data"));
    }
}
