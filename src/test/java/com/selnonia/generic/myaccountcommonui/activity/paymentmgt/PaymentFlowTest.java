/*
 * Pays the account's renewal from the dashboard's Pay Now in three ways. One uses the saved card
 * at a changed zip code. Another uses a card that is expired, or becomes expired between listing
 * and ordering. The last uses PayPal after a canceled approval and then an approved one. renewal
 * computes the expected total from the state's plans and zip tax table, and that total must appear
 * on both the dashboard and the summary. productOrders counts the order requests the API received,
 * which separates a refused order from one never sent. A successful payment finishes the flow with
 * result 818, and backTo hands that result to the dashboard for its confirmation.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import static com.pelvatix.selnonia.myaccountcommonuireimagination.util.CommonUiUtilKt.getFormattedAmount;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentScreens.backTo;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentScreens.dashboard;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentScreens.enabled;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentScreens.openFrom;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentScreens.press;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentScreens.shows;
import static com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentScreens.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.ShadowJobIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.braintreepayments.api.core.PostalAddress;
import com.braintreepayments.api.paypal.PayPalAccountNonce;
import com.braintreepayments.api.paypal.PayPalClient;

import java.util.ArrayList;
import java.util.List;

import apistandin.State;

/**
 * Paying from the dashboard's pay-now card, from the start and signed in: the summary
 * with taxes that the stand-in estimates, the saved card, the order and the dashboard's
 * confirmation; an expired card; PayPal through the payment provider's stand-in. A tall screen so that the summary and its pinned button are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJobIntentService.class, instrumentedPackages = "androidx.core.app", qualifiers = "w411dp-h3000dp")
public class PaymentFlowTest extends FromTheStart {
    /**
     * The card as the summary's accessibility text spells it, digit by digit.
     */
    private static final String CARD = "VISA ending in 1 1 1 1";
    /**
     * The CVV field's description, which typeInto searches for; an expired card has no such field.
     */
    private static final String CVV = "Enter a valid CVV";

    private static State.Account alex() {
        return AppStart.api.state().account("alex.rivera@example.com");
    }

    /**
     * Waiting for the saved card shows that the summary has loaded before the caller continues.
     */
    private static PaymentFlowActivity summary(HomeActivity home) {
        PaymentFlowActivity pay = openFrom(home, "Pay Now");
        AppStart.await(() -> shows(pay, CARD), "the summary with the saved card");
        return pay;
    }

    /** The account's renewal: each line's plan with its zip code's sales tax and E911 fee. */
    private static double renewal(State.Account account) {
        // If the account's zip has no entry in the table, zip is null and the loop throws.
        State.Zip zip = AppStart.api.state().zips.get(account.zip);
        double total = 0;
        for (State.Line line : account.lines) {
            double price = AppStart.api.state().plan(line.planPartNumber).price;
            // Tax is rounded to cents per line before the flat fee is added. For example, a 30.00
            // plan at rate 0.0725 gives 2.175, which Math.round on 217.5 turns into 2.18, so the
            // line costs 32.18 plus the fee.
            total += price + Math.round(price * zip.taxRate * 100) / 100.0 + zip.e911Fee;
        }
        return total;
    }

    private static long productOrders() {
        // Matches each request's method-and-path string exactly, and counts every attempt, refused
        // ones included.
        return AppStart.api.requests().stream().filter("POST /api/order-mgmt/product-order"::equals).count();
    }

    @Test
    public void payingWithTheSavedCardPlacesTheOrderAndTheDashboardConfirmsIt() {
        State.Account account = alex();
        // an account at another zip code than the seed's, its card billed there: its own taxes, on the card and in the summary
        account.zip = "10001";
        account.paymentMethods.get(0).zip = "10001";
        // The same formatting the screens use, so the comparisons are made on displayed text.
        String total = getFormattedAmount(renewal(account));
        HomeActivity home = dashboard();
        // In the dashboard's visible text, the amount comes directly before the Pay Now text on
        // the next line.
        assertTrue(AppStart.visibleText(home), AppStart.visibleText(home).contains(total + "\nPay Now"));
        PaymentFlowActivity pay = summary(home);
        for (State.Line line : account.lines) {
            State.Plan plan = AppStart.api.state().plan(line.planPartNumber);
            assertTrue(plan.name, shows(pay, plan.name));
            assertTrue(line.nickname, shows(pay, line.nickname));
        }
        assertTrue(shows(pay, "Total Due Now") && shows(pay, total));
        // Pay Now stays disabled until a CVV is typed.
        assertFalse("Pay Now before a CVV", enabled(pay, "Pay Now"));
        // End dates and the reserved pin count are recorded before paying; afterwards each end
        // date must be unchanged and one pin reserved per line.
        List<String> endDates = new ArrayList<>();
        for (State.Line line : account.lines) endDates.add(line.serviceEndDate);
        int reserved = account.reservedPins.size();

        typeInto(pay, CVV, "123");
        press(pay, "Pay Now");
        AppStart.await(pay::isFinishing, "the payment to finish");

        // 818 is the result code a successful payment ends the flow with.
        assertEquals(818, shadowOf(pay).getResultCode());
        // the account's renewal (REDEEM_BAN) on the card: each active line's plan, kept for its end date
        assertEquals(account.lines.size(), account.orders.size());
        // Orders are matched to lines by index, so they must be created in the account's line
        // order.
        for (int i = 0; i < account.lines.size(); i++) {
            State.Line line = account.lines.get(i);
            State.Order order = account.orders.get(i);
            assertEquals("PM1001", order.paymentMethodId);
            assertEquals("REDEEM_BAN", order.type);
            assertEquals(line.esn, order.line);
            assertEquals(line.planPartNumber, order.planPartNumber);
            assertEquals(endDates.get(i), line.serviceEndDate);
        }
        // One more reserved pin for each line paid.
        assertEquals(reserved + account.lines.size(), account.reservedPins.size());

        backTo(home, pay);
        // the brand's refill snack bar, with its scripts' title and message and a link to the payment's details
        String confirmation = home.getDashboardViewModel().getTfRefillAndReactivationTitle() + "\n"
                + home.getDashboardViewModel().getTfRefillAndReactivationMsg() + "\n"
                + home.getString(com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.payment_detail);
        // The expected text joins the view model's title and message and the payment_detail string
        // with line breaks, in the order they show.
        AppStart.await(() -> AppStart.visibleText(home).contains(confirmation), "the dashboard's payment confirmation");
    }

    @Test
    public void anExpiredCardShowsAsExpiredAndCannotPayAndACardRefusedAtPaymentGetsTheErrorMessage() {
        State.PaymentMethod card = alex().paymentMethods.get(0);
        // A year already past makes the card expired for the whole first half of the test.
        card.expirationYear = "2020";
        HomeActivity home = dashboard();
        PaymentFlowActivity pay = summary(home);
        assertTrue(AppStart.visibleText(pay), shows(pay, "Expired"));
        assertFalse("a CVV field for an expired card", shows(pay, CVV));
        assertFalse("Pay Now with an expired card", enabled(pay, "Pay Now"));
        assertEquals(0, productOrders());
        // No payment ends the flow here, so it is finished by hand; backTo then returns to the
        // dashboard so Pay Now can be tapped again.
        pay.finish();
        backTo(home, pay);

        // valid when listed, past its expiry when the order reaches the account
        card.expirationYear = "2030";
        pay = summary(home);
        // The card expires again only after the summary has listed it as valid, so the CVV field
        // is there and the order is sent, and the server then refuses it.
        card.expirationYear = "2020";
        typeInto(pay, CVV, "123");
        press(pay, "Pay Now");
        // A final copy for the lambda below, because pay has been reassigned and so cannot be
        // captured.
        PaymentFlowActivity refused = pay;
        AppStart.await(() -> shows(refused, "Something went wrong. Please try again."), "the error message");
        // Exactly one order request was sent, and refused; none was sent in the first half.
        assertEquals(1, productOrders());
        assertTrue(alex().orders.isEmpty());
        assertFalse(pay.isFinishing());
    }

    /** Chooses PayPal among the payment methods; the app is left for PayPal's approval and comes back. */
    private static void payWithPayPal(PaymentFlowActivity pay) {
        press(pay, "Change payment method");
        AppStart.await(() -> shows(pay, "PayPal"), "the payment methods");
        press(pay, "PayPal");
        // No screen is started for the approval; pausing and resuming the flow is what brings it
        // back to the summary, with any approval queued beforehand through
        // PayPalClient.approveNextPayment.
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(pay);
        phone.callActivityOnResume(pay);
        AppStart.await(() -> shows(pay, "Payment Details"), "the summary again");
    }

    @Test
    public void payPalPaysOnceThePayerApprovesAndACanceledApprovalPlacesNoOrder() {
        State.Account account = alex();
        account.zip = "10001"; // PayPal gives no billing zip code: the summary prices at the account's
        HomeActivity home = dashboard();
        PaymentFlowActivity pay = summary(home);
        // No approval has been queued yet, so this first round comes back canceled.
        payWithPayPal(pay);
        // a canceled approval: PayPal stays chosen without a payer, and paying gets the empty-method popup, no order
        assertTrue(shows(pay, "PayPal"));
        press(pay, "Pay Now");
        String title = pay.getString(R.string.no_data_available_title);
        // Waits for the latest dialog to be showing and to begin with the no-data title; the
        // isShowing check keeps an older dialog from matching.
        AppStart.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith(title),
                "the empty payment method popup");
        assertEquals(0, productOrders());
        Dialog popup = ShadowDialog.getLatestDialog();
        // Back dismisses the popup so the summary is usable again for the second round.
        popup.onBackPressed();
        AppStart.await(() -> !popup.isShowing(), "the popup to close");

        // Queues the approval the next PayPal round returns, with a payer email the summary then
        // shows; its address is empty, so the summary prices at the account's zip.
        PayPalClient.approveNextPayment(new PayPalAccountNonce("nonce-7f3a", "PAYER7", "alex.pay@example.com",
                "Alex", "Rivera", null, new PostalAddress()));
        payWithPayPal(pay);
        // The email is spelled character by character, as the accessibility text reads it.
        assertTrue(AppStart.visibleText(pay), shows(pay, "a l e x . p a y @ e x a m p l e . c o m"));
        assertTrue(shows(pay, getFormattedAmount(renewal(account))));
        // Choosing PayPal sends no order by itself.
        assertEquals(0, productOrders());
        press(pay, "Pay Now");
        AppStart.await(pay::isFinishing, "the payment to finish");
        assertEquals(818, shadowOf(pay).getResultCode());
        assertEquals(account.lines.size(), account.orders.size());
        for (State.Order order : account.orders) assertEquals("paid by the approval, not a saved method", null, order.paymentMethodId);
    }
}
