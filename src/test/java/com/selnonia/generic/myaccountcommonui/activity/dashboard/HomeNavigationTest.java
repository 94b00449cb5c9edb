/*
 * Robolectric tests that sign in from the start, reach HomeActivity and tap its navigators by
 * their visible text, then check the screen or route each tap leads to. The config shadows
 * JobIntentService and instruments androidx.core.app so the shadow takes effect. The 3000dp tall
 * screen lets long content be laid out in full.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountlibrary.ShadowJobIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** HomeActivity's navigators, from the start and signed in: its tabs, the More menu and Support. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJobIntentService.class, instrumentedPackages = "androidx.core.app", qualifiers = "w411dp-h3000dp")
public class HomeNavigationTest extends FromTheStart {

    @Test
    public void opensWithItsTabsAndTheMoreMenuOpensAnItemsScreenAndSupport() {
        HomeActivity home = DashboardTest.dashboard("alex.rivera@example.com", "Secret123!");
        // The tabs come last in the visible text, in this order.
        assertTrue(AppStart.visibleText(home).endsWith("Dashboard\nMy Plans\nSupport\nMore"));
        AppStart.tap(home, "More");
        // The More menu appears asynchronously, so the test waits for one of its items.
        AppStart.await(() -> !AppStart.find(home, "Plans and Services").isEmpty(), "the More menu");
        AppStart.tap(home, "Line Lock");
        // Line Lock starts its own activity rather than a navigation destination. Reading the
        // started intent also consumes it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LineLockDashboardActivity.class.getName(), next.getComponent().getClassName());
        AppStart.tap(home, "Support");
        AppStart.await(() -> !AppStart.find(home, "FAQs").isEmpty(), "the Support screen");
        assertTrue(AppStart.visibleText(home).contains("FAQs\nChat with Us"));
        // a tab's click as a screen reader sends it (its merged node)
        AppStart.tap(home, "My Plans");
        // A tab is a navigation destination, so the test checks the route template instead of a
        // started activity.
        assertEquals("my_plans?id={id}", home.getNavController().getCurrentDestination().getRoute());
    }

    @Test
    public void withTheFeedbackFeatureOnSupportListsFeedback() {
        Activity login = AppStart.openLogin();
        // the remote config's feedback (qualtrics) feature on
        CommonUIGlobalValues.setQualtrics(true);
        AppStart.enterUserAndPassword(login, "alex.rivera@example.com", "Secret123!");
        HomeActivity home = (HomeActivity) AppStart.open(AppStart.nextScreen(login, "the dashboard"));
        // The test waits for the plans to load before it taps Support.
        AppStart.await(() -> !home.getDashboardViewModel().getMultipleMyPlans().getValue().isEmpty(), "the plans");
        AppStart.tap(home, "Support");
        AppStart.await(() -> !AppStart.find(home, "FAQs").isEmpty(), "the Support screen");
        assertTrue(AppStart.visibleText(home).contains("Send Feedback"));
    }
}
