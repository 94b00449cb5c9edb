/*
 * Signs in as the account with a single inactive line and checks that the dashboard's view model
 * and its text describe that line alone. The view model's plan is compared field by field with the
 * line and the plan from the server state, using DashboardTest's number and date helpers for the
 * shown forms. The test then checks isolation twice: the first account's number never reaches the
 * screen, and no recorded request names its account id.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType;
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan;
import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountlibrary.ShadowJobIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import apistandin.State;

/**
 * The dashboard of the second account, from the start and signed in: its own line, plan
 * and service end date, not the first account's. Its only line is inactive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJobIntentService.class, instrumentedPackages = "androidx.core.app", qualifiers = "w411dp-h3000dp")
public class SecondAccountTest extends FromTheStart {

    @Before
    public void pauseFrames() {
        // frames only as the test's clock runs: a dashboard left without its data shimmers endlessly
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void showsItsOwnLinePlanAndEndDate() {
        State.Account account = AppStart.api.state().account("jordan.lee@example.com");
        State.Line line = account.lines.get(0);
        HomeActivity home = DashboardTest.dashboard(account.email, "Secret456!");
        List<MyPlan> plans = home.getDashboardViewModel().getMultipleMyPlans().getValue();
        // The state holds one line for this account, so any second card would belong to another
        // account.
        assertEquals(1, plans.size());
        MyPlan plan = plans.get(0);
        assertEquals(AppStart.api.state().plan(line.planPartNumber).name, plan.getMyPlanName());
        assertEquals(DashboardTest.number(line), plan.getPhoneNumberOrESN());
        assertEquals(DashboardTest.date(line.serviceEndDate), plan.getServiceEndDate());
        // The inactive card type is what leads to the inactive text awaited next.
        assertEquals(CardType.Inactive, plan.getCardType());
        AppStart.await(() -> AppStart.visibleText(home).contains("Your plan is inactive."), "the inactive plan's card");
        String text = AppStart.visibleText(home);
        assertTrue(text, text.contains("Your plan will refill on " + DashboardTest.date(line.serviceEndDate)));
        String otherNumber = DashboardTest.number(AppStart.api.state().account("alex.rivera@example.com").lines.get(0));
        // The first account's first line, formatted as a card shows it, must not appear anywhere
        // in this dashboard's text.
        assertFalse(text, text.contains(otherNumber));
        // The request log's text would contain 100200300 if any call were made for the first
        // account, so this also covers calls that show nothing on screen.
        assertFalse(AppStart.api.requests().toString(), AppStart.api.requests().toString().contains("100200300"));
    }
}
