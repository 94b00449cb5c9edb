/*
 * Signs in through the real login screen and checks where it leads and which session it stores in
 * GlobalOauthValues. The first test enters the account's email and waits for the dashboard. The
 * second signs in with one of the lines' own numbers, taken from the account's line list, and
 * checks that the session belongs to the owning account 100200300.
 */
package com.selnonia.generic.myaccountcommonui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in, from the start, through the real login screen; each test class runs in a new process (Surefire), as the app would. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends FromTheStart {
    private static final String USER = "alex.rivera@example.com";

    @Test
    public void knownUserWithTheRightPasswordReachesTheDashboard() {
        Activity login = AppStart.openLogin();
        AppStart.enterUserAndPassword(login, USER, "Secret123!");
        // nextScreen waits for the login to start its next activity, which must be the dashboard.
        assertEquals(HomeActivity.class.getName(), AppStart.nextScreen(login, "the dashboard").getComponent().getClassName());
        assertTrue(GlobalOauthValues.isLoggedIn());
        // Both checks must hold: the logged-in flag alone would pass with a token that is no
        // longer valid.
        assertTrue(GlobalOauthValues.isTokenValidRONS());
    }

    @Test
    public void aLinesNumberWithItsAccountsPasswordOpensTheDashboard() {
        // the account's second line: neither its id, its email nor its contact number
        Activity home = AppStart.signIn(AppStart.api.state().account(USER).lines.get(1).min, "Secret123!");
        assertTrue(home instanceof HomeActivity);
        // The stored account id is the owning account's, even though the sign-in used a line's
        // number.
        assertEquals("100200300", GlobalOauthValues.getAccountId());
    }
}
