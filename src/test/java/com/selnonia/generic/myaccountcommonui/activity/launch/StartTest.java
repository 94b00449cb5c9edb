/*
 * Starts the app from its real Application and checks the launch path: the splash hands over to
 * LaunchActivity, which routes to the login or the dashboard according to the terms and the
 * session held in CommonUIGlobalValues and GlobalOauthValues. The tests set that shared state
 * directly before opening the router. nextOfRouter opens a new LaunchActivity each time, so each
 * state is judged on a start of its own. The last test edits the app config in the server state
 * and restores it in finally, so the other tests see the usual value.
 */
package com.selnonia.generic.myaccountcommonui.activity.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The start: the real Application, the splash and the router after it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends FromTheStart {

    /** The splash runs its steps against the stand-in and hands over to the router. */
    @Test
    public void splashOpensTheRouter() {
        // runSplash returns the intent the splash starts next, so the hand-over is checked without
        // opening the router.
        Intent next = AppStart.runSplash();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        // The request log shows the splash made its call to the API during start-up.
        assertTrue(AppStart.api.requests().toString(), AppStart.api.requests().contains("POST /api/request"));
    }

    /** Signed out: the terms first, then, once accepted, the full-screen login. */
    @Test
    public void routerOpensTheLoginWhenSignedOut() {
        Activity launch = AppStart.open(new Intent(ApplicationProvider.getApplicationContext(), LaunchActivity.class));
        // Accepting the terms is what lets the router go on, and the accepted flag is stored as a
        // result.
        launch.findViewById(R.id.launch_terms_accept).performClick();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginPopupActivityNew.class.getName(), next.getComponent().getClassName());
        // Login_Full_Screen being true means the login was opened full screen; false is only the
        // fallback when the extra is missing.
        assertTrue(next.getBooleanExtra("Login_Full_Screen", false));
        assertTrue(CommonUIGlobalValues.getEndUserAgreementAccepted());
    }

    /** With an unexpired session the router goes straight to the dashboard; an expired one to the login. */
    @Test
    public void routerOpensTheDashboardOnlyWithAValidSession() {
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        GlobalOauthValues.setAccountId("100200300");
        GlobalOauthValues.setAuthTokenROorCCP("token");
        // A negative expiry makes the session expired even though a token and an account id are
        // set.
        GlobalOauthValues.setExpiryROorCCP(-60);
        assertEquals(LoginPopupActivityNew.class.getName(), nextOfRouter().getComponent().getClassName());
        // The same token with a positive expiry is accepted, so the expiry is the only thing that
        // differs between the two routes.
        GlobalOauthValues.setExpiryROorCCP(3600);
        assertEquals(HomeActivity.class.getName(), nextOfRouter().getComponent().getClassName());
    }

    /** The kill switch turned on in the stand-in's data is what the splash stores for the brand. */
    @Test
    @SuppressWarnings("unchecked")
    public void killSwitchFromTheServerIsStored() {
        // This config entry maps brand names to flags; setting this brand's flag makes the splash
        // read it as turned on.
        Map<String, Object> brands = (Map<String, Object>) AppStart.api.state().appConfig.get("KILL_SWITCH").get("impervaFeatureEnable");
        brands.put("selnonia", true);
        try {
            AppStart.runSplash();
            // The splash stores the flag in the APPWIDEPREFS shared preferences, and false is what
            // reads back if nothing was written.
            assertTrue(ApplicationProvider.getApplicationContext()
                    .getSharedPreferences("APPWIDEPREFS", 0).getBoolean("IMPERVA_KILLSWITCH", false));
        } finally {
            // Restored in finally so that a failed assertion still leaves the config as the other
            // tests expect it.
            brands.put("selnonia", false);
        }
    }

    private static Intent nextOfRouter() {
        // Each call starts a new LaunchActivity, so its routing reads the state as it is at that
        // moment.
        Activity launch = AppStart.open(new Intent(ApplicationProvider.getApplicationContext(), LaunchActivity.class));
        return shadowOf(launch).getNextStartedActivity();
    }
}
