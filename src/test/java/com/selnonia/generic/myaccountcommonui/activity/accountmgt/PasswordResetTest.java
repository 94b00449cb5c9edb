/*
 * Tests the password reset screen reached from the login's password step. openReset types the
 * known user, waits for the password step, taps Forgot password and opens the started intent. send
 * fills the reset email field, taps send and polls for the answering dialog fragment. The tests
 * compare the dialog text with string resources, check the server state's record of mailed
 * passwords, and check that a malformed email never reaches the reset endpoint.
 */
package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.ui.VerizonCustomEditBox;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password reset, from the login's "Forgot password" link. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest extends FromTheStart {
    private static final String USER = "alex.rivera@example.com";

    /** The login's password step, "Forgot password": the reset screen it opens. */
    private static Activity openReset() {
        Activity login = AppStart.openLogin();
        AppStart.type(login, USER);
        AppStart.tap(login, "Continue");
        // The password step appears only after the app has looked up the email, so the wait must
        // finish before Forgot password can be tapped.
        AppStart.await(() -> !AppStart.find(login, "Password").isEmpty(), "the password step");
        AppStart.tap(login, "Forgot password");
        // The login only starts an intent; opening that intent here is what creates the activity
        // under test.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PasswordResetActivity.class.getName(), next.getComponent().getClassName());
        return AppStart.open(next);
    }

    /** Types the email on the reset screen and sends it; returns the dialog that answers. */
    private static DialogFragment send(Activity reset, String email) {
        VerizonCustomEditBox box = reset.findViewById(R.id.et_password_reset_email);
        // Text is set on the inner EditText directly, with no typing events or focus involved.
        box.getEditext().setText(email);
        reset.findViewById(R.id.password_reset_send_btn).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        AppStart.await(() -> {
            for (Fragment f : ((FragmentActivity) reset).getSupportFragmentManager().getFragments()) {
                // Any dialog fragment whose dialog exists counts, and if several do, the last one
                // in the list is kept.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    dialog[0] = (DialogFragment) f;
                }
            }
            return dialog[0] != null;
        }, "the reset's answer");
        return dialog[0];
    }

    @Test
    public void resetForAKnownEmailMailsAPasswordThatLogsIn() {
        Activity reset = openReset();
        DialogFragment answer = send(reset, USER);
        assertTrue(AppStart.visibleText(answer.getDialog().getWindow().getDecorView())
                .contains(reset.getString(R.string.password_email_sent_message)));
        // The server state keeps the new password it mailed, keyed by email; signing in with it
        // proves the reset took effect.
        String mailed = AppStart.api.state().sentPasswords.get(USER);
        assertNotNull(mailed);

        Activity home = AppStart.signIn(USER, mailed);
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(GlobalOauthValues.isLoggedIn());
    }

    @Test
    public void aMalformedEmailIsRefusedOnTheFieldBeforeAnyRequest() {
        Activity reset = openReset();
        VerizonCustomEditBox box = reset.findViewById(R.id.et_password_reset_email);
        box.getEditext().setText("alex.rivera@");
        // Checked before the tap, so the error asserted below is known to come from sending and
        // not from typing.
        assertFalse(AppStart.visibleText(reset).contains(reset.getString(R.string.email_invalid)));
        reset.findViewById(R.id.password_reset_send_btn).performClick();
        assertTrue(AppStart.visibleText(reset).contains(reset.getString(R.string.email_invalid)));
        // The request log must hold no post to the reset endpoint.
        assertFalse(AppStart.api.requests().contains("POST /api/customer-mgmt/password-reset"));
    }

    @Test
    public void anUnknownEmailIsRefused() {
        Activity reset = openReset();
        DialogFragment answer = send(reset, "nobody.here@example.com");
        String text = AppStart.visibleText(answer.getDialog().getWindow().getDecorView());
        // The dialog's text is the assertion message, so a failure shows what was displayed.
        assertTrue(text, text.contains(reset.getString(R.string.error_90055_body)));
        assertTrue(AppStart.api.state().sentPasswords.isEmpty());
        // The known account's password is unchanged, so an unknown email resets no one.
        assertEquals("Secret123!", AppStart.api.state().account(USER).password);
    }
}
