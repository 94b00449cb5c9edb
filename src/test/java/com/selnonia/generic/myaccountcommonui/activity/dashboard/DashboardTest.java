/*
 * Checks the dashboard's shown text and its view model's plans against the account, line, plan and
 * zip data held in AppStart.api's state. dashboard() is shared with the other dashboard tests: it
 * signs in, waits for the plan list, then moves the main looper's clock so that the delayed
 * balance answers arrive. The static helpers date and number build the strings the cards show from
 * raw state values, so each assertion compares text built apart from the app's own formatting. The
 * pay-now total is summed here from the plan prices, zip tax rate and fee, and is then checked
 * against the card.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import static com.pelvatix.selnonia.myaccountcommonuireimagination.util.CommonUiUtilKt.formatDataValue;
import static com.pelvatix.selnonia.myaccountcommonuireimagination.util.CommonUiUtilKt.getFormattedAmount;
import static com.pelvatix.selnonia.myaccountcommonuireimagination.util.CommonUiUtilKt.trimToTwoDecimalPlaces;
import static org.junit.Assert.assertEquals;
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
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import apistandin.State;

/**
 * The dashboard's data, from the start and signed in: each line's card with its
 * plan, balances and service end date, the pay-now total and the rewards, as the stand-in holds
 * them. A tall screen so that the whole list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJobIntentService.class, instrumentedPackages = "androidx.core.app", qualifiers = "w411dp-h3000dp")
public class DashboardTest extends FromTheStart {

    /** Signs in and lets the balance service answer (its first answer is pending; the retry comes 15 s later). */
    static HomeActivity dashboard(String user, String password) {
        HomeActivity home = (HomeActivity) AppStart.signIn(user, password);
        // The plan list is filled asynchronously after sign-in; while it is empty the dashboard
        // has not read the lines yet.
        AppStart.await(() -> !home.getDashboardViewModel().getMultipleMyPlans().getValue().isEmpty(), "the plans");
        // Idling for 16 s moves the test's clock past the 15 s retry, so its answer is delivered
        // before the caller reads any balance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        return home;
    }

    static String date(String isoDate) {
        // Parses yyyy-MM-dd text and writes it month first as MM/dd/yyyy, the way the cards show
        // it; text that is not an ISO date throws DateTimeParseException.
        return LocalDate.parse(isoDate).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    private static String refillBy(State.Line line) {
        return "Refill by " + date(line.serviceEndDate);
    }

    static String number(State.Line line) {
        // Splits a ten-digit number 3-3-4, so 3055550101 becomes 305-555-0101; a number shorter
        // than six digits throws StringIndexOutOfBoundsException.
        return line.min.substring(0, 3) + "-" + line.min.substring(3, 6) + "-" + line.min.substring(6);
    }

    @Test
    public void showsEachLineWithItsPlanBalancesEndDateAndThePayNowTotal() {
        State.Account account = AppStart.api.state().account("alex.rivera@example.com");
        HomeActivity home = dashboard(account.email, "Secret123!");
        State.Line first = account.lines.get(0);
        // The first line's talk balance is shown only after the balance answer is drawn, so the
        // text is read after this wait, not before it.
        AppStart.await(() -> AppStart.visibleText(home).contains(String.valueOf(first.talk)), "the first line's balance");
        String text = AppStart.visibleText(home);
        List<MyPlan> plans = home.getDashboardViewModel().getMultipleMyPlans().getValue();
        // Plans are compared by index below, so the view model must keep the account's order of
        // lines.
        assertEquals(account.lines.size(), plans.size());
        double total = 0;
        for (int i = 0; i < account.lines.size(); i++) {
            State.Line line = account.lines.get(i);
            State.Plan plan = AppStart.api.state().plan(line.planPartNumber);
            assertEquals(plan.name, plans.get(i).getMyPlanName());
            assertTrue(text, text.contains(number(line) + "\n" + refillBy(line)));
            // trimToTwoDecimalPlaces is the app's own helper, so the global-calling balance is
            // compared in the form the card prints.
            assertTrue(text, text.contains("Global Calling\n$" + trimToTwoDecimalPlaces(line.ild)));
            State.Zip zip = AppStart.api.state().zips.get(account.zip);
            // Each line adds its price, its tax rounded to cents and the zip's fee; a price of 45
            // at a rate of 0.0825 gives 3.7125 in tax, which rounds to 3.71. Every line uses the
            // account's zip.
            total += plan.price + Math.round(plan.price * zip.taxRate * 100) / 100.0 + zip.e911Fee;
        }
        assertTrue(text, text.contains("Minutes\n" + first.talk + "\nTexts\n" + first.text + "\nData\n"
                + formatDataValue(first.dataMb / 1024.0) + " GB"));
        // the pay-now card refills by the first end date of the account's lines
        String firstEnd = account.lines.stream().map(l -> l.serviceEndDate).min(String::compareTo).get();
        // min(String::compareTo) finds the earliest end date because ISO dates sort as text in
        // date order; the "N of N" count expects every line to need a refill.
        assertTrue(text, text.contains(account.lines.size() + " of " + account.lines.size() + " plans need a refill by "
                + date(firstEnd) + "\n"));
        // the unlimited plan's balances read unlimited, data included
        assertTrue(text, text.contains("Minutes\nUnlimited\nTexts\nUnlimited\nData\nUnlimited\n"));
        // getFormattedAmount is the app's formatter, so the summed total is compared in the same
        // currency text the card prints.
        assertTrue(text, text.contains(getFormattedAmount(total) + "\nPay Now"));
        assertTrue(text, text.contains("You have " + account.rewardPoints + " points"));
    }
}
