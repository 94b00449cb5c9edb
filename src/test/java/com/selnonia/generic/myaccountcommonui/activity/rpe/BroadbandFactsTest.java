/*
 * One Robolectric test of the broadband facts screen reached from the dashboard. It signs in,
 * waits for a selected line, triggers the legacy route and fills in the zip code dialog. It then
 * reads the facts screen's visible text for the plan label and for the price with that zip code's
 * taxes and fees.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Broadband facts: the selected line's plan label, from the dashboard, signed in from the start. */
@RunWith(RobolectricTestRunner.class)
public class BroadbandFactsTest extends FromTheStart {

    @Test
    public void showTheSelectedLinesPlanLabelForTheZipCodeGiven() {
        HomeActivity home = (HomeActivity) AppStart.signIn("alex.rivera@example.com", "Secret123!");
        // The facts shown belong to the selected line, so the route is triggered only once a line
        // is selected.
        AppStart.await(() -> home.getDashboardViewModel().getSelectedDevice() != null, "the selected line");
        // as the plan card's broadband facts link does
        home.getDashboardViewModel().redirectToLegacyScreens("viewBroadbandFactsFlow");
        // A one-slot array lets the lambda below keep the dialog it finds, since a lambda can
        // capture only effectively final locals.
        FCCZipCodeEntryDialog[] zip = new FCCZipCodeEntryDialog[1];
        AppStart.await(() -> home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FCCZipCodeEntryDialog).findFirst()
                .map(f -> zip[0] = (FCCZipCodeEntryDialog) f).isPresent(), "the zip code asked");
        Dialog dialog = zip[0].getDialog();
        ((EditText) dialog.findViewById(R.id.fcc_zip_code_et)).setText("33178");
        dialog.findViewById(R.id.fcc_zip_code_submit).performClick();
        // Submitting starts the facts screen from the dashboard; follow opens that Intent, since
        // Robolectric does not launch it.
        ViewBroadBandFactsActivity facts = (ViewBroadBandFactsActivity) AppStart.follow(home, ViewBroadBandFactsActivity.class);
        String shown = AppStart.visibleText(facts);
        // the label of the line's plan (Connect 30) and its price with the zip code's taxes and fees
        assertTrue(shown, shown.contains("Connect 30") && shown.contains("$30.00") && shown.contains("in 33178: $32.50"));
    }
}
