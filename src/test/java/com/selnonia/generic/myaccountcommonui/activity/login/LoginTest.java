/*
 * Drives LoginPopupActivityNew with bad input and checks that it stays put. The wrong-password
 * test waits for the error dialog the screen adds under the tag RequestLoginError and reads its
 * text from the dialog's own window. It then checks that no screen was started, the activity is
 * still open and no session exists. The empty-user test taps Continue with nothing entered and
 * checks the inline error and that the account-status request was never sent.
 */
package com.selnonia.generic.myaccountcommonui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** Log in refused, from the start, through the real login screen; signing in is in SessionTest. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends FromTheStart {
    private static final String USER = "alex.rivera@example.com";

    @Test
    public void wrongPasswordShowsTheLoginErrorAndStays() {
        LoginPopupActivityNew login = (LoginPopupActivityNew) AppStart.openLogin();
        AppStart.enterUserAndPassword(login, USER, "Wrong-password1");
        // A one-element array lets the lambda keep the fragment it finds, because a lambda can
        // only capture effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        AppStart.await(() -> (dialog[0] = (DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("RequestLoginError")) != null, "the login error");
        // The dialog draws in a window of its own, so its text is read from that window's decor
        // view, not from the activity.
        assertTrue(AppStart.visibleText(dialog[0].getDialog().getWindow().getDecorView()).contains("Login Failed"));
        // No next activity and no finishing mean the refused login left the user on this screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(GlobalOauthValues.isLoggedIn());
    }

    @Test
    public void emptyUserIsRefusedBeforeAnyRequest() {
        Activity login = AppStart.openLogin();
        AppStart.tap(login, "Continue");
        assertFalse(AppStart.find(login, "Enter a valid phone number or email").isEmpty());
        // With no account-status request recorded, the empty entry was refused on the screen
        // without calling the server.
        assertFalse(AppStart.api.requests().contains("POST /api/customer-mgmt/account-status"));
    }

}
