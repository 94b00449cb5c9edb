/*
 * Robolectric tests of the renewal's billing breakdown, reached along PlanEditTest's path: sign
 * in, open the plan edit, change the first line to Unlimited 45 and press Pay Now. Robolectric
 * records started activities but does not launch them or pass results between them. openBreakdown
 * therefore hands the edit's result to the flow activity by hand, follows the flow to the
 * breakdown and waits for its total. One test checks that the amounts add up and that confirming
 * leads to a payment that places one order per line. The other checks that leaving the breakdown
 * ends the flow without any order posted.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentScreens.press;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentScreens.shows;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentScreens.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentFlowActivity;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apistandin.State;

/** The renewal's billing breakdown, after the plan edit, signed in from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class BillingBreakdownTest extends FromTheStart {

    /** The first line's plan changed, then the plan edit's Pay Now, handed to the flow: returns the flow and the breakdown with its estimate. */
    private static Activity[] openBreakdown() {
        Activity[] screens = PlanEditTest.openPlanEdit();
        Activity flow = screens[0];
        Activity edit = screens[1];
        // receiveResult needs the Intent the flow started the edit with, so it is taken from the
        // flow's queue before the edit is driven.
        Intent editIntent = shadowOf(flow).getNextStartedActivityForResult().intent;
        PlanEditTest.changeFirstLineToUnlimited(edit);
        edit.findViewById(R.id.ban_pay_btn).performClick();
        AppStart.settle();
        // Stands in for the system by delivering the edit's result code and data to the flow,
        // which is what moves the flow on to the breakdown.
        shadowOf(flow).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Activity breakdown = AppStart.follow(flow, ReUpWithCCBillingBreakdownActivity.class);
        // The total is filled in last, once the estimate arrives, so waiting on it means every
        // amount read below is set.
        AppStart.await(() -> !amount(breakdown, R.id.bb_totalcharges_value).isEmpty(), "the order's estimate");
        return new Activity[]{flow, breakdown};
    }

    private static String amount(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static double value(Activity screen, int id) {
        // Strips the dollar sign before parsing, so "$90.00" becomes 90.0.
        return Double.parseDouble(amount(screen, id).replace("$", ""));
    }

    @Test
    public void itsTotalIsTheSumOfItsLinesAndConfirmGoesOnToPayment() {
        Activity[] screens = openBreakdown();
        Activity flow = screens[0];
        Activity breakdown = screens[1];
        // the two lines' plans, the zip code's sales tax and the lines' E911 fees; no discount
        assertEquals("$90.00", amount(breakdown, R.id.bb_subtotal_value));
        assertEquals("$6.30", amount(breakdown, R.id.pbb_mandatory_taxes_tax_fees_value));
        assertEquals("$0.80", amount(breakdown, R.id.bb_other_taxes_fees_surcharge_total_value));
        assertEquals(View.GONE, breakdown.findViewById(R.id.layout_total_discount).getVisibility());
        // The 0.001 tolerance absorbs double rounding: 90.0 + 6.3 + 0.8 need not equal 97.1
        // exactly.
        assertEquals(value(breakdown, R.id.bb_subtotal_value) + value(breakdown, R.id.pbb_mandatory_taxes_tax_fees_value)
                + value(breakdown, R.id.bb_other_taxes_fees_surcharge_total_value), value(breakdown, R.id.bb_totalcharges_value), 0.001);

        Intent breakdownIntent = shadowOf(flow).getNextStartedActivityForResult().intent;
        breakdown.findViewById(R.id.confirmpurchaseBtn).performClick();
        // Confirm finishes the breakdown with a result, and passing that result to the flow is
        // what makes the flow start the payment screen.
        shadowOf(flow).receiveResult(breakdownIntent, shadowOf(breakdown).getResultCode(), shadowOf(breakdown).getResultIntent());
        Intent payment = shadowOf(flow).getNextStartedActivity();
        assertEquals(PaymentFlowActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("RefillAndPurchaseFlow", payment.getStringExtra("Payment flow type v2"));
        RedemptionRequestDataHolder order = payment.getParcelableExtra("DATA_HOLDER");
        assertEquals("PurchaseReUpCC", order.getPurchaseType());
        assertEquals("BAN700100", order.getBillingAccountId());

        // the payment shows the order the breakdown priced (both lines on Unlimited 45 now) and places it
        Activity pay = AppStart.open(payment);
        AppStart.await(() -> shows(pay, "VISA ending in 1 1 1 1"), "the summary with the saved card");
        // The fake back end's state for the account lists the lines, whose nicknames the payment
        // summary must show.
        State.Account account = AppStart.api.state().account("100200300");
        for (State.Line line : account.lines) assertTrue(line.nickname, shows(pay, line.nickname));
        assertTrue(shows(pay, "Unlimited 45") && shows(pay, amount(breakdown, R.id.bb_totalcharges_value)));
        typeInto(pay, "Enter a valid CVV", "123");
        press(pay, "Pay Now");
        AppStart.await(pay::isFinishing, "the payment to finish");
        // One order per line: both lines get an order because the breakdown priced both.
        assertEquals(account.lines.size(), account.orders.size());
        for (State.Order placed : account.orders) {
            // Every order uses the saved card's payment method and the part number of the plan
            // chosen in changeFirstLineToUnlimited.
            assertEquals("PM1001", placed.paymentMethodId);
            assertEquals("SEL-UNL-45", placed.planPartNumber);
        }
    }

    @Test
    public void leavingTheBreakdownEndsTheFlowWithoutPayment() {
        Activity[] screens = openBreakdown();
        Activity flow = screens[0];
        Activity breakdown = screens[1];
        Intent breakdownIntent = shadowOf(flow).getNextStartedActivityForResult().intent;
        // Back press finishes the breakdown, and its result is handed to the flow just as
        // Confirm's was.
        breakdown.onBackPressed();
        shadowOf(flow).receiveResult(breakdownIntent, shadowOf(breakdown).getResultCode(), shadowOf(breakdown).getResultIntent());
        assertTrue(flow.isFinishing());
        assertNull(shadowOf(flow).getNextStartedActivity());
        // The fake back end's request log shows whether an order was posted; the flow must end
        // before one is.
        assertTrue(AppStart.api.requests().stream().noneMatch(r -> r.equals("POST /api/order-mgmt/product-order")));
    }
}
