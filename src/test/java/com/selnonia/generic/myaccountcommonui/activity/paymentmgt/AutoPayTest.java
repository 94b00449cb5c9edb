/*
 * Runs Auto-Pay enrolment, a card change and cancellation against the dashboard and
 * PaymentFlowActivity, using PaymentScreens' helpers that find Compose elements by text or
 * description. Each test sets up the account in AppStart.api's state before sign-in, opens the
 * flow from a dashboard element and waits for the flow to finish itself. It then checks the result
 * code the flow set and the account's fields. For enrolment and cancellation, backTo also returns
 * the dashboard, which must show the matching message. enrolled seeds an already enrolled account
 * for the last two tests, and the tall-screen qualifier keeps the whole Compose screen laid out so
 * that lower elements are found.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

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
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.ShadowJobIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;

import apistandin.State;

/**
 * Auto-Pay enrollment from the dashboard, from the start and signed in: the terms, the
 * saved card chosen among the payment methods, its CVV, the enrollment on the account and the
 * dashboard telling that the lines are enrolled; from the dashboard's Manage Auto-Pay, another card
 * for it and its cancellation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJobIntentService.class, instrumentedPackages = "androidx.core.app", qualifiers = "w411dp-h3000dp")
public class AutoPayTest extends FromTheStart {

    @Test
    public void enrollingWithTheSavedCardShowsAsEnrolledOnTheDashboard() {
        State.Account account = AppStart.api.state().account("alex.rivera@example.com");
        HomeActivity home = dashboard();
        PaymentFlowActivity pay = openFrom(home, "Save with Auto-Pay");
        AppStart.await(() -> shows(pay, "Enroll"), "the enrollment screen");
        // Enroll starts disabled until the terms are accepted and a card is chosen; pressing it
        // now would make press fail.
        assertFalse("Enroll before the terms and a card", enabled(pay, "Enroll"));

        press(pay, "I agree to the Auto-Pay terms and conditions");
        press(pay, "Select payment method");
        // Card labels are spelled digit by digit, as the accessibility text reads them. The list
        // writes the brand as "Visa" and the chosen card as "VISA", so the two waits use different
        // spellings.
        AppStart.await(() -> shows(pay, "Visa ending in 1 1 1 1"), "the saved payment methods");
        press(pay, "Visa ending in 1 1 1 1");
        AppStart.await(() -> shows(pay, "VISA ending in 1 1 1 1"), "the card chosen for Auto-Pay");
        // typeInto finds the CVV field by its description and types through the input connection,
        // as a keyboard does.
        typeInto(pay, "Enter a valid CVV", "321");
        press(pay, "Enroll");
        // The flow finishes itself only after the enrolment succeeds, so the result code below is
        // read only once it is set.
        AppStart.await(pay::isFinishing, "the enrollment to finish");

        // Each flow here ends with its own result code: 820 after enrolment, 821 after
        // cancellation, 822 after a card change.
        assertEquals(820, shadowOf(pay).getResultCode());
        assertTrue(account.autoPay);
        assertEquals("PM1001", account.autoPayPaymentMethodId);
        for (State.Line line : account.lines) assertTrue(line.min, line.autoRefill);
        // Enrolling charges nothing now, so any order on the account must be for zero.
        for (State.Order order : account.orders) assertEquals("nothing charged now", 0.0, order.amount, 0);

        backTo(home, pay);
        // The message comes from another module's resources, so its R class is named in full.
        String enrolled = home.getString(com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.auto_refill_enrolled_message);
        AppStart.await(() -> AppStart.visibleText(home).contains(enrolled), "the dashboard's enrollment message");
    }

    /**
     * Seeds the account as enrolled before sign-in: Auto-Pay on, PM1001 (the card the first test
     * chooses) as its method, and every line auto-refilling, the same state the first test's
     * enrolment leaves behind.
     */
    private static State.Account enrolled() {
        State.Account account = AppStart.api.state().account("alex.rivera@example.com");
        account.autoPay = true;
        account.autoPayPaymentMethodId = "PM1001";
        for (State.Line line : account.lines) line.autoRefill = true;
        return account;
    }

    @Test
    public void anotherSavedCardPaysAutoPayOnceSaved() {
        State.Account account = enrolled();
        // A second saved card ending 4444, given the account's own zip; its id PM2002 is what the
        // change must store.
        State.PaymentMethod other = new State.PaymentMethod();
        other.id = "PM2002";
        other.nickname = "Work card";
        other.cardType = "MASTERCARD";
        other.accountNumber = "5555555555554444";
        other.expirationMonth = "06";
        other.expirationYear = "2031";
        other.holderName = "Alex Rivera";
        other.zip = account.zip;
        // Added before sign-in so that the app's list of payment methods includes it.
        account.paymentMethods.add(other);
        HomeActivity home = dashboard();
        PaymentFlowActivity pay = openFrom(home, "Manage Auto-Pay");
        AppStart.await(() -> shows(pay, "VISA ending in 1 1 1 1"), "Auto-Pay with its card");

        press(pay, "Change payment method");
        AppStart.await(() -> shows(pay, "Mastercard ending in 4 4 4 4"), "the saved payment methods");
        press(pay, "Mastercard ending in 4 4 4 4");
        AppStart.await(() -> shows(pay, "MASTERCARD ending in 4 4 4 4"), "the card chosen for Auto-Pay");
        // A newly chosen card needs its CVV before Save is enabled.
        assertFalse("Save before the CVV", enabled(pay, "Save"));
        typeInto(pay, "Enter a valid CVV", "456");
        press(pay, "Save");
        AppStart.await(pay::isFinishing, "the change to finish");

        assertEquals(822, shadowOf(pay).getResultCode());
        assertEquals("PM2002", account.autoPayPaymentMethodId);
        assertTrue(account.autoPay);
        // Changing the card places no order.
        assertTrue(account.orders.isEmpty());
    }

    @Test
    public void cancellingAutoPayFromManageAutoPayEndsTheEnrollment() {
        State.Account account = enrolled();
        HomeActivity home = dashboard();
        // An enrolled account's dashboard offers Manage Auto-Pay in place of the enrolment card.
        assertFalse(AppStart.visibleText(home).contains("Save with Auto-Pay"));
        PaymentFlowActivity pay = openFrom(home, "Manage Auto-Pay");
        AppStart.await(() -> shows(pay, "VISA ending in 1 1 1 1"), "Auto-Pay with its card");
        assertTrue(shows(pay, "You are enrolled in Auto-Pay"));

        press(pay, "Cancel Auto-Pay");
        // The first press opens a confirmation dialog. Its own "Cancel Auto-Pay" button is pressed
        // inside the dialog's window, since the activity's window has a button with the same text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        press(confirm.getWindow().getDecorView(), "Cancel Auto-Pay");
        AppStart.await(pay::isFinishing, "the cancellation to finish");

        assertEquals(821, shadowOf(pay).getResultCode());
        assertFalse(account.autoPay);
        // Cancelling also turns auto-refill off on every line.
        for (State.Line line : account.lines) assertFalse(line.min, line.autoRefill);
        backTo(home, pay);
        String cancelled = home.getString(com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.auto_refill_enrollment_cancelled_message);
        AppStart.await(() -> AppStart.visibleText(home).contains(cancelled), "the dashboard's cancellation message");
    }
}
