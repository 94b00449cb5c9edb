/*
 * Robolectric tests of the renewal's plan edit screen, plus helpers that BillingBreakdownTest
 * reuses. openPlanEdit signs in, turns the account-balance feature off, follows the "change_plan"
 * route to the multi-line flow, opens the edit screen the flow started and waits for the first
 * estimate. changeFirstLinesPlan drives the first line's change dialog up to the plan list's
 * Intent. changeFirstLineToUnlimited then returns a chosen plan as that list's result, because the
 * list itself is never run. estimates counts the estimate requests the fake back end has seen, so
 * a test can tell whether a change asked for a new estimate.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The plan of each line of the account's renewal, from the dashboard's Pay Now, signed in from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class PlanEditTest extends FromTheStart {

    /**
     * From the start to the renewal's plan edit: the dashboard's "change_plan" route (its change-plan
     * promo, a SIM swap notice) on a multi-line account, where the remote config turns the account-balance feature off.
     */
    static Activity[] openPlanEdit() {
        HomeActivity home = (HomeActivity) AppStart.signIn("alex.rivera@example.com", "Secret123!");
        AppStart.await(() -> home.getDashboardViewModel().getSelectedDevice() != null, "the selected line");
        // Set after sign-in and right before the route runs, so the flow starts with the feature
        // off.
        com.selnonia.generic.myaccountlibrary.GlobalLibraryValues.setFeatureAccountBalance(false);
        home.getDashboardViewModel().navigateTo("change_plan");
        Activity flow = AppStart.follow(home, MultiLineRedemptionFlowControl.class);
        // Robolectric only records the Intent the flow started, so the edit screen is opened from
        // it by hand.
        Intent editIntent = shadowOf(flow).getNextStartedActivity();
        Activity edit = AppStart.open(editIntent);
        // The estimate text is empty until the first estimate arrives, so waiting on it means the
        // lines are loaded too.
        AppStart.await(() -> !amount(edit).isEmpty(), "the renewal estimate");
        return new Activity[]{flow, edit};
    }

    static String amount(Activity edit) {
        return ((TextView) edit.findViewById(R.id.account_renewal_amount)).getText().toString();
    }

    static String plan(Activity edit, int line) {
        RecyclerView lines = edit.findViewById(R.id.renewal_plans_rv);
        // getChildAt reaches only rows that are laid out, so a line index here assumes both rows
        // fit; the tall screen config keeps them on screen.
        return ((TextView) lines.getChildAt(line).findViewById(R.id.line_plan_name)).getText().toString();
    }

    /** Change plan on the first line, confirmed: returns the plan list's Intent. */
    private static Intent changeFirstLinesPlan(Activity edit) {
        RecyclerView lines = edit.findViewById(R.id.renewal_plans_rv);
        lines.getChildAt(0).findViewById(R.id.line_change_plan).performClick();
        AppStart.settle();
        // settle lets the click's fragment transaction run, so the dialog can be found by its tag.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) edit).getSupportFragmentManager().findFragmentByTag("ChangeLinePlanFrag");
        // Continue confirms the change, and the edit screen then starts the plan list.
        AppStart.click(dialog.getDialog().getWindow().getDecorView(), "Continue");
        Intent planList = shadowOf(edit).getNextStartedActivity();
        assertEquals(ReUpPlansListActivity.class.getName(), planList.getComponent().getClassName());
        return planList;
    }

    /** The first line changed to Unlimited 45, as the plan list's choice, and the new estimate of $45 + $45. */
    static void changeFirstLineToUnlimited(Activity edit) {
        Intent planList = changeFirstLinesPlan(edit);
        // the plan list's own code is not here: the user's choice comes back as its result
        ResponsePlanList.PlanList.Plan unlimited = new ResponsePlanList.PlanList.Plan();
        // The plan carries the fields the edit screen reads back, and its price of 45.00 is what
        // the new estimate is built on.
        unlimited.setPlanId("815");
        unlimited.setPlanName("Unlimited 45");
        unlimited.setPlanPartNumber("SEL-UNL-45");
        unlimited.setPlanPrice("45.00");
        shadowOf(edit).receiveResult(planList, 21, new Intent().putExtra("Selected_Plan", unlimited));
        // $45 + $45 = $90, plus 7% tax of $6.30 and two fees of $0.40, gives $97.10.
        AppStart.await(() -> amount(edit).equals("$97.10"), "the estimate of $45 + $45");
    }

    private static long estimates() {
        // Matches exact request strings as the fake back end logs them, method and path together.
        return AppStart.api.requests().stream().filter("POST /api/order-mgmt/product-order/estimate"::equals).count();
    }

    @Test
    public void showsEachLinesPlanAndANewEstimateAfterAChange() {
        Activity edit = openPlanEdit()[1];
        assertEquals("Connect 30", plan(edit, 0));
        assertEquals("Unlimited 45", plan(edit, 1));
        // $30 + $45 with the zip code's 7% sales tax and two E911 fees of $0.40
        assertEquals("$81.05", amount(edit));

        changeFirstLineToUnlimited(edit);
        assertEquals("Unlimited 45", plan(edit, 0));
    }

    @Test
    public void aPlanListClosedWithoutAChoiceKeepsThePlanAndTheEstimate() {
        Activity edit = openPlanEdit()[1];
        // Counted before the plan list opens, so any estimate the cancel triggered would raise the
        // count.
        long before = estimates();
        // RESULT_CANCELED with no data, as when the list is left without a choice.
        shadowOf(edit).receiveResult(changeFirstLinesPlan(edit), Activity.RESULT_CANCELED, null);
        AppStart.settle();
        assertEquals("Connect 30", plan(edit, 0));
        assertEquals("$81.05", amount(edit));
        assertEquals(before, estimates());
    }
}
